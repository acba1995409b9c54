// Stand-in for the DIF framework: reads and sets bean attributes by dotted path through getters,
// setters and, for calculated values, a map of its own.
package pt.bratevex.dif.model.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBeanAttributes implements IBeanAttributesDataSet {

    private transient Map<String, Object> extraAttributes;

    private transient Map<String, Object> joinedRows;

    /** The row of a joined relation (at its path) that the query reached with this record. */
    public void setJoinedRow(String path, Object row) {
        if (joinedRows == null)
            joinedRows = new HashMap<>();
        joinedRows.put(path, row);
    }

    public Object getAttribute(String attributeName) {
        int dot = attributeName.indexOf('.');
        if (dot > 0) {
            Object child = getAttribute(attributeName.substring(0, dot));
            if (child == null)
                return null;
            String rest = attributeName.substring(dot + 1);
            if (child instanceof java.util.Collection) {
                // a path through a collection: read from the element the query reached, else from the first element with a value
                Object reached = joinedRows == null ? null : joinedRows.get(attributeName.substring(0, dot));
                if (reached != null)
                    return reached instanceof AbstractBeanAttributes ? ((AbstractBeanAttributes) reached).getAttribute(rest) : readProperty(reached, rest);
                for (Object element : (java.util.Collection<?>) child) {
                    Object value = element instanceof AbstractBeanAttributes ? ((AbstractBeanAttributes) element).getAttribute(rest) : readProperty(element, rest);
                    if (value != null)
                        return value;
                }
                return null;
            }
            return child instanceof AbstractBeanAttributes ? ((AbstractBeanAttributes) child).getAttribute(rest) : readProperty(child, rest);
        }
        if (extraAttributes != null && extraAttributes.containsKey(attributeName))
            return extraAttributes.get(attributeName);
        return readProperty(this, attributeName);
    }

    /** The attribute as text; a composite key in its "a:b" form (its fields in the order the key declares them). */
    public String getAttributeAsString(String attributeName) {
        Object value = getAttribute(attributeName);
        if (value instanceof AbstractBeanAttributes && value.getClass().isAnnotationPresent(javax.persistence.Embeddable.class)) {
            java.util.List<String> parts = new java.util.ArrayList<>();
            for (java.lang.reflect.Field field : value.getClass().getDeclaredFields())
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()))
                    parts.add(((AbstractBeanAttributes) value).getAttributeAsString(field.getName()));
            return String.join(":", parts);
        }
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

    /** The bean's own (non-relation) attribute values as text, by attribute name. */
    public Map<String, String> getAttributesAsStringMap() {
        Map<String, String> values = new HashMap<>();
        for (Method m : getClass().getMethods())
            if (m.getName().startsWith("get") && m.getName().length() > 3 && m.getParameterCount() == 0
                    && (m.getReturnType().isPrimitive() || m.getReturnType().getName().startsWith("java."))
                    && !java.util.Collection.class.isAssignableFrom(m.getReturnType()) && !Map.class.isAssignableFrom(m.getReturnType()) && m.getDeclaringClass() != Object.class) {
                String name = Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4);
                Object value = getAttribute(name);
                values.put(name, value == null ? null : value instanceof java.util.Date ? new java.text.SimpleDateFormat("dd-MM-yyyy").format(value) : value.toString());
            }
        return values;
    }

    /** Whether the bean has a setter for the attribute. */
    public boolean hasProperty(String attributeName) {
        return findMethod(getClass(), "set" + Character.toUpperCase(attributeName.charAt(0)) + attributeName.substring(1), 1) != null;
    }

    /** Sets the attribute from text, converted to the setter's type (number, date, text). */
    public void setAttributeFromString(String attributeName, String attributeValue) {
        Method setter = findMethod(getClass(), "set" + Character.toUpperCase(attributeName.charAt(0)) + attributeName.substring(1), 1);
        Object value = attributeValue;
        if (setter != null && attributeValue != null) {
            Class<?> type = setter.getParameterTypes()[0];
            String text = attributeValue.trim();
            if (text.isEmpty() && type != String.class) value = null;
            else if (type == Long.class || type == long.class) value = Long.valueOf(text);
            else if (type == Integer.class || type == int.class) value = Integer.valueOf(text);
            else if (type == Short.class || type == short.class) value = Short.valueOf(text);
            else if (type == Double.class || type == double.class) value = Double.valueOf(text);
            else if (type == java.math.BigDecimal.class) value = new java.math.BigDecimal(text);
            else if (type == Boolean.class || type == boolean.class) value = Boolean.valueOf(text);
            else if (type == Character.class || type == char.class) value = text.charAt(0);
            else if (AbstractBeanAttributes.class.isAssignableFrom(type) && text.contains(":")) {
                // a composite key in its "a:b" form: the parts in the order the key declares its fields
                try {
                    AbstractBeanAttributes key = (AbstractBeanAttributes) type.getDeclaredConstructor().newInstance();
                    String[] parts = text.split(":");
                    int i = 0;
                    for (java.lang.reflect.Field field : type.getDeclaredFields())
                        if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) && i < parts.length)
                            key.setAttributeFromString(field.getName(), parts[i++]);
                    value = key;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            else if (java.util.Date.class.isAssignableFrom(type)) {
                try {
                    java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(text.length() > 10 ? "dd-MM-yyyy HH:mm" : "dd-MM-yyyy");
                    format.setLenient(false); // strictly: 31-31-2031 is no date
                    value = format.parse(text);
                } catch (java.text.ParseException e) {
                    throw new IllegalArgumentException("Not a date: " + text, e);
                }
            } else if (AbstractBeanAttributes.class.isAssignableFrom(type)) {
                // a composite key from its "a:b" form: the parts in the order the key declares its fields
                try {
                    AbstractBeanAttributes key = (AbstractBeanAttributes) type.getDeclaredConstructor().newInstance();
                    String[] parts = text.split(":");
                    int i = 0;
                    for (java.lang.reflect.Field field : type.getDeclaredFields())
                        if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) && i < parts.length)
                            key.setAttributeFromString(field.getName(), parts[i++]);
                    value = key;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Not a key of " + type.getName() + ": " + text, e);
                }
            }
        }
        setAttribute(attributeName, value);
    }

    /** Sets an attribute at a dotted path from text; the beans on the way must exist. */
    public void setNestedAttributeFromString(String attributePath, String attributeValue) {
        int dot = attributePath.lastIndexOf('.');
        if (dot < 0) {
            setAttributeFromString(attributePath, attributeValue);
            return;
        }
        int first = attributePath.indexOf('.');
        Method relation = findMethod(getClass(), "set" + Character.toUpperCase(attributePath.charAt(0)) + attributePath.substring(1, first), 1);
        String keyName = attributePath.substring(Math.min(first + 1, dot), dot);
        Method compositeKey = keyName.isEmpty() || relation == null ? null
                : findMethod(relation.getParameterTypes()[0], "get" + Character.toUpperCase(keyName.charAt(0)) + keyName.substring(1), 0);
        if (compositeKey != null && compositeKey.isAnnotationPresent(javax.persistence.EmbeddedId.class)) {
            // a part of a relation's composite key: the relation now points at the row of that key with this part, the old row is left as it is;
            // a part equal to the loaded relation's leaves that relation as loaded
            try {
                Object old = getAttribute(attributePath.substring(0, dot));
                AbstractBeanAttributes key = (AbstractBeanAttributes) compositeKey.getReturnType().getDeclaredConstructor().newInstance();
                for (java.lang.reflect.Field field : key.getClass().getDeclaredFields())
                    if (old != null && !java.lang.reflect.Modifier.isStatic(field.getModifiers()))
                        key.setAttribute(field.getName(), ((AbstractBeanAttributes) old).getAttribute(field.getName()));
                Object loadedPart = key.getAttribute(attributePath.substring(dot + 1));
                key.setAttributeFromString(attributePath.substring(dot + 1), attributeValue);
                if (old != null && java.util.Objects.equals(loadedPart, key.getAttribute(attributePath.substring(dot + 1))))
                    return;
                AbstractBeanAttributes reference = (AbstractBeanAttributes) relation.getParameterTypes()[0].getDeclaredConstructor().newInstance();
                reference.setAttribute(keyName, key);
                setAttribute(attributePath.substring(0, first), reference);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
            return;
        }
        Object owner = getAttribute(attributePath.substring(0, dot));
        Method setter = findMethod(getClass(), "set" + Character.toUpperCase(attributePath.charAt(0)) + attributePath.substring(1, dot), 1);
        Method key = setter == null ? null : findMethod(setter.getParameterTypes()[0], "get" + Character.toUpperCase(attributePath.charAt(dot + 1)) + attributePath.substring(dot + 2), 0);
        if (key != null && key.isAnnotationPresent(javax.persistence.Id.class)) {
            // a relation's key: the relation now points at that row (none when empty), the old row is left as it is
            AbstractBeanAttributes reference = null;
            if (attributeValue != null && !attributeValue.trim().isEmpty())
                try {
                    reference = (AbstractBeanAttributes) setter.getParameterTypes()[0].getDeclaredConstructor().newInstance();
                    reference.setAttributeFromString(attributePath.substring(dot + 1), attributeValue);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            setAttribute(attributePath.substring(0, dot), reference);
            return;
        }
        if (!(owner instanceof AbstractBeanAttributes))
            throw new IllegalArgumentException("No bean at " + attributePath.substring(0, dot));
        ((AbstractBeanAttributes) owner).setAttributeFromString(attributePath.substring(dot + 1), attributeValue);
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
        // attribute names are also given in other cases ("CODEORDEM" for codeOrdem)
        for (Method m : type.getMethods())
            if (m.getName().equalsIgnoreCase(name) && m.getParameterCount() == args)
                return m;
        return null;
    }
    /** Adds a value the bean carries beside its own attributes (read back as an attribute). */
    public void addAdditionalField(String name, String value) {
        setAttribute(name, value);
    }
}
