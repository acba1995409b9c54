// Stand-in for the DIF framework: the error the personal-data consent checks raise.
package pt.bratevex.dif.rgpd.api.exceptions;

public class RGPDException extends Exception {

    private static final long serialVersionUID = 1L;

    public RGPDException(String message) {
        super(message);
    }

    public RGPDException(Throwable cause) {
        super(cause);
    }
}
