/*
 * Runs a ship through a frame timeline: fade in, sail forward, stop, fire at frame 60, end the
 * attack at 84, fade out and finish at 150. Sizes that depend on the sprite (shadow offset, origin
 * and fire point) are multiplied by mSpriteScale, which subclasses set in their constructors.
 * attackStart spawns a TankFire child at getFireReg and plays the unit's sound.
 */
package com.lorsarix.crimecity.particles.units;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapDirection;
import com.lorsarix.crimecity.particles.ParticleAdapter;
import com.lorsarix.crimecity.particles.fire.TankFire;

public class SeaUnit extends Unit {

    public SeaUnit(final String textureKey, // texture
            final CCMapDirection direction // direction
    ) {
        super(textureKey, direction);
    }

    @Override
    protected void setSpriteScale(float value) {
        super.setSpriteScale(value);
        // Recomputed here because the offset depends on the scale; a 150-wide sprite at scale 2
        // gives an x offset of -20.
        mShadowOffset = new PointF(-mSprite.getSize().x * mSpriteScale / 15, mSprite.getSize().y * mSpriteScale / 15);

    }

    @Override
    public void setDirection(CCMapDirection direction) {
        super.setDirection(direction);

        // Reads mSpriteScale at call time, so the origin follows a later scale change only if
        // setDirection runs again; at scale 2 it is (192, 144).
        setOrigin(new PointF(96 * mSpriteScale, 72 * mSpriteScale)); // TODO this is hacky!
    }

    @Override
    public boolean update(int deltaTime) {
        // set the frame

        if (mFrame < 20) {// starting...
            mAlpha += 0.05f;

        } else if (mFrame == 20) {
            mAlpha = 1;

        } else if (mFrame >= 20 && mFrame < 50) {// travel forward
            // Speed is set only in these two branches; this method leaves it untouched on other
            // frames.
            setSpeed(2);

        } else if (mFrame >= 50 && mFrame < 60) {// standby
            setSpeed(0);

        } else if (mFrame == 60) { // attack
            attackStart();

        } else if (mFrame >= 75 && mFrame < 130) { // standby

        } else if (mFrame >= 130 && mFrame < 150) { // disappearing...
            mAlpha -= 0.05f;

        } else if (mFrame == 150) {
            finish();
        }

        if (mFrame == 84) {
            attackEnd();
        }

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

    @Override
    protected void soundStart() {
        super.soundStart();
    }

    /**
     * Corner of the scaled sprite box, chosen by facing in the same way as the ground unit's fire
     * point.
     */
    protected PointF getFireReg() {
        PointF reg = new PointF();
        reg.x = mDirection.equals(CCMapDirection.NORTHWEST) || mDirection.equals(CCMapDirection.SOUTHWEST)//
                ? 0 : mSprite.getSize().x * mSpriteScale;
        reg.y = mDirection.equals(CCMapDirection.NORTHWEST) || mDirection.equals(CCMapDirection.NORTHEAST) //
                ? mSprite.getSize().y * mSpriteScale : 0;

        return reg;
    }
}
