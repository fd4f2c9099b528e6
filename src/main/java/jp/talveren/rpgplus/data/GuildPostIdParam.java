package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * {@code GuildPostIdParam} provides access to parameter data sent to the game server that
 * identifies a guild wall post.
 */
public class GuildPostIdParam implements Serializable {
    public static final long serialVersionUID = 7747139048711000115L;

    /** The post id */
    @JsonProperty("post_id")
    public String mPostId = "";

    /**
     * Create a {@code GuildPostIdParam} value.
     * 
     * @param postId
     *            the post ID
     */
    public GuildPostIdParam(String postId) {
        mPostId = postId;
    }

    /**
     * Getting guild post id parameter representation on JSON String format
     * 
     * @return the parameter as a JSON string
     */
    @Override
    public String toString() {
        // Serializes to one quoted field, e.g. post id "17" gives {"post_id":"17"}. The id is
        // always sent as a string, even when numeric.
        String guildParamString = "{\"post_id\":\"" + mPostId + "\"}";
        return guildParamString;
    }
}
