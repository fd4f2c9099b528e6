/*
 * Jackson-mapped leaderboard row with score, rank and entity id; the metadata arrives as JSON text
 * that setMetadata parses into a LeaderboardMetadata.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Data representation of a leaderboard entry
 */
public class LeaderboardEntry {
    @JsonProperty("score")
    public long score;

    @JsonProperty("rank")
    public int rank;

    @JsonProperty("entity_id")
    public String entityId;

    @JsonIgnore
    public LeaderboardMetadata leaderboardMetadata;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof  LeaderboardEntry)) {
            return false;
        }
        final LeaderboardEntry other = (LeaderboardEntry)obj;
        // Equality and hashCode use rank alone: two entries with the same rank are equal in sets
        // and maps, whatever their score or entity.
        if (this.rank == other.rank) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.rank;
    }

    @JsonSetter("metadata")
    public void setMetadata(String payload) throws IOException {
        // A parse failure throws IOException out of this setter instead of being caught here.
        leaderboardMetadata = RPGPlusApplication.getObjectMapper().readValue(payload, LeaderboardMetadata.class);
    }
}
