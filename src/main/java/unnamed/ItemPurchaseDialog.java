/*
 * Dialog showing a store item card with a buy button and a close button. A buy tap picks the
 * item's currency (respect first, then gold, then money) and, if the player can afford it, makes
 * sure the item is in the local player's inventory list, reports the purchase to individual goals,
 * sends a BuyItemCommand (plus a PlayerSyncProtocol when a goal completed), forwards a result
 * intent to the MapViewActivity and dismisses. When the player cannot afford it, the matching
 * need-more dialog is shown instead. The activity is held only through a WeakReference.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ItemPurchaseDialog extends ImmersiveDialog implements CommandProtocol, View.OnClickListener {
    public static final String TAG5 = "LI";
    public final ShopCardSubject itemSource;
    public View buyButton;
    public final WeakReference<Activity> activityRef;
    public final ItemCardPopulatorFactory populator;

    public ItemPurchaseDialog(Activity activity, CardSubjectSnapshot itemSource){
        super(activity, R.style.Theme_Translucent_Dim);

        activityRef = new WeakReference<>(activity);
        // The snapshot is wrapped in a ShopCardSubject, which the populator and the buy handler
        // read the item from.
        this.itemSource = new ShopCardSubject(itemSource);
        populator = new ItemCardPopulatorFactory();
    }

    public static WeakReference getActivityRef(ItemPurchaseDialog dialog) {
        return dialog.activityRef;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.store_unlocked_dialog);

        View root = findViewById(R.id.parent_layout);
        // The card is filled before the buttons are wired, using a populator created for this
        // dialog's root layout.
        populator.createItemPopulator(root).populate(itemSource);
        buyButton = findViewById(R.id.store_equipment_dialog_buy_item_button);
        buyButton.setOnClickListener(this);

        View closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new CloseButtonListener(this));
        // Posting defers CloseButtonTouchDelegate until the posted layout view runs its queue,
        // after the dialog content has been set up.
        findViewById(R.id.parent_layout).post(new CloseButtonTouchDelegate(this));
    }

    @Override
    public void onClick(View v) {
        // Check if the player has enough currency. If so, buy the item.
        Item item = itemSource.getItem();

        GameDataManager gameState = GameDataManager.INSTANCE;
        AllianceArmyModel ps = gameState.playerState;
        final long purchaseCost;
        final long currency;
        // A positive respect cost wins over gold, and gold over money; for example respect 5 and
        // gold 10 charges 5 respect, and money is used only when both are zero.
        if (gameState.getRespectCost(item) > 0) {
            purchaseCost = gameState.getRespectCost(item);
            currency = ps.getRespect();
        } else if (gameState.getGoldCost((DatabaseRow) item) > 0) {
            purchaseCost = gameState.getGoldCost((DatabaseRow) item);
            currency = ps.getGold();
        } else {
            purchaseCost = gameState.getMoneyCost(item);
            currency = ps.getMoney();
        }

        // Equality is enough: a cost of 100 with exactly 100 held buys the item.
        if (currency >= purchaseCost) {
            // Add the item to the player's inventory
            String localPlayerID = ps.player.mPlayerID;
            BuildingList inventoryItems = LeaderboardCache.INSTANCE.getOrCreate(localPlayerID);

            // Linear scan by item id; a new entry with quantity 0 is added only when the inventory
            // list has none for this item.
            boolean justOwnedItem = true;
            for (PlayerItemComparable currentItem : inventoryItems.getItems()) {
                if (item.mId == currentItem.item.mId) {
                    justOwnedItem = false;
                    break;
                }
            }
            if (justOwnedItem) {
                PlayerItem databaseItem = new PlayerItem();
                databaseItem.mItemId = item.mId;
                databaseItem.mQuantity = 0;
                PlayerItemComparable cardSubjectItem = new PlayerItemComparable(databaseItem, item);
                inventoryItems.addItem(cardSubjectItem);
            }

            // Potentially complete goals for buying the item
            PlayerStatsDelta goalStatsManager = null;
            boolean goalCompleted = false;
            // Every individual goal is told of one collected item with its attack and defense;
            // completed goals have their stats merged into one delta, published to CityGoals
            // observers in a GoalContainer.
            for (Goal goal : Goal.getGoals("individual")) {
                if (goal.onItemCollected(item, 1, item.mAttack, item.mDefense)) {
                    String.format("Goal complete! '%s'", goal.name);
                    goalCompleted = true;

                    GoalContainer goalContainer = new GoalContainer();
                    goalContainer.mGoal = goal;

                    if(goalStatsManager == null)
                        goalStatsManager = goal.toGoalData();
                    else
                        goalStatsManager.accumulate(goal.toGoalData());

                    // The level is raised by one for each completed goal while canLevelUp holds,
                    // so two completed goals can add two.
                    if(gameState.playerState.canLevelUp())
                        goalStatsManager.level += 1;

                    CityGoals.mGoalObserverable.setChanged();
                    CityGoals.mGoalObserverable.notifyObservers(goalContainer);
                }
            }

            // Buy the Item
            new BuyItemCommand(activityRef, item, 1, goalStatsManager, this);

            // The player sync is sent only when at least one goal completed during this purchase.
            if (goalCompleted) {
                // Sync the player after a goal was completed
                new PlayerSyncProtocol(activityRef);
            }

            // The result is delivered straight to onNewIntent of the host, which is cast to
            // MapViewActivity, rather than through an activity result.
            Intent result = new Intent();
            result.putExtra("jp.talveren.rpgplus.extras.type", 30);
            result.putExtra("jp.talveren.rpgplus.extras.itemId", "item");
            result.putExtra("jp.talveren.rpgplus.extras.itemType", item.mId);

            ((MapViewActivity)activityRef.get()).onNewIntent(result);
            this.dismiss();

        } else {
            // Uses the same currency precedence as above and passes the required cost and the
            // amount held.
            if (gameState.getRespectCost(item) > 0) {
                new NeedMoreRespectDialog(activityRef.get(), gameState.getRespectCost(item), currency).show();
            } else if (gameState.getGoldCost((DatabaseRow) item) > 0) {
                new NeedMoreGoldDialog(activityRef.get(), gameState.getGoldCost((DatabaseRow) item), currency).show();
            } else {
                new NeedMoreMoneyDialog(activityRef.get(), gameState.getMoneyCost(item), currency).show();
            }
        }

    }

    /**
     * Both command callbacks are empty, so the BuyItemCommand response is not handled by this
     * dialog.
     */
    @Override
    public void onCommandError(CommandResponse response, String tag, String message) {
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
    }
}
