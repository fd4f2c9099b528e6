package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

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
        // This is the object held by playerState, not a copy. The writes to mAttack and mUsername
        // below change it for every other reader.
        Player attackingPlayer = GameDataManager.INSTANCE.playerState.player;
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
