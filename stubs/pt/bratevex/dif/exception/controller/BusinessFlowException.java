// Stand-in for the DIF framework: a request's business flow was stopped.
package pt.bratevex.dif.exception.controller;

public class BusinessFlowException extends Exception {

    private static final long serialVersionUID = 1L;

    public BusinessFlowException(String message) { super(message); }
}
