/*
 * Shows a purchase dialog for one store item and buys one unit of it when the player can afford
 * it. The currency is picked the same way in the price display, the balance check and the
 * shortfall dialogs: respect if its cost is above zero, else gold if its cost is above zero, else
 * money. A purchase creates the shared player-item entry if needed and combines the rewards of
 * every goal this item would complete. It then sends a buy command, plus a sync command when a
 * goal was completed, and passes an intent to the map activity before closing. onCommandSuccess
 * later merges the server's copy of the player item into that same shared entry.
 */
package com.lorsarix.crimecity.activities.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.goals.GoalContainer;
import com.lorsarix.crimecity.activities.goals.GoalObserver;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCLocalPlayerChanges;
import com.lorsarix.crimecity.datamodel.CCPlayerItem;
import com.lorsarix.crimecity.datamodel.communication.CCBuyItemCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreMoneyDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreRespectDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.PlayerSyncCommand;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.FormatUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import jp.talveren.modernwar.R;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * Acts as its own buy-button listener and as the callback for the buy command it sends, so the
 * command's result comes back to this instance.
 */
public class StoreUnlockedItemDialog extends Dialog implements CommandProtocol, View.OnClickListener {

    private static final String TAG = StoreUnlockedItemDialog.class.getSimpleName();
    private ItemAdapter.EquipmentItem mItem;
    /**
     * A weak reference does not keep the activity from being collected; every use below calls
     * get() and uses the result straight away.
     */
    private WeakReference<Activity> mActivity;
    private Button mBuyButton;

    public StoreUnlockedItemDialog(Activity activity, ItemAdapter.EquipmentItem equipmentItem) {
        super(activity, R.style.Theme_Translucent_Dim);

        mActivity = new WeakReference<Activity>(activity);
        mItem = equipmentItem;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_unlocked_dialog);

        // Must come after setContentView, because it looks up views in the inflated layout.
        populateLayoutForItem();

        mBuyButton = (Button) findViewById(R.id.store_equipment_dialog_buy_item_button);
        mBuyButton.setOnClickListener(this);

        ImageButton closeButton = (ImageButton) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreUnlockedItemDialog.this.dismiss();
            }
        });

        final View parent = findViewById(R.id.parent_layout); // view which contains close button
        // Posting delays this until after the first layout pass; before that, getHitRect would
        // return an empty rect and the enlarged area would be useless.
        parent.post(new Runnable() {
            @Override
            public void run() {
                // Setup a new hitrect and add 50dp to each side.
                Rect bounds = new Rect();
                ImageButton closeButton = (ImageButton)findViewById(R.id.close_button);
                
                closeButton.getHitRect(bounds);
                // getDimension returns a float in pixels, and the compound assignment narrows it
                // back to int. For example, at density 2 (100px) a 40x40 button at (10,10) gets a
                // hit area from (-90,-90) to (150,150).
                bounds.right += mActivity.get().getResources().getDimension(R.dimen.pixel_50dp);
                bounds.left -= mActivity.get().getResources().getDimension(R.dimen.pixel_50dp);
                bounds.top -= mActivity.get().getResources().getDimension(R.dimen.pixel_50dp);
                bounds.bottom += mActivity.get().getResources().getDimension(R.dimen.pixel_50dp);

                TouchDelegate touchDelegate = new TouchDelegate(bounds, closeButton);
                // A TouchDelegate only routes touches when it is installed on the view whose
                // coordinates the rect uses, which is the parent for getHitRect.
                if (View.class.isInstance(closeButton.getParent())) {
                    ((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

    }

    private void populateLayoutForItem() {
        TextView itemTitleTextView = (TextView) findViewById(R.id.store_item_title_textview);
        itemTitleTextView.setText(mItem.item.mName);

        AsyncImageView itemImage = (AsyncImageView) findViewById(R.id.store_equipment_buy_image_asyncimageview);
        itemImage.setUrl(AssetUtils.getStoreItemImagePath(mItem.item.mBaseCacheKey));

        TextView attackText = (TextView) findViewById(R.id.attack_value_textview);
        attackText.setText(String.valueOf(mItem.item.mAttack));

        TextView defenseText = (TextView) findViewById(R.id.defense_value_textview);
        defenseText.setText(FormatUtil.formatNumberToLocalCurrency(mItem.item.mDefense));

        TextView priceTextView = (TextView)findViewById(R.id.store_equipment_dialog_currency_value_textview);
        ImageView cashIconImage = (ImageView)findViewById(R.id.store_equipment_dialog_currency_image_imageview);

        // Same currency priority as onClick, so the price shown is the one the buy check compares
        // against.
        if (mItem.item.getRespectCost() > 0) {
            cashIconImage.setImageDrawable(mActivity.get().getResources().getDrawable(R.drawable.icon_respect_currency_small));
            priceTextView.setTextColor(mActivity.get().getResources().getColor(R.color.white));
            priceTextView.setText(FormatUtil.formatNumberToLocalCurrency(mItem.item.getRespectCost()));
        } else if (mItem.item.getGoldCost() > 0) {
            cashIconImage.setImageDrawable(mActivity.get().getResources().getDrawable(R.drawable.icon_gold_currency_small));
            priceTextView.setTextColor(mActivity.get().getResources().getColor(R.color.white));
            priceTextView.setText(FormatUtil.formatNumberToLocalCurrency(mItem.item.getGoldCost()));
        } else {
            // Money keeps the layout's default icon and only changes the text colour.
            priceTextView.setTextColor(mActivity.get().getResources().getColor(R.color.money_green));
            priceTextView.setText(FormatUtil.formatNumberToLocalCurrency(mItem.item.getMoneyCost()));
        }
    }

    /**
     * Failures from the buy command produce no reaction in this dialog.
     */
    @Override
    public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCommandSuccess(CCCommandResponse response) {
        // The response's return value is expected to be a map holding the server's item under
        // "player_item".
        HashMap<String, Object> returnValueMap = (HashMap<String, Object>) response.mReturnValue;

        // The entry onClick stored before sending the command; updating this instance in place
        // lets every holder of the same object see the new state.
        CCPlayerItem playerItem = CCPlayerItem.sPlayerItemSparseArray.get(mItem.item.mId);
        CCPlayerItem updatedPlayerItem = CrimeCityApplication.getObjectMapper()
                .convertValue(returnValueMap.get("player_item"), CCPlayerItem.class);
        
        // The server copy is written to a JSON string and read back onto the existing object, so
        // its properties overwrite the local ones without replacing the instance. Any Jackson
        // error is only printed.
        try {
            CrimeCityApplication.getObjectMapper().readerForUpdating(playerItem)
                    .readValue(CrimeCityApplication.getObjectMapper().writeValueAsString(updatedPlayerItem));
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Buy flow: check the balance, then either commit the purchase locally and send commands, or
     * show the matching need-more dialog.
     */
    @Override
    public void onClick(View v) {
        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;

        int cost;
        long activePlayerCurrency;
        // cost is an int while the balance is a long, so the comparison below widens cost.
        if (mItem.item.getRespectCost() > 0) {
            cost = mItem.item.getRespectCost();
            activePlayerCurrency = activePlayer.getRespect();
        } else if (mItem.item.getGoldCost() > 0) {
            cost = mItem.item.getGoldCost();
            activePlayerCurrency = activePlayer.getGold();
        } else {
            cost = mItem.item.getMoneyCost();
            activePlayerCurrency = activePlayer.getMoney();
        }
        
        // A balance equal to the cost is enough; for example, 500 money buys a 500-money item.
        if (activePlayerCurrency >= cost) {
            CCPlayerItem playerItem = CCPlayerItem.sPlayerItemSparseArray.get(mItem.item.mId);
            // A first purchase starts at quantity 0 here; the real quantity arrives through
            // onCommandSuccess.
            if (playerItem == null) {
                playerItem = new CCPlayerItem();
                playerItem.mItem = mItem.item;
                playerItem.mQuantity = 0;
                CCPlayerItem.sPlayerItemSparseArray.put(mItem.item.mId, playerItem);
            }
            
            GoalContainer goalContainer;
            CCLocalPlayerChanges combinedPlayerChanges = null;
            boolean sendPlayerSyncCommand = false;
          //check goal completion stats
            for (CCGoal goal : CCGoal.sGoalsMap.values()) {
                // Each goal is asked whether gaining one of this item, with its attack and
                // defense, would complete it.
                if (goal.willItemCompleteGoal(mItem.item, 1, mItem.item.mAttack, mItem.item.mDefense)) {
                    sendPlayerSyncCommand = true;
                    goalContainer = new GoalContainer();
                    goalContainer.mGoal = goal;
                    // The first matching reward object becomes the accumulator itself, and later
                    // rewards are added into it.
                    if (combinedPlayerChanges == null) {
                        combinedPlayerChanges = goal.getReward();
                    } else {
                        combinedPlayerChanges.addPlayerChanges(goal.getReward());
                    }
                    
                    CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
                    // Checked inside the loop, so mLevel gets one added for each completed goal
                    // for which this returns true.
                    if (player.didPlayerLevelUp()) {
                        combinedPlayerChanges.mLevel++;
                    }
                    
                    // Observers get one notification per completed goal, while the rewards travel
                    // once, combined, with the buy command.
                    GoalObserver.mGoalObserverable.setChanged();
                    GoalObserver.mGoalObserverable.notifyObservers(goalContainer);
                }
            }
            
            // combinedPlayerChanges stays null when no goal is completed.
            new CCBuyItemCommand(mItem.item, 1, combinedPlayerChanges, this);
            // A sync command is sent only when at least one goal matched.
            if (sendPlayerSyncCommand) {
                new PlayerSyncCommand();
            }
            
            // The intent is handed directly to the activity's onNewIntent rather than started, so
            // the activity must be a MapViewActivity or the cast throws.
            Intent myIntent = new Intent();
            myIntent.putExtra("com.lorsarix.crimecity.extras.type", 30);
            myIntent.putExtra("com.lorsarix.crimecity.extras.itemId", "item");
            myIntent.putExtra("com.lorsarix.crimecity.extras.itemType", mItem.item.mId);
            
            ((MapViewActivity) mActivity.get()).onNewIntent(myIntent);
            
            // Runs only on the affordable path; the shortfall branch leaves this dialog open under
            // the need-more dialog.
            dismiss();
        } else {
            // Each need-more dialog gets the required cost and the player's current balance in the
            // chosen currency.
            if (mItem.item.getRespectCost() > 0) {
                new CCNeedMoreRespectDialog(mActivity.get(), mItem.item.getRespectCost(), activePlayerCurrency).show();
            } else if (mItem.item.getGoldCost() > 0) {
                new CCNeedMoreGoldDialog(mActivity.get(), mItem.item.getGoldCost(), activePlayerCurrency).show();
            } else {
                new CCNeedMoreMoneyDialog(mActivity.get(), mItem.item.getMoneyCost(), activePlayerCurrency).show();
            }
        }
    }
}
