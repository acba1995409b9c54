// Stand-in for the DIF framework: writes the JSON of AJAX answers and page results.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;

public class JSONWriter {

    public static String toJSON(Object value) {
        return new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(value(value));
    }

    /** A value as JSON can hold it: plain values stay, beans become maps of their plain getters (and composite keys). */
    public static Object value(Object value) {
        if (value == null || value instanceof Number || value instanceof String || value instanceof Boolean
                || value instanceof Character || value instanceof Date || value instanceof Enum)
            return value;
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                out.put(String.valueOf(e.getKey()), value(e.getValue()));
            return out;
        }
        if (value instanceof Object[])
            return value(java.util.Arrays.asList((Object[]) value));
        if (value instanceof Collection) {
            java.util.List<Object> out = new java.util.ArrayList<>();
            for (Object o : (Collection<?>) value)
                out.add(value(o));
            return out;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        for (Method m : value.getClass().getMethods()) {
            // getX(), and isX() of a boolean
            int prefix = m.getName().startsWith("get") ? 3
                    : m.getName().startsWith("is") && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class) ? 2 : 0;
            if (m.getParameterCount() == 0 && prefix > 0 && m.getName().length() > prefix
                    && m.getDeclaringClass() != Object.class) {
                Class<?> t = m.getReturnType();
                // a generic getter (an Option's value, a REST answer's data) is written as the value it holds
                if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == String.class || t == Boolean.class
                        || t == Character.class || Date.class.isAssignableFrom(t) || t == Object.class) {
                    try {
                        String name = m.getName().substring(prefix);
                        Object result = m.invoke(value);
                        bean.put(Character.toLowerCase(name.charAt(0)) + name.substring(1), t == Object.class ? value(result) : result);
                    } catch (ReflectiveOperationException e) {
                        // a getter that fails is left out
                    }
                } else if (t.isAnnotationPresent(javax.persistence.Embeddable.class) && value instanceof pt.bratevex.dif.model.utils.AbstractBeanAttributes) {
                    // a composite key in its "a:b" form, as the grids write it
                    String name = Character.toLowerCase(m.getName().charAt(prefix)) + m.getName().substring(prefix + 1);
                    bean.put(name, ((pt.bratevex.dif.model.utils.AbstractBeanAttributes) value).getAttributeAsString(name));
                }
            }
        }
        return bean;
    }
}
