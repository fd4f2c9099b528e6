/*
 * Shows three limited-time items, each with its name, image, attack, defense, price and a buy
 * button, above a countdown to the offer's end time. A buy click picks a currency in the order
 * respect, gold, money and checks the player's balance. If the balance is enough, it makes sure
 * the inventory has an entry for the item, shows floating cost text and a wait dialog, then sends
 * a buy command. The command's success callback merges the server's player item into that entry,
 * may start a set reward task, and swaps this dialog for the set dialog. The timer starts in show
 * and stops in onStop.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LimitedItems;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.RewardLoot;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.datamodel.communication.CCBuyItemCommand;
import jp.talveren.rpgplus.game.dialog.asynctask.SetItemDialogDatabaseTask;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.ui.widget.FloatingTextsView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.LocalPlayerItem;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonMappingException;

import unnamed.LimitedSetInfoListener;

import jp.talveren.uilib.text.TimerTextView;
import unnamed.WaitDialog;

/**
 * A modal dialog. Its rows, timer and listeners are all wired up in the constructor.
 */
public class LimitedItemsDialog extends DialogView implements FontUser {
    private static final String TAG = LimitedItemsDialog.class.getSimpleName();
    /**
     * Read once from the shared LimitedItems when the dialog is built, so a later change there
     * does not move this dialog's countdown.
     */
    private final long endTime;
    final FormattingTimerTextView timerView;
    /**
     * Handed to LimitedSetDialog after a successful purchase.
     */
    final List<Item> setItems;

    public LimitedItemsDialog(final Context context, List<Item> limitedItems, final List<Item> limitedItemSetsItems) {
        super(R.layout.limited_items_dialog, R.style.RewardDialogTheme, context, Flag.MODAL);

        endTime = LimitedItems.sLimitedItems.mTimeAvailable.getTime();
        setItems = limitedItemSetsItems;


        int[] limitedItemsRowIds = {R.id.first_limited_item_row, R.id.second_limited_item_row,
                R.id.third_limited_item_row};

        int setId = 0;
        // Fills exactly three rows. limitedItems must hold at least three items or get throws, and
        // any items past the third are ignored.
        for (int index = 0; index < 3; index++) {
            final Item item = limitedItems.get(index);
            View limitedItemRow = findViewById(limitedItemsRowIds[index]);

            // Overwritten on each pass, so only the third item's set id decides below whether the
            // info button is hidden.
            setId = item.mSetId;

            ((TextView) limitedItemRow.findViewById(R.id.dialog_item_name)).setText(Game.localize(item.mName));
            ((AsyncImageView) limitedItemRow.findViewById(R.id.dialog_item_image)).setUrl(AssetUtils.getItemImagePath(item));
            ((TextView) limitedItemRow.findViewById(R.id.dialog_item_attack)).setText(Integer.toString(item.mAttack));
            ((TextView) limitedItemRow.findViewById(R.id.dialog_item_defense)).setText(Integer.toString(item.mDefense));
            // Shows the price in the same respect, gold, money order that the buy click charges.
            CCGameInformation gameInfo = CCGameInformation.getInstance();
            // Follows the same order as onBuyButtonClick. For example, a respect price of 0 and a
            // gold price of 5 shows 5, and with both at 0 the money price is shown.
            long displayPrice = gameInfo.getRespectPrice(item) > 0 ? gameInfo.getRespectPrice(item)
                    : gameInfo.getGoldPrice(item) > 0 ? gameInfo.getGoldPrice(item) : gameInfo.getMoneyPrice(item);
            ((TextView) limitedItemRow.findViewById(R.id.shop_item_buy_button_cash_display))
                    .setText(Long.toString(displayPrice));

            final Button button = ((Button) limitedItemRow.findViewById(R.id.shop_item_buy_button));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item and button are captured per pass, so each row's listener buys its own
                    // item.
                    onBuyButtonClick(context, button, item);
                }
            });
        }

        // A set id of zero or below hides the info button, but the listener is still attached to
        // it further down.
        if (setId <= 0) {
            ((ImageButton) findViewById(R.id.limited_items_info_button)).setVisibility(View.GONE);
        }

        timerView = ((FormattingTimerTextView) (findViewById(R.id.limited_items_timer)));
        // The placeholders take days, then two-digit hours, minutes and seconds, giving text such
        // as 1d:03h:05m:09s after the remaining-time label.
        timerView.setTimeFormat(context.getResources().getString(R.string.time_remaining) + " %1$dd:%2$02dh:%3$02dm:%4$02ds!");
        timerView.setEndTime(endTime);

        Button exitDialogButton = (Button) findViewById(R.id.dialog_button_1);
        exitDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        final LimitedSetInfoListener listener = new LimitedSetInfoListener(this,
                                                            limitedItemSetsItems);

        ImageButton infoButton = (ImageButton) (findViewById(R.id.limited_items_info_button));
        infoButton.setOnClickListener(listener);

        applyFontToLayout();


        final View container = findViewById(R.id.item_list_body_container_section);
        // Deferred with post, so useTouchDelegate runs after the constructor returns and the
        // queued layout work on the UI thread.
        container.post(new Runnable() {
            @Override
            public void run() {
                useTouchDelegate(findViewById(R.id.dialog_button_1), container);
            }
        });
    }

    @Override
    public void applyFontToLayout() {
        ((TextView) findViewById(R.id.limited_items_timer)).setTypeface(FontManager.getRubberFont());
    }

    protected void onBuyButtonClick(final Context context, View mBuyButton, final Item item) {

        final CCActivePlayer mActivePlayer = CCGameInformation.getInstance().mActivePlayer;
        long price;
        long playerCurrency;
        String italicizedAlt;
        String nonItalicizedPrefix;
        // Takes the first currency with a positive price. Money is written with a "$" prefix, and
        // the other currencies with their localized name after the amount.
        if (CCGameInformation.getInstance().getRespectPrice(item) > 0) {
            price = CCGameInformation.getInstance().getRespectPrice(item);
            playerCurrency = mActivePlayer.getRespect();
            italicizedAlt = context.getResources().getString(R.string.item_shop_currency_respect);
            nonItalicizedPrefix = "";
        } else if (CCGameInformation.getInstance().getGoldPrice(item) > 0) {
            price = CCGameInformation.getInstance().getGoldPrice(item);
            playerCurrency = mActivePlayer.getGold();
            italicizedAlt = context.getResources().getString(R.string.item_shop_currency_gold);
            nonItalicizedPrefix = "";
        } else {
            price = CCGameInformation.getInstance().getMoneyPrice(item);
            playerCurrency = mActivePlayer.getMoney();
            italicizedAlt = "";
            nonItalicizedPrefix = "$";
        }

        // An equal balance is enough: a balance of 100 buys an item priced 100.
        if (playerCurrency >= price) { // player has enough money
            // ensure the relevant PlayerItem exists in the player's inventory before adding the bought items
            String selfPlayerId = mActivePlayer.getPlayerID();
            PlayerData self = PlayerListData.getInstance().getPlayerById(selfPlayerId);
            boolean playerHasItem = false;
            // A linear search by item id through the local inventory.
            for (LocalPlayerItem playerItem : self.getLocalPlayerItems()) {
                Item itemInfo = playerItem.getItem();
                if (item.mId == itemInfo.mId) {
                    playerHasItem = true;
                    break;
                }
            }
            // Adds a zero-quantity entry so the success callback has an inventory object to merge
            // the server's result into.
            if (!playerHasItem) {
                PlayerItem blankPlayerItem = new PlayerItem();
                blankPlayerItem.mItemId = item.mId;
                blankPlayerItem.mQuantity = 0;

                LocalPlayerItem newLocalPlayerItem = new LocalPlayerItem(blankPlayerItem, item);
                self.addLocalPlayerItem(newLocalPlayerItem);
            }

            // put buy button coords into array
            int[] buyButtonCoords = new int[2];
            // Window coordinates. The floating text is centered on the button's width and placed
            // 250 pixels above its top.
            mBuyButton.getLocationInWindow(buyButtonCoords);

            ((FloatingTextsView) findViewById(R.id.ws_floatingtexts)).addFloatingText(
                    new String[]{String.format("-%s%d %s", nonItalicizedPrefix, price, italicizedAlt), Game.localize(item.mName)},
                    new int[]{0xffff0000, 0xff00ff00}, buyButtonCoords[0] + (mBuyButton.getMeasuredWidth() / 2), buyButtonCoords[1] - 250, 1);

            // Closed in both onCommandError and onCommandSuccess of the protocol built by
            // createPurchaseProtocol.
            WaitDialog.show(context); // blocking dialog while the command is sent

            // buy the items
            new CCBuyItemCommand(item, 1, null, createPurchaseProtocol(context), true);
        }
        // player doesn't have enough money: show the dialog for the matching currency
        else {
            // Checks the currency order again to choose the dialog. playerCurrency already holds
            // the balance for that same currency.
            if (CCGameInformation.getInstance().getRespectPrice(item) > 0) {
                new CCNeedMoreRespectDialog(context, CCGameInformation.getInstance().getRespectPrice(item), playerCurrency)
                        .show();
            } else if (CCGameInformation.getInstance().getGoldPrice(item) > 0) {
                new CCNeedMoreGoldDialog(context, CCGameInformation.getInstance().getGoldPrice(item), playerCurrency)
                        .show();
            } else {
                new CCNeedMoreMoneyDialog(context, CCGameInformation.getInstance().getMoneyPrice(item), playerCurrency)
                        .show();
            }

        }
    }

    private CommandProtocol createPurchaseProtocol(final Context context) {
        return new CommandProtocol() {
            @Override
            public void onCommandError(CommandResponse response, String message, String errorCode) {
                // An empty message skips the alert, but the wait dialog is still closed.
                if (!"".equals(message))
                    ErrorAlert.displayGenericError(message, context);

                WaitDialog.close();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onCommandSuccess(CommandResponse response) {
                // The return value is read as a map. Its player_item and set_reward_loot entries
                // are used below.
                Map<String, Object> output = (Map<String, Object>) response.mReturnValue;

                PlayerItem updatedPlayerItem = RPGPlusApplication.getObjectMapper().convertValue(output.get("player_item"), PlayerItem.class);

                String selfPlayerId = CCGameInformation.getInstance().mActivePlayer.getPlayerID();
                PlayerData self = PlayerListData.getInstance().getPlayerById(selfPlayerId);

                PlayerItem playerItemToUpdate = null;
                for (LocalPlayerItem playerItem : self.getLocalPlayerItems()) {
                    Item itemInfo = playerItem.getItem();
                    // Matches by item id. If nothing matches, playerItemToUpdate stays null and
                    // the merge below is skipped.
                    if (updatedPlayerItem.mItemId == itemInfo.mId) {
                        playerItemToUpdate = playerItem.getPlayerItem();
                        break;
                    }
                }
                RewardLoot setRewardLoot = RPGPlusApplication.getObjectMapper().convertValue(output.get("set_reward_loot"), RewardLoot.class);
                // When the response carries set reward loot, it is passed to
                // SetItemDialogDatabaseTask, which is started asynchronously.
                if(setRewardLoot != null) {
                    new SetItemDialogDatabaseTask(context, setRewardLoot).execute();
                }

                try { // update self's playerItem with information from the server
                    if (playerItemToUpdate != null) {
                        // Serializes the server's item and reads it back into the existing object,
                        // so its fields are updated in place. The LocalPlayerItem keeps pointing
                        // at the same object.
                        RPGPlusApplication.getObjectMapper().readerForUpdating(playerItemToUpdate).readValue(RPGPlusApplication.getObjectMapper().writeValueAsString(updatedPlayerItem));
                    }
                } catch (JsonGenerationException e) {
                    // we can still operate, so don't worry about handling this exception
                } catch (JsonMappingException e) {
                    // we can still operate, so don't worry about handling this exception
                } catch (JsonProcessingException e) {
                    // we can still operate, so don't worry about handling this exception
                } catch (IOException ioe) {
                    // we can still operate, so don't worry about handling this exception
                }

                // Order matters here: the wait dialog closes first, then the set dialog is opened,
                // then this dialog is dismissed.
                WaitDialog.close();

                LimitedSetDialog mLimitedSetDialog = new LimitedSetDialog(context, setItems);
                mLimitedSetDialog.show();

                dismiss();

            }
        };
    }

    @Override
    public void onStop() {
        // Stopping the timer and clearing its listener keep onTimeUp from firing once the dialog
        // has stopped.
        if(timerView != null) {
            timerView.stopTimer();
            timerView.setOnTimeUpListener(null);
        }
        super.onStop();
    }

    @Override
    public void show() {
        // The timer is started on every show, before the dialog itself is displayed.
        startTimer();
        super.show();
    }

    private void startTimer() {
        if(timerView != null) {
            timerView.setVisibility(View.VISIBLE);
            timerView.startTimer(1000);
            timerView.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                @Override
                public void onTimeUp() {
                    // Once the end time is reached, ticking stops, the listener is removed and the
                    // countdown text is replaced with the time-up string.
                    timerView.stopTimer();
                    timerView.setOnTimeUpListener(null);

                    timerView.setText(R.string.time_up);
                }
            });
        }
    }

    /**
     * Returns true only if every other item in setItems has a quantity strictly greater than the
     * player's current quantity of this item. With this item at 0 and the others at 1 and 2 it
     * returns true, but any other item at 0 gives false. An empty list, or one holding only this
     * item, returns true.
     */
    public boolean willItemCompleteSet(Item item, List<Item> setItems) {
        boolean willCompleteSet = true;
        int itemQuantity = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(item.mId);
        for (Item it : setItems) {
            if (it.mId != item.mId) {
                if (CCGameInformation.getInstance().mActivePlayer.getItemQuantity(it.mId) <= itemQuantity) {
                    willCompleteSet = false;
                    break;
                }
            }
        }
        return willCompleteSet;
    }
}
