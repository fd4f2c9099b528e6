/*
 * Describes one guild rank entry: its id, tag, permissions string, and shared record metadata such
 * as ids, version and creation and update times. parse fills only the rank id, tag and permissions
 * from a streaming JSON parser and skips every other field. The Jackson annotations map the full
 * set when databind is used instead. setTimeFromRaw is a separate step that turns the two raw time
 * strings into Date fields.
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

public class GuildInternalRankTable implements RPGJsonStreamParser {
    public static final String TAG = "GuildInternalRankTable";

    /**
     * Hands out empty instances for callers to fill through parse.
     */
    public static final RPGParserFactory<GuildInternalRankTable> FACTORY = new Factory();

    @JsonProperty("unique_id")
    public String mUniqueId;

    @JsonProperty("guild_id")
    public String mGuildId = "";

    @JsonProperty("time_created")
    public String mRawTimeCreated = "";
    /**
     * Stays null until setTimeFromRaw derives it from mRawTimeCreated.
     */
    public Date mTimeCreated = null;

    @JsonProperty("id")
    public String mId = "";

    @JsonProperty("_explicitType")
    public String mExplicitType;

    @JsonProperty("time_updated")
    public String mRawTimeUpdated = "";
    /**
     * Follows the same rule as mTimeCreated, but is derived from mRawTimeUpdated.
     */
    public Date mTimeUpdated = null;

    @JsonProperty("version")
    public int mVersion = 0;

    @JsonProperty("database_id")
    public String mDatabaseId;

    @JsonProperty("rank_id")
    public int mRankId;

    @JsonProperty("rank_tag")
    public String mRankTag;

    @JsonProperty("is_default")
    public int mIsDefault;

    @JsonProperty("rank_value")
    public int mRankValue;

    @JsonProperty("permissions")
    public String mPermissions;

    @Override
    public void parse(JsonParser parser) throws IOException {
        // Stops at this object's closing brace. Each pass reads a name, then advances onto its
        // value.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            parser.nextToken();

            if ("rank_id".equals(field)) {
                mRankId = parser.getIntValue();
            } else if ("rank_tag".equals(field)) {
                mRankTag = parser.getText();
            } else if ("permissions".equals(field)) {
                mPermissions = parser.getText();
            } else {
                // All other fields, including the time and id fields, keep their defaults.
                // skipChildren steps over any nested object or array so the loop stays on field
                // names.
                parser.skipChildren();
            }
        }
    }

    public void setTimeFromRaw() {
        // Converts each raw string through GameServices.messageCenter. parse never sets the raw
        // strings, so they must already hold values from elsewhere for the resulting dates to
        // carry meaning.
        mTimeCreated = GameServices.messageCenter.parse(mRawTimeCreated);
        mTimeUpdated = GameServices.messageCenter.parse(mRawTimeUpdated);
    }

    private static class Factory implements RPGParserFactory<GuildInternalRankTable> {
        @Override
        public GuildInternalRankTable create() {
            return new GuildInternalRankTable();
        }
    }
}
