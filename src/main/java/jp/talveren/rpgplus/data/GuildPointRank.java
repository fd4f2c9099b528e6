/*
 * Holds a player's point entry within a guild, built either by Jackson from JSON or by hand from a
 * decoded map, and checked with isValid.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class GuildPointRank {
    @JsonProperty("id")
    public int mId = -1;

    @JsonProperty("point")
    public int mPoint = -1;

    @JsonProperty("version")
    public int mVersion = -1;

    @JsonProperty("time_updated")
    public String mTimeUpdated;

    @JsonProperty("guild_id")
    public String mGuildId;

    @JsonProperty("time_created")
    public String mTimeCreated;

    @JsonProperty("player_id")
    public String mPlayerId;

    /**
     * Each numeric entry is cast to Integer and unboxed, so a missing "id", "point" or "version"
     * key throws NullPointerException, and a Long value throws ClassCastException.
     */
    public GuildPointRank(HashMap<String, Object> map) {
        super();

        this.mId = (Integer) map.get("id");
        this.mPoint = (Integer) map.get("point");
        this.mTimeUpdated = (String) map.get("time_updated");
        this.mGuildId = (String) map.get("guild_id");
        this.mTimeCreated = (String) map.get("time_created");
        this.mPlayerId = (String) map.get("player_id");
        this.mVersion = (Integer) map.get("version");
    }

    /**
     * True only when id and point are both positive and both ids are non-blank. For example, point
     * 0 or a player id of "  " gives false, as do the -1 defaults.
     */
    public boolean isValid() {

        if (this.mId > 0 && this.mPoint > 0 && this.mGuildId != null && this.mGuildId.trim().length() > 0 && this.mPlayerId != null
                && this.mPlayerId.trim().length() > 0) {
            return true;
        }
        return false;
    }
}
