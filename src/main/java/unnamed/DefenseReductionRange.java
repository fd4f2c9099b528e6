/*
 * Two int bounds mapped from the min_defense_reduction and max_defense_reduction JSON keys.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Range of defense reduction, parsed by Jackson.
 */

public final class DefenseReductionRange implements Serializable
{
    /**
     * Nothing here checks that the minimum is at most the maximum.
     */
    @JsonProperty("min_defense_reduction")
    public int minDefenseReduction;

    @JsonProperty("max_defense_reduction")
    public int maxDefenseReduction;
}
