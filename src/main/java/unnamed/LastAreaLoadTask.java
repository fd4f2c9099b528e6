/*
 * Looks up the player's last visited area on the database worker, falling back to the map
 * activity's default area, and then shows it in upper case on a label as "TO <AREA>".
 * doInBackground has to run first, because onPostExecute reads the areaId it stores.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Loads the name of the last visited area and shows it on a label.
 */
public class LastAreaLoadTask extends DatabaseAgent.DatabaseTask {
    public String areaId;
    public final MapViewActivity activity;
    public final TextView areaLabel;

    public LastAreaLoadTask(MapViewActivity activity, DatabaseAgent agent, TextView areaLabel) {
        agent.super();
        this.activity = activity;
        this.areaLabel = areaLabel;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        SettingsPreferences settings = GameServices.getUpdateManager();
        String defaultArea = activity.getDefaultArea(adapter);
        areaId = settings.preferences.getString("lastVisitedArea", defaultArea);
    }

    @Override
    public void onPostExecute() {
        // When there is neither a stored area nor a default area, the label reads "TO HOOD".
        // Otherwise a stored "docks" shows as "TO DOCKS".
        if (areaId == null) {
            areaId = "HOOD";
        } else {
            areaId = areaId.toUpperCase();
        }
        areaLabel.setText("TO " + areaId);
    }
}
