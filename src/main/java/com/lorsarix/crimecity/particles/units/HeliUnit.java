/*
 * Air unit that spawns offset from its target, flies in for 30 frames, hovers with a small y bob,
 * then fades out and finishes at frame 150. The constructor picks the facing at random, and
 * setTarget uses that facing to choose the start point.
 */
package com.lorsarix.crimecity.particles.units;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapDirection;

public class HeliUnit extends AirUnit {

    public HeliUnit(final String textureKey) {
        super(textureKey, sRandom.nextBoolean() ? CCMapDirection.SOUTHWEST : CCMapDirection.SOUTHEAST);
    }

    @Override
    public void setTarget(PointF target) {
        super.setTarget(target);
        if (mDirection.equals(CCMapDirection.SOUTHEAST)) {
            // Facing SOUTHEAST starts 600 left of the target, any other facing 400 right; both
            // start 350 further along y.
            setPosition(target.x - 600, target.y + 350);
        } else {
            setPosition(target.x + 400, target.y + 350);
        }
    }

    @Override
    public boolean update(int deltaTime) {
        // set the frame
        if (mFrame < 20) {// starting...
            mAlpha += 0.05f;

        } else if (mFrame == 20) {
            mAlpha = 1;
            soundStart();

        }

        if (mFrame < 30) {
            setSpeed(10);
        } else if (mFrame == 30) {
            // Frame 30 ends the attack without setting speed; from frame 31 on, speed is 0.
            attackEnd();
        } else {
            setSpeed(0);
        }

        if (mFrame < 130) {
            // hover bobbing
            mPosition.y += Math.sin(mFrame / 10);
        } else if (mFrame >= 130 && mFrame < 150) { // disappearing...
            mAlpha -= 0.05f;
        } else if (mFrame == 150) {
            finish();
        }

        invalidate();

        return super.update(deltaTime);
    }

    @Override
    protected void soundStart() {
        super.soundStart();
    }

    @Override
    protected void attackEnd() {
        super.attackEnd();
    }

}
