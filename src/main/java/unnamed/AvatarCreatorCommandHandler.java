/*
 * Command callback for the avatar creator. An error shows a dialog and cancels the saving dialog.
 * Success stores the chosen outfit and starts the map avatar's animation with it, passing this
 * handler to an AvatarCreatorFinisher as the finishing callback.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class AvatarCreatorCommandHandler implements CommandProtocol {
    public final AvatarCreatorActivity activity;

    public AvatarCreatorCommandHandler(AvatarCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String error, String url) {
        // The dialog is skipped when the activity is finishing or the message is empty; the saving
        // dialog is cancelled in every case.
        if (!activity.isFinishing() && !"".equals(error)) {
            ErrorDialogs.showDialog(error, activity, null);
        }
        AvatarCreatorActivity.savingDialogOf(activity).cancel();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The same current outfit is stored as loginCallback and then passed to setAnimation.
        GameDataManager.INSTANCE.loginCallback = AvatarCreatorActivity.currentOutfitOf(activity);
        GameHolder.instance.map.mAvatar.setAnimation(AvatarCreatorActivity.currentOutfitOf(activity), true, false, true,
                new AvatarCreatorFinisher(this));
    }
}
