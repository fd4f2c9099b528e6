/*
 * Builds the outcome of running one map job: money, experience, energy cost, a possible lockbox
 * and a loot item id, all written into fields inherited from CCAbstractActionResult. The
 * constructor picks the boss or the regular path and rolls money from the boss's or the job's
 * payout range. It then calls generateLootItemIdForJob, which routes either to boss loot or to a
 * two-stage weighted pick, first over the job's loot groups and then over each group's loot rows
 * read through Game.data(). Every random roll uses the shared sRandom.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.datamodelnew.Boss;
import com.lorsarix.crimecity.datamodelnew.LockBox;
import com.lorsarix.crimecity.datamodelnew.Loot;
import com.lorsarix.crimecity.datamodelnew.LootGroup;
import com.lorsarix.crimecity.datamodelnew.LootGroupLocation;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.List;

public class CCJobResult extends CCAbstractActionResult {
    public int mJobId;
    public int mBossId;
    public int mNumBossClicks;
    /**
     * True only for a boss job whose effective attacks have reached zero; generateLootItemIdForJob
     * reads it to choose boss loot.
     */
    public boolean mIsBossBeaten;
    public int mJobTargetId;
    public CCMapJob mJob;

    public CCJobResult(CCMapJob job) {
        super();
        mJob = job;
        mJobId = job.mId;
        Boss boss = job.mBoss;
        int moneyEarned;
        if (boss != null) {
            // boss job
            CCPlayerBoss playerBoss = CCGameInformation.getInstance().mPlayerBossSparseArray.get(boss.mId);
            if (playerBoss == null) {
                playerBoss = new CCPlayerBoss(boss.mId);
                CCGameInformation.getInstance().mPlayerBossSparseArray.put(boss.mId, playerBoss);
            }

            mBossId = boss.mId;
            // player still attacks boss till effecive attacks get to zero
            mIsBossBeaten = playerBoss.getEffectiveAttacks(boss) == 0;
            if (mIsBossBeaten) {
                // Uniform roll over [min, max]: with min 100 and max 150 the modulus is 51, giving
                // 100 to 150; if max is below min the modulus is 1 and the payout is always min.
                // Boss loot is stored in mBossLootItemID, not mLootItemID.
                moneyEarned = boss.mMoneyPayoutMin + (Math.abs(sRandom.nextInt()) % (Math.max(
                        boss.mMoneyPayoutMax - boss.mMoneyPayoutMin, 0) + 1));
                mBossLootItemID = generateLootItemIdForJob();
            } else {
                // An unbeaten boss pays no money and rolls no loot, but the steps below still
                // grant the job's experience, charge its energy and roll for a lockbox.
                moneyEarned = 0;
            }
        } else {
            // regular job
            moneyEarned = job.getMoneyPayoutMin() + (Math.abs(sRandom.nextInt()) % (Math.max(
                    job.getMoneyPayoutMax() - job.getMoneyPayoutMin(), 0) + 1));
            mBossId = 0;
            mNumBossClicks = 0;
            mIsBossBeaten = false;
            mLootItemID = generateLootItemIdForJob();
        }

        mMoneyChange = moneyEarned;
        mExperienceChange = job.getExpPayout();
        // One key per job id, for example job 42 gives "job_42".
        mDroppedItemKey = String.format("job_%d", job.mId);
        mEnergyChange = -job.mEnergyRequired;

        // last rolling the lockbox chance
        if (LockBox.doDropLockboxForEnergy(job.mEnergyRequired)) {
            mLockboxChange = 1;
        }
    }

    /**
     * Generate loot for job based on whether job is a boss or not
     * 
     * @return the generated loot item id, or 0 if nothing dropped
     */
    private int generateLootItemIdForJob() {
        int lootItemId = 0;
        if (mJob.mBoss != null && mIsBossBeaten) {
            // generate boss loot at the time of defeat
            lootItemId = generateLootForBoss();
        } else {
            // The drop chance is a fraction: 0.25 makes the threshold 25, so rolls 0 to 24 out of
            // 0 to 99 drop, a 25% chance. While the tutorial is progressing the roll is skipped
            // and loot always drops.
            if (sRandom.nextInt(100) < mJob.mLootDropChance * 100.0f || Tutorial.getInstance().isProgressing()) {
                lootItemId = generateRegularLoot();
            }
        }

        return lootItemId;
    }

    /**
     * Generate regular loot
     * 
     * @return the generated loot item id, or 0 if nothing dropped
     */
    private int generateRegularLoot() {
        int lootItemID = 0;

        List<LootGroupLocation> lootGroupLocationsForLoot = Game.data().getList(LootGroupLocation.class,
                new Criteria(ModernWarContent.DbLootGroupLocation.COLUMNS.JOB_ID, mJob.mId));
        // During the tutorial the first location's group is used without weighting, which gives a
        // predictable drop.
        if (Tutorial.getInstance().isProgressing() && lootGroupLocationsForLoot != null
                && !lootGroupLocationsForLoot.isEmpty()) {
            lootItemID = generateLootFromLootGroup(lootGroupLocationsForLoot.get(0).mLootGroup);
        } else {
            int totalLootGroupWeight = 0;

            for (LootGroupLocation lootGroupLocation : lootGroupLocationsForLoot) {
                totalLootGroupWeight += lootGroupLocation.mLootGroup.mDropChance;
            }

            // A total below 1 (no locations or all weights zero) returns 0 before nextInt, which
            // rejects a bound that is not positive.
            if (totalLootGroupWeight < 1) {
                return lootItemID; // 0
            }
            // Cumulative pick: drop chances 3, 5 and 2 total 10, and a roll of 6 passes 3, then 8
            // > 6 selects the second group. A group whose weight is zero is never selected.
            int lootGroupWeight = sRandom.nextInt(totalLootGroupWeight);

            int currentWeightSum = 0;
            for (LootGroupLocation lootGroupLocation : lootGroupLocationsForLoot) {
                currentWeightSum += lootGroupLocation.mLootGroup.mDropChance;
                if (currentWeightSum > lootGroupWeight) {
                    lootItemID = generateLootFromLootGroup(lootGroupLocation.mLootGroup);
                    break;
                }
            }
        }

        return lootItemID;
    }

    /**
     * Generate loot when lootGroup exists
     * 
     * @param lootGroup the loot group to pick an item from, may be null
     * @return the generated loot item id, or 0 if nothing dropped
     */
    private int generateLootFromLootGroup(LootGroup lootGroup) {
        int lootItemID = 0;

        if (lootGroup != null) {
            // loot groups might be empty!
            List<Loot> loots = Game.data().getList(Loot.class,
                    new Criteria(ModernWarContent.DbLoot.COLUMNS.LOOT_GROUP_ID, lootGroup.mId));

            // The tutorial takes the first loot row directly.
            if (Tutorial.getInstance().isProgressing() && loots != null && !loots.isEmpty()) {
                lootItemID = loots.get(0).mItemId;
            } else {
                int totalLootWeight = 0;
                for (Loot loot : loots) {
                    totalLootWeight += loot.mLootWeight;
                }

                if (totalLootWeight < 1) {
                    return lootItemID; // 0
                }
                // Same cumulative scheme as the group pick, over mLootWeight, returning the chosen
                // row's item id.
                int lootWeight = sRandom.nextInt(totalLootWeight);

                {
                    int currentWeightSum = 0;
                    for (Loot loot : loots) {
                        currentWeightSum += loot.mLootWeight;
                        if (currentWeightSum > lootWeight) {
                            lootItemID = loot.mItemId;
                            break;
                        }

                    }

                }
            }

        }
        return lootItemID;
    }

    /**
     * Generate loot when job is a boss
     * 
     * @return the generated loot item id, or 0 if nothing dropped
     */
    private int generateLootForBoss() {
        int lootItemId = 0;

        Boss bossForLootCalculation = mJob.mBoss;
        // A job without a boss falls back to the regular loot path.
        if (bossForLootCalculation == null) {
            lootItemId = generateRegularLoot();
        } else {
            List<Boss.LootItem> bossLootItems = bossForLootCalculation.getLootItemList();
            // An empty boss loot list yields 0.
            if (!bossLootItems.isEmpty()) {
                float totalWeight = 0.0f;
                for (Boss.LootItem bossLootItem : bossLootItems)
                    totalWeight += bossLootItem.mLootChance;
                // Chances are scaled by 100 to draw an int and scaled back, so the pick works in
                // hundredths: chances 0.5 and 0.25 total 0.75, and the roll is one of 0.00 to
                // 0.74; a roll of 0.6 is not below the first range (0.5) but falls within the
                // second (0.75).
                final float lootItemWeight = sRandom.nextInt((int) (totalWeight * 100.0f)) / 100.0f;

                // add the item based on range where the lootItemWeight falls into
                float range = 0.0f;
                for (Boss.LootItem bossLootItem : bossLootItems) {
                    range += bossLootItem.mLootChance;
                    if (range > lootItemWeight) {
                        lootItemId = bossLootItem.mItemId;
                        break;
                    }
                }
            }
        }
        return lootItemId;
    }
}
