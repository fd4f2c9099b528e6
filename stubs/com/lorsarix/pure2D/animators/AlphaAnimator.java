// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.animators;

import android.view.animation.Interpolator;

/** Tweens the target's alpha from one value to another over a duration. */
public class AlphaAnimator extends Animator {
    protected final Interpolator mInterpolator;
    protected float mFrom = 0f;
    protected float mTo = 1f;
    protected int mDuration = 0;

    /** interpolator may be null (linear). */
    public AlphaAnimator(final Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setValues(final float from, final float to) {
        mFrom = from;
        mTo = to;
    }

    public void setDuration(final int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    @Override
    public void startFrom(final int elapsed) {
        super.startFrom(elapsed);
        apply();
    }

    @Override
    public boolean update(final int deltaTime) {
        if (!mRunning) {
            return false;
        }
        mElapsed += deltaTime;
        apply();
        if (mElapsed >= mDuration || (mLifespan > 0 && mElapsed >= mLifespan)) {
            end();
        }
        return true;
    }

    private void apply() {
        float t = mDuration <= 0 ? 1f : Math.min(1f, (float) mElapsed / mDuration);
        if (mInterpolator != null) {
            t = mInterpolator.getInterpolation(t);
        }
        final float value = mFrom + (mTo - mFrom) * t;
        if (mTarget != null) {
            mTarget.setAlpha(value);
        }
        if (mListener != null) {
            mListener.onAnimationUpdate(this, value);
        }
    }
}
