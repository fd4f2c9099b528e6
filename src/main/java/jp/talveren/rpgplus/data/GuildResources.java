/*
 * Holds one guild resource entry, an id and an amount, filled by a hand-written streaming parse.
 * The shared factory creates empty instances for the parser framework to fill. The constants give
 * fixed resource ids for money and five materials.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

public class GuildResources implements Serializable, RPGJsonStreamParser {
    public static final long serialVersionUID = 1579653079821243618L;

    public final static String TAG = "GuildResources";

    public final static RPGParserFactory<GuildResources> FACTORY = new GuildResources.Factory();

    public final static String MONEY_ID = "money";
    public final static String MATERIAL0_ID = "item3152";
    public final static String MATERIAL1_ID = "item50000449";
    public final static String MATERIAL2_ID = "item50000450";
    public final static String MATERIAL3_ID = "item50000451";
    public final static String MATERIAL4_ID = "item50000452";

    /** The id field. */
    @JsonProperty("id")
    public String mId = "";

    /** The resource_amount field. */
    @JsonProperty("resource_amount")
    public long mResourceAmount = 0;

    /**
     * Expects the current token to be START_OBJECT. It reads name/value pairs until the matching
     * END_OBJECT.
     */
    @Override
    public void parse(JsonParser jParser) throws IOException {
        while (jParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldname = jParser.getCurrentName();
            // Moves from the field name to its value, so getText and getLongValue read the value
            // token.
            jParser.nextToken(); // move to value
            if ("id".equals(fieldname)) {
                mId = jParser.getText();
            } else if ("resource_amount".equals(fieldname)) {
                mResourceAmount = jParser.getLongValue();
            } else {
                // Skips an unknown value whole, so a nested object or array is not misread as
                // fields of this entry.
                jParser.skipChildren();
            }
        }
    }

    /**
     * Stateless, so the single FACTORY instance can be shared.
     */
    private static class Factory implements RPGParserFactory<GuildResources> {

        @Override
        public GuildResources create() {
            return new GuildResources();
        }

    }
}
