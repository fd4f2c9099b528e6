/*
 * Carries a new guild's name, tag and description, and toString writes them as a JSON body by
 * hand.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GuildCreateParam implements Serializable {
    public static final long serialVersionUID = -8532644223528952095L;

    /**
     * Defaults to an empty string, so toString emits "" for the description unless a caller sets
     * one.
     */
    @JsonProperty("guild_description")
    public String guild_description = "";

    @JsonProperty("guild_name")
    public String guild_name;

    @JsonProperty("guild_tag")
    public String guild_tag;
    
    public GuildCreateParam(String name, String tag) {
        this.guild_name = name;
        this.guild_tag = tag;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Name "Wolves" with tag "WLF" gives
        // {"guild_description":"","guild_name":"Wolves","guild_tag":"WLF"}.
        sb.append("{\"guild_description\":\"").append(guild_description).append("\",\"guild_name\":\"").append(guild_name).append("\",\"guild_tag\":\"").append(guild_tag).append("\"}");
        return sb.toString();
    }
}
