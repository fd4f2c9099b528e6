/*
 * Jackson-mapped pair of a guild id and a node id, read from the JSON keys guild_id and node_id.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BattleNodeLeader {

    @JsonProperty("guild_id")
    public Long guildId;

    @JsonProperty("node_id")
    public Integer nodeId;

}
