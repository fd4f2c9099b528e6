/*
 * Describes one guild fortification as bound from JSON, including level, quantity and payload. The
 * creation and update times arrive as raw strings, and setTimeFromRaw turns them into Date values
 * through GameServices.messageCenter.parse.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import unnamed.GameServices;

public class GuildFortification {
    @JsonProperty("id")
    public String mId;
    
    @JsonProperty("guild_id")
    public String mGuildId;
    
    @JsonProperty("type")
    public int type;
    
    @JsonProperty("version")
    public int mVersion;
    
    @JsonProperty("payload")
    public String mPayload;
    
    @JsonProperty("level")
    public int mLevel;
    
    @JsonProperty("quantity")
    public long mQuantity;
    
    @JsonProperty("time_created")
    public String mRawTimeCreated = "";
    public Date mTimeCreated = null;
    
    @JsonProperty("time_updated")
    public String mRawTimeUpdated = "";
    public Date mTimeUpdated = null;
    
    @JsonProperty("database_id")
    public String mDatabaseId = "";
    
    /**
     *  1 if this object can be upgraded
     */
    public int mIsUpgradeable = 0;
    
    /**
     * Current HP of the object
     */
    public long mHp = 0;
    
    
    
    /**
     * mTimeCreated and mTimeUpdated stay null until this is called, so it must run after the raw
     * strings have been bound.
     */
    public void setTimeFromRaw() {
        mTimeCreated = GameServices.messageCenter.parse(mRawTimeCreated);
        mTimeUpdated = GameServices.messageCenter.parse(mRawTimeUpdated);
    }

}
