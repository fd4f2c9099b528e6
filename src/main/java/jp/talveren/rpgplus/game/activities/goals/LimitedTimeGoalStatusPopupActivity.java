/*
 * Extends the goal status popup for limited-time goals by coloring the title yellow and adding a
 * countdown. The countdown appears only when the current goal has an expiration time. Its end is
 * that time plus validityPeriod hours, shown in a fixed days/hours/minutes/seconds pattern. The
 * timer is stopped in onPause and restarted in onResume.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;

import unnamed.GameServices;

/**
 * This activity is providing a current status of the player's progress that contributing to a limited-time goal.
 */
public class LimitedTimeGoalStatusPopupActivity extends GoalStatusPopupActivity {
    public FormattingTimerTextView timerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.goal_status_popup_title_textview)).setTextColor(getResources().getColor(R.color.yellow));

        View timerLayout = findViewById(R.id.goal_status_timer);

        // With no goal or no expiration time, the timer layout is made INVISIBLE, which keeps its
        // space. timerView then stays null.
        if (currentGoal != null && currentGoal.expirationTime != null) {
            timerLayout.setVisibility(View.VISIBLE);

            timerView = (FormattingTimerTextView) findViewById(R.id.timer_textview);
            // The four arguments are days, hours, minutes and seconds, with the last three padded
            // to two digits. For example, 1, 5, 3, 9 formats as 1d:05h:03m:09s.
            timerView.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
            timerView.setTimeFormatter(null);

            final Date startDate = GameServices.messageCenter.parse(currentGoal.expirationTime);
            // The parsed expiration time is in milliseconds, and each hour is 3,600,000 ms. The
            // long literal keeps the product in long arithmetic. For example, validityPeriod 48
            // adds 172,800,000 ms.
            final long endDateTime = startDate.getTime() + (60 * 60 * 1000l) * currentGoal.validityPeriod;
            timerView.setEndTime(endDateTime);
            timerView.startTimer(1000);
        } else {
            timerLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // timerView is null when no timer was set up in onCreate, so both lifecycle methods skip
        // it.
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
