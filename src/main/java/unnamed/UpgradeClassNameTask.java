/*
 * doInBackground looks up the character class by the player model's class id and keeps its name.
 * onPostExecute then writes that name in upper case to the profile's class label. className
 * carries the value between the two steps, and a null name leaves the label unchanged.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.profile.PlayerProfileStatsActivity;

/** Loads the name of the player's character class and shows it in the profile stats. */
public class UpgradeClassNameTask extends DatabaseAgent.DatabaseTask {
    public       String  className;
    public final PlayerProfileStatsActivity activity;
    public final     AllianceArmyModel       playerModel;

    public UpgradeClassNameTask(PlayerProfileStatsActivity playerProfileStatsActivity, DatabaseAgent databaseAgent, AllianceArmyModel allianceArmyModel) {
        // The qualified super call binds this inner task to the given DatabaseAgent as its
        // enclosing instance.
        databaseAgent.super();
        this.activity = playerProfileStatsActivity;
        this.playerModel = allianceArmyModel;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        this.className = RPGPlusApplication.database.getCharacterClassById(adapter, this.playerModel.player.mCharacterClassId).mName;
    }

    @Override
    public void onPostExecute() {
        if (this.className != null) {
            ((TextView) this.activity.findViewById(ResourceIds.getId("upgrade_class_value_textview"))).setText(this.className.toUpperCase());
        }
    }
}
