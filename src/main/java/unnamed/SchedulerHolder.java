/*
 * Holds an Rx scheduler bound to the main looper; the constructor first calls init on
 * CacheHolder's cache. instance starts as an empty shared slot.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;

public final class SchedulerHolder {
    public final static AtomicReference<SchedulerHolder> instance = new AtomicReference();
    public final Scheduler mainThreadScheduler;

    public SchedulerHolder() {
        CacheHolder.instance.getCache().init();
        this.mainThreadScheduler = new LooperScheduler(Looper.getMainLooper());
    }
}
