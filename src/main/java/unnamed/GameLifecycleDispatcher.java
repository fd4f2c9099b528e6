/*
 * Fans each GameLifecycle callback it receives out to every observer in its lifecycles list, in
 * that list's iteration order. An activity can use it to broadcast start, stop, restart, exit and
 * travel events to many listeners through one object. Observers register by adding themselves to
 * the public list. The dispatcher does not filter or reorder the events it relays.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.common.callbacks.GameLifecycle;

/**
 * Activities that need to broadcast their lifecycle changes should use
 * this class to pass those messages to all observers.
 */
public class GameLifecycleDispatcher implements GameLifecycle {
    /**
     * Observers are added to this public list directly; each dispatch method walks it once per
     * event.
     */
    public final List<GameLifecycle> lifecycles = new CallbackList<>();

    public GameLifecycleDispatcher() {
        new ExitWatcherThread();
    }

    /**
     * Calls onExit once the watched reference has been enqueued.
     */
    private class ExitWatcherThread extends Thread {
        public volatile ReferenceQueue<Object> queue;
        public volatile WeakReference<Object> watchedRef;

        /**
         * Blocks on queue.remove() until a reference is enqueued, then dispatches onExit to all
         * observers only when that reference is the watched one; an interrupt ends the wait
         * without any dispatch.
         */
        @Override
        public void run() {
            try {
                Object ref = queue.remove();
                if (ref == watchedRef) {
                    onExit();
                }
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    @Override
    public void onStart() {
        for (GameLifecycle lifecycle : lifecycles) {
            lifecycle.onStart();
        }
    }

    @Override
    public void onStop() {
        for (GameLifecycle lifecycle : lifecycles) {
            lifecycle.onStop();
        }
    }

    @Override
    public void onRestart() {
        for (GameLifecycle lifecycle : lifecycles) {
            lifecycle.onRestart();
        }
    }

    @Override
    public void onExit() {
        for (GameLifecycle lifecycle : lifecycles) {
            lifecycle.onExit();
        }
    }

    @Override
    public void onTravelStart() {
        for (GameLifecycle lifecycle : lifecycles) {
            lifecycle.onTravelStart();
        }
    }

    @Override
    public void onTravelEnd() {
        for (GameLifecycle lifecycle : lifecycles) {
            lifecycle.onTravelEnd();
        }
    }
}
