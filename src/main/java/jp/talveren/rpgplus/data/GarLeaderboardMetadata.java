/*
 * Jackson-bound holder for the "username" and "name" fields of leaderboard metadata.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GarLeaderboardMetadata {
    @JsonProperty("username")
    public String username;

    @JsonProperty("name")
    public String name;
}
