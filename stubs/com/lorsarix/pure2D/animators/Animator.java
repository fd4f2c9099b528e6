// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.animators;

import com.lorsarix.pure2D.Manipulatable;

/**
 * A manipulator that runs over time once started: it counts the elapsed ms on each update and,
 * given a lifespan, ends by itself when that has passed, telling its listener.
 */
public class Animator implements Manipulator {
    /** The target. */
    public Manipulatable mTarget;
    protected AnimatorListener mListener;
    protected boolean mRunning = false;
    protected int mElapsed = 0;
    /** ms after which the animator ends by itself; 0 or less = no limit. */
    protected int mLifespan = 0;

    public Animator() {
    }

    @Override
    public void setTarget(final Manipulatable target) {
        mTarget = target;
    }

    @Override
    public Manipulatable getTarget() {
        return mTarget;
    }

    public void setListener(final AnimatorListener listener) {
        mListener = listener;
    }

    public AnimatorListener getListener() {
        return mListener;
    }

    public void setLifespan(final int lifespan) {
        mLifespan = lifespan;
    }

    public void start() {
        startFrom(0);
    }

    /** Starts with elapsed ms already counted. */
    public void startFrom(final int elapsed) {
        mElapsed = elapsed;
        mRunning = true;
    }

    /** Stops without telling the listener. */
    public void stop() {
        mRunning = false;
    }

    /** Stops and tells the listener that the animation ended. */
    public void end() {
        final boolean wasRunning = mRunning;
        mRunning = false;
        if (wasRunning && mListener != null) {
            mListener.onAnimationEnd(this);
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public boolean update(final int deltaTime) {
        if (!mRunning) {
            return false;
        }
        mElapsed += deltaTime;
        if (mLifespan > 0 && mElapsed >= mLifespan) {
            end();
        }
        return true;
    }

    public interface AnimatorListener {
        void onAnimationEnd(Animator animator);

        void onAnimationUpdate(Animator animator, float value);
    }
}
