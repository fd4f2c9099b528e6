package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Per-event limits of unit deploys, with the texts the server supplies for them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KothEventSettings {

    /** Units a player may deploy in one war; 0 or less means no cap. */
    @JsonProperty("max_units_deploy_per_war")
    public int maxUnitsDeployPerWar;

    /** Deploy count from which the threshold text is shown. */
    @JsonProperty("max_units_display_threshold_per_war")
    public int maxUnitsDisplayThresholdPerWar;

    @JsonProperty("max_units_display_threshold_per_war_text")
    public String maxunitsDisplayThresholdPerWarText;

    @JsonProperty("max_units_deploy_per_war_text")
    public String maxUnitsDeployPerWaText;

    @JsonProperty("max_units_deploy_per_war_try_again_text")
    public String maxUnitsDeployPerWarTryAgainText;
}
