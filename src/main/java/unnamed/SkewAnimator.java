package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.lorsarix.pure2D.DisplayObject;

public class SkewAnimator extends BaseAnimator {
    public float skewX = 0f;
    public float skewY = 0f;
    public PointF skewRate = new PointF();

    public SkewAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    /**
     * Skews the target by the start skew plus the rate scaled by the factor, then notifies the listener.
     */
    @Override
    public void onUpdate(float factor) {
        // A target that is not a DisplayObject is not skewed, but the listener is still told. With
        // skewX 0, rate x 10 and factor 0.5, the skew x is 5.
        if (this.target instanceof DisplayObject) {
            ((DisplayObject) this.target).setSkew(skewX + (skewRate.x * factor), skewY + (skewRate.y * factor));
        }

        if (this.listener != null) {
            this.listener.onAnimationUpdate(this, factor);
        }
    }
}
