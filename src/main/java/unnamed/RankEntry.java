/*
 * Ranking row whose rank, score, name and id fields bind to the JSON keys of the same names.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankEntry {
    @JsonProperty("rank")
    public int rank;
    @JsonProperty("score")
    public long score;
    @JsonProperty("name")
    public String name;
    @JsonProperty("id")
    public String id;
}
