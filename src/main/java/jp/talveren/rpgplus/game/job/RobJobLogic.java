/*
 * Runs the rob job against a rival player's building. canPerform allows it only while the rival
 * building is robbable. perform starts the animation and sends a "rob" command whose reply comes
 * back to this object, and extractResult turns that reply into a RobResult. applyPostResults then
 * updates the target building, opens the result screen and flushes completed goals. A command
 * error marks the target building unrobbable and clears its health bar and icons. The static popup
 * flag is shared by every instance and stays set until reset clears it.
 */
package jp.talveren.rpgplus.game.job;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.goals.GoalContainer;
import jp.talveren.rpgplus.activities.goals.GoalObserver;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.AbstractPvpResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.RobResult;
import jp.talveren.rpgplus.data.RobbablePlayerBuilding;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.activities.rivals.BattleResultActivity;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.CCMissingJobRequirement;
import jp.talveren.rpgplus.game.datamodel.CCRobJob;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.job.JobExecutor;

public class RobJobLogic extends JobLogic {

    public RobJobLogic(Activity activity, JobExecutor jobExecutor) {
        super(activity, jobExecutor);
    }

    public static final String TAG = RobJobLogic.class.getSimpleName();
    /** Whether the rob results popup has already been shown; reset by {@link #reset()}. */
    public static boolean mRobJobShownResultsPopup = false;

    @Override
    protected void applyPostResults(AbstractActionResult iResult) {
        super.applyPostResults(iResult);

        // Both casts apply to the same object, so the result must be a RobResult that is also an
        // AbstractPvpResult, or a ClassCastException is thrown.
        RobResult result = (RobResult) iResult;
        AbstractPvpResult pvpResult = (AbstractPvpResult) iResult;
        // Grab the defender building from the rob result
        PlayerBuilding building = result.mDefenderBuilding;
        // Only update the target when the result contains robbable values
        if (building.mRobbablePlayerBuildingValues != null) {
            CCMapPlayerBuilding target = (CCMapPlayerBuilding) mMapJob.mJobTarget.get();
            // The target lookup can return null; then the building update is skipped, but the
            // popup, progress message and goals below still run.
            if (target != null) {
                PlayerBuilding playerBuilding = target.mLocalPlayerBuilding.getPlayerBuilding();
                playerBuilding.mRobbablePlayerBuildingValues.mIsRobbable = building.mRobbablePlayerBuildingValues.mIsRobbable;
                target.updateHealthBarWithHealth(building.mCurrentHealth, building.mMaxHealth, true);
                // Icons are removed only when the server reports the building as no longer
                // robbable; a building that is still robbable keeps them.
                if (!playerBuilding.mRobbablePlayerBuildingValues.mIsRobbable) {
                    target.removeIconImages();
                }
            }
        }

        // The screen opens only if neither this flag nor the attack logic's flag is set, so at
        // most one result screen opens until reset. The result is stored in the static
        // sCommandResult on both paths, so BattleResultActivity always sees the latest result.
        if (!mRobJobShownResultsPopup && !AttackJobLogic.mJobLogicShownResultsPopup) {
			mRobJobShownResultsPopup = true;
			Intent i = new Intent();
			i.setClass(mActivity, AttackAnimationActivity.class);
			BattleResultActivity.sCommandResult = iResult;
			i.putExtra("rivalId", pvpResult.mDefender.mPlayerID);
			i.putExtra("rivalImageUrl", pvpResult.mDefender.mImageBaseCacheKey);
			i.putExtra("rivalOutfit", pvpResult.mDefender.mOutfitBaseCacheKey);
			i.putExtra("rivalName", pvpResult.mDefender.mUsername);
			i.putExtra("rivalLevel", pvpResult.mDefender.mLevel);
			i.putExtra("showAnimation", false);
			mActivity.startActivityForResult(i, 1337);
		} else {
			BattleResultActivity.sCommandResult = iResult;
		}

        // Android views may only be changed on the UI thread, so the progress message is posted
        // there.
        Game.scheduler().runInUI(new Runnable() {

            @Override
            public void run() {
                View view = mActivity.findViewById(R.id.process_content);
                TextView message = (TextView) mActivity.findViewById(R.id.activity_content_message);
                message.setText(RPGPlusApplication.getContext().getString(R.string.rob_progress_string));
                message.setSingleLine(true);
                message.setMaxLines(1);
                view.setVisibility(View.VISIBLE);
                message.invalidate();
                view.invalidate();
            }
        });

        // Goals are collected and removed after the loop, because removing from the list inside
        // the for-each loop would throw ConcurrentModificationException on standard lists. One
        // GoalContainer is reused for every goal, so observers see its mGoal change between
        // notifications.
        List<CCGoal> completedGoals = CCGameInformation.getInstance().mCompletedGoals;
        List<CCGoal> goalsToRemove = new ArrayList<CCGoal>();
        GoalContainer container = new GoalContainer();
        for (CCGoal goal : completedGoals) {
            container.mGoal = goal;
            container.mSource = 1;
            container.mRemoveFromGoalsMap = true;

            GoalObserver.mGoalObserverable.setChanged();
            GoalObserver.mGoalObserverable.notifyObservers(container);
            goalsToRemove.add(goal);
        }

        CCGameInformation.getInstance().mCompletedGoals.removeAll(goalsToRemove);
    }

    @Override
    protected AbstractActionResult applyPreResults(CCMapJob mapJob, List<CCMissingJobRequirement> purchasedItems) {
        // No result is prepared locally; perform also passes null as the pre-result, and
        // sendCommand does not read it.
        return null;
    }

    @Override
    protected boolean canPerform() {
        // mMapJob must be a CCRobJob for this cast; a rival building without robbable values
        // counts as not performable.
        RobbablePlayerBuilding rpbv = ((CCRobJob) mMapJob).mRivalBuilding.mRobbablePlayerBuildingValues;
        return super.canPerform() && rpbv != null && rpbv.mIsRobbable;
    }

    @Override
    protected void perform(CCMapJob mapJob, List<CCMissingJobRequirement> purchasedItems) {
        if (purchasedItems != null)
            JobFloatyText.renderPurchasedItems(mapJob, purchasedItems, mActivity);

        // Get the animator which will execute the animation for this job
        mJobAnimator = JobAnimatorFactory.createJobAnimator(this, mapJob);

        // Without an animator the command is still sent, only with no animation.
        if (mJobAnimator != null) {
            mJobAnimator.animate(mapJob);
        }

        sendCommand(mapJob, purchasedItems, null);
    }

    @Override
    protected AbstractActionResult extractResult(CommandResponse response) {
        HashMap<String, Object> map = (HashMap<String, Object>) response.mReturnValue;
        // Convert the "result" entry of the returned map into a RobResult.
        RobResult result = RPGPlusApplication.getObjectMapper().convertValue(map.get("result"), RobResult.class);
        result.init();
        return result;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The reply is ignored once mResponseReceived is set, so a result is applied only while
        // that flag is clear.
        if (!mResponseReceived)
            onJobCommandSuccess(extractResult(response));
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        super.onCommandError(response, errorMessage, title);
        CCMapPlayerBuilding target = (CCMapPlayerBuilding) mMapJob.mJobTarget.get();
        if (target != null) {
            PlayerBuilding playerBuilding = target.mLocalPlayerBuilding.getPlayerBuilding();
            // This assumes the local building has robbable values; otherwise this line throws a
            // NullPointerException.
            playerBuilding.mRobbablePlayerBuildingValues.mIsRobbable = false;
            target.hideHealthBar();
            target.removeIconImages();
        }
    }

    @Override
    protected boolean requiresItems(CCMapJob mapJob) {
        // Rob jobs never need items, so no missing items are bought before they run.
        return false;
    }

    @Override
    public void reset() {
        // Only the rob popup flag is cleared; the attack logic's flag is left as it is.
        mRobJobShownResultsPopup = false;
    }

    @Override
    protected void sendCommand(CCMapJob mapJob, List<CCMissingJobRequirement> purchasedItems, AbstractActionResult preResult) {
        CCMapObject target = mapJob.mJobTarget.get();

        // With no target, no command is sent, so neither onCommandSuccess nor onCommandError will
        // run for this job.
        if (target != null) {
            PlayerBuilding building = ((CCMapPlayerBuilding) target).mLocalPlayerBuilding.getPlayerBuilding();
            ArrayList<Object> jobParams = Command.makeParams(building.mPlayerId, building.mId, true);
            new Command("rob", "buildings.buildings", jobParams, true, null, this);
        }
    }
}
