package jp.talveren.rpgplus.data;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

public class WidgetData {
    @JsonProperty("newspaper")
    public Newspaper mNews;

    @JsonProperty("energy_regeneration_time_secs")
    public int mEnergyRegenTime;

    @JsonProperty("energy_regeneration_amount")
    public int mEnergyRegenAmount;

    @JsonProperty("stamina_regeneration_time_secs")
    public int mStaminaRegenTime;

    @JsonProperty("stamina_regeneration_amount")
    public int mStaminaRegenAmount;

    @JsonProperty("event_message")
    public String mEventMessage;

    /** The time at which the event ends, in ms. */
    public long mEventEndTimestamp;

    /** The server's time minus the local time, in ms. */
    public long mServerTimeDelta;

    /** How long this data stays valid, in ms. */
    public long mExpiryTime;

    /**
     * Stored as epoch ms. A null date would throw here.
     */
    @JsonProperty("time_event_ends")
    public void setEventEndTimestamp(Date eventEndTimestamp) {
        mEventEndTimestamp = eventEndTimestamp.getTime();
    }

    @JsonProperty("expiry_time")
    public void setExpiryTime(int secondsUntilExpiry) {
        // Seconds become milliseconds, so 30 gives 30000.
        mExpiryTime = secondsUntilExpiry * 1000;
    }

    @JsonProperty("current_time")
    public void setServerTimeDelta(Date serverTime) {
        // Recorded against the device clock at parse time. If the server is 10 s ahead, the delta
        // is 10000, and adding it to local time gives server time.
        mServerTimeDelta = serverTime.getTime() - System.currentTimeMillis();
    }
}
