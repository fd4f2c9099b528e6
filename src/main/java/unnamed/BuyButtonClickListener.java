/*
 * Handles a click on either buy button of the raid boss token purchase dialog. It reads the
 * entered amount and the dialog's totals through static accessors on RaidBossTokenBuyDialog, then
 * picks the currency and price that match the clicked button. If the funds check passes, it shows
 * floating cost and gain texts, shows a wait dialog and sends a BuyTokensCommand. The command's
 * result goes to a TokenBuyProtocol bound to the dialog and built with the given presenter and
 * amount.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import jp.talveren.rpgplus.common.raidboss.command.BuyTokensCommand;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.text.FloatingTextsView;

public class BuyButtonClickListener implements View.OnClickListener {

    /**
     * Dialog whose state is read on each click and whose inner TokenBuyProtocol receives the
     * command result.
     */
    public final RaidBossTokenBuyDialog presenter;
    /**
     * Not used here directly; only handed on to the TokenBuyProtocol.
     */
    public final ProgressErrorPresenter listener;

    public BuyButtonClickListener(RaidBossTokenBuyDialog presenter, ProgressErrorPresenter listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int amount = RaidBossTokenBuyDialog.getEnteredAmount(presenter);

        // Totals are out of date: refresh them instead of buying
        if(RaidBossTokenBuyDialog.getTotalPrice(presenter) != RaidBossTokenBuyDialog.getPrimaryPrice(presenter) * amount){
            // Example: primary price 10, amount 3, stored total 20 gives 20 != 30, so the click
            // only refreshes, and the user must click again to buy.
            RaidBossTokenBuyDialog.refreshTotals(presenter);
            return;
        }

        // Both stay at null and 0 when the view id matches neither button, which makes the guard
        // below skip the purchase.
        String currency = null;
        long price = 0;

        if (v.getId() == ResourceIds.getId( "buy_button_1")) {
            currency = RaidBossTokenBuyDialog.getPrimaryCurrency(presenter);
            price = RaidBossTokenBuyDialog.getTotalPrice(presenter);
        } else if (v.getId() == ResourceIds.getId("buy_button_2")) {
            currency = RaidBossTokenBuyDialog.getSecondaryCurrency(presenter);
            price = RaidBossTokenBuyDialog.getTotalSecondaryPrice(presenter);
        }

        // Only buy with a currency, a positive price and amount, and when the funds check passes
        if (currency != null && price > 0 && amount > 0
                && RaidBossTokenBuyDialog.checkFunds(presenter, currency, price)) {

            // Show floating text
            int[] location = new int[2];
            // Fills location with the amount field's x and y in window coordinates, which become
            // the origin of the floating texts.
            RaidBossTokenBuyDialog.getAmountEdit(presenter).getLocationInWindow(location);
            FloatingTextsView floater = (FloatingTextsView) presenter.findViewById(ResourceIds.getId("floater"));
            Item tokenItem = RaidBossManager.getInstance().getTokenItem();
            String quantity = "rb_floattext_quantity";
            // The singular string is chosen only for exactly one token.
            if(amount == 1){
                quantity = "rb_floattext_quantity_single";
            }

            // The format string receives the amount first and the token item's name second.
            String buyText = String.format(presenter.getContext().getResources().getString(ResourceIds.getString(quantity)), amount, tokenItem.mName);
            String loseText =  RaidBossTokenBuyDialog.costDescription(presenter, currency, price);
            // The red cost line and the green gain line start half the field's measured width to
            // the left of it and 50 pixels above it, e.g. a field at x=300 and 200 wide gives
            // x=200.
            floater.addTexts(Arrays.asList(loseText, buyText), Arrays.asList(Color.RED, Color.GREEN),
                    location[0] - RaidBossTokenBuyDialog.getAmountEdit(presenter).getMeasuredWidth() / 2,
                    location[1] - 50, FloatingTextsView.AnimationType.GOING_UP);

            // Send out command
            WaitDialog.show(presenter.getContext());
            // The weak reference does not keep the dialog's context from being collected while the
            // command runs.
            WeakReference<Context> contextRef = new WeakReference<Context>(presenter.getContext());
            new BuyTokensCommand(contextRef, amount, currency, presenter.new TokenBuyProtocol(listener, amount)).execute();
        }
    }
}
