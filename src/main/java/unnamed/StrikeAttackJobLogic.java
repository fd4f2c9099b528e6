/*
 * Runs a strike attack against a rival as a job. prepareJob shows any purchased items, binds an
 * animator and sends a synchronous "fight_with_strike" command with this object as its listener.
 * onCommandSuccess turns the first response into a combined battle result and records whether the
 * rival stays fightable. stopAnimation applies that outcome: it may clear a map character's boss
 * encounter, opens the attack animation screen at most once until reset, and dispatches completed
 * goals.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.AbstractPvpResult;
import jp.talveren.rpgplus.data.BattleStrikeAttackResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.job.JobLogic;

public class StrikeAttackJobLogic extends JobLogic {
    public static final String LOG_TAG = "bR";

    /**
     * Static, so it is shared by every instance. It is set when the animation screen opens,
     * cleared only by reset, and checked together with RobJobLogic's flag so that only one results
     * screen opens.
     */
    public static boolean mJobLogicShownResultsPopup;
    public BattleStrikeAttackResult strikeResult;

    /**
     * Set from the strike result in extractResult, and stays false until a response has been
     * extracted.
     */
    public boolean fightable = false;
    public final WeakReference<Context> contextRef;

    public StrikeAttackJobLogic(Activity activity, ActivityJobQueue activityJobQueue) {
        super(activity, activityJobQueue);
        this.contextRef = new WeakReference<Context>(activity);
    }

    public final View.OnClickListener clickListener = new CardActionClickListener(this);

    public static void showAttackAnimation(StrikeAttackJobLogic logic) {
        logic.startAttackAnimation();
    }

    public static View.OnClickListener getClickListener(StrikeAttackJobLogic logic) {
        return logic.clickListener;
    }

    /**
     * Reads the defender from strikeResult, so strikeResult must already be set. The screen's
     * result returns to the activity under request code 1337.
     */
    public final void startAttackAnimation() {
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent();
            Player mDefender = strikeResult.mMainBattle.mResult.mDefender;
            intent.setClass(mActivity, AttackAnimationActivity.class);
            intent.putExtra("rivalId", mDefender.mPlayerID);
            intent.putExtra("rivalImageUrl", mDefender.mImageBaseCacheKey);
            intent.putExtra("rivalOutfit", mDefender.mOutfitBaseCacheKey);
            intent.putExtra("rivalName", mDefender.mUsername);
            intent.putExtra("rivalLevel", mDefender.mLevel);
            intent.putExtra("showAnimation", false);
            intent.putExtra("attackInfo", strikeResult);
            mActivity.startActivityForResult(intent, 1337);
        }
    }

    @Override
    public AbstractActionResult extractResult(CommandResponse commandResponse) {
        // Any exception, including a return value that is not a BattleStrikeAttackResult, is
        // printed and yields null. A failure after the cast leaves strikeResult assigned.
        try {
            this.strikeResult = (BattleStrikeAttackResult) commandResponse.mReturnValue;
            AbstractPvpResult combinedBattleResult = this.strikeResult.getCombinedBattleResult();
            this.fightable = this.strikeResult.isFightable();
            combinedBattleResult.init();
            return combinedBattleResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<String> getExtraResultStrings() {
        List<String> arrayList = new ArrayList<String>();
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            // One to three extra results map to double, triple and quadruple strike. Zero, a
            // missing result or any larger count gives an empty list. For example, 2 extra results
            // yields only the triple strike text.
            int numberOfExtraResults = this.strikeResult == null ? 0 : this.strikeResult.numberOfExtraResults();
            switch (numberOfExtraResults) {
                case 1:
                    arrayList.add(mActivity.getResources().getString(R.string.double_strike));
                    break;
                case 2:
                    arrayList.add(mActivity.getResources().getString(R.string.triple_strike));
                    break;
                case 3:
                    arrayList.add(mActivity.getResources().getString(R.string.quadruple_strike));
                    break;
            }
        }
        return arrayList;
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        // Only the first response sets a result; responseReceived is state held by the superclass.
        if (!super.responseReceived) {
            super.setResult(extractResult(commandResponse));
        }
    }

    @Override
    public void reset() {
        mJobLogicShownResultsPopup = false;
    }

    @Override
    public void sendCommand(JobData kr, List<DatabaseRowRange> list, AbstractActionResult result) {
        // The job data must be a RivalFightDialog, and the command targets the player of its
        // health observer.
        RivalFightDialog rivalFightDialog = (RivalFightDialog) kr;
        ArrayList<Object> params = Command.makeParams(rivalFightDialog.playerHealthObserver.player.mPlayerID, false, true);
        new Command(contextRef, "fight_with_strike", "battle.battle", params, Command.SYNCHRONOUS, null, this);
    }

    @Override
    public void stopAnimation(AbstractActionResult result) {
        // The animator is started before the activity check, so it starts even when the activity
        // is gone.
        if (this.animator != null) {
            this.animator.onStart();
        }
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            AbstractPvpResult abstractPvpResult = (AbstractPvpResult) result;
            // An unfightable result clears the boss encounter and slots on the current map's first
            // character.
            if (!this.fightable) {
                // Assumes the map has at least one character, because get(0) throws on an empty
                // list.
                MapCharacter character = GameHolder.instance.map.mCharacters.get(0);
                character.bossEncounter = null;
                character.slots.clear();
            }
            if (!mJobLogicShownResultsPopup && !RobJobLogic.mRobJobShownResultsPopup) {
                mJobLogicShownResultsPopup = true;
                startAttackAnimation();
            }

            // The result runnable is posted to the UI thread after any animation screen has been
            // requested.
            mActivity.runOnUiThread(new StrikeResultRunnable(this, mActivity));
            List<Goal> pendingGoals = GameDataManager.INSTANCE.completedGoals;
            List linkedList = new ArrayList();
            GoalContainer goalContainer = new GoalContainer();
            // One GoalContainer is reused and mutated for every goal, with source 1, so an
            // observer that keeps a reference to it sees only the latest goal.
            for (Goal next : pendingGoals) {
                goalContainer.mGoal = next;
                goalContainer.mSource = 1;
                CityGoals.mGoalObserverable.setChanged();
                CityGoals.mGoalObserverable.notifyObservers(goalContainer);
                linkedList.add(next);
            }
            // Removal happens after the loop, because removing from completedGoals while iterating
            // over it could throw ConcurrentModificationException.
            GameDataManager.INSTANCE.completedGoals.removeAll(linkedList);
        }
    }

    @Override
    public boolean requiresItems(JobData kr) {
        return false;
    }

    @Override
    public boolean hasEnoughResources() {
        AllianceArmyModel playerData = (GameDataManager.INSTANCE.playerState);
        RivalFightDialog rivalFightDialog = (RivalFightDialog) super.job;
        // Both stamina above zero and a fightable rival (the current rival's mIsFightable) are
        // needed. Either failure offers the stamina sale dialog.
        RivalInfo rival = AreaSessionManager.instance.rival;
        if (playerData.getStamina() > 0 && rival != null && rival.mIsFightable) {
            return true;
        }
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            NeedStaminaSaleDialog.launchSaleDialog(mActivity, true);
        }
        return false;
    }

    @Override
    public void prepareJob(JobData kr, List<DatabaseRowRange> list) {
        // Does nothing when the activity is gone or finishing, so no command is sent in that case.
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            if (list != null) {
                PlaybackStateCompatApi21.showPurchasedItems(kr, list, mActivity);
            }
            String tag = LOG_TAG;
            this.animator = JobAnimatorFactory.createJobAnimator2(this, kr);
            if (this.animator != null) {
                this.animator.bindJob(kr);
            }
            String tag1 = LOG_TAG;
            sendCommand(kr, list, null);
        }
    }

    @Override
    public AbstractActionResult applyPreResults(JobData kr, List<DatabaseRowRange> list) {
        return null;
    }
}
