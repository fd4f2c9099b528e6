package jp.talveren.rpgplus.common.model;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * Result of a finished hate and revenge event, sent with the login: the weapon the player was
 * rewarded, its stats and its places on the two leaderboards with their rewards.
 */
public class HrEventEnd implements RPGJsonStreamParser {
    @JsonProperty("reward_weapon")
    public HrPlayerWeapon rewardWeapon;
    @JsonProperty("player_stats")
    public HrPlayerStats playerStats;
    @JsonProperty("leaderboards_info")
    public LeaderboardsInfo leaderboardsInfo;

    /** The player's places on the hate point and the kills leaderboards. */
    public static class LeaderboardsInfo {
        @JsonProperty("hr_hatepoint")
        public HrLeaderboardInfo hrHatePoint;
        @JsonProperty("hr_kills")
        public HrLeaderboardInfo hrKills;
    }

    /**
     * The parser must sit on this object's START_OBJECT; it stops at the matching END_OBJECT.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String propName = parser.getCurrentName();
            parser.nextToken();
            if ("reward_weapon".equals(propName)) {
                rewardWeapon = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.readValueAs(HrPlayerWeapon.class);
            } else if ("player_stats".equals(propName)) {
                playerStats = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.readValueAs(HrPlayerStats.class);
            } else if ("leaderboards_info".equals(propName)) {
                leaderboardsInfo = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.readValueAs(LeaderboardsInfo.class);
            } else {
                parser.skipChildren();
            }
        }
    }
}
