/*
 * Drives a three-counter money bar that animates each shown number toward the active player's
 * current cash, gold and respect. Each set method records a target, parses the number now on
 * screen and works out a step of about a twenty-fifth of the gap. The matching update method moves
 * the shown value one step and reposts the shared updateRunnable, which calls all three set
 * methods again with fresh player values. That loop repeats every 10 ms until every counter
 * matches its target. Observer notifications also schedule the runnable, and clicks on the bar's
 * buttons open a funds screen or a respect dialog.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.common.activity.AddFundsActivity;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;

public class MoneyBarUtil implements View.OnClickListener, Observer {

    /**
     * This is the number of steps a counter takes to close a gap, except when the gap is small
     * enough that the minimum step of one applies.
     */
    public static final int UPDATE_RATE = 25;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object. Removing the runnable before each post keeps at most one tick pending.
     */
    public final Handler mHandler = new Handler();

    private final DecimalFormat decimalFormat = new DecimalFormat();
    private final Activity       activity;
    private final TextView       cashView;
    private final TextView       goldView;
    private final TextView       respectView;
    private final FilteredOnClickListener clickListener;
    private final Runnable       updateRunnable;

    /**
     * Each of these is the value currently shown in its view, moved one step per tick.
     */
    private long displayedCash;
    private long displayedGold;
    private long displayedRespect;

    /**
     * Each step is the signed amount added per tick, and it is never zero once a target differs
     * from the shown value.
     */
    private long cashStep;
    private long goldStep;
    private long respectStep;

    /**
     * Target values start at 0 and change only through the set methods.
     */
    private long cash;
    private long gold;
    private long respect;

    /**
     * Shows the player's current values right away with no animation; the target fields stay 0
     * until the first set call.
     */
    public MoneyBarUtil(Activity moneyBarActivity) {
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // update the displayed values
                CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
                // Every tick refreshes all three targets from the player, so a value that changes
                // mid-animation gets a new step from wherever its counter has reached.
                setCash(player.getMoney());
                setGold(player.getGold());
                setRespect(player.getRespect());
            }
        };
        // The buttons get a FilteredOnClickListener built around this object, which routes their
        // clicks to onClick.
        clickListener = new FilteredOnClickListener(this);
        this.activity = moneyBarActivity;

        this.cashView = (TextView) activity.findViewById(R.id.generic_wordart_moneybar_cash_textview);
        cashView.setTypeface(FontManager.getVonnesFont());
        this.goldView = (TextView) activity.findViewById(R.id.generic_wordart_moneybar_gold_textview);
        goldView.setTypeface(FontManager.getVonnesFont());
        this.respectView = (TextView) activity.findViewById(R.id.generic_wordart_moneybar_respect_textview);
        respectView.setTypeface(FontManager.getVonnesFont());

        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        this.cashView.setText(FormatUtil.formatNumberToLocalCurrency(player.getMoney()));
        this.goldView.setText(FormatUtil.formatNumberToLocalCurrency(player.getGold()));
        this.respectView.setText(FormatUtil.formatNumberToLocalCurrency(player.getRespect()));

        activity.findViewById(R.id.generic_wordart_moneybar_cash_button).setOnClickListener(clickListener);
        activity.findViewById(R.id.generic_wordart_moneybar_gold_button).setOnClickListener(clickListener);
        activity.findViewById(R.id.generic_wordart_moneybar_respect_button).setOnClickListener(clickListener);
    }


    /**
     * Reads the player's live amount, not the value currently on screen.
     */
    public long getCash() {
        return CCGameInformation.getInstance().mActivePlayer.getMoney();
    }

    /**
     * A new target makes the method re-read the on-screen text to find where counting resumes.
     */
    public void setCash(long value) {
        // update the values being tracked
        try {
            if (this.cash != value) {
                this.cash = value;
                // Parses the shown text back with a default DecimalFormat. On a ParseException the
                // trace is printed and updateCash is skipped for this call, although cash already
                // holds the new target.
                this.displayedCash = (Long) this.decimalFormat.parse(String.valueOf(this.cashView.getText()));
                // Integer division rounds toward zero. Going from 1000 to 1500 gives 500 / 25 = 20
                // per tick, so 25 ticks. Going from 1000 to 990 gives -10 / 25 = 0, which the next
                // lines turn into -1, so 10 ticks.
                this.cashStep = (this.cash - this.displayedCash) / UPDATE_RATE;
                if (this.cashStep == 0) {
                    this.cashStep = (this.cash > this.displayedCash) ? 1 : -1;
                }
            }

            updateCash();
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
    }

    public void updateCash() {
        // if the displayed value is not in sync
        if (this.displayedCash != this.cash) {
            // update it by one step
            long value = this.displayedCash + this.cashStep;
            // Clamping stops the last step from overshooting: at 1490 with a step of 20 toward
            // 1500, the result 1510 is cut back to 1500.
            if (this.cashStep > 0 && value > this.cash) {
                // we're counting up and we've stepped too far
                value = this.cash;
            } else if (this.cashStep < 0 && value < this.cash) {
                // we're counting down and we've stepped too far
                value = this.cash;
            }
            this.displayedCash = value;
            this.cashView.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedCash));
            // remove any callback and post a new one to fire quickly
            this.mHandler.removeCallbacks(this.updateRunnable);
            // Reposting keeps the animation running. Once every counter matches its target, no
            // update method posts again and the loop ends.
            this.mHandler.postDelayed(this.updateRunnable, 10);
        }
    }

    public long getGold() {
        return CCGameInformation.getInstance().mActivePlayer.getGold();
    }

    /**
     * Gold follows the same target, parse and step rules as cash.
     */
    public void setGold(long value) {
        // update the values being tracked
        try {
            if (this.gold != value) {
                this.gold = value;
                this.displayedGold = (Long) this.decimalFormat.parse(String.valueOf(this.goldView.getText()));
                this.goldStep = (this.gold - this.displayedGold) / UPDATE_RATE;
                if (this.goldStep == 0) {
                    this.goldStep = (this.gold > this.displayedGold) ? 1 : -1;
                }
            }

            updateGold();
        } catch (ParseException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Applies the same single-step, clamp and repost logic as updateCash, for gold.
     */
    public void updateGold() {
        // if the displayed value is not in sync
        if (this.displayedGold != this.gold) {
            // update it by one step
            long value = this.displayedGold + this.goldStep;
            if (this.goldStep > 0 && value > this.gold) {
                // we're counting up and we've stepped too far
                value = this.gold;
            } else if (this.goldStep < 0 && value < this.gold) {
                // we're counting down and we've stepped too far
                value = this.gold;
            }
            this.displayedGold = value;
            this.goldView.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedGold));
            // remove any callback and post a new one to fire quickly
            this.mHandler.removeCallbacks(this.updateRunnable);
            this.mHandler.postDelayed(this.updateRunnable, 10);
        }
    }

    public long getRespect() {
        return CCGameInformation.getInstance().mActivePlayer.getRespect();
    }

    /**
     * Respect follows the same target, parse and step rules as cash and gold.
     */
    public void setRespect(long value) {
        // update the values being tracked
        try {
            if (this.respect != value) {
                this.respect = value;
                this.displayedRespect = (Long) this.decimalFormat.parse(String.valueOf(this.respectView.getText()));
                this.respectStep = (this.respect - this.displayedRespect) / UPDATE_RATE;
                if (this.respectStep == 0) {
                    this.respectStep = (this.respect > this.displayedRespect) ? 1 : -1;
                }
            }

            updateRespect();
        } catch (ParseException exception) {
            exception.printStackTrace();
        }

    }

    public void updateRespect() {
        // if the displayed value is not in sync
        if (this.displayedRespect != this.respect) {
            // update it by one step
            long value = this.displayedRespect + this.respectStep;
            if (this.respectStep > 0 && value > this.respect) {
                // we're counting up and we've stepped too far
                value = this.respect;
            } else if (this.respectStep < 0 && value < this.respect) {
                // we're counting down and we've stepped too far
                value = this.respect;
            }
            this.displayedRespect = value;
            this.respectView.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedRespect));
            // remove any callback and post a new one to fire quickly
            this.mHandler.removeCallbacks(this.updateRunnable);
            this.mHandler.postDelayed(this.updateRunnable, 10 );
        }
    }

    /**
     * A notification from any observed object schedules a tick after 10 ms; removing first
     * collapses a burst of notifications into one pending run.
     */
    @Override
    public void update(Observable observable, Object data) {
        this.mHandler.removeCallbacks(this.updateRunnable);
        this.mHandler.postDelayed(this.updateRunnable, 10 );
    }

    /**
     * The cash and gold buttons both open AddFundsActivity, and the respect button shows an
     * AboutRespectDialog. Any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        // handle "add funds" clicks
        if (view.getId() == R.id.generic_wordart_moneybar_cash_button
                || view.getId() == R.id.generic_wordart_moneybar_gold_button) {
            Intent addFundsIntent = new Intent();
            addFundsIntent.setClass(activity, AddFundsActivity.class);
            activity.startActivity(addFundsIntent);

        } else if (view.getId() == R.id.generic_wordart_moneybar_respect_button) {
            // an about respect dialog
            (new AboutRespectDialog(activity)).show();
        }
    }
}
