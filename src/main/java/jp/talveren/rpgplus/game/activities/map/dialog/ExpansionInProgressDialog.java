package jp.talveren.rpgplus.game.activities.map.dialog;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.PlayerSyncCommand;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.ExpansionRequirement;

import unnamed.BaseExpansionDialog;

/**
 * Shows the countdown, progress and instant-finish gold cost for the running expansion. It runs
 * itself once a second while scheduled.
 */
public class ExpansionInProgressDialog extends BaseExpansionDialog implements View.OnClickListener, Runnable {

    private final TextView      timeText;
    private final ProgressBar   progressBar;
    private final TextView      costText;

    private int                 totalSeconds;
    private long                expansionStartTime;
    private long                expansionEndTime;
    private float               goldPerHour;

    public ExpansionInProgressDialog(Activity activity) {
        super(R.layout.dialog_expansion_in_progress, activity, (activity instanceof MapViewActivity) ? (MapViewActivity) activity : null);

        // Store text children of the dialog in final vars for updating in run().
        this.timeText = (TextView) this.findViewById(R.id.eipc_time_remaining_text);
        this.progressBar = (ProgressBar) this.findViewById(R.id.ecip_progress_bar);
        this.costText = (TextView) this.findViewById(R.id.eipc_cost_text);

        // We need to close ourselves when the close button is clicked, etc.
        this.findViewById(R.id.close_action).setOnClickListener(this);
        this.findViewById(R.id.eipc_claim_button).setOnClickListener(this);
        /*
         * Dim the claim button while it is pressed.
         */
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6F, 0.6F);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        this.findViewById(R.id.eipc_claim_button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.startAnimation(alphaAnimation);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.clearAnimation();
                    v.postInvalidate();
                }
                // Returning false lets the click listener still receive the tap.
                return false;
            }
        });

        // set up the close button's touch delegate once the content view is laid out
        final View view = this.findViewById(R.id.dialog_content);
        view.post(new Runnable() {
            public void run() {
                final View closeView = findViewById(R.id.close_action);
                useTouchDelegate(closeView, view);
            }
        });
    }

    @Override
    public void show() {
        CCGameInformation info = CCGameInformation.getInstance();
        Date timeStarted = info.mPlayerMap.mTimeExpansionStarted;
        // Without a start time the dialog is never shown.
        if (timeStarted != null) {

            // Store expansion parameters for quick access.
            this.goldPerHour = info.mSharedGameProperties.mExpansionGoldCostPerHour;
            // Milliseconds are converted to seconds to match Game.time(). For example, 90 minutes
            // gives totalSeconds 5400 and an end time of start + 5400.
            this.expansionStartTime = timeStarted.getTime() / 1000;
            this.totalSeconds = info.mPlayerMap.nextExpansionRequirement.mMinutesToComplete * 60;
            this.expansionEndTime = this.expansionStartTime + this.totalSeconds;
            this.progressBar.setMax(this.totalSeconds);

            // Update labels and register for recurring updates.
            if (adjustTime()) {
                Game.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);
            }

            // Open the dialog now that the labels have correct values.
            super.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_action:
                this.dismiss();
                break;
            case R.id.eipc_claim_button:
                // Open an expansion confirmation.
                int goldCost = calculateGoldCost();
                if (this.canExpand(calculateGoldCost()) && goldCost > 0) {
                    // The cost is fixed when the button is clicked. The countdown keeps running
                    // while the confirmation is open.
                    ExpansionConfirmationDialog confirmation = new ExpansionConfirmationDialog(this, mActivity, goldCost);
                    confirmation.show();
                }
                break;
        }
    }

    /**
     * Updates the labels with the latest values.
     * 
     * @return true if the expansion end time has not passed
     */
    public boolean adjustTime() {
        long now = Game.time().getCurrentTimeInSeconds();
        // Clamped to 0 once the end has passed. For example, 3725 s shows as 1:02:05.
        int timeRemaining = (int) Math.max(this.expansionEndTime - now, 0);
        // Progress counts up from 0 to totalSeconds, matching the bar's max.
        int progress = this.totalSeconds - timeRemaining;
        int mins = 0, hours = 0, secs = 0;

        if (timeRemaining != 0) {
            hours = timeRemaining / 3600;
            int leftOver = timeRemaining - (hours * 3600);
            mins = leftOver / 60;
            leftOver = leftOver - (mins * 60);
            secs = leftOver;
        }

        this.timeText.setText(String.format("%d:%02d:%02d", hours, mins, secs));
        this.progressBar.setProgress(progress);
        // Update gold cost.
        this.costText.setText("" + calculateGoldCost());

        return (timeRemaining != 0);
    }

    /**
     * Calculates how much gold will be charged if the user clicks the claim button.
     * 
     * @return the gold to be charged
     */
    private int calculateGoldCost() {

        ExpansionRequirement requirement = CCGameInformation.getInstance().mPlayerMap.nextExpansionRequirement;
        // This becomes negative after the end time. The gold then drops to 0 or below and the
        // minimum of 1 applies.
        long timeRemaining = this.expansionEndTime - Game.time().getCurrentTimeInSeconds();

        // Hours remaining, capped at the full duration of the expansion.
        float hoursRemaining = Math.min((float) timeRemaining / 3600, (float) requirement.mMinutesToComplete / 60);

        // Determine gold cost.
        int gold = (int) Math.ceil(hoursRemaining * this.goldPerHour);

        // Minimum cost is 1 gold.
        return Math.max(1, gold);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops the once-a-second updates after the dialog closes.
        Game.scheduler().cancel(this);
    }

    @Override
    public void run() {
    	boolean updatingText = adjustTime();
        // While time remains, nothing more is needed. When time is up and the dialog is showing,
        // updates stop and the player is synced.
        if (updatingText && isShowing() ) {
        } else if ( isShowing() ) {
            // Time is up: stop the updates and sync the player
            Game.scheduler().cancel( this );
            new PlayerSyncCommand( );
        }
    }

}
