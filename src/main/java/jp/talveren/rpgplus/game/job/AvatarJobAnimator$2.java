package jp.talveren.rpgplus.game.job;

import jp.talveren.rpgplus.util.WorkDoneCallback;

class AvatarJobAnimator$2 implements WorkDoneCallback {
    final AvatarJobAnimator animator;

    AvatarJobAnimator$2(AvatarJobAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onWorkDone() {
        // Marks the player animation done. The job starts only if the target animation has also
        // finished.
        animator.playerAnimationDone = true;
        if (animator.playerAnimationDone && animator.targetAnimationDone) {
            animator.startJobAnimation();
        }
    }
}
