/*
 * Rain drop particle that starts at a random point inside the bounds and moves toward y 0 at a
 * random speed. Once it passes below y 0 it reappears at y = bounds.height() at a random x. It
 * uses screen blending and a bluish tint.
 */
package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import android.graphics.Rect;

import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.particles.SpriteParticle;

public class RainParticle extends SpriteParticle {
    private final static BlendFunc blendFunc = BlendFunc.getScreen();
    private final Rect bounds;

    public RainParticle(Rect bounds, Texture texture) {
        this.bounds = bounds;
        setBlendFunc(blendFunc);

        setPosition(mRandom.nextFloat() * bounds.width(), mRandom.nextFloat() * bounds.height());

        // each drop falls with a slightly different speed
        int deltaVelocity = mRandom.nextInt(10);
        // Y velocity falls between -20 and -29, since nextInt(10) yields 0 to 9.
        mVelocity.y = 0 - 20 - deltaVelocity;
        // The scale lies between 0.1 and just under 0.6.
        setScale(mRandom.nextFloat() / 2 + 0.1f);
        // Red and green share one value from 0.3 to 0.6, and blue is 0.9 to 1.0.
        float color = 0.3f + mRandom.nextFloat() * 0.3f;
        mColor = new GLColor(color, color, 0.9f + mRandom.nextFloat() * 0.1f, 1.0f);
        setTexture(texture);
    }

    @Override
    public boolean update(int dt) {
        if (mPosition.y < 0) {
            // The bounds width must be positive, or nextInt throws.
            mPosition.x = bounds.left + mRandom.nextInt(bounds.right - bounds.left);
            mPosition.y = bounds.height();
        }

        return super.update(dt);
    }
}
