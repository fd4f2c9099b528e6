/*
 * Streams a chart's Y axis bounds as two longs, skipping any other key.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class StatsHistoryMetaYAxis implements RPGJsonStreamParser {
    public static final String TAG = "StatsHistoryMetaYAxis";

    @JsonProperty("min")
    public long min;
    @JsonProperty("max")
    public long max;

    @Override
    public void parse(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String label = jp.getCurrentName();
            jp.nextToken();
            // The bounds are stored as sent, and nothing checks that min is at most max. An absent
            // bound stays 0, so a payload with only max 500 gives the range 0 to 500.
            if ("min".equals(label)) {
                min = jp.getLongValue();
            } else if ("max".equals(label)) {
                max = jp.getLongValue();
            } else {
                jp.skipChildren();
            }
        }
    }
}
