/*
 * Carries a rival's profile as read from JSON: the rival's player record, map, buildings, items,
 * props, wall posts, outfit, fight eligibility, stamina cost and block flag. toAreaInfo bundles
 * the layout data. getPlayerWithStats reuses the inherited PlayerInfo stat logic by first copying
 * the rival fields into the inherited ones.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.game.CCActivePlayer;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class RivalInfo extends PlayerInfo {

    @JsonProperty("player")
    public CCPlayer mPlayer;

    @JsonProperty("rival")
    public CCActivePlayer mRival;

    @JsonProperty("rival_map")
    public PlayerMap mPlayerMap;

    @JsonProperty("rival_buildings")
    public ArrayList<CCPlayerBuilding> mRivalBuildings;

    @JsonProperty("rival_items")
    public ArrayList<CCPlayerItem> mRivalItems;

    @JsonProperty("rival_props")
    public ArrayList<CCPlayerProp> mRivalProps;

    @JsonProperty("rival_posts")
    public ArrayList<CCPlayerWall> mRivalPosts;

    @JsonProperty("is_fightable")
    public boolean mIsFightable;

    @JsonProperty("stamina_cost_to_fight")
    public int mStaminaCostToFight;

    @JsonProperty("rival_is_blocked")
    public boolean mRivalIsBlocked;

    @JsonProperty("rival_outfit")
    public CCPlayerOutfit mOutfit;

    public PlayerAreaInfo toAreaInfo() {
        return new PlayerAreaInfo(this.mRivalBuildings, this.mRivalProps, this.mRivalItems, this.mPlayerMap);
    }

    /**
     * Mutates this object by overwriting the inherited active player, buildings and items.
     * updatePlayerStats runs only after the swap, so the returned player's stats reflect the
     * rival's data.
     */
    public CCActivePlayer getPlayerWithStats() {
        // switch out data points
        this.mActivePlayer = this.mRival;
        this.mBuildings = this.mRivalBuildings;
        this.setItems(this.mRivalItems);
        // recalc stats and events
        this.updatePlayerStats();
        return this.mActivePlayer;
    }
}
