/*
 * Closes the avatar creator once its work-done callback fires: the saving dialog is cancelled only
 * while the owner's activity is not already finishing, and the activity is then finished in either
 * case.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;

public class AvatarCreatorFinisher implements WorkDoneCallback {
    public final AvatarCreatorCommandHandler owner;

    public AvatarCreatorFinisher(AvatarCreatorCommandHandler avatarCreatorCommandHandler) {
        owner = avatarCreatorCommandHandler;
    }

    @Override
    public void onWorkDone() {
        if (!owner.activity.isFinishing()) {
            AvatarCreatorActivity.savingDialogOf(owner.activity).cancel();
        }
        owner.activity.finish();
    }
}
