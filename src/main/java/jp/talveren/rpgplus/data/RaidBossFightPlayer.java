/*
 * Holds one player's entry in a raid boss fight and fills itself either through the Jackson
 * annotations on its fields or by streaming tokens in parse. FACTORY supplies empty instances to
 * stream into, as RaidBossUpdate does when it hands FACTORY to JsonParserSupport.parseArray. The
 * two paths differ: parse reads eight keys, while the annotations also cover event_id and
 * guild_id.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

/**
 * Represents a player's contribution to a raid boss fight.
 */
public class RaidBossFightPlayer implements RPGJsonStreamParser {
    @Override
    public void parse(JsonParser parser) throws IOException {
        // Expects the parser to sit on this object's START_OBJECT; each pass reads a field name,
        // steps to its value and stops at the matching END_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            // Steps from the field name to its value so the getters below read the value and not
            // the name.
            parser.nextToken();
            
            if ("id".equals(name)) {
                mId = parser.getText();
            } else if ("player_id".equals(name)) {
                mPlayerId = parser.getText();
            } else if ("fight_id".equals(name)) {
                mFightId = parser.getIntValue();
            } else if ("damage_to_boss".equals(name)) {
                // getValueAsLong converts where it can, such as a numeric string, and returns 0
                // otherwise; fight_id, rank and loot_id use getIntValue, which throws on a
                // non-numeric token.
                mDamageToBoss = parser.getValueAsLong();
            } else if ("is_rewarded".equals(name)) {
                mRewarded = parser.getValueAsBoolean();
            } else if ("rank".equals(name)) {
                mRank = parser.getIntValue();
            } else if ("loot_id".equals(name)) {
                mLootId = parser.getIntValue();
            } else if ("quantity".equals(name)) {
                mQuantity = parser.getLongValue();
            } else {
                // Unknown keys, including event_id and guild_id, are skipped; skipChildren passes
                // over a whole nested object or array so the loop stays at this object's depth.
                parser.skipChildren();
            }
        }
    }

    @JsonProperty ("id")
    public String mId;
    
    @JsonProperty ("player_id")
    public String     mPlayerId;     
    
    @JsonProperty ("fight_id")
    public int mFightId;
    
    @JsonProperty ("damage_to_boss")
    public long       mDamageToBoss; 
    
    /**
     * Set only on the Jackson path, because parse never assigns it.
     */
    @JsonProperty ("event_id")
    public int mEventId;
    
    @JsonProperty ("guild_id")
    public String     mGuildId;
    
    @JsonProperty ("loot_id")
    public int mLootId;
    
    @JsonProperty ("quantity")
    public long mQuantity;

    @JsonProperty ("is_rewarded")
    public boolean    mRewarded;
    
    @JsonProperty ("rank")
    public int mRank;
    
    /**
     * Shared, stateless factory that creates empty instances for stream parsing.
     */
    public static final RPGParserFactory<RaidBossFightPlayer> FACTORY = new Factory();
    
    private static class Factory implements RPGParserFactory<RaidBossFightPlayer> {
        @Override
        public RaidBossFightPlayer create() {
            return new RaidBossFightPlayer();
        }
    }
    
    public static final String TAG = "RaidBossFightPlayer";
}
