package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Name and tag of a guild taking part in a war
 */
public class GuildInfo {
    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("tag")
    public String tag;
}
