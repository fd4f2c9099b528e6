/*
 * Latches a hit flag once a touch rectangle intersects the fixed bounds, and attemptHit never
 * clears it again.
 */
package jp.talveren.rpgplus.game.ui.widget;

import android.graphics.Rect;

public class SimpleHitToggleView {

	public Boolean isHit;
	private final Rect mBounds;

	public SimpleHitToggleView(Rect bounds) {
		mBounds = bounds;
		isHit = false;
	}

	public void attemptHit(Rect touchBounds) {
		if (!isHit && Rect.intersects(touchBounds, mBounds)) {
			isHit = true;
		}
	}

}
