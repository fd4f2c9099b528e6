/*
 * Holds one player's leaderboard entry: score, rank, entity id, and a display name taken from a
 * nested metadata JSON string. Entries order by rank.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.ObjectMapper;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardEntryInterface;

public class IndividualLeaderboardEntry implements LeaderboardEntryInterface {
    @JsonProperty("score")
    public long   mPoints;

    @JsonProperty("rank")
    public int    mRank;

    @JsonProperty("entity_id")
    public String mId;

    /**
     * Skipped by direct binding and filled only through setMetadata.
     */
    @JsonIgnore
    public String mName;

    @Override
    public String getId () {
        return mId;
    }

    @Override
    public String getName () {
        return mName;
    }

    @Override
    public long getPoints () {
        return mPoints;
    }

    @Override
    public int getRank () {
        return mRank;
    }

    // The metadata is a JSON string read into a GarLeaderboardMetadata.
    @JsonSetter("metadata")
    public void setMetadata(String metadata) {
        // Obtain the json factory 
        ObjectMapper jsonFactory = RPGPlusApplication.getObjectMapper();
        // Obtain the GarLeaderboardMetadata object from the string.
        try{
            // The metadata string is parsed a second time with the application's shared
            // ObjectMapper. The name uses username, falling back to name when username is null or
            // empty; for example, username "" and name "Hero" give "Hero". Any parse failure,
            // including null metadata, prints the trace and leaves the name empty.
            GarLeaderboardMetadata glbm = jsonFactory.readValue(metadata, GarLeaderboardMetadata.class);
            //Assign the values.
            mName = glbm.username == null || glbm.username.length() == 0 ? glbm.name : glbm.username;
        }catch(Exception e){
            // Something went wrong so just fail back to empty.
            e.printStackTrace();
            mName = "";
        }
    }

    @Override
    public int compareTo (LeaderboardEntryInterface another) {
        // Orders by ascending rank, so rank 1 sorts before rank 3 (1 - 3 = -2).
        return this.getRank () - another.getRank ();
    }
}
