/*
 * Shows the in-game store screen with the player's cash and gold balances, an optional sale
 * countdown, an optional free-gold offers button and a list of purchasable items. When billing is
 * enabled, onCreate takes the shared payment processor from GameDataManager, registers
 * purchaseListener on it, and shows a blocking alert if purchasing is unsupported. Buy taps in the
 * list reach buyClickListener, which reads the offer the adapter tagged on the button and starts a
 * PurchaseHandler purchase. While a purchase is pending a progress overlay is shown and tracked by
 * observingPurchases. When a redeem completes, the overlay is hidden and balanceUpdater is posted
 * to refresh the balance labels. onPause and onResume stop and restart the sale timer, and onStop
 * unregisters the listener and drops queued handler messages.
 */
package jp.talveren.rpgplus.game.activities.addfunds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.offers.OfferActivity;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.BalanceUpdater;
import unnamed.CloseButtonListener;
import unnamed.GameServices;
import unnamed.GameDataManager;
import unnamed.ListEntry;
import jp.talveren.assetloader.Logger;
import unnamed.AllianceArmyModel;
import unnamed.ProgressOverlay;
import jp.talveren.rpgplus.iap.PurchaseHandler;
import unnamed.LocalizedPriceInfo;
import unnamed.NumberFormatter;

public class AddFundsActivity extends CCActivity {
    public static final String LOG_TAG = AddFundsActivity.class.getCanonicalName();
    private BalanceUpdater balanceUpdater;
    private FormattingTimerTextView saleTimerText;
    private ImageView saleTimerIcon;
    /**
     * Shown only when offers exist and billing is enabled, and set to GONE while a sale is active.
     */
    private View freeGoldButton;
    private Purchaser purchaser;
    /**
     * True while this activity has shown the progress overlay for a pending purchase, so that
     * overlay is hidden again once the purchase is no longer pending or the screen stops.
     */
    private boolean observingPurchases;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * activity; cleared of all callbacks in onStop.
     */
    private final Handler handler;
    private final AddFundsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BEGIN :: setup billing purchaser
        if (RPGPlusApplication.getInstance().billingEnabled) {
            // The processor may be null, in which case billing support counts as unknown and the
            // no-billing alert below is shown.
            this.purchaser = GameDataManager.INSTANCE.paymentProcessor;
            boolean purchasingSupported = false;

            if (this.purchaser == null) {
                Logger.logWarn(LOG_TAG, "Billing support unknown.");
            }
            else {
                purchasingSupported = purchaser.isBillingSupported();
                // Registered here and removed again in onStop.
                purchaser.addPurchaseCompleteListener(this.purchaseListener);

                // Outstanding Google purchases are redeemed on entry unless one is still pending;
                // an IllegalStateException from the redeem call is swallowed so the screen still
                // opens.
                if (this.purchaser instanceof GooglePurchaser && !this.purchaser.isPurchasePending()) {
                    try {
                        ((GooglePurchaser) this.purchaser).redeemPurchases();
                    }
                    catch (IllegalStateException e) {
                        // Ignored.
                    }
                }
            }

            // The alert cannot be cancelled and its OK button finishes the activity, so a user
            // without purchasing support cannot stay on this screen.
            if (!purchasingSupported) {
                ContextThemeWrapper themedContext = new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

                Resources res = this.getResources();
                int titleId;
                int messageId;

                // Falls back to the generic no-billing strings when there is no processor or it
                // reports no error ids; otherwise the first two ids are used as the title and
                // message resources.
                if (this.purchaser == null || this.purchaser.getErrorMessages() == null || this.purchaser.getErrorMessages().length <= 0) {
                    titleId = R.string.google_market_no_billing_title;
                    messageId = R.string.google_market_no_billing_body;

                    builder.setTitle(res.getString(titleId));
                    builder.setMessage(res.getString(messageId));
                }
                else {
                    int[] messages = this.purchaser.getErrorMessages();
                    titleId = messages[0];
                    messageId = messages[1];

                    builder.setTitle(res.getString(titleId));
                    builder.setMessage(res.getString(messageId));
                }

                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AddFundsActivity.this.finish();
                    }
                });

                AlertDialog alert = builder.create();

                alert.show();
            }
        }
        // END

        this.setContentView(R.layout.add_funds);

        final TextView cashText = (TextView) this.findViewById(R.id.add_funds_cash_textview);
        final TextView goldText = (TextView) this.findViewById(R.id.add_funds_gold_textview);
        final GameDataManager session = GameDataManager.INSTANCE;

        saleTimerIcon = (ImageView) findViewById(R.id.add_funds_timer_imageview);
        saleTimerText = (FormattingTimerTextView) findViewById(R.id.add_funds_timer_textview);
        freeGoldButton = findViewById(R.id.add_funds_tap_to_earn_free_gold_button);

        if (GameServices.hasOffers() && RPGPlusApplication.getInstance().billingEnabled) {
            freeGoldButton.setVisibility(View.VISIBLE);

            freeGoldButton.setOnClickListener(new ThrottleOnClickListener() {
                @Override
                public void doOnClick(View v) {
                    final Activity activity = AddFundsActivity.this;
                    if (activity != null && !activity.isFinishing()) {
                        Intent intent = new Intent();
                        intent.setClass(activity, OfferActivity.class);

                        activity.startActivity(intent);
                    }
                }
            });
        }
        else {
            freeGoldButton.setVisibility(View.INVISIBLE);
        }

        // The countdown runs to saleEndDate; the format appends positional arguments 2, 3 and 4,
        // each zero-padded to two digits, after the "sale ends in" string.
        if (session.isSaleActive()) {
            saleTimerText.setVisibility(View.VISIBLE);
            saleTimerText.setTimeFormat(getResources().getString(R.string.add_funds_sale_ends_in) + " %2$02dh:%3$02dm:%4$02ds");
            saleTimerText.endTime = session.saleEndDate.getTime();
            setSaleVisible(true);

            // Started here and again in onResume; onPause stops it and detaches the listener.
            saleTimerText.startTimer(1000);
            saleTimerText.timeUpListener = timeUpListener;
        }
        else {
            setSaleVisible(false);
        }

        // Initial balances only; later changes reach these labels through balanceUpdater.
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        cashText.setText(NumberFormatter.formatNumber(playerState.getMoney()));
        goldText.setText(NumberFormatter.formatNumber(playerState.getGold()));

        // Holds both balance labels; redeemComplete posts it on handler to refresh them after a
        // purchase is redeemed.
        this.balanceUpdater = new BalanceUpdater(this.handler, cashText, goldText);
        ListView listView = (ListView) findViewById(R.id.add_funds_listview);
        listView.setAdapter(this.adapter);

        // Without billing the adapter keeps its empty list, so the list shows no rows.
        if (RPGPlusApplication.getInstance().billingEnabled) {
            // Replaces the adapter's default listener so buy taps reach buyClickListener.
            adapter.buttonClickListener = this.buyClickListener;
            List<ListEntry> items = new ArrayList<ListEntry>();

            for (LocalizedPriceInfo offer : GameServices.getStoreItems().values()) {
                String cost = offer.localizedCost(false);

                // An offer is listed only if its object id is below 3000, it is flagged as in
                // store and it has a non-null localized cost; for example id 2500 with a cost
                // passes, id 3000 does not.
                if (offer.definition.mObjectId < 3000 && offer.definition.mInStore && cost != null) {
                    ListEntry item = new ListEntry();
                    item.offer = offer;

                    items.add(item);
                }
            }

            // Orders entries by ListEntry's natural ordering before handing the list to the
            // adapter.
            Collections.sort(items);
            adapter.items = items;
        }

        this.findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));
    }

    /**
     * Stops the timer and detaches itself, leaving the last-chance text in the label; onResume
     * reattaches it and restarts the timer.
     */
    private final TimerTextView.OnTimeUpListener timeUpListener = new TimerTextView.OnTimeUpListener() {
        @Override
        public void onTimeUp() {
            saleTimerText.stopTimer();
            saleTimerText.timeUpListener = null;
            saleTimerText.setText(getResources().getString(R.string.last_chance));
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The timer and its listener are paused with the screen; onResume restarts both.
        if (saleTimerText != null) {
            saleTimerText.stopTimer();
            saleTimerText.timeUpListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(LOG_TAG, "AddfundsDialog onResume");
        if (saleTimerText != null) {
            saleTimerText.startTimer(1000);
            saleTimerText.timeUpListener = timeUpListener;
        }
        // Shows the overlay once when returning with a purchase still pending; if the pending
        // state has cleared meanwhile, hides an overlay this screen showed earlier.
        if (this.purchaser != null && this.purchaser.isPurchasePending()) {
            if (!this.observingPurchases) {
                this.observingPurchases = true;
                ProgressOverlay.show(this);
            }
        }
        else if (this.observingPurchases) {
            ProgressOverlay.hide();
            this.observingPurchases = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.observingPurchases) {
            ProgressOverlay.hide();
            this.observingPurchases = false;
        }

        if (this.purchaser != null) {
            this.purchaser.removePurchaseCompleteListener(this.purchaseListener);
        }

        // Removing queued callbacks keeps a balanceUpdater posted by redeemComplete from running
        // after the screen stops.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing if the timer view was not found. During a sale the countdown and its icon take
     * the free-gold button's place (GONE, so it takes no space); otherwise the button follows the
     * same offers-and-billing rule as onCreate.
     */
    private void setSaleVisible(boolean visible) {
        if (saleTimerText != null) {
            if (visible) {
                saleTimerText.setVisibility(View.VISIBLE);
                saleTimerIcon.setVisibility(View.VISIBLE);
                freeGoldButton.setVisibility(View.GONE);
            }
            else {
                saleTimerText.setVisibility(View.GONE);
                saleTimerIcon.setVisibility(View.GONE);
                freeGoldButton.setVisibility(GameServices.hasOffers() && RPGPlusApplication.getInstance().billingEnabled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Acts only on views whose id is the buy button; the offer comes from the ListEntry the
     * adapter set as that button's tag, and is null when no tag is set.
     */
    private final ThrottleOnClickListener buyClickListener = new ThrottleOnClickListener() {
        @SuppressWarnings("unused")
        @Override
        public void doOnClick(View view) {
            if (view != null) {
                LocalizedPriceInfo offer;
                switch(view.getId()) {
                    case R.id.add_funds_buy_button:
                        offer = AddFundsAdapter.getItemForView(view);
                        PurchaseHandler purchaseHandler = new PurchaseHandler();
                        purchaseHandler.purchase(AddFundsActivity.this, offer);
                        break;
                }
            }
        }
    };

    /**
     * purchaseComplete only hides the overlay; redeemComplete also clears observingPurchases and
     * posts balanceUpdater, so the labels refresh on the handler's thread.
     */
    private final Purchaser.PurchaseCompleteListener purchaseListener = new Purchaser.PurchaseCompleteListener() {
        @Override
        public void purchaseComplete(String productID) {
            ProgressOverlay.hide();
        }

        @Override
        public void redeemComplete(String productID) {
            ProgressOverlay.hide();
            if (AddFundsActivity.this.observingPurchases) {
                AddFundsActivity.this.observingPurchases = false;
            }

            handler.post(balanceUpdater);
        }
    };


    /**
     * The final handler and adapter must be assigned here or at their declaration; the listener
     * field initializers above have already run when this body executes.
     */
    public AddFundsActivity() {
        this.observingPurchases = false;
        this.handler = new Handler();
        this.adapter = new AddFundsAdapter();
    }
}
