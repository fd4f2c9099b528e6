package unnamed;

import android.util.SparseArray;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerBonus;
import jp.talveren.rpgplus.data.PlayerBonusMapDecorator;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;

/**
 *  Holds data about the player's character:
 *  items owned, bonuses and the active player with its stats.
 */
public class BasePlayerInfo {
    public SparseArray<PlayerItemComparable> mItemsOwned;
    public BonusCalculator mBonuses = new BonusCalculator();
    /**
     * Left out of JSON serialization; getPlayerWithStats creates it on first use.
     */
    @JsonIgnore
    public AllianceArmyModel mActivePlayer;

    /**
     * One AllianceArmyModel is created lazily and updated in place, so every caller gets the same
     * instance.
     */
    public AllianceArmyModel getPlayerWithStats(List<CharacterClassBuff> mPlayerRows, List<PlayerBuildingState> buildingState, HashMap<String, PlayerBonus> serverBonuses, List<PlayerBuilding> buildings, Player player) {
        if (mActivePlayer == null) {
            mActivePlayer = new AllianceArmyModel();
        }

        // A null serverBonuses keeps the previous bonuses; only a non-null map rebuilds them,
        // after passing through getSafetyPlayerBonusMap.
        if (serverBonuses != null) {
            HashMap<String, PlayerBonus> rebuiltBonusMap = PlayerBonusMapDecorator.getSafetyPlayerBonusMap(serverBonuses);
            mActivePlayer.attackEffects.rebuildBonuses(rebuiltBonusMap, buildingState);
        }
        // setPlayer runs on every call, after any bonus rebuild.
        mActivePlayer.setPlayer(player, mPlayerRows);

        return mActivePlayer;
    }
}
