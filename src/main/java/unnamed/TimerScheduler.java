/*
 * Runs tasks repeatedly on a daemon Timer and posts each run to a Handler. A concurrent map holds
 * one pending timer task per Runnable, so a task can be cancelled or replaced later. schedule uses
 * its delay both as the first delay and as the period. runOnUiThread runs the runnable inline when
 * the current ExecutionCtxt is in UI mode, and posts it to the handler otherwise.
 */
package unnamed;

import android.os.Handler;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.common.ExecutionCtxt;

public class TimerScheduler extends BaseScheduler {
    public final Handler handler;
    public final Timer timer;
    /**
     * Keyed by the Runnable as given, so cancelTask needs the same instance or an equal one.
     */
    public final Map<Runnable, HandlerTimerTask> pendingTasks;

    public TimerScheduler(Handler handler) {
        this.handler = handler;
        // By setting 'isDaemon' to true, the application won't hang (waiting for this timer to terminate) upon exit
        this.timer = new Timer(true);
        this.pendingTasks = new ConcurrentHashMap<>();
    }

    public void cancelTask(Runnable task) {
        // For a Runnable with no entry this does nothing.
        HandlerTimerTask removed = this.pendingTasks.remove(task);
        if (removed != null) {
            removed.cancel();
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (ExecutionCtxt.getCurrent().getMode() == ExecutionCtxt.ExecutionMode.UI) {
            runnable.run();
        } else {
            this.handler.post(runnable);
        }
    }

    public void schedule(Runnable task, long delay, TimeUnit unit) {
        TimerTask timerTask = new HandlerTimerTask(task, this.handler);
        // For 2 seconds, the task first runs after 2000 ms and then every 2000 ms. A delay of 0
        // makes scheduleAtFixedRate throw IllegalArgumentException after the entry is already in
        // the map.
        final long delayAndPeriodMillis = TimeUnit.MILLISECONDS.convert(delay, unit);

        // Scheduling the same runnable again replaces its entry and cancels the previous timer
        // task.
        HandlerTimerTask previous = this.pendingTasks.put(task, (HandlerTimerTask) timerTask);
        // Replacing an entry cancels the old timer task so it does not keep firing alongside the
        // new one.
        if (previous != null) {
            previous.cancel();
        }

        // The task execution will be scheduled for REPEATED execution in Handler provided during construction
        this.timer.scheduleAtFixedRate(timerTask, delayAndPeriodMillis, delayAndPeriodMillis);
    }

    public static class HandlerTimerTask extends TimerTask {
        /**
         * Volatile because cancel may be called from another thread while run reads the flag on
         * the timer thread.
         */
        public volatile boolean cancelled;
        public final Runnable runnable;
        public final Handler handler;
        public final ExecutionCtxt executionCtxt;

        public HandlerTimerTask(final Runnable runnable, final Handler handler) {
            this.runnable = runnable;
            this.handler = handler;
            // With executionCtxt fixed to null, run either posts to the handler or, when the
            // handler is null, runs the runnable inline on the timer thread.
            this.executionCtxt = null;
        }

        @Override
        public boolean cancel() {
            this.cancelled = true;
            return super.cancel();
        }

        @Override
        public void run() {
            // A cancelled task returns without posting its runnable.
            if (this.cancelled) {
                // Clean up
                super.cancel();
                return;
            }
            if (this.handler != null) {
                // The runnable runs on the handler's looper thread, so a slow runnable does not
                // hold up the timer thread.
                this.handler.post(this.runnable);
            } else {
                if (this.executionCtxt != null) {
                    if (this.executionCtxt.isActive()) {
                        this.executionCtxt.runWithin(this.runnable);
                    } else {
                        cancel();
                    }
                } else {
                    this.runnable.run();
                }
            }
        }
    }
}
