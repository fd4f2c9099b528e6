/*
 * Modal dialog for buying raid boss tokens with up to two currencies. The constructor fills the
 * primary and secondary price slots from gold, cash and respect, in that order, skipping any price
 * of zero. It then shows the player's token count, wires the buy buttons and computes the first
 * totals. updateTotals multiplies each per-token price by the entered amount, which defaults to
 * 10. The static accessors give the listener classes the dialog's state. hasFunds checks a balance
 * and shows a top-up dialog when it is short, and TokenBuyProtocol handles the purchase result.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.common.raidboss.command.BuyTokensCommand;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.uilib.text.AutoResizeTextView;

public class RaidBossTokenBuyDialog extends CenteredDialog {
    /**
     * Per-token price of the first active currency; it stays 0 if no currency has a price.
     */
    public long primaryPrice = 0L;
    /**
     * Per-token price of the second active currency, or 0 when only one is active.
     */
    public long secondaryPrice = 0L;
    /**
     * One of "gold", "money" or "respect", chosen together with primaryPrice; empty when unused.
     */
    public String primaryCurrency = "";
    public String secondaryCurrency = "";
    public final Context context;
    public final boolean allowPurchase;
    public final AutoResizeTextView primaryPriceView;
    public final AutoResizeTextView secondaryPriceView;
    public final EditText amountEdit;
    /**
     * Per-token price times the entered amount, recomputed by updateTotals.
     */
    public long totalPrice;
    public long totalSecondaryPrice;

    public RaidBossTokenBuyDialog(Context context, ProgressErrorPresenter livePresenter, String tokenUrl, long gold, long cash, long respect, boolean allowPurchase) {
        super(ResourceIds.getLayout("raid_boss_token_buy_dialog"), ResourceIds.getStyle("Theme_Translucent_Dim"), context, CenteredDialog.DialogFlag.MODAL);
        this.context = context;
        this.allowPurchase = allowPurchase;

        RaidBossPlayer playerData = RaidBossManager.getInstance().raidBossPlayer;

        // Raw count from the raid boss player data, or 0 without it. The token count text is set
        // again below from the other source.
        int tokenQuantity = 0;
        if (playerData != null) {
            tokenQuantity = playerData.mTokenAmount;
        }

        setupGoldLayout(findViewById(ResourceIds.getId("gold_layout")));
        ((TextView) findViewById(ResourceIds.getId("token_count_textview"))).setText(Integer.toString(tokenQuantity));
        ((RPGPlusAsyncImageView) findViewById(ResourceIds.getId("token_imageview_1"))).loadImage(tokenUrl);
        ((RPGPlusAsyncImageView) findViewById(ResourceIds.getId("token_imageview_2"))).loadImage(tokenUrl);
        ((RPGPlusAsyncImageView) findViewById(ResourceIds.getId("token_imageview_3"))).loadImage(tokenUrl);

        primaryPriceView = (AutoResizeTextView) findViewById(ResourceIds.getId("price_1"));
        secondaryPriceView = (AutoResizeTextView) findViewById(ResourceIds.getId("price_2"));
        ImageView primaryImage = (ImageView) findViewById(ResourceIds.getId("currency_image_1"));
        ImageView secondaryImage = (ImageView) findViewById(ResourceIds.getId("currency_image_2"));

        amountEdit = (EditText) findViewById(ResourceIds.getId("amount_edittext"));
        amountEdit.setOnEditorActionListener(new EditorActionHandler(this));

        int numActivePrices = 0;
        // When gold has a price, it always takes the primary slot.
        if (gold > 0) {
            primaryImage.setImageResource(ResourceIds.getDrawable("hud_icon_gold"));
            primaryPriceView.setText(NumberFormatter.format(gold));
            primaryPrice = gold;
            primaryCurrency = "gold";
            numActivePrices++;
        }

        // Cash goes to the secondary slot when gold already holds the primary one, and to the
        // primary slot otherwise.
        if (cash > 0) {
            int icon = ResourceIds.getDrawable("icon_cash_large");
            if (numActivePrices > 0) {
                secondaryImage.setImageResource(icon);
                secondaryPriceView.setText(NumberFormatter.format(cash));
                secondaryPrice = cash;
                secondaryCurrency = "money";
            } else {
                primaryImage.setImageResource(icon);
                primaryPriceView.setText(NumberFormatter.format(cash));
                primaryPrice = cash;
                primaryCurrency = "money";
            }
            numActivePrices++;
        }

        // Respect is used only while a slot is free. For example, gold 5, cash 100 and respect 20
        // give gold as primary and cash as secondary, and respect is left out.
        if (numActivePrices < 2 && respect > 0) {
            int icon = ResourceIds.getDrawable("icon_respect_large");
            if (numActivePrices > 0) {
                secondaryImage.setImageResource(icon);
                secondaryPriceView.setText(NumberFormatter.format(respect));
                secondaryPrice = respect;
                secondaryCurrency = "respect";
            } else {
                primaryImage.setImageResource(icon);
                primaryPriceView.setText(NumberFormatter.format(respect));
                primaryPrice = respect;
                primaryCurrency = "respect";
            }
            numActivePrices++;
        }

        // The totals start at one token's price until updateTotals runs below.
        totalPrice = primaryPrice;
        totalSecondaryPrice = secondaryPrice;

        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        RaidBossManager raidBossManager = RaidBossManager.getInstance();
        long quantity = 0;
        RaidBossPlayer rbp = raidBossManager.raidBossPlayer;
        // Without raid boss player data, the count comes from the player's "raid_boss_token" items
        // whose id matches the manager's token item. If none matches, it stays 0.
        if (rbp == null) {
            for (PlayerItemComparable item : playerState.getItemsByType(new String[]{"raid_boss_token"})) {
                if (item.item.mId == raidBossManager.getTokenItem().mId) {
                    quantity = item.playerItem.mQuantity;
                    break;
                }

            }
        } else {
            quantity = rbp.mTokenAmount;
        }

        ((TextView) findViewById(ResourceIds.getId("token_count_textview"))).setText(Long.toString(quantity));

        BuyButtonClickListener buyClickListener = new BuyButtonClickListener(this, livePresenter);
        findViewById(ResourceIds.getId("buy_button_1")).setOnClickListener(buyClickListener);
        // The second buy button is wired only when two currencies are active. Otherwise the right
        // half and the "or" label are removed from the layout.
        if (numActivePrices > 1) {
            findViewById(ResourceIds.getId("buy_button_2")).setOnClickListener(buyClickListener);
        } else {
            findViewById(ResourceIds.getId("right_layout")).setVisibility(View.GONE);
            findViewById(ResourceIds.getId("or_textview")).setVisibility(View.GONE);
        }

        // The field is empty at this point, so the totals are computed for the default amount of
        // 10.
        updateTotals();

        Button close = (Button) findViewById(ResourceIds.getId("close_button"));
        close.setOnClickListener(new DismissClickListener5(this));
    }

    public static boolean isPurchaseAllowed(RaidBossTokenBuyDialog dialog) {
        return dialog.allowPurchase;
    }

    public static void refreshTotals(RaidBossTokenBuyDialog dialog) {
        dialog.updateTotals();
    }

    public static int getEnteredAmount(RaidBossTokenBuyDialog dialog) {
        // Passes 10 as the fallback to parseIntOrDefault, the same default that updateTotals uses.
        return NumberParser.parseIntOrDefault(dialog.amountEdit.getText().toString(), 10);
    }

    public static long getTotalPrice(RaidBossTokenBuyDialog dialog) {
        return dialog.totalPrice;
    }

    public static long getPrimaryPrice(RaidBossTokenBuyDialog dialog) {
        return dialog.primaryPrice;
    }

    public static String getPrimaryCurrency(RaidBossTokenBuyDialog dialog) {
        return dialog.primaryCurrency;
    }

    public static String getSecondaryCurrency(RaidBossTokenBuyDialog dialog) {
        return dialog.secondaryCurrency;
    }

    public static long getTotalSecondaryPrice(RaidBossTokenBuyDialog dialog) {
        return dialog.totalSecondaryPrice;
    }

    public static EditText getAmountEdit(RaidBossTokenBuyDialog dialog) {
        return dialog.amountEdit;
    }

    public static String costDescription(RaidBossTokenBuyDialog dialog, String currencyType, long amount) {
        return dialog.describeCost(currencyType, amount);
    }

    /**
     * Delegates to hasFunds, which may show a dialog as a side effect.
     */
    public static boolean checkFunds(RaidBossTokenBuyDialog dialog, String currencyType, long cost) {
        return dialog.hasFunds(currencyType, cost);
    }

    public final void updateTotals() {
        // An empty field means 10. For example, primaryPrice 30 gives 300 when the field is empty
        // and 120 when it holds 4.
        int amount = 10;
        if (amountEdit.getText().toString().length() > 0) {
            // Looks up the same view by id again; this local variable shadows the field.
            EditText amountEdit = (EditText) findViewById(ResourceIds.getId("amount_edittext"));
            amount = NumberParser.parseIntOrDefault(amountEdit.getText().toString(), 10);
        }
        totalPrice = primaryPrice * amount;
        // When only one currency is active, secondaryPrice is 0, so this total and its text stay
        // 0.
        totalSecondaryPrice = secondaryPrice * amount;
        primaryPriceView.setText(NumberFormatter.format(totalPrice));
        secondaryPriceView.setText(NumberFormatter.format(totalSecondaryPrice));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus. It reads the gold balance again and sets the
        // purchase button's listener again.
        setupGoldLayout(findViewById(ResourceIds.getId("gold_layout")));
    }

    /**
     * The view passed in must contain the gold_amount text and the iap_button.
     */
    public final void setupGoldLayout(View view) {
        TextView goldAmount = (TextView) view.findViewById(ResourceIds.getId("gold_amount"));
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        String gold = Long.toString(playerState.getGold());
        goldAmount.setText(gold);

        View purchaseGold = view.findViewById(ResourceIds.getId("iap_button"));
        purchaseGold.setOnClickListener(new AddFundsClickListener2(this));
    }

    public final String describeCost(String currencyType, long amount) {
        if ("gold".equals(currencyType)) {
            // Gives "-<amount> <currency name>"; for cash the currency string comes before the
            // number with no space.
            return String.format("-%d %s", amount, getContext().getResources().getString(ResourceIds.getString("store_currency_gold")));
        } else if ("respect".equals(currencyType)) {
            return String.format("-%d %s", amount, getContext().getResources().getString(ResourceIds.getString("store_currency_respect")));
        } else if ("money".equals(currencyType)) {
            return String.format("-%s%d", getContext().getResources().getString(ResourceIds.getString("store_currency_cash")), amount);
        } else {
            // An unknown currency type gives an empty description.
            return "";
        }
    }

    /**
     * Returns false and shows the matching "need more" dialog, with the cost and the current
     * balance, when the balance is below the cost. Any currency other than gold, money or respect
     * returns true without a check.
     */
    public final boolean hasFunds(String currencyType, long cost) {
        AllianceArmyModel playerState;

        if (currencyType.equals("gold")) {
            playerState = GameDataManager.INSTANCE.playerState;
            if (playerState.getGold() < cost) {
                new NeedMoreGoldDialog(getContext(), cost, playerState.getGold()).show();
                return false;
            }
            return true;
        } else if (currencyType.equals("money")) {
            playerState = GameDataManager.INSTANCE.playerState;
            if (playerState.getMoney() < cost) {
                new NeedMoreMoneyDialog(getContext(), cost, playerState.getMoney()).show();
                return false;
            }
            return true;
        } else if (currencyType.equals("respect")) {
            playerState = GameDataManager.INSTANCE.playerState;
            if (playerState.getRespect() < cost) {
                new NeedMoreRespectDialog(context, cost, playerState.getRespect()).show();
                return false;
            }
            return true;
        }

        return true;
    }

    class TokenBuyProtocol extends BuyTokensCommand.BuyTokensCommandProtocol {
        /**
         * Captures the enclosing dialog so that DismissAndShowRunnable can reach it through this
         * protocol.
         */
        public final RaidBossTokenBuyDialog dialog = RaidBossTokenBuyDialog.this;
        public final int quantity;

        public TokenBuyProtocol(ProgressErrorPresenter livePresenter, int quantity) {
            super(livePresenter);
            this.quantity = quantity;
        }

        @Override
        public void onCommandError(CommandResponse response, String exception, String serverMessage) {
            super.onCommandError(response, exception, serverMessage);
            // The base error handling runs first, then the wait dialog is closed.
            WaitDialog.close();
        }

        @Override
        public void onCommandSuccess() {
            // Posting to the main looper runs the dismissal on the UI thread, whichever thread
            // calls onCommandSuccess.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DismissAndShowRunnable(this));
        }
    }
}
