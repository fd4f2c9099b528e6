/*
 * Holds one job's data copied from database rows, plus derived payouts. The full constructor
 * copies the Job row's fields, pairs each requirement with the item at the same index, and keeps
 * the boss only when its id is nonzero. The payout getters scale the base exp or money by the
 * area's mastery level through getAreaMultiplier. The money getters use the boss's range when a
 * boss is kept, then apply the player's jobs_payout_money_percent_increase bonus.
 */
package unnamed;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.game.job.LootCloud;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.data.databaserow.JobReq;

/**
 * This class holds the client-side data of a Job.
 */
public class JobData {
    public int id;
    public String name, jobVerb;
    public int energyRequired;
    public int cooldown;
    public int progress;
    public int bossId;
    public int areaId;
    public int areaJobIndex;
    public int jobGroup;
    public String displayName;
    public Area area;
    public Boss boss;
    public SparseArray<Item> itemsByRequirement;
    public List<JobReq> requirements;
    public WeakReference<MapObject> areaRef;

    public float lootDropChance;
    public LootCloud lootCloud;

    /**
     * Animation-related info: the animation type and the animation map itself.
     */
    public String animationType;
    public AnimationMap animation;

    /**
     * The base exp payout.
     */
    public int expPayout;
    
    /**
     * The base money payout range.
     */
    public int moneyPayoutMin, moneyPayoutMax;

    /**
     * The target type of the Job.
     */
    public String targetType;

    /**
     * Only the area reference is set; every other field keeps its Java default (0 or null), so
     * itemsByRequirement is null after this constructor.
     */
    public JobData(WeakReference<MapObject> areaRef) {
        this.areaRef = areaRef;
    }

    /**
     * Returns (masteryLevel - 1) * areaMasteryMultiplier, so mastery level 1, or no area at all
     * (treated as level 1), adds nothing; level 3 with 0.25 gives 0.5.
     */
    public final float getAreaMultiplier(float areaMasteryMultiplier) {
        int level = area == null ? 1 : GameDataManager.INSTANCE.getMasteryLevel(area.mId);
        return (level - 1) * areaMasteryMultiplier;
    }
    
    public int getExpPayout() {
        // With an area multiplier of 0.5 and expPayout 100 this is floor(1.5 * 100) = 150.
        return (int) Math.floor((1 + getAreaMultiplier(GameDataManager.INSTANCE.sharedGameProperty.mAreaMasteryJobExpPercentAdd)) * expPayout);
    }
    
    public int getMoneyPayoutMaxWithMastery() {
        float ret = (1 + getAreaMultiplier(GameDataManager.INSTANCE.sharedGameProperty.mAreaMasteryJobMoneyPercentAdd));
        int moneyMax;
        // A kept boss replaces the job's own maximum. The mastery factor is applied first and the
        // player bonus second, and the long result is cast back to int.
        if(boss == null)
            moneyMax = (int) Math.floor(ret * moneyPayoutMax);
        else
            moneyMax = (int) Math.floor(ret * boss.mMoneyPayoutMax);

        // Bonus
        return (int) GameDataManager.INSTANCE.playerState.attackEffects.applyBonusForTypeLong("jobs_payout_money_percent_increase", moneyMax);
    }
    
    public int getMoneyPayoutMinWithMastery() {
        float ret = (1 + getAreaMultiplier(GameDataManager.INSTANCE.sharedGameProperty.mAreaMasteryJobMoneyPercentAdd));
        int moneyMin;
        // Same steps as the maximum getter, using the minimum of the job's or boss's range.
        if(boss == null)
            moneyMin = (int) Math.floor(ret * moneyPayoutMin);
        else
            moneyMin = (int) Math.floor(ret * boss.mMoneyPayoutMin);

        // Bonus
        return (int) GameDataManager.INSTANCE.playerState.attackEffects.applyBonusForTypeLong("jobs_payout_money_percent_increase", moneyMin);
    }

    /**
     * A negative areaJobIndex marks a job with no slot in its area; a job built from the
     * area-reference constructor keeps index 0 and so counts as having one.
     */
    public boolean hasAreaIndex() {
        return areaJobIndex >= 0;
    }

    /**
     * Looks up by the requirement's mId; SparseArray.get returns null when no item was stored
     * under that id.
     */
    public Item getItemForRequirement(JobReq job) {
        return itemsByRequirement.get(job.mId);
    }

    /**
     * With a null job every copied field keeps its default, but requirements and items are still
     * read.
     */
    public JobData(Job job, List<JobReq> requirements, List<Item> items, Area a, Boss boss, LootCloud lootCloud, AnimationMap animation) {
        if(job != null) {
        	id = job.mId;
            name = job.mName;
            bossId = job.mBossId;
            areaId = job.mAreaId;
            targetType = job.mTargetType;
            jobVerb = job.mJobVerb;
            int levelReq = job.mUnlockLevel;
            int targetID = job.mTargetId;
            energyRequired = job.mEnergyRequired;
            cooldown = 0;
            progress = 0;
            lootDropChance = job.mLootDropChance;
            areaJobIndex = job.mAreaJobIndex;
            jobGroup = job.mJobGroup;
            animationType = job.mAnimationType;
            expPayout = job.mExpPayout;
            moneyPayoutMin = job.mMoneyPayoutMin;
            moneyPayoutMax = job.mMoneyPayoutMax;
            displayName = job.mJobDisplayName;
        }
        
        // Store items by ID
        itemsByRequirement = new SparseArray<>();
        // items must hold at least as many entries as requirements, in the same order. Item i is
        // stored under requirement i's mId, so a duplicate id keeps the later item.
        for(int i=0;i<requirements.size();i++) {
            JobReq req = requirements.get(i);
            Item item = items.get(i);
            itemsByRequirement.put(req.mId, item);
        }
        
        this.area = a;
        
        // A boss whose id is 0 is dropped, leaving boss null so the money getters fall back to the
        // job's own range.
        if(boss != null && boss.mId != 0) {
            this.boss = boss;
        }

        this.requirements = requirements;
        this.lootCloud = lootCloud;
        this.animation = animation;
    }

}
