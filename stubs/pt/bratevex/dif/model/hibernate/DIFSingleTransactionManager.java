// Stand-in for the DIF framework: one transaction over a session, begun when the manager is made unless one is open.
package pt.bratevex.dif.model.hibernate;

import org.hibernate.Session;

public class DIFSingleTransactionManager {

    private final Session session;

    public DIFSingleTransactionManager(Session session) {
        this.session = session;
        if (!session.getTransaction().isActive())
            session.beginTransaction();
    }

    public void commit() {
        if (session.getTransaction().isActive())
            session.getTransaction().commit();
    }

    public void rollback() {
        if (session.getTransaction().isActive())
            session.getTransaction().rollback();
    }
}
