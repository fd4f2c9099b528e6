package jp.talveren.rpgplus.game.activities.addfunds;

import android.os.Handler;
import android.widget.TextView;

import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.util.FormatUtil;

/**
 * Animates the two currency labels toward the player's current money and gold. It re-posts itself
 * every 10 ms on the handler until both labels match.
 */
public class UpdateFundsRunnable implements Runnable {

    private final TextView softCurrencyView;
    private final TextView hardCurrencyView;
    private final Handler handler;

    /**
     * last* is the target the step was computed for, and displayed* is the value last written to
     * the label. Targets start at 0, so a balance of 0 never starts an animation.
     */
    private long lastSoftCurrency;
    private long softCurrencyStep;
    private long displayedSoftCurrency;

    private long lastGold;
    private long goldStep;
    private long displayedGold;

    public UpdateFundsRunnable (Handler handler, TextView softCurrencyView, TextView hardCurrencyView) {
        this.handler = handler;
        this.softCurrencyView = softCurrencyView;
        this.hardCurrencyView = hardCurrencyView;
    }

    public void run() {
        // Check to see if the gold or cash amount has changed, if they have, initialize for animation.
        // (This also handles the animation immediately after the initial animation finishes.)
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        long money = player.getMoney ();
        long gold = player.getGold ();

        setSoftCurrencyTarget (money);
        setGoldTarget (gold);
    }

    /**
     * @param gold
     */
    private void setGoldTarget (long gold) {
        if (this.lastGold != gold) {
            this.lastGold = gold;
            // The start value is parsed back from the label, so the animation begins from whatever
            // the view currently shows.
            this.displayedGold = FormatUtil.readNumberFromLocalCurrencyString(this.hardCurrencyView.getText().toString());
            // This covers the gap in about 25 ticks. For example, 1000 to 3510 gives a step of
            // 100. Gaps under 25 divide to 0, which the fallback below turns into ±1.
            this.goldStep = (this.lastGold - this.displayedGold) / 25L;

            // If the step count is zero, use a step value of 1 / -1 to get it done.
            if (this.goldStep == 0) {
                // There's still data to update, so figure out which way the gold should be changing.
                this.goldStep = (this.lastGold > this.displayedGold) ? 1 : -1;
            }
        }

        stepGoldDisplay();
    }

    /**
     * @param money
     */
    private void setSoftCurrencyTarget (long money) {
        if (this.lastSoftCurrency != money) {
            this.lastSoftCurrency = money;
            this.displayedSoftCurrency = FormatUtil.readNumberFromLocalCurrencyString(this.softCurrencyView.getText().toString());
            this.softCurrencyStep = (this.lastSoftCurrency - this.displayedSoftCurrency) / 25L;

            // If the step count is zero, use a step value of 1 / -1 to get it done.
            if (this.softCurrencyStep == 0) {
                // There's still data to update, so figure out which way the money should be changing.
                this.softCurrencyStep = (this.lastSoftCurrency > this.displayedSoftCurrency) ? 1 : -1;
            }
        }

        stepSoftCurrencyDisplay();
    }

    private void stepGoldDisplay () {
        if (this.displayedGold != this.lastGold) {
            this.displayedGold += this.goldStep;

            // Clamps overshoot. With 1000 to 3510, the 25th tick reaches 3500, and the next 3600
            // is clamped to 3510, which ends the loop.
            if (this.goldStep > 0 && this.displayedGold > this.lastGold) {
                this.displayedGold = this.lastGold;
            } else if (this.goldStep < 0 && this.displayedGold < this.lastGold) {
                this.displayedGold = this.lastGold;
            }

            this.hardCurrencyView.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedGold));

            // Removing first keeps at most one pending run, even though both the gold and money
            // steps post this same runnable.
            this.handler.removeCallbacks(UpdateFundsRunnable.this);
            this.handler.postDelayed(UpdateFundsRunnable.this, 10L);
        }
    }

    private void stepSoftCurrencyDisplay () {
        if (this.displayedSoftCurrency != this.lastSoftCurrency) {
            this.displayedSoftCurrency += this.softCurrencyStep;

            if (this.softCurrencyStep > 0 && this.displayedSoftCurrency > this.lastSoftCurrency) {
                this.displayedSoftCurrency = this.lastSoftCurrency;
            } else if (this.softCurrencyStep < 0 && this.displayedSoftCurrency < this.lastSoftCurrency) {
                this.displayedSoftCurrency = this.lastSoftCurrency;
            }

            this.softCurrencyView.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedSoftCurrency));

            this.handler.removeCallbacks(this);
            this.handler.postDelayed(this, 10L);
        }
    }

    /**
     * Starts the loop. Repeated calls collapse into a single pending run.
     */
    public void update () {
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, 10L);
    }
}
