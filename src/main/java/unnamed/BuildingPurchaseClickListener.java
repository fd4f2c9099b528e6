/*
 * Click handler for building cards that runs a chain of purchase checks against the shared player
 * state, map and building data, reaching the activity through a weak reference. Level, clan size
 * and time-window checks come first and fail without any popup. Then the area cap, the ownership
 * limit and the construction state each pick a popup. Finally the gold or money cost decides
 * between a shortage dialog and returning the purchase as the activity result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.ExpansionRequirement;
import jp.talveren.rpgplus.data.databaserow.Building;

/**
 * Checks whether the clicked building can be purchased. If it can't, the matching popup is
 * shown. If it can, the purchase is handed back as the activity result and the activity finishes.
 */
public class BuildingPurchaseClickListener implements View.OnClickListener {

    /**
     * Held weakly so a listener that outlives the screen does not keep the activity alive; a
     * cleared reference makes the click do nothing.
     */
    public final WeakReference<Activity> activityRef;

    public BuildingPurchaseClickListener(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be a CardSubject that carries the building.
        Building building = ((CardSubject) v.getTag()).getBuilding();
        int numberBuilt = GameHolder.instance.map.numberOfPlayerBuilding(building.mId);
        ExpansionRequirement expansionRequirement = GameDataManager.INSTANCE.playerMap.expansionRequirement;
        new StringBuilder().append("User wants to purchase: ").append(building.mName).toString();
        Resources resources;
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        // If any of these three conditions fails, no popup is shown and the click is ignored.
        if (playerState.getWdHealthMax() >= building.mUnlockLevel
                && playerState.getRbHealthMax() >= building.mMinClanSize
                && GameServices.messageCenter.isWithinDuration(building.mStartDate, building.mDuration)) {
            Activity activity = activityRef.get();
            if (activity != null) {
                BuildingSprite selectedSprite = GameHolder.instance.buildingManager.activeBuilding;
                int maxArea = expansionRequirement.mMaxBuildingArea;
                // Area uses the building's iso footprint: a 3 by 4 building adds 12, so with 95
                // already used and a cap of 100 the total is 107 and the purchase is refused.
                if (playerState.player.mTotalBuildingArea
                        + (building.mIsoLength * building.mIsoWidth) > maxArea) {
                    String message = activity.getString(R.string.cant_purchase_building_area_cap);
                    CantPurchasePopup errorDialog = new CantPurchasePopup(activity, building, message);
                    errorDialog.show();
                } else if (numberBuilt >= building.mMaxOwnable) {
                    resources = activity.getResources();
                    String message = String.format(resources.getString(R.string.cant_purchase_info), building.mMaxOwnable);
                    CantPurchasePopup errorDialog = new CantPurchasePopup(activity, building, message);
                    errorDialog.show();
                } else if (selectedSprite == null || !selectedSprite.buildingInstance.isConstructing()) {
                    long playerMoney = playerState.getMoney();
                    long playerGold = playerState.getGold();
                    boolean validGoldAmount = true;
                    boolean validMoneyAmount = true;
                    // A positive gold cost means the building is priced in gold, and its money
                    // cost is then not checked; otherwise money is compared against the money
                    // cost.
                    if (GameDataManager.INSTANCE.getGoldCost(building) > 0) {
                        if (playerGold < GameDataManager.INSTANCE.getGoldCost(building)) {
                            NeedMoreGoldDialog dialog = new NeedMoreGoldDialog(activity, GameDataManager.INSTANCE.getGoldCost(building), playerGold);
                            dialog.show();
                            validGoldAmount = false;
                        }
                    } else if (playerMoney < GameDataManager.INSTANCE.getMoneyCost(building)) {
                        NeedMoreMoneyDialog dialog = new NeedMoreMoneyDialog(activity, GameDataManager.INSTANCE.getMoneyCost(building), playerMoney);
                        dialog.show();
                        validMoneyAmount = false;
                    }
                    if (validGoldAmount && validMoneyAmount) {
                        Intent result = new Intent();
                        result.putExtra("jp.talveren.rpgplus.extras.type", 10);
                        result.putExtra("jp.talveren.rpgplus.extras.itemId", "building");
                        result.putExtra("jp.talveren.rpgplus.extras.itemType", building.mId);
                        // Result code 1005, with type 10 and the building id in the extras, hands
                        // the chosen building back to the calling activity before this one closes.
                        activity.setResult(1005, result);
                        activity.finish();
                    }
                } else {
                    CantConstructPopup dialog = new CantConstructPopup(activity, selectedSprite);
                    dialog.show();
                }
            }
        }
    }
}
