// Stand-in for the DIF framework: the registration manager refused a registration.
package pt.bratevex.dif.exception.manager;

public class RegistrationManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public RegistrationManagerException(String message) { super(message); }
}
