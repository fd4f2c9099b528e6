package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The running hardcore boss event, sent as "hardcore_boss_event" with the event results.
 * The end time is in seconds since the epoch.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HardCoreBossEvent {
    @JsonProperty("event_id")
    public int eventId;

    @JsonProperty("event_end_time")
    public long eventEndTime;
}
