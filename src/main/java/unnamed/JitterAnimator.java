/*
 * Moves a target along a straight line set by start and velocity, and overlays a jitter offset
 * that changes in fixed-length steps of elapsed time. Even steps pick a fresh random jitter and
 * ease out to it from zero, and odd steps reverse it and ease back, so each pair of steps is an
 * out-and-back wobble. The previous offset is removed on each update, so jitter never accumulates.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class JitterAnimator extends BaseAnimator {
    public float startX = 0.0f;
    public float startY = 0.0f;
    public PointF velocity = new PointF();
    public int stepFrames;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float prevOffsetX = 0.0f;
    public float prevOffsetY = 0.0f;
    public float stepElapsed = 0.0f;
    /**
     * -1 never matches a computed step, so the first update always starts a new step.
     */
    public int currentStep = -1;
    public float jitterBaseX;
    public float jitterMaxX;
    public float jitterX = 0.0f;
    public float jitterBaseY;
    public float jitterMaxY;
    public float jitterY = 0.0f;

    public JitterAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    public void start(int delay) {
        super.start(delay);
        // Resetting these makes each restart begin a new step from a zero offset.
        this.currentStep = -1;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.prevOffsetX = 0.0f;
        this.prevOffsetY = 0.0f;
    }

    @Override
    public void updateManipulatable(float timePercent) {
        if (this.target != null) {
            float toRemoveX = this.offsetX;
            float toRemoveY = this.offsetY;
            // Jitter runs only when stepFrames is positive and below duration. Otherwise the
            // offsets keep their last values, which are zero after start.
            if (!(this.stepFrames <= 0 || this.stepFrames >= this.duration)) {
                // stepFrames 100 at elapsed time 250 gives step 2, an even step.
                int nextStep = (int) Math.floor(this.elapsedTime / this.stepFrames);
                if (nextStep != this.currentStep) {
                    this.currentStep = nextStep;
                    // At the end of an even step the offset equals the jitter, so starting from it
                    // and adding the negated jitter brings the offset back to zero.
                    if (this.currentStep % 2 == 1) {
                        this.prevOffsetX = this.offsetX;
                        this.prevOffsetY = this.offsetY;
                        this.jitterX = -this.jitterX;
                        this.jitterY = -this.jitterY;
                    } else {
                        this.prevOffsetX = 0.0f;
                        this.prevOffsetY = 0.0f;
                        this.jitterX = CommonUtils.scaleAndOffset(this.jitterMaxX, this.jitterBaseX, (float) Math.random(), this.jitterBaseX);
                        this.jitterY = CommonUtils.scaleAndOffset(this.jitterMaxY, this.jitterBaseY, (float) Math.random(), this.jitterBaseY);
                    }
                    this.stepElapsed = 0.0f;
                } else {
                    this.stepElapsed += (float) this.lastDeltaTime;
                }
                // Clamped to 1 so a long frame cannot overshoot the step's target.
                float progress = Math.min(1.0f, this.stepElapsed / ((float) this.stepFrames));
                if (this.interpolator != null) {
                    progress = this.interpolator.getInterpolation(progress);
                }
                this.offsetX = this.prevOffsetX + (this.jitterX * progress);
                this.offsetY = this.prevOffsetY + (this.jitterY * progress);
            }
            // toRemove holds the offset from before this update. move adds only the change in path
            // position plus the change in offset, while setPosition recomputes from start, so
            // neither branch stacks old offsets.
            if (this.accumulating) {
                this.target.move(((((timePercent - this.lastValue) * this.velocity.x) - toRemoveX) + this.offsetX), ((((timePercent - this.lastValue) * this.velocity.y) - toRemoveY) + this.offsetY));
            } else {
                this.target.setPosition((this.startX + (this.velocity.x * timePercent)) + this.offsetX, (this.startY + (this.velocity.y * timePercent)) + this.offsetY);
            }
        }
        if (this.listener != null) {
            this.listener.onAnimationUpdate(this, timePercent);
        }
    }
}
