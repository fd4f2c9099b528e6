/*
 * Wraps the battle_list array of a server response and turns it into RivalListItem objects.
 * toRivalsList builds a new list with the same length and order as mOpponents, one new item per
 * opponent.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import unnamed.RivalListItem;

public class BattleListResponse {
    @JsonProperty("battle_list")
    public ArrayList<BattleListOpponent> mOpponents;

    public List<RivalListItem> toRivalsList() {
        // mOpponents must be set; a response without battle_list leaves it null, and this call
        // then throws.
        List<RivalListItem> rivals = new ArrayList<RivalListItem>(mOpponents.size());	
        for (BattleListOpponent opp : mOpponents) {
        	RivalListItem rival = new RivalListItem();
        	// The one player id fills playerId, id and rivalId.
        	rival.playerId = opp.mPlayerID;
        	rival.level = opp.mLevel;
        	// The username fills both username and name.
        	rival.username = opp.mUsername;
        	rival.name = opp.mUsername;
        	rival.id = opp.mPlayerID;
        	rival.rivalId = opp.mPlayerID;
        	// The clan size fills both mafiaSize and clanSize.
        	rival.mafiaSize = opp.mClanSize;
        	rival.clanSize = opp.mClanSize;
        	rival.imageBaseCacheKey = opp.mImageBaseCacheKey;
        	rival.pvpRankCacheKey = opp.mPvpRankCacheKey;
        	rival.characterClassId = opp.mCharacterClassId;
        	rival.outfitBaseCacheKey = opp.mOutfitBaseCacheKey;
        	int cost = opp.mStaminaCostToFight;
        	rival.isWin = opp.mIsWin > 0;
        	rivals.add(rival);
        }
        
        return rivals;
    }
}
