/*
 * Jackson binding target for a neighbor's player, buildings, items, outfit, posts, props, map,
 * visit reward and variable items, each null when its key is absent. The bonus map goes through
 * setRivalBonuses instead of a field binding. getPlayerWithStats and toAreaInfo pass these fields
 * on to the inherited stats computation and to a PlayerDataBundle.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.PlayerVariableItem;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;

import unnamed.PlayerDataBundle;
import unnamed.BasePlayerInfo;
import unnamed.PlayerBuildingState;
import unnamed.AllianceArmyModel;

public class NeighborInfo extends BasePlayerInfo {
    @JsonProperty("neighbor")
    public Player                       mNeighbor;
    @JsonProperty("neighbor_buildings")
    public ArrayList<PlayerBuilding>    mNeighborBuildings;
    @JsonProperty("neighbor_items")
    public ArrayList<PlayerItem>        mNeighborItems;
    @JsonProperty("neighbor_outfit")
    public PlayerOutfit                 mOutfit;
    @JsonProperty("neighbor_posts")
    public ArrayList<PlayerWall>        mNeighborPosts;
    @JsonProperty("neighbor_props")
    public ArrayList<PlayerProp>        mNeighborProps;
    @JsonProperty("neighbor_map")
    public PlayerMap                    mPlayerMap;
    @JsonProperty("visit_reward")
    public VisitReward                  mVisitReward;
    @JsonProperty("neighbor_variable_items")
    public List<PlayerVariableItem>     mNeighborVariableItems;
    public HashMap<String, PlayerBonus> mNeighborBonuses;

    public NeighborInfo() {

    }

    /**
     * Typed as Object because the value may be a JSON object or array; Jackson hands an array over
     * as an ArrayList and an object as a map, which convertValue turns into PlayerBonus entries.
     */
    @JsonProperty("neighbor_bonus_map")
    public void setRivalBonuses(Object bonuses) {
        // an array value means there are no bonuses
        if (bonuses instanceof ArrayList) {
            mNeighborBonuses = null;
        } else {
            mNeighborBonuses = RPGPlusApplication.getObjectMapper().convertValue(bonuses, new TypeReference<HashMap<String, PlayerBonus>>() {});
        }
    }

    public AllianceArmyModel getPlayerWithStats(List<CharacterClassBuff> classBuffs, List<PlayerBuildingState> buildingStates) {
        // Supplies the neighbor's own bonuses, buildings and player to the inherited overload.
        return getPlayerWithStats(classBuffs, buildingStates, mNeighborBonuses, mNeighborBuildings, mNeighbor);
    }

    public PlayerDataBundle toAreaInfo() {
        // Buildings, props, items and map only; outfit, posts and bonuses are not included.
        return new PlayerDataBundle(mNeighborBuildings, mNeighborProps, mNeighborItems, mPlayerMap);
    }
}
