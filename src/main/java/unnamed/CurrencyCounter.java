/*
 * Shows and animates the cash, gold and respect counters. The constructor fills each view from the
 * player state and hooks the resource-bar click listener. Each update method records a target,
 * reparses the shown number as the start and splits the gap into steps. Each animate method then
 * moves one step and reschedules the shared updater through the handler every 10 ms until the
 * value reaches its target. Observer notifications only reschedule that updater, and the three
 * counters share the one handler and runnable.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.modernwar.R;

/*
 * Cash/gold/respect counting and animation code
 *
 */
public class CurrencyCounter implements Observer {
    /**
     * The divisor that turns a gap into a per-tick step, so a large change takes about 25 ticks.
     */
    public static final int UPDATE_RATE = 25;

    /**
     * Removing the updater before each post keeps at most one pending run of it on this handler.
     */
    public final Handler handler;
    public final Runnable updater;

    public final TextView cashView;
    /**
     * The target is the value to reach, the displayed value is the value now on screen, and the
     * step is the signed amount added per tick.
     */
    public long targetCash;
    public long displayedCash;
    public long cashStep;

    public final TextView goldView;
    public long targetGold;
    public long displayedGold;
    public long goldStep;

    public final TextView respectView;
    public long targetRespect;
    public long displayedRespect;
    public long respectStep;

    /**
     * Parses the view text back into a number when a new target arrives.
     */
    public final DecimalFormat numberFormat;

    public CurrencyCounter(Activity activity) {
        numberFormat = new DecimalFormat();

        handler = new Handler();
        updater = new StatsRefreshRunnable(this);

        cashView = (TextView) activity.findViewById(R.id.cash_textview);
        cashView.setTypeface(FontLibrary.vonnesFont);
        goldView = (TextView) activity.findViewById(R.id.gold_textview);
        goldView.setTypeface(FontLibrary.vonnesFont);
        respectView = (TextView) activity.findViewById(R.id.respect_textview);
        respectView.setTypeface(FontLibrary.vonnesFont);

        // Fills the views with the current values at once, so the first update animates from real
        // numbers.
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        cashView.setText(NumberFormatter.format(player.getMoney()));
        goldView.setText(NumberFormatter.format(player.getGold()));
        respectView.setText(NumberFormatter.format(player.getRespect()));

        ResourceBarClickListener resBarClickListener = new ResourceBarClickListener(this, activity);

        activity.findViewById(R.id.cash_title_ll).setOnClickListener(resBarClickListener);
        activity.findViewById(R.id.gold_title_ll).setOnClickListener(resBarClickListener);
        activity.findViewById(R.id.respect_title_ll).setOnClickListener(resBarClickListener);
    }

    /**
     * Animates the cash view toward the new amount. For example, from 1,000 to 1,510 the step is
     * 510 / 25 = 20, which gives 25 ticks reaching 1,500 and one clamped tick to 1,510.
     */
    public void updateCash(long money) {
        try {
            if (targetCash != money) {
                targetCash = money;
                // The cast expects DecimalFormat to return a Long, which it does for whole numbers
                // in long range.
                displayedCash = (Long) numberFormat.parse(String.valueOf(cashView.getText()));
                cashStep = (targetCash - displayedCash) / UPDATE_RATE;
                // Integer division gives 0 for gaps under 25, so the step is forced to +1 or -1. A
                // gap of 10 takes 10 ticks.
                if (cashStep == 0) {
                    cashStep = targetCash > displayedCash ? 1 : -1;
                }
            }
            // This runs even when the target is unchanged, so an animation already under way keeps
            // moving.
            animateCash();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * This works the same way as updateCash, for the gold view.
     */
    public void updateGold(long gold) {
        try {
            if (targetGold != gold) {
                targetGold = gold;
                displayedGold = (Long) numberFormat.parse(String.valueOf(goldView.getText()));
                goldStep = (targetGold - displayedGold) / UPDATE_RATE;
                if (goldStep == 0) {
                    goldStep = targetGold > displayedGold ? 1 : -1;
                }
            }
            animateGold();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * This works the same way as updateCash, for the respect view.
     */
    public void updateRespect(long respect) {
        try {
            if (targetRespect != respect) {
                targetRespect = respect;
                displayedRespect = (Long) numberFormat.parse(String.valueOf(respectView.getText()));
                respectStep = (targetRespect - displayedRespect) / UPDATE_RATE;
                if (respectStep == 0) {
                    respectStep = targetRespect > displayedRespect ? 1 : -1;
                }
            }
            animateRespect();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        handler.removeCallbacks(updater);
        handler.postDelayed(updater, 10);
    }

    /**
     * Does nothing once the shown value equals the target, which is what stops the rescheduling
     * loop.
     */
    public void animateCash() {
        if (displayedCash != targetCash) {
            long newDCash = displayedCash + cashStep;

            // Clamping stops the last step from overshooting the target in either direction.
            if (cashStep > 0) {
                if (newDCash > targetCash) {
                    newDCash = targetCash;
                }
            } else if (cashStep < 0) {
                if (newDCash < targetCash) {
                    newDCash = targetCash;
                }
            }

            displayedCash = newDCash;

            cashView.setText(NumberFormatter.format(displayedCash));
            handler.removeCallbacks(updater);
            handler.postDelayed(updater, 10);
        }
    }

    /**
     * Works the same way as animateCash, for gold.
     */
    public void animateGold() {
        if (displayedGold != targetGold) {
            long newDGold = displayedGold + goldStep;

            if (goldStep > 0) {
                if (newDGold > targetGold) {
                    newDGold = targetGold;
                }
            } else if (goldStep < 0) {
                if (newDGold < targetGold) {
                    newDGold = targetGold;
                }
            }

            displayedGold = newDGold;

            goldView.setText(NumberFormatter.format(displayedGold));
            handler.removeCallbacks(updater);
            handler.postDelayed(updater, 10);
        }
    }

    /**
     * Works the same way as animateCash, for respect.
     */
    public void animateRespect() {
        if (displayedRespect != targetRespect) {
            long newDRespect = displayedRespect + respectStep;

            if (respectStep > 0) {
                if (newDRespect > targetRespect) {
                    newDRespect = targetRespect;
                }
            } else if (respectStep < 0) {
                if (newDRespect < targetRespect) {
                    newDRespect = targetRespect;
                }
            }

            displayedRespect = newDRespect;

            respectView.setText(NumberFormatter.format(displayedRespect));
            handler.removeCallbacks(updater);
            handler.postDelayed(updater, 10);
        }
    }
}
