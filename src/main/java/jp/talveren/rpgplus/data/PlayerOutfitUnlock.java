/*
 * Holds the id of one unlocked outfit option, read from a JSON object by parse, with a shared
 * FACTORY that hands out new empty instances.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

public class PlayerOutfitUnlock implements RPGJsonStreamParser {
    public static final String TAG = PlayerOutfitUnlock.class.getSimpleName();

    public static final RPGParserFactory<PlayerOutfitUnlock> FACTORY = new Factory();

    @JsonProperty("outfit_option_id") public int mOutfitOptionID;

    @Override
    public void parse(JsonParser jParser) throws IOException {
        // Reads until the object's END_OBJECT. getIntValue needs a numeric token, so a non-numeric
        // outfit_option_id makes Jackson throw, and a missing one leaves the id at 0.
        while(jParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jParser.getCurrentName();
            jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            if ("outfit_option_id".equals(fieldName)) {
                mOutfitOptionID = jParser.getIntValue();
            } else {
                // unknown field: skip its value
                jParser.skipChildren();
            }
        }
    }
    
    /**
     * Has no state, so the single FACTORY instance can be shared.
     */
    private static class Factory implements RPGParserFactory<PlayerOutfitUnlock> {

        @Override
        public PlayerOutfitUnlock create() {
            return new PlayerOutfitUnlock();
        }
        
    }
    
}
