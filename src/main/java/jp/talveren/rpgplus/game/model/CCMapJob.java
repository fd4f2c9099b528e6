package jp.talveren.rpgplus.game.model;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.data.databaserow.JobReq;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.job.LootCloud;

/**
 * A job as placed on the map: the Job row's values plus what the area loader resolved for it
 * (required items, area, boss, loot and animation). The map object that offers the job sets
 * mJobTarget to itself.
 */
public class CCMapJob {
    public int                         mId;
    public String                      mName;
    public int                         mAreaId;
    public int                         mAreaJobIndex;
    public int                         mJobGroup;
    public String                      mAnimationType;
    public String                      mTargetType;
    public String                      mJobVerb;
    public int                         mEnergyRequired;
    public int                         mStaminaRequired;
    public float                       mLootDropChance;
    public int                         mBossId;
    public Area                        mArea;
    public Boss                        mBoss;
    public List<JobReq>                mJobRequirements;
    public LootCloud                   mLootCloud;
    public AnimationMap                mAnimationMap;
    public WeakReference<CCMapObject>  mJobTarget;

    private int                        mExpPayout;
    private int                        mMoneyPayoutMin;
    private int                        mMoneyPayoutMax;
    private boolean                    mIsAreaMastery;
    /** Required items keyed by JobReq id. */
    private final SparseArray<Item>    mRequiredItems = new SparseArray<Item>();

    /**
     * For jobs that have no Job row (battles); the subclass fills the fields it needs.
     */
    protected CCMapJob(WeakReference<CCMapObject> jobTarget) {
        mJobTarget = jobTarget;
    }

    /**
     * requirements and items are paired by position. A boss with id 0 counts as none. A null job
     * leaves the job fields at their defaults.
     */
    public CCMapJob(Job job, List<JobReq> requirements, List<Item> items, Area area, Boss boss, LootCloud lootCloud,
            AnimationMap animationMap) {
        if (job != null) {
            mId = job.mId;
            mName = job.mName;
            mAreaId = job.mAreaId;
            mAreaJobIndex = job.mAreaJobIndex;
            mJobGroup = job.mJobGroup;
            mAnimationType = job.mAnimationType;
            mTargetType = job.mTargetType;
            mJobVerb = job.mJobVerb;
            mEnergyRequired = job.mEnergyRequired;
            mLootDropChance = job.mLootDropChance;
            mBossId = job.mBossId;
            mExpPayout = job.mExpPayout;
            mMoneyPayoutMin = job.mMoneyPayoutMin;
            mMoneyPayoutMax = job.mMoneyPayoutMax;
            mIsAreaMastery = job.mIsAreaMastery;
        }
        for (int i = 0; i < requirements.size(); i++) {
            mRequiredItems.put(requirements.get(i).mId, items.get(i));
        }
        mJobRequirements = requirements;
        mArea = area;
        if (boss != null && boss.mId != 0) {
            mBoss = boss;
        }
        mLootCloud = lootCloud;
        mAnimationMap = animationMap;
    }

    /**
     * The item a requirement asks for, or null when the requirement is not one of this job's.
     */
    public Item getRequiredItem(JobReq requirement) {
        return mRequiredItems.get(requirement.mId);
    }

    /**
     * Only area mastery jobs count toward (and are recorded in) the area's mastery progress.
     */
    public boolean contributesToAreaMastery() {
        return mIsAreaMastery;
    }

    /**
     * Base experience raised by the area mastery bonus, floored.
     */
    public int getExpPayout() {
        return (int) Math.floor(mExpPayout * masteryFactor(sharedProperties().mAreaMasteryJobExpPercentAdd));
    }

    public int getMoneyPayoutMin() {
        return (int) Math.floor(mMoneyPayoutMin * masteryFactor(sharedProperties().mAreaMasteryJobMoneyPercentAdd));
    }

    public int getMoneyPayoutMax() {
        return (int) Math.floor(mMoneyPayoutMax * masteryFactor(sharedProperties().mAreaMasteryJobMoneyPercentAdd));
    }

    private static SharedGameProperty sharedProperties() {
        return CCGameInformation.getInstance().mSharedGameProperties;
    }

    /**
     * 1 at mastery level 1, plus percentPerLevel percent for each level above it. Example: level 4
     * with 10 percent per level gives 1.3.
     */
    private float masteryFactor(int percentPerLevel) {
        int level = mArea == null ? 1 : CCGameInformation.getInstance().getMasteryLevel(mArea.mId);
        return 1 + Math.max(level - 1, 0) * percentPerLevel / 100f;
    }
}
