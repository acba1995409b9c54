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

    @SuppressWarnings("deprecation")
    public static void executeSQL(Session session, String sql) throws SQLException {
        session.flush();
        try (Statement statement = session.connection().createStatement()) {
            statement.execute(sql);
        }
    }
}
