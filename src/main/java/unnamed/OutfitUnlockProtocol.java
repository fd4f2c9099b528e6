/*
 * Handles the server reply to an outfit unlock for an avatar outfit grid screen. On success the
 * unlocked option id is recorded, the grid is refreshed and the creator's outfit may be reapplied.
 * On error the creator falls back to its current outfit if the failed outfit was pending, and an
 * error dialog is shown.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerOutfitUnlock;
import jp.talveren.rpgplus.data.UnlockOutfitOptionResult;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarOutfitGridActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Handles success or failure of unlocking outfits and adds the new unlock to the
 * GameDataManager's unlocked outfit option ids.
 */
public class OutfitUnlockProtocol implements CommandProtocol {

    public final AvatarOutfitGridActivity activity;

    public OutfitUnlockProtocol(AvatarOutfitGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The reply is cast to UnlockOutfitOptionResult without a check, so the command must
        // return that type; a null unlock leaves all state unchanged.
        UnlockOutfitOptionResult result = (UnlockOutfitOptionResult) response.mReturnValue;
        PlayerOutfitUnlock unlock = result.mPlayerOutfitUnlock;
        if (unlock != null) {
            GameDataManager.INSTANCE.unlockedOutfitIds.add((long) unlock.mOutfitOptionID);
            AvatarOutfitGridActivity.gridAdapterOf(activity).notifyDataSetChanged();
            // Compared by reference: the outfit is set when the grid's pending outfit is the
            // creator's current one and the creator also has a pending outfit, or when it is the
            // creator's pending outfit.
            if (AvatarOutfitGridActivity.pendingOutfitOf(activity) == AvatarOutfitGridActivity.creatorActivityOf(
                            activity).getCurrentOutfit()
                            && AvatarOutfitGridActivity.creatorActivityOf(activity).getPendingOutfit() != null
                            ||
                            AvatarOutfitGridActivity.pendingOutfitOf(activity) == AvatarOutfitGridActivity
                                    .creatorActivityOf(activity).getPendingOutfit()) {

                AvatarOutfitGridActivity.creatorActivityOf(activity).setOutfit(AvatarOutfitGridActivity.pendingOutfitOf(activity), false);
            }

            AvatarOutfitGridActivity.creatorActivityOf(activity).updateTicker.run();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
        if(AvatarOutfitGridActivity.pendingOutfitOf(activity) == AvatarOutfitGridActivity.creatorActivityOf(activity).getPendingOutfit()){
            AvatarOutfitGridActivity.creatorActivityOf(activity).applyCurrentOutfit();
        }
        // A non-empty error code is shown as given; an empty one falls back to the generic server
        // error string.
        if (!"".equals(errorCode)) {
            ErrorDialogs.showDialog(errorCode, activity, null);
        } else {
            ErrorDialogs.showDialog(activity.getString(R.string.generic_server_error), activity, null);
        }
    }
}
