/*
 * Holds one alliance city material production in progress and exposes it through SpeedUpItem, so
 * speed-up code can read and adjust its timing. Jackson fills it through the annotations and skips
 * unknown fields. The streaming parse fills the same fields from an object the caller has already
 * entered. The setters change the map slot and remaining time after parsing.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;

/**
 * An alliance city material production in progress, exposed as a speed-up item (type 2). It can be
 * filled by Jackson through the annotations or by the streaming parse below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AcGuildProduceAcMaterial implements RPGJsonStreamParser, SpeedUpItem, Serializable {
    /**
     * Shared factory that hands out new, empty instances through RPGParserFactory for the
     * streaming parse to fill.
     */
    public static final RPGParserFactory<AcGuildProduceAcMaterial> FACTORY = new Factory();

    /**
     * Read as text. getId returns produceId, not this value.
     */
    @JsonProperty("id")
    public String id;
    @JsonProperty("ac_map_id")
    public int    acMapId;
    @JsonProperty("produce_id")
    public int    produceId;
    @JsonProperty("start_date")
    public String startDate;
    @JsonProperty("initial_seconds_to_complete")
    public long   initialSecondsToComplete;
    @JsonProperty("seconds_to_complete")
    public long   secondsToComplete;
    @JsonProperty("time_left")
    public long   timeLeft;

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
        // Each pass reads a field name, then advances to its value, so field order in the JSON
        // does not matter. A field the JSON leaves out keeps its default, 0 or null.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken();
            if ("id".equals(fieldName)) {
                // getText gives the textual form of whatever scalar value is present.
                id = parser.getText();
            } else if ("ac_map_id".equals(fieldName)) {
                acMapId = parser.getIntValue();
            } else if ("produce_id".equals(fieldName)) {
                produceId = parser.getIntValue();
            } else if ("start_date".equals(fieldName)) {
                startDate = parser.getText();
            } else if ("seconds_to_complete".equals(fieldName)) {
                // The three time fields must be JSON numbers, since getLongValue fails on a string
                // value.
                secondsToComplete = parser.getLongValue();
            } else if ("time_left".equals(fieldName)) {
                timeLeft = parser.getLongValue();
            } else if ("initial_seconds_to_complete".equals(fieldName)) {
                initialSecondsToComplete = parser.getLongValue();
            } else {
                // Skips a nested object or array under an unknown name, so the loop stays at this
                // object's depth. A scalar needs no skipping.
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
     * Type code for material productions (2), as BuildingSpeedUpActivity maps it to its command.
     */
    @Override
    public int getType() {
        return 2;
    }

    private static class Factory implements RPGParserFactory<AcGuildProduceAcMaterial> {
        @Override
        public AcGuildProduceAcMaterial create() {
            return new AcGuildProduceAcMaterial();
        }
    }
}
