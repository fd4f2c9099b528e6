/*
 * Looks up the building row for the given id through the database adapter, writes its name and the
 * collect time into the supplied preferences editor, and schedules an alarm for that time. The
 * caller supplies the editor, time and context; the database agent calls doInBackground with its
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;

public final class BuildingCollectNotifyTask extends DatabaseAgent.DatabaseTask {

    public final int                buildingId;
    public final SharedPreferences.Editor prefsEditor;
    public final long               collectTime;
    public final Context            context;

    public BuildingCollectNotifyTask(DatabaseAgent adapter, int buildingId, SharedPreferences.Editor prefsEditor, long collectTime, Context context) {
        adapter.super();
        this.buildingId = buildingId;
        this.prefsEditor = prefsEditor;
        this.collectTime = collectTime;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        // retrieve building name
        Building building = RPGPlusApplication.database.getBuilding(db, buildingId);

        // An unknown building id stores nothing and schedules no alarm.
        if (building == null) {
            return;
        }
        // update preferences
        prefsEditor.putString("notificationsBuildingNameKey", building.mName);
        prefsEditor.putLong("notificationsBuildingTime", collectTime);
        // commit writes synchronously, so the name and time are stored before the alarm is
        // scheduled on the next line.
        prefsEditor.commit();

        // schedule the collection notification
        ItemUtils.scheduleAlarm(context, "jp.talveren.rpgplus.intents.PLAYER_BUILDING_COLLECT", collectTime, null);
    }
}
