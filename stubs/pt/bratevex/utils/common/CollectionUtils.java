// Stand-in for the DIF framework: collection helpers.
package pt.bratevex.utils.common;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The items joined by the separator, e.g. [1, 3] and "-" give "1-3"; a null or empty list gives "". */
    public static String listToSeparatedString(List<?> list, String separator) {
        StringBuilder result = new StringBuilder();
        if (list != null)
            for (Object item : list) {
                if (result.length() > 0)
                    result.append(separator);
                result.append(item);
            }
        return result.toString();
    }

    /** The items joined by ",", e.g. [1, 3] gives "1,3"; an empty list gives "". */
    public static String listToCommaSeparatedString(List<?> list) {
        StringBuilder result = new StringBuilder();
        if (list != null)
            for (Object item : list) {
                if (result.length() > 0)
                    result.append(",");
                result.append(item);
            }
        return result.toString();
    }

    /** The given attribute of each bean joined by ",", skipping null values; e.g. ids 1 and 3 give "1,3". */
    public static String listToCommaSeparatedString(List<? extends IBeanAttributes> beans, String attributeName) {
        StringBuilder result = new StringBuilder();
        if (beans != null)
            for (IBeanAttributes bean : beans) {
                Object value = bean.getAttribute(attributeName);
                if (value == null)
                    continue;
                if (result.length() > 0)
                    result.append(",");
                result.append(value);
            }
        return result.toString();
    }

    /** The given attribute of each bean, in order. */
    public static List<Object> toListFromBeans(String attributeName, List<?> beans) {
        List<Object> result = new java.util.ArrayList<>();
        for (Object bean : beans)
            result.add(((IBeanAttributes) bean).getAttribute(attributeName));
        return result;
    }

    /** The given attribute of each bean as text, in order. */
    /** The attribute's value of each bean, as the type (numbers converted, others cast). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toListFromBeansAsType(String attributeName, List<?> beans, Class<T> type) {
        List<T> result = new java.util.ArrayList<>();
        for (Object value : toListFromBeans(attributeName, beans))
            result.add(value instanceof Number && type == Long.class ? (T) Long.valueOf(((Number) value).longValue()) : (T) value);
        return result;
    }

    public static List<String> toListFromBeansAsString(String attributeName, List<?> beans) {
        List<String> result = new java.util.ArrayList<>();
        for (Object value : toListFromBeans(attributeName, beans))
            result.add(value == null ? null : value.toString());
        return result;
    }

    /** The items joined by ",", in the set's order. */
    public static String setToCommaSeparatedString(java.util.Set<?> set) {
        return set == null ? "" : listToCommaSeparatedString(new java.util.ArrayList<Object>(set));
    }

    /** The items joined by the separator, in the set's order. */
    public static String setToSeparatedString(java.util.Set<?> set, String separator) {
        return set == null ? "" : listToSeparatedString(new java.util.ArrayList<Object>(set), separator);
    }

    /** The given attributes of each bean as a tuple, tuples joined by ","; e.g. "(1,2),(3,)". */
    public static String listToCommaSeparatedString(List<? extends IBeanAttributes> beans, String[] attributeNames) {
        StringBuilder result = new StringBuilder();
        if (beans != null)
            for (IBeanAttributes bean : beans) {
                if (result.length() > 0)
                    result.append(",");
                result.append("(");
                for (int i = 0; i < attributeNames.length; i++) {
                    Object value = bean.getAttribute(attributeNames[i]);
                    result.append(i > 0 ? "," : "").append(value == null ? "" : value);
                }
                result.append(")");
            }
        return result.toString();
    }

    /** The parts of a comma-separated text, trimmed ("1, 2" gives "1" and "2"); null or blank gives an empty list. */
    public static List<String> toListFromCommaSeparatedString(String text) {
        List<String> result = new java.util.ArrayList<>();
        if (text != null)
            for (String part : text.split(","))
                if (!part.trim().isEmpty())
                    result.add(part.trim());
        return result;
    }

    /** Key/value pairs given one after the other as a map, e.g. {"a", "1", "b", "2"}. */
    public static java.util.Map<String, String> toMap(String... keysAndValues) {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** "key=value" pairs separated by "," (or ";") as a map, e.g. "INSERT=Inserir,DELETE=Apagar" or "entity=1;reference=2"; null gives null. */
    public static java.util.Map<String, String> stringToKeyValueMap(String text) {
        if (text == null)
            return null;
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        for (String pair : text.split("[,;]")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return map;
    }

    /** The values as a list, in the order given. */
    @SafeVarargs
    public static <T> java.util.List<T> toList(T... values) {
        return new java.util.ArrayList<T>(java.util.Arrays.asList(values));
    }

    /** Pairs split by the given separators as a map, e.g. "a:1,b:2" with "," and ":"; null gives an empty map. */
    public static java.util.Map<String, String> stringToKeyValueMap(String text, String entrySeparator, String keyValueSeparator) {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        if (text == null)
            return map;
        for (String pair : text.split(java.util.regex.Pattern.quote(entrySeparator))) {
            int i = pair.indexOf(keyValueSeparator);
            if (i > 0)
                map.put(pair.substring(0, i).trim(), pair.substring(i + keyValueSeparator.length()).trim());
        }
        return map;
    }
    /** The first element, or null for a null or empty list. */
    public static <T> T getFirst(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The values converted to the type (by its valueOf of their text), as an array of it. */
    @SuppressWarnings("unchecked")
    public static <T> T[] convertToArrayOfType(Object[] values, Class<T> type) {
        T[] array = (T[]) java.lang.reflect.Array.newInstance(type, values.length);
        try {
            for (int i = 0; i < values.length; i++)
                array[i] = values[i] == null || type.isInstance(values[i]) ? (T) values[i]
                        : (T) type.getMethod("valueOf", String.class).invoke(null, values[i].toString());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return array;
    }
}
