// Stand-in for the DIF framework: users, groups and their attributes.
package pt.bratevex.dif.controller.security.managers;

import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.security.IdentityManagerException;

public interface IIdentityManager {

    boolean isReadOnly();

    IDIFUser getUser(String userID) throws IdentityManagerException;

    void addUser(IDIFUser user) throws IdentityManagerException;

    void addUserToGroup(String userID, String groupID) throws IdentityManagerException;

    void updateUserAttributes(String userID, java.util.Map<String, Object> attributes) throws IdentityManagerException;

    /** The users having any one of the given attribute values. */
    java.util.Set<IDIFUser> getUsersByAnyAttribute(java.util.Map<String, String> attributes) throws IdentityManagerException;

    boolean isIdentityValid(String userID, String password) throws IdentityManagerException;

    /** The group with this id (a group exists while some user belongs to it), or null. */
    pt.bratevex.dif.controller.security.objects.IDIFGroup getGroup(String groupID) throws IdentityManagerException;

    /** The users of the group. */
    java.util.Set<IDIFUser> getGroupUsers(String groupID) throws IdentityManagerException;
}
