/*
 * Streams the chart pair for one period, a bar chart and a line chart, each handed to
 * StatsHistoryChartData.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class StatsHistoryMonthData implements RPGJsonStreamParser {
    public static final String TAG = "StatsHistoryMonthData";

    @JsonProperty("bar_chart")
    public StatsHistoryChartData barChart;

    @JsonProperty("line_chart")
    public StatsHistoryChartData lineChart;

    @Override
    public void parse(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String label = jp.getCurrentName();
            jp.nextToken();
            // Keys match in any order. Each recognised key gets a new chart object before parsing,
            // and a missing chart stays null.
            if ("line_chart".equals(label)) {
                lineChart = new StatsHistoryChartData();
                JsonParserSupport.parseObject(jp, lineChart);
            } else if ("bar_chart".equals(label)) {
                barChart = new StatsHistoryChartData();
                JsonParserSupport.parseObject(jp, barChart);
            } else {
                jp.skipChildren();
            }
        }
    }
}
