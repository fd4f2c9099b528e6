/*
 * Runs a ground unit through a frame timeline: fade in, drive forward, pause, fire with recoil,
 * end the attack at frame 84, fade out and finish at 150. attackStart spawns a TankFire child at
 * getFireReg, which subclasses shift per model, and plays the sound. setDirection also moves the
 * sprite origin.
 */
package com.lorsarix.crimecity.particles.units;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapDirection;
import com.lorsarix.crimecity.particles.ParticleAdapter;
import com.lorsarix.crimecity.particles.fire.TankFire;

public class GroundUnit extends Unit {

    public GroundUnit(final String textureKey, // texture
            final CCMapDirection direction // direction
    ) {
        super(textureKey, direction);
        // A 150 by 90 sprite gives a shadow offset of (-10, 6).
        mShadowOffset = new PointF(-mSprite.getSize().x / 15f, mSprite.getSize().y / 15f);

    }

    @Override
    public void setDirection(CCMapDirection direction) {
        super.setDirection(direction);

        // TODO this is hacky!
        if (direction.equals(CCMapDirection.NORTHWEST)) {// TOP
            setOrigin(new PointF(96, 96));
        } else if (direction.equals(CCMapDirection.NORTHEAST)) {// RIGHT
            setOrigin(new PointF(96, 48));
        } else if (direction.equals(CCMapDirection.SOUTHWEST)) {// LEFT
            setOrigin(new PointF(96, 48));
        } else if (direction.equals(CCMapDirection.SOUTHEAST)) {// DOWN
            setOrigin(new PointF(96, 96));
        }
    }

    @Override
    public boolean update(int deltaTime) {
        // set the frame

        float speed = 0;
        if (mFrame < 20) {// starting...
            mAlpha += 0.05f;

        } else if (mFrame == 20) {
            mAlpha = 1;

        } else if (mFrame >= 20 && mFrame < 50) {// travel forward
            speed = 2f;

        } else if (mFrame >= 50 && mFrame < 60) {// standby
            speed = 0;

        } else if (mFrame == 60) { // attack
            attackStart();

        } else if (mFrame >= 60 && mFrame < 63) { // recoil
            // Frame 60 takes the attack branch, so recoil runs on frames 61 and 62 only, -5 in
            // total; twelve frames at 0.625 then add 7.5, a net 2.5 forward.
            speed = -2.5f;

        } else if (mFrame >= 63 && mFrame < 75) { // move forward again
            speed = 0.625f;

        } else if (mFrame >= 75 && mFrame < 130) { // standby

        } else if (mFrame >= 130 && mFrame < 150) { // disappearing...
            mAlpha -= 0.05f;

        } else if (mFrame == 150) {
            finish();
        }

        // Kept outside the chain because frame 84 also matches the standby branch.
        if (mFrame == 84) {
            attackEnd();
        }

        // Applied on every call, so frames that match no speed branch, such as 20 and 60, stand
        // still.
        setSpeed(speed);
        invalidate();

        return super.update(deltaTime);
    }

    @Override
    protected void attackStart() {
        super.attackStart();

        // add fire!
        TankFire fire = new TankFire(ParticleAdapter.TEXTURE_MANAGER.mFireGreyTexture,
                ParticleAdapter.TEXTURE_MANAGER.mSmokeTexture);
        fire.setPosition(getFireReg());
        addChild(fire);
        soundStart();
    }

    @Override
    protected void attackEnd() {
        super.attackEnd();
    }

    /**
     * Unscaled corner of the sprite box: x is 0 facing west and full width facing east; y is full
     * height facing north and 0 facing south.
     */
    protected PointF getFireReg() {
        PointF reg = new PointF();
        reg.x = mDirection.equals(CCMapDirection.NORTHWEST) || mDirection.equals(CCMapDirection.SOUTHWEST)//
                ? 0 : mSprite.getSize().x;
        reg.y = mDirection.equals(CCMapDirection.NORTHWEST) || mDirection.equals(CCMapDirection.NORTHEAST) //
                ? mSprite.getSize().y : 0;

        return reg;
    }
}
