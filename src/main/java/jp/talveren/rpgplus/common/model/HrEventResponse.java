package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The hate and revenge event as the event details answer tells it (get_event_details): the
 * seconds it has left and its length in hours, bound from snake_case JSON keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrEventResponse implements Serializable {
    @JsonProperty("time_left")
    public long timeLeft;
    @JsonProperty("duration_hours")
    public int durationHours;
}
