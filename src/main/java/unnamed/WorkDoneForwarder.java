/*
 * On completion marks the owner's animation ended, then calls finishAnimation only when the owner
 * is also walking.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class WorkDoneForwarder implements WorkDoneCallback {
    public final AvatarWalkAnimator owner;
    public WorkDoneForwarder(AvatarWalkAnimator owner) {
	this.owner = owner;
    }
    @Override
    public void onWorkDone() {
	AvatarWalkAnimator.setAnimationEnded(this.owner, true);
	if (AvatarWalkAnimator.isAnimationEnded(this.owner)) {
	    if (AvatarWalkAnimator.isWalking(this.owner)) {
		this.owner.finishAnimation();
	    }
	}
    }
}
