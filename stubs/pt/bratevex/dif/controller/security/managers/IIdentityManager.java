// Stand-in for the DIF framework: users, groups and their attributes.
package pt.bratevex.dif.controller.security.managers;

import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.security.IdentityManagerException;

public interface IIdentityManager {

    boolean isReadOnly();

    IDIFUser getUser(String userID) throws IdentityManagerException;

    void addUser(IDIFUser user) throws IdentityManagerException;

    void addUserToGroup(String userID, String groupID) throws IdentityManagerException;

    boolean isIdentityValid(String userID, String password) throws IdentityManagerException;
}
