// Stand-in for the DIF framework: a background server process. The first request starts the executor on a
// thread of its own (kept in the session under its id); each request answers the process's state, and the
// one that sees it finished drops it from the session.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.interfaces.IDIFSession;

public class GenericServerProcessWorker {

    private final IDIFSession session;
    private final String key;
    private final boolean cleanupAfterFinish;
    private volatile String status = "running";
    private volatile long total;
    private volatile long current;
    private volatile String actionDescription;
    private final Map<String, String> props = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();

    private GenericServerProcessWorker(IDIFSession session, String id, boolean cleanupAfterFinish, String actionDescription) {
        this.session = session;
        this.key = "serverProcess." + id;
        this.cleanupAfterFinish = cleanupAfterFinish;
        this.actionDescription = actionDescription;
    }

    public static GenericServerProcessWorker getInstance(IServerProcessExecutor executor, IDIFSession session, String id, Map<String, Object> params,
            boolean cleanupAfterFinish) {
        return getInstance(executor, session, id, params, cleanupAfterFinish, null, null, null);
    }

    /** As above; the refresh interval and the least time between updates are the page's, the description the first one shown. */
    public static GenericServerProcessWorker getInstance(IServerProcessExecutor executor, IDIFSession session, String id, Map<String, Object> params,
            boolean cleanupAfterFinish, Long refreshInterval, Long minimumUpdateInterval, String actionDescription) {
        synchronized (session) {
            GenericServerProcessWorker worker = (GenericServerProcessWorker) session.getAttribute("serverProcess." + id);
            if (worker != null)
                return worker;
            GenericServerProcessWorker created = new GenericServerProcessWorker(session, id, cleanupAfterFinish, actionDescription);
            session.addAttribute(created.key, created);
            String language = session.getAttributeAsString("language");
            Thread thread = new Thread(() -> {
                try {
                    executor.execute(created, params, language);
                    StageDispatcher.commit();
                    if ("running".equals(created.status))
                        created.setProcessEnded();
                } catch (Throwable t) {
                    StageDispatcher.rollback();
                    created.addExceptionToLog(t);
                    created.setProcessFailed();
                }
            }, "server process " + id);
            thread.setDaemon(true);
            thread.start();
            return created;
        }
    }

    public Map<String, String> getProps() { return props; }

    public void setTotal(long total) { this.total = total; }

    public void incrementCurrent() { current++; }

    public void setActionDescription(String actionDescription) { this.actionDescription = actionDescription; }

    public synchronized void addLogLine(String line) { log.add(line); }

    public void addExceptionToLog(Throwable e) { addLogLine(String.valueOf(e)); }

    public void setProcessEnded() { status = "ended"; }

    public void setProcessFailed() { status = "failed"; }

    public boolean isFinished() { return !"running".equals(status); }

    public synchronized ServerProcessResult getResultAndCleanupAfterFinish() {
        ServerProcessResult result = new ServerProcessResult(status, total, current, actionDescription, new LinkedHashMap<>(props), new ArrayList<>(log));
        if (isFinished() && cleanupAfterFinish)
            session.addAttribute(key, null);
        return result;
    }
}
