/*
 * Holds the uplink info from a chat reply, filled either from a JsonNode tree or from a streaming
 * JsonParser. Both paths read only the uplink_info field and leave uplinkInfo null unless they
 * find a value for it.
 */
package jp.talveren.rpgplus.chat.data;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.UplinkInfo;

import unnamed.ItemUtils;

public class ChatInfo implements RPGJsonStreamParser {

    public static final String TAG = "ChatInfo";

    public UplinkInfo uplinkInfo;

    public ChatInfo() {

    }

    public ChatInfo(JsonNode jsonNode) {
        JsonNode uplink = ItemUtils.getJsonNode("uplink_info", jsonNode);
        if (uplink != null) {
            uplinkInfo = new UplinkInfo(uplink);
        }
    }

    /**
     * Expects the parser on the object's START_OBJECT token; each pass reads a field name, steps
     * to its value and skips unknown values with skipChildren(), which passes over whole nested
     * objects or arrays.
     */
    @Override
    public void parse(JsonParser jsonParser) throws IOException {
        //Parse the uplink json and set it as the uplink info

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String currentFieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();

            if ("uplink_info".equals(currentFieldName)) {
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    uplinkInfo = new UplinkInfo();
                    JsonParserSupport.parseObject(jsonParser, uplinkInfo);
                }
            } else {
                String tag = TAG;
                jsonParser.skipChildren();
            }
        }
    }
}
