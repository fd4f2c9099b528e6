/*
 * Shows a modal dialog offering three limited-time items, each with a populated card, a price, a
 * buy button and a countdown to the LimitedItems end time. buyItem picks the item's currency in
 * the order respect, gold, money and checks the player's balance in it. On success it records the
 * item in the player's cached list, floats the cost and name above the button and sends one
 * BuyItemCommand; otherwise it opens the matching need-more dialog. The countdown runs only
 * between show and onStop.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.LimitedItems;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.text.FloatingTextsView;

public class LimitedItemsDialog extends CenteredDialog implements FontUser {
    public static final String TAG = "SO";

    public final FormattingTimerTextView goneInTimer;
    public final long endTime;
    public final List<Item> rewardItems;

    public LimitedItemsDialog(Context context, List<Item> items, List<Item> rewardItems) {
        super(R.layout.limited_item, R.style.Theme_Translucent, context, CenteredDialog.DialogFlag.MODAL);
        // The end time comes from the shared LimitedItems state, not from the items passed in.
        endTime = LimitedItems.sLimitedItems.mTimeAvailable.getTime();
        this.rewardItems = rewardItems;

        int[] shopLayouts = {R.id.limited_item_1_linearlayout, R.id.limited_item_2_linearlayout, R.id.limited_item_3_linearlayout};
        int setId = 0;
        // The loop covers the three slot ids, so items must hold at least three entries or get
        // throws; any extra entries are ignored.
        for (int i = 0; i < shopLayouts.length; i++) {
            Item r = items.get(i);
            View layout = findViewById(shopLayouts[i]);
            // This is overwritten on each pass, so only the third item's set id decides whether
            // the set button is shown.
            setId = r.mSetId;
            CardSubject item = new CardSubject(r);

            List populators = new ArrayList<>();
            populators.add(DefaultCardPopulatorFactory.createPopulator(layout));
            populators.add(new AttackDefenseArrowPopulator(layout));
            populators.add(new CashCardPopulator(layout));
            CardPopulatorList<CardSubject> cardPopulator = new CardPopulatorList<>(layout, populators);

            cardPopulator.populate(item);
            TextView goldView = (TextView) layout.findViewById(R.id.limited_item_gold_cost_textview);

            // Shows the price in the same respect, gold, money order that buyItem charges.
            long cost = GameDataManager.INSTANCE.getRespectCost(r) > 0 ? GameDataManager.INSTANCE.getRespectCost(r)
                    : GameDataManager.INSTANCE.getGoldCost(r) > 0 ? GameDataManager.INSTANCE.getGoldCost(r) : GameDataManager.INSTANCE.getMoneyCost(r);
            // For example, a respect cost of 0, a gold cost of 25 and a money cost of 500 show 25;
            // when respect and gold are both 0 the money cost is shown even if it is 0 as well.
            goldView.setText(Long.toString(cost));

            View button = layout.findViewById(R.id.limited_item_buy_now_button);
            button.setOnClickListener(new ItemClickListener(this, context, button, r));
        }
        // A set id of 0 or less hides the set button, but its click listener is still attached
        // below.
        if (setId <= 0) {
            ImageButton button = (ImageButton) findViewById(R.id.limited_item_set_button);
            button.setVisibility(View.GONE);
        }

        goneInTimer = (FormattingTimerTextView) findViewById(R.id.limited_item_gone_in_textview);
        // The appended pattern takes four integer arguments; with 1, 5, 3 and 9 it reads
        // 1d:05h:03m:09s! after the localized prefix.
        String timerText = context.getResources().getString(R.string.store_limited_item_gone_in) + " %1$dd:%2$02dh:%3$02dm:%4$02ds!";
        goneInTimer.setTimeFormat(timerText);
        goneInTimer.setEndTime(endTime);
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));
        findViewById(R.id.limited_item_set_button).setOnClickListener(new ListDialogClickListener(this, rewardItems));
        TextView timer = (TextView) findViewById(R.id.limited_item_gone_in_textview);
        timer.setTypeface(FontLibrary.rubberFont);
    }

    public static List<Item> getRewardItems(LimitedItemsDialog dialog) {
        return dialog.rewardItems;
    }

    public static FormattingTimerTextView getGoneInTimer(LimitedItemsDialog dialog) {
        return dialog.goneInTimer;
    }

    @Override
    public void applyFontToLayout() {
        TextView timer = (TextView) findViewById(R.id.limited_item_gone_in_textview);
        timer.setTypeface(FontLibrary.rubberFont);
    }

    @Override
    public void onStop() {
        // This stops the timer and drops the time-up listener before the base stop, undoing what
        // show set up.
        if (goneInTimer != null) {
            goneInTimer.stopTimer();
            goneInTimer.setOnTimeUpListener(null);
        }
        super.onStop();
    }

    @Override
    public void show() {
        if (goneInTimer != null) {
            goneInTimer.setVisibility(View.VISIBLE);
            // The timer starts with an argument of 1000 and gets a fresh TimeUpTextListener, so
            // each show after an onStop restarts the countdown.
            goneInTimer.startTimer(1000);
            goneInTimer.setOnTimeUpListener(new TimeUpTextListener(this));
        }
        super.show();
    }

    /**
     * Despite their names, respectCost holds the cost in whichever currency is chosen, and gold
     * holds the player's balance in that same currency.
     */
    public void buyItem(Context context, View view, Item item) {
        long respectCost;
        long gold;
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        String currencyPrefix = "";
        String currencyString;
        if (GameDataManager.INSTANCE.getRespectCost(item) > 0) {
            respectCost = GameDataManager.INSTANCE.getRespectCost(item);
            gold = player.getRespect();
            currencyString = context.getResources().getString(R.string.store_currency_respect);
        } else if (GameDataManager.INSTANCE.getGoldCost(item) > 0) {
            respectCost = GameDataManager.INSTANCE.getGoldCost(item);
            gold = player.getGold();
            currencyString = context.getResources().getString(R.string.store_currency_gold);
        } else {
            respectCost = GameDataManager.INSTANCE.getMoneyCost(item);
            gold = player.getMoney();
            currencyString = "";
            // Money uses a $ prefix and an empty suffix, so its floating text reads like -$500
            // followed by a space.
            currencyPrefix = "$";
        }
        // Proceeds only when the balance covers the cost; a lower balance takes the need-more
        // branch.
        if (gold >= respectCost) {
            String playerId = player.player.mPlayerID;
            BuildingList leaders = LeaderboardCache.INSTANCE.getOrCreate(playerId);

            boolean exists = false;

            // The item is looked up by id in the player's cached item list, and the search stops
            // at the first match.
            for (PlayerItemComparable aliveItem : leaders.getItems()) {
                Item currentItem = aliveItem.item;

                if (item.mId == currentItem.mId) {
                    exists = true;
                    break;
                }
            }

            // A missing item is added with quantity 0, so the cached list has an entry for it
            // before the purchase command runs.
            if (!exists) {
                PlayerItem newItem = new PlayerItem();
                newItem.mItemId = item.mId;
                newItem.mQuantity = 0;

                PlayerItemComparable comparedItem = new PlayerItemComparable(newItem, item);
                leaders.addItem(comparedItem);
            }

            int[] buttonLocationInWindow = new int[2];
            view.getLocationInWindow(buttonLocationInWindow);

            FloatingTextsView floaterView = (FloatingTextsView)findViewById(R.id.floater);
            // The red cost line comes first and the green item name second; texts and colors pair
            // by position.
            List<String> floatingTexts = Arrays.asList(
                    String.format("-%s%d %s", currencyPrefix, respectCost, currencyString),
                    item.mName
            );
            List<Integer> colors = Arrays.asList(
                    Color.RED,
                    Color.GREEN
            );
            // Texts start centred on the button and 250 pixels above its top edge in window
            // coordinates; for example, a button at x 100 with width 80 gives x 140.
            int midpointX = buttonLocationInWindow[0] + view.getMeasuredWidth()/2;
            int startY = buttonLocationInWindow[1] - 250;
            FloatingTextsView.AnimationType upAnimation = FloatingTextsView.AnimationType.GOING_UP;
            floaterView.addTexts(floatingTexts, colors, midpointX, startY, upAnimation);

            WaitDialog.show(context);
            // The command holds the dialog's own context weakly, while the callback gets the
            // context argument.
            WeakReference<Context> contextReference = new WeakReference<Context>(getContext());
            ItemCommandCallback singleBuy = new ItemCommandCallback(this, context);
            new BuyItemCommand(contextReference, item, 1, null, singleBuy, Command.SYNCHRONOUS);
        } else {
            // The currency is picked again in the same order, and the cost and current balance are
            // passed to the matching need-more dialog.
            if (GameDataManager.INSTANCE.getRespectCost(item) > 0) {
                new NeedMoreRespectDialog(context, GameDataManager.INSTANCE.getRespectCost(item), gold).show();
            } else if (GameDataManager.INSTANCE.getGoldCost(item) > 0) {
                new NeedMoreGoldDialog(context, GameDataManager.INSTANCE.getGoldCost(item), gold).show();
            } else {
                new NeedMoreMoneyDialog(context, GameDataManager.INSTANCE.getMoneyCost(item), gold).show();
            }
        }
    }
}
