package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * The answer to the collect-all command (CollectAllOnClickListener): either way the wait dialog
 * closes; on success the goal arrows and badges follow the collected buildings.
 */
public class CollectAllCommandProtocol implements CommandProtocol {
    public final WeakReference<MapViewActivity> activityRef;

    public CollectAllCommandProtocol(BuildingManager buildingManager, MapViewActivity activity, PlayerStatsDelta delta) {
        this.activityRef = new WeakReference<MapViewActivity>(activity);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        MapViewActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.updateGoalsAlert();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String server, String localizedServer) {
        WaitDialog.close();
    }
}
