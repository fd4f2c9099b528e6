/*
 * Models one alliance city building upgrade or construction in progress and presents it to
 * speed-up code as a SpeedUpItem. Jackson can bind it directly through the snake_case
 * @JsonProperty fields. Alternatively, a caller takes an empty instance from FACTORY and calls
 * parse with a JsonParser positioned on the object. The interface getters map generic timing names
 * onto the upgrade fields: seconds to complete reads seconds_to_upgrade, and initial seconds reads
 * initial_seconds_to_upgrade. The setters write back into those same public fields, so a change
 * made through SpeedUpItem shows up directly on the object.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;

public class AcGuildUpgradeBuilding implements RPGJsonStreamParser, SpeedUpItem {
    public static final String                                   TAG     = "AcGuildUpgradeBuilding";
    public static final RPGParserFactory<AcGuildUpgradeBuilding> FACTORY = new Factory();

    @JsonProperty("_explicitType")
    public String                                             _explicitType;
    @JsonProperty("ac_building_id")
    public int                                                ac_building_id;
    @JsonProperty("ac_building_level")
    public int                                                ac_building_level;
    @JsonProperty("ac_map_id")
    public int                                                ac_map_id;
    @JsonProperty("building_id")
    public int                                                building_id;
    @JsonProperty("guild_id")
    public long                                               guild_id;
    @JsonProperty("id")
    public String                                             id;
    @JsonProperty("initial_seconds_to_upgrade")
    public int                                                initial_seconds_to_upgrade;
    @JsonProperty("is_construct")
    public boolean                                            is_construct;
    @JsonProperty("metascore")
    public long                                               metascore;
    @JsonProperty("player_id")
    public long                                               player_id;
    @JsonProperty("seconds_to_upgrade")
    public long                                               seconds_to_upgrade;
    @JsonProperty("start_date")
    public String                                             start_date;
    @JsonProperty("time_created")
    public String                                             time_created;
    @JsonProperty("time_left")
    public long                                               time_left;
    @JsonProperty("time_updated")
    public String                                             time_updated;

    public AcGuildUpgradeBuilding() {
    }

    @Override
    public int getAcMapId() {
        return ac_map_id;
    }

    @Override
    public int getId() {
        // The SpeedUpItem id is building_id; neither the string id nor ac_building_id is used, so
        // two upgrades with the same building_id report the same id.
        return building_id;
    }

    @Override
    public long getInitialSecondsToComplete() {
        // Widens the int field to long. parse reads this key with getIntValue, so the value always
        // fits in int range.
        return initial_seconds_to_upgrade;
    }

    @Override
    public long getSecondsToComplete() {
        return seconds_to_upgrade;
    }

    @Override
    public String getStartDate() {
        return start_date;
    }

    @Override
    public long getTimeLeft() {
        return time_left;
    }

    @Override
    public void parse(JsonParser parser) throws IOException {
        // Expects the parser on the object's START_OBJECT token. Each pass reads a key, and the
        // loop stops at the matching END_OBJECT; key order does not matter, and a repeated key
        // keeps its last value.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            // Moves from the key onto its value, which the accessors below then read.
            parser.nextToken();
            if ("id".equals(fieldName)) {
                id = parser.getText();
            } else if ("time_created".equals(fieldName)) {
                time_created = parser.getText();
            } else if ("time_updated".equals(fieldName)) {
                time_updated = parser.getText();
            } else if ("guild_id".equals(fieldName)) {
                guild_id = parser.getLongValue();
            } else if ("ac_map_id".equals(fieldName)) {
                ac_map_id = parser.getIntValue();
            } else if ("ac_building_id".equals(fieldName)) {
                ac_building_id = parser.getIntValue();
            } else if ("ac_building_level".equals(fieldName)) {
                ac_building_level = parser.getIntValue();
            } else if ("player_id".equals(fieldName)) {
                player_id = parser.getLongValue();
            } else if ("metascore".equals(fieldName)) {
                metascore = parser.getLongValue();
            } else if ("is_construct".equals(fieldName)) {
                // getBooleanValue needs a literal true or false; a number such as 1 or a quoted
                // string makes Jackson throw.
                is_construct = parser.getBooleanValue();
            } else if ("start_date".equals(fieldName)) {
                start_date = parser.getText();
            } else if ("seconds_to_upgrade".equals(fieldName)) {
                // seconds_to_upgrade and time_left are read as long, whereas
                // initial_seconds_to_upgrade further down is read as int.
                seconds_to_upgrade = parser.getLongValue();
            } else if ("time_left".equals(fieldName)) {
                time_left = parser.getLongValue();
            } else if ("_explicitType".equals(fieldName)) {
                _explicitType = parser.getText();
            } else if ("building_id".equals(fieldName)) {
                building_id = parser.getIntValue();
            } else if ("initial_seconds_to_upgrade".equals(fieldName)) {
                initial_seconds_to_upgrade = parser.getIntValue();
            } else {
                // For an unknown key whose value is an object or array, this skips the whole
                // nested value; for a scalar it does nothing.
                parser.skipChildren();
            }
        }
    }

    @Override
    public void setAcMapId(int mapId) {
        ac_map_id = mapId;
    }

    /**
     * Writes seconds_to_upgrade only; time_left is a separate field and needs its own setTimeLeft
     * call.
     */
    @Override
    public void setSecondsToComplete(long duration) {
        seconds_to_upgrade = duration;
    }

    @Override
    public void setTimeLeft(long timeLeft) {
        time_left = timeLeft;
    }

    /**
     * Each create call returns a new empty upgrade for parse to fill.
     */
    private static class Factory implements RPGParserFactory<AcGuildUpgradeBuilding> {
        @Override
        public AcGuildUpgradeBuilding create() {
            return new AcGuildUpgradeBuilding();
        }
    }

    /**
     * Returns the fixed value 0 for every building upgrade, against 3 from AcGuildResearchActive,
     * so SpeedUpItem callers can tell the kinds apart.
     */
    @Override
    public int getType() {
        return 0;
    }
}
