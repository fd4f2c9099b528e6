/*
 * Jackson-mapped points one guild holds on a node, with node id and creation time; Battle keeps a
 * list of these under node_points.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * A guild's points on a node
 */
public class GuildNodePoints{
    @JsonProperty("guild_points")
    public Long guildPoints;

    @JsonProperty("node_id")
    public Integer nodeId;

    @JsonProperty("time_created")
    public Date timeCreated;

}
