/*
 * Base explosion particle: reset randomises offset, drift, spin and growth, and each update
 * applies those rates and advances a frame count through start, slow and fade stages, finishing
 * after 65 to 75 frames.
 */
package jp.talveren.rpgplus.game.particles.explosions;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.particles.SpriteParticle;

public class ExplosionParticle extends SpriteParticle {
    private final static int SIZE = 16;

    protected PointF mDeltaScale = new PointF();
    protected float mDeltaRotation;
    protected int mLifeStage; // 0:start, 1:slow, 2:fade, 3:finished
    protected int mTotalFrames;

    protected int mFrame;

    public ExplosionParticle(Texture texture) {
        setTexture(texture);
        reset();
    }

    @Override
    public void reset(Object... params) {
        super.reset(params);

        setSize(SIZE, SIZE);
        mAlpha = 1;
        // nextInt(7) - 3 gives an offset of -3 to 3; the velocity and spin below use nextInt(5) -
        // 2 for -2 to 2.
        mPosition.x = mRandom.nextInt(7) - 3;
        mPosition.y = mRandom.nextInt(7) - 3;
        mRotation = 0;
        mScale.y = mScale.x = 1;
        mVisible = true;
        mVelocity.x = mRandom.nextInt(5) - 2;
        mVelocity.y = mRandom.nextInt(5) - 2;
        mDeltaRotation = mRandom.nextInt(5) - 2;
        mDeltaScale.x = mDeltaScale.y = mRandom.nextFloat();

        mFrame = 0;
        mLifeStage = 0;
        mTotalFrames = 65 + mRandom.nextInt(11);
    }

    @Override
    public boolean update(int timestamp) {
        mRotation += mDeltaRotation;
        mScale.x += mDeltaScale.x;
        mScale.y += mDeltaScale.y;
        mPosition.x += mVelocity.x;
        mPosition.y += mVelocity.y;

        invalidate();

        // Throttled mode counts two frames per update, so stage 1 starts after 3 updates instead
        // of 6.
        mFrame += ParticleAdapter.FRAME_THROTTLE ? 2 : 1;
        // Each stage is entered once its frame is reached or passed, so any step enters every stage.
        if (mLifeStage == 0 && mFrame >= 6) {
            mLifeStage = 1;

        } else if (mLifeStage == 1 && mFrame >= 16) {
            mLifeStage = 2;
            // Growth is zeroed so that fade-stage shrinking starts from a standstill.
            mDeltaScale.y = mDeltaScale.x = 0;

        } else if (mFrame >= mTotalFrames) {
            mLifeStage = 3;
            finish();
        }

        // Returns true in every case, including the step that calls finish.
        return true;
    }
}
