package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * {@code GuildMemberParam} provides access to parameter data sent to the game server when
 * changing the rank of a guild member.
 */
public class GuildMemberParam implements Serializable {
    public static final long serialVersionUID = 1554727485192522610L;

    /** The internal string representation of the players ID */
    @JsonProperty("player_id")
    public String mPlayerID = "";
    /**
     * Defaults to 2, but the constructor always overwrites it with the caller's rank.
     */
    @JsonProperty("rank_id")
    public int mRankID = 2;

    /**
     * Create a {@code GuildMemberParam} value.
     * 
     * @param player
     *            the id of the player whose rank changes
     * @param rank
     *            the new rank that the player will have
     */
    public GuildMemberParam(String player, int rank) {
        mPlayerID = player;
        mRankID = rank;
    }

    /**
     * Getting guild member parameter representation on JSON String format
     * 
     * @return the parameter as a JSON string
     */
    @Override
    public String toString() {

        // Builds the body by hand. The id is quoted and the rank is not, e.g. "abc" and 3 give
        // {"player_id":"abc","rank_id":3}.
        String guildParamString = "{" + "\"player_id\":\"" + mPlayerID + "\"," + "\"rank_id\":" + mRankID
                + "}";

        return guildParamString;
    }
}
