/*
 * Copies the guild and individual leaderboard reward lists from a login response into the shared
 * KoTH event state. Each list is replaced in place by clearing and refilling it, so anything
 * holding the list reference sees the new contents. A list that is null in the response leaves the
 * matching state list untouched, and a null response changes nothing.
 */
package jp.talveren.rpgplus.kingofthehill.login;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import jp.talveren.rpgplus.data.LeaderboardRewardGroup;
import jp.talveren.rpgplus.kingofthehill.data.EventLeaderboardRewards;

import unnamed.KothEventState;

/**
 * Processes the kingofthehill leaderboard rewards from the login response
 *
 */
public class KingOfTheHillLoginRewardsProcessor {
    /**
     * The response wrapper for the leaderboard rewards
     */
    public static class LoginRewardsResponse {
        /**
         * Jackson maps these JSON keys to the fields; an absent key leaves the field null.
         */
        @JsonProperty(value = "kh_event_leaderboard_rewards")
        public List<EventLeaderboardRewards> eventLeaderboardRewards;

        @JsonProperty(value = "kh_individual_leaderboard_rewards")
        public List<LeaderboardRewardGroup> individualLeaderboardRewards;
    }

    public void process(LoginRewardsResponse response) {
        if (null != response) {
            if (null != response.eventLeaderboardRewards) {
                List<EventLeaderboardRewards> rewards = KothEventState.getInstance().guildLeaderboard.getEventLeaderboardRewards();
                // The getter hands back the state's own list, which is emptied and refilled here
                // instead of being reassigned.
                rewards.clear();
                if (null != response.eventLeaderboardRewards) {
                    rewards.addAll(response.eventLeaderboardRewards);
                }
            }

            if (null != response.individualLeaderboardRewards) {
                List<LeaderboardRewardGroup> rewards = KothEventState.getInstance().individualLeaderboard.getIndividualLeaderboardRewards();
                rewards.clear();
                if (null != response.individualLeaderboardRewards) {
                    rewards.addAll(response.individualLeaderboardRewards);
                }
            }
        }
    }

    public String getObjectKey() {
        return null;
    }
}
