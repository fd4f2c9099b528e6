/*
 * Holds one player's store refresh record: record id, player id, paid refresh count and last
 * refresh date. Jackson can fill it through the annotated fields, or the streaming parse method
 * can fill an empty instance that FACTORY supplies.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

/**
 * Model to save player refresh count info from server
 */
public class AcPlayerRandomStoreRefresh implements RPGJsonStreamParser, Serializable {
    public static final String                                       TAG     = "AcPlayerRandomStoreRefresh";
    public static final RPGParserFactory<AcPlayerRandomStoreRefresh> FACTORY = new Factory();

    @JsonProperty("id")
    public String                                                  id;
    @JsonProperty("last_refresh_date")
    public String                                                  lastRefreshDate;
    @JsonProperty("paid_refresh_count")
    public int                                                     paidRefreshCount;
    @JsonProperty("player_id")
    public long                                                    playerId;

    public AcPlayerRandomStoreRefresh() {
    }

    @Override
    public void parse(JsonParser parser) throws IOException {
        // Expects the parser on the object's START_OBJECT token. Each pass reads a key, steps onto
        // its value and stores it; missing keys keep 0 or null, and the loop ends at the matching
        // END_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken();
            if ("id".equals(fieldName)) {
                id = parser.getText();
            } else if ("player_id".equals(fieldName)) {
                playerId = parser.getLongValue();
            } else if ("paid_refresh_count".equals(fieldName)) {
                paidRefreshCount = parser.getIntValue();
            } else if ("last_refresh_date".equals(fieldName)) {
                lastRefreshDate = parser.getText();
            } else {
                // Skips the whole nested value of an unknown key when it is an object or array, so
                // the loop stays aligned on the next key.
                parser.skipChildren();
            }
        }
    }

    /**
     * Each create call returns a new empty record for parse to fill.
     */
    private static class Factory implements RPGParserFactory<AcPlayerRandomStoreRefresh> {
        @Override
        public AcPlayerRandomStoreRefresh create() {
            return new AcPlayerRandomStoreRefresh();
        }
    }
}
