// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.animators;

import java.util.ArrayList;

/**
 * Holds child animators for a subclass that decides how to run them (together, in sequence),
 * and counts the loops it has played.
 */
public abstract class GroupAnimator extends Animator implements Animator.AnimatorListener {
    /** The child animators. */
    public final ArrayList<Animator> mAnimators = new ArrayList<Animator>();
    /** Number of child animators. */
    public int mNumAnimators = 0;
    /** Loops played since start. */
    public int mLoopsPlayed = 0;
    /** Extra loops to play after the first; negative = forever. */
    public int mLoopCount = 0;

    public GroupAnimator(final Animator... animators) {
        for (Animator animator : animators) {
            addAnimator(animator);
        }
    }

    public void addAnimator(final Animator animator) {
        if (animator != null && !mAnimators.contains(animator)) {
            mAnimators.add(animator);
            mNumAnimators++;
        }
    }

    public void setLoopCount(final int loops) {
        mLoopCount = loops;
    }

    @Override
    public void start() {
        mLoopsPlayed = 0;
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        for (int i = 0; i < mNumAnimators; i++) {
            mAnimators.get(i).stop();
        }
    }

    @Override
    public void onAnimationUpdate(final Animator animator, final float value) {
    }
}
