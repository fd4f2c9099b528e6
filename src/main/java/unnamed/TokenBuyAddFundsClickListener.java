/*
 * Opens the add-funds screen when the add-funds button of the raid boss token dialog is tapped,
 * with the tap handled through ThrottleOnClickListener's doOnClick.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.rpgplus.common.activity.AddFundsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * OnClickListener for the Add Funds button
 *
 */

public class TokenBuyAddFundsClickListener extends ThrottleOnClickListener{
    public final RaidBossTokenBuyDialog host;

    public TokenBuyAddFundsClickListener(RaidBossTokenBuyDialog dialog) {
        host = dialog;
    }

    @Override
    public void doOnClick(View v) {
        Purchaser paymentProcessor = GameDataManager.INSTANCE.paymentProcessor;
        // AddFundsActivity is started only when a payment processor exists and reports billing
        // support; otherwise the tap does nothing.
        if (paymentProcessor != null && paymentProcessor.isBillingSupported()) {
            Intent cashShop = new Intent();
            // The dialog's context is used both to build the explicit intent and to start it.
            cashShop.setClass(host.getContext(), AddFundsActivity.class);
            host.getContext().startActivity(cashShop);
        }


    }
}
