/*
 * Base for purchase screens: it fetches the payment processor from GameDataManager in onStart,
 * registers itself for purchase callbacks, and removes itself again in onStop, so callbacks arrive
 * only while the screen is started. When billing is unsupported or no processor exists, a
 * non-cancelable alert is shown. billingStarted tracks whether the wait dialog is open, keeping
 * show and close paired across onResume, onStop and redeemComplete. redeemComplete reports the
 * pending item to the Facebook app events logger with its US price, and subclasses supply
 * getSelectedItem.
 */
package jp.talveren.rpgplus.common.activity;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.facebook.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.FinishOnClickListener;
import unnamed.GameDataManager;
import unnamed.IapClickListener;
import unnamed.LocalizedPriceInfo;
import unnamed.ResourceIds;
import unnamed.SafeAlertDialogBuilder;
import unnamed.ServerLogger;
import unnamed.WaitDialog;

/**
 * Common activity for launching in-app purchases
 * 
 */
public abstract class IAPActivity extends CCActivity implements Purchaser.PurchaseCompleteListener {

    public static final String        IAP_TAG             = "IAPActivity";
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread; onStop clears everything still queued.
     */
    public final Handler              handler             = new Handler();
    public Purchaser                  purchaser;
    /**
     * True while the wait dialog opened by onResume is showing; each close path resets it, so the
     * dialog is shown once and closed once.
     */
    public boolean                    billingStarted;
    public final ThrottleOnClickListener closeClickListener = new IapClickListener(this);
    public AppEventsLogger appEventsLogger;
    /**
     * Read by redeemComplete here and by subclasses; when it is null, no purchase event is logged.
     */
    public LocalizedPriceInfo            pendingItem;

    /**
     * Subclasses map a clicked view to the store product it stands for; TierPacksActivity ignores
     * the view and returns the current tier's product.
     */
    abstract public LocalizedPriceInfo getSelectedItem(View v);

    /**
     * Close button and buy button clicked listener
     */
    public void closeButtonOnClick(View v) {
        closeClickListener.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appEventsLogger = AppEventsLogger.newLogger(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A purchase still in flight is cancelled when the screen is destroyed.
        if ((purchaser != null) && purchaser.isPurchasePending()) {
            purchaser.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the wait dialog once while a purchase is pending; when the screen returns with
        // nothing pending, it closes a dialog left open from before.
        if ((purchaser != null) && purchaser.isPurchasePending()) {
            if (!billingStarted) {
                billingStarted = true;
                WaitDialog.show(this);
            }
        } else if (billingStarted) {
            // Nothing is pending any more, so the wait dialog from an earlier resume is closed and
            // the flag is cleared.
            WaitDialog.close();
            billingStarted = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-read on every start from GameDataManager; it may be null, which is logged as unknown
        // billing support.
        purchaser = GameDataManager.INSTANCE.paymentProcessor;
        boolean supported = false;
        if (purchaser == null) {
            ServerLogger.logError(this.getClass().getSimpleName(), "Billing support unknown.");
        } else {
            supported = purchaser.isBillingSupported();
            purchaser.addPurchaseCompleteListener(this);
            // For the Google purchaser with no purchase pending, onBillingSupported is triggered;
            // an IllegalStateException from it is swallowed, so the screen still opens.
            if (purchaser instanceof GooglePurchaser) {
                if (!purchaser.isPurchasePending()) {
                    try {
                        ((GooglePurchaser) purchaser).onBillingSupported();
                    } catch (IllegalStateException e) {
                        // ignored
                    }
                }
            }
        }

        // supported stays false when the purchaser is null, so the alert appears in that case too.
        if (!supported) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(IAPActivity.this,
                    ResourceIds.getStyle("Theme_Translucent_Alert"));
            AlertDialog.Builder builder = new SafeAlertDialogBuilder(wrapper);
            Resources res = getResources();
            // The purchaser supplies string resource ids: index 0 is the title and index 1 the
            // message. Without a purchaser, generic no-billing strings are used.
            if (purchaser != null) {
                builder.setTitle(res.getString(purchaser.getErrorMessages()[0]));
                builder.setMessage(res.getString(purchaser.getErrorMessages()[1]));
            } else {
                builder.setTitle(res.getString(ResourceIds.getString("google_market_no_billing_title")));
                builder.setMessage(res.getString(ResourceIds.getString("google_market_no_billing_body")));
            }
            // The alert can only be left through OK, whose listener is a FinishOnClickListener
            // bound to this activity.
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new FinishOnClickListener(this));
            builder.create().show();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (billingStarted) {
            WaitDialog.close();
            billingStarted = false;
        }

        if (purchaser != null) {
            purchaser.removePurchaseCompleteListener(this);
        }

        // Passing null removes every queued callback and message, including a currency display a
        // subclass may have posted.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void redeemComplete(String redeemedItem) {
        if (pendingItem != null) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_content_type", pendingItem.product.mName);
            parameters.putString("fb_content_id", pendingItem.product.mProductId);
            // The price comes from getPrice with the current sale flag and region US, is converted
            // through double to BigDecimal, and is logged in US dollars.
            BigDecimal value = new BigDecimal(pendingItem.getPrice(GameDataManager.INSTANCE.isSaleActive(), "US")
                    .doubleValue());
            appEventsLogger.logPurchase(value, Currency.getInstance(Locale.US), parameters);
        }
        if (billingStarted) {
            WaitDialog.close();
            billingStarted = false;
        }

    }
}
