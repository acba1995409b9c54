// Stand-in for the DIF framework: the model's current session. Within a stage request (begun and ended by the
// dispatcher) one session per factory lasts the whole request, over the transactions the code begins and ends, and is
// read outside them (lazy relations): the project's code finds no transaction open unless it opened one. Outside a
// request it is Hibernate's thread session (one per transaction). It notes the records the request's code updates.
package pt.bratevex.dif.model.hibernate;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.classic.Session;
import org.hibernate.SessionFactory;
import org.hibernate.context.CurrentSessionContext;
import org.hibernate.context.ThreadLocalSessionContext;
import org.hibernate.engine.SessionFactoryImplementor;

public class RequestSessionContext implements CurrentSessionContext {

    private static final long serialVersionUID = 1L;
    private static final ThreadLocal<Map<SessionFactory, Session>> REQUEST = new ThreadLocal<>();
    /** The records the request's code has updated ("class#id"). */
    private static final ThreadLocal<java.util.Set<String>> UPDATED = new ThreadLocal<>();
    private final SessionFactoryImplementor factory;
    private final ThreadLocalSessionContext thread;

    public RequestSessionContext(SessionFactoryImplementor factory) {
        this.factory = factory;
        this.thread = new ThreadLocalSessionContext(factory);
    }

    public Session currentSession() {
        Map<SessionFactory, Session> sessions = REQUEST.get();
        if (sessions == null)
            return thread.currentSession();
        Session session = sessions.get(factory);
        if (session == null || !session.isOpen()) {
            session = factory.openSession(new org.hibernate.EmptyInterceptor() {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean onFlushDirty(Object entity, java.io.Serializable id, Object[] state, Object[] previous, String[] names,
                        org.hibernate.type.Type[] types) {
                    UPDATED.get().add(entity.getClass().getName() + "#" + id);
                    return false;
                }
            });
            sessions.put(factory, session);
        }
        return session;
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
        return true;
    }

    /** Whether the request's code has updated the record of this class and id (its stage has already handled it). */
    public static boolean updated(Class<?> type, Object id) {
        return UPDATED.get() != null && UPDATED.get().contains(type.getName() + "#" + id);
    }

    /** Ends the thread's request: rolls back what was left open and closes its sessions. */
    public static void end() {
        Map<SessionFactory, Session> sessions = REQUEST.get();
        REQUEST.remove();
        UPDATED.remove();
        for (Session session : sessions == null ? java.util.List.<Session>of() : sessions.values())
            if (session.isOpen()) {
                if (session.getTransaction().isActive())
                    session.getTransaction().rollback();
                session.close();
            }
    }
}
