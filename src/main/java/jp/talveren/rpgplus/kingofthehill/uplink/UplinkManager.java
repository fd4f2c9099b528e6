/*
 * Dispatches KotH uplink events received as JSON. onEvent reads the "event" name and the "payload"
 * node and routes each known name to a handler. Each handler deserializes the payload with the
 * application's shared Jackson mapper and writes the result into the shared KothEventState
 * singleton. It then sends a local broadcast naming what changed. Every handler parses before
 * writing state, so a payload that fails to parse changes nothing and sends no broadcast; the
 * failure is logged in onEvent.
 */
package jp.talveren.rpgplus.kingofthehill.uplink;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.kingofthehill.data.BattleNode;
import jp.talveren.rpgplus.kingofthehill.data.Event;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.HotspotReward;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;
import jp.talveren.rpgplus.kingofthehill.data.Player;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;

import unnamed.KothEventState;

/**
 * UplinkManager
 *         Singleton Object that handles incoming KotH Uplink events
 */
public class UplinkManager {

    /**
     * Each constant is compared against the "event" field in onEvent and selects one handler.
     */
    public static final String EVENT_ENDING_EVENT_STRING = "kinghill.EventEnding";

    public static final String WAR_ENDED_EVENT_STRING = "kinghill.WarEnded";

    public static final String WAR_STARTED_EVENT_STRING = "kinghill.WarStarted";

    public static final String WAR_DECLARED_EVENT_STRING = "kinghill.WarDeclared";

    public static final String GUILD_POINTS_EVENT_STRING = "kinghill.GuildPoints";

    public static final String POINTS_DEPLOYED_EVENT_STRING = "kinghill.PointsDeployed";

    public static final String NODE_LEADER_EVENT_STRING = "kinghill.NodeLeader";

    public static final String HOTSPOT_NODE_LEADER_EVENT_STRING = "kinghill.HotspotNodeLeader";

    public static final String HOTSPOT_REWARD_STRING = "kinghill.HotspotReward";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls build only one
     * instance.
     */
    public static UplinkManager UPLINK_MANAGER = null;

    public static synchronized UplinkManager getInstance() {
        if (UPLINK_MANAGER == null) {
            UPLINK_MANAGER = new UplinkManager();
        }
        return UPLINK_MANAGER;
    }

    /**
     * Shape of the event-ending payload; the list fields start empty, so a payload without those
     * keys copies no rewards.
     */
    private static class EventEndingPayloadMessage {
        @JsonProperty(value = "event")
        public Event event;

        @JsonProperty(value = "guild")
        public Guild guild;

        @JsonProperty(value = "leaderboard_reward")
        public List<LeaderboardReward> leaderboardRewards = new ArrayList<LeaderboardReward>();

        @JsonProperty(value = "individual_leaderboard_reward")
        public List<LeaderboardReward> individualLeaderboardRewards = new ArrayList<LeaderboardReward>();

        @JsonProperty(value = "player")
        public Player player;

        @JsonProperty(value = "recent_war_detail")
        public War war;
    }

    /**
     * Replaces the event, guild, player and war in the shared state, swaps both leaderboards'
     * reward lists in place, then broadcasts war_updated.
     */
    private void parseEventEndingEventPayload(JsonNode payload) throws IOException {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        EventEndingPayloadMessage serverMessage = mapper.readValue(payload.traverse(), EventEndingPayloadMessage.class);

        Event event = serverMessage.event;
        Guild guild = serverMessage.guild;
        List<LeaderboardReward> leaderboardRewards = serverMessage.leaderboardRewards;
        Player player = serverMessage.player;
        War war = serverMessage.war;

        KothEventState eventState = KothEventState.getInstance();

        eventState.setEvent(event);
        eventState.guild = guild;

        // Both reward lists are cleared and refilled in place rather than reassigned.
        eventState.individualLeaderboard.getRewards().clear();
        eventState.individualLeaderboard.getRewards().addAll(serverMessage.individualLeaderboardRewards);

        eventState.guildLeaderboard.getRewards().clear();
        eventState.guildLeaderboard.getRewards().addAll(leaderboardRewards);

        eventState.player = player;
        eventState.war = war;

        sendBroadcast("jp.talveren.kingofthehill.war_updated");
    }

    private void parseGuildPointsEventPayload(JsonNode payload) throws IOException {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        // The anonymous TypeReference subclass keeps the generic type, so Jackson builds a
        // String-to-Long map instead of an untyped one.
        TypeReference<HashMap<String, Long>> typeRef = new TypeReference<HashMap<String, Long>>() {};
        Map<String, Long> deployPointsMap = mapper.readValue(payload.traverse(), typeRef);

        KothEventState eventState = KothEventState.getInstance();

        // putAll merges: guilds in the payload get their new points, and guilds not in it keep
        // their previous values.
        eventState.getNextBattle().guildDeployPointsMap.putAll(deployPointsMap);

        sendBroadcast("jp.talveren.kingofthehill.battles_updated");
    }

    private void parseHotspotLeaderEventPayload(JsonNode payload) throws IOException {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        BattleNode serverNode = mapper.readValue(payload.traverse(), BattleNode.class);

        KothEventState eventState = KothEventState.getInstance();

        List<BattleNode> nodes = eventState.getNextBattle().hotspotBattleNodes;
        // Replaces the hotspot node whose nodeId matches with the server's copy; when none
        // matches, the list is unchanged and the broadcast still goes out.
        for (int i = 0; i < nodes.size(); ++i) {
            BattleNode node = nodes.get(i);
            if (node.nodeId.equals(serverNode.nodeId)) {
                nodes.set(i, serverNode);
                break;
            }
        }

        sendBroadcast("jp.talveren.kingofthehill.battles_updated");
    }

    private void parseHotspotReward(JsonNode payload) throws IOException {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        HotspotReward reward = mapper.readValue(payload.traverse(), HotspotReward.class);

        Intent intent = new Intent("jp.talveren.kingofthehill.hotspot_reward");
        // When the reward is null or reports isNull, the intent is still broadcast, just with no
        // node_id extra and nothing stored.
        if (null != reward && !reward.isNull()) {
            intent.putExtra("node_id", reward.nodeId);
            KothEventState.getInstance().hotspotRewards.put(reward.nodeId, reward);
        }
        sendBroadcast(intent);
    }

    private void parseNodeLeaderEventPayload(JsonNode payload) throws IOException {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        BattleNode serverNode = mapper.readValue(payload.traverse(), BattleNode.class);

        KothEventState eventState = KothEventState.getInstance();

        // Same replace-by-nodeId step as the hotspot handler, applied to the regular battle nodes.
        List<BattleNode> nodes = eventState.getNextBattle().battleNodes;
        for (int i = 0; i < nodes.size(); ++i) {
            BattleNode node = nodes.get(i);
            if (node.nodeId.equals(serverNode.nodeId)) {
                nodes.set(i, serverNode);
                break;
            }
        }

        sendBroadcast("jp.talveren.kingofthehill.battles_updated");
    }

    private void parsePointsDeployedEventPayload(JsonNode payload) {
        // The payload is not read; the broadcast alone tells listeners to refresh the battles.
        sendBroadcast("jp.talveren.kingofthehill.battles_updated");
    }

    private void parseWarDeclaredEventPayload(JsonNode payload) {
        KothEventState eventState = KothEventState.getInstance();
        // Marks the player as opted in; the war-started handler resets this to false for the next
        // war.
        eventState.optedIn = true;
        sendBroadcast("jp.talveren.kingofthehill.war_declared");
    }

    private void parseWarEndedEventPayload(JsonNode payload) throws IOException {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        WarResult serverResult = mapper.readValue(payload.traverse(), WarResult.class);

        KothEventState eventState = KothEventState.getInstance();
        // Stores the result as received; screens read it after the war_result_received broadcast.
        eventState.warResult = serverResult;

        sendBroadcast("jp.talveren.kingofthehill.war_result_received");
    }

    private void parseWarStartedEventPayload(JsonNode payload) throws IOException {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        War serverWar = mapper.readValue(payload.traverse(), War.class);

        KothEventState eventState = KothEventState.getInstance();

        // The new war goes to both the event state and the KoTH manager, and opt-in is cleared for
        // it.
        eventState.war = serverWar;
        jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager.getInstance().setWar(serverWar);
        eventState.optedIn = false;

        // war_started reaches war-start listeners, and war_updated reaches screens that redraw war
        // data.
        sendBroadcast("jp.talveren.kingofthehill.war_started");
        sendBroadcast("jp.talveren.kingofthehill.war_updated");
    }

    /**
     * Handles the dispatch for a KotH event
     */
    public void onEvent(JsonNode root) {
        // Expects root to carry an "event" field; payload can be absent for events whose handler
        // ignores it.
        String eventName = root.get("event").asText();
        JsonNode payload = root.get("payload");
        try {
            // A String switch matches with equals, so event names must match exactly, including
            // case.
            switch (eventName) {
            case EVENT_ENDING_EVENT_STRING:
                parseEventEndingEventPayload(payload);
                break;
            case WAR_STARTED_EVENT_STRING:
                parseWarStartedEventPayload(payload);
                break;
            case WAR_ENDED_EVENT_STRING:
                parseWarEndedEventPayload(payload);
                break;
            case WAR_DECLARED_EVENT_STRING:
                parseWarDeclaredEventPayload(payload);
                break;
            case GUILD_POINTS_EVENT_STRING:
                parseGuildPointsEventPayload(payload);
                break;
            case POINTS_DEPLOYED_EVENT_STRING:
                parsePointsDeployedEventPayload(payload);
                break;
            case NODE_LEADER_EVENT_STRING:
                parseNodeLeaderEventPayload(payload);
                break;
            case HOTSPOT_NODE_LEADER_EVENT_STRING:
                parseHotspotLeaderEventPayload(payload);
                break;
            case HOTSPOT_REWARD_STRING:
                parseHotspotReward(payload);
                break;
            default: {
                UplinkManager.class.getSimpleName();
                String message = "Unknown event type '" + eventName + "' returned from server.";
                break;
            }
            }
        }
        catch (JsonParseException e) {
            UplinkManager.class.getSimpleName();
            String message = "JsonParseException occurred: " + e + " On uplink event payload: " + payload;
            Log.e(UplinkManager.class.getSimpleName(), message, e);
        }
        catch (JsonMappingException e) {
            UplinkManager.class.getSimpleName();
            String message = "JsonMappingException occurred: " + e + " On uplink event payload: " + payload;
            Log.e(UplinkManager.class.getSimpleName(), message, e);
        }
        catch (IOException e) {
            UplinkManager.class.getSimpleName();
            String message = "An IOException occurred: " + e + " Attempting to parse: " + payload;
            Log.e(UplinkManager.class.getSimpleName(), message, e);
        }
    }

    /**
     * Wraps the action in an Intent with no extras.
     */
    private void sendBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    private void sendBroadcast(Intent intent) {
        // Without an application context the broadcast is dropped without any error.
        Context context = RPGPlusApplication.context;

        if (null != context) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
