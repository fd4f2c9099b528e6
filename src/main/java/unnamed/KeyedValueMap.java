package unnamed;

import jp.talveren.rpgplus.util.SafeConcurrentHashMap;

/**
 * Map shared between the game loop, loaders and the UI thread: a concurrent hash map that also accepts a null key.
 */
public class KeyedValueMap<K, V> extends SafeConcurrentHashMap<K, V> {
}
