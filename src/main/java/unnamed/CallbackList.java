package unnamed;

import jp.talveren.rpgplus.util.SafeConcurrentList;

/**
 * A list of callbacks or listeners that may be added, removed and iterated from several threads:
 * iteration works on a snapshot, so a callback may unregister itself while being called.
 */
public class CallbackList<E> extends SafeConcurrentList<E> {
}
