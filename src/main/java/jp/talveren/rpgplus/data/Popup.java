/*
 * Holds a popup's title and message, optional image, click and banner links, a tag, a dismiss flag
 * and a display frequency. parse fills these from a JSON object, and the class also implements
 * Serializable.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class Popup implements RPGJsonStreamParser, Serializable {
    public static final String TAG = Popup.class.getSimpleName();

    /**
     * The text fields start as null, so keys missing from the JSON stay null rather than empty.
     */
    @JsonProperty("title") public String mTitle = null;
    @JsonProperty("message") public String mMessage = null;
    @JsonProperty("size") public String mImageSize = null;
    @JsonProperty("link") public String mImageLink = null;
    @JsonProperty("url_link") public String mClickURL = null;
    /**
     * Defaults to false when the key is absent.
     */
    @JsonProperty("cant_dismiss") public boolean mCantDismiss;
    @JsonProperty("tag") public String mTag;
    @JsonProperty("banner_url_link") public String mBannerUrl;
    /** "session" (shown at each start) or "install" (shown once, its tag remembered). */
    @JsonProperty("frequency") public String mDisplayFrequency;

    @Override
    public void parse(JsonParser jParser) throws IOException {
        // Each pass reads one field name, steps to its value and stores it. Keys not listed are
        // skipped whole by skipChildren.
        while(jParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jParser.getCurrentName();
            jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            if ("title".equals(fieldName)) {
                mTitle = jParser.getText();
            } else if("message".equals(fieldName)) {
                mMessage = jParser.getText();
            } else if("size".equals(fieldName)) {
                mImageSize = jParser.getText();
            } else if("link".equals(fieldName)) {
                mImageLink = jParser.getText();
            } else if("url_link".equals(fieldName)) {
                mClickURL = jParser.getText();
            } else if("cant_dismiss".equals(fieldName)) {
                // getValueAsBoolean converts rather than fails. A JSON true gives true, and a
                // number gives true unless it is 0. The text "true" gives true, and any other
                // value gives false.
                mCantDismiss = jParser.getValueAsBoolean();
            } else if("tag".equals(fieldName)) {
                mTag = jParser.getText();
            } else if("banner_url_link".equals(fieldName)) {
                mBannerUrl = jParser.getText();
            } else if("frequency".equals(fieldName)) {
                mDisplayFrequency = jParser.getText();
            } else {
                // unknown field: skip its value
                jParser.skipChildren();
            }
        }
    }
}
