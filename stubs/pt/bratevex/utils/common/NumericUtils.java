// Stand-in for the DIF framework: number conversions.
package pt.bratevex.utils.common;

public class NumericUtils {

    /** The value as a Long: numbers are converted, text is parsed; null or blank text gives null. */
    public static Long toLong(Object value) {
        if (value == null)
            return null;
        if (value instanceof Number)
            return ((Number) value).longValue();
        String text = value.toString().trim();
        return text.isEmpty() ? null : Long.valueOf(text);
    }
}
