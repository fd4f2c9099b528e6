/*
 * Holds one player's profile as bound from server JSON and derives the player's live energy and
 * stamina from it. Jackson fills the annotated fields, either when the object is created or by
 * merging a JSON string into the existing object. The raw time strings then have to be converted
 * into the Date fields that the regeneration math reads. Energy and stamina are not stored as
 * current values: each getter starts from the value saved at the last update and adds one
 * regeneration amount per elapsed tick. The tick length comes from the shared game properties,
 * adjusted by a character class buff that is loaded when the class id is set through its setter.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.datamodelnew.CharacterClassBuff;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class CCPlayer extends Observable {

    @JsonProperty("_explicitType")
    public String mExplicitType = "player.Player";

    @JsonProperty("invite_code")
    public String mFriendID = null;

    @JsonProperty("username")
    public String mUsername = null;

    @JsonProperty("town_name")
    public String mTownName = null;

    @JsonProperty("character_class_id")
    public int mCharacterClassId = 0;
    @JsonProperty("gold_spent")
    public int mGoldSpent;
    /**
     * Energy at mLastUpdateEnergyTime, the base that getEnergy adds regenerated ticks to; it is
     * not the current energy.
     */
    @JsonProperty("last_update_energy_value")
    public int mLastUpdateEnergyValue = 0;
    /**
     * Server form of the energy update time; getEnergy reads mLastUpdateEnergyTime, which gets
     * this value only through setLastUpdateTimeFromRaw.
     */
    @JsonProperty("last_update_energy_time")
    public String mRawLastUpdateEnergyTime = null;
    @JsonProperty("max_energy")
    public int mMaxEnergy = 0;
    @JsonProperty("last_update_stamina_time")
    public String mRawLastUpdateStaminaTime = null;
    @JsonProperty("max_stamina")
    public int mMaxStamina = 0;
    @JsonProperty("money")
    public long mMoney = 0;
    @JsonProperty("respect")
    public long mRespect = 0;
    @JsonProperty("gold")
    public int mGold = 0;
    @JsonProperty("experience")
    public int mExperience = 0;
    @JsonProperty("bank_balance")
    public long mBankBalance = 0;
    @JsonProperty("skill_points")
    public int mSkillPoints = 0;
    @JsonProperty("skill_points_spent")
    public int mSkillPointsSpent;
    @JsonProperty("level")
    public int mLevel = 0;
    @JsonProperty("attack")
    public int mAttack = 0;
    @JsonProperty("defense")
    public int mDefense = 0;
    @JsonProperty("clan_size")
    public int mClanSize = 0;
    /**
     * Bound straight from JSON; getCappedClanSize computes its own cap from level and clan size
     * and does not read this field.
     */
    @JsonProperty("capped_clan_size")
    public int mCappedClanSize;
    @JsonProperty("paid_clan_size")
    public int mPaidClanSize = 0;
    @JsonProperty("is_tutorial_complete")
    public boolean mIsTutorialComplete = false;
    @JsonProperty("ab_test")
    public String mAbTestGroups = null;

    public String mImagePath;
    @JsonProperty("is_test_account")
    public boolean mIsTestAccount = false;
    @JsonProperty("image_version")
    public int mImageVersion = 0;
    @JsonProperty("image_base_cache_key")
    public String mImageBaseCacheKey = null;
    @JsonProperty("stat_jobs_completed")
    public int mStatJobsCompleted = 0;
    @JsonProperty("stat_money_earned")
    public int mStatMoneyEarned;
    @JsonProperty("stat_armor_purchased")
    public int mStatArmorPurchased;
    @JsonProperty("stat_building_collect_count")
    public int mStatBuildingCollectCount;
    @JsonProperty("stat_buildings_purchased")
    public int mStatBuildingsPurchased;
    @JsonProperty("stat_melee_purchased")
    public int mStatMeleePurchased;
    @JsonProperty("stat_props_purchased")
    public int mStatPropsPurchased;
    @JsonProperty("stat_bosses_beaten")
    public int mStatBossesBeaten;
    @JsonProperty("stat_respect_earned")
    public int mStatRespectEarned;
    @JsonProperty("stat_jobs_failed")
    public int mStatJobsFailed;
    @JsonProperty("stat_jobs_money_earned")
    public int mStatJobsMoneyEarned;
    @JsonProperty("stat_guns_purchased")
    public int mStatGunsPurchased;
    @JsonProperty("stat_cars_purchased")
    public int mStatCarsPurchased;
    @JsonProperty("stat_fights_won_as_attacker")
    public int mStatFightsWonAsAttacker;
    @JsonProperty("stat_fights_lost_as_attacker")
    public int mStatFightsLostAsAttacker;
    @JsonProperty("stat_fights_won_as_defender")
    public int mStatFightsWonAsDefender;
    @JsonProperty("stat_fights_lost_as_defender")
    public int mStatFightsLostAsDefender;
    @JsonProperty("stat_fights_money_attack_won")
    public int mStatFightsMoneyAttackWon;
    @JsonProperty("stat_fights_money_attack_lost")
    public int mStatFightsMoneyAttackLost;
    @JsonProperty("stat_fights_money_defense_won")
    public int mStatFightsMoneyDefenseWon;
    @JsonProperty("stat_fights_money_defense_lost")
    public int mStatFightsMoneyDefenseLost;
    @JsonProperty("stat_items_purchased")
    public int mStatItemsPurchased;
    @JsonProperty("stat_robs_money_won")
    public int mStatRobsMoneyWon;
    @JsonProperty("stat_robs_money_lost")
    public int mStatRobsMoneyLost;
    @JsonProperty("stat_expansions_purchased")
    public int mStatExpansionsPurchased;

    @JsonProperty("stat_fights_won")
    public int mStatFightsWon = 0;
    @JsonProperty("stat_fights_lost")
    public int mStatFightsLost = 0;
    @JsonProperty("stat_robs_completed")
    public int mBuildingRobsWon = 0;
    @JsonProperty("stat_robs_failed")
    public int mBuildingRobsLost = 0;
    @JsonProperty("number_buildings_owned")
    public int mNumberBuildingOwned = 0;
    @JsonProperty("width_expansion_level")
    public int mWidthExpansionLevel = 0;
    @JsonProperty("length_expansion_level")
    public int mLengthExpansionLevel = 0;
    @JsonProperty("expansion_direction")
    public String mExpansionDirection = null;
    @JsonProperty("expansion_time_started")
    public Date mExpansionTimeStarted = null;
    @JsonProperty("server_sequence_num")
    public int mServerSequenceNum = 0;
    @JsonProperty("total_building_area")
    public int mTotalBuildingArea = 0;

    @JsonProperty("outfit_base_cache_key")
    public String mOutfitBaseCacheKey = null;

    @JsonProperty("available_vip_invites")
    public int mAvailableVipInvites = 0;
    @JsonProperty("invite_vip_time")
    public String mRawInviteVipTime = null;
    /**
     * Filled only by setInviteVipTime from mRawInviteVipTime.
     */
    public Date mInviteVipTime = null;
    @JsonProperty("id")
    public String mPlayerID = null;
    @JsonProperty("database_id")
    public String mDatabaseId = null;
    @JsonProperty("unique_id")
    public String mUniqueId = null;
    @JsonProperty("is_spender")
    public int mIsSpender;

    @JsonProperty("payload")
    public Object mPayload;
    @JsonProperty("last_game_load_time")
    public Date mLastGameLoadTime;
    @JsonProperty("num_game_loads")
    public int mNumGameLoads;
    @JsonProperty("version")
    public int mVersion;
    @JsonProperty("time_created")
    public String mTimeCreated;
    @JsonProperty("time_updated")
    public String mTimeUpdated;
    @JsonProperty("bank_level")
    public int mBankLevel;
    @JsonProperty("protected_money")
    public int mProtectedMoney;
    @JsonProperty("time_bank_upgrade_started")
    public Date mTimeBankUpgradeStarted;
    @JsonProperty("num_attacks_this_hour")
    public int mNumAttacksThisHour;
    @JsonProperty("time_of_first_attack")
    public String mTimeOfFirstAttack;
    @JsonProperty("diamond")
    public int mDiamond;
    @JsonProperty("steel")
    public int mSteel;
    @JsonProperty("is_banned")
    public boolean mIsBanned;
    @JsonProperty("level_up")
    public int mLevelUp;


    @JsonProperty("player_id")
    public String mPlayerIdCopy;
    @JsonProperty("game_account_created")
    public boolean mGameAccountCreated = false;

    /**
     * Stamina at mLastUpdateStaminaTime, the base that getStamina adds regenerated ticks to.
     */
    @JsonProperty("last_update_stamina_value")
    public int mLastUpdateStaminaValue;

    @JsonProperty("stamina_cost_to_fight")
    public int mStaminaCostToFight = 0;
    /**
     * Parsed update times read by the regeneration methods. Those methods set a null time to the
     * current time and keep that change, and getEnergy also does so when the time lies in the
     * future.
     */
    public Date mLastUpdateEnergyTime = null;
    public Date mLastUpdateStaminaTime = null;

    @JsonProperty("total_prop_area")
    public int mTotalPropArea = 0;

    public boolean mIsFightable = false;
    public String mDefaultDeathAnimation = null;
    public ArrayList<String> mAbTestArray = null;
    /**
     * Buffs of the current character class, filled by setCharacterClassId. While this is null,
     * every buff getter returns null and tick lengths use the base values.
     */
    protected ArrayList<CharacterClassBuff> mCharacterClassBuffs = null;

    /**
     * Converts both raw update times into Dates. Call it after the raw strings change, since
     * neither regeneration getter parses them itself.
     */
    protected void setLastUpdateTimeFromRaw() {
        mLastUpdateEnergyTime = Game.time().parseDate(mRawLastUpdateEnergyTime);
        mLastUpdateStaminaTime = Game.time().parseDate(mRawLastUpdateStaminaTime);
    }

    public void setInviteVipTime() {
        mInviteVipTime = Game.time().parseDate(mRawInviteVipTime);
    }

    /**
     * Stores the class id and reloads its buffs from game data, using the id as the match
     * criterion. Assigning mCharacterClassId directly leaves the old buff list in place.
     */
    public void setCharacterClassId(int characterClassId) {
        mCharacterClassId = characterClassId;

        mCharacterClassBuffs = Game.data().getList(CharacterClassBuff.class, new Criteria(ModernWarContent.DbCharacterClassBuff.COLUMNS.CHARACTER_CLASS_ID, mCharacterClassId));
    }

    /**
     * Returns the first buff of type energy_regeneration, compared ignoring case, that belongs to
     * the current class id. It returns null when nothing matches or no list is loaded. The id
     * check skips entries from a list that was loaded for an earlier class.
     */
    public CharacterClassBuff getCharacterClassBuffEnergyRegeneration() {
        if (mCharacterClassBuffs != null) {
            for (CharacterClassBuff c : mCharacterClassBuffs) {
                if (c.mBuffType.equalsIgnoreCase("energy_regeneration") && c.mCharacterClassId == mCharacterClassId) {
                    return c;
                }
            }
        }

        return null;
    }

    /**
     * Same search as the energy buff getter, for the stamina_regeneration type.
     */
    public CharacterClassBuff getCharacterClassBuffStaminaRegeneration() {
        if (mCharacterClassBuffs != null) {
            for (CharacterClassBuff c : mCharacterClassBuffs) {
                if (c.mBuffType.equalsIgnoreCase("stamina_regeneration") && c.mCharacterClassId == mCharacterClassId) {
                    return c;
                }
            }
        }

        return null;
    }

    /**
     * Same search as the energy buff getter, for the building_income type.
     */
    public CharacterClassBuff getCharacterClassBuffBuildingIncome() {
        if (mCharacterClassBuffs != null) {
            for (CharacterClassBuff c : mCharacterClassBuffs) {
                if (c.mBuffType.equalsIgnoreCase("building_income") && c.mCharacterClassId == mCharacterClassId) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * return duration for one energy regeneration tick
     *
     * @return duration in milliseconds
     */
    public double getEnergyTickDuration() {
        // The base tick in milliseconds comes from the shared game properties. A buff shortens it
        // by a fraction and then adds a fixed offset: with a 300 s base, multiplicative 0.1 and
        // additive 0, the tick is 300000 − 30000 + 0 = 270000 ms. The result is floored to whole
        // milliseconds.
        double tickTime = CCGameInformation.getInstance().mSharedGameProperties.mEnergyRegenerationTimeSecs * 1000;
        CharacterClassBuff cb = getCharacterClassBuffEnergyRegeneration();
        if (cb != null) {
            double tickTimeAdjust = tickTime * cb.mMultiplicative;
            double characterBuffTime = tickTime - tickTimeAdjust + cb.mAdditive;
            tickTime = Math.floor(characterBuffTime);
        }
        return tickTime;
    }

    /**
     * Energy at the last update plus what has regenerated since then,
     * clamped between 0 and the maximum energy.
     *
     * @return player energy
     */
    public int getEnergy() {

        double tickTime = CCGameInformation.getInstance().mSharedGameProperties.mEnergyRegenerationTimeSecs * 1000;
        Date dateNow = new Date(Game.time().inMillis());

        // A missing or future last-update time is replaced by now, so the elapsed time is never
        // negative. The change is kept on the object, so the next call counts from this moment.
        if (mLastUpdateEnergyTime == null || mLastUpdateEnergyTime.getTime() > dateNow.getTime()) {
            mLastUpdateEnergyTime = dateNow;
        }

        double diff = dateNow.getTime() - mLastUpdateEnergyTime.getTime();

        CharacterClassBuff cb = getCharacterClassBuffEnergyRegeneration();
        if (cb != null) {
            double tickTimeAdjust = tickTime * cb.mMultiplicative;
            double characterBuffTime = tickTime - tickTimeAdjust + cb.mAdditive;
            tickTime = Math.floor(characterBuffTime);
        }

        // Only whole ticks count. With a 270000 ms tick and 600000 ms elapsed, floor(2.22) = 2
        // ticks. With a saved value of 10 and an amount of 1 per tick, that gives 12 before
        // clamping.
        int tickCount = (int) Math.floor(diff / tickTime);

        int regeneratedEnergy = mLastUpdateEnergyValue + CCGameInformation.getInstance().mSharedGameProperties.mEnergyRegenerationAmount * tickCount;

        // Clamping means the energy never reads above mMaxEnergy however long the player was away,
        // and never below 0.
        return Math.max(Math.min(regeneratedEnergy, getMaxEnergy()), 0);
    }

    public int getMaxEnergy() {
        return mMaxEnergy;
    }

    /**
     * Uses the same buff formula as getEnergyTickDuration, with the stamina regeneration time and
     * the stamina buff.
     */
    public double getStaminaTickDuration() {
        double tickTime = CCGameInformation.getInstance().mSharedGameProperties.mStaminaRegenerationTimeSecs * 1000;
        CharacterClassBuff cb = getCharacterClassBuffStaminaRegeneration();
        if (cb != null) {
            double tickTimeAdjust = tickTime * cb.mMultiplicative;
            double characterBuffTime = tickTime - tickTimeAdjust + cb.mAdditive;
            tickTime = Math.floor(characterBuffTime);
        }
        return tickTime;
    }

    public int getStamina() {
        double tickTime = CCGameInformation.getInstance().mSharedGameProperties.mStaminaRegenerationTimeSecs * 1000;
        Date dateNow = new Date(Game.time().inMillis());

        // Unlike getEnergy, only a null time is reset here. A future time is handled by clamping
        // the elapsed time to zero on the next step, which leaves the stored time unchanged.
        if (mLastUpdateStaminaTime == null) {
            mLastUpdateStaminaTime = dateNow;
        }

        double diff = Math.max((dateNow.getTime() - mLastUpdateStaminaTime.getTime()), 0);

        // Character buff shortens or lengthens the regeneration tick.
        // mLastUpdateStaminaValue is the stamina when last updated; the
        // stamina regenerated since then is added per elapsed tick.

        CharacterClassBuff cb = getCharacterClassBuffStaminaRegeneration();
        if (cb != null) {
            double tickTimeAdjust = tickTime * cb.mMultiplicative;
            double characterBuffTime = tickTime - tickTimeAdjust + cb.mAdditive;
            tickTime = Math.floor(characterBuffTime);
        }

        // Counts whole ticks only, as in getEnergy; the result is then clamped between 0 and
        // mMaxStamina.
        int tickCount = (int) Math.floor(diff / tickTime);
        int regeneratedStamina = mLastUpdateStaminaValue + CCGameInformation.getInstance().mSharedGameProperties.mStaminaRegenerationAmount * tickCount;

        return Math.max(Math.min(regeneratedStamina, getMaxStamina()), 0);
    }

    public int getMaxStamina() {
        return mMaxStamina;
    }

    public int getExperience() {
        return mExperience;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getAttack() {
        return mAttack;
    }

    public int getDefense() {
        return mDefense;
    }

    protected int getClanSize() {
        return mClanSize;
    }

    public int getCappedClanSize() {
        // The cap is the smallest of five per level, the actual clan size and 500. Level 20 with
        // 150 members gives min(100, 150) = 100, and level 200 with 600 members gives 500.
        return Math.min(Math.min(mLevel * 5, mClanSize), 500);
    }

    public int getSkillPoints() {
        return mSkillPoints;
    }

    /**
     * Merges the JSON into this object, overwriting only the properties present in the string.
     * Parse, mapping and I/O failures are printed and not rethrown, so callers get no sign that
     * the update failed. The parsed Date fields are not refreshed here; call
     * setLastUpdateTimeFromRaw and setInviteVipTime afterwards when the raw strings may have
     * changed.
     */
    public void updateWithJsonString(String json) {
        ObjectMapper mapper = CrimeCityApplication.getObjectMapper();
        try {
            mapper.readerForUpdating(this).readValue(json);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the milliseconds left until the next energy tick, counted from the last update time;
     * a null time is first set to now.
     */
    public double millisUntilNextEnergyTick() {
        Date dateNow = new Date(Game.time().inMillis());
        if (mLastUpdateEnergyTime == null) {
            mLastUpdateEnergyTime = dateNow;
        }
        double now = dateNow.getTime();
        double last = mLastUpdateEnergyTime.getTime();

        double millisSinceLastUpdate = Math.max(0, now - last);
        // Unlike getEnergyTickDuration, the buff is applied in seconds here, so the floor rounds
        // the adjusted tick to whole seconds before it is converted to milliseconds.
        double oneTickDuration = CCGameInformation.getInstance().mSharedGameProperties.mEnergyRegenerationTimeSecs;

        CharacterClassBuff cb = getCharacterClassBuffEnergyRegeneration();
        if (cb != null) {
            double tickTimeAdjust = oneTickDuration * cb.mMultiplicative;
            double characterBuffTime = oneTickDuration - tickTimeAdjust + cb.mAdditive;
            oneTickDuration = Math.floor(characterBuffTime);
        }

        double oneTickDurationMillis = oneTickDuration * 1000;

        double numberOfTicks = Math.floor(millisSinceLastUpdate / oneTickDurationMillis);
        // Elapsed time minus the whole ticks lies in [0, tick), so subtracting one more tick and
        // taking the absolute value gives the time left in the current tick. With a 270000 ms tick
        // and 600000 ms elapsed, 600000 − 270000 − 540000 = −210000, which is returned as 210000.
        // Exactly on a tick boundary the result is a full tick.
        double excessMillis = millisSinceLastUpdate - oneTickDurationMillis - numberOfTicks * oneTickDurationMillis;
        excessMillis = Math.abs(excessMillis);

        return excessMillis;
    }

    /**
     * Stamina counterpart of millisUntilNextEnergyTick, with the same seconds-based buff rounding
     * and the same remainder formula.
     */
    public double millisUntilNextStaminaTick() {
        Date dateNow = new Date(Game.time().inMillis());
        if (mLastUpdateStaminaTime == null) {
            mLastUpdateStaminaTime = dateNow;
        }

        double now = dateNow.getTime();
        double last = mLastUpdateStaminaTime.getTime();

        double millisSinceLastUpdate = Math.max(0, now - last);
        double oneTickDuration = CCGameInformation.getInstance().mSharedGameProperties.mStaminaRegenerationTimeSecs;

        CharacterClassBuff cb = getCharacterClassBuffStaminaRegeneration();
        if (cb != null) {
            double tickTimeAdjust = oneTickDuration * cb.mMultiplicative;
            double characterBuffTime = oneTickDuration - tickTimeAdjust + cb.mAdditive;
            oneTickDuration = Math.floor(characterBuffTime);
        }

        double oneTickDurationMillis = oneTickDuration * 1000;

        double numberOfTicks = Math.floor(millisSinceLastUpdate / oneTickDurationMillis);
        double excessMillis = millisSinceLastUpdate - oneTickDurationMillis - numberOfTicks * oneTickDurationMillis;
        excessMillis = Math.abs(excessMillis);

        return excessMillis;
    }
}
