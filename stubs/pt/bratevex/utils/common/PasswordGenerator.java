// Stand-in for the DIF utilities: makes a random password (letters and digits, from a secure random source).
package pt.bratevex.utils.common;

import java.security.SecureRandom;

public class PasswordGenerator {

    private static final String CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getPassword() {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++)
            password.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        return password.toString();
    }
}
