/*
 * Describes one lockbox event reward bound from JSON and exposes it as a leaderboard reward and as
 * an event reward item. It also has a natural order by the number of tokens needed. Both rank
 * bounds are fixed at -1, and the reward type is always an item whose id also serves as the type
 * id.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.talveren.rpgplus.common.lockbox.LockboxEventItemInterface;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;

public class LockboxEventItem implements LeaderboardRewardInterface, Comparable<LockboxEventItem>, LockboxEventItemInterface {
	@JsonProperty("event_id")
	public int mEventID;
	@JsonProperty("min_level_required")
	public int mMinLevelRequired;
	@JsonProperty("max_level_required")
	public int mMaxLevelRequired;
	@JsonProperty("tokens_required")
	public int mCurrencyRequirement;
	@JsonProperty("is_available")
	public int mIsAvailable;
	@JsonProperty("reward_id")
	public int mRewardItemID;
	@JsonProperty("reward_quantity")
	public long mRewardQuantity;
	@JsonProperty("reward_description")
	public String mRewardDescription;

	/**
	 * Sorts by token requirement, highest first: if this item needs 50 and the other needs 20, the
	 * result is 20 - 50 = -30, so this item comes first; the subtraction can overflow for extreme
	 * values.
	 */
	@Override
	public int compareTo(LockboxEventItem item) {
		return item.mCurrencyRequirement - this.mCurrencyRequirement;
	}

	/**
	 * Narrows the long quantity to int, as getQuantity does; mRewardQuantity holds the full value.
	 */
	@Override
	public int getRewardQuantity() {
		return (int) this.mRewardQuantity;
	}

	@Override
	public int getRewardItemId() {
		return mRewardItemID;
	}

	@Override
	public String getRewardDescription() {
		return mRewardDescription;
	}

	/**
	 * Both rank bounds return -1, so this reward has no rank range.
	 */
	@Override
	public int getMinRank() {
		return -1;
	}

	@Override
	public int getMaxRank() {
		return -1;
	}

	@Override
	public String getDescription() {
		return this.mRewardDescription;
	}

	@Override
	public int getQuantity() {
		return (int) mRewardQuantity;
	}

	@Override
	public int getMinLevelRequirement() {
		return this.mMinLevelRequired;
	}

	@Override
	public int getCurrencyRequirement() {
		return this.mCurrencyRequirement;
	}

	/**
	 * Always the fixed type "item", paired with the reward item id as the type id below.
	 */
	@Override
	public String getRewardType() {
		return "item";
	}

	@Override
	public int getRewardTypeId() {
		return mRewardItemID;
	}
}
