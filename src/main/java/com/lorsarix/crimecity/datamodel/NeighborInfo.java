/*
 * Deserializes a visited neighbor's data (player, buildings, items, posts, outfit, map, props and
 * visit reward) on top of PlayerInfo. toAreaInfo builds a PlayerAreaInfo through the four-argument
 * constructor, which marks it as a rival. getPlayerWithStats copies the neighbor lists into the
 * inherited PlayerInfo fields and runs the inherited stats calculation.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.game.CCActivePlayer;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class NeighborInfo extends PlayerInfo {

    @JsonProperty("player")
    public CCPlayer mPlayer;

    @JsonProperty("neighbor")
    public CCActivePlayer mNeighbor;

    @JsonProperty("neighbor_buildings")
    public ArrayList<CCPlayerBuilding> mNeighborBuildings;

    @JsonProperty("neighbor_items")
    public ArrayList<CCPlayerItem> mNeighborItems;

    @JsonProperty("neighbor_posts")
    public ArrayList<CCPlayerWall> mNeighborPosts;

    @JsonProperty("neighbor_outfit")
    public CCPlayerOutfit mOutfit;

    @JsonProperty("neighbor_map")
    public PlayerMap mPlayerMap;

    @JsonProperty("neighbor_props")
    public ArrayList<CCPlayerProp> mNeighborProps;

    @JsonProperty("visit_reward")
    public CCVisitReward mVisitReward;

    public PlayerAreaInfo toAreaInfo() {
        return new PlayerAreaInfo(mNeighborBuildings, mNeighborProps, mNeighborItems, mPlayerMap);
    }

    /**
     * The assignments must come first because updatePlayerStats reads mActivePlayer, mBuildings,
     * mItems and mBonuses, and setItems refreshes the bonuses. The returned object is mNeighbor
     * itself, with its mafia unit, attack and defense totals overwritten.
     */
    public CCActivePlayer getPlayerWithStats() {
        mActivePlayer = mNeighbor;
        mBuildings = mNeighborBuildings;
        setItems(mNeighborItems);
        updatePlayerStats();
        return mActivePlayer;
    }

}
