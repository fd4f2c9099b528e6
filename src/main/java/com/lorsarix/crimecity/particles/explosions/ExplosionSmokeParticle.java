/*
 * Explosion smoke drawn with alpha blending that, by life stage, nudges its velocity, damps then
 * reverses its growth and fades out, before deferring to the base update.
 */
package com.lorsarix.crimecity.particles.explosions;

import javax.microedition.khronos.opengles.GL10;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class ExplosionSmokeParticle extends ExplosionParticle {
    /**
     * The source color is weighted by source alpha and the destination by one minus source alpha.
     */
    private final static BlendFunc BLEND_FUNC = new BlendFunc(GL10.GL_SRC_ALPHA,
            GL10.GL_ONE_MINUS_SRC_ALPHA);

    public ExplosionSmokeParticle(Texture texture) {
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

            // Growth decays geometrically, e.g. 0.6 becomes 0.51 then about 0.43.
            mDeltaScale.x *= 0.85;
            mDeltaScale.y *= 0.85;
            
        } else if (mLifeStage == 2) {
            if (mScale.x <= 0) {
                mVisible = false;
                
            } else {
                // At 0.08 per update alpha falls from 1 to below zero in about 13 updates.
                mAlpha -= 0.08;
                
                mVelocity.x += 0.03;
                mVelocity.y += 0.03;
                
                // Growth turns negative and keeps falling, so shrinking speeds up with each
                // update.
                mDeltaScale.x -= 0.005;
                mDeltaScale.y -= 0.005;
            }
        }

        return super.update(timestamp);
    }
}
