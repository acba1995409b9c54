// Stand-in for the DIF framework: the model's current session and the request's transaction. Within a request (a stage
// request begun and ended by the dispatcher, or a job's run) one session per factory lasts the whole request, in one
// database transaction that the framework commits when the request succeeds (StageDispatcher.commit) and rolls back when
// it is refused or fails (StageDispatcher.rollback, or its end); the mails it queued are sent when it commits. The
// project's code sees no transaction open unless it opened one: its transactions run within the request's (begin sets
// a savepoint, commit writes its work to the request's transaction, rollback goes back to the savepoint), and a begin
// within one of its own joins it until the matching commit. Outside a request it is Hibernate's thread session.
package pt.bratevex.dif.model.hibernate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Synchronization;

import org.apache.commons.lang3.ClassUtils;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.TransactionException;
import org.hibernate.classic.Session;
import org.hibernate.context.CurrentSessionContext;
import org.hibernate.context.ThreadLocalSessionContext;
import org.hibernate.engine.SessionFactoryImplementor;

public class RequestSessionContext implements CurrentSessionContext {

    private static final long serialVersionUID = 1L;
    private static final ThreadLocal<Map<SessionFactory, RequestSession>> REQUEST = new ThreadLocal<>();
    /** The records the request's code has updated ("class#id"). */
    private static final ThreadLocal<java.util.Set<String>> UPDATED = new ThreadLocal<>();
    /** What the request does once its transaction has committed (the mails it sent). */
    private static final ThreadLocal<List<Runnable>> AFTER_COMMIT = new ThreadLocal<>();
    private final SessionFactoryImplementor factory;
    private final ThreadLocalSessionContext thread;

    public RequestSessionContext(SessionFactoryImplementor factory) {
        this.factory = factory;
        this.thread = new ThreadLocalSessionContext(factory);
    }

    public Session currentSession() {
        Map<SessionFactory, RequestSession> sessions = REQUEST.get();
        if (sessions == null)
            return thread.currentSession();
        RequestSession session = sessions.get(factory);
        if (session == null || !session.real.isOpen()) {
            session = new RequestSession(factory.openSession(new org.hibernate.EmptyInterceptor() {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean onFlushDirty(Object entity, java.io.Serializable id, Object[] state, Object[] previous, String[] names,
                        org.hibernate.type.Type[] types) {
                    UPDATED.get().add(entity.getClass().getName() + "#" + id);
                    return false;
                }
            }));
            sessions.put(factory, session);
        }
        return session.view;
    }

    /** A request's session: the real one, in the request's transaction, and the view the code gets of it. */
    private static class RequestSession implements InvocationHandler, Transaction {
        final Session real;
        final Session view;
        /** How many begins of the project's code its commits have not yet matched. */
        int depth;
        Savepoint savepoint;
        boolean committed, rolledBack;

        RequestSession(Session real) {
            this.real = real;
            real.beginTransaction();
            this.view = (Session) Proxy.newProxyInstance(RequestSessionContext.class.getClassLoader(),
                    ClassUtils.getAllInterfaces(real.getClass()).toArray(new Class<?>[0]), this);
        }

        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
            if (method.getName().equals("getTransaction"))
                return this;
            if (method.getName().equals("beginTransaction")) {
                begin();
                return this;
            }
            try {
                return method.invoke(real, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        @SuppressWarnings("deprecation")
        public void begin() {
            if (depth++ == 0)
                try {
                    savepoint = real.connection().setSavepoint();
                    committed = rolledBack = false;
                } catch (SQLException e) {
                    depth = 0;
                    throw new TransactionException("Begin failed", e);
                }
        }

        public void commit() {
            if (depth == 0)
                throw new TransactionException("Transaction not successfully started");
            if (!FlushMode.isManualFlushMode(real.getFlushMode()))
                real.flush();
            committed = --depth == 0;
        }

        @SuppressWarnings("deprecation")
        public void rollback() {
            if (depth == 0)
                throw new TransactionException("Transaction not successfully started");
            depth = 0;
            rolledBack = true;
            try {
                real.connection().rollback(savepoint);
            } catch (SQLException e) {
                throw new TransactionException("Rollback failed", e);
            }
        }

        public boolean wasRolledBack() { return rolledBack; }

        public boolean wasCommitted() { return committed; }

        public boolean isActive() { return depth > 0; }

        public void registerSynchronization(Synchronization synchronization) throws HibernateException {
            real.getTransaction().registerSynchronization(synchronization);
        }

        public void setTimeout(int seconds) {
        }

        /** Ends the request's transaction (committing its work, else rolling it back) and begins its next one. */
        void end(boolean commit) {
            depth = 0;
            if (commit) {
                real.getTransaction().commit();
            } else {
                real.getTransaction().rollback();
                real.clear();
            }
            real.beginTransaction();
        }
    }

    /**
     * Begins a request on this thread, after committing the thread's open transactions (the request sees their work);
     * false when one is already running (the inner call shares it).
     */
    public static boolean begin() {
        if (REQUEST.get() != null)
            return false;
        for (SessionFactory factory : HibernateUtil.getSessionFactories())
            if (factory.getCurrentSession().getTransaction().isActive())
                factory.getCurrentSession().getTransaction().commit();
        REQUEST.set(new HashMap<>());
        UPDATED.set(new java.util.HashSet<>());
        AFTER_COMMIT.set(new ArrayList<>());
        return true;
    }

    /** Whether the request's code has updated the record of this class and id (its stage has already handled it). */
    public static boolean updated(Class<?> type, Object id) {
        return UPDATED.get() != null && UPDATED.get().contains(type.getName() + "#" + id);
    }

    /** Runs the action once the thread's request has committed; false when no request is running (nothing is kept). */
    public static boolean afterCommit(Runnable action) {
        if (AFTER_COMMIT.get() == null)
            return false;
        AFTER_COMMIT.get().add(action);
        return true;
    }

    /** Commits the thread's request (then sends its mails); false when no request is running. */
    public static boolean commit() {
        if (REQUEST.get() == null)
            return false;
        for (RequestSession session : REQUEST.get().values())
            if (session.real.isOpen())
                session.end(true);
        List<Runnable> actions = new ArrayList<>(AFTER_COMMIT.get());
        AFTER_COMMIT.get().clear();
        actions.forEach(Runnable::run);
        return true;
    }

    /** Rolls back all the thread's request has done (its mails are not sent); false when no request is running. */
    public static boolean rollback() {
        if (REQUEST.get() == null)
            return false;
        for (RequestSession session : REQUEST.get().values())
            if (session.real.isOpen())
                session.end(false);
        AFTER_COMMIT.get().clear();
        return true;
    }

    /** Ends the thread's request: rolls back what was not committed and closes its sessions. */
    public static void end() {
        Map<SessionFactory, RequestSession> sessions = REQUEST.get();
        REQUEST.remove();
        UPDATED.remove();
        AFTER_COMMIT.remove();
        for (RequestSession session : sessions == null ? java.util.List.<RequestSession>of() : sessions.values())
            if (session.real.isOpen()) {
                if (session.real.getTransaction().isActive())
                    session.real.getTransaction().rollback();
                session.real.close();
            }
    }
}
