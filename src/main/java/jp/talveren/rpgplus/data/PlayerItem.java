/*
 * Holds one inventory entry for a player: which item and how many, several ids, timestamps as
 * text, a version and a free-form payload. parse fills it from a streamed JSON object, and FACTORY
 * supplies empty instances to generic parsing code.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

public class PlayerItem implements RPGJsonStreamParser {
    public static final String   TAG     = "PlayerItem";

    public static final RPGParserFactory<PlayerItem> FACTORY = new Factory();
    private static class Factory implements RPGParserFactory<PlayerItem> {
        @Override
        public PlayerItem create() {
            return new PlayerItem();
        }
    }

    @JsonProperty("item_id")
    public int               mItemId;
    @JsonProperty("quantity")
    public long				 mQuantity;
    @JsonProperty("last_time_increased")
    public String            mLastTimeIncreased;
    @JsonProperty("_explicitType")
    public String            explicitType;
    @JsonProperty("id")
    public int               id;
    @JsonProperty("database_id")
    public int               databaseId;
    @JsonProperty("unique_id")
    public int               uniqueId;
    @JsonProperty("player_id")
    public String            playerId;
    /**
     * Holds whatever JSON the payload key carried, in the generic Java form the parser's codec
     * chooses; null when the key is missing or no codec is set.
     */
    @JsonProperty("payload")
    public Object            payload;
    @JsonProperty("time_created")
    public String            timeCreated;
    @JsonProperty("time_updated")
    public String            timeUpdated;
    @JsonProperty("version")
    public int               version;

    public PlayerItem() { }

    /**
     * Sets only the item id; quantity starts at 0 and the text fields at null.
     */
    public PlayerItem(int itemId) {
        mItemId = itemId;
    }

    @Override
    public void parse(JsonParser jsonParser) throws IOException {
        // Precondition: the parser is on this object's START_OBJECT; each key is read after
        // stepping onto its value, and the loop ends on the matching END_OBJECT.
        while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();

            if("item_id".equals(name)) {
                mItemId = jsonParser.getIntValue();
            } else if("quantity".equals(name)) {
                // Read as a long, so quantities beyond int range fit.
                mQuantity = jsonParser.getLongValue();
            } else if("last_time_increased".equals(name)) {
                mLastTimeIncreased = jsonParser.getText();
            } else if("_explicitType".equals(name)) {
                explicitType = jsonParser.getText();
            } else if("id".equals(name)) {
                id = jsonParser.getIntValue();
            } else if("database_id".equals(name)) {
                databaseId = jsonParser.getIntValue();
            } else if("unique_id".equals(name)) {
                uniqueId = jsonParser.getIntValue();
            } else if("player_id".equals(name)) {
                playerId = jsonParser.getText();
            } else if("payload".equals(name) && jsonParser.getCodec() != null) {
                payload = jsonParser.readValueAs(Object.class);
            } else if("time_created".equals(name)) {
                timeCreated = jsonParser.getText();
            } else if("time_updated".equals(name)) {
                timeUpdated = jsonParser.getText();
            } else if("version".equals(name)) {
                version = jsonParser.getIntValue();
            } else {
                jsonParser.skipChildren();
            }
        }  
    }
}
