/*
 * Makes an ArrayList usable from several threads by running each overridden operation inside
 * synchronized on a private mLock object rather than on the list itself. It also keeps one spare
 * array: acquireArray snapshots the contents into the spare when one exists, and releaseArray
 * clears a finished snapshot and keeps it as the spare, so repeated snapshots reuse storage. The
 * static helpers expose the lock and this acquire/release pair to outside code.
 */
package jp.talveren.rpgplus.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import unnamed.SafeConcurrentListIterator;

/**
 * Provides a synchronized list managed by an array list.
 */
public class SafeConcurrentList<E> extends ArrayList<E> {
    /**
     * Spare snapshot array, null when none is held or after acquireArray has taken it; volatile
     * because acquireArray reads it without holding mLock.
     */
    private transient volatile E[] mCachedArray;
    private final Object mLock = new Object();

    /**
     * Hands out the same monitor the list's methods use, so a caller can make a sequence of calls
     * atomic by synchronizing on it.
     */
    public static Object getLock(SafeConcurrentList list) {
        return list.mLock;
    }

    public static Object[] acquireArrayOf(SafeConcurrentList list) {
        return list.acquireArray();
    }

    public static void releaseArrayOf(SafeConcurrentList list, Object[] array) {
        list.releaseArray(array);
    }

    /**
     * @see ArrayList#ArrayList()
     */
    public SafeConcurrentList() {
        super();
    }

    /**
     * @see ArrayList#ArrayList(java.util.Collection)
     */
    public SafeConcurrentList(Collection<E> collection) {
        super(collection);
    }

    /**
     * @see ArrayList#add(Object)
     */
    @Override
    public boolean add(E object) {
        synchronized (mLock) {
            return super.add(object);
        }
    }

    /**
     * @see ArrayList#add(int, Object)
     */
    @Override
    public void add(int index, E object) {
        synchronized (mLock) {
            super.add(index, object);
        }
    }

    /**
     * @see ArrayList#addAll(int, java.util.Collection)
     */
    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        synchronized (mLock) {
            return super.addAll(index, collection);
        }
    }

    /**
     * @see ArrayList#addAll(java.util.Collection)
     */
    @Override
    public boolean addAll(Collection<? extends E> collection) {
        synchronized (mLock) {
            return super.addAll(collection);
        }
    }

    /**
     * @see ArrayList#clear()
     */
    @Override
    public void clear() {
        synchronized (mLock) {
            super.clear();
        }
    }

    /**
     * @see ArrayList#clone()
     */
    @Override
    public Object clone() {
        synchronized (mLock) {
            // Copies through the copy constructor while holding the lock, so the clone gets its
            // own lock and starts without a spare array.
            return new SafeConcurrentList<E>(this);
        }
    }

    /**
     * @see ArrayList#contains(Object)
     */
    @Override
    public boolean contains(Object object) {
        synchronized (mLock) {
            return super.contains(object);
        }
    }

    /**
     * @see ArrayList#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        synchronized (mLock) {
            return super.equals(o);
        }
    }

    /**
     * @see ArrayList#get(int)
     */
    @Override
    public E get(int i) {
        synchronized (mLock) {
            return super.get(i);
        }
    }

    /**
     * @see ArrayList#hashCode()
     */
    @Override
    public int hashCode() {
        synchronized (mLock) {
            return super.hashCode();
        }
    }

    /**
     * @see ArrayList#indexOf(Object)
     */
    @Override
    public int indexOf(Object object) {
        synchronized (mLock) {
            return super.indexOf(object);
        }
    }

    /**
     * @see ArrayList#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        synchronized (mLock) {
            return super.isEmpty();
        }
    }

    /**
     * @see ArrayList#iterator()
     */
    @Override
    public Iterator<E> iterator() {
        return new SafeConcurrentListIterator(this, null);
    }

    /**
     * @see ArrayList#lastIndexOf(Object)
     */
    @Override
    public int lastIndexOf(Object object) {
        synchronized (mLock) {
            return super.lastIndexOf(object);
        }
    }

    /**
     * @see ArrayList#remove(int)
     */
    @Override
    public E remove(int index) {
        synchronized (mLock) {
            return super.remove(index);
        }
    }

    /**
     * @see ArrayList#remove(Object)
     */
    @Override
    public boolean remove(Object object) {
        synchronized (mLock) {
            return super.remove(object);
        }
    }

    /**
     * @see ArrayList#removeRange(int, int)
     */
    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        synchronized (mLock) {
            super.removeRange(fromIndex, toIndex);
        }
    }

    /**
     * Removes up to count elems from the head of the list. Equivalent to <code>list.removeRange(0, count);</code>
     *
     * @param count number of elems to remove.
     */
    public void removeFirst(int count) {
        synchronized (mLock) {
            // Removes indices 0 to count-1 in one locked step; for example, count 3 on [a, b, c,
            // d] leaves [d].
            super.removeRange(0, count);
        }
    }

    /**
     * @see ArrayList#set(int, Object)
     */
    @Override
    public E set(int index, E object) {
        synchronized (mLock) {
            return super.set(index, object);
        }
    }

    /**
     * @see ArrayList#size()
     */
    @Override
    public int size() {
        synchronized (mLock) {
            return super.size();
        }
    }

    /**
     * @see ArrayList#toArray()
     */
    @Override
    public Object[] toArray() {
        synchronized (mLock) {
            return super.toArray();
        }
    }

    /**
     * @see ArrayList#toArray(Object[])
     */
    @Override
    public <T> T[] toArray(T[] contents) {
        synchronized (mLock) {
            return super.toArray(contents);
        }
    }

    private E[] acquireArray() {
        Object[] result;
        int size = size();
        E[] cache = mCachedArray;
        // If the spare is at least size long, toArray fills and returns it, nulling the slot after
        // the last element; for example, a 10-slot spare holding 4 elements comes back with
        // elements in slots 0-3 and nulls after them. A shorter spare makes toArray allocate a new
        // array of the spare's type.
        if (cache != null) {
            // quick hack used for thread safe caching of toArray in iterator.
            try {
                result = super.toArray(cache);
            } finally {
                // Clearing the field in finally marks the spare as taken even if toArray throws,
                // so later calls stop treating this array as available.
                mCachedArray = null;
            }
        } else {
            result = super.toArray(new Object[size]);
        }
        return (E[]) result;
    }

    private void releaseArray(E[] array) {
        synchronized (mLock) {
            // Keeps the released array only when there is no spare or the released array is
            // longer: with an 8-slot spare, a 4-slot release is dropped and a 16-slot release
            // replaces it. Filling with null first stops the spare from holding element
            // references.
            if (mCachedArray == null || mCachedArray.length < array.length) {
                Arrays.fill(array, null);
                mCachedArray = array;
            }
        }
    }

}
