/*
 * Extends the goal-complete popup for limited-time goals by recoloring its text and showing a live
 * countdown. After the parent's onCreate, the timer view gets an abbreviated TimeFormatter2. When
 * the completed goal has an expiration string, the deadline is built from that time and its
 * validity period, and the timer is started. The timer is stopped in onPause and restarted in
 * onResume, so it only ticks while the popup is in the foreground.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;

import unnamed.GameServices;
import unnamed.ServerClock;
import unnamed.TimeFormatter2;

/**
 * This activity notifies the player that a limited-time goal is completed.
 */
public class LimitedTimeGoalCompletePopupActivity extends GoalCompletePopupActivity {
    public FormattingTimerTextView timerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run first: the views looked up below and completedGoal come from the parent's
        // setup, since this class never sets a layout.
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.goal_complete_popup_goal_text_textview)).setTextColor(getResources().getColor(R.color.yellow));
        // The timer area is made visible even when no deadline is set below.
        findViewById(R.id.goal_complete_timer).setVisibility(View.VISIBLE);

        this.timerView = (FormattingTimerTextView) findViewById(R.id.timer_textview);
        final TimeFormatter2 timeFormatter = new TimeFormatter2();
        timeFormatter.abbreviated = true;
        timerView.setTimeFormatter(timeFormatter);

        // Without a completed goal or an expiration string, the timer is shown but never given an
        // end time or started here.
        if (completedGoal != null) {
            final String expirationTimeString = completedGoal.expirationTime;
            if (expirationTimeString != null) {
                final Date expirationDate = GameServices.messageCenter.parse(expirationTimeString);
                // The deadline is the parsed expiration time moved forward by validityPeriod
                // hours. For example, 24 gives one day after the expiration time.
                final long deadline = ServerClock.addHours(expirationDate, completedGoal.validityPeriod);
                timerView.setEndTime(deadline);
                // Uses the same value, 1000, that onResume passes when it restarts the timer.
                timerView.startTimer(1000);
            }
        }
        (findViewById(R.id.parent_layout)).invalidate();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerView != null) {
            timerView.startTimer(1000);
        }
    }
}
