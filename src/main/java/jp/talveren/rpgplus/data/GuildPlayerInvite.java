/*
 * Holds one guild invitation as read from JSON, keeping the server's creation and update
 * timestamps as raw strings. The two Date fields are not tied to a JSON key by annotation; they
 * are filled by setTimeFromRaw, which converts those raw strings.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import unnamed.GameServices;

public class GuildPlayerInvite {

    @JsonProperty("guild_id")
    public String mGuildId = "";

    @JsonProperty("from_player_id")
    public String mFromPlayerId = "";

    @JsonProperty("guild_name")
    public String mGuildName = "";

    @JsonProperty("id")
    public String mId = "";

    @JsonProperty("database_id")
    public String mDatabaseId = "";

    @JsonProperty("unique_id")
    public String mUniqueId = "";

    @JsonProperty("player_id")
    public String mPlayerId = "";

    @JsonProperty("payload")
    public String mPayload = "";

    @JsonProperty("time_created")
    public String mRawTimeCreated = "";

    public Date mTimeCreated = null;

    @JsonProperty("time_updated")
    public String mRawTimeUpdated = "";

    public Date mTimeUpdated = null;

    @JsonProperty("version")
    public int mVersion = 0;

    /**
     * Call this after deserialization so the raw strings are present. Both conversions go through
     * the shared message center's parse.
     */
    public void setTimeFromRaw() {
        mTimeCreated = GameServices.messageCenter.parse(mRawTimeCreated);
        mTimeUpdated = GameServices.messageCenter.parse(mRawTimeUpdated);

    }
}
