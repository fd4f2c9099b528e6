/*
 * Extends the shared PvP result with a fightability flag bound from JSON. createFake builds a
 * canned win without server data: it fills in the attacker, defender, fixed rewards and fake
 * details, then calls init() once every field is set.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;

import org.codehaus.jackson.annotate.JsonProperty;

public class CCBattleResult extends AbstractPvpResult {
    @JsonProperty("is_fightable")
    public boolean mIsFightable;

    /**
     * Builds a locally made, always successful battle result against the given defender.
     */
    public static CCBattleResult createFake(CCPlayer defender) {
        final CCGameInformation gameInfo = CCGameInformation.getInstance();
        final CCActivePlayer player = gameInfo.mActivePlayer;
        // This changes the shared active player instance itself, so its attack value stays zero
        // after the call.
        player.mAttack = 0;

        final CCBattleResult result = new CCBattleResult();
        result.mAttacker = player;
        // mAttacker is the same object as the active player, so this also sets that player's
        // username to "You".
        result.mAttacker.mUsername = "You";
        result.mDefender = defender;
        result.mSuccess = true;
        result.mBattleDetails = CCPvpDetails.createFake();
        result.mAttackerMoneyChange = 1000;
        result.mAttackerXpChange = 1;
        result.mAttackerRespectChange = 1;
        result.mAttackerLockboxChange = 0;
        // init() is called last so that it sees every field assigned above.
        result.init();

        return result;
    }
}
