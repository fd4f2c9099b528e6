/*
 * Holds a hostname and port read from a JSON node, defaulting the port to 0.
 */
package jp.talveren.rpgplus.uplink.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import unnamed.JsonUtil;

public final class Stream {
    @JsonProperty("hostname")
    public String hostname;
    @JsonProperty("port")
    public int port;
    
    public Stream(JsonNode node) {
        int portValue = 0;
        hostname = JsonUtil.getString("hostname", node);
        if (node != null) {
            JsonNode portNode = node.get("port");
            // A missing or JSON null port leaves 0, and asInt also gives 0 for text that is not a
            // number.
            if (portNode != null && !portNode.isNull()) {
                portValue = portNode.asInt();
            }
        }
        port = portValue;
    }
}
