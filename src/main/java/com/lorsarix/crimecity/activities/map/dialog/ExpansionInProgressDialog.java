/*
 * Shows a countdown dialog for a running neighbourhood expansion and offers to finish it at once
 * for gold. show() reads the start time and duration from CCGameInformation and only opens the
 * dialog when a start time exists. It then refreshes the display once through adjustTime() and, if
 * time is left, has the game scheduler call run() every second on the UI thread. run() keeps
 * calling adjustTime() until it reports zero time left, then stops the repeat and sends a player
 * sync. dismiss() also cancels the repeat, so the scheduler does not keep calling a closed dialog.
 */
package com.lorsarix.crimecity.activities.map.dialog;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.map.ExpandTileImmediatelyCommand;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.PlayerSyncCommand;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;

public class ExpansionInProgressDialog extends AbstractExpansionDialog implements View.OnClickListener, Runnable {

    private final TextView mCollectTimeTextView;
    private final ProgressBar mProgress;
    private final TextView mGoldCostTextView;

    /**
     * Start and completion are epoch seconds, compared against Game.time().inSeconds();
     * totalTimeSecs doubles as the progress bar maximum.
     */
    private long mStartTimeSecs;
    private long mCompletionTimeSecs;
    private int totalTimeSecs;
    private float mGoldCostPerHour;

    public ExpansionInProgressDialog(Activity context) {
        super(R.layout.hood_expansion_in_progress, context,
                context instanceof MapViewActivity ? (MapViewActivity) context : null);

        mCollectTimeTextView = (TextView) findViewById(R.id.expansion_dialog_complete_time_textview);
        mProgress = (ProgressBar) findViewById(R.id.expansion_progress_bar);
        mGoldCostTextView = (TextView) findViewById(R.id.expansion_gold_cost_textview);

        this.findViewById(R.id.close_dialog_button).setOnClickListener(this);
        this.findViewById(R.id.hood_expand_instantly_button).setOnClickListener(this);

        // A 0.6-to-0.6 animation with zero duration and fillAfter holds the button at 60% opacity
        // until clearAnimation() is called on release.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);

        final View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // lower alpha
                    v.startAnimation(alphaAnimation);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.clearAnimation();
                    v.postInvalidate();
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        };

        findViewById(R.id.hood_expand_instantly_button).setOnTouchListener(buttonTouchListener);

        // apply touch delegate
        final View parent = this.findViewById(R.id.parent_layout);
        // Posted to the parent's queue so useTouchDelegate runs after the constructor returns,
        // once the views have been attached and laid out.
        parent.post(new Runnable() {
            public void run() {
                useTouchDelegate((ImageButton) findViewById(R.id.close_dialog_button), parent);
            }
        });
    }

    @Override
    public void show() {
        CCGameInformation gameInfo = CCGameInformation.getInstance();
        Date startTime = gameInfo.mPlayerMap.mTimeExpansionStarted;
        // With no start time the method returns without calling super.show(), so the dialog never
        // appears.
        if (startTime != null) {
            mGoldCostPerHour = gameInfo.mSharedGameProperties.mExpansionGoldCostPerHour;
            mStartTimeSecs = startTime.getTime() / 1000;
            totalTimeSecs = gameInfo.mPlayerMap.nextExpansionRequirement.mMinutesToComplete * 60;
            mCompletionTimeSecs = mStartTimeSecs + totalTimeSecs;
            mProgress.setMax(totalTimeSecs);
            // One refresh happens right away so the first frame is correct; the per-second repeat
            // is only scheduled when time is still left.
            if (adjustTime()) {
                Game.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);
            }
            super.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_dialog_button:
                dismiss();
                break;
            case R.id.hood_expand_instantly_button:
                int cost = goldCost();
                // The purchase goes ahead only when canExpand accepts the current cost; the dialog
                // is dismissed first, which also stops the countdown.
                if (canExpand(goldCost()) && cost > 0) {
                    dismiss();
                    new ExpandTileImmediatelyCommand(mActivity, cost);
                }
                break;
        }

    }

    /**
     * Charges the hourly rate for the fraction of an hour left, rounded up, with a minimum of 1.
     * Example: 5400 s left is 1.5 h, and at 10 gold per hour that is ceil(15) = 15. A completion
     * time in the past gives a negative value, which the floor raises to 1.
     */
    private int goldCost() {
        final float hoursLeft = (mCompletionTimeSecs - Game.time().inSeconds()) / 3600f;
        final int cost = (int) Math.ceil(mGoldCostPerHour * hoursLeft);
        return Math.max(1, cost);
    }

    /**
     * Does second level adjustments. Returns true if the event keeps happening, false when finishes
     * 
     * @return true while the expansion is still in progress
     */
    public boolean adjustTime() {
        final boolean willRepeat;

        final long nowTime = Game.time().inSeconds();
        // Clamped at zero so an expansion that is already due shows 0:00:00 and full progress
        // rather than a negative time.
        final int timeLeft = (int) Math.max(mCompletionTimeSecs - nowTime, 0);
        final int progress = totalTimeSecs - timeLeft;

        int hh;
        int mm;
        int ss;
        if (!(timeLeft == 0)) {
            // Calculate Hours, minutes and seconds
            int tmpTime = timeLeft;
            // Splits seconds into hours, minutes and seconds. Example: 3725 s gives hh = 1,
            // leaving 125; mm = 2, leaving 5; ss = 5, shown as "1:02:05".
            hh = tmpTime / 3600;
            tmpTime -= (hh * 3600);
            mm = tmpTime / 60;
            tmpTime -= (mm * 60);
            ss = tmpTime;
        } else {
            hh = 0;
            mm = 0;
            ss = 0;
        }

        mCollectTimeTextView.setText(String.format("%d:%02d:%02d", hh, mm, ss));
        mProgress.setProgress(progress);
        mGoldCostTextView.setText("" + goldCost());
        willRepeat = !(timeLeft == 0);
        return willRepeat;
    }

    @Override
    public void dismiss() {
        // The repeat is cancelled on every dismissal, whether from the close button, the
        // instant-expand button or elsewhere.
        super.dismiss();
        Game.scheduler().cancel(this);
    }

    @Override
    public void run() {
        // When the countdown reaches zero while the dialog is open, the repeat is stopped and a
        // sync asks for the finished state.
        if (!adjustTime() || !isShowing()) {
            if (isShowing()) {
                Game.scheduler().cancel(this);
                // do a sync when the time is complete
                new PlayerSyncCommand();
            }
        }
    }

}
