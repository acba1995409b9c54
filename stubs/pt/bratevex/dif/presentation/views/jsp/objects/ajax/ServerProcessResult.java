// Stand-in for the DIF framework: the state of a background server process as the page polls it.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.List;
import java.util.Map;

public class ServerProcessResult {

    private final String status;
    private final long total;
    private final long current;
    private String currentActionDescription;
    private final Map<String, String> props;
    private final List<String> log;

    public ServerProcessResult(String status, long total, long current, String currentActionDescription, Map<String, String> props, List<String> log) {
        this.status = status;
        this.total = total;
        this.current = current;
        this.currentActionDescription = currentActionDescription;
        this.props = props;
        this.log = log;
    }

    /** running, ended or failed. */
    public String getStatus() { return status; }

    public Map<String, String> getProps() { return props; }

    public List<String> getLog() { return log; }

    /** What the process is doing; why it failed, once failed. */
    public String getCurrentActionDescription() { return currentActionDescription; }

    public void setCurrentActionDescription(String currentActionDescription) { this.currentActionDescription = currentActionDescription; }
}
