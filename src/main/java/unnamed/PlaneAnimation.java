/*
 * Plays a plane flyover as an air unit, timed by frame count. It picks a random southwest or
 * southeast heading and starts offset from its target. It fades in while moving, ends its attack
 * at frame 30, bobs until frame 130, then fades out and finishes at frame 150.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.particles.units.AirUnit;
import jp.talveren.rpgplus.game.particles.units.Unit;

public class PlaneAnimation extends AirUnit {

    public PlaneAnimation(String spriteFile) {
        super(spriteFile, Unit.sRandom.nextBoolean() ? Direction.SOUTHWEST : Direction.SOUTHEAST);
    }

    @Override
    public void setTarget(PointF location) {
        super.setTarget(location);
        if (mDirection.equals(Direction.SOUTHEAST)) {
            // The start offset depends on heading: 600 one way for SOUTHEAST, 400 the other way
            // otherwise, plus 350 on y in both cases.
            setPosition(location.x - 600.0f, location.y + 350.0f);
        } else {
            setPosition(location.x + 400.0f, location.y + 350.0f);
        }
    }

    @Override
    protected void attackEnd() {
        super.attackEnd();
    }

    @Override
    public boolean update(int elapsedMillis) {
        // Fade in
        if (mFrame < 20) {
            // Twenty steps of 0.05 add 1.0 in total; frame 20 then sets alpha to exactly 1.
            this.mAlpha += 0.05f;
        } else if (mFrame == 20) {
            this.mAlpha = 1.0f;
            soundStart();
        }
        if (mFrame < 30) {
            setSpeed(10.0f);
        } else if (mFrame == 30) {
            super.attackEnd();
        } else {
            setSpeed(0.0f);
        }
        // Bob up and down, then fade out and finish
        if (mFrame < 130) {
            // The sine is added to y on every frame, so the offset accumulates: frames 10 to 19
            // each add sin(1), about 0.84.
            PointF pointf = this.position;
            // mFrame / 10 is integer division, so the bob offset only changes every 10 frames.
            pointf.y = (float) (pointf.y + Math.sin(mFrame / 10));
        } else if (mFrame >= 130 && mFrame < 150) {
            this.mAlpha -= 0.05f;
        } else if (mFrame == 150) {
            finish();
        }
        invalidate();
        super.update(elapsedMillis);
        return true;
    }
}
