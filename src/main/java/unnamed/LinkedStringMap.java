package unnamed;

import java.util.LinkedHashMap;

/**
 * String-keyed map that iterates in insertion order.
 */
public class LinkedStringMap<V> extends LinkedHashMap<String, V> {
}
