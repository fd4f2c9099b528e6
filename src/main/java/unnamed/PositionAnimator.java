/*
 * Moves its target along delta by interpolated progress, then notifies the listener. In relative
 * mode only the change since lastValue is applied; otherwise the target is placed at start +
 * progress × delta.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class PositionAnimator extends InterpolatedAnimator {

    public float startX = 0.0f, startY = 0.0f;
    public PointF delta = new PointF();
    
    public PositionAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    public void onUpdate(float progress) {
        if (this.target != null) {
            if (this.relative) {
                // E.g. delta (100, 0), lastValue 0.25 and progress 0.5 move the target 25 along x.
                this.target.move((progress - lastValue) * delta.x, (progress - lastValue) * delta.y);
            } else {
                this.target.setPosition(startX + progress * delta.x, startY + progress * delta.y);
            }
        }

        if (this.listener != null) {
            this.listener.onAnimationUpdate(this, progress);
        }  
    }
}
