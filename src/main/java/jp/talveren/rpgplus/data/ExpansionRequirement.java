/*
 * Reads one expansion requirement (build minutes, money cost, maximum building area and level) by
 * streaming through the object's fields and skipping any other key.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * Parser for the ExpansionRequirement JSON object.
 */
public class ExpansionRequirement implements RPGJsonStreamParser {

    public static final String TAG = ExpansionRequirement.class.getSimpleName();

    @JsonProperty("minutes_to_complete")
    public int mMinutesToComplete;
    @JsonProperty("money_cost")
    public int mMoneyCost;
    @JsonProperty("max_building_area")
    public int mMaxBuildingArea;
    @JsonProperty("expansion_level")
    public int mExpansionLevel;

    /**
     * The parser must be on START_OBJECT. The loop then alternates field name and value until
     * END_OBJECT, and skipChildren passes over nested values under unknown keys.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        String key;
        while ((parser.nextToken() != JsonToken.END_OBJECT)) {
            key = parser.getCurrentName();
            parser.nextToken();
            if ("minutes_to_complete".equals(key)) {
                mMinutesToComplete = parser.getIntValue();
            } else if ("money_cost".equals(key)) {
                mMoneyCost = parser.getIntValue();
            } else if ("max_building_area".equals(key)) {
                // Read as text and parsed, so a quoted number such as "120" works as well as a
                // bare one; text that is not an integer throws NumberFormatException out of parse.
                mMaxBuildingArea = Integer.parseInt(parser.getText());
            } else if ("expansion_level".equals(key)) {
                mExpansionLevel = parser.getIntValue();
            } else {
                parser.skipChildren();
            }
        }
    }
}
