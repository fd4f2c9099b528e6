/*
 * Switches the stats history from the one-month period to the three-month one, keeping the current
 * history type and chart style. A click in any other period does nothing.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.profile.PlayerStatsHistoryActivity;

public class StatsRangeClickListener implements View.OnClickListener {
    public final PlayerStatsHistoryActivity statsActivity;

    public StatsRangeClickListener(PlayerStatsHistoryActivity statsActivity) {
        this.statsActivity = statsActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (PlayerStatsHistoryActivity.getPeriod(this.statsActivity) == PlayerStatsHistoryActivity.HistoryPeriod.ONE_MONTH) {
            PlayerStatsHistoryActivity.updateView(this.statsActivity, PlayerStatsHistoryActivity.getHistoryType(this.statsActivity), PlayerStatsHistoryActivity.HistoryPeriod.THREE_MONTHS, PlayerStatsHistoryActivity.isShowBarChart(this.statsActivity));
        }
    }
}
