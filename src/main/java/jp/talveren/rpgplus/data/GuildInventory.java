/*
 * Represents the quantity of one item held by a guild, along with shared record metadata. parse
 * reads the item id, the quantity and the two raw time strings from a streaming JSON parser and
 * skips everything else. setTimeFromRaw must run after parse to turn those strings into Date
 * values; until then the Date fields stay null.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.Date;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

import unnamed.GameServices;

public class GuildInventory implements RPGJsonStreamParser {
    public static final String TAG = "GuildInventory";

    /**
     * Hands out empty instances for callers to fill through parse.
     */
    public static final RPGParserFactory<GuildInventory> FACTORY = new Factory();

    @JsonProperty("unique_id")
    public String mUniqueId;

    @JsonProperty("guild_id")
    public String mGuildId = "";

    @JsonProperty("time_created")
    public String mRawTimeCreated = "";
    /**
     * Null until setTimeFromRaw runs, because parse stores only the raw string.
     */
    public Date mTimeCreated = null;

    @JsonProperty("id")
    public String mId = "";

    @JsonProperty("_explicitType")
    public String mExplicitType;

    @JsonProperty("time_updated")
    public String mRawTimeUpdated = "";
    public Date mTimeUpdated = null;

    @JsonProperty("version")
    public int mVersion = 0;

    @JsonProperty("database_id")
    public String mDatabaseId;

    @JsonProperty("item_id")
    public int mItemId;

    /**
     * Stays 0 if the JSON omits quantity, since parse assigns only the fields it sees.
     */
    @JsonProperty("quantity")
    public long mQuantity = 0;

    @Override
    public void parse(JsonParser parser) throws IOException {
        // Each pass reads a field name and then advances onto its value. The loop ends at this
        // object's closing brace.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            parser.nextToken();

            if ("item_id".equals(field)) {
                mItemId = parser.getIntValue();
            } else if ("quantity".equals(field)) {
                mQuantity = parser.getLongValue();
            } else if ("time_created".equals(field)) {
                mRawTimeCreated = parser.getText();
            } else if ("time_updated".equals(field)) {
                mRawTimeUpdated = parser.getText();
            } else {
                // Unlisted fields such as guild_id and version keep their defaults. skipChildren
                // passes over a nested object or array as a whole.
                parser.skipChildren();
            }
        }
    }

    public void setTimeFromRaw() {
        // Call after parse so both raw strings hold the values from the JSON. Each string is
        // converted separately through GameServices.messageCenter.
        mTimeCreated = GameServices.messageCenter.parse(mRawTimeCreated);
        mTimeUpdated = GameServices.messageCenter.parse(mRawTimeUpdated);
    }

    private static class Factory implements RPGParserFactory<GuildInventory> {
        @Override
        public GuildInventory create() {
            return new GuildInventory();
        }
    }
}
