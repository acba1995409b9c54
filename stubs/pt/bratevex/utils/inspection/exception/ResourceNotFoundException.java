// Stand-in for the DIF utilities: a class or resource that code generation could not find.
package pt.bratevex.utils.inspection.exception;

public class ResourceNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ResourceNotFoundException(String message) { super(message); }
}
