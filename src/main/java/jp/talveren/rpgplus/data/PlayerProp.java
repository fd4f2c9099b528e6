/*
 * Describes a placed prop: its object id, an optional name, its prop type id, its facing and its
 * isometric grid position. parse fills these field by field from a JSON object, and FACTORY
 * supplies the blank instances to fill.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

public class PlayerProp implements RPGJsonStreamParser {
    public static final String TAG = PlayerProp.class.getSimpleName();

    public static final RPGParserFactory<PlayerProp> FACTORY = new Factory();

    /**
     * parse does not read this field, so it stays null unless annotation-based binding or other
     * code sets it.
     */
    @JsonProperty("_explicitType") public String mExplicitType;
    /**
     * Starts at 0 and keeps that value when the JSON has no id.
     */
    @JsonProperty("id") public int mObjectId = 0;
    @JsonProperty("name") public String mName = null;
    @JsonProperty("prop_id") public int mPropId;
    @JsonProperty("iso_direction") public String mIsoDirection;
    @JsonProperty("iso_x") public int mIsoX;
    @JsonProperty("iso_y") public int mIsoY;


    @Override
    public void parse(JsonParser jParser) throws IOException {
        // Names are matched exactly. Unknown fields, _explicitType included, are skipped with
        // skipChildren, which steps over a nested object or array whole and does nothing for a
        // plain value.
        while(jParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jParser.getCurrentName();
            jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            if ("id".equals(fieldName)) {
                mObjectId = jParser.getIntValue();
            } else if ("name".equals(fieldName)) {
                mName = jParser.getText();
            } else if("prop_id".equals(fieldName)) {
                mPropId = jParser.getIntValue();
            } else if("iso_direction".equals(fieldName)) {
                mIsoDirection = jParser.getText();
            } else if("iso_x".equals(fieldName)) {
                mIsoX = jParser.getIntValue();
            } else if("iso_y".equals(fieldName)) {
                mIsoY = jParser.getIntValue();
            } else {
                // unknown field: skip its value
                jParser.skipChildren();
            }
            
        }
    }
    
    /**
     * Each create returns a fresh PlayerProp, so callers never share instances.
     */
    private static class Factory implements RPGParserFactory<PlayerProp> {

        @Override
        public PlayerProp create() {
            return new PlayerProp();
        }
        
    }
    
}
