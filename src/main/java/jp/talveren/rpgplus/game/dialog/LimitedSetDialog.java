/*
 * Shows up to four items of a limited set, each panel with its name, image, attack, defense,
 * price, owned count and a buy button. The player can buy items one at a time or buy every
 * least-owned item at once. refresh fills the panels and wires the listeners, and
 * refreshQuantities recomputes the owned counts, check marks and progress text from the active
 * player's quantities. A buy is charged in respect, gold or money, in that priority, adds a
 * zero-quantity local entry if none exists, and sends a buy command. The reply comes back through
 * onCommandSuccess or onCommandError, and a success copies the server's player item into the local
 * entry.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.RewardLoot;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.datamodel.communication.CCBuyItemCommand;
import jp.talveren.rpgplus.game.dialog.asynctask.SetItemDialogDatabaseTask;
import jp.talveren.rpgplus.game.media.Sound;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.ui.widget.FloatingTextsView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.LocalPlayerItem;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonMappingException;

import unnamed.LimitedSetDatabaseTask;
import unnamed.WaitDialog;

public class LimitedSetDialog extends Dialog implements CommandProtocol {

    private static final String TAG = LimitedSetDialog.class.getSimpleName();

    private final Context context;

    /**
     * Items of the set in display order; only the first four are shown. The list stays null after
     * the context-only constructor until setLimitedItems is called, and it must not be empty when
     * refresh runs, because refreshQuantities and getLeastOwnedIndices read index 0.
     */
    List<Item> limitedItems;
    /**
     * Set id taken from the shown items. It is never cleared, so a new list with no positive
     * mSetId keeps the id from an earlier list.
     */
    private int setId;
    
    /**
     * Panel view ids, matched by index to limitedItems; their count of four is the same cap used
     * by getDisplayedItemCount.
     */
    final int[] itemPanelIds = { R.id.LimitedSetDialog_FirstItemPanel, R.id.LimitedSetDialog_SecondItemPanel, R.id.LimitedSetDialog_ThirdItemPanel, R.id.LimitedSetDialog_FourthItemPanel};

    /**
     * Fills the panels at once, so the list must hold at least one item.
     */
    public LimitedSetDialog(Context context, List<Item> limitedItems) {
        super(context, R.style.Dialog);
        setContentView(R.layout.limited_set_dialog);
        this.context = context;
        this.limitedItems = limitedItems;
        refresh();
    }
    
    /**
     * Leaves limitedItems null and the panels unfilled; setLimitedItems must be called before the
     * dialog can show items or handle clicks.
     */
    public LimitedSetDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.limited_set_dialog);
        this.context = context;
    }
    
    public void setLimitedItems(List<Item> limitedItems) {
        this.limitedItems = limitedItems;
        refresh();
    }

    /**
     * Runs on every list change, so each listener is set anew and replaces the one bound to the
     * previous list.
     */
    private void refresh() {
        refreshQuantities();

        for (int i = 0; i < getDisplayedItemCount(); i++) {

            final Item item = limitedItems.get(i);
            View itemPanel = findViewById(itemPanelIds[i]);
            itemPanel.setVisibility(View.VISIBLE);

            // When several shown items carry a positive mSetId, the last of them wins.
            if (item.mSetId > 0) {
                setId = item.mSetId;
            }

            ((TextView) itemPanel.findViewById(R.id.limited_set_item_name)).setText(Game.localize(item.mName));
            ((AsyncImageView) itemPanel.findViewById(R.id.limited_set_item_image)).setUrl(AssetUtils.getItemImagePath(item));
            ((TextView) itemPanel.findViewById(R.id.limited_set_item_attack)).setText(Integer.toString(item.mAttack));
            ((TextView) itemPanel.findViewById(R.id.limited_set_item_defense)).setText(Integer.toString(item.mDefense));
            // Shows the price in the same respect, gold, money order that the buy click charges.
            CCGameInformation gameInfo = CCGameInformation.getInstance();
            // Example: a respect price of 0, a gold price of 250 and a money price of 3 show 250.
            long displayPrice = gameInfo.getRespectPrice(item) > 0 ? gameInfo.getRespectPrice(item)
                    : gameInfo.getGoldPrice(item) > 0 ? gameInfo.getGoldPrice(item) : gameInfo.getMoneyPrice(item);
            ((TextView) itemPanel.findViewById(R.id.limited_set_item_cost)).setText(Long.toString(displayPrice));

            // Get and set the item quantity.
            CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
            int itemQuantity = activePlayer.getItemQuantity(item.mId);
            ((TextView) itemPanel.findViewById(R.id.limited_set_item_quantity)).setText("x" + itemQuantity);

            final Button buyButton = (Button) itemPanel.findViewById(R.id.limited_set_buy_button);
            
            // Each panel gets its own listener bound to its panel and item, so a click buys
            // exactly that item.
            buyButton.setOnClickListener(new BuyClickListener(this, itemPanel, item));
        }
        // Panels past the shown items are hidden so that items from an earlier list stay out of view.
        for (int i = getDisplayedItemCount(); i < itemPanelIds.length; i++) {
            findViewById(itemPanelIds[i]).setVisibility(View.GONE);
        }
        // Skipped while no shown item has ever had a positive set id; otherwise the task gets this
        // dialog and the set id.
        if (setId > 0) {
            new LimitedSetDatabaseTask(this, setId, null).execute();
        }

        Button buyRecommendedButton = (Button) findViewById(R.id.limited_set_buy_recommended);
        buyRecommendedButton.setOnClickListener(new BuyRecommendedClickListener(this));
        
        // Close button
        Button buttonClose = (Button) findViewById(R.id.limited_set_cross_button);
        buttonClose.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Returns the indexes of the shown items that share the lowest owned quantity, in display
     * order. Example: quantities 2, 0, 3, 0 give [1, 3]. Because the search starts from item 0's
     * own quantity, item 0 is added when it ties, and a lower quantity found later clears the
     * list.
     */
    final List<Integer> getLeastOwnedIndices() {
        int minimumOwnedQuantity = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(limitedItems.get(0).mId);
        List<Integer> minimumOwnedIndices = new ArrayList<Integer>();

        for (int i = 0; i < getDisplayedItemCount(); i++) {
            Item item = limitedItems.get(i);
            int quantity = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(item.mId);

            if (quantity < minimumOwnedQuantity) {
                minimumOwnedQuantity = quantity;
                minimumOwnedIndices.clear();
                minimumOwnedIndices.add(i);
            } else if (quantity == minimumOwnedQuantity) {
                minimumOwnedIndices.add(i);
            }
        }
        return minimumOwnedIndices;
    }

    private int getDisplayedItemCount() {
        // Caps the count at four, the number of panels.
        return Math.min(limitedItems.size(), 4);
    }

    /**
     * Buys one of the item if the player holds enough of the chosen currency; otherwise it opens
     * the matching need-more popup.
     */
    protected void onBuyButtonClick(View itemPanelView, Item item) {

        CCActivePlayer playerData = CCGameInformation.getInstance().mActivePlayer;

        long costUnits = 0;
        long ownedUnits = 0;
        String currencySymbol = "";
        String currencyName = "";

        // Check if item can be bought with respect. If not, check if
        // it bought with gold. If not, it can only be bought with real money.
        if (CCGameInformation.getInstance().getRespectPrice(item) > 0) {
            costUnits = CCGameInformation.getInstance().getRespectPrice(item);
            ownedUnits = playerData.getRespect();
            currencyName = context.getResources().getString(R.string.command_hud_respect_label);
        } else if (CCGameInformation.getInstance().getGoldPrice(item) > 0) {
            costUnits = CCGameInformation.getInstance().getGoldPrice(item);
            ownedUnits = playerData.getGold();
            currencyName = context.getResources().getString(R.string.command_hud_gold_label);
        } else {
            costUnits = CCGameInformation.getInstance().getMoneyPrice(item);
            ownedUnits = playerData.getMoney();
            currencySymbol = "$";
        }

        // Holding exactly the price is enough to buy.
        if (ownedUnits >= costUnits) {
            //Get local data
            String playerId = playerData.getPlayerID();
            PlayerData localPlayer = PlayerListData.getInstance().getPlayerById(playerId);

            // Update the local player item data to 0
            boolean containsItem = false;
            for (LocalPlayerItem localPlayerItem : localPlayer.getLocalPlayerItems()) {
                Item localItem = localPlayerItem.getItem();
                if (item.mId == localItem.mId) {
                    containsItem = true;
                    break;
                }
            }
            // Adds the item with quantity 0 when the local player has no entry for it, so
            // onCommandSuccess can find an entry with this item id and copy the server's quantity
            // into it.
            if (!containsItem) {
                PlayerItem playerItem = new PlayerItem();
                playerItem.mItemId = item.mId;
                playerItem.mQuantity = 0;
                LocalPlayerItem localPlayerItem = new LocalPlayerItem(playerItem, item);
                localPlayer.addLocalPlayerItem(localPlayerItem);
            }

            int[] location = new int[2];
            Button buyButton = (Button) itemPanelView.findViewById(R.id.limited_set_buy_button);
            // The window coordinates of this panel's buy button anchor the floating text.
            buyButton.getLocationInWindow(location);

            FloatingTextsView ftvCCHUD = (FloatingTextsView) findViewById(R.id.limited_set_floating_text_view);
            // Example: a gold price of 250 gives "-250 " followed by the gold label, and a money
            // price of 3 gives "-$3 " with an empty name. The cost is drawn in red and the item
            // name in green, 50 pixels above the button.
            final String[] floatingTexts = { String.format("-%s%d %s", currencySymbol, costUnits, currencyName), Game.localize(item.mName) };
            final int[] floatingTextColors = { Color.RED, Color.GREEN };
            ftvCCHUD.addFloatingText(floatingTexts, floatingTextColors, location[0], location[1] - 50, 1);

            // Play the install/item buy sound
            if (item.mType.equals("infantry")) {
                Game.device().play(Sound.STORE_BUY_INFANTRY);
            } else if (item.mType.equals("ground")) {
                Game.device().play(Sound.STORE_BUY_GROUND);
            } else if (item.mType.equals("air")) {
                Game.device().play(Sound.STORE_BUY_AIR);
            } else if (item.mType.equals("sea")) {
                Game.device().play(Sound.STORE_BUY_SEA);
            }

            // Checked with the quantities as they stand before this purchase. When it holds, a
            // wait dialog is shown and the command gets an extra true argument; onCommandError
            // closes that wait dialog.
            if (willItemCompleteSet(item, limitedItems)) {
                final Context dialogContext = context;
                WaitDialog.show(dialogContext);
                // This dialog is passed as the CommandProtocol that receives the reply.
                CCBuyItemCommand command = new CCBuyItemCommand(item, 1, null, this, true);
            } else {
                CCBuyItemCommand command = new CCBuyItemCommand(item, 1, null, this);
            }
            //Update the displayed quantities.
            refreshQuantities();
        } else {
            // Link to the needed currency popup
            if (CCGameInformation.getInstance().getRespectPrice(item) > 0) {
                // Each popup gets the price and the amount held, the same pair the affordability
                // check compared.
                CCNeedMoreRespectDialog dialog = new CCNeedMoreRespectDialog(context, CCGameInformation.getInstance().getRespectPrice(item), ownedUnits);
                dialog.show();
            } else if (CCGameInformation.getInstance().getGoldPrice(item) > 0) {
                CCNeedMoreGoldDialog dialog = new CCNeedMoreGoldDialog(context, CCGameInformation.getInstance().getGoldPrice(item), ownedUnits);
                dialog.show();
            } else {
                CCNeedMoreMoneyDialog dialog = new CCNeedMoreMoneyDialog(context, CCGameInformation.getInstance().getMoneyPrice(item), ownedUnits);
                dialog.show();
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {

        // An empty message shows no alert, but the wait dialog is closed either way.
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, context);
        }
        WaitDialog.close();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {

        // The return value is read as a map holding "player_item" and "set_reward_loot" entries.
        HashMap returnValue = (HashMap) response.mReturnValue;
        PlayerItem playerItem = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("player_item"), PlayerItem.class);
        String playerId = CCGameInformation.getInstance().mActivePlayer.getPlayerID();
        PlayerData localPlayer = PlayerListData.getInstance().getPlayerById(playerId);
        PlayerItem mutableLocalPlayerItem = null;
        // Finds the local entry for the returned item id; onBuyButtonClick adds one before
        // sending, so items bought here have a match.
        for (LocalPlayerItem localPlayerItem : localPlayer.getLocalPlayerItems()) {
            Item localItem = localPlayerItem.getItem();
            if (playerItem != null && playerItem.mItemId == localItem.mId) {
                mutableLocalPlayerItem = localPlayerItem.getPlayerItem();
                break;
            }
        }
        RewardLoot rewardLoot = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("set_reward_loot"), RewardLoot.class);

        // A set reward, when the reply has one, is handed to its own task with this dialog's
        // context.
        if ( rewardLoot != null ) {
            new SetItemDialogDatabaseTask( context, rewardLoot ).execute();
        }

        if (mutableLocalPlayerItem != null && playerItem != null) {
            try {

                // Writes the returned item to JSON and reads it back into the existing local
                // object with readerForUpdating. Fields in the reply overwrite the local ones in
                // place, so every holder of that object sees the new quantity.
                String playerItemString = RPGPlusApplication.getObjectMapper().writeValueAsString(playerItem);

                if (playerItemString != null) {
                    RPGPlusApplication.getObjectMapper().readerForUpdating(mutableLocalPlayerItem).readValue(playerItemString);
                }
            } catch (JsonGenerationException e) {} catch (JsonMappingException e) {} catch (JsonProcessingException e) {} catch (IOException e) {}
        }
    }

    /**
     * Updates the quantity labels, check marks and info text for the shown items; a label is
     * hidden when its quantity is 0.
     */
    private void refreshQuantities() {
        // Update each item quantity.
        int minimumOwnedQuantity = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(limitedItems.get(0).mId);
        // Counts the shown items at the lowest quantity. Item 0 always ties with its own starting
        // value, so the count is at least one.
        int minimumOwnedCount = 0;

        for (int i = 0; i < getDisplayedItemCount(); i++) {
            Item item = limitedItems.get(i);

            if (item != null) {
                int quantity = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(item.mId);

                if (quantity < minimumOwnedQuantity) {
                    minimumOwnedQuantity = quantity;
                    minimumOwnedCount = 1;
                } else if (quantity == minimumOwnedQuantity) {
                    minimumOwnedCount++;
                }

                View itemPanel = findViewById(itemPanelIds[i]);

                if (quantity == 0) {
                    ((TextView) itemPanel.findViewById(R.id.limited_set_item_quantity)).setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) itemPanel.findViewById(R.id.limited_set_item_quantity)).setText("x" + quantity);
                    ((TextView) itemPanel.findViewById(R.id.limited_set_item_quantity)).setVisibility(View.VISIBLE);
                }
            }
        }

        // After this step an item is checked only when it owns more than the lowest quantity.
        // Example: quantities 2, 1, 1, 3 give a minimum of 1 with a count of 2, so the threshold
        // of 2 checks items 0 and 3 and the info text gets 2 and 4. When all quantities are equal,
        // nothing is checked and the text gets 0.
        minimumOwnedQuantity += 1;

        for (int i = 0; i < getDisplayedItemCount(); i++) {
            Item item = limitedItems.get(i);
            int quantity = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(item.mId);
            View itemPanel = findViewById(itemPanelIds[i]);

            if (quantity >= minimumOwnedQuantity) {
                ((ImageView) itemPanel.findViewById(R.id.limited_set_item_check)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) itemPanel.findViewById(R.id.limited_set_item_check)).setVisibility(View.INVISIBLE);
            }
        }
        // The first number is how many shown items are above the minimum; the second is how many
        // items are shown.
        String infoString = context.getResources().getString(R.string.limited_set_info_string, getDisplayedItemCount() - minimumOwnedCount, getDisplayedItemCount());
        ((TextView) findViewById(R.id.limited_set_info_text)).setText(infoString);
    }

    /**
     * True only when every other item in setItems owns strictly more than this item, so it is the
     * single least-owned item and one more of it raises the set's minimum. Example: quantities A
     * 0, B 1, C 2 return true for A, but if B were also 0 the result is false. Items with the same
     * id are skipped, and all of setItems is checked, not only the four shown.
     */
    public boolean willItemCompleteSet(Item item, List<Item> setItems) {

        boolean completesSet = true;
        int itemQuantity = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(item.mId);

        for (Item setItem : setItems) {
            if (setItem.mId != item.mId) {
                int setItemQuantity = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(setItem.mId);

                if (setItemQuantity <= itemQuantity) {
                    completesSet = false;
                    break;
                }
            }
        }
        return completesSet;
    }

    /**
     * Holds the panel and item chosen when refresh wired the button.
     */
    public static class BuyClickListener
        implements android.view.View.OnClickListener
    {

        BuyClickListener(LimitedSetDialog limitedsetdialog, View view, Item item)
        {
            dialog = limitedsetdialog;
            itemPanel = view;
            this.item = item;
        }

        public void onClick(View view)
        {
            dialog.onBuyButtonClick(itemPanel, item);
        }

        final LimitedSetDialog dialog;
        final View itemPanel;
        final Item item;
    }

    /**
     * Buys one of every least-owned shown item in a single click.
     */
    static class BuyRecommendedClickListener
        implements android.view.View.OnClickListener
    {

        BuyRecommendedClickListener(LimitedSetDialog limitedsetdialog)
        {
            dialog = limitedsetdialog;
        }

        public void onClick(View view)
        {
            Integer index;
            View itemPanel;
            // The loop's update clause runs the purchase after the body has read the next index
            // and found its panel. The indexes are computed once before the loop, so every buy
            // uses the pre-click quantities while each one checks funds on its own.
            for(Iterator iterator = dialog.getLeastOwnedIndices().iterator(); iterator.hasNext(); dialog.onBuyButtonClick(itemPanel, (Item)dialog.limitedItems.get(index.intValue())))
            {
                index = (Integer)iterator.next();
                itemPanel = dialog.findViewById(dialog.itemPanelIds[index.intValue()]);
            }

        }

        final LimitedSetDialog dialog;
    }

    /**
     * Dismisses the dialog.
     */
    static class CloseClickListener
        implements android.view.View.OnClickListener
    {

        CloseClickListener(LimitedSetDialog limitedsetdialog)
        {
            dialog = limitedsetdialog;
        }

        public void onClick(View view)
        {
            dialog.dismiss();
        }

        final LimitedSetDialog dialog;
    }
}
