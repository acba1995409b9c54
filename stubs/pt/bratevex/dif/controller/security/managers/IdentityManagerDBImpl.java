// Stand-in for the DIF framework: a plain identity manager that keeps users, groups and attributes
// in tables of its own (DIF_USERS, DIF_USER_GROUPS, DIF_USER_ATTRIBUTES) in the model's database.
// Passwords are kept as SHA-256 hashes.
package pt.bratevex.dif.controller.security.managers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.hibernate.HibernateUtil;

public class IdentityManagerDBImpl implements IIdentityManager {

    private interface Work<R> {
        R run(Connection connection) throws SQLException;
    }

    @SuppressWarnings("deprecation")
    private <R> R withConnection(Work<R> work) throws IdentityManagerException {
        SessionFactory sf = HibernateUtil.getSessionFactories().iterator().next();
        Session session = sf.openSession();
        try {
            session.beginTransaction();
            Connection c = session.connection();
            try (Statement s = c.createStatement()) {
                s.execute("create table if not exists DIF_USERS (ID varchar(100) primary key, NAME varchar(255), EMAIL varchar(255), PASSWORD varchar(64))");
                s.execute("create table if not exists DIF_USER_GROUPS (USER_ID varchar(100), GROUP_ID varchar(100), primary key (USER_ID, GROUP_ID))");
                s.execute("create table if not exists DIF_USER_ATTRIBUTES (USER_ID varchar(100), NAME varchar(255), VAL varchar(4000), primary key (USER_ID, NAME))");
            }
            R result = work.run(c);
            session.getTransaction().commit();
            return result;
        } catch (SQLException e) {
            session.getTransaction().rollback();
            throw new IdentityManagerException(e);
        } finally {
            session.close();
        }
    }

    public boolean isReadOnly() { return false; }

    public IDIFUser getUser(String userID) throws IdentityManagerException {
        return withConnection(c -> {
            DIFUserImpl user = null;
            try (PreparedStatement p = c.prepareStatement("select ID, NAME, EMAIL from DIF_USERS where ID = ?")) {
                p.setString(1, userID);
                ResultSet rs = p.executeQuery();
                if (!rs.next())
                    return null;
                user = new DIFUserImpl();
                user.setID(rs.getString(1));
                user.setName(rs.getString(2));
                user.setEmail(rs.getString(3));
            }
            try (PreparedStatement p = c.prepareStatement("select GROUP_ID from DIF_USER_GROUPS where USER_ID = ?")) {
                p.setString(1, userID);
                ResultSet rs = p.executeQuery();
                while (rs.next())
                    user.getGroupIDs().add(rs.getString(1));
            }
            try (PreparedStatement p = c.prepareStatement("select NAME, VAL from DIF_USER_ATTRIBUTES where USER_ID = ?")) {
                p.setString(1, userID);
                ResultSet rs = p.executeQuery();
                while (rs.next())
                    user.setAttribute(rs.getString(1), rs.getString(2));
            }
            return user;
        });
    }

    public void addUser(IDIFUser user) throws IdentityManagerException {
        String password = user instanceof DIFUserImpl ? ((DIFUserImpl) user).getPassword() : null;
        withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("insert into DIF_USERS (ID, NAME, EMAIL, PASSWORD) values (?, ?, ?, ?)")) {
                p.setString(1, user.getID());
                p.setString(2, user.getName());
                p.setString(3, user.getEmail());
                p.setString(4, password == null ? null : DigestUtils.sha256Hex(password));
                p.executeUpdate();
            }
            for (Map.Entry<String, Object> a : user.getAttributes().entrySet())
                try (PreparedStatement p = c.prepareStatement("insert into DIF_USER_ATTRIBUTES (USER_ID, NAME, VAL) values (?, ?, ?)")) {
                    p.setString(1, user.getID());
                    p.setString(2, a.getKey());
                    p.setString(3, a.getValue() == null ? null : a.getValue().toString());
                    p.executeUpdate();
                }
            return null;
        });
        for (String group : user.getGroupIDs())
            addUserToGroup(user.getID(), group);
    }

    public void addUserToGroup(String userID, String groupID) throws IdentityManagerException {
        withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("merge into DIF_USER_GROUPS (USER_ID, GROUP_ID) key (USER_ID, GROUP_ID) values (?, ?)")) {
                p.setString(1, userID);
                p.setString(2, groupID);
                p.executeUpdate();
            }
            return null;
        });
    }

    public boolean isIdentityValid(String userID, String password) throws IdentityManagerException {
        return withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("select PASSWORD from DIF_USERS where ID = ?")) {
                p.setString(1, userID);
                ResultSet rs = p.executeQuery();
                return rs.next() && password != null && DigestUtils.sha256Hex(password).equals(rs.getString(1));
            }
        });
    }
}
