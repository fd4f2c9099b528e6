/*
 * Fills itemId, attack and defense from a streaming JSON parser that sits on this object's
 * START_OBJECT. FACTORY supplies a new instance for each array entry. Keys missing from the JSON
 * leave their fields at 0.
 */
package jp.talveren.rpgplus.common.model;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

/**
 * A player's own attack and defense for one item, replacing the item row's values
 * (see Item.newInstance).
 */
public class PlayerVariableItem implements RPGJsonStreamParser {
    public static final RPGParserFactory<PlayerVariableItem> FACTORY = new Factory();
    private static class Factory implements RPGParserFactory<PlayerVariableItem> {
        @Override
        public PlayerVariableItem create() {
            return new PlayerVariableItem();
        }
    }

    @JsonProperty("item_id")
    public int itemId;
    @JsonProperty("attack")
    public long attack;
    @JsonProperty("defense")
    public long defense;

    @Override
    public void parse(JsonParser jsonParser) throws IOException {
        // Stops at this object's END_OBJECT. Nested values are skipped whole, so an inner
        // END_OBJECT cannot end the loop early.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            // Moves from the field name to its value before reading it.
            jsonParser.nextToken();

            if ("item_id".equals(name)) {
                itemId = jsonParser.getIntValue();
            } else if ("attack".equals(name)) {
                // Attack and defense are read as long, so values past the int range fit.
                attack = jsonParser.getLongValue();
            } else if ("defense".equals(name)) {
                defense = jsonParser.getLongValue();
            } else {
                // Any other key is skipped along with its nested content, so the next field name
                // is read correctly.
                jsonParser.skipChildren();
            }
        }
    }
}
