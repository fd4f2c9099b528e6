/*
 * Model of the event details payload, bound by Jackson: player, latest war, guild, event,
 * settings, three reward lists, opt-in status, unit and multiplier tables, and hottimes.
 * player_deploys goes through a setter that converts it into a String-keyed map and reports
 * conversion errors without throwing. The JsonNode constructor has Jackson build a separate
 * instance through the no-argument constructor, then copies each mapped field into this one. Lists
 * are emptied and refilled in place, so the list objects created at field initialisation stay the
 * ones this instance holds.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.CommonUtils;

/**
 * Object representation of the event details response
 */
public class EventDetailsResponse{
    public static final String TAG = "EventDetailsResponse";
    @JsonProperty("player")
    public Player player;

    @JsonProperty("recent_war_detail")
    public War war;

    @JsonProperty("guild")
    public Guild guild;

    @JsonProperty("event")
    public Event event;

    @JsonProperty("settings")
    public KothEventSettings eventSettings;

    @JsonProperty("leaderboard_reward")
    public List<LeaderboardReward> leaderboardRewards = new ArrayList<LeaderboardReward>();

    @JsonProperty("individual_leaderboard_reward")
    public List<LeaderboardReward> individualLeaderboardRewards = new ArrayList<LeaderboardReward>();

    @JsonProperty("individual_war_leaderboard_reward")
    public List<LeaderboardReward> perWarLeaderboardRewards = new ArrayList<LeaderboardReward>();

    @JsonProperty("opt_in_status")
    public OptInStatus optInStatus;

    @JsonProperty("kinghill_units")
    public List<KingHillUnit> kingHillUnits = new ArrayList<KingHillUnit>();

    @JsonProperty("kinghill_thresholdmultiplier")
    public List<ThresholdMultiplier> thresholdMultiplier = new ArrayList<ThresholdMultiplier>();

    @JsonProperty("hottime_list")
    public List<Hottime> hottimes = new ArrayList<Hottime>();

    /**
     * Stays null if player_deploys could not be parsed
     */
    @JsonIgnore
    public Map<String, PlayerDeployTuple> playerDeploys;

    /**
     * Converts the json player_deploys into a {@code Map}. If parsing fails, playerDeploys is left unchanged.
     * @param o raw json value
     */
    @JsonSetter("player_deploys")
    public void setPlayerDeploys(Object o){
        try{
            // A JSON null converts to null, so playerDeploys becomes null; an unconvertible value
            // throws IllegalArgumentException and leaves the earlier value.
            playerDeploys = RPGPlusApplication.getObjectMapper().convertValue(o, new TypeReference<Map<String, PlayerDeployTuple>>(){});
        }catch(IllegalArgumentException e){
            // The error goes to CommonUtils.concatObjectNoop and is not rethrown, so one bad
            // player_deploys value does not stop the rest of the response from binding.
            CommonUtils.concatObjectNoop("player_deploys value is invalid: ", e);
        }
    }

    /** For Jackson deserializing */
    public EventDetailsResponse(){

    }

    public EventDetailsResponse(JsonNode jsonNode){
        // For a null reference or JSON null the instance keeps its defaults: empty lists, null
        // objects and a null playerDeploys.
        if(jsonNode == null || jsonNode.isNull()){
            return;
        }
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        // Binding into a temporary object lets Jackson use the no-argument constructor and the
        // custom setters; the null check below guards the copy.
        EventDetailsResponse parsedResponse = mapper.convertValue(jsonNode, EventDetailsResponse.class);
        if(parsedResponse != null) {
            this.event = parsedResponse.event;
            this.eventSettings = parsedResponse.eventSettings;
            this.guild = parsedResponse.guild;
            // Each list is cleared before addAll, so it ends up holding only the parsed entries
            // and never any earlier contents.
            this.leaderboardRewards.clear();
            this.leaderboardRewards.addAll(parsedResponse.leaderboardRewards);
            this.individualLeaderboardRewards.clear();
            this.individualLeaderboardRewards.addAll(parsedResponse.individualLeaderboardRewards);
            this.perWarLeaderboardRewards.clear();
            this.perWarLeaderboardRewards.addAll(parsedResponse.perWarLeaderboardRewards);
            this.player = parsedResponse.player;
            this.war = parsedResponse.war;
            this.optInStatus = parsedResponse.optInStatus;
            this.kingHillUnits.clear();
            this.kingHillUnits.addAll(parsedResponse.kingHillUnits);
            this.thresholdMultiplier.clear();
            this.thresholdMultiplier.addAll(parsedResponse.thresholdMultiplier);
            // The map is taken by reference from the temporary object, not copied entry by entry.
            this.playerDeploys = parsedResponse.playerDeploys;
            this.hottimes.clear();
            this.hottimes.addAll(parsedResponse.hottimes);
        }
    }
}
