/*
 * The constructor works out every change a job causes and stores it in the inherited result
 * fields: money and loot, experience, energy cost, a possible lockbox and a possible raid boss
 * token. Money and loot come only from a job without a boss or one whose boss dies. It reads and
 * changes shared singletons, including GameDataManager's player bosses and RaidBossManager's pool
 * counts, used pool keys and token amount. bossDied must be set before rollLoot runs, because
 * rollLoot reads it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.RaidBossToken;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.LockboxDrop;

/**
 * Represents the outcome of a job performed by the player.
 */
public class JobActionResult extends AbstractActionResult {
    
    /**
     * The job given to the constructor; rollLoot reads its boss, lootDropChance and lootCloud.
     */
    public JobData job;
    /**
     * True only for a boss job whose boss willBossDie reports dying; set before rollLoot is
     * called.
     */
    public boolean bossDied;
    
    /**
     * Works out the money, experience, energy, loot, lockbox and raid boss token
     * changes of performing a job.
     * 
     * @param j the job performed
     */
    public JobActionResult(JobData j) {
        job = j;
        int jobId = j.id;
        
        GameDataManager gs = GameDataManager.INSTANCE;
        
        int money = 0;
        
        if (job.boss != null) {
            PlayerBoss pb = gs.playerBosses.get(j.boss.mId);
            
            // A first encounter creates the player's boss record and stores it in the shared map
            // before willBossDie is asked.
            if (pb == null) {
                pb = new PlayerBoss(j.boss.mId);
                gs.playerBosses.put(j.boss.mId, pb);
            }
            
            int bossId = j.boss.mId;
            
            bossDied = pb.willBossDie(job.boss);
            
            if (bossDied) {
                int moneyMin = j.getMoneyPayoutMinWithMastery();
                int moneyMax = j.getMoneyPayoutMaxWithMastery();
                // The spread is clamped at zero, and nextInt(Integer.MAX_VALUE) is never negative,
                // so money lands in min..max inclusive; min 100 and max 150 give a remainder mod
                // 51 and money from 100 to 150, while a max below min always pays min.
                int moneyRaw = Math.max(moneyMax - moneyMin, 0);
                money = moneyMin + (GameServices.random.nextInt(Integer.MAX_VALUE) % (moneyRaw + 1));
                // When the boss survives, money stays 0 and no loot is set.
                setLootPVE(rollLoot());
            }
        } else {
            int moneyMin = j.getMoneyPayoutMinWithMastery();
            int moneyMax = j.getMoneyPayoutMaxWithMastery();
            int moneyRaw = Math.max(moneyMax - moneyMin, 0);
            money = moneyMin + (GameServices.random.nextInt(Integer.MAX_VALUE) % (moneyRaw + 1));
            
            bossDied = false;
            setLootPVE(rollLoot());
        }
        
        mMoneyChange = money;
        mExperienceChange = job.getExpPayout();
        mDroppedItemKey = String.format("job_%d", j.id);
        
        mEnergyChange = -j.energyRequired;
        
        LockboxEvent loltv = gs.lockboxEvent;
        LockboxDrop ldd = null;
        
        // lockbox drops only outside the tutorial
        if (!TutorialManager.INSTANCE.started) {
            LockboxEvent l = GameDataManager.INSTANCE.lockboxEvent;
            
            // figure out which drop to give
            if (l != null && l.mEndDate.getTime() - GameServices.messageCenter.nowMillis() > 0) {
                // Drops are scanned in list order and the scan stops at the first whose minimum
                // energy exceeds the job's, so the last one before it wins; with minimums 0, 10,
                // 20 and a job needing 15, the 10 drop is chosen, and the first drop is kept even
                // if its own minimum is too high.
                if (gs.lockboxDrops != null && !gs.lockboxDrops.isEmpty()) {
                    ldd = gs.lockboxDrops.get(0);
                    
                    for (LockboxDrop ld : gs.lockboxDrops) {
                        if (ld.mMinEnergyRequired > j.energyRequired) {
                            break;
                        } else
                            ldd = ld;
                    }
                    
                    // roll against the drop rate
                    Random r = new Random();
                    // The chosen drop survives only if a fresh float in [0, 1) is at most its drop
                    // rate.
                    if (!(r.nextFloat() <= ldd.mDropRate)) {
                        ldd = null;
                    }
                }
            }
        }
        
        if (ldd != null) {
            // loltv holds the same event field as l, read before the tutorial check.
            mLockboxChange = loltv.mLockBoxItemID;
        }
        
        RaidBossEvent e = RaidBossManager.getInstance().raidBossEvent;
        boolean eventIsX = e != null && e.mIsAvailable;
        boolean playerNamesEmpty = RaidBossManager.getInstance().counts.isEmpty();
        boolean tutorialStarted = TutorialManager.INSTANCE.started;
        
        // no token drops during the tutorial
        boolean generateEnergySlugKey = (!tutorialStarted && !playerNamesEmpty && eventIsX);
        if (generateEnergySlugKey) {
            // pick a random token pool
            List<String> poolKeys = new ArrayList<>(RaidBossManager.getInstance().counts.keySet());
            this.raidBossTokenPoolKey = poolKeys.get(GameServices.random.nextInt(poolKeys.size()));
        } else {
            // An empty key means no pool was picked, so the check below gives no award.
            this.raidBossTokenPoolKey = "";
        }
        boolean isValidTokenPoolKey = this.raidBossTokenPoolKey != null && !("").equals(this.raidBossTokenPoolKey);

        // check to award token
        if (isValidTokenPoolKey) {
            this.raidBossTokenChange = isTokenWorthGettin(job, this.raidBossTokenPoolKey) ? 1 : 0;
            // Removing the key afterwards leaves later jobs to choose among the remaining pools,
            // and the key is recorded as used.
            RaidBossManager.getInstance().counts.remove(this.raidBossTokenPoolKey);
            RaidBossManager.getInstance().usedTokenPoolKeys.add(this.raidBossTokenPoolKey);
        }
    }
    

    /**
     * Takes the highest drop rate among tokens whose minimum energy the job meets, then awards
     * when the pool's count times 0.0001 is below it; count 500 gives 0.05, which wins against
     * 0.1. A win also increments the raid boss player's token amount, and the pool count is reset
     * to 0 either way. A missing pool returns false, and with no qualifying token the maximum
     * stays 0, so a non-negative count never wins.
     */
    private boolean isTokenWorthGettin(JobData jobdata, String tokenpoolkey) {
        boolean bool = false;

        RaidBossManager manager = RaidBossManager.getInstance();

        // highest drop rate among tokens the job's energy qualifies for
        float maxChance = 0.0f;
        for (RaidBossToken token : manager.tokens) {
            if (token.mMinEnergyRequired <= jobdata.energyRequired) {
                float dropRate = token.mDropRate;
                if (maxChance < dropRate) {
                    maxChance = dropRate;
                }
            }
        }

        if (!manager.counts.isEmpty() && manager.counts.get(tokenpoolkey) != null) {
            int tokenCount = manager.counts.get(tokenpoolkey).intValue();
            manager.counts.put(tokenpoolkey, 0);

            // check to award token
            float RollForToken = tokenCount * 0.0001f;
            if (RollForToken < maxChance) {
                RaidBossManager.getInstance().raidBossPlayer.mTokenAmount++;
                bool = true;
            }
        }

        return bool;
    }

    /**
     * Rolls the job's loot; a boss job only drops loot when the boss dies.
     * 
     * @return the dropped item, or null when nothing drops
     */
    public final Item rollLoot() {
        if (job.boss == null || this.bossDied) {
            // The next dailyState value is scaled by Short.MAX_VALUE (32767); 16383 scales to
            // about 0.5 and drops loot only if lootDropChance is at least that.
            double randomValue = GameDataManager.INSTANCE.dailyState.next();
            if ((randomValue / ((double) Short.MAX_VALUE)) <= job.lootDropChance) {
                return job.lootCloud.getRandomLoot();
            }
        }
        return null;
    }
    

}
