package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A blocking queue that hands out the most recently added element first.
 */
public final class LifoBlockingQueue<T> implements BlockingQueue<T> {
    /**
     * Every insert goes to the last end, and take, poll, peek and remove read the last end, so the
     * newest element leaves first.
     */
    public final LinkedBlockingDeque<T> deque = new LinkedBlockingDeque<>();

    @Override
    public boolean add(final T t) {
        if (deque.offerLast(t)) {
            return true;
        } else {
            throw new IllegalStateException("Deque full");
        }
    }

    @Override
    public boolean addAll(final Collection<? extends T> c) {
        // Elements are added in the collection's iteration order, so the last one in c is handed
        // out first.
        for (final T t : c) {
            deque.addLast(t);
        }
        return true;
    }

    @Override
    public void clear() {
        // Empties the deque in one step under its lock; blocked producers are woken because
        // there is room again.
        deque.clear();
    }

    @Override
    public boolean contains(final Object o) {
        return deque.contains(o);
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        return deque.containsAll(c);
    }

    @Override
    public int drainTo(final Collection<? super T> c) {
        return deque.drainTo(c);
    }

    @Override
    public T element() {
        if (deque.isEmpty()) {
            throw new NoSuchElementException("empty stack");
        }
        return deque.getLast();
    }

    @Override
    public boolean isEmpty() {
        return deque.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // Walks from newest to oldest, matching the order elements are handed out.
        return deque.descendingIterator();
    }

    @Override
    public boolean offer(final T t) {
        return deque.offerLast(t);
    }

    @Override
    public T peek() {
        return deque.peekLast();
    }

    @Override
    public T poll(final long timeout, final TimeUnit unit) throws InterruptedException {
        return deque.pollLast(timeout, unit);
    }

    @Override
    public void put(final T t) throws InterruptedException {
        deque.putLast(t);
    }

    @Override
    public int remainingCapacity() {
        return deque.remainingCapacity();
    }

    @Override
    public boolean remove(final Object o) {
        return deque.remove(o);
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        return deque.removeAll(c);
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        return deque.retainAll(c);
    }

    @Override
    public int size() {
        // Read under the deque's lock, so the count is consistent with concurrent inserts and
        // takes.
        return deque.size();
    }

    @Override
    public T take() throws InterruptedException {
        // Waits until an element can be taken from the end.
        return deque.takeLast();
    }

    @Override
    public Object[] toArray() {
        // Copied oldest first, the reverse of the iterator's order.
        return deque.toArray();
    }

    @Override
    public int drainTo(final Collection<? super T> c, final int maxElements) {
        return deque.drainTo(c, maxElements);
    }

    @Override
    public boolean offer(final T t, final long timeout, final TimeUnit unit) throws InterruptedException {
        return deque.offerLast(t, timeout, unit);
    }

    @Override
    public T poll() {
        return deque.pollLast();
    }

    @Override
    public T remove() {
        if (deque.isEmpty()) {
            throw new NoSuchElementException("empty stack");
        }
        return deque.pollLast();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        // Oldest first. A too-small array is replaced by a new one of the same component type;
        // an array with room to spare gets null after the last element.
        return deque.toArray(array);
    }
}
