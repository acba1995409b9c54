// Stand-in for the DIF framework: the identity manager failed.
package pt.bratevex.dif.exception.security;

public class IdentityManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public IdentityManagerException(String message) { super(message); }

    public IdentityManagerException(Throwable cause) { super(cause); }
}
