// Stand-in for the DIF framework: Hibernate helpers; keeps the session factories by name and runs
// SQL on the session's connection.
package pt.bratevex.dif.model.hibernate;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class HibernateUtil {

    private static final Map<String, SessionFactory> SESSION_FACTORIES = new LinkedHashMap<>();

    public static synchronized void registerSessionFactory(String name, SessionFactory sessionFactory) {
        SESSION_FACTORIES.put(name, sessionFactory);
    }

    public static synchronized SessionFactory getSessionFactory(String name) {
        return SESSION_FACTORIES.get(name);
    }

    public static synchronized Collection<SessionFactory> getSessionFactories() {
        return SESSION_FACTORIES.values();
    }

    /**
     * The real object behind a lazy proxy: initialized in its own session when it can, else loaded by
     * its identifier in a new session of the first factory that maps it.
     */
    /** As getOrLazyLoad(object), the class naming the expected type. */
    public static <T> T getOrLazyLoad(T object, Class<T> type) {
        return getOrLazyLoad(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getOrLazyLoad(T object) {
        if (!(object instanceof org.hibernate.proxy.HibernateProxy))
            return object;
        org.hibernate.proxy.LazyInitializer initializer = ((org.hibernate.proxy.HibernateProxy) object).getHibernateLazyInitializer();
        try {
            return (T) initializer.getImplementation();
        } catch (org.hibernate.LazyInitializationException e) {
            for (SessionFactory factory : getSessionFactories()) {
                if (factory.getClassMetadata(initializer.getEntityName()) == null)
                    continue;
                Session session = factory.openSession();
                try {
                    return (T) session.get(initializer.getEntityName(), initializer.getIdentifier());
                } finally {
                    session.close();
                }
            }
            throw e;
        }
    }

    /** The column an entity's property is mapped to, from the session factory's metadata. */
    public static String getColumnRealName(Session session, String entityName, String propertyName) {
        org.hibernate.metadata.ClassMetadata metadata = session.getSessionFactory().getClassMetadata(entityName);
        return ((org.hibernate.persister.entity.AbstractEntityPersister) metadata).getPropertyColumnNames(propertyName)[0];
    }

    @SuppressWarnings("deprecation")
    public static void executeSQL(Session session, String sql) throws SQLException {
        session.flush();
        try (Statement statement = session.connection().createStatement()) {
            statement.execute(sql);
        }
    }

    /** The error a user is shown for a failed operation: its innermost cause (the database's message). */
    public static Throwable getMessage(Exception exception, String language) {
        Throwable cause = exception;
        while (cause.getCause() != null)
            cause = cause.getCause();
        return cause;
    }
    /** A manager of one transaction over the session. */
    public static DIFSingleTransactionManager getTransactionManager(org.hibernate.Session session) {
        return new DIFSingleTransactionManager(session);
    }
}
