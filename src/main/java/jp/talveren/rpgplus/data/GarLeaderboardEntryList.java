/*
 * Jackson-bound leaderboard payload holding the guild rank plus a flat list of individual entries.
 * The "entities" value arrives as a map of lists and is converted through the application's
 * ObjectMapper. The lists are merged so each entry id appears once.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardEntryInterface;

/**
 * A list of LeaderboardEntries, plus the guild rank.
 */
public class GarLeaderboardEntryList {
    public static final String TAG = "GarLeaderboardEntryList";

    @JsonIgnore
    public List<LeaderboardEntryInterface> mGarLeaderboard;

    @JsonProperty("guild_rank")
    public GuildRank mGuildRank;

    /**
     * Jackson calls this for the "entities" key with the raw value, and it rebuilds
     * mGarLeaderboard from scratch on each call.
     */
    @JsonSetter("entities")
    public void setIndividualLeaderboard(final Object entities) {
        // Created before the null check, so a null "entities" leaves an empty list, not null.
        mGarLeaderboard = new ArrayList<LeaderboardEntryInterface>();
        if (entities != null) {
            try {
                final ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
                TypeReference<Map<String, List<IndividualLeaderboardEntry>>> typeReference =
                        new TypeReference<Map<String, List<IndividualLeaderboardEntry>>>() {};
                // Turns the raw map into key → list of IndividualLeaderboardEntry, and fails if
                // the shape doesn't match.
                final Map<String, List<IndividualLeaderboardEntry>> leaderboardEntries =
                        mapper.convertValue(entities, typeReference);

                // Collect the entries of all keys, keeping one entry per id
                final Map<String, IndividualLeaderboardEntry> discoveredLeaderboardEntries =
                        new HashMap<String, IndividualLeaderboardEntry>();

                for (final List<IndividualLeaderboardEntry> individualLeaderboardEntries : leaderboardEntries.values()) {
                    for (final IndividualLeaderboardEntry individualLeaderboardEntry :
                            individualLeaderboardEntries) {
                        // Keyed by mId, a later entry replaces an earlier one with the same id: if
                        // id "7" appears under two keys, only the one met last in the map's
                        // iteration stays.
                        discoveredLeaderboardEntries.put(individualLeaderboardEntry.mId, individualLeaderboardEntry);
                    }
                }

                // The result follows HashMap order, not the order the server sent.
                mGarLeaderboard.addAll(discoveredLeaderboardEntries.values());
            } catch (Exception e) {
                // Any conversion failure is only printed, and the list is left empty because
                // nothing is added before the loop ends.
                e.printStackTrace();
            }
        }
    }
}
