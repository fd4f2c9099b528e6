/*
 * Sets the target's scale linearly from the start scale by time times scaleDelta, then reports
 * each update to the listener.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.lorsarix.pure2D.Manipulatable;

public class ScaleAnimator extends BaseAnimator {

	public float startScaleX = 0, startScaleY = 0;
	public PointF scaleDelta = new PointF();

	/**
	 * Constructor
	 * 
	 */
	public ScaleAnimator(Interpolator interpolator) {
		super(interpolator);
	}


	@Override
	public void onUpdate(float time) {
        final Manipulatable object = target;
		if (object != null) {
			// With start 1 and delta 0.5, time 0.4 gives scale 1.2 and time 1 gives 1.5.
			object.setScale(startScaleX + time * scaleDelta.x, startScaleY + time * scaleDelta.y);
		}

		// The listener is notified even when there is no target.
		if (listener != null) {
			listener.onAnimationUpdate(this, time);
		}
	}
}
