package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Guild for a specific event
 */

public class Guild{
    /**
     * The id is a string. The boxed totals below stay null when absent.
     */
    @JsonProperty("id")
    public String id;

    /** total points accumulated */
    @JsonProperty("points")
    public Long points;

    /** total number of nodes won */
    @JsonProperty("node_wins")
    public Integer nodesWon;

    /** total number of wars won */
    @JsonProperty("war_wins")
    public Integer warsWon;
}
