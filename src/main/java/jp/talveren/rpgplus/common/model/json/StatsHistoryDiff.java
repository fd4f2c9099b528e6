/*
 * Streams numeric change figures over five look-back spans, keyed by labels that contain spaces,
 * such as "1 day".
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class StatsHistoryDiff implements RPGJsonStreamParser, Serializable {
    public static final String TAG = "StatsHistoryDiff";

    @JsonProperty("1 day")
    public long oneDay;

    @JsonProperty("1 week")
    public long oneWeek;

    @JsonProperty("2 week")
    public long twoWeek;

    @JsonProperty("1 month")
    public long oneMonth;

    @JsonProperty("2 month")
    public long twoMonth;

    @Override
    public void parse(JsonParser jp) throws IOException {
        // Labels must match exactly, including the single space, so "1day" falls through to
        // skipChildren. Absent keys leave their fields at 0, so a 0 cannot be told apart from a
        // missing value. getLongValue throws if a matched value is not a number.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String label = jp.getCurrentName();
            jp.nextToken();
            if ("1 day".equals(label)) {
                oneDay = jp.getLongValue();
            } else if ("1 week".equals(label)) {
                oneWeek = jp.getLongValue();
            } else if ("2 week".equals(label)) {
                twoWeek = jp.getLongValue();
            } else if ("1 month".equals(label)) {
                oneMonth = jp.getLongValue();
            } else if ("2 month".equals(label)) {
                twoMonth = jp.getLongValue();
            } else {
                jp.skipChildren();
            }
        }
    }
}
