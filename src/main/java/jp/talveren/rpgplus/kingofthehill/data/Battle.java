/*
 * Jackson-mapped round of an in-progress war: war id, round number, end time, the player's deploy
 * count and points, per-node guild points, and two lists of battle nodes. Guild deploy points go
 * through a custom setter that merges them into a concurrent map instead of binding the field.
 * getAllBattleNodes joins the regular and hotspot node lists into one list.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.CommonUtils;

/**
 * Corresponds to a single round when a war is in-progress
 */
public class Battle{
    public static final String TAG = "Battle";

    @JsonProperty("war_id")
    public String warId;

    @JsonProperty("battle_round")
    public Integer round;

    @JsonProperty("battle_end_time")
    public Date endDate;

    @JsonProperty("player_deploy_count")
    public Long playerDeployCount;

    @JsonProperty("player_deploy_points")
    public Long playerDeployPoints;

    @JsonProperty("node_points")
    public List<GuildNodePoints> nodePoints = new ArrayList<GuildNodePoints>();

    /**
     * Skipped by Jackson and filled only through setGuildsDeployPointsMap; as a ConcurrentHashMap
     * it holds no null keys or values.
     */
    @JsonIgnore
    public Map<String, Long> guildDeployPointsMap = new ConcurrentHashMap<String, Long>();

    /**
     * Stores the server's guild deploy points into {@code guildDeployPointsMap}.
     * @param o raw json value
     */
    @JsonSetter("guilds_deploy_points_map")
    public void setGuildsDeployPointsMap(Object o){
        try{
            // Converts the raw JSON value into String to Long entries; a value Jackson cannot
            // coerce throws IllegalArgumentException, caught below, and the map is left as it was.
            Map<String, Long> map = RPGPlusApplication.getObjectMapper().convertValue(o, new TypeReference<Map<String, Long>>(){});
            if (map != null) {
                // Merges instead of replacing, so keys from an earlier call remain unless
                // overwritten; a JSON null converts to null and is skipped.
                guildDeployPointsMap.putAll(map);
            }
        }catch(IllegalArgumentException e){
            CommonUtils.concatObjectNoop("guilds_deploy_points_map value is invalid: ", e);
        }
    }

    @JsonProperty("battle_nodes")
    public List<BattleNode> battleNodes = new ArrayList<BattleNode>();

    @JsonProperty("hotspot_battle_nodes")
    public List<BattleNode> hotspotBattleNodes = new ArrayList<BattleNode>();

    public List<BattleNode> getAllBattleNodes(){
        // Presized for both lists; regular nodes come first, then hotspot nodes, in a new list, so
        // callers can change it without touching either field.
        List<BattleNode> ret = new ArrayList<BattleNode>(battleNodes.size() + hotspotBattleNodes.size());
        ret.addAll(battleNodes);
        ret.addAll(hotspotBattleNodes);
        return ret;
    }
}
