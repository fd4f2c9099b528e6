/*
 * Tests whether a point lies inside a four-corner polygon, and a disabled hotspot reports no hit.
 */
package jp.talveren.rpgplus.game.model.graphics;

import android.graphics.PointF;

public class HotspotQuad {

	private final PointF mPoint1;
	private final PointF mPoint2;
	private final PointF mPoint3;
	private final PointF mPoint4;
	private boolean mEnabled = true;

	public HotspotQuad(PointF point1, PointF point2, PointF point3, PointF point4) {
		mPoint1 = point1;
		mPoint2 = point2;
		mPoint3 = point3;
		mPoint4 = point4;
	}

	/**
	 * Check to see if the given point is inside this hotspot.
	 */
	public boolean isHit(float x, float y) {
		boolean result = false;

		if (mEnabled) {
			float[] cornersX = {mPoint1.x, mPoint2.x, mPoint3.x, mPoint4.x};
		    float[] cornersY = {mPoint1.y, mPoint2.y, mPoint3.y, mPoint4.y};
		    // This is an even-odd ray cast: j trails i, so each pass checks the edge from corner j
		    // to corner i, starting with the closing edge from corner 4 to corner 1.
		    for (int i = 0, j = cornersX.length - 1; i < cornersX.length; j = i++) {
		        // Toggles when the edge straddles y and the crossing lies right of x, so an odd
		        // count means inside; the straddle test also keeps horizontal edges out of the
		        // division.
		        if (((cornersY[i] > y) != (cornersY[j] > y)) &&
		        		(x < ((cornersX[j] - cornersX[i]) * (y-cornersY[i]) / (cornersY[j] - cornersY[i]) + cornersX[i]))) {
		        	result = !result;
		        }
		    }
		}
		return result;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	@Override
	public String toString() {
		return "" + mPoint1.x + "," + mPoint1.y + " "
				+ mPoint2.x + "," +  mPoint2.y + " "
				+ mPoint3.x + "," + mPoint3.y + " "
				+ mPoint4.x + "," + mPoint4.y;
	}
}
