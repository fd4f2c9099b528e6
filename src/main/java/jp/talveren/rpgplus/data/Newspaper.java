/*
 * Holds a list of feed entries and answers questions about it: alliance entries versus all others,
 * total count, how many are new since a stored read time, and wall posts converted to PlayerWall.
 * The stream parser builds each entry from a JSON tree through RPGPlusJsonParser and appends only
 * non-null results to the list.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.data.util.RPGPlusJsonParser;

import unnamed.GameServices;

/**
 * News feed parsed from a "feed" array (by the stream parser, or by Jackson as the player sync
 * reads it). Other keys are skipped.
 */
public class Newspaper implements RPGJsonStreamParser {
    public static final String TAG = "Newspaper";

    @JsonProperty("feed")
    public List<Feed>           mFeed     = new ArrayList<Feed>();

    /**
     * Together with getOtherFeeds this splits the list: each entry goes to exactly one of the two,
     * by whether it is an AcFeed.
     */
    public List<Feed> getAllianceFeeds() {
        List<Feed> allianceFeeds = new ArrayList<Feed>();
        for (Feed feed : mFeed) {
            if (feed instanceof AcFeed) {
                allianceFeeds.add(feed);
            }
        }
        return allianceFeeds;
    }

    public int getCount() {
        return mFeed == null ? 0 : mFeed.size();
    }

    public long getLastReadTime() {
        // Read from the update manager's preferences under newsReadTime; 0 when never stored, so
        // every entry is checked against 0.
        return GameServices.getUpdateManager().preferences.getLong("newsReadTime", 0L);
    }

    public int getNewCount() {
        if (mFeed == null || mFeed.isEmpty()) {
            return 0;
        } else {
            int newFeedCount = 0;
            // The read time is fetched once, and every entry is compared against that same value.
            long lastTime = getLastReadTime();
            for (Feed feed : mFeed) {
                if (feed.isNew(lastTime)) {
                    newFeedCount += 1;
                }
            }
            return newFeedCount;
        }
    }

    public List<Feed> getOtherFeeds() {
        List<Feed> otherFeeds = new ArrayList<Feed>();
        for (Feed feed : mFeed) {
            if (!(feed instanceof AcFeed)) {
                otherFeeds.add(feed);
            }
        }
        return otherFeeds;
    }

    public ArrayList<PlayerWall> getPlayerWalls() {
        ArrayList<PlayerWall> playerWalls = new ArrayList<PlayerWall>();
        for (Feed feed : mFeed) {
            // Only wall-post entries are converted; every other type is left out.
            if (feed instanceof WallPostNewsFeedEntry) {
                playerWalls.add(((WallPostNewsFeedEntry) feed).toPlayerWall());
            }
        }
        return playerWalls;
    }

    /**
     * Same test as getNewCount, but stops at the first new entry.
     */
    public boolean hasNewStories() {
        if (mFeed == null || mFeed.isEmpty()) {
            return false;
        } else {
            long lastTime = getLastReadTime();
            for (Feed feed : mFeed) {
                if (feed.isNew(lastTime)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            parser.nextToken();
            if ("feed".equals(name)) {
                JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.VALUE_NULL) {
                    // Each element is read as a whole tree, which leaves the parser on the
                    // element's last token so nextToken reaches the next element or END_ARRAY.
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        JsonNode node = parser.readValueAs(JsonNode.class);
                        Feed feed = RPGPlusJsonParser.getCCFeed(null, node);
                        // Entries the factory returns null for are dropped.
                        if (feed != null)
                            mFeed.add(feed);

                    }
                }
                continue;
            }

            String val = TAG;
            // skipChildren passes over an object or array value so the loop stays on field names.
            parser.skipChildren();
        }
    }
}
