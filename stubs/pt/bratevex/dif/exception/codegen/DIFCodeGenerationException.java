// Stand-in for the DIF framework: code generation for a stage failed.
package pt.bratevex.dif.exception.codegen;

public class DIFCodeGenerationException extends Exception {

    private static final long serialVersionUID = 1L;

    public DIFCodeGenerationException(String message, Throwable cause) { super(message, cause); }
}
