/*
 * Holds a player's token amount for a raid boss event. It is filled either by the Jackson
 * annotations or by the streaming parse, which reads player_id, event_id and token_amount and
 * skips every other key.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * Represents the number of tokens a player donated in the system.
 */
public class RaidBossPlayer implements RPGJsonStreamParser {
    @Override
    public void parse(JsonParser parser) throws IOException {
        // Starts on the object's opening token and ends at its matching END_OBJECT; getIntValue
        // throws if event_id or token_amount is not a numeric token.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            // Move to value
            parser.nextToken();
            if ("player_id".equals(name)) {
                mPlayerId = parser.getText();
            } else if ("event_id".equals(name)) {
                mEventId = parser.getIntValue();
            } else if ("token_amount".equals(name)) {
                mTokenAmount = parser.getIntValue();
            } else {
                parser.skipChildren();
            }
        }
    }
    
    @JsonProperty ("player_id")
    public String mPlayerId;
    
    @JsonProperty ("token_amount")
    public int mTokenAmount;
    
    @JsonProperty ("event_id")
    public int mEventId;
    
    public static final String TAG = "RaidBossPlayer";
}
