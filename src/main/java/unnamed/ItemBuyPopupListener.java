/*
 * Handles the closing of the buy-items dialog; nothing happens unless the player chose to buy. For
 * a Prop or Building row, it selects the row on the map when the current area is the hood, and
 * otherwise travels to the HOOD map with a callback that holds this listener. For an Item row, it
 * shows the purchased items, checks individual goals against the item, and builds a BuyItemCommand
 * with the accumulated goal rewards. Other row types only format a message.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.dialog.CCBuyItemPerformJobDialog;

public class ItemBuyPopupListener implements CCBuyItemPerformJobDialog.OnItemsBuyPopupListener {

    public final MapViewActivity activity;
    public final DatabaseRow row;
    public final String itemName;
    public final int quantity;
    public final ArrayList rewardList;
    /**
     * Its span is used both for the goal check and as the purchase quantity.
     */
    public final DatabaseRowRange goalSet;

    public ItemBuyPopupListener(MapViewActivity activity, DatabaseRow row, String itemName, int quantity, ArrayList rewardList, DatabaseRowRange goalSet) {
        this.activity = activity;
        this.row = row;
        this.itemName = itemName;
        this.quantity = quantity;
        this.rewardList = rewardList;
        this.goalSet = goalSet;
    }

    @Override
    public void onItemsBuyPopupClosed(boolean buyItems) {
        if (!buyItems) {
            return;
        }

        if (row instanceof Prop || row instanceof Building) {
            if (AreaSessionManager.instance.isHood()) {
                // The row's type constant and id identify the map item to select.
                MapViewActivity.selectMapItem(activity, row instanceof Prop ? GameRowHelper.TYPE_PROP : GameRowHelper.TYPE_BUILDING, GameRowHelper.getRowId(row));
            } else {
                // The callback is given this listener, so it can reach the row and activity after
                // travelling.
                activity.travel(MapConstants.MapType.HOOD, null, new MapWorkDoneCallback2(this));
            }
        } else if (row instanceof Item) {
            PlaybackStateCompatApi21.showPurchasedItems(null, rewardList, activity);
            PlayerStatsDelta delta = new PlayerStatsDelta();
            boolean syncPlayer = false;
            // Check if the item purchased completed any Goals
            for (Goal goal : Goal.getGoals("individual")) {
                // Passes the span and the item's attack and defense; a true result means this goal
                // was completed.
                if (goal.onItemCollected((Item) row, goalSet.span, ((Item) row).mAttack, ((Item) row).mDefense)) {
                    GoalContainer ggoal = new GoalContainer();
                    ggoal.mGoal = goal;

                    String.format("Goal complete! '%s'", goal.name);

                    // Rewards from every completed goal go into one delta, which is passed to
                    // BuyItemCommand below.
                    delta.accumulate(goal.toGoalData());
                    // Update the Goals UI
                    CityGoals.mGoalObserverable.setChanged();
                    CityGoals.mGoalObserverable.notifyObservers(ggoal);
                    syncPlayer = true;
                }
            }

            // A negative span becomes 0; for example, -2 gives a quantity of 0.
            int itemQuantity = Math.max(goalSet.span, 0);
            BuyItemCommand buyForFree = new BuyItemCommand(new WeakReference<>(activity), (Item) row, itemQuantity, delta, new NoOpCommandProtocol3(this));

            // A player sync is set up only when at least one goal completed.
            if (syncPlayer) {
                PlayerSyncProtocol syncPlayer$ = new PlayerSyncProtocol(new WeakReference<>(activity));
            }
        } else {
            String.format("Buy item with unknown item type: %s", row.getClass().getName());
        }
    }
}
