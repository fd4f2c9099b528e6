/*
 * Runs a PvP attack job against a rival. canPerform checks stamina and whether the rival can be
 * fought, and perform starts the animator and sends a "fight" command with the rival's player id,
 * using this object as the callback. onCommandSuccess turns the reply into a BattleResult and the
 * is_fightable flag, unless a response was already received. applyPostResults then updates the map
 * character, launches the attack animation screen once, shows the waiting overlay and publishes
 * completed goals to observers. The static popup flag, cleared by reset, works with RobJobLogic's
 * flag so the results screen is started at most once.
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
import jp.talveren.rpgplus.data.BattleResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.activities.rivals.BattleResultActivity;
import jp.talveren.rpgplus.game.datamodel.CCBattleJob;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCMissingJobRequirement;
import jp.talveren.rpgplus.game.dialog.OutOfStaminaDialog;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.job.JobExecutor;

public class AttackJobLogic extends JobLogic {

    private static final String TAG                    = AttackJobLogic.class.getSimpleName();
    /**
     * Static, so it is shared by all instances; it is set when the results screen is launched and
     * cleared only by reset.
     */
    public static boolean       mJobLogicShownResultsPopup = false;

    /**
     * Set from the server reply in extractResult and read in applyPostResults; it stays false if
     * the reply never sets it.
     */
    private boolean             mIsFightable           = false;

    public AttackJobLogic(Activity activity, JobExecutor jobExecutor) {
        super(activity, jobExecutor);
    }

    @Override
    protected void applyPostResults(AbstractActionResult commandResult) {
        super.applyPostResults(commandResult);

        // Relies on the result from extractResult being a PvP result.
        AbstractPvpResult result = (AbstractPvpResult) commandResult;
        if (!mIsFightable) {
            // When the server reports the rival is no longer fightable, the first character in the
            // city's area model loses its map job and icons.
            CCCharacter character = CCMapCity.getInstance().mAreaModel.mCharacters.get(0);
            character.mMapJob = null;
            character.removeIconImages();
        }

        // All three branches store the result in BattleResultActivity.sCommandResult, but only the
        // path where neither the rob nor the attack popup has been shown starts a new activity.
        if (!RobJobLogic.mRobJobShownResultsPopup) {

            if (!AttackJobLogic.mJobLogicShownResultsPopup) {
                // The flag is set before launching, so another result arriving before reset only
                // replaces the stored result.
                mJobLogicShownResultsPopup = true;

                Intent intent = new Intent();
                intent.setClass(mActivity, AttackAnimationActivity.class);
                BattleResultActivity.sCommandResult = commandResult;
                intent.putExtra("rivalId", result.mDefender.mPlayerID);
                intent.putExtra("rivalImageUrl", result.mDefender.mImageBaseCacheKey);
                intent.putExtra("rivalOutfit", result.mDefender.mOutfitBaseCacheKey);
                intent.putExtra("rivalName", result.mDefender.mUsername);
                intent.putExtra("rivalLevel", result.mDefender.mLevel);
                intent.putExtra("showAnimation", false);

                // Request code 1337 marks this launch when the result returns to mActivity.
                mActivity.startActivityForResult(intent, 1337);
            } else {
                BattleResultActivity.sCommandResult = commandResult;
            }
        } else {
            BattleResultActivity.sCommandResult = commandResult;
        }

        // Posted to the UI thread because Android views may only be changed there.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final View stopLayer = mActivity.findViewById(R.id.map_touch_trap_layer);
                final TextView touchTrapText = ((TextView) mActivity.findViewById(R.id.map_touch_trap_text));
                touchTrapText.setText(mActivity.getString(R.string.map_view_waiting));
                touchTrapText.setSingleLine(false);
                touchTrapText.setMaxLines(2);

                stopLayer.setVisibility(View.VISIBLE);

                touchTrapText.invalidate();
                stopLayer.invalidate();

            }
        });

        List<CCGoal> completedGoals = CCGameInformation.getInstance().mCompletedGoals;
        List<CCGoal> removedGoals = new ArrayList<CCGoal>();
        GoalContainer delta = new GoalContainer();
        // Each completed goal is sent to observers with source 1 and marked for removal. The same
        // container is reused, with its fields overwritten on every pass.
        for (CCGoal goal : completedGoals) {
            delta.mGoal = goal;
            delta.mSource = 1;
            delta.mRemoveFromGoalsMap = true;
            GoalObserver.mGoalObserverable.setChanged();
            GoalObserver.mGoalObserverable.notifyObservers(delta);
            // Goals are collected here and removed after the loop, because removing them inside
            // the for-each loop would break the iteration.
            removedGoals.add(goal);
        }
        CCGameInformation.getInstance().mCompletedGoals.removeAll(removedGoals);
    }

    @Override
    protected AbstractActionResult applyPreResults(CCMapJob mapJob, List<CCMissingJobRequirement> purchases) {
        // Attacks build no local pre-result; the outcome comes only from the server reply.
        return null;
    }

    @Override
    protected boolean canPerform() {
        boolean isFightable = true;

        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
        CCBattleJob job = (CCBattleJob) mMapJob;
        // Zero or negative stamina and an unfightable rival both lead to the same out-of-stamina
        // dialog and a false result.
        if ((activePlayer.getStamina() <= 0) || (!job.mRival.mIsFightable)) {
            isFightable = false;
            OutOfStaminaDialog outOfStaminaDialog = new OutOfStaminaDialog(mActivity);
            outOfStaminaDialog.show();
        }

        return isFightable;
    }

    @Override
    protected void perform(CCMapJob mapJob, List<CCMissingJobRequirement> purchases) {
        if (purchases != null) {
            JobFloatyText.renderPurchasedItems(mapJob, purchases, mActivity);
        }

        // Fire off the animation if there is one != null
        mJobAnimator = JobAnimatorFactory.createJobAnimator(this, mapJob);
        if (mJobAnimator != null) {
            mJobAnimator.animate(mapJob);
        }

        // The pre-result is null because applyPreResults produces none for attacks.
        sendCommand(mapJob, purchases, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected AbstractActionResult extractResult(CommandResponse commandResponse) {
        BattleResult result = null;
        // Any failure is logged and yields null. For example, a missing is_fightable key throws a
        // NullPointerException on unboxing, which leaves mIsFightable unchanged.
        try {
            HashMap<String, Object> map = (HashMap<String, Object>) commandResponse.mReturnValue;
            mIsFightable = (Boolean) map.get("is_fightable");
            result = RPGPlusApplication.getObjectMapper().convertValue(map.get("result"), BattleResult.class);
            result.init();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        // A reply that arrives after one has already been handled is dropped.
        if (!mResponseReceived) {
            onJobCommandSuccess(extractResult(commandResponse));
        }
    }

    @Override
    protected boolean requiresItems(CCMapJob mapJob) {
        // Attacks declare no item requirements, so purchases normally arrive as null.
        return false;
    }

    @Override
    public void reset() {
        // Clears only the shared popup flag, so the next attack result can open the results screen
        // again.
        AttackJobLogic.mJobLogicShownResultsPopup = false;
    }

    @Override
    protected void sendCommand(CCMapJob mapJob, List<CCMissingJobRequirement> purchases, AbstractActionResult jobPreResult) {
        CCBattleJob job = (CCBattleJob) mapJob;
        ArrayList<Object> params = Command.makeParams(job.mRival.getPlayerID(), false, true);
        // Passing this makes onCommandSuccess above handle the server's reply.
        new Command("fight", "battle.battle", params, true, null, this);
    }
}
