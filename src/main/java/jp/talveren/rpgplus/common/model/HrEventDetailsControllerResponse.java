package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The event details answer (hateandrevenge get_event_details, and buy_item after a purchase): the
 * event, the player's stats, leaderboard places, weapon and the items in its slots. Serializable,
 * as the store hands it back in an intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrEventDetailsControllerResponse implements Serializable {
    @JsonProperty("event")
    public HrEventResponse event;
    @JsonProperty("player_stats")
    public HrPlayerStats playerStats;
    @JsonProperty("leaderboard")
    public HrPlayerLeaderboard leaderboard;
    @JsonProperty("player_weapon")
    public HrPlayerWeapon playerWeapon;
    @JsonProperty("hr_items")
    public List<HrPlayerItem> hrItems;
}
