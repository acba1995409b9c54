// Stand-in for the DIF framework: the error an encryption or decryption raises.
package pt.bratevex.utils.crypto.exeption;

public class CryptoException extends Exception {

    private static final long serialVersionUID = 1L;

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
