/*
 * Black explosion smoke that darkens whatever is behind it, then by life stage drifts, slows its
 * growth, fades and shrinks until hidden before deferring to the base update.
 */
package com.lorsarix.crimecity.particles.explosions;

import javax.microedition.khronos.opengles.GL10;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class BlackExplosionSmokeParticle extends ExplosionParticle {
    /**
     * Source colour is weighted by zero, so the texture only dims the destination in proportion to
     * its alpha.
     */
    private final static BlendFunc BLEND_FUNC = new BlendFunc(GL10.GL_ZERO,
            GL10.GL_ONE_MINUS_SRC_ALPHA);

    public BlackExplosionSmokeParticle(Texture texture) {
        super(texture);
        setBlendFunc(BLEND_FUNC);
    }

    @Override
    public boolean update(int timestamp) {
        if (mLifeStage == 0) {
            mVelocity.x -= 0.03;
            mVelocity.y += 0.03;

        } else if (mLifeStage == 1) {
            mVelocity.x += 0.03;
            mVelocity.y += 0.03;

            mDeltaScale.x *= 0.85;
            mDeltaScale.y *= 0.85;

        } else if (mLifeStage == 2) {
            if (mScale.x <= 0) {
                mVisible = false;

            } else {
                // From full alpha this takes 25 updates to reach zero.
                mAlpha -= 0.04;

                mVelocity.x += 0.03;
                mVelocity.y += 0.03;

                mDeltaScale.x -= 0.005;
                mDeltaScale.y -= 0.005;
            }
        }

        return super.update(timestamp);
    }
}
