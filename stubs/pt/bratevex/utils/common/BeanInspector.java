// Stand-in for the DIF framework: reads and sets bean values by dotted attribute path through getters and setters.
package pt.bratevex.utils.common;

import java.lang.reflect.Method;

public class BeanInspector {

    /** The value at the path as text (null when a bean on the way is null). */
    public static String getValueAsString(Object bean, String attributePath) {
        Object value = getValue(bean, attributePath);
        return value == null ? null : value.toString();
    }

    private static Object getValue(Object bean, String attributePath) {
        if (bean == null)
            return null;
        if (bean instanceof IBeanAttributes)
            return ((IBeanAttributes) bean).getAttribute(attributePath);
        Object current = bean;
        for (String part : attributePath.split("\\.")) {
            Method getter = getter(current.getClass(), part);
            if (getter == null)
                return null;
            current = invoke(getter, current);
            if (current == null)
                return null;
        }
        return current;
    }

    /**
     * Sets the value at the path, creating the beans on the way that are still null (as a composite key "id" of a new
     * record). Returns the bean.
     */
    public static Object setNestedAtributeValue(Object bean, String attributePath, Object value) {
        String[] parts = attributePath.split("\\.");
        Object current = bean;
        for (int i = 0; i < parts.length - 1; i++) {
            Method getter = getter(current.getClass(), parts[i]);
            if (getter == null)
                throw new IllegalArgumentException("No attribute " + parts[i] + " in " + current.getClass().getName());
            Object child = invoke(getter, current);
            if (child == null) {
                try {
                    child = getter.getReturnType().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot create " + getter.getReturnType().getName(), e);
                }
                setValue(current, parts[i], child);
            }
            current = child;
        }
        setValue(current, parts[parts.length - 1], value);
        return bean;
    }

    private static void setValue(Object bean, String name, Object value) {
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : bean.getClass().getMethods())
            if (m.getName().equals(setterName) && m.getParameterCount() == 1
                    && (value == null || wrap(m.getParameterTypes()[0]).isInstance(value))) {
                invoke(m, bean, value);
                return;
            }
        if (bean instanceof IBeanAttributes) {
            if (value == null || value instanceof String)
                ((IBeanAttributes) bean).setAttributeFromString(name, (String) value);
            else
                ((IBeanAttributes) bean).setAttribute(name, value);
            return;
        }
        throw new IllegalArgumentException("No setter " + setterName + " in " + bean.getClass().getName() + " for " + value);
    }

    private static Method getter(Class<?> type, String name) {
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : type.getMethods())
            if ((m.getName().equals("get" + cap) || m.getName().equals("is" + cap)) && m.getParameterCount() == 0)
                return m;
        return null;
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive())
            return type;
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == short.class) return Short.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == char.class) return Character.class;
        if (type == float.class) return Float.class;
        return Byte.class;
    }
    /** Puts each leaf of nested maps and lists in result under its dotted path ("a.b", "a.list[0].c"), after the prefix. */
    @SuppressWarnings("unchecked")
    public static void flatten(java.util.Map<String, Object> map, String prefix, java.util.Map<String, Object> result) {
        for (java.util.Map.Entry<String, Object> e : map.entrySet())
            flattenValue(e.getValue(), prefix.isEmpty() ? e.getKey() : prefix + "." + e.getKey(), result);
    }

    @SuppressWarnings("unchecked")
    private static void flattenValue(Object value, String path, java.util.Map<String, Object> result) {
        if (value instanceof java.util.Map)
            flatten((java.util.Map<String, Object>) value, path, result);
        else if (value instanceof java.util.List) {
            java.util.List<Object> list = (java.util.List<Object>) value;
            for (int i = 0; i < list.size(); i++)
                flattenValue(list.get(i), path + "[" + i + "]", result);
        } else
            result.put(path, value);
    }
}
