/*
 * When the work completes, tells the owning MapCharacter to wander with false; the
 * AvatarWalkAnimator argument is not kept.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class WorkDoneFlagCallback implements WorkDoneCallback {
    public final MapCharacter owner;

    public WorkDoneFlagCallback(AvatarWalkAnimator animator, MapCharacter owner) {
        this.owner = owner;
    }

    @Override
    public void onWorkDone() {
        owner.wander(false);
    }
}
