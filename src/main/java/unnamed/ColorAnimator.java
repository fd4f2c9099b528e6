/*
 * Blends the color linearly from startColor by percent times colorDelta as the animator advances.
 * It pushes the blended color onto the target and then reports the progress to any listener.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.uni.UniObject;

public class ColorAnimator extends BaseAnimator {

    public Color2 startColor = new Color2(1, 1, 1, 1);
    public Color2 endColor = new Color2(1, 1, 1, 1);
    public Color2 currentColor = new Color2(1, 1, 1, 1);
    /**
     * onProgress reads colorDelta, not endColor, so colorDelta must hold the full change. With
     * start red 0.2, delta red 0.6 and percent 0.5, red becomes 0.5.
     */
    public Color2 colorDelta = new Color2(0, 0, 0, 0);

    public ColorAnimator(final Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    public void onProgress(final float percent) {
        currentColor.set(
                startColor.red + percent * colorDelta.red,
                startColor.green + percent * colorDelta.green,
                startColor.blue + percent * colorDelta.blue,
                startColor.alpha + percent * colorDelta.alpha);

        Manipulatable target = this.target;
        // Only DisplayObject and UniObject targets receive the color. Any other Manipulatable is
        // left unchanged, but the listener is still notified.
        if (target instanceof DisplayObject) {
            ((DisplayObject) target).setColor(currentColor);
        } else if (target instanceof UniObject) {
            ((UniObject) target).setColor(currentColor);
        }

        Animator.AnimatorListener listener = this.listener;
        if (listener != null) {
            listener.onAnimationUpdate(this, percent);
            return;
        }
    }
}
