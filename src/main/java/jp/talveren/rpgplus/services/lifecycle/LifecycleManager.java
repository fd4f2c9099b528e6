/*
 * Fans every game lifecycle callback out to each registered GameLifecycle, so the whole group can
 * be driven as one lifecycle. Each callback walks the list in its iteration order on the calling
 * thread. A lease tracker built with this manager hands out opaque lease objects through
 * acquireLease.
 */
package jp.talveren.rpgplus.services.lifecycle;

import java.util.List;

import jp.talveren.rpgplus.common.callbacks.GameLifecycle;
import jp.talveren.rpgplus.util.SafeConcurrentList;

import unnamed.LifecycleLeaseTracker;

public class LifecycleManager implements GameLifecycle {
    private final List<GameLifecycle> lifecycles = new SafeConcurrentList<GameLifecycle>();
    private final LifecycleLeaseTracker leaseTracker = new LifecycleLeaseTracker(this, null);
    
    /**
     * No duplicate check here, so whether a resource added twice gets each callback twice depends
     * on the list.
     */
    public void add(GameLifecycle resource) {
        this.lifecycles.add(resource);
    }
    
    /**
     * The returned object's meaning belongs to the lease tracker; callers only hold it.
     */
    public Object acquireLease() {
        return this.leaseTracker.acquire();
    }
    
    public void remove(GameLifecycle resource) {
        this.lifecycles.remove(resource);
    }
    
    @Override
    public void onRestart() {
        for (GameLifecycle lifecycle : this.lifecycles) {
            lifecycle.onRestart();
        }
        
    }
    
    @Override
    public void onStart() {
        for (GameLifecycle lifecycle : this.lifecycles) {
            lifecycle.onStart();
        }
    }
    
    @Override
    public void onStop() {
        for (GameLifecycle lifecycle : this.lifecycles) {
            lifecycle.onStop();
        }
    }
    
    @Override
    public void onExit() {
        for (GameLifecycle lifecycle : this.lifecycles) {
            lifecycle.onExit();
        }
    }

	@Override
	public void onTravelStart() {
		for (GameLifecycle lifecycle : this.lifecycles) {
			lifecycle.onTravelStart();
		}
	}

	@Override
	public void onTravelEnd() {
		for (GameLifecycle lifecycle : this.lifecycles) {
			lifecycle.onTravelEnd();
		}
	}

}
