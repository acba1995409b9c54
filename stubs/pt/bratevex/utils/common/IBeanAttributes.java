// Stand-in for the DIF framework: a bean whose attributes can be read and set by (dotted) name.
package pt.bratevex.utils.common;

public interface IBeanAttributes {

    Object getAttribute(String attributeName);

    String getAttributeAsString(String attributeName);

    void setAttribute(String attributeName, Object attributeValue);

    void setAttributeFromString(String attributeName, String attributeValue);

    void setNestedAttributeFromString(String attributePath, String attributeValue);
}
