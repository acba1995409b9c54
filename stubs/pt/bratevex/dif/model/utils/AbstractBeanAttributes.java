// Stand-in for the DIF framework: reads and sets bean attributes by dotted path through getters,
// setters and, for calculated values, a map of its own.
package pt.bratevex.dif.model.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBeanAttributes implements IBeanAttributesDataSet {

    private transient Map<String, Object> extraAttributes;

    public Object getAttribute(String attributeName) {
        int dot = attributeName.indexOf('.');
        if (dot > 0) {
            Object child = getAttribute(attributeName.substring(0, dot));
            if (child == null)
                return null;
            String rest = attributeName.substring(dot + 1);
            return child instanceof AbstractBeanAttributes ? ((AbstractBeanAttributes) child).getAttribute(rest) : readProperty(child, rest);
        }
        if (extraAttributes != null && extraAttributes.containsKey(attributeName))
            return extraAttributes.get(attributeName);
        return readProperty(this, attributeName);
    }

    public String getAttributeAsString(String attributeName) {
        Object value = getAttribute(attributeName);
        return value == null ? null : value.toString();
    }

    public void setAttribute(String attributeName, Object attributeValue) {
        Method setter = findMethod(getClass(), "set" + Character.toUpperCase(attributeName.charAt(0)) + attributeName.substring(1), 1);
        if (setter != null) {
            try {
                setter.invoke(this, attributeValue);
                return;
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                // not the setter's type: kept as an extra attribute
            }
        }
        if (extraAttributes == null)
            extraAttributes = new HashMap<>();
        extraAttributes.put(attributeName, attributeValue);
    }

    static Object readProperty(Object bean, String name) {
        if (name.contains(".")) {
            int dot = name.indexOf('.');
            Object child = readProperty(bean, name.substring(0, dot));
            return child == null ? null : readProperty(child, name.substring(dot + 1));
        }
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Method getter = findMethod(bean.getClass(), "get" + cap, 0);
        if (getter == null)
            getter = findMethod(bean.getClass(), "is" + cap, 0);
        if (getter == null)
            return null;
        try {
            return getter.invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Method findMethod(Class<?> type, String name, int args) {
        for (Method m : type.getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args)
                return m;
        return null;
    }
}
