/*
 * Reply to a wall post: a success flag and the post itself, which starts as an empty PlayerWall
 * rather than null.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PostWallResult {
    @JsonProperty("success") public boolean mSuccess;
    @JsonProperty("post") public PlayerWall mPost = new PlayerWall();
}
