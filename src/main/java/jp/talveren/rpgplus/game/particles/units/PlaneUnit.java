package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;

public class PlaneUnit extends AirUnit {

	public PlaneUnit(String textureKey) {
		super(textureKey, sRandom.nextBoolean() ? Direction.SOUTHWEST : Direction.SOUTHEAST);
		// Set once here; update never changes the speed.
		setSpeed(10.0f);
	}

	/**
	 * Plane-specific requirements:
	 * - adjusting the spawn position for the direction we're heading
	 */
	@Override
	public void setTarget(PointF position) {
		super.setTarget(position);
		// Start point: 500 back in x for SE or 300 ahead otherwise, plus 450 in y.
		if (mDirection.equals(Direction.SOUTHEAST)) {
			setPosition(position.x - 500f, position.y + 450f);
		} else {
			setPosition(position.x + 300f, position.y + 450f);
		}
	}

	@Override
	public boolean update(int diffMillis) {
		// Frame 0 takes the sound branch, so alpha rises on only 19 frames (0.95 from 0) before
		// being snapped to 1.0 at frame 20.
		if (mFrame == 0) {
			soundStart();
		} else if (mFrame < 20) { // fade in
			mAlpha += (1f / 20f);
		} else if (mFrame == 20) { // back to full alpha
			mAlpha = 1.0f;
		} else if (mFrame == 50) {
			// No attackStart in this timeline; only attackEnd at 50.
			attackEnd();
		} else if (mFrame >= 130 && mFrame < 150) {
			mAlpha -= (1f / 20f);
		} else if (mFrame == 150) {
			finish();
		}

		// Important to refresh the display
		invalidate();

		return super.update(diffMillis);
	}
}
