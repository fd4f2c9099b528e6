/*
 * Carries a finished vault upgrade's reply: the bank tier now in effect and the next tier, bound
 * from JSON.
 */
package com.lorsarix.crimecity.activities.vault;

import com.lorsarix.crimecity.datamodel.BaseResult;
import com.lorsarix.crimecity.datamodel.PlayerBank;

import org.codehaus.jackson.annotate.JsonProperty;

public class FinishVaultResult extends BaseResult {
    @JsonProperty("current_bank")
    public PlayerBank mCurrentBank;

    @JsonProperty("next_bank")
    public PlayerBank mNextBank;
}
