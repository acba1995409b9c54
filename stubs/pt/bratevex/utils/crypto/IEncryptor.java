// Stand-in for the maker's utilities: an encryptor of texts with a seed (key).
package pt.bratevex.utils.crypto;

import pt.bratevex.utils.crypto.exeption.CryptoException;

public interface IEncryptor {

    void setSeed(String seed);

    String encrypt(String value) throws CryptoException;

    String decrypt(String value) throws CryptoException;
}
