// Stand-in for the DIF utilities: string helpers the project calls.
package pt.bratevex.utils.common;

public class StringUtils {

    public static String toStringOrNull(Object value) {
        return value == null ? null : value.toString();
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }
}
