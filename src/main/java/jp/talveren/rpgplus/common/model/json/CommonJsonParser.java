/*
 * Copies King of the Hill event data from a Jackson tree into an EventResult. It sets the event
 * details plus two reward lists, and each list is built by wrapping every element of a JSON array
 * in its own model object.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.EventResult;
import jp.talveren.rpgplus.data.LeaderboardRewardGroup;
import jp.talveren.rpgplus.kingofthehill.data.EventDetailsResponse;
import jp.talveren.rpgplus.kingofthehill.data.EventLeaderboardRewards;

public class CommonJsonParser {
    public static void fillKothDetails(JsonNode jsonNode, EventResult result) {
        // Each of the three keys is optional. A missing key leaves the matching result field as it
        // was; the field is not cleared.
        if (jsonNode.has("kinghill_event")) {
            result.mKingHillEvent = new EventDetailsResponse(jsonNode.get("kinghill_event"));
        }
        // KotH
        if (jsonNode.has("kh_event_leaderboard_rewards")) {
            JsonNode rewardsLeaderboard = jsonNode.get("kh_event_leaderboard_rewards");
            // The list is presized to the node's element count. Iterating the node yields its
            // elements in JSON order, so the rewards keep that order.
            List<EventLeaderboardRewards> leaderboardRewards = new ArrayList<EventLeaderboardRewards>(rewardsLeaderboard.size());
            for (JsonNode jsonChild : rewardsLeaderboard) {
                leaderboardRewards.add(new EventLeaderboardRewards(jsonChild));
            }
            result.mKothLeaderboardRewards = leaderboardRewards;
        }
        if (jsonNode.has("kh_individual_leaderboard_rewards")) {
            JsonNode individualRewardsLeaderboard = jsonNode.get("kh_individual_leaderboard_rewards");
            // Built the same way as the event rewards, one LeaderboardRewardGroup per array
            // element, in order.
            List<LeaderboardRewardGroup> individualLeaderboardRewards = new ArrayList<LeaderboardRewardGroup>(individualRewardsLeaderboard.size());
            for (JsonNode jsonChild : individualRewardsLeaderboard) {
                individualLeaderboardRewards.add(new LeaderboardRewardGroup(jsonChild));
            }
            result.mIndividualKothLeaderboardRewards = individualLeaderboardRewards;
        }
    }
}
