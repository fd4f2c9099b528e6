package jp.talveren.rpgplus.game.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.LockboxDrop;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.model.CCMapJob;

public class CCJobResult extends AbstractActionResult {

    public int mJobTargetId;
    public int mBossId;
    public int mNumBossClicks;
    public int mJobId;
    public CCMapJob mJob;

    public boolean mIsBossBeaten;

    /**
     * Rolls the outcome of doing the given job: money, experience, energy, loot, lockbox and raid boss token changes.
     * For a boss job the fight outcome is decided through the PlayerBoss instance kept for that boss.
     *
     * @param job
     *            The job that was done.
     */
    public CCJobResult(CCMapJob job) {
        mJob = job;
        mJobId = job.mId;

        int moneyReward = 0;
        int energyChange = 0;

        CCGameInformation cc = CCGameInformation.getInstance();
        RaidBossManager raidBossManager;

        Boss boss = job.mBoss;
        if (boss != null) { // The job is a boss fight.
            // The PlayerBoss is created once per boss id and kept, so fight state carries over
            // between jobs.
            PlayerBoss playerBoss = cc.mPlayerBossSparseArray.get(boss.mId);
            if (playerBoss == null) {
                playerBoss = new PlayerBoss(boss.mId);
                cc.mPlayerBossSparseArray.put(boss.mId, playerBoss);
            }

            mBossId = boss.mId;
            // Must be decided before loot is rolled, because rollLootItem reads mIsBossBeaten.
            mIsBossBeaten = playerBoss.willBossDie(boss);

            if (mIsBossBeaten) {
                // Payout lies in [min, max]. For example, min 10 and max 15 gives 10 + (r % 6), so
                // 10..15. If max is below min, the payout is always min.
                moneyReward = boss.mMoneyPayoutMin + (Game.random().nextInt(Integer.MAX_VALUE) % (Math.max(boss.mMoneyPayoutMax - boss.mMoneyPayoutMin, 0) + 1));
                setLootPVE(rollLootItem());
            }
        } else { // The job is not a boss fight.
            moneyReward = job.getMoneyPayoutMin() + (Game.random().nextInt(Integer.MAX_VALUE) % (Math.max(job.getMoneyPayoutMax() - job.getMoneyPayoutMin(), 0) + 1));

            mBossId = 0;
            mNumBossClicks = 0;
            mIsBossBeaten = false;
            setLootPVE(rollLootItem());
        }

        int xpReward = job.getExpPayout();
        String droppedItemName = String.format("job_%d", job.mId);

        energyChange -= job.mEnergyRequired;

        LockboxEvent lockBoxEvent = cc.mActiveLockboxEvent;
        // A non-null drop implies an active lockbox event, so lockBoxEvent is not null here.
        if (doDropLockboxForEnergy(job.mEnergyRequired) != null) {
            mLockboxChange = lockBoxEvent.mLockBoxItemID;
        }

        raidBossTokenPoolKey = pickRaidBossKeyFromPool();
        if (isRaidBossPoolKeyValid(raidBossTokenPoolKey)) {
            raidBossManager = RaidBossManager.getInstance();
            // The roll reads the pool value for this key, so it has to run before the key is
            // removed below.
            raidBossTokenChange = doDropRaidBossTokenForEnergy(job.mEnergyRequired, raidBossTokenPoolKey);
            // remove raid boss key from pool
            raidBossManager.getRaidBossTokenRandomPool().remove(raidBossTokenPoolKey);
            raidBossManager.getRaidBossTokenUsedRandomKeys().add(raidBossTokenPoolKey);
        }

        mMoneyChange = moneyReward;
        mEnergyChange = energyChange;
        mExperienceChange = xpReward;
        mDroppedItemKey = droppedItemName;
    }

    private Item rollLootItem() {
        // A beaten boss always yields loot. Otherwise a chance of 0.3 lets draws 0..29 of 100
        // pass, which is 30%. While the tutorial is progressing, loot always drops.
        if (mJob.mBoss != null && mIsBossBeaten) {
            return mJob.mLootCloud.getRandomLoot();
        }
        else if (Game.random().nextInt(100) < mJob.mLootDropChance * 100.0F
                || Tutorial.getInstance().isProgressing()) {
            return mJob.mLootCloud.getRandomLoot();
        }
        return null;
    }

    public String pickRaidBossKeyFromPool() {
        if (!isRaidBossTokenAvailable()) {
            return ""; // blank key means no token drop
        }

        RaidBossManager raidBossManager = RaidBossManager.getInstance();

        // choose a random key from the pool
        List<String> randomTimers = new ArrayList<String>(raidBossManager.getRaidBossTokenRandomPool().keySet());
        // The pool is non-empty here because isRaidBossTokenAvailable checked it, so nextInt gets
        // a positive bound.
        String keyCandidate = randomTimers.get(Game.random().nextInt(randomTimers.size()));
        return keyCandidate;
    }

    public boolean isRaidBossPoolKeyValid(String poolKey) {
        return poolKey != null && !"".equals(poolKey);
    }

    public int doDropRaidBossTokenForEnergy(int energyRequired, String poolKey) {
        RaidBossManager raidBossManager = RaidBossManager.getInstance();

        float dropChance = raidBossManager.getRaidBossTokenDropRateForEnergy(energyRequired);
        boolean attackSlotsFilled = raidBossManager.getRaidBossTokenRandomPool().isEmpty();
        int fractionalTokenAmount = 0;
        int tokenDropped = 0;

        if (!attackSlotsFilled) { // only roll when the pool is not empty
            if (raidBossManager.getRaidBossTokenRandomPool().get(poolKey) != null) {
                fractionalTokenAmount = raidBossManager.getRaidBossTokenRandomPool().get(poolKey);
                // reset the pool value we just used
                raidBossManager.getRaidBossTokenRandomPool().put(poolKey, 0);

                // Pool values are scaled by 1/10000. For example, 2500 becomes 0.25 and drops a
                // token only if dropChance exceeds 0.25.
                if (fractionalTokenAmount * 0.0001F < dropChance) {
                    // grant token
                    RaidBossManager.getInstance().getRaidBossPlayer().mTokenAmount += 1;
                    tokenDropped = 1;
                }
            }
        }
        return tokenDropped;
    }

    /**
     * Checks if local player is allowed to trigger for a raid boss token drop
     * 
     * criteria: 1.) there is an available raid boss event 2.) the raid boss token pool is not empty 3.) not in the tutorial
     * 
     * @return whether the player should be allowed to get a token drop
     */
    private boolean isRaidBossTokenAvailable() {
        RaidBossManager raidBossManager = RaidBossManager.getInstance();
        RaidBossEvent raidBossEvent = raidBossManager.getRaidBossEvent();
        boolean tokensAvailable = raidBossEvent != null && raidBossEvent.mIsAvailable;
        boolean isRaidBossTokenRandomPoolFull = raidBossManager.getRaidBossTokenRandomPool().isEmpty();
        return !Tutorial.getInstance().isProgressing() && !isRaidBossTokenRandomPoolFull && tokensAvailable;
    }

    public LockboxDrop doDropLockboxForEnergy(int energyRequired) {
        if (Tutorial.getInstance().isProgressing()) { // don't drop loot during the tutorial
            return null;
        }

        CCGameInformation cc = CCGameInformation.getInstance();
        LockboxEvent lockboxEvent = cc.mActiveLockboxEvent;
        LockboxDrop drop = null;
        if (lockboxEvent != null) {
            // Drops happen only while the event's end date is still ahead.
            if (lockboxEvent.mEndDate.getTime() - Game.time().getCurrentTimeInMillis() > 0) {
                ArrayList<LockboxDrop> dropTable = CCGameInformation.getInstance().mActiveLockboxDrops;
                if (dropTable != null && !dropTable.isEmpty()) {
                    // Uses the last entry before the first one needing more energy than the job.
                    // With minimums 0, 5 and 10 and energy 7, the entry with minimum 5 is used. If
                    // the first entry already needs more, it is used anyway.
                    drop = dropTable.get(0);
                    for (LockboxDrop d : dropTable) {
                        if (d.mMinEnergyRequired > energyRequired) {
                            break;
                        }
                        drop = d;
                    }
                    Random rand = new Random();
                    // nextFloat is in [0, 1), so a rate of 1 always drops.
                    return rand.nextFloat() <= drop.mDropRate ? drop : null;
                }
                return null;
            }
            return null;
        }
        return null;
    }
}
