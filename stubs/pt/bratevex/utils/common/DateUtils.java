// Stand-in for the DIF framework: date to text conversions in the framework's day format (dd-MM-yyyy).
package pt.bratevex.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /** The day-and-time format. */
    public static final String SIMPLE_DATE_FORMAT_TIME = "dd-MM-yyyy HH:mm:ss";

    /** The date as a database timestamp text ("yyyy-MM-dd HH:mm:ss.SSS"); null for null. */
    /** The date cut to the start of its "year", "month", "day" or "hour". */
    public static Date truncDate(Date date, String unit) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        int[] fields = { java.util.Calendar.MONTH, java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE,
                java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND };
        int first = java.util.Arrays.asList("year", "month", "day", "hour").indexOf(unit.toLowerCase());
        for (int i = first; i < fields.length; i++)
            calendar.set(fields[i], fields[i] == java.util.Calendar.DAY_OF_MONTH ? 1 : 0);
        return calendar.getTime();
    }

    public static String dateToTimestampString(Date date) {
        return date == null ? null : new java.sql.Timestamp(date.getTime()).toString();
    }

    /** The date as text in the day format ("dd-MM-yyyy"); null for null. */
    public static String dateToString(Date date) {
        return simpleDateToString(date);
    }

    /** The given moment as "dd-MM-yyyy HH:mm:ss"; null for null. */
    public static String simpleDateTimeToString(Date date) {
        return date == null ? null : new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(date);
    }

    /** The day of the given date as "dd-MM-yyyy"; null for null. */
    public static String simpleDateToString(Date date) {
        return date == null ? null : new SimpleDateFormat("dd-MM-yyyy").format(date);
    }

    /** Text in the day format ("dd-MM-yyyy", or with "/") as a date; null, blank or other text gives null. */
    public static Date stringToSimpleDateOrNull(Object value) {
        if (value == null || value.toString().trim().isEmpty())
            return null;
        if (value instanceof Date)
            return (Date) value;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            format.setLenient(false);
            return format.parse(value.toString().trim().replace('/', '-'));
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Text in the day format ("dd-MM-yyyy") as a date; other text is a ParseException. */
    public static Date stringToSimpleDate(String value) throws java.text.ParseException {
        Date date = stringToSimpleDateOrNull(value);
        if (date == null)
            throw new java.text.ParseException("Not a date (dd-MM-yyyy): " + value, 0);
        return date;
    }

    /** Text in the day-and-time format ("dd-MM-yyyy HH:mm") as a date; null or blank text gives null. */
    public static Date stringToSimpleDateTime(String value) throws java.text.ParseException {
        if (value == null || value.trim().isEmpty())
            return null;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        format.setLenient(false);
        return format.parse(value.trim());
    }
}
