/*
 * Moves a target's size from startWidth and startHeight by sizeDelta scaled by the value given to
 * applyValue, then passes that value to the listener if one is set.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * A simple size animator.
 */
public class SizeAnimator extends BaseAnimator {
    public float startWidth = 0;
    public float startHeight = 0;

    public PointF sizeDelta = new PointF();

    public SizeAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    public void applyValue(float value) {
        // update target
        if (target != null) {
            // At value 0.5, with a start of 100 by 40 and a delta of (20, -10), the size becomes
            // 110 by 35.
            target.setSize(
                startWidth + sizeDelta.x * value,
                startHeight + sizeDelta.y * value
            );
        }

        // notify
        if (listener != null) {
            listener.onAnimationUpdate(this, value);
        }
    }
}
