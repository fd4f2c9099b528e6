/*
 * Streams one stat's history: a one-month and a three-month chart set plus a block of differences,
 * each parsed by its own class.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class StatsHistoryData implements RPGJsonStreamParser, Serializable {
    public static final String TAG = "StatsHistoryData";

    @JsonProperty("1month")
    public StatsHistoryMonthData oneMonth;
    @JsonProperty("3month")
    public StatsHistoryMonthData threeMonth;
    @JsonProperty("diff")
    public StatsHistoryDiff diff;

    @Override
    public void parse(JsonParser jp) throws IOException {
        // Only "1month", "3month" and "diff" are read. A key absent from the JSON leaves its field
        // null, so readers must null-check each one.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String label = jp.getCurrentName();
            jp.nextToken();
            if ("1month".equals(label)) {
                JsonParserSupport.parseObject(jp, oneMonth = new StatsHistoryMonthData());
            } else if ("3month".equals(label)) {
                JsonParserSupport.parseObject(jp, threeMonth = new StatsHistoryMonthData());
            } else if ("diff".equals(label)) {
                JsonParserSupport.parseObject(jp, diff = new StatsHistoryDiff());
            } else {
                jp.skipChildren();
            }
        }
    }
}
