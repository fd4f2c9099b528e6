/*
 * Fire particle of an explosion, drawn with ParticleAdapter's BF_ADD blend, that keeps its
 * start-up growth in stage 0, damps it in stage 1 and shrinks until hidden in stage 2.
 */
package com.lorsarix.crimecity.particles.explosions;

import com.lorsarix.crimecity.particles.ParticleAdapter;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class ExplosionFireParticle extends ExplosionParticle {

    public ExplosionFireParticle(Texture texture) {
        super(texture);
        
        setBlendFunc(ParticleAdapter.BF_ADD);
    }

    @Override
    public boolean update(int timestamp) {
        if (mLifeStage == 0) {
            
            // stand by
            
        } else if (mLifeStage == 1) {

            // Growth shrinks by 35% per update, e.g. 0.5, then 0.325, then about 0.211.
            mDeltaScale.x *= 0.65;
            mDeltaScale.y *= 0.65;

        } else if (mLifeStage == 2) {
            if (mScale.x <= 0) {
                mVisible = false;

            } else {
                mDeltaScale.x -= 0.07;
                mDeltaScale.y -= 0.07;
            }
        }

        return super.update(timestamp);
    }
}
