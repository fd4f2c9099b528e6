/*
 * Streams a JSON object into a leaderboard rank and a list of rewards, filling the fields as
 * tokens arrive instead of binding by annotation. The static FACTORY creates empty instances for
 * generic parser code, in the same way that JsonParserSupport.parseArray is given
 * LeaderboardReward.FACTORY here.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

public class LockboxEventLeaderboardRewards implements RPGJsonStreamParser {

    public static final RPGParserFactory<LockboxEventLeaderboardRewards> FACTORY = new Factory();
    public static final String TAG = "LockboxEventLeaderboardRewards";

    public List<LeaderboardReward> mLeaderboardRewards = new ArrayList<>();
    public int mLeaderboardRank;

    /**
     * Expects the parser to sit on the object's START_OBJECT, and stops at the matching
     * END_OBJECT; rewards are appended, so parsing twice into one instance doubles the list.
     */
    @Override
    public void parse(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            if ("leaderboard_rewards".equals(fieldname)) {
                JsonParserSupport.parseArray(jp, mLeaderboardRewards, LeaderboardReward.FACTORY);
            } else if ("leaderboard_rank".equals(fieldname)) {
                mLeaderboardRank = jp.getIntValue();
            } else {
                // skipChildren skips a whole array or object value and does nothing for a scalar,
                // which keeps the loop aligned on the next field name.
                jp.skipChildren();
            }
        }
    }

    private static class Factory implements RPGParserFactory<LockboxEventLeaderboardRewards> {

        @Override
        public LockboxEventLeaderboardRewards create() {
            return new LockboxEventLeaderboardRewards();
        }
    }
}
