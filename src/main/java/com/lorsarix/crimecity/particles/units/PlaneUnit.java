/*
 * Air unit that spawns offset from its target and flies at speed 10, set once in the constructor.
 * It plays its sound on frame 0, fades in, ends the attack at frame 50 and finishes at 150. The
 * facing is random, and setTarget uses it to choose the start point.
 */
package com.lorsarix.crimecity.particles.units;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapDirection;

public class PlaneUnit extends AirUnit {

    public PlaneUnit(final String textureKey) {
        super(textureKey, sRandom.nextBoolean() ? CCMapDirection.SOUTHWEST : CCMapDirection.SOUTHEAST);
        setSpeed(10);
    }

    @Override
    public void setTarget(PointF target) {
        super.setTarget(target);
        if (mDirection.equals(CCMapDirection.SOUTHEAST)) {
            // SOUTHEAST starts 500 left of the target, any other facing 300 right; both start 450
            // further along y.
            setPosition(target.x - 500, target.y + 450);
        } else {
            setPosition(target.x + 300, target.y + 450);
        }
    }

    @Override
    public boolean update(int deltaTime) {
        if (mFrame == 0) {
            soundStart();

        } else if (mFrame < 20) {// starting...
            // Frame 0 takes the sound branch, so the fade adds 0.05 on frames 1 to 19 only, and
            // frame 20 snaps alpha to 1.
            mAlpha += 0.05f;

        } else if (mFrame == 20) {
            mAlpha = 1;

        } else if (mFrame == 50) {
            attackEnd();

        } else if (mFrame >= 130 && mFrame < 150) { // disappearing...
            mAlpha -= 0.05f;
        } else if (mFrame == 150) {
            finish();
        }

        invalidate();

        return super.update(deltaTime);
    }

    @Override
    protected void attackEnd() {
        super.attackEnd();
    }

    @Override
    protected void soundStart() {
        super.soundStart();
    }

}
