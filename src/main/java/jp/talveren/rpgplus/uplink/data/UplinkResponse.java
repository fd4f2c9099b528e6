/*
 * Holds a message type string and its payload as an unparsed JSON tree.
 */
package jp.talveren.rpgplus.uplink.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

public class UplinkResponse {
    @JsonProperty("type")
    public String type;
    
    @JsonProperty("payload")
    public JsonNode payload;
}
