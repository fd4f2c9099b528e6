/*
 * Offers a currency sale. The constructor reads the user's sale discount and sale end date from
 * CCGameInformation, fills the percent and explanation texts, and sets up the countdown timer. It
 * also wires the cancel and add-funds buttons and applies fonts. show() refuses to display unless
 * the discount is at least 1, and only then starts the countdown, which onStop stops again. The
 * cancel button's touch area is enlarged after layout through DialogView.useTouchDelegate.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.common.activity.AddFundsActivity;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;

public class CurrencySaleDialog extends DialogView implements FontUser {
    protected static final String TAG = CurrencySaleDialog.class.getSimpleName();
    /**
     * Add-funds click handler, wrapped in a FilteredOnClickListener. It logs, opens
     * AddFundsActivity from the dialog's context and then dismisses the dialog.
     */
    private final FilteredOnClickListener addFundsListener;
    private final Integer saleDiscount;
    private final FormattingTimerTextView saleTimer;
    private final long saleEndTime;

    public CurrencySaleDialog(Context context) {
        //Use DialogView constructor. MODAL keeps the dialog window touch-modal.
        super(R.layout.dialog_currency_sale, R.style.StyleDialog_CrateStartupDialog, context, DialogView.Flag.MODAL);

        addFundsListener = new FilteredOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerLog.info(TAG, "start AddFundsActivity from CurrencySaleDialog");
                Intent intent = new Intent(getContext(), AddFundsActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });

        // May be null; show() checks this value before the dialog is allowed to appear.
        saleDiscount = CCGameInformation.getInstance().mSharedGameProperties.mUserSaleDiscount;

        ((TextView) findViewById(R.id.CurrencySaleDialog_PercentOffText)).setText(saleDiscount + "% Off");
        ((TextView) findViewById(R.id.CurrencySaleDialog_UpTo)).setText(context.getResources().getString(R.string.sale_deal_explanation, saleDiscount));

        // The timer text appends positional arguments 2, 3 and 4, each zero-padded to two digits,
        // to the localized prefix, so the values 3, 5 and 9 read "03h:05m:09s!".
        saleTimer = (FormattingTimerTextView) findViewById(R.id.CurrencySaleDialog_Timer);
        //Time-left format string for the sale timer.
        saleTimer.setTimeFormat(context.getResources().getString(R.string.sale_DDHHMMSS) + " %2$02dh:%3$02dm:%4$02ds!");
        // The end time is taken as epoch milliseconds from mSaleEndDate.
        saleEndTime = CCGameInformation.getInstance().mSaleEndDate.getTime();
        saleTimer.setEndTime(saleEndTime);

        Button cancelButton = (Button) findViewById(R.id.DialogCancelButtonId);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button onAddFundsButton = (Button) findViewById(R.id.CurrencySaleDialog_AddFunds);
        onAddFundsButton.setOnClickListener(addFundsListener);

        applyFontToLayout();

        // Perform useTouchDelegate by View.post -- otherwise, getHitRect returns incorrectly
        // due to the fact that the View hierarchy hasn't been laid out yet.
        final View parentView = findViewById(R.id.CurrencySaleDialog_Dialog);
        parentView.post(new Runnable() {
            @Override
            public void run() {
                useTouchDelegate(findViewById(R.id.DialogCancelButtonId), parentView);
            }
        });
    }

    /**
     * Called only from show(), after the discount check, so the timer runs only when a sale dialog
     * is shown. The null check covers a missing timer view.
     */
    private void startCountdown() {

        if (saleTimer != null) {
            saleTimer.setVisibility(View.VISIBLE);
            saleTimer.start(1000);
        }
    }

    @Override
    public void onStop() {
        // The timer is stopped before the base onStop, so it stops ticking once the dialog stops.
        if (saleTimer != null) {
            saleTimer.stop();
        }
        super.onStop();
    }

    @Override
    public void show() {
        // A null, zero or negative discount returns without starting the timer or showing the
        // dialog, while a discount of 15, for example, passes and the dialog shows.
        if (saleDiscount == null || saleDiscount < 1) {
            //If the discount is null or below 1, don't show the dialog.
            return;
        }

        startCountdown();
        super.show();
    }

    @Override
    public void applyFontToLayout() {
        Button addFundsButton = (Button) findViewById(R.id.CurrencySaleDialog_AddFunds);
        addFundsButton.setTypeface(FontManager.getAardvarkFont());

        TextView percentOffText = (TextView) findViewById(R.id.CurrencySaleDialog_PercentOffText);
        percentOffText.setTypeface(FontManager.getEuroTileFont());

        TextView upToText = (TextView) findViewById(R.id.CurrencySaleDialog_UpTo);
        upToText.setTypeface(FontManager.getEuroTileFont());
    }
}
