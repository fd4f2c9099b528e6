/*
 * Maps each animated value to a rotation of its target, startRotation plus value times
 * rotationSpeed in degrees, and when radius is nonzero also to a point on a circle around centerX,
 * centerY at that angle. With d set, rotate and move get differences; otherwise rotation and
 * position are set absolutely. b.onAnimationUpdate is then called if b is non-null.
 */
package unnamed;

import android.view.animation.Interpolator;

public class OrbitAnimator extends Ba {
	public static final int PIVOT_CLEAR = -9999;	
	
	
	public float startRotation = 0;
	public float initialValue = 0;
	public float rotationSpeed = 0;
	public float centerX = PIVOT_CLEAR;
	public float centerY = PIVOT_CLEAR;
	public float lastX = 0;
	public float lastY = 0;
	public float radius = 0;
	
	public OrbitAnimator(Interpolator interpolator) {
		super(interpolator);
	}
	
	@Override
	public void startFrom(int delay) {
	    super.startFrom(delay);
	    
	    // The relative moves restart from 0, so the first move is x and y themselves.
	    lastY = 0;
	    lastX = 0;
	}

	@Override
	public void reset(Object... params) {
		i = false;
		mTarget = null;
		b = null;
		
		centerX = centerY = PIVOT_CLEAR;
		radius = 0;
	}


	@Override
	public void a(float value) {
		if (mTarget != null) {
			// rotate
			if (d) {
				mTarget.rotate((value - n) * rotationSpeed);
			} else {
				mTarget.setRotation(startRotation + value * rotationSpeed);
			}

			// orbit?
			if (radius != 0) {
				// degrees to radians
				float rotation = (startRotation + value * rotationSpeed) * 0.017453292F;
				// Example: startRotation 0, value 0.5, rotationSpeed 180 gives 90 degrees, about
				// 1.5708 radians, so x is centerX and y is centerY plus radius.
				float x = centerX + radius * (float) Math.cos(rotation);
				float y = centerY + radius * (float) Math.sin(rotation);
				if (d) {
				    mTarget.move(x - lastX, y - lastY);	
                    lastX = x;
                    lastY = y;
				} else {
                    mTarget.setPosition(x, y);   
				}
			}
		}

		// dispatch
		if (b != null) {
			b.onAnimationUpdate(this, value);
		}
	}
}
