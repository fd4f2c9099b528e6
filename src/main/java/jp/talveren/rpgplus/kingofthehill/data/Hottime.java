package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.GameServices;

/**
 * A hottime object
 */
public class Hottime{

    @JsonProperty("id")
    public int id;

    @JsonProperty("bonus_type_id")
    public int bonusTypeId;

    @JsonProperty("bonus_percentage")
    public long bonusPercentage;

    @JsonProperty("event_id")
    public int eventId;

    @JsonProperty("is_available")
    public boolean isAvailable;

    /** raw String representation of "end_date" */
    @JsonIgnore
    public String rawEndDate;

    /** Object representation of "end_date". This is to prevent re parsing */
    @JsonIgnore
    public Date endDate;

    /** raw String representation of "start_date" */
    @JsonIgnore
    public String rawStartDate;

    /** Object representation of "start_date". This is to prevent re parsing */
    @JsonIgnore
    public Date startDate;

    /**
     * Keeps the raw string and the parsed date together, so later reads need no re-parsing.
     */
    @JsonSetter("end_date")
    public void setEndDate(Object raw){
        // Any JSON scalar is first converted to a string, so parseDate always receives text.
        rawEndDate = RPGPlusApplication.getObjectMapper().convertValue(raw, String.class);
        endDate = GameServices.messageCenter.parse(rawEndDate);
    }

    @JsonSetter("start_date")
    public void setStartDate(Object raw){
        rawStartDate = RPGPlusApplication.getObjectMapper().convertValue(raw, String.class);
        startDate = GameServices.messageCenter.parse(rawStartDate);
    }
}
