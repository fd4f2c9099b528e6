/*
 * Carries an event's id, name, start date, duration in hours and availability flag, read from a
 * JSON node through JsonParserSupport.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Date;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;

public class TargetedSaleEvent {
    @JsonProperty("id")
    public int    id;

    @JsonProperty("name")
    public String eventName;

    @JsonProperty("start_date")
    public Date   startDate;

    @JsonProperty("duration_hours")
    public int    duration;

    @JsonProperty("is_available")
    public boolean isAvailable;

    public TargetedSaleEvent() {
        eventName = "";
        startDate = new Date(0);
    }

    public TargetedSaleEvent(JsonNode json) {
        // A null or JSON-null node gets the same defaults as the no-argument constructor: an empty
        // name and the epoch as start date. The numbers stay zero and the flag stays false.
        if (json == null || json.isNull()) {
            eventName = "";
            startDate = new Date(0);
            return;
        }
        id = JsonParserSupport.getInt("id", json);
        eventName = JsonParserSupport.getString("name", json);
        startDate = JsonParserSupport.getDate("start_date", json);
        duration = JsonParserSupport.getInt("duration_hours", json);
        isAvailable = JsonParserSupport.getBoolean("is_available", json);
    }
}
