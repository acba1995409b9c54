// Stand-in for the maker's utilities: encrypts a text by mixing its UTF-8 bytes with the seed's and
// writing them as URL-safe Base64; decrypt reverses it.
package pt.bratevex.utils.crypto.impl;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import pt.bratevex.utils.crypto.IEncryptor;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class EncryptorBase64Impl implements IEncryptor {

    private byte[] seed = new byte[] { 0 };

    public void setSeed(String seed) {
        this.seed = seed == null || seed.isEmpty() ? new byte[] { 0 } : seed.getBytes(StandardCharsets.UTF_8);
    }

    private byte[] mix(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            out[i] = (byte) (bytes[i] ^ seed[i % seed.length]);
        return out;
    }

    public String encrypt(String value) throws CryptoException {
        return value == null ? null : Base64.getUrlEncoder().withoutPadding().encodeToString(mix(value.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String value) throws CryptoException {
        try {
            return value == null ? null : new String(mix(Base64.getUrlDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new CryptoException(e);
        }
    }
}
