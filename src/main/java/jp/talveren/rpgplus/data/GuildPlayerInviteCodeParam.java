package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * {@code GuildPlayerInviteCodeParam} provides access to parameter data sent to the game server
 * with a player invite code.
 */
public class GuildPlayerInviteCodeParam implements Serializable {
    public static final long serialVersionUID = -2208429016198089863L;

    /** The player invite code */
    @JsonProperty("player_invite_code")
    public String mPlayerInviteCode = "";

    /**
     * Create a {@code GuildPlayerInviteCodeParam} value.
     * 
     * @param playerInviteCode
     *            the player invite code string
     */
    public GuildPlayerInviteCodeParam(String playerInviteCode) {
        mPlayerInviteCode = playerInviteCode;
    }

    /**
     * Getting guild parameter representation on JSON String format
     * 
     * @return the parameter as a JSON string
     */
    @Override
    public String toString() {

        // Produces a single-key object, e.g. code "X1" gives {"player_invite_code":"X1"}. Keep the
        // key identical to the @JsonProperty name so both outputs agree.
        String guildParamString = "{\"player_invite_code\":\"" + mPlayerInviteCode + "\"}";

        return guildParamString;
    }
}
