/*
 * Sends a tap on the money bar, gold bar or products button of the wrapped view group to the
 * add-funds screen when in-app billing is supported, and otherwise explains why it can't open.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.rpgplus.activities.MWAddFundsActivity;
import jp.talveren.rpgplus.game.ui.MoneyAndGoldViewGroup;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class MoneyGoldClickListener extends ThrottleOnClickListener {

    public final MoneyAndGoldViewGroup moneyGoldView;

    public MoneyGoldClickListener(MoneyAndGoldViewGroup moneyGoldView) {
        this.moneyGoldView = moneyGoldView;
    }

    @Override
    public void doOnClick(View v) {
        // Taps on any other view are ignored.
        if (v == MoneyAndGoldViewGroup.getMoneyBar(moneyGoldView) || v == MoneyAndGoldViewGroup.getGoldBar(moneyGoldView) || v == MoneyAndGoldViewGroup.getProductsButton(moneyGoldView)) {
            Context viewContext = moneyGoldView.getContext();
            GameDataManager gameData = GameDataManager.INSTANCE;
            Purchaser purchaser = gameData.paymentProcessor;
            // With no payment processor the tap does nothing at all, not even a log or a message.
            if (purchaser != null) {
                if (gameData.paymentProcessor.isBillingSupported()) {
                    ServerLogger.logInfo(MoneyAndGoldViewGroup.logTag, "start AddFundsActivity from MapViewActivity");
                    Intent intent = new Intent(viewContext, MWAddFundsActivity.class);
                    // SINGLE_TOP keeps repeated taps from stacking a second add-funds screen when
                    // one is already on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    viewContext.startActivity(intent);
                } else {
                    ServerLogger.logInfo(MoneyAndGoldViewGroup.logTag, "Player intended to visit AddFunds, but did not have billing support enabled.");
                    // The toast shows the second entry of the purchaser's error messages.
                    Toast.makeText(viewContext, purchaser.getErrorMessages()[1], Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
