/*
 * Holds an announcement's title, message, link and link flag, filled by streaming over one JSON
 * object.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class TextAnnouncement implements RPGJsonStreamParser {
    @JsonProperty("has_url")
    public int hasUrl;
    @JsonProperty("message")
    public String message;
    @JsonProperty("title")
    public String title;
    @JsonProperty("url_link")
    public String url;

    @Override
    public void parse(JsonParser jp) throws IOException {
	// Expects the parser to be inside the object already. Each pass reads a field name, steps to
	// its value and stores it if the key is one of the four known keys, stopping at the closing
	// brace.
	while (jp.nextToken() != JsonToken.END_OBJECT){
	    String key = jp.getCurrentName();
	    jp.nextToken();
	    if ("has_url".equals(key)) {
		this.hasUrl = jp.getIntValue();
	    } else if ("message".equals(key)){
		this.message = jp.getText();
	    } else if ("title".equals(key)){
		this.title = jp.getText();
	    } else if ("url_link".equals(key)){
		this.url = jp.getText();
	    }
	}
    }
}
