/*
 * Helicopter that appears offset from its target on a random southern diagonal. It flies in fast
 * for 30 frames and then hovers with a sine bob. It fades out between frames 130 and 150 and
 * finishes at 150.
 */
package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;

public class HeliUnit extends AirUnit {

	public HeliUnit(String textureKey) {
		// Facing is chosen at random, but only between the two southern diagonals.
		super(textureKey, sRandom.nextBoolean() ? Direction.SOUTHWEST : Direction.SOUTHEAST);
	}

	@Override
	public void setTarget(PointF position) {
		super.setTarget(position);
		if (mDirection.equals(Direction.SOUTHEAST)) {
			// Start point depends on facing. SOUTHEAST starts 600 left of the target, and the
			// other facing starts 400 right. Both start 350 along y.
			setPosition(position.x - 600f, position.y + 350f);
		} else {
			setPosition(position.x + 400f, position.y + 350f);
		}
	}

	@Override
	public boolean update(int diffMillis) {

		if (mFrame < 20) { // fade in
			mAlpha += (1f / 20f);
		} else if (mFrame == 20) { // back to full alpha
			mAlpha = 1.0f;
			// The sound starts at frame 20, once the fade-in completes.
			soundStart();
		}

		// Speed 10 for frames 0–29. Frame 30 keeps whatever speed was last set and calls
		// attackEnd(), and later frames hover at 0.
		if (mFrame < 30) {
			setSpeed(10f);
		} else if (mFrame == 30) {
			attackEnd();
		} else {
			setSpeed(0);
		}

		if (mFrame < 130) {
			// Position is nudged by a sine of the frame each update, so the bobbing adds up over
			// the hover.
			mPosition.y += Math.sin(mFrame / 10);
		} else if (mFrame >= 130 && mFrame < 150) {
			mAlpha -= (1f / 20f);
		} else if (mFrame == 150) {
			finish();
		}

		// Important to refresh the display
		invalidate();

		return super.update(diffMillis);
	}

	@Override
	protected void attackEnd() {
		super.attackEnd();
	}

}
