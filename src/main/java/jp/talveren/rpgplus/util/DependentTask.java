package jp.talveren.rpgplus.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A conditionally executed task.
 */
public class DependentTask {

	private static final String logTag = DependentTask.class.getSimpleName();
	/**
	 * One pool shared by all instances; the task runs on a pool thread, not on the thread that
	 * called fulfill.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private final List<Dependency> dependencies = new ArrayList<Dependency>();
	private final Runnable task;

	public DependentTask(Runnable task) {
		this.task = task;
	}

	/**
	 * Returns a model representing one of the conditions that must be satisfied before the task can be run.
	 */
	public Dependency newDependency() {
		// A dependency added after the others were fulfilled starts unfulfilled, so it holds the
		// task back until it is fulfilled too.
		Dependency dependency = new Dependency(this);
		synchronized (this) {
			dependencies.add(dependency);
			return dependency;
		}
	}

	/**
	 * A condition that must be satisfied before a dependent task can be run.
	 */
	public static class Dependency {

		final DependentTask owner;
		boolean fulfilled;

		Dependency(DependentTask owner) {
			this.owner = owner;
			fulfilled = false;
		}

		/**
		 * Each call that leaves every dependency fulfilled submits the task again, so it can run
		 * more than once. A task with no dependencies never runs, because only fulfill triggers
		 * the check.
		 */
		public void fulfill() {
			synchronized (owner) {
				fulfilled = true;
				owner.runIfReady();
			}
		}

		public void unfulfill() {
			synchronized (owner) {
				fulfilled = false;
			}
		}
	}

	/**
	 * Precondition: {@code Thread.holdsLock(this)}
	 */
	final void runIfReady() {
		// Called only from fulfill, under the owner's lock.
		for (Dependency d : dependencies) {
			if (!d.fulfilled) {
				return;
			}
		}

		executor.execute(task);
	}
}
