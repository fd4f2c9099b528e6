/*
 * Jackson binding target for a success flag and a neighbors list that starts empty when absent.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MafiaMobResult {
    @JsonProperty("success")
    public boolean            mSuccess;
    @JsonProperty("neighbors")
    public ArrayList<Player>  mNeighbors  = new ArrayList<Player>();
}
