/*
 * On click, moves the stats history activity to the previous history type, taking the rival flag
 * into account, and redraws it with the current period and chart setting.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.profile.PlayerStatsHistoryActivity;

public class PlayerStatsClickListener implements View.OnClickListener {

    public final PlayerStatsHistoryActivity activity;

    public PlayerStatsClickListener(PlayerStatsHistoryActivity parent) {
        this.activity = parent;
    }

    public void onClick(View view) {
        PlayerStatsHistoryActivity.updateView(this.activity, PlayerStatsHistoryActivity.getHistoryType(this.activity).previous(PlayerStatsHistoryActivity.isRival(this.activity)), PlayerStatsHistoryActivity.getPeriod(this.activity), PlayerStatsHistoryActivity.isShowBarChart(this.activity));
    }

}
