/*
 * Holds the connection fields id, stream, token and hub. They can be filled in three ways: by
 * Jackson through the annotated fields, by the JsonNode constructor through ItemUtils lookups, or
 * by streaming parse. In both constructor and parse paths, stream is a nested Stream object built
 * from its own JSON, and it is null when the field is a JSON null; the JsonNode constructor also
 * leaves it null when ItemUtils finds no "stream" node.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import unnamed.ItemUtils;

/**
 * Connection info holding the id, stream, token and hub.
 */
public class UplinkInfo implements RPGJsonStreamParser {
    
    @JsonProperty("id")
    public String      id;

    @JsonProperty("stream")
    public Stream      stream;

    @JsonProperty("token")
    public String      token;

    @JsonProperty("hub")
    public String      hub;
    
    public static final String TAG = "UplinkInfo";
    
    /**
     * Constructor using the given JsonNode data.
     */
    public UplinkInfo(JsonNode json) {
        super();

        this.id = ItemUtils.getJsonText("id", json);

        JsonNode streamObj = ItemUtils.getJsonNode("stream", json);
        // When ItemUtils finds no "stream" node, stream is left null rather than set to an empty
        // Stream.
        if (streamObj != null) {
            this.stream = new Stream(streamObj);
        } else {
            this.stream = null;
        }
        this.token = ItemUtils.getJsonText("token", json);
        this.hub = ItemUtils.getJsonText("hub", json);
    }

    public UplinkInfo() {
        
    }

    @Override
    public void parse(JsonParser jp) throws IOException {

        // Precondition: the parser is on the object's opening brace. The loop ends at the matching
        // closing brace.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String currentName = jp.getCurrentName();

            jp.nextToken();

            if ("id".equals(currentName)) {
                this.id = jp.getText();
            } else if ("stream".equals(currentName)) {
                // A JSON null stream sets the field to null. Any other value is parsed into a new
                // Stream by JsonParserSupport.
                if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                    this.stream = new Stream();
                    JsonParserSupport.parseObject(jp, stream);
                } else {
                    stream = null;
                }
            } else if ("token".equals(currentName)) {
                this.token = jp.getText();
            } else if ("hub".equals(currentName)) {
                this.hub = jp.getText();
            } else {
                // Unknown fields, including nested objects or arrays, are skipped whole so the
                // loop stays aligned on field names.
                jp.skipChildren();
            }

        }
    }
}
