/*
 * Restarts the inherited step animation over a new range. It cancels any run in progress and
 * stores the start, end and delta fields before posting the first step.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.Animator;

public class RangeAnimator extends Animator {
    public float delta = 0.0f;
    public float endValue = 0.0f;
    public float lastValue = 0.0f;
    public float startValue = 0.0f;

    public void animateBetween(float start, float end) {
        if (isRunning()) {
            cancel();
        }
        this.startValue = start;
        this.delta = this.endValue - this.startValue;
        if (isRunning()) {
            cancel();
        }
        this.endValue = end;
        // Only this delta, taken after endValue is set, remains. Start 2 and end 10 give 8.
        this.delta = this.endValue - this.startValue;
        if (this.active) {
            cancel();
        }
        // The step count is reset and the first step is posted after frameCount milliseconds.
        this.stepCount = 0;
        this.active = true;
        this.handler.postDelayed(this.stepRunnable, this.frameCount);
    }
}
