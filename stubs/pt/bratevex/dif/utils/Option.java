// Stand-in for the DIF framework: a key/value option of a combo box, radio group or menu.
package pt.bratevex.dif.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import pt.bratevex.utils.common.IBeanAttributes;

public class Option<T> {

    private String key;

    private T value;

    public Option(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    public T getValue() { return value; }

    /** One option per bean: the key and the value read from the given attributes. */
    public static List<Option<String>> listToOptions(Collection<?> beans, String keyAttribute, String valueAttribute) {
        List<Option<String>> options = new ArrayList<Option<String>>();
        if (beans != null)
            for (Object bean : beans)
                options.add(new Option<String>(((IBeanAttributes) bean).getAttributeAsString(keyAttribute),
                        ((IBeanAttributes) bean).getAttributeAsString(valueAttribute)));
        return options;
    }

    /** One option per map entry, in the map's order. */
    public static List<Option<String>> mapToOptions(Map<String, ?> map) {
        List<Option<String>> options = new ArrayList<Option<String>>();
        for (Map.Entry<String, ?> entry : map.entrySet())
            options.add(new Option<String>(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString()));
        return options;
    }
}
