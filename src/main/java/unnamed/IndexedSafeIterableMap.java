/*
 * SafeIterableMap subclass that mirrors each entry in a HashMap by key, so get, contains and
 * remove find the linked entry directly instead of walking the list. putIfAbsent and remove keep
 * the list and the index in step; an entry added through the base put alone is in the list but not
 * in the index.
 */
package unnamed;

import android.arch.core.internal.SafeIterableMap;

import java.util.HashMap;

/**
 * This is an extension of {@link android.arch.core.internal.SafeIterableMap} that also indexes its {@link Entry} s in a {@link HashMap} for
 * quick access.
 */
public class IndexedSafeIterableMap<K, V> extends SafeIterableMap<K, V> {

    public HashMap<K, Entry<K, V>> index = new HashMap<>();

    /** Supplies the internal {@link Entry} from the {@link #index} */
    @Override
    public Entry<K, V> get(K k) {
        // Returns the linked entry itself, or null for a key that was never indexed.
        return index.get(k);
    }

    @Override
    public V putIfAbsent(K key, V v) {
        // An existing key keeps its old value, which is returned; a new key is appended through
        // the base put, its new entry is indexed, and null is returned.
        Entry<K, V> entry = index.get(key);
        if (entry != null) {
            return entry.mValue;
        } else {
            index.put(key, put(key, v));
            return null;
        }
    }

    public boolean contains(K key) {
        return index.containsKey(key);
    }

    @Override
    public V remove(K key) {
        Entry<K, V> toRemove = get(key);
        V rtn = null;
        if (toRemove != null) {
            rtn = toRemove.mValue;
            // Unlinking follows the base list's rules: the size drops, every live iterator is told
            // so it can step past the entry, and the neighbours or the start and end pointers are
            // relinked.
            mSize--;
            if (!mIterators.isEmpty()) {
                for (SupportRemove<K, V> iter : mIterators.keySet()) {
                    iter.supportRemove(toRemove);
                }
            }
            if (toRemove.mPrevious != null) {
                toRemove.mPrevious.mNext = toRemove.mNext;
            } else {
                mStart = toRemove.mNext;
            }

            if (toRemove.mNext != null) {
                toRemove.mNext.mPrevious = toRemove.mPrevious;
            } else {
                mEnd = toRemove.mPrevious;
            }

            toRemove.mNext = null;
            toRemove.mPrevious = null;
        }
        // The index entry is removed even when the key was not found.
        index.remove(key);
        return rtn;
    }
}
