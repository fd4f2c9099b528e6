/*
 * Marks the avatar as walking when work completes, and finishes the animation at once if it has
 * already ended; otherwise only the flag is set.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class FinishWorkCallback implements WorkDoneCallback {
    public final AvatarWalkAnimator owner;

    public FinishWorkCallback(AvatarWalkAnimator avatarWalkAnimator) {
        this.owner = avatarWalkAnimator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWorkDone() {
        AvatarWalkAnimator.setWalking(this.owner, true);
        if (AvatarWalkAnimator.isAnimationEnded(this.owner)) {
            if (AvatarWalkAnimator.isWalking(this.owner)) {
                this.owner.finishAnimation();
            }
        }
    }
}
