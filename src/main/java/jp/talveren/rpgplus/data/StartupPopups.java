/*
 * Gathers the data behind the startup popups into one container of public fields with no methods,
 * so code that fills or shows popups reads and writes the fields directly. Two nested static
 * classes carry event details: one holds only an event name, the other a daily group rank event
 * with boss, timing, rank and reward data.
 */
package jp.talveren.rpgplus.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.talveren.rpgplus.kingofthehill.data.WarResult;

/**
 * A class that contains information for all possible startup popups.
 */
public class StartupPopups {
    public WorldDominationCampaignResult mCampaignResults;
    public EventInfo                     mKingHill;
    public ArrayList<WorldDominationGVGWarResult> mWarResults;

    /**
     * A set, so each popup name appears at most once however often it is added.
     */
    public HashSet<String>               mPopupNames;

    public ArrayList<WarResult>          mKothResults;

    public int                           mLimitedEditionItems;

    public List<GuildSummary>            mOpenGuildsToJoin;

    public ArrayList<String>             mWdNames;

    /** Crate types for which a crate popup is available. */
    public ArrayList<Integer>            mCratePopupIds;

    public ArrayList<Integer>            mLimitedTimeGoalChainIDs;

    public Scratcher                     mFreeScratcher;

    public Scratcher                     mPlayerScratcher;

    public DailyGroupRankEventDetail     hardcoreBoss;

    /**
     * Stores data about a specific event.
     */
    public static class EventInfo {
        public String nameOfEvent;
    }

    /**
     * Holds data only. Times and reward quantity are long while ids are int, and rank and rank
     * points are kept as strings rather than numbers.
     */
    public static class DailyGroupRankEventDetail {
        public String bossName;
        public String eventType;
        public long   eventEndTime;
        public String cacheKey;
        public int    eventId;
        public String rank;
        public String rankPoints;
        public String rewardType;
        public long   rewardQuantity;
        public int    rewardItemId;
        public boolean isHardcoreBoss;
    }
}
