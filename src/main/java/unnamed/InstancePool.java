package unnamed;

import java.util.ArrayList;

/**
 * A bounded pool of reusable instances: acquire() hands back a released instance, or null when
 * none is left; release() keeps an instance for reuse while fewer than the capacity are kept.
 */
public class InstancePool<T> {
    public final int capacity;
    public final ArrayList<T> instances;

    public InstancePool(int capacity) {
        this.capacity = capacity;
        this.instances = new ArrayList<T>(capacity);
    }

    public synchronized T acquire() {
        int count = instances.size();
        return count == 0 ? null : instances.remove(count - 1);
    }

    /**
     * Returns false when the instance was not kept: null, already in the pool, or the pool is full.
     */
    public synchronized boolean release(T instance) {
        if (instance == null || instances.size() >= capacity || instances.contains(instance)) {
            return false;
        }
        instances.add(instance);
        return true;
    }
}
