package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Outcome of a finished guild-versus-guild war.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorldDominationGVGWarResult implements Serializable {
    @JsonProperty("gvg_war_id")
    public long                                   mGvGWarId;

    @JsonProperty("my_guild_id")
    public String                                 mMyGuildId;

    /**
     * No JSON name: the server sends guild_arr as a list or as a map keyed by guild, so the parsers
     * fill this list explicitly.
     */
    public List<WorldDominationGVGWarGuildResult> mGuilds;
}
