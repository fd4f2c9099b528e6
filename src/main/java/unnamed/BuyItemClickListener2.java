/*
 * Handles the confirm button of the item-purchase dialog. It checks, in a fixed order, whether the
 * purchase may go ahead and reports the outcome to the dialog's listener. It reads the player's
 * building states to find the effective rank of the building that unlocks each of the dialog's two
 * items. It also counts owned copies of the dialog's building on the map and compares the dialog's
 * currency amount with its total cost. Every path shows at most one explanatory popup, calls
 * onItemsBuyPopupClosed, and then dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.game.dialog.CCBuyItemPerformJobDialog;

public class BuyItemClickListener2 implements View.OnClickListener {
    /**
     * The items, building, costs, listener and activity reference checked here are all read
     * through static accessors on this dialog.
     */
    public final CCBuyItemPerformJobDialog dialog;

    public BuyItemClickListener2(CCBuyItemPerformJobDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Number of the dialog's building already on the map; it stays 0 when no building is
        // needed.
        int i = 0;
        String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        LeaderboardCache instance = LeaderboardCache.INSTANCE;
        final List<PlayerBuildingState> buildings = instance.getOrCreate(playerId).getBuildingStates();

        // Effective rank of the building that unlocks item 0; it stays 0 if no building matches.
        // The loop does not break, so if several states match, the last one wins.
        int item1 = 0;
        if (CCBuyItemPerformJobDialog.getItems(this.dialog)[0] != null){
            Iterator iterator = buildings.iterator();
            while (iterator.hasNext()) {
                final PlayerBuildingState buildingState = (PlayerBuildingState) iterator.next();
                final PlayerBuilding playerBuilding = buildingState.playerBuilding;
                if (playerBuilding.mBuildingId == CCBuyItemPerformJobDialog.getItems(this.dialog)[0].mUnlockBuildingId) {
                    item1 = playerBuilding.mUpgradeRank;
                    // A building under construction or upgrade has not reached its recorded rank
                    // yet, so one is subtracted. Example: the unlock needs rank 3 and the building
                    // is at rank 3 but upgrading, so item1 becomes 2 and the requirement fails.
                    if (buildingState.isConstructing() || buildingState.isUpgrading()) item1--;
                }
            }
        }

        // Same lookup as above, for item 1.
        int item2 = 0;
        if (CCBuyItemPerformJobDialog.getItems(this.dialog)[1] != null){
            Iterator iterator = buildings.iterator();
            while (iterator.hasNext())
            {
                final PlayerBuildingState buildingState = (PlayerBuildingState)iterator.next();
                final PlayerBuilding playerBuilding = buildingState.playerBuilding;
                if (playerBuilding.mBuildingId == CCBuyItemPerformJobDialog.getItems(this.dialog)[1].mUnlockBuildingId)
                {
                    item2 = playerBuilding.mUpgradeRank;
                    if (buildingState.isConstructing() || buildingState.isUpgrading()) item2--;
                }
            }
        }

        GameHolder holder = GameHolder.instance;
        final BuildingSprite sprite = holder.buildingManager.activeBuilding;
        if (CCBuyItemPerformJobDialog.isBuildingNeeded(this.dialog)) i = holder.map.numberOfPlayerBuilding(CCBuyItemPerformJobDialog.getBuilding(this.dialog).mId);

        // The reference can yield null, so each popup below is guarded; the listener call and
        // dismissal still run without an activity.
        final Activity activity = (Activity) CCBuyItemPerformJobDialog.getActivityRef(this.dialog).get();
        // Currency equal to the total cost is enough to buy.
        if (CCBuyItemPerformJobDialog.getCurrencyAmount(this.dialog) >= CCBuyItemPerformJobDialog.getTotalCost(this.dialog)) {
            // The first failing check decides the popup, in this order: item 0 rank, item 1 rank,
            // max ownable, then whether the active building is still constructing.
            if (CCBuyItemPerformJobDialog.getItems(this.dialog)[0] != null && item1 < CCBuyItemPerformJobDialog.getItems(this.dialog)[0].mUnlockBuildingUpgradeRank) {
                if (activity != null && !activity.isFinishing()) {
                    new RequiredBuildingDialog(activity, CCBuyItemPerformJobDialog.getItems(this.dialog)[0].mUnlockBuildingId, CCBuyItemPerformJobDialog.getItems(this.dialog)[0].mUnlockBuildingUpgradeRank, CCBuyItemPerformJobDialog.getItems(this.dialog)[0]).show();
                }
                CCBuyItemPerformJobDialog.getListener(this.dialog).onItemsBuyPopupClosed(false);
                this.dialog.dismiss();
            } else if (CCBuyItemPerformJobDialog.getItems(this.dialog)[1] != null && item2 < CCBuyItemPerformJobDialog.getItems(this.dialog)[1].mUnlockBuildingUpgradeRank) {
                if (activity != null && !activity.isFinishing()) {
                    new RequiredBuildingDialog(activity, CCBuyItemPerformJobDialog.getItems(this.dialog)[1].mUnlockBuildingId, CCBuyItemPerformJobDialog.getItems(this.dialog)[1].mUnlockBuildingUpgradeRank, CCBuyItemPerformJobDialog.getItems(this.dialog)[1]).show();
                }
                CCBuyItemPerformJobDialog.getListener(this.dialog).onItemsBuyPopupClosed(false);
                this.dialog.dismiss();
            } else if (CCBuyItemPerformJobDialog.isBuildingNeeded(this.dialog) && i >= CCBuyItemPerformJobDialog.getBuilding(this.dialog).mMaxOwnable) {
                if (activity != null && !activity.isFinishing()) {
                    String message = String.format(activity.getResources().getString(R.string.cant_purchase_info), new Object[]{Integer.valueOf(CCBuyItemPerformJobDialog.getBuilding(this.dialog).mMaxOwnable)});
                    new CantPurchasePopup(activity, CCBuyItemPerformJobDialog.getBuilding(this.dialog), message).show();
                }
                CCBuyItemPerformJobDialog.getListener(this.dialog).onItemsBuyPopupClosed(false);
                this.dialog.dismiss();
            } else if (CCBuyItemPerformJobDialog.isBuildingNeeded(this.dialog) && sprite != null && sprite.buildingInstance.isConstructing()) {
                if (activity != null && !activity.isFinishing()) {
                    new CantConstructPopup(activity, sprite).show();
                }
                CCBuyItemPerformJobDialog.getListener(this.dialog).onItemsBuyPopupClosed(false);
                this.dialog.dismiss();
            } else {
                // Only path that reports true.
                CCBuyItemPerformJobDialog.getListener(this.dialog).onItemsBuyPopupClosed(true);
                this.dialog.dismiss();
            }
        } else {
            if (activity != null && !activity.isFinishing()) {
                // The shortage dialog is chosen from item 0's cost type: respect first, then gold,
                // otherwise money. Each one gets the total cost and the current amount.
                if (GameDataManager.INSTANCE.getRespectCost(CCBuyItemPerformJobDialog.getItems(this.dialog)[0]) > 0L) {
                    new NeedMoreRespectDialog(activity, CCBuyItemPerformJobDialog.getTotalCost(this.dialog), CCBuyItemPerformJobDialog.getCurrencyAmount(this.dialog)).show();
                } else if (GameDataManager.INSTANCE.getGoldCost((DatabaseRow) CCBuyItemPerformJobDialog.getItems(this.dialog)[0]) > 0L) {
                    new NeedMoreGoldDialog(activity, CCBuyItemPerformJobDialog.getTotalCost(this.dialog), CCBuyItemPerformJobDialog.getCurrencyAmount(this.dialog)).show();
                } else {
                    new NeedMoreMoneyDialog(activity, CCBuyItemPerformJobDialog.getTotalCost(this.dialog), CCBuyItemPerformJobDialog.getCurrencyAmount(this.dialog)).show();
                }
            }
            CCBuyItemPerformJobDialog.getListener(this.dialog).onItemsBuyPopupClosed(false);
            this.dialog.dismiss();
        }
    }
}
