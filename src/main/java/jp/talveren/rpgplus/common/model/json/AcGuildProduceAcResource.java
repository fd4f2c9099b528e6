/*
 * Holds one alliance city resource production job and offers it to the speed-up code as a
 * SpeedUpItem, reporting type 1 and using the produce id as the target id. An instance is filled
 * either by Jackson from the @JsonProperty names or by parse, which walks the token stream field
 * by field; both paths write the same public fields. FACTORY hands out empty instances, so array
 * parsing can create one per element and then call parse on it. After loading, callers can change
 * the map id, duration and remaining time through the setters, and the getters read those values
 * back.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;

/**
 * An alliance city resource production in progress, exposed as a speed-up item (type 1). It can be
 * filled by Jackson through the annotations or by the streaming parse below.
 */
public class AcGuildProduceAcResource implements RPGJsonStreamParser, SpeedUpItem, Serializable {
    public static final String                                    TAG     = "AcGuildProduceAcResource";
    /**
     * Shared, stateless factory whose create() returns a new, empty instance on every call, so
     * this one object can serve every parse.
     */
    public static final RPGParserFactory<AcGuildProduceAcResource> FACTORY = new Factory();

    @JsonProperty("_explicitType")
    public String                                                 _explicitType;
    @JsonProperty("ac_map_id")
    public int                                                    acMapId;
    @JsonProperty("guild_id")
    public long                                                   guildId;
    @JsonProperty("id")
    public String                                                 id;
    /**
     * Keeps the duration as first received; setSecondsToComplete changes only secondsToComplete
     * and never this value.
     */
    @JsonProperty("initial_seconds_to_complete")
    public long                                                   initialSecondsToComplete;
    @JsonProperty("player_id")
    public long                                                   playerId;
    @JsonProperty("produce_id")
    public int                                                    produceId;
    @JsonProperty("produce_quantity")
    public int                                                    produceQuantity;
    @JsonProperty("seconds_to_complete")
    public long                                                   secondsToComplete;
    @JsonProperty("start_date")
    public String                                                 startDate;
    @JsonProperty("time_created")
    public String                                                 timeCreated;
    /**
     * Remaining time as received or as last set by setTimeLeft; getTimeLeft returns it as stored,
     * with no recount against a clock here.
     */
    @JsonProperty("time_left")
    public long                                                   timeLeft;
    @JsonProperty("time_updated")
    public String                                                 timeUpdated;

    /**
     * No-argument constructor used by Jackson and by Factory.create; every field starts at null or
     * 0.
     */
    public AcGuildProduceAcResource() {
    }

    @Override
    public int getAcMapId() {
        return acMapId;
    }

    /**
     * The speed-up target id is the production recipe id.
     */
    @Override
    public int getId() {
        return produceId;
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

    /**
     * Call with the parser on this object's START_OBJECT; reads until the matching END_OBJECT.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        // Each pass handles one field, and the loop stops on this object's END_OBJECT, leaving the
        // parser there for the caller. Fields absent from the stream keep whatever values they
        // already had.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            // The name is read while the parser still sits on the FIELD_NAME token, before it
            // moves on to the value.
            String fieldName = parser.getCurrentName();
            // Moves to the value token so the reads below see it; getIntValue and getLongValue
            // throw if that token is not a number.
            parser.nextToken();
            if ("id".equals(fieldName)) {
                id = parser.getText();
            } else if ("time_created".equals(fieldName)) {
                timeCreated = parser.getText();
            } else if ("time_updated".equals(fieldName)) {
                timeUpdated = parser.getText();
            } else if ("guild_id".equals(fieldName)) {
                guildId = parser.getLongValue();
            } else if ("ac_map_id".equals(fieldName)) {
                acMapId = parser.getIntValue();
            } else if ("player_id".equals(fieldName)) {
                playerId = parser.getLongValue();
            } else if ("produce_id".equals(fieldName)) {
                produceId = parser.getIntValue();
            } else if ("produce_quantity".equals(fieldName)) {
                produceQuantity = parser.getIntValue();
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
            } else {
                // For an unknown key, skipChildren jumps past a nested object or array value so
                // the next nextToken reaches the following field name; on a scalar value it does
                // nothing, which is already enough.
                parser.skipChildren();
            }
        }
    }

    @Override
    public void setAcMapId(int mapId) {
        acMapId = mapId;
    }

    @Override
    public void setSecondsToComplete(long duration) {
        secondsToComplete = duration;
    }

    @Override
    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    /**
     * Holds no state, which is why a single FACTORY instance can be shared.
     */
    private static class Factory implements RPGParserFactory<AcGuildProduceAcResource> {
        @Override
        public AcGuildProduceAcResource create() {
            return new AcGuildProduceAcResource();
        }
    }

    /**
     * Type code for resource productions (1), as BuildingSpeedUpActivity maps it to its command.
     */
    @Override
    public int getType() {
        return 1;
    }
}
