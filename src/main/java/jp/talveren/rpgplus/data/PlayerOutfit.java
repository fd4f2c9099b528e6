/*
 * Keeps a player's look as five names (gender, body, hair, top, bottom). parse fills them from a
 * JSON object, and the constructors build them from an enum and option objects, from loose
 * strings, or from one comma-separated string. toString prints them in that same order. Each
 * constructor handles missing input differently: option and hair gaps become the text "null",
 * while the comma-string form falls back to fixed body and hair names.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

public class PlayerOutfit implements Serializable, RPGJsonStreamParser {
    public static final String TAG = PlayerOutfit.class.getSimpleName();
    public static final long serialVersionUID = 1L;

    /**
     * Preset to a fixed type tag, and parse never overwrites it.
     */
    @JsonProperty("_explicitType") public String mExplicitType = "outfits.PlayerOutfit";
    @JsonProperty("player_id") public String mPlayerID;
    @JsonProperty("version") public int mVersion;
    @JsonProperty("gender") public String mGender;
    @JsonProperty("body") public String mBody;
    @JsonProperty("hair") public String mHair;
    @JsonProperty("top") public String mTop;
    @JsonProperty("bottom") public String mBottom;


    @Override
    public void parse(JsonParser jParser) throws IOException {
        // Expects the parser to sit on the object's START_OBJECT, and each pass reads one field
        // name and then its value. player_id and version are not matched here, so they keep their
        // earlier values.
        while(jParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jParser.getCurrentName();
            jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            if ("gender".equals(fieldName)) {
                mGender = jParser.getText();
            } else if("body".equals(fieldName)) {
                mBody = jParser.getText();
            } else if("top".equals(fieldName)) {
                mTop = jParser.getText();
            } else if("bottom".equals(fieldName)) {
                mBottom = jParser.getText();
            } else if("hair".equals(fieldName)) {
                mHair = jParser.getText();
            } else {
                // unknown field: skip its value
                jParser.skipChildren();
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[PlayerOutfit ");
        stringBuilder.append(mGender).append(", ");
        stringBuilder.append(mBody).append(", ");
        stringBuilder.append(mHair).append(", ");
        stringBuilder.append(mTop).append(", ");
        stringBuilder.append(mBottom);
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    public PlayerOutfit() {
    }

    /**
     * g must not be null, because getName is called on it. A null option is stored as the text
     * "null", not as a null reference.
     */
    public PlayerOutfit(Gender g, OutfitOption body, OutfitOption hair, OutfitOption top, OutfitOption bottom) {
        mGender = g.getName();
        mBody = body != null ? body.mName : "null";
        mHair = hair != null ? hair.mName : "null";
        mTop = top != null ? top.mName : "null";
        mBottom = bottom != null ? bottom.mName : "null";
    }

    public PlayerOutfit(Gender g, String body, String hair, String top, String bottom) {
        mGender = g.getName();
        mBody = body;
        mTop = top;
        mBottom = bottom;

        // A null or empty hair name also becomes the text "null", while body, top and bottom are
        // stored as given, null included.
        if(hair == null || hair.length() == 0) {
            mHair = "null";
        } else {
            mHair = hair;
        }
    }

    public PlayerOutfit(String charValue) {
        if(charValue != null) {
            // String.split drops trailing empty parts, so "F,Pale,,Shirt" gives four values:
            // gender F, body Pale, top Shirt and bottom null, and the empty hair becomes
            // ArmoredGreenCamo. An empty body, as in "F,,X", stays empty, since only a missing
            // body gets Brown.
            String[] values = charValue.split(",");
            if (values.length > 0) {
                mGender = values[0];
            }
            if (values.length > 1) {
                mBody = values[1];
            } else {
                mBody = "Brown";
            }
            if (values.length > 2 && values[2] != null && values[2].length() != 0) {
                mHair = values[2];
            } else {
                mHair = "ArmoredGreenCamo";
            }
            if (values.length > 3) {
                mTop = values[3];
            }
            if (values.length > 4) {
                mBottom = values[4];
            }
        } else {
            // With no string at all, gender, top and bottom stay null.
            mBody = "Brown";
            mHair = "ArmoredGreenCamo";
        }
    }
}
