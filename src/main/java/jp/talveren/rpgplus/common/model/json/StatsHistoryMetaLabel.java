/*
 * Streams one axis label, a numeric position and its display text, and exposes a factory so list
 * parsers can create label instances.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class StatsHistoryMetaLabel implements RPGJsonStreamParser {
    public static final String TAG = "StatsHistoryMetaLabel";

    @JsonProperty("value")
    public long value;

    @JsonProperty("label")
    public String label;

    @Override
    public void parse(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken();
            if ("value".equals(fieldName)) {
                // value is read as a long and label as text. Other keys, including nested objects,
                // are skipped whole.
                value = jp.getLongValue();
            } else if ("label".equals(fieldName)) {
                label = jp.getText();
            } else {
                jp.skipChildren();
            }
        }
    }

    /**
     * StatsHistoryMeta passes this instance to JsonParserSupport.parseArray for both of its label
     * lists.
     */
    public static final RPGParserFactory<StatsHistoryMetaLabel> FACTORY = new Factory();

    private static class Factory implements RPGParserFactory<StatsHistoryMetaLabel> {
        @Override
        public StatsHistoryMetaLabel create() {
            return new StatsHistoryMetaLabel();
        }
    }
}
