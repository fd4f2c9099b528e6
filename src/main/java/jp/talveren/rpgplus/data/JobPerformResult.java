/*
 * Holds the server's result for one job attempt: success and its chance, payouts of money,
 * diamonds and experience, loot item ids, level-up and boss flags, and the area and job ids.
 * Several fields are typed Object. Jackson stores whatever shape arrives for them (map, list,
 * number or string), so callers must check the type before use.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * {@code JobPerformResult} contains the result information for a job execution.
 */
public class JobPerformResult {
    @JsonProperty("_explicitType")
    public String mExplicitType;
    @JsonProperty("success")
    public boolean mSuccess;
    @JsonProperty("job_result_details")
    public Object mJobResultDetails;
    @JsonProperty("success_chance")
    public int mSuccessChance;
    @JsonProperty("job_target_id")
    public int mJobTargetId;
    @JsonProperty("money_payout")
    public int mMoneyPayout;
    @JsonProperty("diamond_payout")
    public int mDiamondPayout;
    @JsonProperty("experience_payout")
    public int mExperiencePayout;
    @JsonProperty("respect_payout")
    public Object mRespectPayout;
    @JsonProperty("health_payout")
    public Object mHealthPayout;
    /**
     * Bound to the JSON key "stamina_output", unlike the other payouts, which use the "_payout"
     * suffix.
     */
    @JsonProperty("stamina_output")
    public Object mStaminaPayout;
    @JsonProperty("did_player_level_up")
    public boolean mDidPlayerLevelup;
    @JsonProperty("raid_boss_event_player")
    public RaidBossPlayer mRaidBossPlayer;
    @JsonProperty("job_loot_item_id")
    public int mJobLootItemId;
    @JsonProperty("area_loot_item_id")
    public Object mAreaLootItemId;
    @JsonProperty("collection_loot_item_id")
    public Object CollectionLootItemId;
    @JsonProperty("dropped_item_key")
    public Object DroppedItemKey;
    @JsonProperty("is_boss_fight")
    public boolean mIsBossFight;
    @JsonProperty("boss_loot_item_id")
    public Object mBossLootItemId;
    @JsonProperty("area_mastery_result")
    public Object mAreaMasteryResult;
    @JsonProperty("player_boss")
    public Object mPlayerBoss;
    @JsonProperty("area_id")
    public int mAreaId;
    @JsonProperty("job_id")
    public int mJobId;

    /**
     * Defaults set here remain for any key missing from the JSON: numbers 0, flags false, Object
     * fields null. mRaidBossPlayer starts as an empty RaidBossPlayer, so it is non-null when the
     * key is absent. An explicit JSON null still replaces it with null.
     */
    public JobPerformResult() {
        mExplicitType = "";
        mSuccess = false;
        mSuccessChance = 0;
        mIsBossFight = false;
        mPlayerBoss = null;
        mDidPlayerLevelup = false;
        mAreaId = 0;
        mJobId = 0;
        mJobTargetId = 0;
        mMoneyPayout = 0;
        mDiamondPayout = 0;
        mJobResultDetails = null;
        mStaminaPayout = null;
        mHealthPayout = null;
        mExperiencePayout = 0;
        mRespectPayout = null;
        mBossLootItemId = null;
        mJobLootItemId = 0;
        mAreaLootItemId = null;
        CollectionLootItemId = null;
        DroppedItemKey = null;
        mAreaMasteryResult = null;
        mRaidBossPlayer = new RaidBossPlayer();
    }
}
