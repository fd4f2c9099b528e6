/*
 * Records one round's rank entry for a group, read from JSON either through annotations or through
 * the streaming parse. Both timestamps are kept as raw text.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

public class DailyGroupRankHistory implements RPGJsonStreamParser, Serializable {

    public static final String TAG = DailyGroupRankHistory.class.getSimpleName();

    @JsonProperty("time_created")
    public String              timeCreated;
    @JsonProperty("time_updated")
    public String              timeUpdated;
    @JsonProperty("round")
    public int                 round;
    @JsonProperty("rank")
    public int                 rank;
    @JsonProperty("rank_points")
    public long                rankPoints;
    /**
     * Both the annotation and the streaming parse store the JSON key criteria in the field damage,
     * so code reading this value must use damage.
     */
    @JsonProperty("criteria")
    public long                damage;

    @Override
    public void parse(final JsonParser jp) throws IOException {
        // Expects the parser on the entry's START_OBJECT and stops at its END_OBJECT. Keys that
        // are absent leave strings null and numbers 0, and unknown keys, nested or not, are
        // skipped.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = jp.getCurrentName();
            jp.nextToken();
            if ("time_created".equals(fieldname)) {
                timeCreated = jp.getText();
            } else if ("time_updated".equals(fieldname)) {
                timeUpdated = jp.getText();
            } else if ("round".equals(fieldname)) {
                round = jp.getIntValue();
            } else if ("rank".equals(fieldname)) {
                rank = jp.getIntValue();
            } else if ("rank_points".equals(fieldname)) {
                rankPoints = jp.getLongValue();
            } else if ("criteria".equals(fieldname)) {
                damage = jp.getLongValue();
            } else {
                jp.skipChildren();
            }
        }
    }

}
