/*
 * Holds the server's reply to finishing a vault: a success flag plus the current and next
 * PlayerBank.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FinishVaultResult {

    public FinishVaultResult() {
    }

    @JsonProperty("success")
    public boolean mSuccess;

    @JsonProperty("current_bank")
    public PlayerBank mCurrentBank;

    @JsonProperty("next_bank")
    public PlayerBank mNextBank;

}
