/*
 * Holds a player's deploy count and the points deployed, bound from JSON by Jackson.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayerDeploy {

    @JsonProperty("deployed_number")
    public int deployedNumber;

    @JsonProperty("deployed_points")
    public long deployedPoints;

}
