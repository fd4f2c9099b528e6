/*
 * A PVP battle result that adds attacker- and defender-side change counters, the two players,
 * battle and rob details, a date, tip text and an icon layout. add() merges another PVP result
 * into this one: the superclass fields go first, then the side counters are summed and the
 * descriptive fields take the incoming values. init() copies the attacker-side counters into the
 * generic change counters inherited from the action result.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AbstractPvpResult extends AbstractActionResult {
    @JsonProperty("area_id")
    public int mAreaId;
    @JsonProperty("attacker")
    public Player mAttacker;
    @JsonProperty("attacker_id")
    public String mAttackerID;
    @JsonProperty("defender")
    public Player mDefender;
    @JsonProperty("defender_id")
    public String mDefenderID;

    @JsonProperty("attacker_money_change")
    public int mAttackerMoneyChange;
    @JsonProperty("attacker_lockbox_change")
    public int mAttackerLockboxChange;
    @JsonProperty("attacker_xp_change")
    public int mAttackerXpChange;
    @JsonProperty("attacker_respect_change")
    public int mAttackerRespectChange;
    @JsonProperty("attacker_stamina_change")
    public int mAttackerStaminaChange;
    @JsonProperty("defender_money_change")
    public int mDefenderMoneyChange;
    @JsonProperty("defender_lockbox_change")
    public int mDefenderLockboxChange;
    @JsonProperty("defender_xp_change")
    public int mDefenderXpChange;
    @JsonProperty("defender_respect_change")
    public int mDefenderRespectChange;
    @JsonProperty("defender_stamina_change")
    public int mDefenderStaminaChange;
    
    @JsonProperty("attacker_battle_point_change")
    public int mAttackerBattlePointChange;
    @JsonProperty("attacker_pvp_rank_change")
    public int mAttackerPvpRankChange;
    
    @JsonProperty("attacker_wd_points_change")
    public int mAttackerWdPointsChange;

    @JsonProperty("battle_details")
    public PvpDetails mBattleDetails;
    @JsonProperty("rob_details")
    public PvpDetails mRobDetails;

    @JsonProperty("battle_date")
    public String mBattleDate;
    @JsonProperty("tip_text")
    public String mTipText;

    @JsonProperty("icon_layout")
    public int mIconLayout;

    /**
     * super.add sums the incoming generic counters as they stand at this moment. Whether init()
     * was already called on either result therefore changes the merged totals.
     */
    public void add(AbstractPvpResult result) {
        super.add(result);

        mAreaId = result.mAreaId;
        mAttacker = result.mAttacker == null ? mAttacker : result.mAttacker;
        mAttackerBattlePointChange += result.mAttackerBattlePointChange;
        mAttackerID = result.mAttackerID;
        mAttackerLockboxChange += result.mAttackerLockboxChange;
        mAttackerMoneyChange += result.mAttackerMoneyChange;
        mAttackerPvpRankChange += result.mAttackerPvpRankChange;
        mAttackerRespectChange += result.mAttackerRespectChange;
        mAttackerStaminaChange += result.mAttackerStaminaChange;
        mAttackerWdPointsChange += result.mAttackerWdPointsChange;
        mAttackerXpChange += result.mAttackerXpChange;
        mBattleDate = result.mBattleDate;
        mBattleDetails = PvpDetails.add(mBattleDetails, result.mBattleDetails);
        mDefender = result.mDefender == null ? mDefender : result.mDefender;
        mDefenderID = result.mDefenderID;
        mDefenderLockboxChange += result.mDefenderLockboxChange;
        mDefenderMoneyChange += result.mDefenderMoneyChange;
        mDefenderRespectChange += result.mDefenderRespectChange;
        mDefenderStaminaChange += result.mDefenderStaminaChange;
        mDefenderXpChange += result.mDefenderXpChange;
        mRobDetails = PvpDetails.add(mRobDetails, result.mRobDetails);
        mTipText = result.mTipText;
        mIconLayout = result.mIconLayout;
    }

    /**
     * The generic counters are overwritten, not added to, and energy is forced to 0. For example,
     * attacker_xp_change 40 makes mExperienceChange 40. The gold, skill point, battle point, rank
     * and WD point counters are not touched here.
     */
    public void init() {
        mMoneyChange = mAttackerMoneyChange;
        mExperienceChange = mAttackerXpChange;
        mRespectChange = mAttackerRespectChange;
        mEnergyChange = 0;
        mStaminaChange = mAttackerStaminaChange;
        mLockboxChange = mAttackerLockboxChange;
    }
}
