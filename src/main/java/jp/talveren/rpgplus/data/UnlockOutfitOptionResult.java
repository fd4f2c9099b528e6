/*
 * Wraps one player_outfit_unlock record from JSON; the field stays null until a value is bound.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnlockOutfitOptionResult {

    @JsonProperty("player_outfit_unlock")
    public PlayerOutfitUnlock mPlayerOutfitUnlock;

    public UnlockOutfitOptionResult() {
        mPlayerOutfitUnlock = null;
    }

}
