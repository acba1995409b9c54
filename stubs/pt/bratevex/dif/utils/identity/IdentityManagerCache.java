// Stand-in for the DIF framework: an in-memory cache of the identity manager's users, by user ID.
package pt.bratevex.dif.utils.identity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.ListDataSet;

public class IdentityManagerCache {

    private static final Map<String, IDIFUser> USERS = new ConcurrentHashMap<>();

    public static void addUserToCache(IDIFUser user) {
        USERS.put(user.getID(), user);
    }

    /** The cached users as a dataset keyed by user ID (the flag is kept for callers; the cache is always in memory). */
    public static ListDataSet<UserBean> getUsersCache(boolean refresh) throws IdentityManagerException {
        List<UserBean> users = new ArrayList<UserBean>();
        for (IDIFUser user : USERS.values())
            users.add(new UserBean(user));
        return new ListDataSet<UserBean>(UserBean.class, "id", users);
    }
}
