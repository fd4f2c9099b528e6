/*
 * Models one active guild research job and presents it to speed-up code as a SpeedUpItem. The
 * fields can be filled in two ways: Jackson data binding uses the @JsonProperty names, and parse
 * reads the same keys token by token from a JsonParser. A caller takes an empty instance from
 * FACTORY and runs parse on it. It then reads the timing through the getters or changes it through
 * the setters, which write the public fields in place. Level, metascore and the guild and player
 * ids stay public fields only and are not reached through the interface.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;

public class AcGuildResearchActive implements RPGJsonStreamParser, SpeedUpItem, Serializable {
    public static final String                                 TAG     = "AcGuildResearchActive";
    /**
     * A shared, stateless factory: each create call returns a new empty instance, so parsed
     * objects never share state.
     */
    public static final RPGParserFactory<AcGuildResearchActive> FACTORY = new Factory();

    @JsonProperty("_explicitType")
    public String                                              _explicitType;
    @JsonProperty("ac_map_id")
    public int                                                 acMapId;
    @JsonProperty("guild_id")
    public long                                                guildId;
    @JsonProperty("id")
    public String                                              id;
    @JsonProperty("initial_seconds_to_complete")
    public long                                                initialSecondsToComplete;
    @JsonProperty("level")
    public int                                                 level;
    @JsonProperty("max_level")
    public int                                                 maxLevel;
    @JsonProperty("metascore")
    public long                                                metascore;
    @JsonProperty("player_id")
    public long                                                playerId;
    @JsonProperty("research_id")
    public int                                                 researchId;
    @JsonProperty("research_upgrade_id")
    public int                                                 researchUpgradeId;
    @JsonProperty("seconds_to_complete")
    public long                                                secondsToComplete;
    @JsonProperty("start_date")
    public String                                              startDate;
    @JsonProperty("time_created")
    public String                                              timeCreated;
    @JsonProperty("time_left")
    public long                                                timeLeft;
    @JsonProperty("time_updated")
    public String                                              timeUpdated;

    public AcGuildResearchActive() {

    }

    @Override
    public int getAcMapId() {
        return acMapId;
    }

    /**
     * Reports the research upgrade id as the SpeedUpItem id, not the JSON "id" string; e.g.
     * {"id":"abc","research_upgrade_id":12} yields 12.
     */
    @Override
    public int getId() {
        return researchUpgradeId;
    }

    @Override
    public long getInitialSecondsToComplete() {
        return initialSecondsToComplete;
    }

    @Override
    public long getSecondsToComplete() {
        return secondsToComplete;
    }

    @Override
    public String getStartDate() {
        return startDate;
    }

    @Override
    public long getTimeLeft() {
        return timeLeft;
    }

    @Override
    public void parse(JsonParser parser) throws IOException {
        // Expects the parser to sit on the object's START_OBJECT token. Each pass moves to a field
        // name and keeps it, then steps onto its value; the loop stops at the matching END_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            // Needed before any read, because the value accessors act on the current token, which
            // must be the value rather than the key.
            parser.nextToken();
            // Key order in the input does not matter. A repeated key overwrites the earlier value,
            // and an absent key leaves the field at 0 or null.
            if ("id".equals(fieldName)) {
                id = parser.getText();
            } else if ("time_created".equals(fieldName)) {
                timeCreated = parser.getText();
            } else if ("time_updated".equals(fieldName)) {
                timeUpdated = parser.getText();
            } else if ("guild_id".equals(fieldName)) {
                // getLongValue and getIntValue need a numeric token; a quoted number such as "42"
                // makes Jackson throw instead of converting.
                guildId = parser.getLongValue();
            } else if ("ac_map_id".equals(fieldName)) {
                acMapId = parser.getIntValue();
            } else if ("player_id".equals(fieldName)) {
                playerId = parser.getLongValue();
            } else if ("metascore".equals(fieldName)) {
                metascore = parser.getLongValue();
            } else if ("research_id".equals(fieldName)) {
                researchId = parser.getIntValue();
            } else if ("research_upgrade_id".equals(fieldName)) {
                researchUpgradeId = parser.getIntValue();
            } else if ("start_date".equals(fieldName)) {
                startDate = parser.getText();
            } else if ("seconds_to_complete".equals(fieldName)) {
                secondsToComplete = parser.getLongValue();
            } else if ("time_left".equals(fieldName)) {
                timeLeft = parser.getLongValue();
            } else if ("_explicitType".equals(fieldName)) {
                _explicitType = parser.getText();
            } else if ("initial_seconds_to_complete".equals(fieldName)) {
                initialSecondsToComplete = parser.getLongValue();
            } else if ("level".equals(fieldName)) {
                level = parser.getIntValue();
            } else if ("max_level".equals(fieldName)) {
                maxLevel = parser.getIntValue();
            } else {
                // For an unknown key whose value is an object or array, this jumps past the whole
                // subtree so the loop resumes at the next sibling key; for a scalar value it does
                // nothing.
                parser.skipChildren();
            }
        }
    }

    @Override
    public void setAcMapId(int mapId) {
        acMapId = mapId;
    }

    /**
     * Replaces only the remaining duration. timeLeft and initialSecondsToComplete keep their
     * values, so a caller that changes both durations must call both setters.
     */
    @Override
    public void setSecondsToComplete(long duration) {
        secondsToComplete = duration;

    }

    @Override
    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;

    }

    private static class Factory implements RPGParserFactory<AcGuildResearchActive> {
        @Override
        public AcGuildResearchActive create() {
            return new AcGuildResearchActive();
        }
    }

    /**
     * Returns the fixed value 3 for every research job, while AcGuildUpgradeBuilding returns 0
     * from the same method, so SpeedUpItem callers can tell the two kinds apart.
     */
    @Override
    public int getType() {
        return 3;
    }
}
