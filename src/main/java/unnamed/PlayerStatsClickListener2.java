/*
 * On each click, redraws the history with the activity's current history type and period and the
 * opposite of its bar chart flag, reading all three through PlayerStatsHistoryActivity's static
 * accessors; a true flag is redrawn with false and the reverse.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.profile.PlayerStatsHistoryActivity;

/**
 * Redraws the stats history with the display flag toggled.
 */
public class PlayerStatsClickListener2 implements View.OnClickListener
{
    public final PlayerStatsHistoryActivity activity;
    public PlayerStatsClickListener2(PlayerStatsHistoryActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        PlayerStatsHistoryActivity.updateView(this.activity, PlayerStatsHistoryActivity.getHistoryType(this.activity),
                PlayerStatsHistoryActivity.getPeriod(this.activity), !PlayerStatsHistoryActivity.isShowBarChart(this.activity));
    }
};
