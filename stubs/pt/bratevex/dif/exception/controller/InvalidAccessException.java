// Stand-in for the DIF framework: a request refused for lack of a valid access.
package pt.bratevex.dif.exception.controller;

public class InvalidAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidAccessException(String message) {
        super(message);
    }
}
