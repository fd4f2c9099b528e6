package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * {@code GuildRequestParam} provides access to parameter data sent to the game server
 * with the id of the player a guild request concerns.
 */
public class GuildRequestParam implements Serializable {
    public static final long serialVersionUID = -1040866509948789122L;

    /** The internal string representation of the player's ID */
    @JsonProperty("requested_from_player_id")
    public String mPlayerID = "";

    /**
     * Create a {@code GuildRequestParam} value.
     * 
     * @param player
     *            the id of the requested player
     */
    public GuildRequestParam(String player) {
        mPlayerID = player;
    }

    /**
     * Getting guild request parameter representation on JSON String format
     * 
     * @return the parameter as a JSON string
     */
    @Override
    public String toString() {
        // Keep the key identical to the @JsonProperty name so the hand-built string and Jackson
        // output agree. For example, "p4" gives {"requested_from_player_id":"p4"}.
        String guildParamString = "{\"requested_from_player_id\":\"" + mPlayerID + "\"}";

        return guildParamString;
    }
}
