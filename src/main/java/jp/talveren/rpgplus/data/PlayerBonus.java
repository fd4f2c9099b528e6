/*
 * Holds one bonus as an amount, a multiplier and whether it raises or lowers a stat, either built
 * directly through a constructor or filled from a streamed JSON object by parse.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class PlayerBonus implements RPGJsonStreamParser {
    public static final String   TAG     = "PlayerBonus";

    @JsonProperty("amount")
    public int     		  mAmount;
    @JsonProperty("is_increase")
    public boolean  	  mIsIncrease;
    @JsonProperty("multiplier")
    public double   	  mMultiplier;

    public PlayerBonus() { }

    public PlayerBonus(int amount, boolean isIncrease, double multiplier) {
        this.mAmount = amount;
        this.mIsIncrease = isIncrease;
        this.mMultiplier = multiplier;
    }
    
    /**
     * Neutral default with amount 0 and multiplier 1 and only the direction set;
     * PlayerBonusMapDecorator uses it for keys a player lacks.
     */
    public PlayerBonus(boolean isIncrease) {
        this.mAmount = 0;
        this.mIsIncrease = isIncrease;
        this.mMultiplier = 1;
    }

    @Override
    public void parse(JsonParser jsonParser) throws IOException {
        while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();
            if("amount".equals(name)) {
                mAmount = jsonParser.getIntValue();
            } else if("is_increase".equals(name)) {
                // getValueAsBoolean converts instead of throwing: true, a non-zero integer or the
                // string "true" give true, while null and most other values give false.
                mIsIncrease = jsonParser.getValueAsBoolean();
            } else if("multiplier".equals(name)) {
                mMultiplier = jsonParser.getDoubleValue();
            } else {
                jsonParser.skipChildren();
            }
        }
    }
}
