/*
 * Click listener that redraws the stats history activity with the next history type, which depends
 * on whether the rival's history is shown, keeping the current period and chart mode.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.profile.PlayerStatsHistoryActivity;

/**
 * Switches the activity to the next history view.
 */
public class StatsHistoryClickListener implements View.OnClickListener {
    public final PlayerStatsHistoryActivity activity;

    public StatsHistoryClickListener(PlayerStatsHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlayerStatsHistoryActivity.updateView(activity,
                PlayerStatsHistoryActivity.getHistoryType(activity).next(PlayerStatsHistoryActivity.isRival(activity)),
                PlayerStatsHistoryActivity.getPeriod(activity), PlayerStatsHistoryActivity.isShowBarChart(activity));
    }
}
