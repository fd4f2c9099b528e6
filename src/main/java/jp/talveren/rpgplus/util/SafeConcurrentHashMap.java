package jp.talveren.rpgplus.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * An implementation of the concurrent hashmap that allows null for keys in get and put.
 *
 * The value stored under the null key is kept in a separate field instead of the map itself.
 */
public class SafeConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
    private volatile V nullKeyValue;

    /**
     * @see ConcurrentHashMap#get(Object)
     */
    @Override
    public V get(Object key) {
        return key != null ? super.get(key) : nullKeyValue;
    }

    @Override
    public V put(K k, V value) {
        V result;
        if (k != null) {
            result = super.put(k, value);
        } else {
            result = nullKeyValue;
            nullKeyValue = value;
        }

        return result;
    }
}
