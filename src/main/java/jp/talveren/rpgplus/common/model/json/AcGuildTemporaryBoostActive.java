/*
 * Models one active temporary guild boost: which boost it is, on which map, for which guild and
 * player, when it started, how long it runs and how long it has left. Jackson data binding can
 * fill the fields through the @JsonProperty names, or parse can walk the object token by token
 * into an empty instance from FACTORY. Unlike the research and building jobs beside it, it does
 * not implement SpeedUpItem. Its id is numeric, and its duration and time left are held as int.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

public class AcGuildTemporaryBoostActive implements RPGJsonStreamParser, Serializable {
    public static final String                                        TAG     = "AcGuildTemporaryBoostActive";
    public static final RPGParserFactory<AcGuildTemporaryBoostActive> FACTORY = new Factory();

    @JsonProperty("ac_map_id")
    public int                                                        acMapId;
    @JsonProperty("boost_id")
    public int                                                        boostId;
    @JsonProperty("duration_seconds")
    public int                                                        durationSeconds;
    @JsonProperty("guild_id")
    public long                                                       guildId;
    @JsonProperty("id")
    public long                                                       id;
    @JsonProperty("player_id")
    public long                                                       playerId;
    @JsonProperty("start_date")
    public String                                                     startDate;
    @JsonProperty("time_created")
    public String                                                     timeCreated;
    @JsonProperty("time_left")
    public int                                                        timeLeft;
    @JsonProperty("time_updated")
    public String                                                     timeUpdated;

    public AcGuildTemporaryBoostActive() {

    }

    @Override
    public void parse(JsonParser parser) throws IOException {
        // Starts on the object's START_OBJECT token and ends at its END_OBJECT. Each pass reads a
        // key, then steps onto its value before reading it.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken();
            if ("id".equals(fieldName)) {
                // Here id is a number read as a long, whereas the research and building models
                // keep id as text.
                id = parser.getLongValue();
            } else if ("time_created".equals(fieldName)) {
                timeCreated = parser.getText();
            } else if ("time_updated".equals(fieldName)) {
                timeUpdated = parser.getText();
            } else if ("guild_id".equals(fieldName)) {
                guildId = parser.getLongValue();
            } else if ("ac_map_id".equals(fieldName)) {
                acMapId = parser.getIntValue();
            } else if ("boost_id".equals(fieldName)) {
                boostId = parser.getIntValue();
            } else if ("player_id".equals(fieldName)) {
                playerId = parser.getLongValue();
            } else if ("start_date".equals(fieldName)) {
                startDate = parser.getText();
            } else if ("duration_seconds".equals(fieldName)) {
                // duration_seconds and time_left both go through getIntValue, so a value above
                // Integer.MAX_VALUE makes Jackson throw rather than be stored.
                durationSeconds = parser.getIntValue();
            } else if ("time_left".equals(fieldName)) {
                timeLeft = parser.getIntValue();
            } else {
                // Skips the entire value of an unknown key when it is an object or array; a scalar
                // value needs no extra step.
                parser.skipChildren();
            }
        }
    }

    /**
     * Each create call returns a new empty boost for parse to fill.
     */
    private static class Factory implements RPGParserFactory<AcGuildTemporaryBoostActive> {
        @Override
        public AcGuildTemporaryBoostActive create() {
            return new AcGuildTemporaryBoostActive();
        }
    }
}
