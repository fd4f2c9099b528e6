/*
 * Snowflake particle that sinks slowly toward y 0 and wraps back to y = bounds.height(). Each
 * update it sways sideways along a 5000 ms sine cycle and spins at its own fixed rate. A random
 * starting phase keeps flakes out of step with one another.
 */
package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import android.graphics.Rect;

import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.particles.SpriteParticle;

public class SnowParticle extends SpriteParticle {
    private final static BlendFunc blendFunc = BlendFunc.getScreen();

    private final float rotationSpeed;
    private final Rect bounds;
    private double phase;

    public SnowParticle(Rect bounds, Texture texture) {
        setBlendFunc(blendFunc);
        this.bounds = bounds;
        setPosition(mRandom.nextFloat() * bounds.width(), mRandom.nextFloat() * bounds.height());
        int deltaVelocity = mRandom.nextInt(5);
        // Y velocity falls between -1 and -5.
        mVelocity.y = 0 - 1 - deltaVelocity;
        // Values run from -4 to 5, so flakes spin either way, and about one in ten does not spin.
        rotationSpeed = 5 - mRandom.nextInt(10);
        phase = mRandom.nextInt(5000);
        // The scale lies between 0.3 and about 0.467.
        float size = mRandom.nextFloat() / 6 + 0.3f;
        setScale(size);

        // All three channels share one value, giving a grey-white from 0.9 to 1.0.
        float color = 0.9f + mRandom.nextFloat() * 0.1f;
        mColor = new GLColor(color, color, color, 1.0f);
        setTexture(texture);
    }

    @Override
    public boolean update(int dt) {
        if (mPosition.y < 0) {
            // X spans from left - 50 to right - 1, which reaches 50 px past the left edge.
            mPosition.x = bounds.left - 50 + mRandom.nextInt(bounds.right + 50 - bounds.left);
            mPosition.y = bounds.height();
        }

        int totalPeriodInMS = 5000;

        // sway sideways along a sine wave
        phase = (phase + dt) % totalPeriodInMS;
        double phaseAngle = 2 * Math.PI * (phase / totalPeriodInMS);
        // The result lies between -1 and 1 and is applied as a per-update move that does not scale
        // with dt.
        float speed = (float) Math.sin(phaseAngle);

        move(speed, 0);
        rotate(rotationSpeed);

        return super.update(dt);
    }
}
