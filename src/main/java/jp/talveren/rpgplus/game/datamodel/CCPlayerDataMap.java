/*
 * Holds one player's map data in public fields. These cover props, outfit unlocks, buildings, wall
 * posts and the current outfit; item data, counts and enhancements; neighbors keyed by string and
 * pending neighbor requests; the expansion start time; and bank state with upgrade start time,
 * finished flag and next bank. Nothing here fills or checks the fields.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.data.PlayerBank;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.PlayerOutfitUnlock;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.PlayerWall;

public class CCPlayerDataMap {
    public String mPlayerID;

    public List<PlayerProp> mPlayerProps;
    public List<PlayerOutfitUnlock> mPlayerOutfitUnlocks;

    public List<PlayerBuilding> mPlayerBuildings;
    public List<PlayerWall> playerWallPosts;

    public PlayerOutfit mPlayerOutfit;
    public List<CCPlayerItemData> mPlayerItemData;
    public Map<String, Integer> playerItemCounts;
    public Map<String, Integer> mPlayerEnhancements;

    public Map<String, CCPlayer> mPlayerNeighbors;
    public List<RGNeighborRequest> mPlayerNeighborRequests;

    public Date mExpansionStartTime;

    public PlayerBank mPlayerBank;
    public Date mBankUpgradeStartTime;
    public boolean mBankUpgradeFinished;

    public PlayerBank mNextPlayerBank;
}
