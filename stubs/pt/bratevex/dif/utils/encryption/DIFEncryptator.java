// Stand-in for the DIF framework: encodes values for use in links (URL-safe Base64 of the UTF-8 text).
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

    public String encrypt(String value) throws CryptoException {
        return value == null ? null : Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public String decrypt(String value) throws CryptoException {
        try {
            return value == null ? null : new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new CryptoException(e);
        }
    }
}
