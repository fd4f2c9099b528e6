package unnamed;

import android.os.Handler;
import android.widget.TextView;

/**
 * Shows the player's current cash and gold in the two balance views. Posted to the screen's
 * handler after a purchase was redeemed; if it runs on another thread it posts itself to that
 * handler, so the views are only touched on the handler's thread.
 */
public class BalanceUpdater implements Runnable {
    public final Handler handler;
    public final TextView cashText;
    public final TextView goldText;

    public BalanceUpdater(Handler handler, TextView cashText, TextView goldText) {
        this.handler = handler;
        this.cashText = cashText;
        this.goldText = goldText;
    }

    @Override
    public void run() {
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(this);
            return;
        }
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        cashText.setText(NumberFormatter.formatNumber(playerState.getMoney()));
        goldText.setText(NumberFormatter.formatNumber(playerState.getGold()));
    }
}
