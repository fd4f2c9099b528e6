/*
 * A serializable score record whose score, rank and name map to same-named JSON properties through
 * Jackson annotations.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ScoreEntry implements Serializable {
    @JsonProperty("score")
    public long score;
    @JsonProperty("rank")
    public int rank;
    @JsonProperty("name")
    public String name;
}
