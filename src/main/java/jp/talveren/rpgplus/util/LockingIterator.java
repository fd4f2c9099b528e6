/*
 * Holds a lock for the life of an iteration: the constructor locks it, and hasNext unlocks it once
 * the delegate is exhausted. A caller that stops early must call unlock itself, and the mUnlocked
 * flag makes repeated unlocks, such as a second hasNext after the end, do nothing.
 */
package jp.talveren.rpgplus.util;

import java.util.Iterator;
import java.util.concurrent.locks.Lock;

/**
 * An iterator wrapper which wraps some items and unlocks an attached lock after exhausting the underlying iterator
 */
public class LockingIterator<T> implements Iterator<T> {
    private final Iterator<T> mDelegate;
    private final Lock mLock;
    private boolean mUnlocked;

    public LockingIterator(Iterator<T> delegate, Lock lock) {
        mDelegate = delegate;
        mLock = lock;

        new Exception("locking iterator").printStackTrace();

        mLock.lock();
    }

    @Override
    public boolean hasNext() {
        if (mDelegate.hasNext()) {
            return true;
        } else {
            unlock();
            return false;
        }
    }

    @Override
    public T next() {

        return mDelegate.next();
    }

    public void unlock() {
        if (!mUnlocked) {
            mLock.unlock();
            mUnlocked = true;

        }
    }

    @Override
    public void remove() {
        mDelegate.remove();
    }
}
