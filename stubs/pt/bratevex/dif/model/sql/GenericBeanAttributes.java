// Stand-in for the DIF framework: one row of an SQL dataset, its columns read as attributes by alias (any case,
// as the database may give the aliases in upper case).
package pt.bratevex.dif.model.sql;

import java.util.Map;
import java.util.TreeMap;

import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

public class GenericBeanAttributes extends AbstractBeanAttributes {

    private final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

    @Override
    public Object getAttribute(String attributeName) {
        return values.get(attributeName);
    }

    /** The column aliases of the row. */
    public java.util.Set<String> getAttributeNames() {
        return values.keySet();
    }

    @Override
    public void setAttribute(String attributeName, Object attributeValue) {
        values.put(attributeName, attributeValue);
    }

    public void setAttributeFromString(String attributeName, String attributeValue) {
        setAttribute(attributeName, attributeValue);
    }
}
