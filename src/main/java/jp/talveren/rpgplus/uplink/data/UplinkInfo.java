/*
 * Reads an id, token, hub and nested stream address from a JSON node, building the Stream from its
 * own sub-node.
 */
package jp.talveren.rpgplus.uplink.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import unnamed.JsonUtil;

public final class UplinkInfo {
    @JsonProperty("id")
    public String id;
    @JsonProperty("stream")
    public Stream stream;
    @JsonProperty("token")
    public String token;
    @JsonProperty("hub")
    public String hub;
    
    public UplinkInfo(JsonNode node) {
        id = JsonUtil.getString("id", node);
        
        JsonNode streamNode = JsonUtil.getNode("stream", node);
        // Without a stream node the field stays null, so callers must check it before reading the
        // hostname or port.
        if(streamNode != null) {
            stream = new Stream(streamNode);
        } else {
            stream = null;
        }
        
        token = JsonUtil.getString("token", node);
        hub = JsonUtil.getString("hub", node);
    }
}
