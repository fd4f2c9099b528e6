package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import jp.talveren.rpgplus.data.databaserow.Item;

import unnamed.GameServices;

public class RaidBossEvent {

    @JsonProperty("id")
    public int mId;

    @JsonProperty("name")
    public String mName;

    @JsonProperty("token_id")
    public int mTokenId;

    @JsonProperty("start_date")
    public String mRawStartDate;
    
    // Parsed from mRawStartDate by setTimeFromRaw()
    public Date mStartDate = new Date();

    @JsonProperty("duration_hours")
    public int mDurationHours;

    @JsonProperty("description")
    public String mDescription;

    @JsonProperty("event_portrait")
    public String mEventIcon;
    
    @JsonProperty("startup_portrait")
    public String mStartupIcon;

    @JsonProperty("event_id")
    public int mEventId;
    
    @JsonProperty("splash_base_cache_key")
    public String mSplashBaseCacheKey;
    
    @JsonProperty("welcome_base_cache_key")
    public String mWelcomeBaseCacheKey;
    
    @JsonProperty("refill_cost")
    public int mRefillCost;

    @JsonProperty("is_available")
    public boolean mIsAvailable;
    

    /** Item the player has to click on to access this event */
    @JsonIgnore
    public Item mTokenItem = null;
    
    // Get the end time in milliseconds, assume the start date is already set after a parse
    public long getEventEndTime() {
        // The 60L makes the math long. With int math, any duration over 596 hours would overflow.
        // For example, 48 hours gives 172,800,000 ms.
        long hoursInMillis = mDurationHours * 60L * 60 * 1000;
        // Until setTimeFromRaw() runs, mStartDate is the time the object was created, so the end
        // time is measured from then.
        return mStartDate.getTime() + hoursInMillis;
    }
    
    /**
     * Sets the start date by parsing the raw start date string.
     */
    public void setTimeFromRaw() {
        // This replaces the default start date. Call it after binding and before
        // getEventEndTime().
        mStartDate = GameServices.messageCenter.parse(mRawStartDate);
    }

}
