/*
 * Holds one lockbox leaderboard row bound from JSON (username, token count and rank); the empty
 * constructor lets Jackson create it.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LockboxLeaderboardEntry {

	@JsonProperty("username")
	public String mUsername;
	@JsonProperty("lockbox_tokens")
	public int mLockboxTokens;
	@JsonProperty("rank")
	public int mRank;

	public LockboxLeaderboardEntry() {
	}

}
