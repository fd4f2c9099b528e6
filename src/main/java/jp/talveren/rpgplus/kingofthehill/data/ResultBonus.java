/*
 * Describes one bonus offered for a war result, with its type, display text, percentage, start
 * date string, length in hours and availability, each field bound from JSON by Jackson.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResultBonus {
    @JsonProperty("id")
    public int id;

    @JsonProperty("type")
    public String type;

    @JsonProperty("bonus_type_id")
    public int bonusTypeId;

    @JsonProperty("description")
    public String description;

    @JsonProperty("displayed_text")
    public String displayedText;

    @JsonProperty("start_date")
    public String startDate;

    @JsonProperty("duration_hours")
    public long durationHours;

    @JsonProperty("is_available")
    public boolean isAvailable;

    @JsonProperty("bonus_percentage")
    public int bonusPercentage;

    @JsonProperty("event_id")
    public int eventId;
}
