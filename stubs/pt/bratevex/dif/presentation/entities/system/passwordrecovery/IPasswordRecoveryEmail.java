// Stand-in for the DIF framework: finds the e-mails and users the password recovery writes to.
package pt.bratevex.dif.presentation.entities.system.passwordrecovery;

import java.util.Set;

import pt.bratevex.dif.controller.security.objects.IDIFUser;

public interface IPasswordRecoveryEmail {

    String getEmails(String userName) throws Exception;

    Set<IDIFUser> getUsersByEmail(String email, String language) throws Exception;

    Boolean hasUserGivenConsentForEmail(IDIFUser difUser) throws Exception;
}
