package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Contains a war type and its point multiplier.
 */
public final class WarTypeInfo implements Serializable {
    /**
     * These are the accepted war_type values, and matching against them is case-sensitive.
     */
    public static final String PREMIUM = "Premium";
    public static final String EPIC = "Epic";
    public static final String LEGENDARY = "Legendary";

    /**
     * One of {@link WarTypeInfo#PREMIUM}, {@link WarTypeInfo#EPIC}, or {@link WarTypeInfo#LEGENDARY}.
     */
    @JsonProperty("war_type")
    public String warType;
    /**
     * Stays 0 when the JSON has no point_multiplier.
     */
    @JsonProperty("point_multiplier")
    public float pointMultiplier;
}
