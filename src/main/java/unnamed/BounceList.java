/*
 * A bouncing, non-looping list built on FlickWheel whose vertical position may overshoot its
 * range, damped by a fixed ratio, before listeners are notified.
 */
package unnamed;

import com.lorsarix.pure2D.containers.List;

public class BounceList extends FlickWheel implements List {
    public BounceList() {
        super();
        setCapacity(16);
        setBounceEnabled(true);
        setLooping(false);
    }

    @Override
    public void setPositionClamped(float x, float y) {
        // With ratio 0.4, a drag to y = -50 is held at -20.
        float ratio = 0.4f;

        if (y < 0.0f) {
            // dampen scrolling below zero
            y *= ratio;
        } else if (y > scrollMax.y) {
            // dampen scrolling past the maximum
            y = CommonUtils.scaleAndOffset(y, scrollMax.y, ratio, scrollMax.y);
        }

        position.x = x;
        position.y = y;
        notifyPositionChanged();
    }
}
