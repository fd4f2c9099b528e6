package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jp.talveren.rpgplus.util.SafeConcurrentList;

/**
 * Iterates over a snapshot of a SafeConcurrentList, so the list may change while it is iterated.
 * The snapshot array is handed back to the list for reuse once the iteration has ended.
 */
public class SafeConcurrentListIterator<E> implements Iterator<E> {
    private final SafeConcurrentList<E> list;
    private Object[] snapshot;
    private final int size;
    /** True when the snapshot was taken from the list and goes back to it. */
    private final boolean owned;
    private int index;
    private E last;
    private boolean canRemove;

    /**
     * @param snapshot the elements to iterate over, or null to take them from the list now
     */
    public SafeConcurrentListIterator(SafeConcurrentList<E> list, Object[] snapshot) {
        this.list = list;
        if (snapshot == null) {
            synchronized (SafeConcurrentList.getLock(list)) {
                this.size = list.size();
                this.snapshot = SafeConcurrentList.acquireArrayOf(list);
            }
            this.owned = true;
        } else {
            this.size = snapshot.length;
            this.snapshot = snapshot;
            this.owned = false;
        }
    }

    @Override
    public boolean hasNext() {
        if (snapshot != null && index < size) {
            return true;
        }
        release();
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = (E) snapshot[index++];
        canRemove = true;
        if (index >= size) {
            release();
        }
        return last;
    }

    /** Removes the element last returned by next from the list (not from the snapshot). */
    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        canRemove = false;
        list.remove(last);
    }

    private void release() {
        if (snapshot != null) {
            Object[] array = snapshot;
            snapshot = null;
            if (owned) {
                SafeConcurrentList.releaseArrayOf(list, array);
            }
        }
    }
}
