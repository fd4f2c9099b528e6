/*
 * Looks up the area named by a goal requirement's area id on the database thread. It then returns
 * that area's name to the owning listener's activity as result code 1005, with type extra 12, and
 * finishes the activity.
 */
package unnamed;

import android.content.Intent;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;

public class AreaNameLoadTask extends DatabaseAgent.DatabaseTask {
    public final GoalStatusClickListener owner;
    public final GoalRequirementHolder source;
    public Area area;

    public AreaNameLoadTask(GoalStatusClickListener owner, DatabaseAgent agent, GoalRequirementHolder source) {
        agent.super();
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        area = RPGPlusApplication.database.getArea(databaseAdapter, source.goalRequirement.mAreaId);
    }

    @Override
    public void onPostExecute() {
        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 12);
        // onPostExecute reads area.mName with no null check, so it relies on doInBackground having
        // found the area.
        intent.putExtra("jp.talveren.rpgplus.extras.areaName", area.mName);
        owner.activity.setResult(1005, intent);
        owner.activity.finish();
    }
}
