package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * {@code GuildRemoveParam} provides access to parameter data sent to the
 * game server when removing a guild member from a guild.
 */
public class GuildRemoveParam implements Serializable {
    public static final long serialVersionUID = 6699826244605267160L;

    /** The internal string representation of the players ID */
    @JsonProperty("player_id_to_remove")
    public String mPlayerID = "";

    /**
     * Create a {@code GuildRemoveParam} value.
     *
     * @param player the id of the player to be removed
     */
    public GuildRemoveParam(String player) {
        super();
        mPlayerID = player;
    }

    /**
     * Getting guild remove parameter representation on JSON String format
     *
     * @return the parameter as a JSON string
     */
    @Override
    public String toString() {
        // Key must stay in step with the @JsonProperty name above, e.g. "p9" gives
        // {"player_id_to_remove":"p9"}. The id is quoted.
        return "{\"player_id_to_remove\":\"" + mPlayerID + "\"}";
    }
}
