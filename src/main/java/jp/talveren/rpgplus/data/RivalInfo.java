package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.PlayerVariableItem;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.game.datamodel.CCPlayerItem;

import unnamed.BasePlayerInfo;
import unnamed.PlayerBuildingState;
import unnamed.AllianceArmyModel;
import unnamed.PlayerDataBundle;

/**
 * Describes another player's profile and base as loaded for viewing or fighting: map, outfit,
 * buildings, posts, props, items and bonuses. getPlayerWithStats passes the rival's own bonuses,
 * buildings and player to the inherited BasePlayerInfo overload. toAreaInfo bundles buildings,
 * props, items and map. Bonuses arrive through setRivalBonuses, which accepts either a JSON object
 * or an array.
 */
public class RivalInfo extends BasePlayerInfo {

    @JsonProperty("rival_map")
    public PlayerMap                        mPlayerMap;

    @JsonProperty("rival_outfit")
    public PlayerOutfit                     mOutfit;

    @JsonProperty("rival")
    public Player                           mRival;

    @JsonProperty("rival_buildings")
    public ArrayList<PlayerBuilding>        mRivalBuildings;

    @JsonProperty("rival_posts")
    public List<PlayerWall>                 mRivalPosts;

    @JsonProperty("is_fightable")
    public boolean                          mIsFightable;

    @JsonProperty("rival_is_blocked")
    public boolean                          mRivalIsBlocked;

    @JsonProperty("rival_props")
    public ArrayList<PlayerProp>            mRivalProps;

    @JsonProperty("rival_items")
    public ArrayList<PlayerItem>            mRivalItems;

    @JsonProperty("rival_variable_items")
    public List<PlayerVariableItem>         mRivalVariableItems;

    /**
     * Set only by setRivalBonuses, and null when rival_bonus_map was an array.
     */
    public HashMap<String, PlayerBonus> mRivalBonuses;

    /**
     * The rival's items by inventory category, for the profile inventory tab; not part of the
     * server data.
     */
    @JsonIgnore
    public ArrayList<CCPlayerItem>          mArmor;
    @JsonIgnore
    public ArrayList<CCPlayerItem>          mGuns;
    @JsonIgnore
    public ArrayList<CCPlayerItem>          mExplosives;
    @JsonIgnore
    public ArrayList<CCPlayerItem>          mMelee;
    @JsonIgnore
    public ArrayList<CCPlayerItem>          mLoot;

    @JsonProperty("stamina_cost_to_fight")
    public int                              mStaminaCostToFight;

    /**
     * Get the AllianceArmyModel for this Rival
     *
     * @param buff The buffs to apply to this player
     * 
     * @param buildings The building states to use
     * 
     * @return The player data
     */
    public AllianceArmyModel getPlayerWithStats(List<CharacterClassBuff> buff, final List<PlayerBuildingState> buildings) {
        // Passes mRivalBonuses as it stands, which is null when rival_bonus_map arrived as an
        // array.
        return super.getPlayerWithStats(buff, buildings, mRivalBonuses, mRivalBuildings, mRival);
    }

    @JsonProperty("rival_bonus_map")
    public void setRivalBonuses(Object anObj) {
        // Jackson binds a JSON array into an untyped target as an ArrayList, and that case is
        // stored as no bonus map at all; any other value goes through the conversion below.
        if (anObj instanceof ArrayList) {
            mRivalBonuses = null;
        } else {
            // convertValue maps the already bound generic value into PlayerBonus entries keyed by
            // string, and the anonymous TypeReference keeps the generic map type available at run
            // time.
            mRivalBonuses = RPGPlusApplication.getObjectMapper().convertValue(anObj, new TypeReference<HashMap<String, PlayerBonus>>() {});
        }
    }

    /**
     * @return encapsulated information about the player's area
     */
    public PlayerDataBundle toAreaInfo() {
        return new PlayerDataBundle(mRivalBuildings, mRivalProps, mRivalItems, mPlayerMap);
    }
}
