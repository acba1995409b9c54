// Stand-in for the DIF framework: keeps the users' preferences in a table of its own
// (DIF_USER_PREFERENCES) in the model's database, as text.
package pt.bratevex.dif.controller.security.managers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;

public class UserPreferencesManagerDBImpl implements IUserPreferencesManager {

    private interface Work<R> {
        R run(Connection connection) throws SQLException;
    }

    @SuppressWarnings("deprecation")
    private <R> R withConnection(Work<R> work) throws InternalFrameworkException {
        SessionFactory sf = HibernateUtil.getSessionFactories().iterator().next();
        Session session = sf.openSession();
        try {
            session.beginTransaction();
            Connection c = session.connection();
            try (Statement s = c.createStatement()) {
                s.execute("create table if not exists DIF_USER_PREFERENCES (USER_ID varchar(100), NAME varchar(255), VAL varchar(4000), primary key (USER_ID, NAME))");
            }
            R result = work.run(c);
            session.getTransaction().commit();
            return result;
        } catch (SQLException e) {
            session.getTransaction().rollback();
            throw new InternalFrameworkException("User preferences not available", e);
        } finally {
            session.close();
        }
    }

    public CaseInsensitiveHashMap<Object> getUserPreferences(String userID) throws InternalFrameworkException {
        return withConnection(c -> {
            CaseInsensitiveHashMap<Object> result = new CaseInsensitiveHashMap<Object>();
            try (PreparedStatement p = c.prepareStatement("select NAME, VAL from DIF_USER_PREFERENCES where USER_ID = ?")) {
                p.setString(1, userID);
                try (ResultSet rs = p.executeQuery()) {
                    while (rs.next())
                        result.put(rs.getString(1), rs.getString(2));
                }
            }
            return result;
        });
    }

    public void setUserPreference(String userID, String name, Object value) throws InternalFrameworkException {
        withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("delete from DIF_USER_PREFERENCES where USER_ID = ? and NAME = ?")) {
                p.setString(1, userID);
                p.setString(2, name);
                p.executeUpdate();
            }
            if (value != null)
                try (PreparedStatement p = c.prepareStatement("insert into DIF_USER_PREFERENCES (USER_ID, NAME, VAL) values (?, ?, ?)")) {
                    p.setString(1, userID);
                    p.setString(2, name);
                    p.setString(3, value.toString());
                    p.executeUpdate();
                }
            return null;
        });
    }
}
