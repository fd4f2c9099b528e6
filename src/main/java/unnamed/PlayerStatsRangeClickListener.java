/*
 * Click handler for a history range control in PlayerStatsHistoryActivity.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.profile.PlayerStatsHistoryActivity;

public class PlayerStatsRangeClickListener implements View.OnClickListener {

     public final PlayerStatsHistoryActivity activity;

    public PlayerStatsRangeClickListener(PlayerStatsHistoryActivity owner) {
        activity = owner;
    }

     /* (non-Javadoc)
       * @see android.view.View.OnClickListener#onClick(android.view.View)
       */
@Override
public void onClick(View v) {
    // Acts only when the three-month range is shown: it switches to one month and keeps the
    // current history type and chart style. Any other period is left as it is.
    if (PlayerStatsHistoryActivity.getPeriod(activity) == PlayerStatsHistoryActivity.HistoryPeriod.THREE_MONTHS) {
        PlayerStatsHistoryActivity.updateView(activity, PlayerStatsHistoryActivity.getHistoryType(activity), PlayerStatsHistoryActivity.HistoryPeriod.ONE_MONTH,
                PlayerStatsHistoryActivity.isShowBarChart(activity));
    }

}
}
