/*
 * Jackson-mapped result for one node in a battle (winner, points, creation time, per-guild
 * deploys), plus a Node looked up by nodeId in the war held by KothEventState.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.Map;

import unnamed.KothEventState;

public class BattleNode {
    @JsonProperty("node_id")
    public Integer nodeId;

    @JsonProperty("winner")
    public String winnerGuildId;

    @JsonProperty("points")
    public long points;

    @JsonProperty("time_created")
    public Date timeCreated;

    /** Units deployed on this node, by guild id; null when the server sent none. */
    @JsonProperty("deploys")
    public Map<Long, Integer> deploys;

    @JsonIgnore
    public Node node;

    public Node getNode(){
        // Cached after the first hit. Regular nodes are checked before hotspot nodes; with no war
        // loaded or an unknown id, node stays null and the lookup repeats.
        if(node == null){
            KothEventState state = KothEventState.getInstance();
            if(state.war != null) {
                node = state.war.nodes.get(nodeId);
                if (node == null) {
                    node = state.war.hotspotNodes.get(nodeId);
                }
            }
        }
        return node;
    }
}
