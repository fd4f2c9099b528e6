/*
 * Shows one store equipment item's name, image, attack, defense and price, and on confirm runs the
 * purchase. The price currency is picked in a fixed order (respect, then gold, then money) by both
 * populateViews and onClick, so the balance check and the shortfall dialog use the currency that
 * was displayed. A purchase adds the item to the local player data if it is missing and merges the
 * rewards of every individual goal the item completes. It then sends a buy command, syncs the
 * player when a goal was completed, and forwards an intent to the owning map activity. The owning
 * activity is held weakly and dereferenced by the layout runnable, the price display and the click
 * handler.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.activities.goals.GoalContainer;
import jp.talveren.rpgplus.activities.goals.GoalObserver;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.PlayerSyncCommand;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.communication.CCBuyItemCommand;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreGoldDialog;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreMoneyDialog;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreRespectDialog;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.model.LocalPlayerDelta;
import jp.talveren.rpgplus.model.LocalPlayerItem;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;

public class StoreUnlockedItemDialog extends Dialog implements OnClickListener, CommandProtocol {
    /**
     * Held weakly so this dialog does not by itself keep the activity alive; every use goes
     * through get().
     */
    final WeakReference<Activity> activityRef;
    private static final String TAG = StoreUnlockedItemDialog.class.getSimpleName();

    /**
     * The store entry; its wrapped item supplies the name, image cache key, attack, defense, id
     * and prices used below.
     */
    private final ItemAdapter.EquipmentItem item;
    private Button confirmButton;

    public StoreUnlockedItemDialog(Activity activity, ItemAdapter.EquipmentItem item) {
        super(activity, R.style.dialogTheme);
        this.activityRef = new WeakReference<Activity>(activity);
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_details);

        populateViews();

        // The dialog itself is the confirm listener, so onClick below handles only the purchase;
        // the close button has its own listener.
        confirmButton = (Button) findViewById(R.id.equipment_details_build);
        confirmButton.setOnClickListener(this);
        
        ImageButton closeButton = (ImageButton)findViewById(R.id.equipment_details_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        findViewById(R.id.equipment_details_layout).post(new Runnable() {
            // Post in the parent's message queue to make sure the parent
            // lays out its children before we call getHitRect().
            @Override
            public void run() {
                final Rect r = new Rect();
                final ImageButton closeLayout = (ImageButton)findViewById(R.id.equipment_details_close_button);
                closeLayout.getHitRect(r);
                // Widens the close button's hit rectangle by the same dimension on every side; for
                // example, a rect (100,20,140,60) with a 10px dimension becomes (90,10,150,70),
                // and the float is truncated by the compound int assignment.
                r.right += activityRef.get().getResources().getDimension(R.dimen.shared_dimen_0046);
                r.left -= activityRef.get().getResources().getDimension(R.dimen.shared_dimen_0046);
                r.top -= activityRef.get().getResources().getDimension(R.dimen.shared_dimen_0046);
                r.bottom += activityRef.get().getResources().getDimension(R.dimen.shared_dimen_0046);

                // Set up the touch rect
                TouchDelegate touchDelegate = new TouchDelegate(r, closeLayout);
                // Delegate the touch area to the close button.
                if (View.class.isInstance(closeLayout.getParent())) {
                    ((View) closeLayout.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Fills the detail views once from the item; called from onCreate after setContentView so
     * every findViewById target exists.
     */
    private void populateViews() {
        final TextView titleTxt = (TextView) findViewById(R.id.equipment_details_title);
        titleTxt.setText(Game.localize(item.item.mName));

        AsyncImageView image = (AsyncImageView) findViewById(R.id.equipment_details_image);
        image.setUrl(AssetUtils.getStoreItemImage2xPath(item.item.mBaseCacheKey));

        final TextView attackTxt = (TextView) findViewById(R.id.equipment_details_attack);
        attackTxt.setText(String.valueOf(item.item.mAttack));
        final TextView defenseTxt = (TextView) findViewById(R.id.equipment_details_defense);
        defenseTxt.setText(FormatUtil.formatNumberToLocalCurrency(item.item.mDefense));
        final TextView costTxt = (TextView) findViewById(R.id.equipment_details_cost_text);
        final ImageView costIcon = (ImageView) findViewById(R.id.equipment_details_cost_icon);

        // Respect wins over gold whenever both prices are positive; with respect 0 and gold 5, the
        // gold icon and orange "5" are shown. In the money branch the icon is not set, so it keeps
        // whatever the layout declares.
        if (CCGameInformation.getInstance().getRespectPrice(item.item) > 0) {
            costIcon.setImageDrawable(activityRef.get().getResources().getDrawable(R.drawable.resource_rep_icon));
            costTxt.setTextColor(activityRef.get().getResources().getColor(R.color.orange_text));
            costTxt.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getRespectPrice(item.item)));
        } else if (CCGameInformation.getInstance().getGoldPrice(item.item) > 0) {
            costIcon.setImageDrawable(activityRef.get().getResources().getDrawable(R.drawable.resource_gold_icon));
            costTxt.setTextColor(activityRef.get().getResources().getColor(R.color.orange_text));
            costTxt.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getGoldPrice(item.item)));
        } else {
            costTxt.setTextColor(activityRef.get().getResources().getColor(R.color.green_text));
            costTxt.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getMoneyPrice(item.item)));
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {

    }

    @Override
    public void onCommandSuccess(CommandResponse response) {

    }

    @Override
    public void onClick(View v) {
        // Set when any individual goal is completed by this purchase; it decides whether a player
        // sync follows the buy command.
        boolean goalComplete = false;
        final CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        long costValue, playerValue;

        // Mirrors the currency order of populateViews so the affordability check compares against
        // the price the player saw.
        if (CCGameInformation.getInstance().getRespectPrice(item.item) > 0) {
            costValue = CCGameInformation.getInstance().getRespectPrice(item.item);
            playerValue = (player.getRespect());
        } else if (CCGameInformation.getInstance().getGoldPrice(item.item) > 0) {
            costValue = CCGameInformation.getInstance().getGoldPrice(item.item);
            playerValue = player.getGold();
        } else {
            costValue = CCGameInformation.getInstance().getMoneyPrice(item.item);
            playerValue = player.getMoney();
        }

        // Equal balance is enough: with 100 gold and a gold price of 100, the purchase goes ahead.
        if (playerValue >= costValue) {
            String playerId = player.getPlayerID();
            // The active player's local data is looked up by id so the purchased item can be
            // recorded locally before the server replies.
            PlayerData p = PlayerListData.getInstance().getPlayerById(playerId);

            boolean unlocked = false;
            // Linear scan for an entry with the same item id; it stops at the first match.
            Iterator<LocalPlayerItem> itemIterator = p.getLocalPlayerItems().iterator();

            while (itemIterator.hasNext()) {
                LocalPlayerItem i = itemIterator.next();
                Item tempItem = i.getItem();
                if (item.item.mId == tempItem.mId) {
                    unlocked = true;
                    break;
                }

            }

            // Only a missing item gets a new local entry, with quantity 0, so repeat purchases
            // never add duplicate entries.
            if (unlocked == false) {
                PlayerItem playerItem = new PlayerItem();
                playerItem.mItemId = item.item.mId;
                playerItem.mQuantity = 0;
                p.addLocalPlayerItem(new LocalPlayerItem(playerItem, item.item));
            }

            // Accumulates the rewards of all completed goals: the first goal's reward object
            // becomes the accumulator and later rewards are merged into it. The value stays null
            // when no goal is completed.
            LocalPlayerDelta delta = null;
            for (CCGoal goal : CCGoal.goalValues("individual")) {
                // Each goal is tested as if one unit of this item were bought, with attack and
                // defense cast to int.
                if (goal.willItemCompleteGoal(item.item, 1, (int) item.item.mAttack, (int) item.item.mDefense)) {
                    goalComplete = true;
                    GoalContainer container = new GoalContainer();
                    container.mGoal = goal;
                    if (delta == null)
                        delta = goal.getReward();
                    else
                        delta.addPlayerDeltas(goal.getReward());

                    // Checked inside the loop, so mLevel rises once for each completed goal for
                    // which a level-up is reported.
                    if (CCGameInformation.getInstance().mActivePlayer.didPlayerLevelUp()) {
                        delta.mLevel = delta.mLevel + 1;
                    }
                    // Observers receive one container per completed goal, carrying that goal.
                    GoalObserver.mGoalObserverable.setChanged();
                    GoalObserver.mGoalObserverable.notifyObservers(container);

                }
            }

            // The buy command gets the item, quantity 1, the merged reward delta (possibly null)
            // and this dialog as its response protocol.
            new CCBuyItemCommand(item.item, 1, delta, this);
            if (goalComplete == true) {
                new PlayerSyncCommand();
            }
            // The intent is handed directly to onNewIntent, and the cast requires the owning
            // activity to be a MapViewActivity; the item id travels in the itemType extra.
            Intent i = new Intent();
            i.putExtra("jp.talveren.rpgplus.extras.type", 30);
            i.putExtra("jp.talveren.rpgplus.extras.itemId", "item");
            i.putExtra("jp.talveren.rpgplus.extras.itemType", item.item.mId);
            ((MapViewActivity) activityRef.get()).onNewIntent(i);
            dismiss();
        } else {
            // Same currency order as above, and the dialog receives both the price and the
            // player's current balance in that currency.
            if (CCGameInformation.getInstance().getRespectPrice(item.item) > 0) {
                new CCNeedMoreRespectDialog(activityRef.get(), CCGameInformation.getInstance().getRespectPrice(item.item), playerValue).show();
            } else if (CCGameInformation.getInstance().getGoldPrice(item.item) > 0) {
                new CCNeedMoreGoldDialog(activityRef.get(), CCGameInformation.getInstance().getGoldPrice(item.item), playerValue).show();
            } else {
                new CCNeedMoreMoneyDialog(activityRef.get(), CCGameInformation.getInstance().getMoneyPrice(item.item), playerValue).show();
            }
        }
    }
}
