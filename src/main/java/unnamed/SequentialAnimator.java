package unnamed;

import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.animators.GroupAnimator;

/**
 * This animator runs its children one by one
 * 
 */
public class SequentialAnimator extends GroupAnimator {
	/**
	 * Starts at -1 so the first playNext starts child 0.
	 */
	public int mCurrentIndex = -1;
	public Animator mCurrentAnimator;

	public SequentialAnimator(Animator... animators) {
		super(animators);
	}

	/**
	 * Each call resets the index and starts the first child again.
	 */
	@Override
	public void startFrom(int loops) {
		super.startFrom(loops);

		// reset the index
		mCurrentIndex = -1;
		playNext();
	}

	@Override
	public void end() {
		super.end();

		mCurrentAnimator = null;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// playNext returns null only after the last child ends. The group then either ends or
		// restarts through startFrom(0), depending on mLoopsPlayed and mLoopCount.
		if (playNext() == null) {
			mLoopsPlayed++;
			if (mLoopsPlayed > mLoopCount && mLoopCount >= 0) {
				super.end();
				mCurrentAnimator = null;
			} else {
				startFrom(0);
			}
		}
	}

	@Override
	public boolean update(int deltaTime) {
		// The active child advances only while the group's own update returns true.
		if (super.update(deltaTime)) {
			if (mCurrentAnimator != null) {
				mCurrentAnimator.update(deltaTime);
			}
			return true;
		}
		return false;
	}

	/**
	 * Each child gets this as its listener, so the end of one child starts the next.
	 */
	public Animator playNext() {
		if (mCurrentIndex < mNumAnimators - 1) {
			mCurrentAnimator = mAnimators.get(++mCurrentIndex);
			mCurrentAnimator.setTarget(mTarget);
			mCurrentAnimator.setListener(this);
			mCurrentAnimator.start();
		} else {
			mCurrentAnimator = null;
		}

		return mCurrentAnimator;
	}
}
