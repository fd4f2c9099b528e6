/*
 * Runs Runnables repeatedly on a daemon Timer at a fixed rate, optionally passing a Handler to
 * each task, and posts one-off work to that Handler. Repeating tasks sit in a map keyed by their
 * Runnable, so cancel can find and stop them later.
 */
package jp.talveren.rpgplus.services.time;

import android.os.Handler;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.common.ExecutionCtxt.ExecutionMode;
import jp.talveren.rpgplus.services.lifecycle.GameLifecycleStub;

import unnamed.RepeatingTask;

/**
 * Runs tasks repeatedly, delayed, or on the UI thread.
 */
public class Scheduler extends GameLifecycleStub {

	private final Handler handler;
	private final Timer timer;
	private final Map<Runnable, RepeatingTask> tasks;

	public Scheduler(Handler handler) {
		this.handler = handler;

		// true makes the timer thread a daemon, so it does not keep the process alive.
		this.timer = new Timer(true);
		this.tasks = new ConcurrentHashMap<Runnable, RepeatingTask>();
	}

	private void schedule(final Runnable q, final Handler handler, final long duration, final TimeUnit unit) {
		final RepeatingTask task = new RepeatingTask(q, handler);

		// The period is also the first delay: repeat(r, 2, SECONDS) gives d = 2000, so the first
		// run is after 2000 ms and then every 2000 ms; durations under 1 ms truncate to 0, which
		// scheduleAtFixedRate rejects.
		final long d = TimeUnit.MILLISECONDS.convert(duration, unit);
		// Keyed by runnable. Scheduling the same runnable again replaces the entry and cancels
		// the earlier task.
		final RepeatingTask previous = this.tasks.put(q, task);
		if (previous != null) {
			previous.cancel();
		}
		this.timer.scheduleAtFixedRate(task, d, d);
	}

	public void cancel(Runnable q) {
		// Unknown runnables are ignored; removal also lets a later schedule start fresh.
		final RepeatingTask task = this.tasks.remove(q);
		if (task != null) {
			task.cancel();
		}
	}

	public void repeat(Runnable r, long duration, TimeUnit units) {
		this.schedule(r, null, duration, units);
	}

	public void repeatInCtxt(Runnable q, ExecutionCtxt ctxt, long duration, TimeUnit unit) {
		// Not implemented.
	}

	public void repeatInUI(Runnable q, long duration, TimeUnit unit) {
		this.schedule(q, this.handler, duration, unit);
	}

	public void runInUI(Runnable q) {
		// Already in the UI context, so run synchronously instead of queuing.
		if (ExecutionCtxt.getCurrent().getMode() == ExecutionMode.UI) {
			q.run();
		} else {
			this.handler.post(q);
		}
	}

	public void runInUI(Runnable q, long delay, TimeUnit units) {
		// Always posts, even from the UI thread; these tasks are not tracked, so cancel does not
		// reach them.
		this.handler.postDelayed(q, TimeUnit.MILLISECONDS.convert(delay, units));
	}
}
