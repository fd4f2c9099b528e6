/*
 * Leaderboard reward record for an event: type id, type name, rank, a rewarded flag and a list of
 * Reward entries. The rewards arrive as JSON text and are parsed again in setLeaderboardRewards.
 * Jackson uses that setter, and the JsonNode constructor also calls it after reading each field
 * through JsonParserSupport.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.JsonParserSupport;

/**
 * Data representation of leaderboard rewards
 */
public class EventLeaderboardRewards {

    @JsonProperty("leaderboard_type_id")
    public int leaderboardTypeId;

    @JsonProperty("leaderboard_type")
    public String type;

    @JsonProperty("leaderboard_rank")
    public int rank;

    @JsonProperty("is_leaderboard_rewarded")
    public boolean isLeaderboardRewarded;

    public List<Reward> leaderboardRewards;

    @JsonSetter("leaderboard_rewards")
    public void setLeaderboardRewards(String rewardData) {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();

        try {
            // rewardData is JSON text, not a nested array. The three catches cover IOException and
            // its two subclasses: each prints the stack trace and leaves leaderboardRewards as it
            // was, null on a new instance.
            leaderboardRewards = mapper.readValue(rewardData, new TypeReference<List<Reward>>(){});
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public EventLeaderboardRewards(){
        // Only this constructor sets type to an empty string.
        type = "";
    }

    public EventLeaderboardRewards(JsonNode jsonNode){
        // A null or JSON-null node leaves rank and type id at 0, the flag false, and type and
        // rewards null.
        if(jsonNode != null && !jsonNode.isNull()) {
            rank = JsonParserSupport.getInt("leaderboard_rank", jsonNode);
            type = JsonParserSupport.getString("leaderboard_type", jsonNode);
            leaderboardTypeId = JsonParserSupport.getInt("leaderboard_type_id", jsonNode);
            isLeaderboardRewarded = JsonParserSupport.getBoolean("is_leaderboard_rewarded", jsonNode);
            setLeaderboardRewards(JsonParserSupport.getString("leaderboard_rewards", jsonNode));
        }
    }

}
