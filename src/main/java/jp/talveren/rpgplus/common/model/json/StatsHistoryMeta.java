/*
 * Streams a chart's axis settings and its two label lists. It builds the X and Y axis objects and
 * fills each label list through JsonParserSupport.parseArray, with StatsHistoryMetaLabel.FACTORY
 * as the element factory.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public class StatsHistoryMeta implements RPGJsonStreamParser {
    public static final String TAG = "StatsHistoryMeta";

    @JsonProperty("x_axis")
    public StatsHistoryMetaXAxis xAxis;

    @JsonProperty("y_axis")
    public StatsHistoryMetaYAxis yAxis;

    @JsonProperty("x_label")
    public ArrayList<StatsHistoryMetaLabel> xLabel;

    @JsonProperty("y_label")
    public ArrayList<StatsHistoryMetaLabel> yLabel;

    @Override
    public void parse(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String label = jp.getCurrentName();
            jp.nextToken();
            if ("x_axis".equals(label)) {
                xAxis = new StatsHistoryMetaXAxis();
                JsonParserSupport.parseObject(jp, xAxis);
            } else if ("y_axis".equals(label)) {
                yAxis = new StatsHistoryMetaYAxis();
                JsonParserSupport.parseObject(jp, yAxis);
            } else if ("x_label".equals(label)) {
                // A fresh list is created before parseArray receives it. A repeated key therefore
                // replaces rather than appends, and an absent key leaves the list null.
                xLabel = new ArrayList<StatsHistoryMetaLabel>();
                JsonParserSupport.parseArray(jp, xLabel, StatsHistoryMetaLabel.FACTORY);
            } else if ("y_label".equals(label)) {
                yLabel = new ArrayList<StatsHistoryMetaLabel>();
                JsonParserSupport.parseArray(jp, yLabel, StatsHistoryMetaLabel.FACTORY);
            } else {
                jp.skipChildren();
            }
        }
    }

    /**
     * A shared, stateless factory instance whose create returns a new, empty StatsHistoryMeta on
     * each call, ready for parse.
     */
    public static final RPGParserFactory<StatsHistoryMeta> FACTORY = new Factory();

    /**
     * Private, so it is reachable only through FACTORY.
     */
    private static class Factory implements RPGParserFactory<StatsHistoryMeta> {
        @Override
        public StatsHistoryMeta create() {
            return new StatsHistoryMeta();
        }
    }
}
