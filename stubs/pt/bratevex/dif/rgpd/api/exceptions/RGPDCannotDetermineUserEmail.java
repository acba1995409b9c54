// Stand-in for the DIF framework: raised when no e-mail can be found for a consent's user.
package pt.bratevex.dif.rgpd.api.exceptions;

public class RGPDCannotDetermineUserEmail extends RGPDException {

    private static final long serialVersionUID = 1L;

    public RGPDCannotDetermineUserEmail(String message) {
        super(message);
    }

    public RGPDCannotDetermineUserEmail(Throwable cause) {
        super(cause);
    }
}
