/*
 * Holds a host and port pair, filled either from Jackson's token stream through parse or from a
 * tree node through the JsonNode constructor. Both paths read the same two keys.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import unnamed.ItemUtils;

public class Stream implements RPGJsonStreamParser {
    public static final String TAG = "Stream";

    /** The stream hostname. */
    @JsonProperty("hostname")
    public String hostname;

    /** The port to establish the connection on. **/
    @JsonProperty("port")
    public int port;

    public Stream() {
    }

    public Stream(JsonNode jsonNode) {
        hostname = ItemUtils.getJsonText("hostname", jsonNode);
        JsonNode jsonPort;
        // The assignment inside the condition reads the port node once. A null tree, a missing key
        // or a JSON null all give port 0.
        if (jsonNode != null
                && (jsonPort = jsonNode.get("port")) != null
                && !jsonPort.isNull()) {
            // asInt also coerces text, so "8080" becomes 8080 and non-numeric text becomes 0.
            port = jsonPort.asInt();
        } else {
            port = 0;
        }
    }

    @Override
    public void parse(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String label = jp.getCurrentName();
            jp.nextToken();
            if ("hostname".equals(label)) {
                hostname = jp.getText();
            } else if ("port".equals(label)) {
                // Unlike the tree path, getIntValue accepts only a numeric token, so a port sent
                // as a string throws here.
                port = jp.getIntValue();
            } else {
                jp.skipChildren();
            }
        }
    }
}
