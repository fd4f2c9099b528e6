/*
 * Jackson-mapped guild member: player id and username plus the cache keys for the base image and
 * the outfit, all held as strings.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A basic representation of a guild member
 */
public class GuildMember{
    @JsonProperty("player_id")
    public String playerId;

    @JsonProperty("username")
    public String username;

    @JsonProperty("image_base_cache_key")
    public String imageBaseCacheKey;

    @JsonProperty("outfit_base_cache_key")
    public String outfitBaseCacheKey;
}
