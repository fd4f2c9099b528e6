/*
 * Animates a smoke puff that drifts, slows, grows, fades and spins until it becomes nearly
 * transparent, then finishes itself.
 */
package com.lorsarix.crimecity.particles;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.particles.SpriteParticle;

public class SimpleSmokeParticle extends SpriteParticle {
    public SimpleSmokeParticle() {

    }

    public SimpleSmokeParticle(Texture texture) {
        setTexture(texture);
    }

    @Override
    public void reset() {
        // Only alpha, rotation and scale are restored. Velocity and position are left for the
        // caller to set.
        mAlpha = 1f;
        mRotation = 0;
        mScale.x = mScale.y = 1;
    }

    @Override
    public boolean update(int deltaTime) {
        super.update(deltaTime);

        // Alpha falls by 2% per call, so starting at 1 it drops below 0.1 after 114 updates, when
        // scale has grown about 9.6 times.
        if (mAlpha < .1) {
            finish();
        } else {
            // update velocity
            mVelocity.x *= 0.95;
            mVelocity.y *= 0.95;
            // update position, based on velocity
            mPosition.x += mVelocity.x;
            mPosition.y += mVelocity.y;
            // update scale
            mScale.x *= 1.02;
            mScale.y *= 1.02;
            // update alpha
            mAlpha *= 0.98;
            // update rotation
            mRotation += mVelocity.x > 0 ? -5 : 5;

            invalidate();
        }
        return true;
    }
}
