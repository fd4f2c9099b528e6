/*
 * Holds a bank's capacity, money cost and completion time in minutes, filled by parse from a
 * streamed JSON object, starting at the object's opening token and stopping at its END_OBJECT.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class PlayerBank implements RPGJsonStreamParser {
    public static final String   TAG     = "PlayerBank";
    @JsonProperty("capacity")
    public long   mCapacity;
    @JsonProperty("minutes_to_complete")
    public int    mMinutesToComplete;
    @JsonProperty("money_cost")
    public long   mMoneyCost;

    @Override
    public void parse(JsonParser jsonParser) throws IOException {
        // The known keys are the same names given in the @JsonProperty annotations; capacity and
        // money_cost go through getLongValue so values beyond int range fit.
        while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();
            if("capacity".equals(name)) {
                mCapacity = jsonParser.getLongValue();
            } else if("minutes_to_complete".equals(name)) {
                mMinutesToComplete = jsonParser.getIntValue();
            } else if("money_cost".equals(name)) {
                mMoneyCost = jsonParser.getLongValue();
            } else {
                jsonParser.skipChildren();
            }
        }
    }
}
