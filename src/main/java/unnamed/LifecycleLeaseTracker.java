package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import jp.talveren.rpgplus.services.lifecycle.LifecycleManager;

/**
 * Hands out leases on a LifecycleManager's resources and counts those not yet released, so the
 * owner can tell whether anything still holds the game's resources.
 */
public class LifecycleLeaseTracker {
    public final LifecycleManager manager;
    public final AtomicInteger activeLeases = new AtomicInteger();

    /**
     * @param manager the manager whose resources the leases cover
     * @param unused  not read; callers pass null
     */
    public LifecycleLeaseTracker(LifecycleManager manager, Object unused) {
        this.manager = manager;
    }

    /**
     * @return a new lease, counted until its release() is called
     */
    public Lease acquire() {
        activeLeases.incrementAndGet();
        return new Lease();
    }

    public boolean hasActiveLeases() {
        return activeLeases.get() > 0;
    }

    public class Lease {
        private boolean released;

        /**
         * Ends the lease; releasing it again has no effect.
         */
        public synchronized void release() {
            if (!released) {
                released = true;
                activeLeases.decrementAndGet();
            }
        }
    }
}
