// Stand-in for the DIF framework: a map whose String keys match whatever their case.
package pt.bratevex.utils.common.collections;

import java.util.HashMap;
import java.util.Map;

public class CaseInsensitiveHashMap<V> extends HashMap<String, V> {

    private static final long serialVersionUID = 1L;

    public CaseInsensitiveHashMap() {
        super();
    }

    public CaseInsensitiveHashMap(Map<String, ? extends V> values) {
        super();
        putAll(values);
    }

    private static String key(Object key) {
        return key == null ? null : key.toString().toLowerCase();
    }

    @Override
    public V put(String key, V value) {
        return super.put(key(key), value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> values) {
        for (Map.Entry<? extends String, ? extends V> e : values.entrySet())
            put(e.getKey(), e.getValue());
    }

    @Override
    public V get(Object key) {
        return super.get(key(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(key(key));
    }

    @Override
    public V remove(Object key) {
        return super.remove(key(key));
    }
}
