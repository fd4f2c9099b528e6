// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.animation;

import android.graphics.RectF;

import com.lorsarix.pure2D.BaseDisplayObject;

/**
 * A display object that plays frames: a frame counter advanced by the frame rate on each
 * update; updateFrame is told of each new frame.
 */
public class PlayableObject extends BaseDisplayObject {
    public static final int LOOP_NONE = 0;
    public static final int LOOP_REPEAT = 1;

    protected int mNumFrames = 0;
    protected int mCurrentFrame = 0;
    protected int mLoop = LOOP_REPEAT;
    protected int mFps = 0;
    protected boolean mPlaying = false;
    /** An object that is not alive keeps its frame: update does not advance it. */
    protected boolean mAlive = true;
    private int mFrameTime = 0;

    public PlayableObject() {
    }

    public void play() {
        mPlaying = true;
        mFrameTime = 0;
    }

    public void stop() {
        mPlaying = false;
    }

    public void stopAt(final int frame) {
        stop();
        mCurrentFrame = Math.max(0, frame);
        updateFrame(mCurrentFrame);
    }

    public void setAlive(final boolean alive) {
        mAlive = alive;
    }

    public boolean isAlive() {
        return mAlive;
    }

    public void setFps(final int fps) {
        mFps = fps;
    }

    public int getCurrentFrame() {
        return mCurrentFrame;
    }

    @Override
    public boolean update(final int deltaTime) {
        final boolean changed = super.update(deltaTime);
        if (!mAlive || !mPlaying || mNumFrames <= 0) {
            return changed;
        }
        int steps = 1;
        if (mFps > 0) {
            mFrameTime += deltaTime;
            final int frameDuration = 1000 / mFps;
            steps = mFrameTime / frameDuration;
            mFrameTime -= steps * frameDuration;
        }
        if (steps <= 0) {
            return changed;
        }
        int frame = mCurrentFrame + steps;
        if (frame >= mNumFrames) {
            if (mLoop == LOOP_REPEAT) {
                frame %= mNumFrames;
            } else {
                frame = mNumFrames - 1;
                mPlaying = false;
            }
        }
        mCurrentFrame = frame;
        updateFrame(frame);
        invalidate();
        return true;
    }

    /** Told of each frame the object moves to. */
    public void updateFrame(final int frame) {
    }

    /** The bounds of a frame, or null where the object has none. */
    public RectF getFrameRect(final int frame) {
        return null;
    }
}
