/*
 * Holds the rewards given at one leaderboard rank of an event, built by Jackson or from a JsonNode
 * tree.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;

public class LeaderboardRewardGroup {
	@JsonProperty("event_id")
	public int mEventId;
	@JsonProperty("leaderboard_rank")
	public int mRank;
	@JsonProperty("leaderboard_rewards")
	public List<LeaderboardReward> mRewards;
	
	public LeaderboardRewardGroup(JsonNode n) {
		mEventId = 0;
		mRank = 0;
		mRewards = null;
		// A null or JSON-null node keeps the defaults: event id 0, rank 0 and null rewards.
		if ((n != null) && (!n.isNull())) {
			mEventId = JsonParserSupport.getInt("event_id", n);
			mRank = JsonParserSupport.getInt("leaderboard_rank", n);
			// Without this key mRewards stays null rather than empty. With it, one
			// LeaderboardReward is built for each array element, in order.
			if (n.has("leaderboard_rewards")) {
				JsonNode rewards = n.get("leaderboard_rewards");
				mRewards = new ArrayList<LeaderboardReward>(rewards.size());
				for (JsonNode reward : rewards) {
					mRewards.add(new LeaderboardReward(reward));
				}
			}
		}
	}

	public LeaderboardRewardGroup() {
		mEventId = 0;
		mRank = 0;
		mRewards = null; 
	}
}
