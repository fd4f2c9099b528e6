/*
 * Holds one tiered spending pack event and, when built from a JsonNode, derives its eventType from
 * the targeted and starter flags.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Date;

public class TierPackEvent {

    @JsonProperty("id")
    public int id;

    @JsonProperty("is_starter_pack")
    public boolean isStarterPack;

    @JsonProperty("is_targeted_pack")
    public boolean isTargetedPack;

    @JsonProperty("is_spender")
    public boolean isSpender;

    @JsonProperty("duration_hours_not_spending")
    public int durationHoursNotSpending;

    @JsonProperty("is_available")
    public boolean isAvailable;

    @JsonProperty("tiers_count")
    public int tiersCount;

    @JsonProperty("name")
    public String name;

    @JsonProperty("description")
    public String description;

    /**
     * Defaults to the epoch rather than null, so the no-arg path and a null node still have a
     * start time.
     */
    @JsonProperty("start_time")
    public Date startTime = new Date(0);

    @JsonProperty("duration_hours")
    public int durationHours;

    @JsonProperty("min_player_level")
    public int minPlayerLevel;

    /**
     * Not annotated and set only by the JsonNode constructor. The no-arg constructor and a null
     * node leave it null.
     */
    public TierPackEventType eventType;

    @JsonProperty("is_purchased")
    public boolean isPurchased;

    public TierPackEvent() {
        // allow jackson to parse
    }

    public TierPackEvent(JsonNode workNode) {
        if (workNode != null && !workNode.isNull()) {
            id = JsonParserSupport.getInt("id", workNode);
            isStarterPack = JsonParserSupport.getBoolean("is_starter_pack", workNode);
            isTargetedPack = JsonParserSupport.getBoolean("is_targeted_pack", workNode);
            isSpender = JsonParserSupport.getBoolean("is_spender", workNode);
            durationHoursNotSpending = JsonParserSupport.getInt("duration_hours_not_spending", workNode);
            isAvailable = JsonParserSupport.getBoolean("is_available", workNode);
            tiersCount = JsonParserSupport.getInt("tiers_count", workNode);
            name = JsonParserSupport.getString("name", workNode);
            description = JsonParserSupport.getString("description", workNode);
            // Replaces the epoch default with whatever JsonParserSupport.getDate returns for
            // "start_time".
            startTime = JsonParserSupport.getDate("start_time", workNode);
            durationHours = JsonParserSupport.getInt("duration_hours", workNode);
            minPlayerLevel = JsonParserSupport.getInt("min_player_level", workNode);
            // Targeted takes precedence: a pack flagged both targeted and starter becomes
            // TARGETED, and one with neither flag becomes BUNDLE.
            if (isTargetedPack) {
                eventType = TierPackEventType.TARGETED;
            } else if (isStarterPack) {
                eventType = TierPackEventType.STARTER;
            } else {
                eventType = TierPackEventType.BUNDLE;
            }
        } else {
            // Restates the epoch default for an absent or JSON-null node.
            startTime = new Date(0);
        }
    }
}
