/*
 * Database task behind a goal status click that decides where the player goes for a goal
 * requirement. doInBackground loads the goal's area, checks whether its map is downloaded or
 * pending, and for reachable areas asks the activity whether access is allowed and looks up a
 * building's target id. onPostExecute then either returns the area and target to the caller with
 * result code 1005, or opens the map menu scrolled to the area when the map is not ready. The
 * fields carry the background results across to onPostExecute.
 */
package unnamed;

import android.content.Intent;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;
import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;
import jp.talveren.rpgplus.game.services.MapDownloadService;

public class GoalDatabaseTask extends DatabaseAgent.DatabaseTask {

    public final GoalStatusClickListener owner;

    public final GoalRequirementHolder goalRequest;
    /**
     * -1 means no target was found; the area id extra is only added when this is zero or more.
     */
    public int targetId = -1;
    public boolean mapAvailable = false;
    public boolean downloading = false;
    public boolean goalMet;
    public Area area;

    public GoalDatabaseTask(GoalStatusClickListener owner, DatabaseAgent agent, GoalRequirementHolder bubble) {
        // Qualified superclass construction, because DatabaseTask is an inner class of the given
        // DatabaseAgent.
        agent.super();
        this.owner = owner;
        this.goalRequest = bubble;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        GoalRequirement goal = goalRequest.goalRequirement;
        // Kept in the field as well because onPostExecute reads the area name.
        Area area = (this.area = RPGPlusApplication.database.getArea(databaseAdapter, goal.mAreaId));
        mapAvailable = AreaPagerAdapter.isAreaDownloaded(area.mName);
        downloading = MapDownloadService.isAreaPending(area.mName);
        // Areas whose name contains "Insurgent" skip the download check; any other area that is
        // downloading or not downloaded stops here with goalMet left false.
        if (!area.mName.contains("Insurgent") && (downloading || !mapAvailable)) {
            return;
        }
        goalMet = owner.activity.checkAreaAccess(goal, area);

        if (goalMet) {
            // Only building targets need a job lookup; other target types leave targetId at -1.
            if (goal.mTargetType != null && goal.mTargetType.equals("building")) {
                Job job = RPGPlusApplication.database.getJobByJobGroup(databaseAdapter, goal.mJobGroup);
                // A missing job is only noted in a discarded string, so targetId stays -1 and the
                // area id extra is omitted.
                if (job == null) {
                    String tag = GoalStatusPopupActivity.LOG_TAG;
                    CommonUtils.newStringBuilder("job is null, no job found for job group: ").append(goal.mJobGroup).toString();
                } else
                    targetId = job.mTargetId;
            }
        }
    }

    @Override
    public void onPostExecute() {
        Intent intent = new Intent();
        // Mirrors the early-return test in doInBackground, so this branch runs exactly when the
        // access check ran.
        if (area.mName.contains("Insurgent") || !downloading && mapAvailable) {
            // When access was denied nothing happens and the activity stays open.
            if (goalMet) {
                //Tutorial hook
                if (owner.activity.currentGoal.name.equalsIgnoreCase("Disrupt the Insurgents"))
                    TutorialManager.INSTANCE.onStepCompleted(6, this);

                //Set the result of the calling activity
                intent.putExtra("jp.talveren.rpgplus.extras.type", 12);
                intent.putExtra("jp.talveren.rpgplus.extras.areaName", area.mName);
                intent.putExtra("jp.talveren.rpgplus.extras.goalTargetType", goalRequest.goalRequirement.mTargetType);
                if (targetId >= 0)
                    intent.putExtra("jp.talveren.rpgplus.extras.goalTargetAreaId", targetId);
                if (goalRequest.goalRequirement.mTargetType != null)
                    intent.putExtra("jp.talveren.rpgplus.extras.goalTargetId", goalRequest.goalRequirement.mTargetId);
                // An incomplete goal sets the activity result directly; a complete one posts the
                // same 1005 intent on the default event bus pipeline instead.
                if (!owner.activity.isGoalComplete)
                    owner.activity.setResult(1005, intent);
                else
                    EventBus.post(EventBus.DEFAULT_PIPELINE, new EventBus.IntentResult(1005, intent));
                owner.activity.finish();
            }
        } else {
            // Unready maps send the player to the map menu scrolled to the goal's area, with
            // request code 1337 for the reply.
            intent.setClass(owner.activity, MapMenuActivity.class);
            intent.putExtra("goal_area_to_scroll", area.mName);
            owner.activity.startActivityForResult(intent, 1337);
        }
    }

}
