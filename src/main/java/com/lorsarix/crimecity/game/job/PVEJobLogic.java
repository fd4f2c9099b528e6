/*
 * Runs a player-versus-environment job and computes its results on the client before the server
 * replies. If required items are missing, requiresPurchases opens a buy dialog. The dialog's close
 * callback then either performs the job with those items or aborts it. applyPreResults builds two
 * deltas through makeDelta, applies the pre-job costs at once and passes a locally built
 * CCJobResult to the inherited onCommandSuccess overload. sendCommand then sends the job with both
 * deltas attached. applyPostResults applies the rewards, notifies the goals gathered in mGoalsList
 * and shows mastery completion on the UI thread, while the server response itself is ignored here.
 */
package com.lorsarix.crimecity.game.job;

import android.app.Activity;

import com.lorsarix.crimecity.activities.goals.GoalContainer;
import com.lorsarix.crimecity.activities.goals.GoalObserver;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.more.AreaMasteryDialog;
import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.datamodel.CCAbstractActionResult;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCGoalRequirement;
import com.lorsarix.crimecity.datamodel.CCJobResult;
import com.lorsarix.crimecity.datamodel.CCLocalPlayerChanges;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCMissingJobRequirement;
import com.lorsarix.crimecity.datamodel.CCPlayerBoss;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxEvent;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.datamodelnew.AreaMasteryReward;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.dialog.CCBuyItemPerformJobDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PVEJobLogic extends JobLogic implements CCBuyItemPerformJobDialog.OnItemsBuyPopupListener {

    /**
     * Costs taken before the server replies: the job's energy, plus money, gold, respect and item
     * quantities for missing requirements bought with the job.
     */
    private CCLocalPlayerChanges mPreDelta;
    /**
     * Rewards held back until applyPostResults: experience, the mastery reward, async goal rewards
     * and level-up refills. Both deltas are rebuilt by each makeDelta call.
     */
    private CCLocalPlayerChanges mPostDelta;
    /**
     * Result of updateMastery from the last makeDelta, read later on the UI thread to decide
     * whether the mastery dialog is shown.
     */
    private boolean mMasteryComplete;
    /**
     * Goals touched by the current job, filled in makeDelta and emptied at the end of
     * applyPostResults; being a set, a goal matched several ways is handled once.
     */
    private Set<CCGoal> mGoalsList = new HashSet<CCGoal>();

    public PVEJobLogic(final Activity a, final JobExecutor executor) {
        super(a, executor);
    }

    @Override
    public void reset() {
        // Do nothing.
    }

    @Override
    protected boolean requiresPurchases(CCMapJob mapJob) {
        boolean purchaseNeeded;
        // Returning true stops the job here; it continues only through onItemsBuyPopupClosed once
        // the dialog closes.
        if (isPlayerItemsAvailable(mapJob)) {
            purchaseNeeded = false;
        } else {
            new CCBuyItemPerformJobDialog(mActivity, getMissingRequiredItems(mapJob), this).show();
            purchaseNeeded = true;
        }
        return purchaseNeeded;
    }

    @Override
    public void onItemsBuyPopupClosed(final boolean buyItems) {
        if (buyItems) {
            // The missing items are looked up again and passed to perform along with the job
            // stored in mMapJob.
            perform(mMapJob, getMissingRequiredItems(mMapJob));
        } else {
            // get() on the target reference may return null once the map object is gone, so the
            // tint is cleared only when it still exists.
            final CCMapObject target = mMapJob.mJobTarget.get();
            if (target != null) {
                target.setTint(false);
            }
            abort();
        }
    }

    @Override
    protected void sendCommand(final CCMapJob mapJob, final List<CCMissingJobRequirement> missingRequirements, CCJobResult jobPreResult) {
        // Time is sent in whole seconds, e.g. 123456789 ms becomes "123456".
        final String transactionTime = String.valueOf(Game.time().inMillis() / 1000);
        final CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        // A non-empty missing list switches to the command that buys the requirements together
        // with the job; null or empty sends plain perform.
        final String commandName = (missingRequirements != null && !missingRequirements.isEmpty()) ? "perform_and_buy_reqs" : "perform";
        final ArrayList<Object> parameters = CCCommand.makeParams(mapJob.mId, mapJob.mEnergyRequired, null, player.getEnergy(), null, transactionTime);
        int lockbox_id = 0;
        final CCLockboxEvent activeEvent = CCGameInformation.getInstance().mActiveLockboxEvent;
        // jobPreResult must be non-null whenever a lockbox event is active, since mLockboxChange
        // is read without a check; the lockbox item id is appended only when this job produced a
        // lockbox change.
        if (activeEvent != null && jobPreResult.mLockboxChange > 0) {
            lockbox_id = activeEvent.mLockBoxItemID;
        }

        if (lockbox_id > 0) {
            parameters.add(lockbox_id);
        }

        final StringBuilder sb = new StringBuilder();
        // Comma-joined string with an empty field between energy and time, e.g. job 12 needing 5
        // energy gives "12,5,," followed by the time.
        sb.append(mapJob.mId).append(",").append(mapJob.mEnergyRequired).append(",").append(",").append(transactionTime);

        // Both deltas are added into one fresh object so the command carries the combined local
        // effect of the job.
        CCLocalPlayerChanges delta = new CCLocalPlayerChanges();
        if (mPreDelta != null) {
            delta.addPlayerChanges(mPreDelta);
        }

        if (mPostDelta != null) {
            delta.addPlayerChanges(mPostDelta);
        }

        new CCCommand(commandName, "jobs.jobs", parameters, delta, false, false, sb.toString(), this);
    }

    @Override
    protected CCJobResult applyPreResults(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements) {
        // Each boss job counts one attack on the player's boss record, creating the record on the
        // first attack.
        if (mapJob.mBoss != null) {
            CCPlayerBoss playerBoss = CCGameInformation.getInstance().mPlayerBossSparseArray.get(mapJob.mBossId);
            if (playerBoss == null) {
                playerBoss = new CCPlayerBoss(mapJob.mBossId);
                CCGameInformation.getInstance().mPlayerBossSparseArray.put(mapJob.mBossId, playerBoss);
            }
            playerBoss.addAttack();
        }

        // makeDelta must run first: it fills mPreDelta, applied to the player right away, and
        // mPostDelta, held back until applyPostResults.
        makeDelta(mapJob, missingRequirements);
        final CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
        activePlayer.addLocalPlayerChanges(mPreDelta);
        final CCJobResult jobPreResult = new CCJobResult(mapJob);
        // This calls the inherited overload that takes a result, not the response overload below,
        // which does nothing.
        onCommandSuccess(jobPreResult);
        return jobPreResult;
    }

    private void makeDelta(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements) {
        // Example: a job needing 5 energy with two missing units of an item costing 100 money
        // gives mEnergy -5 and mMoney -200.
        mPreDelta = new CCLocalPlayerChanges();
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        mPreDelta.mEnergy -= mapJob.mEnergyRequired;
        if (missingRequirements != null) {
            for (CCMissingJobRequirement req : missingRequirements) {
                final int quantity = req.mMissingQuantity;
                mPreDelta.mMoney -= req.mData.getMoneyCost() * quantity;
                mPreDelta.mGold -= req.mData.getGoldCost() * quantity;
                mPreDelta.mRespect -= req.mData.getRespectCost() * quantity;
                // put replaces an existing entry, so if two requirements share an item id only the
                // last quantity is kept.
                mPreDelta.mItemQuantityDeltas.put(req.mData.getId(), quantity);
            }
        }

        mPostDelta = new CCLocalPlayerChanges();
        mPostDelta.mExperience += mapJob.getExpPayout();

        // The reward is looked up with the mastery level read before updateMastery runs, and it is
        // only dereferenced when mastery completes, so a missing row matters only then.
        AreaMasteryReward reward = Game
                .data()
                .get(AreaMasteryReward.class,
                        new Criteria()
                                .addEq(ModernWarContent.DbAreaMasteryReward.COLUMNS.MASTERY_LEVEL,
                                        CCGameInformation.getInstance().getMasteryLevel(mMapJob.mAreaId))
                                .addEq(ModernWarContent.DbAreaMasteryReward.COLUMNS.AREA_ID, mMapJob.mAreaId));
        mMasteryComplete = CCGameInformation.getInstance().updateMastery(mMapJob);

        if (mMasteryComplete) {
            mPostDelta.mExperience += reward.mExperienceReward;
            mPostDelta.mGold += reward.mGoldReward;
            mPostDelta.mMoney += reward.mMoneyReward;
            mPostDelta.mRespect += reward.mRespectReward;
            mPostDelta.mSkillPoints += reward.mSkillPointReward;
        }

        // Each goal is matched against the job to decide whether it must be notified later, then
        // checked for rewards the job or the bought items would earn.
        for (CCGoal goal : CCGoal.sGoalsMap.values()) {
            for (CCGoalRequirement req : goal.mRequirements) {
                // A job requirement without a target type matches on area alone; continue skips
                // the target-type test below, which would call equals on null.
                if (req.mType == CCGoalRequirement.Type.Job && req.mTargetType == null) {
                    if (req.mAreaId == mapJob.mAreaId) {
                        mGoalsList.add(goal);
                        break;
                    }
                    continue;
                }

                // Otherwise a job requirement matches only when both target type and job group
                // agree.
                if (req.mType == CCGoalRequirement.Type.Job && req.mTargetType.equals(mapJob.mTargetType) && req.mJobGroup == mapJob.mJobGroup) {
                    mGoalsList.add(goal);
                    break;
                }

                if (req.mType == CCGoalRequirement.Type.AreaMastery && req.mAreaId == mMapJob.mAreaId) {
                    mGoalsList.add(goal);
                    break;
                }
            }

            // Only incomplete async goals that this job would complete have their reward added
            // ahead of the server reply.
            if (!goal.mIsComplete && goal.willJobCompleteGoal(mapJob) && goal.isAsyncGoal()) {
                final CCLocalPlayerChanges goalReward = goal.getReward();
                mPostDelta.addPlayerChanges(goalReward);
            }

            // Bought items can also complete an async goal; attack and defense are passed as the
            // item's values times the quantity, e.g. 3 items of attack 4 give 12.
            for (Integer itemId : mPreDelta.mItemQuantityDeltas.keySet()) {
                int quantity = mPreDelta.mItemQuantityDeltas.get(itemId);
                Item item = Game.data().get(Item.class, itemId.intValue());

                if (!goal.mIsComplete
                        && goal.willItemCompleteGoal(item, quantity, item.mAttack * quantity, item.mDefense * quantity)
                        && goal.isAsyncGoal()) {
                    final CCLocalPlayerChanges goalReward = goal.getReward();
                    mPostDelta.addPlayerChanges(goalReward);
                    mGoalsList.add(goal);
                }
            }
        }
        
        // On level-up, energy and stamina post values make current + pre + post equal the maximum:
        // max energy 50, energy 20 and pre -5 give post 50-20+5 = 35, ending at 50.
        // mPreDelta.mStamina is never set here, so stamina simply refills.
        if (player.willJobLevelUpPlayer(mapJob)) {
            mPostDelta.mLevel++;
            mPostDelta.mSkillPoints += 3;
            mPostDelta.mEnergy = player.getMaxEnergy() - player.getEnergy() - mPreDelta.mEnergy;
			mPostDelta.mStamina =  player.getMaxStamina() - player.getStamina() - mPreDelta.mStamina;
			
            Logger.logInfo("Client player PvE job level up current level "+ player.getLevel() + " preDelta "+ mPreDelta.toString() + " postDelta "+ mPostDelta.toString());
        }
    }

    @Override
    protected CCAbstractActionResult extractResult(CCCommandResponse response) {
        // Returns null; the results come from the deltas built in makeDelta, not from the server
        // response.
        return null;
    }

    @Override
    protected synchronized void applyPostResults(CCAbstractActionResult result) {
        super.applyPostResults(result);
        final CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
        activePlayer.addLocalPlayerChanges(mPostDelta);
        for (CCGoal goal : mGoalsList) {
            // Goals whose first requirement is BuyItem go to observers flagged for removal from
            // the goals map; all others are told the job was performed. Each gathered goal must
            // have at least one requirement.
            if (goal.mRequirements.get(0).mType == CCGoalRequirement.Type.BuyItem) {
                final GoalContainer container = new GoalContainer();
                container.mGoal = goal;
                container.mRemoveFromGoalsMap = true;
                GoalObserver.mGoalObserverable.setChanged();
                GoalObserver.mGoalObserverable.notifyObservers(container);
            } else {
                goal.onJobPerformed(mMapJob);
            }
        }

        CCMapCity.getInstance().mAreaModel.updateMasteryArrows();
        CCGoal.updateGoalArrows();

        // Dialogs and area info must be shown on the UI thread, and the casts require mActivity to
        // be a MapViewActivity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MapViewActivity) mActivity).showAreaInfo();
                if (mMasteryComplete) {
                    displayMasteryComplete((MapViewActivity) mActivity);
                    for (CCGoal goal : CCGoal.sGoalsMap.values()) {
                        if (goal.didCompleteAreaMasteryGoal(mMapJob.mAreaId)) {
                            final GoalContainer container = new GoalContainer();
                            container.mGoal = goal;
                            container.mSource = 6;
                            GoalObserver.mGoalObserverable.setChanged();
                            GoalObserver.mGoalObserverable.notifyObservers(container);
                            // updates arrow
                            CCMapCity.getInstance().mAreaModel.updateMasteryArrows();
                            CCGoal.updateGoalArrows();
                        }
                    }
                }
            }
        });
        // Cleared right after posting the runnable, which does not read mGoalsList, so the next
        // job starts with an empty set.
        mGoalsList.clear();
    }

    private void displayMasteryComplete(final MapViewActivity activity) {
        final AreaMasteryDialog areaMasteryDialog = new AreaMasteryDialog(activity, AreaMasteryDialog.Mode.COMPLETE);
        areaMasteryDialog.show();
    }

    @Override
    public void onCommandSuccess(CCCommandResponse response) {
        // do nothing
    }

    @Override
    public void onCommandError(CCCommandResponse command, String errorMessage, final String title) {
        // do nothing
    }

}
