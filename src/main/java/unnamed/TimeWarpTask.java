/*
 * Applies a server time warp. On the database agent, it shifts the message center's drift by the
 * warp's delta, applies the warp's event result and removes expired goals. Afterward, unless the
 * map activity is finishing, it refreshes the map, player, goals, data and buttons, clears
 * GameDataManager.timeWarp and shows a dialog with the current time.
 */
package unnamed;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.json.TimeWarp;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TimeWarpTask extends DatabaseAgent.DatabaseTask
{
    public final TimeWarp timeWarp;
    public final MapViewActivity mapActivity;

    public TimeWarpTask(MapViewActivity mapActivity, DatabaseAgent dataAgent, TimeWarp timeWarp)
    {
        dataAgent.super();
        this.mapActivity = mapActivity;
        this.timeWarp = timeWarp;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter)
    {
        // The delta is scaled by 1000 before it is added; for example, a delta of 3600 adds
        // 3,600,000. The long literal keeps the multiplication in long arithmetic.
        GameServices.messageCenter.drift += this.timeWarp.mServerTimeDelta * 1000l;
        GameDataManager.INSTANCE.applyEventResult(adapter, this.timeWarp.mEventResult);
        Goal.removeExpiredGoals();
    }

    @Override
    public void onPostExecute()
    {
        // When the activity is finishing, nothing is refreshed and GameDataManager's timeWarp stays
        // set.
        if (!this.mapActivity.isFinishing())
        {
            this.mapActivity.refreshMapState();
            this.mapActivity.update(GameDataManager.INSTANCE.playerState, null);
            this.mapActivity.updateGoalsAlert();
            this.mapActivity.refreshData();
            this.mapActivity.refreshButtons();
            GameDataManager.INSTANCE.timeWarp = null;
            // The time comes from messageCenter.nowMillis(), not from the device clock.
            Date now = new Date(GameServices.messageCenter.nowMillis());
            new ConditionalDialogBuilder(this.mapActivity).setTitleResId(R.string.time_warp)
                    .setMessage(this.mapActivity.getString(R.string.current_time_is, now.toString())).showDialog();
        }
    }
}
