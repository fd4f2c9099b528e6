/*
 * Jackson-mapped alliance war event settings; the shield refill and regen fields carry no JSON
 * key. Timing comes from mStartDate and mCampaignDuration, counted in hours: getEventEndTime adds
 * the two, and isEventActive hands both to messageCenter.isWithinDuration.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import unnamed.GameServices;

/**
 * Alliance war (CommandCenter) event data.
 */
public class Event {

    /**
     * An int flag rather than a boolean, kept exactly as sent.
     */
    @JsonProperty("is_available")
    public int isAvailable;
    @JsonProperty("event_id")
    public int mEventId;
    @JsonProperty("start_date")
    public Date mStartDate;
    @JsonProperty("name")
    public String mName;
    @JsonProperty("display_name")
    public String mDisplayName;
    @JsonProperty("campaign_duration")
    public int mCampaignDuration;
    @JsonProperty("attack_player_health_cost")
    public int mAttackPlayerHealthCost;
    @JsonProperty("power_attack_player_health_cost")
    public int mPowerAttackPlayerHealthCost;
    @JsonProperty("attack_commandcenter_health_cost")
    public int mAttackCommandcenteHealthCost;
    @JsonProperty("attack_fortification_health_cost")
    public int mAttackFortificationHealthCost;
    @JsonProperty("shield_base_amount")
    public int mShieldBaseAmount;
    @JsonProperty("country_name")
    public String mCountryName;
    @JsonProperty("next_country_name")
    public String mNextCountry;
    @JsonProperty("cc_base_cache_key")
    public String mBaseCacheKey;
    @JsonProperty("battle_health_refill_cost")
    public int mBattleHealthRefillCost;

    // Not mapped from the JSON response
    public int mShieldRefillCost;
    public int mShieldRegenAmount;
    public int mShieldRegenTime;

    @JsonProperty("gvg_victory_wd_pts_min")
    public int mGvGVictoryPointsMin;
    @JsonProperty("gvg_victory_wd_pts_max")
    public int mGvGVictoryPointsMax;
    @JsonProperty("pct_wd_pts_reduction_for_fortification")
    public int mGvGWdPtsReductionForFortification;
    @JsonProperty("max_num_times_player_defeated_per_gvg_war")
    public int mMaxNumTimesPlayerDefeatedPerGvgWar;
    @JsonProperty("gvg_max_fortifications_per_war")
    public int mGvGMaxFortificationsPerWar;
    @JsonProperty("war_duration_minutes")
    public int mWarDurationMinutes;

    /**
     * mStartDate must be non-null. Example: a start at 1,000 ms with a 2-hour campaign ends at
     * 7,201,000 ms.
     */
    public long getEventEndTime() {
        // The 60L makes the whole product long, so 24 hours gives 86,400,000 ms and longer
        // campaigns cannot overflow int.
        long durationInMilliseconds = mCampaignDuration * 60L * 60L * 1000L; // Convert Hours to Milliseconds
        return mStartDate.getTime() + durationInMilliseconds;
    }

    /**
     * Passes the raw hours to messageCenter.isWithinDuration rather than the end time from
     * getEventEndTime.
     */
    public boolean isEventActive() {
        return GameServices.messageCenter.isWithinDuration(mStartDate, mCampaignDuration);
    }
}
