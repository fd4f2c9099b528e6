package jp.talveren.rpgplus.game.job;

import jp.talveren.rpgplus.util.WorkDoneCallback;

class AvatarJobAnimator$1 implements WorkDoneCallback {
    final AvatarJobAnimator animator;

    AvatarJobAnimator$1(AvatarJobAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onWorkDone() {
        // Marks the target animation done. The job starts only if the player animation has also
        // finished.
        animator.targetAnimationDone = true;
        if (animator.playerAnimationDone && animator.targetAnimationDone) {
            animator.startJobAnimation();
        }
    }
}
