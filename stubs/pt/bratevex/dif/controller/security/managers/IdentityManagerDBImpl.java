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
                s.execute("alter table DIF_USERS add column if not exists PROFILE_ID varchar(100)");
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

    /** Creates the manager's tables (the start does, so that users can be put in before the first sign-in). */
    public void createTables() throws IdentityManagerException {
        withConnection(c -> null);
    }

    public boolean isReadOnly() { return false; }

    public IDIFUser getUser(String userID) throws IdentityManagerException {
        return withConnection(c -> {
            DIFUserImpl user = null;
            try (PreparedStatement p = c.prepareStatement("select ID, NAME, EMAIL, PROFILE_ID from DIF_USERS where ID = ?")) {
                p.setString(1, userID);
                ResultSet rs = p.executeQuery();
                if (!rs.next())
                    return null;
                user = new StoredUser();
                user.setID(rs.getString(1));
                user.setName(rs.getString(2));
                user.setEmail(rs.getString(3));
                ((StoredUser) user).profileLoaded(rs.getString(4));
            }
            try (PreparedStatement p = c.prepareStatement("select GROUP_ID from DIF_USER_GROUPS where USER_ID = ?")) {
                p.setString(1, userID);
                ResultSet rs = p.executeQuery();
                while (rs.next())
                    user.addGroupID(rs.getString(1));
            }
            try (PreparedStatement p = c.prepareStatement("select NAME, VAL from DIF_USER_ATTRIBUTES where USER_ID = ?")) {
                p.setString(1, userID);
                ResultSet rs = p.executeQuery();
                while (rs.next())
                    user.getAttributes().put(rs.getString(1), rs.getString(2));
            }
            return user;
        });
    }

    public void addUser(IDIFUser user) throws IdentityManagerException {
        String password = user instanceof DIFUserImpl ? ((DIFUserImpl) user).getPassword() : null;
        String profileID = user.getProfileID();
        withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("insert into DIF_USERS (ID, NAME, EMAIL, PASSWORD, PROFILE_ID) values (?, ?, ?, ?, ?)")) {
                p.setString(1, user.getID());
                p.setString(2, user.getName());
                p.setString(3, user.getEmail());
                p.setString(4, password == null ? null : DigestUtils.sha256Hex(password));
                p.setString(5, profileID);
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

    public void updateUserAttributes(String userID, Map<String, Object> attributes) throws IdentityManagerException {
        withConnection(c -> {
            for (Map.Entry<String, Object> a : attributes.entrySet())
                try (PreparedStatement d = c.prepareStatement("delete from DIF_USER_ATTRIBUTES where USER_ID = ? and upper(NAME) = upper(?)");
                        PreparedStatement p = c.prepareStatement("insert into DIF_USER_ATTRIBUTES (USER_ID, NAME, VAL) values (?, ?, ?)")) {
                    d.setString(1, userID);
                    d.setString(2, a.getKey());
                    d.executeUpdate();
                    p.setString(1, userID);
                    p.setString(2, a.getKey());
                    p.setString(3, a.getValue() == null ? null : a.getValue().toString());
                    p.executeUpdate();
                }
            return null;
        });
    }

    public java.util.Set<IDIFUser> getUsersByAnyAttribute(Map<String, String> attributes) throws IdentityManagerException {
        java.util.Set<String> ids = withConnection(c -> {
            java.util.Set<String> found = new java.util.LinkedHashSet<>();
            for (Map.Entry<String, String> a : attributes.entrySet())
                try (PreparedStatement p = c.prepareStatement("select USER_ID from DIF_USER_ATTRIBUTES where upper(NAME) = upper(?) and VAL = ?")) {
                    p.setString(1, a.getKey());
                    p.setString(2, a.getValue());
                    ResultSet rs = p.executeQuery();
                    while (rs.next())
                        found.add(rs.getString(1));
                }
            return found;
        });
        java.util.Set<IDIFUser> users = new java.util.LinkedHashSet<>();
        for (String id : ids) {
            IDIFUser user = getUser(id);
            if (user != null)
                users.add(user);
        }
        return users;
    }

    /** A user read from the tables: setting its profile stores it; its attributes' names are matched without regard to case. */
    private class StoredUser extends DIFUserImpl {

        @Override
        public Object getAttribute(String name) {
            for (Map.Entry<String, Object> a : getAttributes().entrySet())
                if (a.getKey().equalsIgnoreCase(name))
                    return a.getValue();
            return null;
        }

        void profileLoaded(String profileID) {
            super.setProfileID(profileID);
        }

        @Override
        public void setProfileID(String profileID) {
            super.setProfileID(profileID);
            try {
                withConnection(c -> {
                    try (PreparedStatement p = c.prepareStatement("update DIF_USERS set PROFILE_ID = ? where ID = ?")) {
                        p.setString(1, profileID);
                        p.setString(2, getID());
                        p.executeUpdate();
                    }
                    return null;
                });
            } catch (IdentityManagerException e) {
                throw new IllegalStateException(e);
            }
        }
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

    public pt.bratevex.dif.controller.security.objects.IDIFGroup getGroup(String groupID) throws IdentityManagerException {
        return withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("select count(*) from DIF_USER_GROUPS where GROUP_ID = ?")) {
                p.setString(1, groupID);
                ResultSet rs = p.executeQuery();
                rs.next();
                return rs.getLong(1) == 0 ? null : (pt.bratevex.dif.controller.security.objects.IDIFGroup) () -> groupID;
            }
        });
    }

    public java.util.Set<IDIFUser> getGroupUsers(String groupID) throws IdentityManagerException {
        java.util.List<String> ids = withConnection(c -> {
            java.util.List<String> found = new java.util.ArrayList<>();
            try (PreparedStatement p = c.prepareStatement("select USER_ID from DIF_USER_GROUPS where GROUP_ID = ? order by USER_ID")) {
                p.setString(1, groupID);
                ResultSet rs = p.executeQuery();
                while (rs.next())
                    found.add(rs.getString(1));
            }
            return found;
        });
        java.util.Set<IDIFUser> users = new java.util.LinkedHashSet<>();
        for (String id : ids)
            users.add(getUser(id));
        return users;
    }
}
