/*
 * Binds a JSON object's guild_id field to guildId.
 */
package jp.talveren.rpgplus.chat.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Metadata {

    @JsonProperty("guild_id")
    public String guildId;

}
