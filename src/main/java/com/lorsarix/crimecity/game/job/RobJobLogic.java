/*
 * Runs a raid on another player's building, with nothing charged or shown before the server
 * replies. sendCommand sends a rob command for the target building. While mResponseReceived is
 * false, onCommandSuccess converts the reply into a CCRobResult. applyPostResults then updates the
 * building's robbable state, opens or reuses the attack result screen, sets the result label on
 * the UI thread and hands completed goals to observers. The static flag, together with
 * AttackJobLogic's flag, stops later raids from opening another result screen until reset clears
 * it.
 */
package com.lorsarix.crimecity.game.job;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.goals.GoalContainer;
import com.lorsarix.crimecity.activities.goals.GoalObserver;
import com.lorsarix.crimecity.activities.rivals.AttackAnimationActivity;
import com.lorsarix.crimecity.datamodel.AbstractPvpResult;
import com.lorsarix.crimecity.datamodel.CCAbstractActionResult;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCJobResult;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCMissingJobRequirement;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.CCRobJob;
import com.lorsarix.crimecity.datamodel.CCRobResult;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.modernwar.R;

public class RobJobLogic extends JobLogic {

    /**
     * Static, so shared by every instance; set when the result screen is first opened and cleared
     * only by reset.
     */
    public static boolean mRobJobShownResultsPopup;

    public RobJobLogic(final Activity a, final JobExecutor executor) {
        super(a, executor);
    }

    @Override
    public void reset() {
        mRobJobShownResultsPopup = false;
    }

    @Override
    protected boolean requiresPurchases(CCMapJob mapJob) {
        // Rob jobs never require purchases
        return false;
    }

    @Override
    protected CCJobResult applyPreResults(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements) {
        // Rob jobs have no pre-results
        return null;
    }

    @Override
    protected void sendCommand(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements, CCJobResult jobPreResult) {
        // If the target map object no longer exists, no command is sent; the cast requires the
        // target to be a player building.
        final CCMapObject target = mapJob.mJobTarget.get();
        if (target != null) {
            final CCPlayerBuilding pb = ((CCMapPlayerBuilding) target).mPlayerBuilding;

            new CCCommand("rob", "buildings.buildings", CCCommand.makeParams(pb.mPlayerId, pb.mObjectId, true), true, null, this);
        }

    }

    @Override
    protected CCAbstractActionResult extractResult(CCCommandResponse response) {
        @SuppressWarnings("unchecked")
        final HashMap<String, Object> returnValueMap = (HashMap<String, Object>) response.mReturnValue;
        final CCRobResult rs = CrimeCityApplication.getObjectMapper().convertValue(returnValueMap.get("result"), CCRobResult.class);
        rs.init();
        return rs;
    }

    @Override
    protected void applyPostResults(CCAbstractActionResult result) {
        super.applyPostResults(result);
        final CCRobResult robResult = (CCRobResult) result;
        // The same object is viewed as both types; the AbstractPvpResult view is used only for the
        // defender's details.
        final AbstractPvpResult pvpResult = (AbstractPvpResult) result;

        final CCPlayerBuilding rb = robResult.mDefenderBuilding;
        // Only a reply carrying robbable values updates the map copy, and a building that can no
        // longer be robbed loses its icons.
        if (rb.mRobbablePlayerBuildingValues != null) {
            final CCMapPlayerBuilding target = (CCMapPlayerBuilding) mMapJob.mJobTarget.get();
            if (target != null) {
                target.mPlayerBuilding.mRobbablePlayerBuildingValues.mIsRobbable = rb.mRobbablePlayerBuildingValues.mIsRobbable;
                if (!target.mPlayerBuilding.mRobbablePlayerBuildingValues.mIsRobbable) {
                    target.removeIconImages();
                }
            }
        }

        // When either flag shows a result screen is already open, only the shared sCommandResult
        // is replaced and no new screen starts; otherwise the flag is set first so later raids
        // take the reuse branch.
        if (mRobJobShownResultsPopup || AttackJobLogic.mJobLogicShownResultsPopup) {
            // do not re-open the Attack view, just reuse it
            AttackAnimationActivity.sCommandResult = result;
        } else {
            mRobJobShownResultsPopup = true;
            final Intent intent = new Intent();
            intent.setClass(mActivity, AttackAnimationActivity.class);
            AttackAnimationActivity.sCommandResult = result;
            intent.putExtra("rivalId", pvpResult.mDefender.mPlayerID);
            intent.putExtra("rivalImageUrl", pvpResult.mDefender.mImageBaseCacheKey);
            intent.putExtra("rivalOutfit", pvpResult.mDefender.mOutfitBaseCacheKey);
            intent.putExtra("rivalName", pvpResult.mDefender.mUsername);
            intent.putExtra("rivalLevel", pvpResult.mDefender.getLevel());
            intent.putExtra("showAnimation", false);

            mActivity.startActivityForResult(intent, 1337);
        }

        // The label and button are changed on the UI thread, and both views must exist in
        // mActivity.
        Game.scheduler().runInUI(new Runnable() {
            @Override
            public void run() {
                final View fightResultButton = mActivity.findViewById(R.id.fight_result_button);
                final TextView robResultTextView = (TextView) mActivity.findViewById(R.id.fight_result_textview);
                robResultTextView.setText("RAID RESULT");
                robResultTextView.setSingleLine(true);
                robResultTextView.setMaxLines(1);

                fightResultButton.setVisibility(View.VISIBLE);

                robResultTextView.invalidate();
                fightResultButton.invalidate();
            }
        });

        // dismiss/display completed goals.
        final ArrayList<CCGoal> completedGoals = CCGameInformation.getInstance().mCompletedGoals;
        // Goals are collected and removed after the loop because removing from mCompletedGoals
        // while iterating it would throw ConcurrentModificationException. A single container
        // object is reused for every notification.
        final ArrayList<CCGoal> goalsToRemove = new ArrayList<CCGoal>();
        final GoalContainer container = new GoalContainer();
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
    protected boolean canPerform() {
        // only robbable buildings can be raided
        return super.canPerform() && ((CCRobJob) mMapJob).mRivalBuilding.mRobbablePlayerBuildingValues.mIsRobbable;

    }

    @Override
    public void onCommandSuccess(CCCommandResponse response) {
        // The response is converted and passed on only while mResponseReceived is false.
        if (!mResponseReceived) {
            onCommandSuccess(extractResult(response));
        }
    }
}
