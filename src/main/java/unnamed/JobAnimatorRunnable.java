package unnamed;

import jp.talveren.rpgplus.game.job.JobAnimator;

/**
 * Advances the job animator's logic by one step each time it runs.
 */
public class JobAnimatorRunnable implements Runnable {

    public final JobAnimator mAnimator;

    public JobAnimatorRunnable(JobAnimator animator) {
        this.mAnimator = animator;
    }

    @Override
    public void run() {
        mAnimator.logic.step();
    }
}
