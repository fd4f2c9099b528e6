/*
 * Advances a list of timed actions while playing and reports completion to an optional listener.
 * update adds each frame's delta to the timeline clock and to every unfinished action. Completion
 * is signalled one of two ways. When lifespan is positive, the timeline stops and notifies once
 * its clock reaches lifespan. Otherwise, each finishing action calls onActionCompleted, and the
 * listener fires when the completed count equals the number of added actions.
 */
package com.lorsarix.pure2D.animators;

import com.lorsarix.pure2D.Manipulatable;

import java.util.ArrayList;

public final class Timeline implements Manipulator {
	protected Manipulatable target;
	protected int elapsed = 0;
	protected boolean playing = false;
	/**
	 * actionCount mirrors the list size for the update and reset loops, so actions should only be
	 * added through addAction.
	 */
	protected ArrayList<Action> actions = new ArrayList<Timeline.Action>();
	protected int actionCount = 0;
	/**
	 * Counts actions that have reported finishing. Only reset sets it back to zero.
	 */
	protected int completedCount = 0;
	protected int lifespan = 0;

	protected Listener listener;

	public Timeline(int lifespan, Listener listener) {
		this.lifespan = lifespan;
		this.listener = listener;
	}

	@Override
	public final void setTarget(Manipulatable mainChar) {
		target = mainChar;
	}

	@Override
	public final Manipulatable getTarget() {
		return target;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.lorsarix.pure2D.animators.Manipulator#update(int)
	 */
	@Override
	public final boolean update(final int deltaTime) {
		boolean updated = false;
		if (playing) {
			elapsed += deltaTime;

			Action action;
			for (int i = 0; i < actionCount; i++) {
				action = actions.get(i);
				if (!action.finished) {
					action.update2(deltaTime);
				}
			}

			// check lifespan
			if (lifespan > 0 && elapsed >= lifespan) {
				playing = false;
				if (listener != null) {
					listener.onTimelineComplete(this);
				}
			}

			updated = true;
		}
		return updated;
	}

	/**
	 * Clears per-action progress and the completion count but leaves the timeline clock alone.
	 * play restarts that clock.
	 */
	public final void reset() {
		if (playing) {
			playing = false;
		}

		Action action;
		for (int i = 0; i < actionCount; i++) {
			action = actions.get(i);
			action.finished = false;
			action.started = false;
			action.elapsed = 0;
		}
		completedCount = 0;
	}

	public final void play() {
		if (playing) {
			// stop first
			playing = false;
		}
		elapsed = 0;
		playing = true;
	}

	public final void addAction(Action action) {
		if (actions.add(action)) {
			// Links the action back so its completion reaches this timeline's counter.
			action.timeline = this;
			actionCount++;
		}
	}

	protected final void onActionCompleted() {
		completedCount++;
		// Completion by action count applies only to timelines without a lifespan, so the listener
		// is not told twice.
		if (completedCount == actionCount && lifespan <= 0) {
			if (listener != null) {
				listener.onTimelineComplete(this);
			}
		}
	}

	public abstract static class Action implements Runnable {
		private Timeline timeline;

		public int startDelay = 0;
		public int stepDelay = 0;
		public int duration = 0;

		/** Assigned by Timeline */
		boolean started = false;
		boolean finished = false;

		/** internal uses */
		int elapsed = 0;
		private int activeTime = 0;

		public Action(int startDelay, int stepDelay, int duration) {
			this.startDelay = startDelay;
			this.stepDelay = stepDelay;
			this.duration = duration;
		}

		/**
		 * Example with startDelay 100 and stepDelay 50: a delta of 130 starts the action, leaving
		 * elapsed and activeTime at 30, and runs it once. A further delta of 80 gives elapsed 110,
		 * so it runs twice more and keeps 10.
		 */
		protected final void update2(final int deltaTime) {
			if (finished) {
				return;
			}

			// inc elapsed time
			elapsed += deltaTime;

			if (!started) {
				// check timing
				if (elapsed >= startDelay) {
					started = true;

					// Carries the time past startDelay into the active period instead of dropping
					// it.
					activeTime = elapsed - startDelay;
					elapsed -= startDelay;

					run();
				}
			} else {
				activeTime += deltaTime;
			}

			if (started) {
				// check duration first
				if (duration > 0 && activeTime >= duration) {
					// eleminate the overshoot
					elapsed -= activeTime - duration;

					// completed
					finished = true;
				}

				// check delay
				if (stepDelay > 0 && elapsed >= stepDelay) {
					// divide to find number of times that we need to re-run
					int step = elapsed / stepDelay;
					for (int i = 0; i < step; i++) {
						run();
						elapsed -= stepDelay;
					}
				}

				// report complete
				if (finished) {
					timeline.onActionCompleted();
				}
			}
		}

	}

	public interface Listener {
		public void onTimelineComplete(Timeline timeline);
	}

}
