/*
 * Scrolls a vertical view by drag, fling and snap, moving the position through two animators that
 * report back to this object as their listener. startDrag halts any motion and records the start
 * offset. drag follows the finger and builds up a smoothed velocity, and endDrag turns that
 * velocity into a fling with friction against its direction. When the fling ends, the wheel snaps
 * back inside its range if it is not repeating, or, if snapping is on, snaps to an offset chosen
 * by the fling direction.
 */
package unnamed;

import android.view.MotionEvent;

import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.containers.Wheel;

import org.xmlpull.v1.XmlPullParser;

public class FlickWheel extends VerticalFlag implements Wheel, Animator.AnimatorListener {

    public PositionAnimator snapAnimator;
    public FlingAnimator flingAnimator;
    public boolean snapEnabled = false;
    public float lastY = 0;
    public float velocity = 0;
    public boolean stopOnTouch = true;
    /**
     * Holds the last fling velocity; only its sign is read later, to choose the snap direction.
     */
    public float targetPosition;
    public float snapStartY;

    public FlickWheel() {
        super();

        // Starts in repeating mode, so the range checks during a fling and the snap-back at its
        // end stay off until this flag is cleared.
        repeating = true;

        flingAnimator = new FlingAnimator();
        flingAnimator.listener = this;
        addManipulator(flingAnimator);
    }

    /**
     * Starts the fling animator.
     *
     * @param velocity
     * @param acceleration
     * @param offset
     */
    public void startFling(final float velocity, final float acceleration, final int offset) {
        // interrupt the snapper
        if (snapAnimator != null) {
            snapAnimator.running = false;
        }

        // remember the fling direction
        targetPosition = velocity;

        // starting fling
        flingAnimator.velocity = velocity;
        flingAnimator.acceleration = acceleration;
        flingAnimator.offset = offset;
        flingAnimator.elapsed = 0;
        flingAnimator.startAt(0);
    }

    @Override
    public void drag(float _y) {
        final float dy = startScrollY - _y;

        // apply manipulators
        scrollTo(0f, dy);

        // find velocity
        velocity += (_y - lastY) / 16f;
        velocity *= 0.5f;

        lastY = _y;
    }

    public void fling(float velocity, float friction) {
        startFling(velocity, friction, 0);
    }

    @Override
    public float getVelocity() {
        return flingAnimator.velocity;
    }

    /**
     * @param velocity
     *            -- pixels/millisecond
     */
    @Override
    public void spin(float velocity) {
        startFling(velocity, 0, 0);
    }

    @Override
    public void stop() {
        flingAnimator.stop();
    }

    public void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
    }

    /**
     * Override to customize the snap duration
     */
    public int snapDistance(final float distance) {
        // The cast happens before the doubling, so a distance of -10.7 gives 10 * 2 = 20.
        return (int) Math.abs(distance) * 2;
    }

    public void snapTo(float targetY) {
        // The snap animator is created and registered once, then reused by every later snap.
        if (snapAnimator == null) {
            snapAnimator = new PositionAnimator(Interpolator2.INTER_DECELERATE);
            addManipulator(snapAnimator);
            snapAnimator.target = null;
            snapAnimator.listener = this;
        }

        // The start position is saved so onAnimationUpdate can place the wheel at the start plus
        // delta times the animator value.
        snapStartY = scrollPosition.y;

        // duration depends on the distance
        snapAnimator.duration = snapDistance(targetY - scrollPosition.y);

        snapAnimator.startX = 0;
        snapAnimator.startY = scrollPosition.y;
        snapAnimator.delta.x = 0;
        snapAnimator.delta.y = targetY - scrollPosition.y;
        snapAnimator.startAt(0);

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (animator == flingAnimator) {
            // When out of range with repeating off, the wheel snaps back to the nearer end and
            // skips the direction-based snap.
            if (!repeating) {
                // check position
                int roundedY = Math.round(scrollPosition.y);
                if (roundedY < 0) {
                    snapTo(0);
                    return;

                } else if (roundedY >= scrollMax.y) {
                    snapTo(scrollMax.y);
                    return;
                }
            }

            if (snapEnabled) {
                snapTo(scrollPosition.y + snapOffset(targetPosition < 0));
            }
        }
    }

    @Override
    public void onAnimationUpdate(Animator animator, float value) {
        if (animator == flingAnimator) {
            // apply manip
            scrollBy(0, -value);

        } else if (animator == snapAnimator) {
            // apply manip
            scrollTo(0, snapStartY + snapAnimator.delta.y * value);
        }

        if (!repeating && animator == flingAnimator) {
            int roundedY = Math.round(scrollPosition.y);
            // The range is 0 inclusive to scrollMax.y exclusive after rounding, the same test that
            // onAnimationEnd applies.
            if (roundedY < 0 || roundedY >= scrollMax.y) {
                // out of range, end the fling
                flingAnimator.end();
            }
        }
    }

    @Override
    public void startDrag() {
        flingAnimator.stop();

        if (snapAnimator != null) {
            snapAnimator.running = false;
        }

        startScrollY = scrollPosition.y;
        dragging = true;
    }

    @Override
    public void endDrag() {
        touchStartY = -1;
        activePointerId = -1;
        dragging = false;

        // new inertia
        fling(velocity, velocity > 0 ? -0.002f : 0.002f);

        // lastY goes back to 0, so the first drag sample of the next gesture is measured from 0
        // rather than from the touch point.
        lastY = 0;
        velocity = 0;
    }

    @Override
    public void onTouchBegin(MotionEvent event) {
        // A running fling stops on touch only while stopOnTouch is set.
        if (flingAnimator.running && stopOnTouch) {
            flingAnimator.stop();
        }
    }

    @Override
    public void setXMLAttributes(XmlPullParser parser, LayoutContext layoutContext) {
        super.setXMLAttributes(parser, layoutContext);

        String value = parser.getAttributeValue(null, "snapEnabled");
        if (value != null) {
            // Boolean.valueOf returns true only for "true", ignoring case; any other value turns
            // snapping off.
            setSnapEnabled(Boolean.valueOf(value));
        }
    }
}
