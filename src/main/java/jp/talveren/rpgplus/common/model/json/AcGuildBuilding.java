package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

/**
 * A building the guild owns in its alliance city: which alliance city building it is, on which
 * map, the building row it shows and its level. Filled by Jackson or by the streaming parse below.
 */
public class AcGuildBuilding implements RPGJsonStreamParser, Serializable {
    public static final String                            TAG     = "AcGuildBuilding";
    public static final RPGParserFactory<AcGuildBuilding> FACTORY = new Factory();

    @JsonProperty("ac_building_id")
    public int                                            ac_building_id;
    @JsonProperty("ac_map_id")
    public int                                            ac_map_id;
    @JsonProperty("building_id")
    public int                                            building_id;
    @JsonProperty("level")
    public int                                            level;

    public AcGuildBuilding() {
    }

    /**
     * Call with the parser on this object's START_OBJECT; reads until the matching END_OBJECT.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken();
            if ("ac_building_id".equals(fieldName)) {
                ac_building_id = parser.getIntValue();
            } else if ("ac_map_id".equals(fieldName)) {
                ac_map_id = parser.getIntValue();
            } else if ("building_id".equals(fieldName)) {
                building_id = parser.getIntValue();
            } else if ("level".equals(fieldName)) {
                level = parser.getIntValue();
            } else {
                parser.skipChildren();
            }
        }
    }

    private static class Factory implements RPGParserFactory<AcGuildBuilding> {
        @Override
        public AcGuildBuilding create() {
            return new AcGuildBuilding();
        }
    }
}
