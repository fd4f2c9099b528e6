package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * King of the hill event object body
 */
public class Event{
    /** unique identifier for the event */
    @JsonProperty("id")
    public Integer id;

    /** Name */
    @JsonProperty("name")
    public String name;

    /** display name */
    @JsonProperty("display_name")
    public String displayName;

    /** Number of battles. */
    @JsonProperty("battle_count")
    public Integer battleCount;

    /** deploy cost */
    @JsonProperty("deploy_cost")
    public Integer deployCost;

    /** duration in hours */
    @JsonProperty("duration_hours")
    public Integer duration;

    /** duration of each war within an event in minutes. Eg. 24 hours = 1440 minutes */
    @JsonProperty("war_duration_minutes")
    public Integer warDuration;

    /**
     * Boxed like the other counts, so it is null when the server omits it.
     */
    @JsonProperty("refill_num_deploy")
    public Integer refillNumDeploy;

    /** number of minutes to get a deploy back. */
    @JsonProperty("deploy_regen_minutes")
    public Integer deployRegenerationDuration;

    /** maximum deploy allowed for an event. */
    @JsonProperty("max_deploy")
    public Integer maximumNumberOfDeploys;

    /** the maximum units that the player can use in a single deploy. */
    @JsonProperty("max_units_per_deploy")
    public Integer maximumUnitsPerDeploy;

    @JsonProperty("description")
    public String description;

    @JsonProperty("start_date")
    public Date startDate;

    /**
     * Primitive, so a missing "is_available" reads as false.
     */
    @JsonProperty("is_available")
    public boolean isAvailable;

    /**
     * Minutes, as the key name says; null when absent.
     */
    @JsonProperty("event_ending_cease_fire_time_in_mins")
    public Integer endingCeaseFireTime;
}
