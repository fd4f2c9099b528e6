// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.particles;

import android.graphics.PointF;

import com.lorsarix.pure2D.shapes.Sprite;

import java.util.Random;

/** A sprite that moves by its velocity on every update until it is finished. */
public class SpriteParticle extends Sprite implements Particle {
    protected static final Random mRandom = new Random();
    protected final PointF mVelocity = new PointF();
    protected ParticleEmitter mEmitter;
    protected Listener mParticleListener;
    protected boolean mFinished = false;

    public SpriteParticle() {
    }

    public void setVelocity(final PointF velocity) {
        mVelocity.set(velocity.x, velocity.y);
    }

    public PointF getVelocity() {
        return mVelocity;
    }

    @Override
    public boolean update(final int deltaTime) {
        if (mFinished) {
            return false;
        }
        if (mVelocity.x != 0f || mVelocity.y != 0f) {
            move(mVelocity.x, mVelocity.y);
        }
        super.update(deltaTime);
        return true;
    }

    @Override
    public void setEmitter(final ParticleEmitter emitter) {
        mEmitter = emitter;
    }

    @Override
    public ParticleEmitter getEmitter() {
        return mEmitter;
    }

    @Override
    public void setParticleListener(final Listener listener) {
        mParticleListener = listener;
    }

    @Override
    public Listener getParticleListener() {
        return mParticleListener;
    }

    /** Ends the cycle: the emitter (or, without one, the parent) lets the particle go. */
    @Override
    public void finish() {
        mFinished = true;
        if (mEmitter != null) {
            mEmitter.onParticleFinish(this);
        } else {
            removeFromParent();
        }
        if (mParticleListener != null) {
            mParticleListener.onParticleFinish(this);
        }
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset(final Object... params) {
        mEmitter = null;
        mParticleListener = null;
        mFinished = false;
        mVelocity.set(0f, 0f);
    }
}
