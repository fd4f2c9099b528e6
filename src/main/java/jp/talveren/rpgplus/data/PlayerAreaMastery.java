/*
 * Holds one player's mastery progress for a map area and fills it from a streamed JSON object.
 * FACTORY lets generic parsing code create empty instances before calling parse, which expects the
 * parser on the object's START_OBJECT and leaves it on the matching END_OBJECT.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

public class PlayerAreaMastery implements RPGJsonStreamParser {
    public static final String   TAG     = "PlayerAreaMastery";

    /**
     * Shared stateless factory; each create call returns a fresh instance with every field at its
     * Java default.
     */
    public static final RPGParserFactory<PlayerAreaMastery> FACTORY = new Factory();
    private static class Factory implements RPGParserFactory<PlayerAreaMastery> {
        @Override
        public PlayerAreaMastery create() {
            return new PlayerAreaMastery();
        }
    }

    public int mAreaId;
    public String mCompletedJobs;
    public int mMasteryLevel;
    public int mNumCompletedJobs;
    public int mNumTotalJobs;
    /**
     * Not read by parse, so it keeps whatever a caller assigns and is null otherwise; toString
     * still prints it.
     */
    public String mPlayerId;

    public PlayerAreaMastery() { }

    @Override
    public void parse(JsonParser jsonParser) throws IOException {
        // Each pass reads a field name, steps onto its value and stores it if the name is known;
        // unknown object or array values are skipped whole so their inner names are not taken as
        // this object's fields.
        while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();
            if("area_id".equals(name)) {
                mAreaId = jsonParser.getIntValue();
            } else if("completed_jobs".equals(name)) {
                mCompletedJobs = jsonParser.getText();
            } else if("mastery_level".equals(name)) {
                mMasteryLevel = jsonParser.getIntValue();
            } else if("num_completed_jobs".equals(name)) {
                mNumCompletedJobs = jsonParser.getIntValue();
            } else if("num_total_jobs".equals(name)) {
                mNumTotalJobs = jsonParser.getIntValue();
            } else {
                jsonParser.skipChildren();
            }
        }
    }

    @Override
    public String toString() {
        return new StringBuilder()
        .append("area id ").append(mAreaId)
        .append(" completed jobs ").append(mCompletedJobs)
        .append(" mastery level ").append(mMasteryLevel)
        .append(" num completed jobs ").append(mNumCompletedJobs)
        .append(" num total jobs ").append(mNumTotalJobs)
        .append(" player ID ").append(mPlayerId)
        .toString();
    }
}
