/*
 * Works out what a map job costs and yields, checks the player's items, and then settles goal
 * progress and builds the server request for the job. computeJobRewards fills consumeDelta,
 * rewardDelta, areaMastery and affectedGoals; getCombinedChange merges the two deltas;
 * stopAnimation applies and then empties affectedGoals. requiresItems uses getMissingItems to
 * decide whether to offer a purchase dialog before the job can run. computeJobRewards reads the
 * inherited job as well as its jobData argument, so job must be bound before it is called.
 */
package jp.talveren.rpgplus.game.job;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.JobReq;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.dialog.CCBuyItemPerformJobDialog;

import unnamed.ActivityJobQueue;
import unnamed.AreaMasteryCompletePopup;
import unnamed.CityGoals;
import unnamed.DatabaseRowRange;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.Goal;
import unnamed.ItemsBuyPopupListener;
import unnamed.JobData;
import unnamed.KeyedValueMap;
import unnamed.MapObject;
import unnamed.PVEJobCompletionRunnable;
import unnamed.AllianceArmyModel;
import unnamed.PlayerStatsDelta;

public abstract class PVEJobLogic extends JobLogic {

    private static String TAG = PVEJobLogic.class.getSimpleName();

    /**
     * Holds negative amounts of energy, money, gold and respect, plus the items handed in; it is
     * null until computeJobRewards runs.
     */
    public PlayerStatsDelta consumeDelta;
    /**
     * Collects experience, mastery rewards, rolled item consumption (as negative counts),
     * timed-goal rewards and level-up refills.
     */
    public PlayerStatsDelta rewardDelta;
    /**
     * Set by the mastery check at the start of computeJobRewards and read there to add mastery
     * rewards; only reset clears it.
     */
    public boolean areaMastery;
    /**
     * Passed to the purchase dialog that requiresItems opens when items are missing.
     */
    public final CCBuyItemPerformJobDialog.OnItemsBuyPopupListener buyPopupListener = new ItemsBuyPopupListener(this);

    /**
     * Filled by computeJobRewards and drained by stopAnimation; being a set, a goal matched by
     * several checks is stored once.
     */
    public Set<Goal> affectedGoals = new HashSet<Goal>();

    public PVEJobLogic(Activity activity, ActivityJobQueue queue) {
        super(activity, queue);
    }

    /**
     * Finds any items missing for the provided job.
     */
    public final ArrayList<DatabaseRowRange> getMissingItems(final JobData jobData) {
        // No requirements gives an empty list rather than null, so callers can always check its
        // size.
        if (jobData.requirements == null) {
            return new ArrayList<DatabaseRowRange>();
        }

        final AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        final ArrayList<DatabaseRowRange> missingItems = new ArrayList<DatabaseRowRange>(jobData.requirements.size());

        for (JobReq requirement : jobData.requirements) {
            final int quantityHeld = playerState.getItemQuantity(requirement.mItemId);

            // Example: a requirement of 3 with 1 held adds a range built from the row, 1 and 3;
            // holding exactly 3 adds nothing.
            if (requirement.mQuantity > quantityHeld) {
                missingItems.add(new DatabaseRowRange(
                        jobData.itemsByRequirement.get(requirement.mId),
                        quantityHeld,
                        requirement.mQuantity));
            }
        }

        return missingItems;
    }

    /**
     * Computes what the job consumes and rewards, and collects the goals the job counts towards.
     */
    public final void computeJobRewards(final JobData jobData, final List<DatabaseRowRange> usedItems) {

        // This result decides whether the mastery rewards further down are added.
        areaMastery = GameDataManager.INSTANCE.tryCompleteMasteryJob(jobData);

        consumeDelta = new PlayerStatsDelta();
        AllianceArmyModel ps = GameDataManager.INSTANCE.playerState;

        // Calculates total cost of job
        consumeDelta.energy -= jobData.energyRequired;

        if (usedItems != null) {
            for (DatabaseRowRange databaseRowRange : usedItems) {
                // Casting the count to long before multiplying keeps a large count times a unit
                // cost from overflowing int arithmetic.
                int count = databaseRowRange.span; // How many copies of the item there are.
                consumeDelta.money -= GameDataManager.INSTANCE.getMoneyCost(databaseRowRange.row) * (long) count;
                consumeDelta.gold -= GameDataManager.INSTANCE.getGoldCost(databaseRowRange.row) * (long) count;
                consumeDelta.respect -= GameDataManager.INSTANCE.getRespectCost(databaseRowRange.row) * (long) count;
                consumeDelta.itemQuantities.put((Item) databaseRowRange.row, count);
            }
        }

        // If the money left after costs falls below the protected amount, protectedMoney drops by
        // the shortfall. Example: money 100, cost 80, protected 50 gives 20 left, so
        // protectedMoney changes by -30.
        if ((ps != null) && ((ps.getMoney() + consumeDelta.money) < ps.getProtectedMoney())) {
            consumeDelta.protectedMoney -= (ps.getProtectedMoney() - (ps.getMoney() + consumeDelta.money));
        }

        // Calculates rewards for job
        rewardDelta = new PlayerStatsDelta();
        rewardDelta.experience += jobData.getExpPayout();

        // Rolls for each consumable item how many copies the job uses up.
        Map<Item, Integer> consumedItems = new KeyedValueMap<Item, Integer>();
        // Reads the inherited job, not the jobData argument, for the consumption rolls.
        List<JobReq> requirements = job.requirements;
        int size = requirements == null ? 0 : requirements.size();
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            JobReq requirement = requirements.get(i);
            Item item = job.getItemForRequirement(requirement);
            if (item.mIsConsumable) {
                int consumed = 0;
                // One roll per required unit. The chance is consumePercent times the global
                // multiplier times diminishPercent raised to the number already consumed. Example:
                // 0.5, 1 and 0.5 with quantity 2: the first roll has 0.5; after one hit the second
                // has 0.25, otherwise it still has 0.5.
                for (int roll = 0; roll < requirement.mQuantity; roll++) {
                    if (random.nextFloat() < item.mConsumePercent * GameDataManager.INSTANCE.sharedGameProperty.mJobsItemConsumeMult
                            * (float) Math.pow(item.mDiminishPercent, consumed)) {
                        consumed++;
                    }
                }
                if (consumed > 0) {
                    // Stored as a negative count so that accumulating it into rewardDelta removes
                    // the items.
                    consumedItems.put(item, consumed * -1);
                }
            }
        }
        PlayerStatsDelta itemConsumption = new PlayerStatsDelta();
        itemConsumption.itemQuantities = consumedItems;
        rewardDelta.accumulate(itemConsumption);

        AreaMasteryReward areaMasteryReward;

        int playersAreaMasteryLevel = GameDataManager.INSTANCE.getMasteryLevel(job.areaId);

        // The mastery level is clamped to table indices 0 to 4: level 0 or 1 gives index 0, level
        // 3 gives 2, level 7 gives 4. The lookup runs even when no mastery was completed, so the
        // table needs at least five entries.
        areaMasteryReward = GameHolder.instance.map.mAreaMasteryRewards.get(Math.max(0, Math.min(4, playersAreaMasteryLevel - 1)));

        if (areaMastery) {
            rewardDelta.experience += areaMasteryReward.mAreaMasteryExpReward;
            rewardDelta.gold += areaMasteryReward.mAreaMasteryGoldReward;
            rewardDelta.money += areaMasteryReward.mAreaMasteryMoneyReward;
            rewardDelta.respect += areaMasteryReward.mAreaMasteryRespectReward;
            rewardDelta.skillPoints += areaMasteryReward.mAreaMasterySkillPointReward;
        }

        // reward goals
        for (Goal goal : Goal.getGoals("individual")) {

            // Collects the goals the job counts towards.
            for (LocalGoalRequirement goalRequirementEntry : goal.requirements) {
                GoalRequirement requirement = goalRequirementEntry.mGoalRequirement;

                // Checks for all jobs goal in area.
                if (requirement.mType == GoalRequirement.Type.Job && requirement.mTargetType == null) {
                    if (requirement.mAreaId != jobData.areaId) {
                        continue;
                    }
                }
                // Checks for all the matching jobber jobs in area.
                else if (requirement.mType == GoalRequirement.Type.Job
                        && requirement.mTargetType.equals(jobData.targetType)
                        && (requirement.mJobGroup == jobData.jobGroup)) {
                } else if (requirement.mType == GoalRequirement.Type.AreaMastery) {
                    if (requirement.mAreaId != job.areaId) {
                        continue;
                    }
                } else {
                    continue;
                }
                affectedGoals.add(goal);
                break;
            }

            // Checked for every goal, matched or not; only timed goals that are not yet complete
            // have their rewards added to rewardDelta here.
            boolean maybeComplete = goal.isReadyToComplete(jobData);
            if (!goal.isComplete && maybeComplete && goal.isTimed()) {
                final PlayerStatsDelta goalData = goal.toGoalData();
                rewardDelta.accumulate(goalData);
            }

            // Each item handed in counts as collected, with its count and its attack and defense
            // scaled by that count; the goal is added to affectedGoals only if this makes a timed,
            // incomplete goal ready.
            for (Item item : consumeDelta.itemQuantities.keySet()) {
                int count = consumeDelta.itemQuantities.get(item);
                boolean maybeComplete2 = goal.onItemCollected(item, count, item.mAttack * count, item.mDefense * count);
                if (!goal.isComplete && maybeComplete2 && goal.isTimed()) {
                    final PlayerStatsDelta goalData = goal.toGoalData();
                    rewardDelta.accumulate(goalData);
                    affectedGoals.add(goal);
                }
            }
        }

        // reward goals
        for (Goal goal : Goal.getGoals("guild")) {

            // Collects the goals the job counts towards.
            for (LocalGoalRequirement goalRequirementEntry : goal.requirements) {
                GoalRequirement requirement = goalRequirementEntry.mGoalRequirement;

                // Checks for all jobs goal in area.
                if (requirement.mType == GoalRequirement.Type.Job && requirement.mTargetType == null) {
                    if (requirement.mAreaId != jobData.areaId) {
                        continue;
                    }
                }
                // Checks for all the matching jobber jobs in area.
                else if (requirement.mType == GoalRequirement.Type.Job
                        && requirement.mTargetType.equals(jobData.targetType)
                        && (requirement.mJobGroup == jobData.jobGroup)) {
                } else if (requirement.mType == GoalRequirement.Type.AreaMastery) {
                    if (requirement.mAreaId != job.areaId) {
                        continue;
                    }
                } else {
                    continue;
                }
                affectedGoals.add(goal);
                break;
            }

            boolean maybeComplete = goal.isReadyToComplete(jobData);
            if (!goal.isComplete && maybeComplete && goal.isTimed()) {
                final PlayerStatsDelta goalData = goal.toGoalData();
                rewardDelta.accumulate(goalData);
            }

            for (Item item : consumeDelta.itemQuantities.keySet()) {
                int count = consumeDelta.itemQuantities.get(item);
                boolean maybeComplete2 = goal.onItemCollected(item, count, item.mAttack * count, (long) count * item.mDefense);
                if (!goal.isComplete && maybeComplete2 && goal.isTimed()) {
                    final PlayerStatsDelta goalData = goal.toGoalData();
                    rewardDelta.accumulate(goalData);
                    affectedGoals.add(goal);
                }
            }
        }

        // Projected experience is the current experience plus the job payout; mastery experience
        // is not included here.
        long baseExp = ps.getExperience() + jobData.getExpPayout();

        // Compute experience gained.
        for (Goal finalGoal : Goal.getGoals("individual")) {
            // Unlike the reward loops, this counts every incomplete goal that is ready, timed or
            // not.
            if (!finalGoal.isComplete && finalGoal.isReadyToComplete(jobData)) {
                final PlayerStatsDelta goalData = finalGoal.toGoalData();
                baseExp += goalData.experience;
            }
        }

        // Compute experience gained.
        for (Goal finalGoal : Goal.getGoals("guild")) {
            if (!finalGoal.isComplete && finalGoal.isReadyToComplete(jobData)) {
                final PlayerStatsDelta goalData = finalGoal.toGoalData();
                baseExp += goalData.experience;
            }
        }

        // Determine if we leveled up.
        boolean leveledUp = false;
        // Grab the level from the level table. Should be for the next level.
        final Level nextLevel = ps.levelTable.get(ps.getWdHealthMax() + 1);
        // At most one level is gained per job, even if baseExp passes several thresholds.
        if (nextLevel != null && baseExp >= nextLevel.mExpTotal) {
            leveledUp = true;
        }

        if (leveledUp) {
            rewardDelta.level++;
            rewardDelta.skillPoints += GameDataManager.INSTANCE.sharedGameProperty.mNumPointsGivenAtLevelUp;
            // consumeDelta.energy is negative, so subtracting it adds the cost back, and the
            // combined change fills energy to the maximum. Example: max 50, current 20, cost -10
            // gives a reward of 40, and 20 - 10 + 40 = 50. Stamina uses the same formula.
            rewardDelta.energy = ps.getEbHealthMax() - ps.getEnergy() - consumeDelta.energy;
            rewardDelta.stamina = ps.getWdHealthMaxTime() - ps.getStamina() - consumeDelta.stamina;
        }
    }

    /**
     * Gives the combined change of the consumption delta and the reward delta.
     */
    public final PlayerStatsDelta getCombinedChange() {
        // Null deltas are skipped, so calling this before computeJobRewards returns an empty
        // delta.
        PlayerStatsDelta combinedByProductsAndComsumption = new PlayerStatsDelta();
        if (consumeDelta != null) {
            combinedByProductsAndComsumption.accumulate(consumeDelta);
        }
        if (rewardDelta != null) {
            combinedByProductsAndComsumption.accumulate(rewardDelta);
        }
        return combinedByProductsAndComsumption;
    }

    @Override
    public boolean requiresItems(final JobData jobData) {
        final AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        boolean meetsItemRequirements = true;

        if (jobData.requirements != null) {
            for (JobReq jobRequirement : jobData.requirements) {
                int ownedQuantity = playerState.getItemQuantity(jobRequirement.mItemId);
                if (jobRequirement.mQuantity > ownedQuantity) {
                    meetsItemRequirements = false;
                    break;
                }
            }
        }

        if (meetsItemRequirements) {
            return false;
        }

        // The missing list is built again from the same requirements, now keeping the held and
        // required counts for the dialog.
        ArrayList<DatabaseRowRange> missingItems = getMissingItems(jobData);
        if (missingItems.size() <= 0) {
            return false;
        }

        // Only the first missing row is checked: an id of 0, an empty name, or a row that is
        // neither Item nor Building means no dialog and false.
        DatabaseRow missing = missingItems.get(0).row;
        if (missing instanceof Item) {
            if ((((Item) missing).mId == 0) || (((Item) missing).mName.equals(""))) {
                return false;
            }
        } else if (missing instanceof Building) {
            if ((((Building) missing).mId == 0) || (((Building) missing).mName.equals(""))) {
                return false;
            }
        } else {
            return false;
        }

        final Activity activity = activityRef.get();
        // The dialog is shown only while the activity is alive and not finishing, but true is
        // returned either way.
        if (activity != null && !activity.isFinishing()) {

            final CCBuyItemPerformJobDialog itemBuyDialog = new CCBuyItemPerformJobDialog(activity, missingItems, buyPopupListener);
            itemBuyDialog.show();
        }
        return true;
    }

    @Override
    public List<String> getExtraResultStrings() {
        return new ArrayList<String>();
    }

    @Override
    public void reset() {
        // Only the mastery flag is cleared; the deltas and affectedGoals keep their values.
        areaMastery = false;
    }

    @Override
    public synchronized void stopAnimation(AbstractActionResult result) {
        Activity activity;

        if (animator != null) {
            animator.onStart();
        }
        // Clears the area's secondary label and shows the map object again.
        final MapObject areaMapObject = job.areaRef.get();

        if (areaMapObject != null) {
            areaMapObject.label2 = null;
            areaMapObject.show();
        }

        // Records an attack on the job's boss, first creating and storing its PlayerBoss entry if
        // there is none.
        if (job.boss != null) {
            PlayerBoss bossData = GameDataManager.INSTANCE.playerBosses.get(job.bossId);
            if (bossData == null) {
                bossData = new PlayerBoss(job.bossId);
                GameDataManager.INSTANCE.playerBosses.put(job.bossId, bossData);
            }
            bossData.addAttack();
        }

        for (Goal goal : affectedGoals) {
            // Only the first requirement decides the route: non-guild BuyItem or GetDropItem goals
            // go to the goal observers, and all others apply their progress directly.
            if ((goal.requirements.get(0).mGoalRequirement.mType == GoalRequirement.Type.BuyItem || goal.requirements.get(0).mGoalRequirement.mType == GoalRequirement.Type.GetDropItem)
                    && !goal.kind.equals("guild")) {
                // Notifies the goal observers instead of applying the progress directly.
                final GoalContainer goalContainer = new GoalContainer();
                goalContainer.mGoal = goal;
                // setChanged comes before notifyObservers so that the observable marks itself
                // changed and the notification goes out.
                CityGoals.mGoalObserverable.setChanged();
                CityGoals.mGoalObserverable.notifyObservers(goalContainer);
            } else {
                goal.applyProgress(activityRef, job, goal.kind);
            }
        }

        // Arrows are refreshed after goal progress is applied so they reflect the new state.
        GameHolder.instance.map.updateMasteryArrows();
        Goal.updateArrows();
        activity = activityRef.get();

        // The completion runnable is posted to the UI thread only for a live map activity.
        if (activity != null && !activity.isFinishing() && activity instanceof MapViewActivity) {
            activity.runOnUiThread(new PVEJobCompletionRunnable(this, activity));
        }

        // Cleared so the next job's goals do not carry over into this one's.
        affectedGoals.clear();
    }

    /**
     * Shows the area mastery complete popup.
     */
    public final void showMapDialog(final MapViewActivity mapActivity) {
        AreaMasteryCompletePopup quipModal = new AreaMasteryCompletePopup(mapActivity);
        quipModal.show();
    }

    /**
     * Builds the parameters for the job command.
     */
    public final ArrayList<Object> buildRequestParams(JobData jobData, AbstractActionResult res, final String timeStamp) {
        AllianceArmyModel ps = GameDataManager.INSTANCE.playerState;

        // Keys with null values are still added, so the request always carries them.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("job_id", jobData.id);
        params.put("energy_required", jobData.energyRequired);
        params.put("request_id", null);
        params.put("current_energy", ps.getEnergy());
        params.put("consumed_items", null);
        params.put("time_stamp", timeStamp);
        params.put("pick_up_item_key", "job_" + jobData.id);

        // Set lockbox if needed
        int lockboxID = 0;
        final LockboxEvent lockboxEvent = GameDataManager.INSTANCE.lockboxEvent;
        // A lockbox id is sent only when a lockbox event exists and the result gained lockboxes;
        // otherwise the key holds null.
        if ((lockboxEvent != null) && (res.mLockboxChange > 0)) {
            lockboxID = lockboxEvent.mLockBoxItemID;
        }

        if (lockboxID > 0) {
            params.put("lockbox_id", lockboxID);
        } else {
            params.put("lockbox_id", null);
        }

        // Set money
        params.put("money_reward", res.mMoneyChange);
        // Set exp
        params.put("experience_reward", res.mExperienceChange);

        // Set loot
        Map<String,String> lootMap = new HashMap<String, String>();
        // Loot is sent as the item id in string form mapped to "1"; an id of 0 means no loot and
        // sends an empty map.
        if (res.mLootItemID != 0) {
            lootMap.put(Integer.toString(res.mLootItemID), "1");
        }
        params.put("item_rewards", lootMap);

        // Sets the raid boss token pool key
        params.put("pool_key", res.raidBossTokenPoolKey);

        return Command.makeParams(params);
    }

    /**
     * Builds the job key from the job and the time stamp.
     */
    public final String buildJobKey(JobData jobData, String timeStamp) {
        // Example: id 12, energy 5, payout 8 and time stamp t give "12,5,,8,t", with an empty
        // field between energy and payout.
        return jobData.id + "," + jobData.energyRequired + ",," + jobData.expPayout + "," + timeStamp;
    }
}
