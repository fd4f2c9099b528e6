package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import jp.talveren.rpgplus.RPGPlusApplication;
import unnamed.GameDataManager;

public class BattleResult extends AbstractPvpResult implements Serializable {

    @JsonProperty("is_fightable")
    public boolean mIsFightable;
    
    /**
     * Returns a fake, successful BattleResult of the current player
     * against the specified defender
     * @param defender Player that is being fought
     * @return the fake BattleResult
     */
    public static BattleResult createFake(Player defender) {
        // A copy of the object held by playerState, so the writes to mAttack and mUsername below
        // change it for this result alone.
        Player attackingPlayer = RPGPlusApplication.getObjectMapper().convertValue(GameDataManager.INSTANCE.playerState.player, Player.class);
        attackingPlayer.mAttack = 0;
        BattleResult result = new BattleResult();
        result.mAttacker = attackingPlayer;
        result.mAttacker.mUsername = "You";
        result.mDefender = defender;
        result.mSuccess = true;
        result.mBattleDetails = PvpDetails.createFake();
        result.mAttackerMoneyChange = 1000;
    	result.mAttackerXpChange = 1;
    	result.mAttackerRespectChange = 1;
    	result.mAttackerLockboxChange = 0;
        // Called last, once every field above has been assigned.
        result.init();
        
        return result;
    }
    
    /**
     * mIsFightable is taken from the incoming result, not combined, so after several adds the last
     * one wins. The rest is merged by the superclass.
     */
    public void add(BattleResult result) {
        mIsFightable = result.mIsFightable;
    	super.add(result);
    }
}
