/*
 * Runs one tick of a stepped animation that is posted to a handler. Each run advances a
 * RangeAnimator's step counter, recomputes its current value from the start value and delta, and
 * notifies the listener. It then either reposts itself or finishes at the last step. The first
 * tick that finds the animator not running sets it running and reports start instead of a step,
 * and the final tick reports end.
 */
package unnamed;

import android.view.animation.Interpolator;

import jp.talveren.rpgplus.common.ui.animation.Animator;

public class AnimatorRunnable implements Runnable {
    public final Animator animator;

    public AnimatorRunnable(Animator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        // Once stepCount has reached progress the tick returns at once, so a post that arrives
        // after the end changes nothing.
        boolean canStep = animator.stepCount < animator.progress;

        if (!canStep) {
            return;
        }

        // Advance one step and interpolate the current value from the start value over the range
        RangeAnimator steppedAnimator = (RangeAnimator) animator;
        steppedAnimator.stepCount++;
        // The fraction divides by progress - 1. With progress 5, step 1 gives 0.25, step 4 already
        // gives 1.0 and step 5 gives 1.25, which the end branch below overwrites with endValue.
        float fraction = (float) steppedAnimator.stepCount / (steppedAnimator.progress - 1);
        Interpolator interpolator = steppedAnimator.interpolator;
        if (interpolator == null) {
            steppedAnimator.lastValue = steppedAnimator.delta * fraction + steppedAnimator.startValue;
        } else {
            steppedAnimator.lastValue = interpolator.getInterpolation(fraction) * steppedAnimator.delta + steppedAnimator.startValue;
        }
        int thisStep = ((RangeAnimator) animator).stepCount;

        if (!animator.running) {
            animator.running = true;
            if (animator.listener != null) {
                animator.listener.onAnimationStart(animator);
            }
        } else if (animator.listener != null) {
            animator.listener.onAnimationStep(animator);
        }

        // Each further step reposts the same stepRunnable, using duration as the delay between
        // ticks.
        if (animator.stepCount < animator.progress) {
            animator.handler.postDelayed(animator.stepRunnable, animator.duration);
        } else {
            RangeAnimator rangeAnimator = (RangeAnimator) animator;
            // Only an active animator has its pending callbacks removed and its running and active
            // flags cleared; the pinning below happens either way.
            if (rangeAnimator.active) {
                rangeAnimator.handler.removeCallbacks(rangeAnimator.stepRunnable);
                rangeAnimator.running = false;
                rangeAnimator.active = false;
            }
            // The last tick pins the step to progress and the value to endValue, replacing the
            // interpolated value.
            rangeAnimator.stepCount = rangeAnimator.progress;
            rangeAnimator.lastValue = ((RangeAnimator) animator).endValue;
            if (animator.listener != null) {
                animator.listener.onAnimationEnd(animator);
            }
        }
    }
}
