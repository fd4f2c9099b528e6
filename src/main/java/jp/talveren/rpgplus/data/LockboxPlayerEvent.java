/*
 * Holds a player's progress in a lockbox event bound from JSON: tokens, boxes opened, leaderboard
 * state, and when the next box can be unlocked. getEventItem links this progress to the globally
 * loaded event only when the event ids match.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import jp.talveren.rpgplus.common.lockbox.LockboxPlayerEventInterface;
import jp.talveren.rpgplus.data.databaserow.Item;
import unnamed.GameDataManager;

public class LockboxPlayerEvent implements LockboxPlayerEventInterface {

	@JsonProperty("player_id")
	public String mPlayerID;
	@JsonProperty("event_id")
	public int mEventID;
	@JsonProperty("lockbox_tokens")
	public int mLockboxTokens;
	@JsonProperty("lockboxes_opened")
	public int mLockboxOpened;
	@JsonProperty("is_leaderboard_rewarded")
	public int mLeaderboardRewarded;
	@JsonProperty("leaderboard_rank")
	public int mLeaderboardRank;
	/**
	 * Returned as is by getLockboxAvailableDate, so it is null if the key was missing.
	 */
	@JsonProperty("time_lockbox_unlockable")
	public Date mTimeLockboxAvailable;

	@Override
	public Date getLockboxAvailableDate() {
		return this.mTimeLockboxAvailable;
	}

	/**
	 * The lockbox item of this player's event, or null when the loaded event is another one or
	 * none is loaded.
	 */
	public Item getEventItem() {
		LockboxEvent event = GameDataManager.INSTANCE.lockboxEvent;
		return event != null && event.mObjectId == mEventID ? event.mLockBoxItem : null;
	}
}
