package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The player's places on the event's two leaderboards, hate points and kills, as the event
 * details answer tells them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrPlayerLeaderboard implements Serializable {
    @JsonProperty("hr_hatepoint")
    public HrLeaderboardInfo hatePoint;
    @JsonProperty("hr_kills")
    public HrLeaderboardInfo killCount;
}
