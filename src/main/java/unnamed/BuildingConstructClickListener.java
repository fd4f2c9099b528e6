/*
 * Handles a click that finishes a building at once for gold. It compares the popup's gold cost
 * with the player's gold; if the player is short, it shows a need-more-gold dialog with both
 * amounts. If the player can afford it, it either opens a purchase confirmation dialog, or it
 * shows a wait dialog and builds a synchronous construct_instantly Command on buildings.buildings.
 * That Command carries the building id and gold as params and reports to the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Used for clicking 'construct_instantly' button on buildings.
 *
 */
public class BuildingConstructClickListener implements View.OnClickListener {

    public final Activity mActivity;
    public final CommandProtocol mCallback;
    public final CantConstructPopup mPopup;

    public BuildingConstructClickListener(CantConstructPopup popup, CommandProtocol callback, Activity activity) {
        mPopup = popup;
        mCallback = callback;
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        int gold_cost = mPopup.calculateGoldCost();
        long savedGold = playerState.getGold();
        if (savedGold >= gold_cost) {
            // The preference defaults to true, so confirmation is asked for unless the player has
            // turned it off.
            boolean shouldShowConfirm = GameServices.getUpdateManager().preferences.getBoolean("purchasePopUpToggle", true);
            int gold = mPopup.calculateGoldCost();
            int buildingId = CantConstructPopup.getBuildingInfo(mPopup).buildingInstance.playerBuilding.mId;
            if (shouldShowConfirm) {
                new PurchaseConfirmDialog(mPopup.getContext(), gold, buildingId, "construct_instantly", mCallback).show();
            } else {
                WaitDialog.show(mPopup.getContext());
                final ArrayList<Object> params = Command.makeParams(buildingId, gold);
                final String debugString = CommonUtils.concatInt("", gold);
                new Command(new WeakReference<Context>(mPopup.getContext()), "construct_instantly", "buildings.buildings", params, Command.SYNCHRONOUS, debugString, mCallback);
            }
        } else {
            new NeedMoreGoldDialog(mActivity, mPopup.calculateGoldCost(), playerState.getGold()).show();
        }
    }
}
