package jp.talveren.rpgplus.chat.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Convenience class for names of ignored users for better json mapping
 */
public class MutedChatUser {

    @JsonProperty("id")
    public Long id;

    /**
     * The name and guild name come from the muted_player_* keys.
     */
    @JsonProperty("muted_player_name")
    public String name;

    @JsonProperty("muted_player_guild_name")
    public String guildName;

}
