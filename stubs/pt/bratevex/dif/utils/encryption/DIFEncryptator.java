// Stand-in for the DIF framework: encodes values for use in links (URL-safe Base64 of the UTF-8 text);
// encrypt/decrypt use AES-GCM under a key made at each start, so only this server can make a value that decrypts.
package pt.bratevex.dif.utils.encryption;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import pt.bratevex.utils.crypto.exeption.CryptoException;

public class DIFEncryptator {

    public static String encode(String value) throws CryptoException, UnsupportedEncodingException {
        return value == null ? null : Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    /** A map encoded as its "key=value" pairs separated by ";". */
    public static String encode(java.util.Map<String, String> values) throws CryptoException, UnsupportedEncodingException {
        StringBuilder text = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : values.entrySet())
            text.append(text.length() == 0 ? "" : ";").append(entry.getKey()).append('=').append(entry.getValue());
        return encode(text.toString());
    }

    /** The text an encoded value holds; with urlEncoded, the value is URL-decoded first. */
    public static String decodeToString(String value, boolean urlEncoded) throws UnsupportedEncodingException, CryptoException {
        if (value == null)
            return null;
        try {
            return new String(Base64.getUrlDecoder().decode(urlEncoded ? URLDecoder.decode(value, "UTF-8") : value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new CryptoException(e);
        }
    }

    /** The map an encoded text holds (see encode(Map)). */
    public static java.util.Map<String, Object> decodeMap(String value) throws CryptoException, UnsupportedEncodingException {
        return new java.util.LinkedHashMap<String, Object>(pt.bratevex.utils.common.CollectionUtils.stringToKeyValueMap(decodeToString(value, false)));
    }

    private static final DIFEncryptator ENCRYPTATOR = new DIFEncryptator();

    public static DIFEncryptator getEncryptator() {
        return ENCRYPTATOR;
    }

    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static final javax.crypto.spec.SecretKeySpec KEY = new javax.crypto.spec.SecretKeySpec(randomBytes(16), "AES");

    private static javax.crypto.Cipher cipher(int mode, byte[] iv) throws java.security.GeneralSecurityException {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, KEY, new javax.crypto.spec.GCMParameterSpec(128, iv));
        return cipher;
    }

    /** The value encrypted under this start's key, after a random 12-byte IV, as URL-safe Base64. */
    public String encrypt(String value) throws CryptoException {
        if (value == null)
            return null;
        try {
            byte[] iv = randomBytes(12);
            byte[] sealed = cipher(javax.crypto.Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = java.util.Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (java.security.GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }

    /** The text that encrypt sealed; anything this start did not encrypt is a CryptoException. */
    public String decrypt(String value) throws CryptoException {
        if (value == null)
            return null;
        try {
            byte[] in = Base64.getUrlDecoder().decode(value);
            if (in.length < 12)
                throw new CryptoException("Not an encrypted value");
            return new String(cipher(javax.crypto.Cipher.DECRYPT_MODE, java.util.Arrays.copyOf(in, 12)).doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | java.security.GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }
}
