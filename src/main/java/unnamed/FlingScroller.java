/*
 * The constructor fixes device-dependent scales from screen density and scroll friction. Static
 * blocks build the viscous-fluid normalization and two 101-sample spline tables. startFling stores
 * the bounds, start, end, duration and distance in shared public fields; while an earlier fling is
 * unfinished, it first reads the previous start and end to blend in the old velocity.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * <p>Computes the end point, distance and duration of a fling from its start
 * position and velocity, clamped to the given bounds.</p>
 */
public class FlingScroller {
	/**
	 * Mode set while a fling is in progress.
	 */
	final public static int MODE_FLING = 1;

	// Current state of the Scroller
	public int mode;
	/**
	 * True when the app targets Honeycomb or later; only then does startFling add an unfinished
	 * fling's velocity.
	 */
	public final boolean supportsVelocityAdjust;

	public int startX;
	public int startY;
	/**
	 * Clamped end point; the next startFling reads it with startX/startY to get the old direction.
	 */
	public int finalX;
	public int finalY;

	public int minX;
	public int maxX;
	public int minY;
	public int maxY;

	public int currentX;
	public int currentY;
	public float rawVelocityX;
	public float rawVelocityY;
	/**
	 * Returned by getCurrentVelocity while mode is MODE_FLING.
	 */
	public float finalVelocity;
	
	public float currentVelocity;
	// Scroll-mode (mode 0) state: distance to travel on each axis and 1 / duration.
	public int deltaX;
	public int deltaY;
	public float durationReciprocal;
	public long startTime;
	/**
	 * Dots per inch, computed as density × 160.
	 */
	public final float physicalScale;
	public float friction;
	public float deceleration;
	/**
	 * Total fling length in pixels; since velocity is a non-negative magnitude, the signum factor
	 * is 0 or 1.
	 */
	public int distance;
	/**
	 * Fling length in milliseconds.
	 */
	public int duration;
	public float flingFactor;
	public boolean finished;
	public final Interpolator interpolator;
	public final float physicalFactor;
	
	/**
	 *  Factor scaled to physical units to give the fling distance coefficient.
	 */
	private final static float FLING_MODE_FACTOR = 0.84f;

	public FlingScroller(Context context) {
		supportsVelocityAdjust = context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB;
		friction = ViewConfiguration.getScrollFriction();
		finished = true;
		interpolator = null;
		
		// For density 2.0 this is 320, so scaleToPhysical(x) = 320 × 386.0878 × x ≈ 123548 × x.
		final float dpi = context.getResources().getDisplayMetrics().density * 160.0f;
		physicalScale = dpi;
		deceleration = scaleToPhysical(ViewConfiguration.getScrollFriction());
		physicalFactor = scaleToPhysical(FLING_MODE_FACTOR);
	}
	
	public static float VISCOUS_NORMALIZE;
	public static float VISCOUS_SCALE;
	
	/**
	 * Below 1 after scaling, the curve is a − (1 − e^−a); from 1 upward it comes from
	 * scaleAndOffset on exp(1 − a). The result is multiplied by VISCOUS_NORMALIZE.
	 */
	public static float viscousFluid(float x) {
		float a = x * VISCOUS_SCALE;
		a = a < 1.0f
				? a - (1.0f - (float)Math.exp(-a))
				: CommonUtils.scaleAndOffset(1.0f, (float)Math.exp((1.0f - a)), 0.632120558828558f, 0.367879441171442f);
		return a * VISCOUS_NORMALIZE;
	}
	
	static
	{
		VISCOUS_SCALE = 8.0F;
		VISCOUS_NORMALIZE = 1.0f;
		// VISCOUS_NORMALIZE must be 1 while viscousFluid(1) runs, or the default 0 would zero the
		// result. Dividing then makes viscousFluid(1) equal 1.
		VISCOUS_NORMALIZE = 1.0f / viscousFluid(1.0f);
	}

	private final static double SPLINE_RATIO;
	private final static float INFLECTION;
	public static float DECELERATION_RATE;
	public final static float[] SPLINE_POSITION;
	public final static float[] SPLINE_TIME;
	static {
		// For each i, SPLINE_POSITION[i] is the cubic with control values 0.5 and 1, taken where
		// the P1/P2 cubic equals i/100. SPLINE_TIME[i] swaps the two roles.
		SPLINE_POSITION = new float[101]; 
		SPLINE_TIME = new float[101]; 
		SPLINE_RATIO = 1e-05;
		INFLECTION = 0.35f;
		final float P1 = 0.175f;
		final float P2 = 0.35000002f;
		// the lower search bounds carry over from one sample to the next
		float x_min = 0.0f;
		// Carrying the bounds forward works because both cubics rise on [0, 1], so each target's
		// solution lies above the previous one.
		float y_min = 0.0f;
		{
			int i = 0;
			while (i < 100) {
				float alpha = (float)i / 100.0F;
				float x_max = 1.0f;
				float x, tx, coef;
				// Bisection halves the bracket until the cubic is within 1e-5 of alpha, keeping
				// the half that still contains it.
				for (;;) {
					x = x_min + (x_max - x_min) / 2.0f;
					// coef = 3x(1−x) factors the Bernstein terms, so tx = 3x(1−x)²·P1 +
					// 3x²(1−x)·P2 + x³.
					coef = 3.0f * x * (1.0f - x);
					tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
					if (Math.abs(tx - alpha) < SPLINE_RATIO) {
						break;
					}
					if (tx > alpha) {
						x_max = x;
					} else {
						x_min = x;
					}
				}
				SPLINE_POSITION[i] = coef * ((1.0f - x) * 0.5f + x) + x * x * x;

				float y_max = 1.0f;
				float y, dy;
				for (;;) {
					y = y_min + (y_max - y_min) / 2.0f;
					coef = 3.0f * y * (1.0f - y);
					dy = coef * ((1.0f - y) * 0.5f + y) + y * y * y;
					if (Math.abs(dy - alpha) < SPLINE_RATIO) {
						break;
					}
					if (dy > alpha) {
						y_max = y;
					} else {
						y_min = y;
					}
				}
				SPLINE_TIME[i] = coef * ((1.0f - y) * P1 + y * P2) + y * y * y;
				i++;
			}
		}
		// The loop stops at i = 99, so both tables end with a fixed sample of 1.
		SPLINE_TIME[100] = 1.0F;
		SPLINE_POSITION[100] = 1.0F;
		// ln 0.78 / ln 0.9 ≈ 2.358, so startFling divides by ≈ 1.358 and uses the exponent 2.358 /
		// 1.358 ≈ 1.736.
		DECELERATION_RATE = (float)(Math.log(0.78) / Math.log(0.9));
	}

	public void startFling(int startFlingX, int startFlingY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		// If the old fling had zero length, hyp is 0 and the direction is NaN. The sign tests then
		// fail, and nothing is added.
		if (supportsVelocityAdjust && !finished) {
			float oldVel = getCurrentVelocity();
	
			float dx = finalX - startX;
			float dy = finalY - startY;
			float hyp = (float)Math.sqrt(dx * dx + dy * dy);
	
			float ndx = dx / hyp;
			float ndy = dy / hyp;
	
			float oldVelX = ndx * oldVel;
			float oldVelY = ndy * oldVel;
			if (Math.signum((float)velocityX) == Math.signum(oldVelX) &&
					Math.signum((float)velocityY) == Math.signum(oldVelY)) {
				// E.g. old speed 1000 along (0.6, 0.8) and new (300, 400) add up to (900, 1200);
				// opposite or zero signs leave the new velocity unchanged.
				velocityX = (int)((float) velocityX + oldVelX);
				velocityY = (int)((float) velocityY + oldVelY);
			}
		}
	
		mode = MODE_FLING;
		finished = false;
	
		// The squares are int products, so a component beyond ±46340 exceeds int range before the
		// square root.
		float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
	
		currentVelocity = velocity;
	
		// With L = splineFlingDistanceLog(velocity), the duration is 1000·exp(L/1.358) ms; L = 0
		// gives 1000 ms, and zero velocity gives L = −∞ and a duration of 0.
		duration = (int) (1000.0 * Math.exp(splineFlingDistanceLog(velocity) / (DECELERATION_RATE - 1.0)));
		startTime = AnimationUtils.currentAnimationTimeMillis();
		startX = startFlingX;
		startY = startFlingY;

		// A zero velocity would divide by zero, so both coefficients fall back to 1; totalDistance
		// is then 0, so the end equals the start.
		float coeffX = (velocity == 0 ? 1.0f : (float)velocityX / velocity);
		float coeffY = (velocity == 0 ? 1.0f : (float)velocityY / velocity);
	
		// With the exponent ≈ 1.736, doubling the velocity multiplies the distance by about
		// 2^1.736 ≈ 3.33.
		double totalDistance = Math.exp(splineFlingDistanceLog(velocity) *(DECELERATION_RATE / (DECELERATION_RATE - 1.0))) * (friction * physicalFactor);
	
		distance = (int) (totalDistance * Math.signum(velocity));
	
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	
		// The end point is rounded, then min then max, so if minX > maxX the result is minX.
		finalX = startFlingX + (int) Math.round(totalDistance * coeffX);
		finalX = Math.min(finalX, this.maxX);
		finalX = Math.max(finalX, this.minX);
		finalY = (int) Math.round(totalDistance * coeffY) + startFlingY;
		finalY = Math.min(finalY, this.maxY);
		finalY = Math.max(finalY, this.minY);
	}
	
	/**
	 * Natural log of |velocity|·INFLECTION divided by friction·physicalFactor; both the duration
	 * and the distance formulas use it.
	 */
	public final double splineFlingDistanceLog(float velocity) {
		return Math.log((Math.abs(velocity) * INFLECTION) / (friction * physicalFactor));
	}
	
	/**
	 * E.g. with physicalScale 320, scaleToPhysical(0.84) ≈ 103780.
	 */
	public final float scaleToPhysical(float size) {
		return physicalScale * 386.0878f * size;
	}

	/**
	 * Outside fling mode, subtracts deceleration × elapsed ms / 2000 from currentVelocity.
	 */
	public float getCurrentVelocity() {
		return mode == MODE_FLING ? finalVelocity
				: currentVelocity - deceleration * (int) (AnimationUtils.currentAnimationTimeMillis() - startTime) / 2000f;
	}
}
