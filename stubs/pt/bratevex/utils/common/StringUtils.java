// Stand-in for the DIF utilities: string helpers the project calls.
package pt.bratevex.utils.common;

public class StringUtils {

    /** The first characters of the text (all of it when shorter); null for null. */
    public static String left(String value, int length) {
        return value == null ? null : value.substring(0, Math.min(length, value.length()));
    }

    public static String toStringOrNull(Object value) {
        return value == null ? null : value.toString();
    }

    /** The text with its first character in lower case ("TableDiscip" gives "tableDiscip"). */
    public static String toLowerFirstChar(String value) {
        return value == null || value.isEmpty() ? value : Character.toLowerCase(value.charAt(0)) + value.substring(1);
    }

    /** The text with its first character in upper case ("docDigito" gives "DocDigito"). */
    public static String toUpperFirstChar(String value) {
        return value == null || value.isEmpty() ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static String nvl(Long value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String nvl(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static String nvlAndEmptyValue(String value, String defaultValue) {
        return value != null && !value.isEmpty() ? value : defaultValue;
    }

    /** The text padded on the left with the filler up to the length, e.g. ("5", 3, "0") gives "005". */
    public static String fillStringLeft(String value, int length, String filler) {
        StringBuilder result = new StringBuilder(value == null ? "" : value);
        while (result.length() < length)
            result.insert(0, filler);
        return result.toString();
    }
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String leftPad(String value, int length, String filler) {
        return value == null ? null : fillStringLeft(value, length, filler);
    }

    /** The text padded on the left with zeros up to the length, e.g. ("5", 2) gives "05"; null gives null. */
    public static String leftPad(String value, int length) {
        return leftPad(value, length, "0");
    }
    /** The text cut to at most the length. */
    public static String cutString(String value, int length) {
        return value == null || value.length() <= length ? value : value.substring(0, length);
    }
}
