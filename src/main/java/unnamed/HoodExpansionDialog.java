/*
 * Shows the time left on a neighbourhood expansion, a progress bar and the gold price to finish it
 * now. show reads the start time and duration from GameDataManager and paints the countdown once.
 * If time remains, it schedules itself on the network manager with a one-second delay. Each run
 * repaints; once time is up while the dialog shows, it cancels its task and starts a player sync.
 * dismiss also removes and cancels any task still pending under this dialog.
 */
package unnamed;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.ExpansionRequirement;

public class HoodExpansionDialog extends ConfirmDialog implements Runnable {
    public final TextView completeTimeText;
    public final ProgressBar progressBar;
    public final TextView goldCostText;
    public long endTime;
    public int totalSeconds;
    public long startTime;
    public float goldPerHour;

    public HoodExpansionDialog(Activity context) {
        super(R.layout.hood_expansion_in_progress, context);
        final HoodExpandClickListener hoodExpandClickListener = new HoodExpandClickListener(this, context);
        this.completeTimeText = (TextView) this.findViewById(R.id.expansion_dialog_complete_time_textview);
        this.progressBar = (ProgressBar) this.findViewById(R.id.expansion_progress_bar);
        this.goldCostText = (TextView) this.findViewById(R.id.expansion_gold_cost_textview);
        this.findViewById(R.id.close_button).setOnClickListener(new HoodErrorListener(HoodExpansionDialog.this));
        this.findViewById(R.id.hood_expand_instantly_button).setOnClickListener(hoodExpandClickListener);

        // Set up click listener.
        final AlphaAnimation alpha = new AlphaAnimation(0.6F, 0.6F);
        alpha.setDuration(0);
        alpha.setFillAfter(true);
        final TouchAnimationListener touchListener = new TouchAnimationListener(this, alpha);
        this.findViewById(R.id.hood_expand_instantly_button).setOnTouchListener(touchListener);
    }

    public static int getGoldCostFor(HoodExpansionDialog hoodExpansionDialog) {
        return hoodExpansionDialog.getGoldCost();
    }

    public final int getGoldCost() {
        final ExpansionRequirement exReq = GameDataManager.INSTANCE.playerMap.nextExpansionRequirement;
        //Compute based on which utilized less time.
        final int minutesToComplete = exReq.mMinutesToComplete;
        // Bills the shorter of the real time left and the full duration, in hours, at goldPerHour,
        // then rounds. Example: 5400 s left, 120 minutes total and 10 gold per hour give min(1.5,
        // 2) × 10 = 15. Once endTime has passed the product is negative, and the line below lifts
        // it to 1.
        final int goldCost = Math.round(Math.min(((this.endTime - GameServices.messageCenter.nowSeconds()) / 3600F), ((float) minutesToComplete / 60F))
                * this.goldPerHour);
        //NEVER LET A USER PAY 0 GOLD FOR ANYTHING!
        return Math.max(1, goldCost);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // pendingTasks maps this dialog to its scheduled task. remove returns null when nothing
        // was scheduled, such as when show found the countdown already over.
        final TimerScheduler.HandlerTimerTask task = GameServices.getNetworkManager().pendingTasks.remove(HoodExpansionDialog.this);
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void run() {
        // Nothing happens while the countdown runs and the dialog shows. The sync below fires only
        // when time is up and the dialog is still showing.
        if (!this.updateCountdown() || !this.isShowing()) {
            if (this.isShowing()) {
                final TimerScheduler.HandlerTimerTask task = GameServices.getNetworkManager().pendingTasks.remove(HoodExpansionDialog.this);
                if (task != null) {
                    task.cancel();
                }
                // Sync immediate.
                new PlayerSyncProtocol(new WeakReference<>(getContext()));
            }
        }
    }

    @Override
    public void show() {
        final GameDataManager state = GameDataManager.INSTANCE;
        Date expansionStartTime = state.playerMap.mTimeExpansionStarted;
        // Without a start time the dialog is not shown at all.
        if (expansionStartTime != null) {
            this.goldPerHour = state.sharedGameProperty.mExpansionGoldCostPerHour;
            // Converts milliseconds to seconds, the unit endTime is compared in against
            // nowSeconds.
            this.startTime = (expansionStartTime.getTime()) / 1000;
            this.totalSeconds = state.playerMap.nextExpansionRequirement.mMinutesToComplete * 60;
            this.endTime = this.startTime + this.totalSeconds;
            this.progressBar.setMax(this.totalSeconds);
            if (updateCountdown()) {
                GameServices.getNetworkManager().schedule(this, 1, TimeUnit.SECONDS);
            }
            super.show();
        }
    }

    public boolean updateCountdown() {
        final long now = GameServices.messageCenter.nowSeconds();
        final int secondsRemaining = (int) Math.max(this.endTime - now, 0L);
        final int secondsPassed = this.totalSeconds - secondsRemaining;

        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        // Example: 3725 s left gives 1 hour, then 125 seconds, then 2 minutes and 5 seconds, shown
        // as 1:02:05. At zero every part stays 0, giving 0:00:00.
        if (secondsRemaining != 0) {
            hours = secondsRemaining / 3600;
            seconds = secondsRemaining - hours * 3600;
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }

        this.completeTimeText.setText(String.format("%d:%02d:%02d", hours, minutes, seconds));
        // Progress counts seconds elapsed against the max of totalSeconds set in show.
        this.progressBar.setProgress(secondsPassed);
        this.goldCostText.setText("" + getGoldCost());

        return secondsRemaining != 0;
    }

}
