/*
 * Describes a lockbox event bound from JSON: the lockbox and token item ids, the timing, the image
 * cache keys, and three lockpick kit tiers, each with a name, info text, costs, a cooldown and an
 * open chance. The tier getters map kit tier 3, 2 and 1 to the master, expert and novice fields,
 * and return zero or an empty string for any other tier. The count getters ask the global player
 * state for item quantities on each call; mLockBoxItem, mEndDate and the two UI flags carry no
 * JsonProperty key.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import jp.talveren.rpgplus.common.lockbox.LockboxEventInterface;
import jp.talveren.rpgplus.data.databaserow.Item;

import unnamed.GameDataManager;

public class LockboxEvent implements LockboxEventInterface {

	public boolean mArrowAnimated;
	public boolean mWelcomeDialogDisplayed;
	/**
	 * Excluded from JSON, so it stays null unless assigned after binding; getEventItem returns it
	 * as is.
	 */
	@JsonIgnore
	public Item mLockBoxItem;
	@JsonProperty("id")
	public int mObjectId = 0;
	@JsonProperty("name")
	public String mName = null;
	@JsonProperty("duration_hours")
	public int mDuration;
	@JsonProperty("start_date")
	public Date mStartDate;
	/**
	 * Has no JsonProperty key, unlike mStartDate; getEndTime reads it directly, so it must be set
	 * before that call or a NullPointerException follows.
	 */
	public Date mEndDate;
	@JsonProperty("lockbox_id")
	public int mLockBoxItemID;
	@JsonProperty("token_id")
	public int mCurrencyID;
	@JsonProperty("minutes_to_freeze")
	public int mMinsToFreeze;
	@JsonProperty("splash_base_cache_key")
	public String mSplashDialogBaseCacheKey;
	@JsonProperty("welcome_base_cache_key")
	public String mWelcomeDialogBaseCacheKey;
	@JsonProperty("ui_button_base_cache_key")
	public String mLockboxUIButtonImage;
	@JsonProperty("help_base_cache_key")
	public String mFaqTextBaseCacheKey;
	@JsonProperty("person_base_cache_key")
	public String mFaqPersonBaseCacheKey;
	@JsonProperty("lockpick_base_cache_key")
	public String mLockpickBaseCacheKey;
	@JsonProperty("description")
	public String mDescription;
	@JsonProperty("novice_lockpick_kit_name")
	public String mNoviceName;
	@JsonProperty("novice_lockpick_kit_info")
	public String mNoviceInfo;
	@JsonProperty("novice_lockpick_kit_money_cost_per_level")
	public int mNoviceMoneyCostPerLevel;
	@JsonProperty("novice_lockpick_kit_respect_cost_per_level")
	public int mNoviceRespectCostPerLevel;
	@JsonProperty("novice_lockpick_kit_gold_cost")
	public int mNoviceGoldCost;
	@JsonProperty("novice_minutes_to_cooldown")
	public int mNoviceCoolDownMinutes;
	/**
	 * A boxed Float, so a missing or null key leaves null rather than 0; the expert and master
	 * chances work the same way.
	 */
	@JsonProperty("novice_lockpick_open_chance")
	public Float mNoviceSuccessChance;
	@JsonProperty("expert_lockpick_kit_name")
	public String mExpertName;
	@JsonProperty("expert_lockpick_kit_info")
	public String mExpertInfo;
	@JsonProperty("expert_lockpick_kit_money_cost_per_level")
	public int mExpertMoneyCostPerLevel;
	@JsonProperty("expert_lockpick_kit_respect_cost_per_level")
	public int mExpertRespectCostPerLevel;
	@JsonProperty("expert_lockpick_kit_gold_cost")
	public int mExpertGoldCost;
	@JsonProperty("expert_minutes_to_cooldown")
	public int mExpertCoolDownMinutes;
	@JsonProperty("expert_lockpick_open_chance")
	public Float mExpertSuccessChance;
	@JsonProperty("master_lockpick_kit_name")
	public String mMasterName;
	@JsonProperty("master_lockpick_kit_info")
	public String mMasterInfo;
	@JsonProperty("master_lockpick_kit_money_cost_per_level")
	public int mMasterMoneyCostPerLevel;
	@JsonProperty("master_lockpick_kit_respect_cost_per_level")
	public int mMasterRespectCostPerLevel;
	@JsonProperty("master_lockpick_kit_gold_cost")
	public int mMasterGoldCost;
	@JsonProperty("master_minutes_to_cooldown")
	public int mMasterCoolDownMinutes;
	@JsonProperty("master_lockpick_open_chance")
	public Float mMasterSuccessChance;
	@JsonProperty("lockpick_kit_name")
	public String mKitName;
	@JsonProperty("lockpick_kit_name_plural")
	public String mKitNamePlural;
	@JsonProperty("lockbox_cooldown_gold_cost")
	public int mCoolDownGoldCost;
	@JsonProperty("is_lockbox_cooldown_cost_per_hour")
	public boolean mIsCooldownPerHour;
	@JsonProperty("_explicitType")
	public String mExplicitType;

	@Override
	public long getEndTime() {
		return mEndDate.getTime();
	}

	/**
	 * Returns the tier's info text in upper case, so tier 2 gives mExpertInfo in capitals; tiers
	 * outside 1 to 3 give "", and a null info string for a valid tier throws NullPointerException.
	 */
	@Override
	public String getChanceText(int kitTier) {

		String kitInfo;

		switch (kitTier) {
			case 3:
				kitInfo = mMasterInfo.toUpperCase();
				break;

			case 2:
				kitInfo = mExpertInfo.toUpperCase();
				break;

			case 1:
				kitInfo = mNoviceInfo.toUpperCase();
				break;

			default:
				kitInfo = "";
				break;
		}

		return kitInfo;
	}

	/**
	 * Tiers 3, 2 and 1 pick the master, expert and novice gold cost; any other tier matches no
	 * case, so the initial 0 is returned.
	 */
	@Override
	public int getGoldCost(int kitTier) {

		int kitCost = 0;

		switch (kitTier) {
			case 3:
				kitCost = mMasterGoldCost;
				break;

			case 2:
				kitCost = mExpertGoldCost;
				break;

			case 1:
				kitCost = mNoviceGoldCost;
				break;

		}
		return kitCost;
	}

	/**
	 * Uses the same tier mapping for the money cost per level; tiers outside 1 to 3 give 0.
	 */
	@Override
	public int getMoneyCostPerLevel(int kitTier) {

		int kitCost = 0;

		switch (kitTier) {
			case 3:
				kitCost = mMasterMoneyCostPerLevel;
				break;

			case 2:
				kitCost = mExpertMoneyCostPerLevel;
				break;

			case 1:
				kitCost = mNoviceMoneyCostPerLevel;
				break;

		}

		return kitCost;
	}

	/**
	 * Uses the same tier mapping for the respect cost per level; tiers outside 1 to 3 give 0.
	 */
	@Override
	public int getRespectCostPerLevel(int kitTier) {

		int kitCost = 0;

		switch (kitTier) {
			case 3:
				kitCost = mMasterRespectCostPerLevel;
				break;

			case 2:
				kitCost = mExpertRespectCostPerLevel;
				break;

			case 1:
				kitCost = mNoviceRespectCostPerLevel;
				break;

		}

		return kitCost;
	}

	/**
	 * Unlike getChanceText, returns the name as stored without changing its case; tiers outside 1
	 * to 3 give "".
	 */
	@Override
	public String getOpenKitName(int kitTier) {

		String openKitName;

		switch (kitTier) {
			case 3:
				openKitName = mMasterName;
				break;

			case 2:
				openKitName = mExpertName;
				break;

			case 1:
				openKitName = mNoviceName;
				break;

			default:
				openKitName = "";
				break;
		}

		return openKitName;
	}

	@Override
	public int getCoolDownCost() {
		return mCoolDownGoldCost;
	}

	@Override
	public boolean isCoolDownPerHour() {
		return mIsCooldownPerHour;
	}

	/**
	 * Reads the lockbox quantity from the global player state on every call, so the result follows
	 * that state rather than any value cached here.
	 */
	@Override
	public int getLockboxCount() {
		return GameDataManager.INSTANCE.playerState.getItemQuantity(mLockBoxItemID);
	}

	/**
	 * Reads the token quantity from the global player state on each call, in the same way as
	 * getLockboxCount.
	 */
	@Override
	public int getLockboxCurrencyCount() {
		return GameDataManager.INSTANCE.playerState
				.getItemQuantity(mCurrencyID);
	}

	/**
	 * The event's JSON id, which stays 0 if the key was missing.
	 */
	@Override
	public int getLockboxEventId() {
		return mObjectId;
	}

	@Override
	public int getLockboxItemId() {
		return mLockBoxItemID;
	}

	@Override
	public int getLockboxTokenItemId() {
		return mCurrencyID;
	}

	@Override
	public Item getEventItem() {
		return mLockBoxItem;
	}
}
