/*
 * Runs a rival attack: it sends a fight command for the rival's player id, parses the server reply
 * into a battle result and applies that result on the client. Applying the result may strip the
 * job from a character and opens AttackAnimationActivity only while neither this class's static
 * flag nor RobJobLogic's flag is set. It also shows the fight result button on the UI thread and
 * pushes every completed goal to the goal observers before clearing them. canPerform blocks the
 * attack when the player has no stamina or the rival is not fightable.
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
import com.lorsarix.crimecity.datamodel.CCBattleJob;
import com.lorsarix.crimecity.datamodel.CCBattleResult;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCJobResult;
import com.lorsarix.crimecity.datamodel.CCMissingJobRequirement;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.OutOfStaminaDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.area.CCMapCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.modernwar.R;

public class AttackJobLogic extends JobLogic {

    // set once the results popup has been shown, so that only one job
    // starts the animation Activity; later results only overwrite its data.
    public static boolean mJobLogicShownResultsPopup = false;

    // whether the defender can still be fought
    private boolean mIsFightable = false;

    protected AttackJobLogic(Activity activity, JobExecutor jobExecutor) {
        super(activity, jobExecutor);
    }

    @Override
    public void reset() {
        // Only this class's flag is cleared; RobJobLogic's flag, which is also checked before the
        // popup opens, is left as it is.
        mJobLogicShownResultsPopup = false;
    }

    @Override
    protected boolean requiresPurchases(CCMapJob mapJob) {
        return false;
    }

    @Override
    protected CCJobResult applyPreResults(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements) {
        return null;
    }

    @Override
    protected void sendCommand(final CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements, CCJobResult jobPreResult) {
        // The cast assumes every map job handled here is a CCBattleJob; any other type throws
        // ClassCastException.
        CCBattleJob battleJob = (CCBattleJob) mapJob;

        // Sends a "fight" command to "battle.battle" with the rival's player id, passing this
        // object along; the response is handled in onCommandSuccess.
        new CCCommand("fight", "battle.battle", CCCommand.makeParams(battleJob.mRival.mPlayerID, 0, false, true), true, null, this);
    }

    @Override
    protected CCAbstractActionResult extractResult(CCCommandResponse response) {
        // The return value is read as a map holding an "is_fightable" flag and a "result" object,
        // which the application's object mapper converts into a CCBattleResult.
        CCBattleResult battleResult = null;
        try {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> price = (HashMap<String, Object>) response.mReturnValue;
            mIsFightable = (Boolean) price.get("is_fightable");

            battleResult = CrimeCityApplication.getObjectMapper().convertValue(price.get("result"), CCBattleResult.class);
            battleResult.init();
        } catch (Exception e) {
            e.printStackTrace();
            battleResult = null;
        }

        return battleResult;
    }

    @Override
    protected void applyPostResults(CCAbstractActionResult result) {
        super.applyPostResults(result);
        // Cast so the defender's id, image keys, name and level can be read for the Activity
        // extras.
        final AbstractPvpResult mResult = (AbstractPvpResult) result;

        // When the reply says the defender can no longer be fought, the first character in the
        // area model loses its map job and its icon images.
        if (!mIsFightable) {
            // get the character to be removed
            CCCharacter character = CCMapCity.getInstance().mAreaModel.mCharacters.get(0);
            character.mMapJob = null; // get rid of the job
            character.removeIconImages();

        }
        // store flag that we show it first
        if (!mJobLogicShownResultsPopup && !RobJobLogic.mRobJobShownResultsPopup) {
            mJobLogicShownResultsPopup = true;

            Intent intent = new Intent();
            intent.setClass(mActivity, AttackAnimationActivity.class);
            // The result travels through a static field rather than the Intent, so the Activity
            // reads whichever result was stored last, including one written by the else branch.
            AttackAnimationActivity.sCommandResult = result;
            intent.putExtra("rivalId", mResult.mDefender.mPlayerID);
            intent.putExtra("rivalImageUrl", mResult.mDefender.mImageBaseCacheKey);
            intent.putExtra("rivalOutfit", mResult.mDefender.mOutfitBaseCacheKey);
            intent.putExtra("rivalName", mResult.mDefender.mUsername);
            intent.putExtra("rivalLevel", mResult.mDefender.getLevel());
            intent.putExtra("showAnimation", false);
            mActivity.startActivityForResult(intent, 1337);
        } else {
            // overwrite the commandResult
            AttackAnimationActivity.sCommandResult = result;
        }

        // Show button for fight result
        // setup info button
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view lookups and changes run inside runOnUiThread because Android views may
                // only be changed on the UI thread. The label is set to wrap over up to two lines
                // before the button is made visible.
                View infoButton = mActivity.findViewById(R.id.fight_result_button);
                TextView infoText = ((TextView) mActivity.findViewById(R.id.fight_result_textview));
                infoText.setText(mActivity.getString(R.string.mapview_fight_result));
                infoText.setSingleLine(false);
                infoText.setMaxLines(2);
                infoButton.setVisibility(View.VISIBLE);
                infoText.invalidate();
                infoButton.invalidate();
            }
        });

        // in order to avoid any issues with the observable container, make a new list to be removed from the queue after it is applied
        ArrayList<CCGoal> completedGoals = CCGameInformation.getInstance().mCompletedGoals;
        ArrayList<CCGoal> goalsToRemove = new ArrayList<CCGoal>();
        // A single GoalContainer is reused for every goal, so an observer that keeps the reference
        // will later see a different goal in it.
        GoalContainer container = new GoalContainer();
        for (CCGoal completedGoal : completedGoals) {
            container.mGoal = completedGoal;
            container.mSource = 1;
            container.mRemoveFromGoalsMap = true;
            // setChanged is called before each notify because an Observable-style notifyObservers
            // sends nothing unless the changed flag is set.
            GoalObserver.mGoalObserverable.setChanged();
            GoalObserver.mGoalObserverable.notifyObservers(container);
            goalsToRemove.add(completedGoal);
        }
        // remove the goals, now
        CCGameInformation.getInstance().mCompletedGoals.removeAll(goalsToRemove);
    }

    @Override
    public void onCommandSuccess(CCCommandResponse response) {
        // mResponseReceived turns repeated responses into no-ops. The first response is parsed and
        // passed to the result-taking onCommandSuccess overload, even when parsing returned null.
        if (!mResponseReceived) {
            onCommandSuccess((extractResult(response)));
        }
    }

    @Override
    protected boolean canPerform() {
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        CCBattleJob mapJob = (CCBattleJob) mMapJob;
        // Zero stamina and an unfightable rival both block the job, and both show the
        // out-of-stamina dialog.
        if (player.getStamina() <= 0 || !mapJob.mRival.mIsFightable) {
            OutOfStaminaDialog dialog = new OutOfStaminaDialog(mActivity);
            dialog.show();
            return false;
        }
        return true;
    }

}
