/*
 * Jackson binding target for a success flag and the requesters and neighbors player lists; both
 * lists start empty, so they are non-null when their key is absent.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MafiaAcceptResult {
    @JsonProperty("success")
    public boolean            mSuccess;
    @JsonProperty("requesters")
    public ArrayList<Player>  mRequesters = new ArrayList<Player>();
    @JsonProperty("neighbors")
    public ArrayList<Player>  mNeighbors  = new ArrayList<Player>();
}
