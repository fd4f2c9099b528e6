/*
 * Models one war: its battles, participating guilds, map, timing, winner and node layout, as bound
 * by Jackson. The points, nodes and hotspot_nodes keys go through setters that use the
 * application's ObjectMapper to convert the raw value into a map, so a value that cannot be
 * converted leaves the earlier map in place. Hotspot nodes are flagged inside their setter,
 * because that flag is not part of the JSON.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;

public class War {
	public static final String TAG = "War";

    @JsonProperty("battles")
    public List<Battle> battles = new ArrayList<Battle>();

    @JsonProperty("event_id")
    public String eventId;

    /**
     * Maps the keys of the "points" object to integer values; the whole map is replaced each time
     * the setter runs.
     */
    @JsonIgnore
    public Map<String, Integer> guildPoints = new HashMap<String, Integer>();

    @JsonSetter("points")
    public void setGuildsDeployPointsMap(Object obj){
        try {
            guildPoints = RPGPlusApplication.getObjectMapper().convertValue(obj, new TypeReference<Map<String, Integer>>(){});
        } catch (IllegalArgumentException e) {
        	// invalid value: keep the previous map
        }
    }

    @JsonProperty("war_id")
    public String id;

    @JsonProperty("kh_guilds")
    public List<Guild> guilds = new ArrayList<Guild>();

    @JsonIgnore
    public Map<Integer, Node> hotspotNodes = new HashMap<Integer, Node>();

    /**
     * Marks every node in hotspotNodes as a hotspot, including the nodes of the earlier map when
     * conversion fails or yields null, so that Node's hotspot checks apply to them.
     */
    @JsonProperty("hotspot_nodes")
    public void setHotspotNodes(Object obj){
        Map<Integer, Node> nodesMap = null;
        try {
            nodesMap = RPGPlusApplication.getObjectMapper().convertValue(obj, new TypeReference<Map<Integer, Node>>(){});
        } catch (IllegalArgumentException e) {
        	// invalid value: keep the previous map
        }
        if (nodesMap != null) {
            hotspotNodes = nodesMap;
        }
        for (Node node : hotspotNodes.values()) {
            node.isHotspot = true;
        }
    }

    @JsonIgnore
    public Map<Integer, Node> nodes = new HashMap<Integer, Node>();

    /**
     * Nodes read here keep isHotspot false, so their hotspot checks report no window.
     */
    @JsonSetter("nodes")
    public void setNodes(Object obj){
        Map<Integer, Node> nodesMap = null;
        try {
            nodesMap = RPGPlusApplication.getObjectMapper().convertValue(obj, new TypeReference<Map<Integer, Node>>(){});
        } catch (IllegalArgumentException e) {
        	// invalid value: keep the previous map
        }
        if (nodesMap != null) {
            nodes = nodesMap;
        }
    }

    @JsonProperty("war_ended")
    public boolean warEnded;

    @JsonProperty("map")
    public MapArea mapArea;

    @JsonProperty("war_start_time")
    public Date startDate;

    @JsonProperty("war_duration_minutes")
    public Integer duration;

    @JsonProperty("winner")
    public Long winningGuildId;

    @JsonProperty("guilds")
    public List<GuildInfo> guildInfos = new ArrayList<GuildInfo>();
}
