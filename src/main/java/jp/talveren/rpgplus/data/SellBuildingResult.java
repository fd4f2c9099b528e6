/*
 * Sale response binding; the success key is read as an int into mStatus.
 */
package jp.talveren.rpgplus.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class SellBuildingResult {
    @JsonProperty("success")
    int mStatus;

    @JsonProperty("money_earned")
    int mMoneyEarned;
}
