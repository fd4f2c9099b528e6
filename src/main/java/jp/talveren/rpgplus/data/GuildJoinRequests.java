/*
 * Holds one player's request to join a guild, as read from a streaming JSON parser. parse fills
 * only the requesting player's id, name, level and two image cache keys. The guild id, times and
 * other record fields carry Jackson annotations, but parse leaves them at their defaults. Time
 * strings stay as raw text, and this class has no step that converts them to dates.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

public class GuildJoinRequests implements RPGJsonStreamParser {
    public static final String TAG = "GuildJoinRequests";

    /**
     * Hands out empty instances for callers to fill through parse.
     */
    public static final RPGParserFactory<GuildJoinRequests> FACTORY = new Factory();

    @JsonProperty("id")
    public String mId = "";

    @JsonProperty("guild_id")
    public String mGuildId = "";

    /**
     * Kept as text; nothing in this class converts it to a Date.
     */
    @JsonProperty("time_created")
    public String mRawTimeCreated = "";

    @JsonProperty("_explicitType")
    public String mExplicitType;

    @JsonProperty("time_updated")
    public String mRawTimeUpdated = "";

    @JsonProperty("version")
    public int mVersion;

    @JsonProperty("database_id")
    public String mDatabaseId;

    @JsonProperty("player_id")
    public String mPlayerId = "";

    @JsonProperty("username")
    public String mUserName;

    @JsonProperty("level")
    public int mLevel;

    @JsonProperty("image_base_cache_key")
    public String mImageBaseCacheKey;

    @JsonProperty("outfit_base_cache_key")
    public String mOutfitBaseCacheKey;

    /**
     * Defaults to the empty string, and parse never sets it.
     */
    @JsonProperty("time_received")
    public String mTimeReceived = "";

    @Override
    public void parse(JsonParser parser) throws IOException {
        // The loop ends at this object's closing brace. After each field name is read, the parser
        // advances onto its value before the branches below read it.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            parser.nextToken();

            if ("player_id".equals(field)) {
                mPlayerId = parser.getText();
            } else if ("username".equals(field)) {
                mUserName = parser.getText();
            } else if ("level".equals(field)) {
                mLevel = parser.getIntValue();
            } else if ("image_base_cache_key".equals(field)) {
                mImageBaseCacheKey = parser.getText();
            } else if ("outfit_base_cache_key".equals(field)) {
                mOutfitBaseCacheKey = parser.getText();
            } else {
                // Skips any other field. skipChildren consumes a nested object or array whole, so
                // the next token is again a field name.
                parser.skipChildren();
            }
        }
    }

    private static class Factory implements RPGParserFactory<GuildJoinRequests> {
        @Override
        public GuildJoinRequests create() {
            return new GuildJoinRequests();
        }
    }
}
