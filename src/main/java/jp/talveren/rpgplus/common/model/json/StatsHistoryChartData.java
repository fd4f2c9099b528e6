/*
 * Streams one chart: its meta block and a flat list of long data points.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public class StatsHistoryChartData implements RPGJsonStreamParser {
    public static final String TAG = "StatsHistoryChartData";

    @JsonProperty("meta")
    public StatsHistoryMeta meta;

    @JsonProperty("data")
    public ArrayList<Long> data;

    @Override
    public void parse(JsonParser jp) throws IOException {
        // Keys may arrive in any order, and unknown ones are skipped.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String label = jp.getCurrentName();
            jp.nextToken();
            if ("meta".equals(label)) {
                meta = new StatsHistoryMeta();
                JsonParserSupport.parseObject(jp, meta);
            } else if ("data".equals(label)) {
                // A JSON null leaves data null.
                if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                    data = new ArrayList<>();
                    // Each element is read as a long, so [3, 5, 8] gives 3, 5, 8 and an empty
                    // array gives an empty, non-null list. A non-numeric element makes
                    // getLongValue throw.
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        data.add(jp.getLongValue());
                    }
                }
            } else {
                jp.skipChildren();
            }
        }
    }

}
