/*
 * Holds one slot of a player's random store as read from JSON. The public fields can be bound
 * through Jackson's annotations, or filled by the hand-written streaming parse, which reads the
 * same keys into the same fields. FACTORY hands out empty instances, so code that builds a list of
 * slots can create each one before parse fills it.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

public class AcPlayerRandomStoreSlot implements RPGJsonStreamParser, Serializable {

    public static final String TAG                = AcPlayerRandomStoreSlot.class.getSimpleName();
    public static final RPGParserFactory<AcPlayerRandomStoreSlot> FACTORY = new Factory();

    @JsonProperty("id")
    public String                 id;
    @JsonProperty("player_id")
    public long                   playerId;
    @JsonProperty("slot_id")
    public int                    slotId;
    @JsonProperty("store_item_id")
    public int                    storeItemId;
    @JsonProperty("is_bought")
    public boolean                isBought;

    @Override
    public void parse(JsonParser jp) throws IOException {
        // The parser must already be on this slot's START_OBJECT. Each pass moves to a field name
        // and then to its value, and the loop stops at the matching END_OBJECT. Keys missing from
        // the JSON leave their fields at the Java defaults: null, 0 or false.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = jp.getCurrentName();
            jp.nextToken();
            if ("id".equals(fieldname)) {
                id = jp.getText();
            } else if ("player_id".equals(fieldname)) {
                playerId = jp.getLongValue();
            } else if ("slot_id".equals(fieldname)) {
                slotId = jp.getIntValue();
            } else if ("store_item_id".equals(fieldname)) {
                storeItemId = jp.getIntValue();
            } else if ("is_bought".equals(fieldname)) {
                isBought = jp.getBooleanValue();
            } else {
                // Unknown keys are passed over. skipChildren jumps past a nested object or array
                // and does nothing for a scalar, so the next pass still lands on a field name.
                jp.skipChildren();
            }
        }
    }

    @SuppressWarnings("serial")
    private static class Factory implements RPGParserFactory<AcPlayerRandomStoreSlot> {
        @Override
        public AcPlayerRandomStoreSlot create() {
            return new AcPlayerRandomStoreSlot();
        }
    }
}
