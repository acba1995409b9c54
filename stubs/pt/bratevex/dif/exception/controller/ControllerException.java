// Stand-in for the DIF framework: the controller could not handle a request.
package pt.bratevex.dif.exception.controller;

public class ControllerException extends Exception {

    private static final long serialVersionUID = 1L;

    public ControllerException(String message) { super(message); }
}
