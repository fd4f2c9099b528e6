/*
 * Runs its child animators together and replays them as a set. It makes itself every child's
 * listener and counts their end callbacks. Once all children have ended it restarts every child,
 * until the loop limit is reached. While its own update reports it is running, it passes the same
 * elapsed time to each child.
 */
package unnamed;

import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.animators.GroupAnimator;

public class LoopingGroupAnimator extends GroupAnimator {

    /**
     * Counts child end callbacks in the current round; startAnimators resets it to zero on every
     * restart.
     */
    public int finishedCount = 0;

    public LoopingGroupAnimator(Animator... animators) {
        super(animators);
    }

    @Override
    public void startFrom(int start) {
        super.startFrom(start);
        startAnimators();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Waits until finishedCount reaches mNumAnimators, then restarts all children while the
        // incremented mLoopsPlayed stays at or below mLoopCount, or always when mLoopCount is
        // negative; otherwise ends.
        if (++finishedCount == mNumAnimators) {
            if (++mLoopsPlayed <= mLoopCount || mLoopCount < 0) {
                startAnimators();
            } else {
                end();
            }
        }
    }

    @Override
    public boolean update(int elapsedTime) {
        if (super.update(elapsedTime)) {
            for (int i = 0; i < mNumAnimators; i++) {
                mAnimators.get(i).update(elapsedTime);
            }
            return true;
        }
        return false;
    }

    public void startAnimators() {
        finishedCount = 0;
        for (int i = 0; i < mNumAnimators; i++) {
            Animator an = mAnimators.get(i);
            an.setListener(this);
            an.setTarget(mTarget);
            an.start();
        }
    }
}
