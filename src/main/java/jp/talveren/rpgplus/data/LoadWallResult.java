/*
 * Holds the reply to a wall load: a success flag, the player, and the posts list, which stays
 * empty rather than null if the JSON omits posts.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class LoadWallResult {
    @JsonProperty("success") public boolean  mSuccess = false;
    @JsonProperty("player") public Player    mPlayer  = null;
    @JsonProperty("posts") public ArrayList<PlayerWall>  mPosts   = new ArrayList<PlayerWall>();
}
