package unnamed;

import jp.talveren.rpgplus.game.job.JobAnimator;

/**
 * Tells the job animator's logic that its animation has completed.
 */
public class JobAnimatorRunnable implements Runnable {

    public final JobAnimator mAnimator;

    public JobAnimatorRunnable(JobAnimator animator) {
        this.mAnimator = animator;
    }

    @Override
    public void run() {
        mAnimator.logic.onAnimationComplete();
    }
}
