/*
 * Holds whether a building can be robbed, the stamina cost to rob it and its defense, filled
 * either by the Jackson annotations or by the streaming parse, which skips every other key.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives one from the class's shape.
 */
public class RobbablePlayerBuilding implements Serializable, RPGJsonStreamParser {
    @JsonProperty("is_robbable")
    public boolean mIsRobbable;

    @JsonProperty("stamina_cost_to_rob")
    public int     mStaminaCostToRob;

    @JsonProperty("defense")
    public int     mDefense;

    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();

            if ("is_robbable".equals(name)) {
                // getValueAsBoolean converts instead of throwing: true, a nonzero int or the
                // string "true" give true, and anything else gives false.
                mIsRobbable = parser.getValueAsBoolean();
            } else if ("stamina_cost_to_rob".equals(name)) {
                mStaminaCostToRob = parser.getIntValue();
            } else if ("defense".equals(name)) {
                mDefense = parser.getIntValue();
            } else {
                parser.skipChildren();
            }
        }
    }

    public static final String TAG = "RobbablePlayerBuilding";
}
