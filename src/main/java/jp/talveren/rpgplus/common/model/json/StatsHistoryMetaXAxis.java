/*
 * Streams a chart's X axis settings, keeping only the integer width and skipping every other key.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class StatsHistoryMetaXAxis implements RPGJsonStreamParser {
    public static final String TAG = "StatsHistoryMetaXAxis";

    @JsonProperty("width")
    public int width;

    @Override
    public void parse(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String label = jp.getCurrentName();
            jp.nextToken();
            if ("width".equals(label)) {
                // getIntValue fails on a non-numeric value or one outside int range. An absent
                // width stays 0.
                width = jp.getIntValue();
            } else {
                jp.skipChildren();
            }
        }
    }

}
