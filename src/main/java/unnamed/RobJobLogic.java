/*
 * Job logic for robbing a rival's building. hasEnoughResources checks stamina, the rival and the
 * building, and prepareJob sends a "rob" command. A success becomes a RobResult, which
 * stopAnimation copies onto the map sprite before it launches the attack animation activity, posts
 * a fight-result update and notifies goal observers. An error marks the sprite's building
 * unrobbable and clears its slots.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.RobResult;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.RobbablePlayerBuilding;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.job.JobLogic;

public class RobJobLogic extends JobLogic {

    public static final String TAG = "uR";

    /**
     * Static, so shared by every instance; stopAnimation sets it before launching the animation,
     * and only reset clears it.
     */
    public static boolean mRobJobShownResultsPopup;

    /**
     * sendCommand hands this weak reference to each Command.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Set by stopAnimation; launchAttackAnimation reads its defender, so it must not run before a
     * result has arrived.
     */
    public RobResult robResult;

    public final View.OnClickListener robClickListener = new RetryClickListener(this);

    public RobJobLogic(Activity activity, ActivityJobQueue jobQueue) {
        super(activity, jobQueue);
        contextRef = new WeakReference<Context>(activity);
    }

    public static void showAttackAnimation(RobJobLogic logic) {
        logic.launchAttackAnimation();
    }

    public static View.OnClickListener getRobClickListener(RobJobLogic logic) {
        return logic.robClickListener;
    }

    @Override
    public AbstractActionResult applyPreResults(JobData jobData, List<DatabaseRowRange> rows) {
        return null;
    }

    @Override
    public boolean requiresItems(JobData job) {
        return false;
    }

    /**
     * True only for a RaidBuildingJob with a live activity, positive stamina, a fightable current
     * rival, a passing base check and a robbable building. The stamina and rival failures also
     * show a dialog, and both are checked before the base check.
     */
    @Override
    public boolean hasEnoughResources() {
        Activity a = activityRef.get();
        if (a == null || a.isFinishing()) {
            return false;
        }

        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;
        if ((job != null) && (job instanceof RaidBuildingJob)) {
            RaidBuildingJob raidJob = (RaidBuildingJob) job;

            PlayerBuilding robBuilding = raidJob.playerBuilding;
            RobbablePlayerBuilding rpb = null;
            if (robBuilding != null) {
                rpb = robBuilding.mRobbablePlayerBuildingValues;
            }

            if (playerData.getStamina() <= 0) {
                NeedStaminaSaleDialog.launchSaleDialog(a, true);
                return false;
            }

            // Check whether the target can be attacked: the current rival must be fightable
            RivalInfo rival = AreaSessionManager.instance.rival;
            if (rival == null || !rival.mIsFightable) {
                // The dialog gets the job's map object, or null when the job has no area
                // reference.
                new RivalCantAttackDialog(a, raidJob.areaRef == null ? null : raidJob.areaRef.get(), 1).show();
                return false;
            }

            return super.hasEnoughResources() &&
                    rpb != null &&
                    rpb.mIsRobbable;

        } else {
            // For any other job the base check still runs, but its result is dropped and false is
            // returned.
            super.hasEnoughResources();
            return false;
        }
    }

    @Override
    public void prepareJob(JobData jobData, List<DatabaseRowRange> rows) {
        Activity a = activityRef.get();
        if (a == null || a.isFinishing()) {
            return;
        }
        // Purchased items are shown only when rows are given; the animator is bound to the job
        // before the command goes out.
        if (rows != null) {
            PlaybackStateCompatApi21.showPurchasedItems(jobData, rows, a);
        }

        animator = JobAnimatorFactory.createJobAnimator2(this, jobData);
        if (animator != null) {
            animator.bindJob(jobData);
        }
        sendCommand(jobData, rows, null);
    }

    @Override
    public void stopAnimation(AbstractActionResult result) {
        // Stop the animation
        if (animator != null) {
            animator.onStart();
        }

        // The cast expects the RobResult built by extractResult; any other result type throws
        // ClassCastException.
        robResult = (RobResult) result;

        PlayerBuilding defenderBuilding = robResult.mDefenderBuilding;
        // Only buildings with robbable values are synced: the sprite takes the defender's robbable
        // flag and health, and loses its slots once it can no longer be robbed.
        if (defenderBuilding.mRobbablePlayerBuildingValues != null) {
            BuildingSprite buildingSprite = (BuildingSprite) job.areaRef.get();
            if (buildingSprite != null) {
                PlayerBuilding buildingBuilding = buildingSprite.buildingInstance.playerBuilding;
                buildingBuilding.mRobbablePlayerBuildingValues.mIsRobbable = defenderBuilding.mRobbablePlayerBuildingValues.mIsRobbable;
                buildingSprite.setHealth(defenderBuilding.mCurrentHealth, defenderBuilding.mMaxHealth, true);
                if (!buildingBuilding.mRobbablePlayerBuildingValues.mIsRobbable) {
                    buildingSprite.slots.clear();
                }
            }
        }

        // This check comes after the sprite update, so the map reflects the result even when the
        // activity is gone.
        final Activity a = activityRef.get();
        if (a == null || a.isFinishing()) {
            return;
        }

        // Launch the attack animation activity unless a results popup has already been shown
        if (!mRobJobShownResultsPopup && !StrikeAttackJobLogic.mJobLogicShownResultsPopup) {
            mRobJobShownResultsPopup = true;
            launchAttackAnimation();
        }

        // Update the fight results
        GameServices.getNetworkManager().handler.post(new FightResultUpdater(this, a));

        // Notify the goal observers of every pending goal, then drop them from the pending list
        List<Goal> pendingGoals = GameDataManager.INSTANCE.completedGoals;
        // Goals are removed after the loop, because removing them while iterating could throw
        // ConcurrentModificationException. One container is reused for every goal with source 1,
        // so observers must read it during the call.
        List<Goal> notifiedGoals = new ArrayList<Goal>();
        GoalContainer container = new GoalContainer();
        for (Goal goal : pendingGoals) {
            container.mGoal = goal;
            container.mSource = 1;
            CityGoals.mGoalObserverable.setChanged();
            CityGoals.mGoalObserverable.notifyObservers(container);
            notifiedGoals.add(goal);
        }
        GameDataManager.INSTANCE.completedGoals.removeAll(notifiedGoals);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AbstractActionResult extractResult(CommandResponse response) {
        // The return value must be a map holding the result under "result"; the object mapper
        // converts that entry into a RobResult.
        HashMap<String, Object> result = (HashMap<String, Object>) response.mReturnValue;
        RobResult robResult = RPGPlusApplication.getObjectMapper().convertValue(result.get("result"), RobResult.class);

        // Initialize a few variables
        robResult.init();

        return robResult;
    }

    @Override
    public List<String> getExtraResultStrings() {
        return new ArrayList<String>();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        if ( !responseReceived ){
            AbstractActionResult result = extractResult(response);
            setResult(result);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String error, String reason) {
        super.onCommandError(response, error, reason);

        BuildingSprite buildingSprite = (BuildingSprite) job.areaRef.get();
        if (buildingSprite != null) {
            buildingSprite.buildingInstance.playerBuilding.mRobbablePlayerBuildingValues.mIsRobbable = false;
            buildingSprite.markNeedsUpdate();

            // Clear the slots
            buildingSprite.slots.clear();
        }
    }

    @Override
    public void reset() {
        mRobJobShownResultsPopup = false;
    }

    @Override
    public void sendCommand(JobData jobData, List<DatabaseRowRange> rows, AbstractActionResult suspendList) {
        // Nothing is sent when the map object is gone. The params are the building owner's player
        // id, the building id and true, sent as "rob" on buildings.buildings with the SYNCHRONOUS
        // flag and this as callback.
        MapObject areaRef = jobData.areaRef.get();
        if (areaRef != null) {
            PlayerBuilding robBuilding = ((BuildingSprite) areaRef).buildingInstance.playerBuilding;
            ArrayList<Object> params = Command.makeParams(robBuilding.mPlayerId, robBuilding.mId, true);

            new Command(contextRef, "rob", "buildings.buildings", params, Command.SYNCHRONOUS, null, this);
        }
    }

    public final void launchAttackAnimation() {
        Activity a = activityRef.get();
        if (a == null || a.isFinishing()) {
            return;
        }
        Intent i = new Intent();

        // The defender's id, image and outfit keys, name and level go into the extras, with
        // showAnimation false.
        Player defender = robResult.mDefender;

        i.setClass(a, AttackAnimationActivity.class);
        i.putExtra("robInfo", robResult);
        i.putExtra("rivalId", defender.mPlayerID);
        i.putExtra("rivalImageUrl", defender.mImageBaseCacheKey);
        i.putExtra("rivalOutfit", defender.mOutfitBaseCacheKey);
        i.putExtra("rivalName", defender.mUsername);
        i.putExtra("rivalLevel", defender.mLevel);
        i.putExtra("showAnimation", false);
        // The outcome returns to the activity's onActivityResult under request code 1337.
        a.startActivityForResult(i, 1337);
    }
}
