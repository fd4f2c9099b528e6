/*
 * Plain holder of one player's saved state: id, outfit, bank and bank-upgrade timing, neighbors
 * and requests, outfit unlocks, buildings, items, props, wall posts and enhancement values. It has
 * no behavior, and every field is public and set by outside code.
 */
package com.lorsarix.crimecity.datamodel;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class CCPlayerDataMap
{
	public String mPlayerID;
	public CCPlayerOutfit mPlayerOutfit;
	public Date mExpansionStartTime;
	public PlayerBank mPlayerBank;
	public PlayerBank mNextPlayerBank;
	public Date mBankUpgradeStartTime;
	public boolean mBankUpgradeFinished;

	public Map<String, CCPlayer> mPlayerNeighbors;
	public List<RGNeighborRequest> mPlayerNeighborRequests;
	public List<CCPlayerOutfitUnlock> mPlayerOutfitUnlocks;
	public Map<String, Integer> playerItemCounts;

	public List<CCPlayerBuilding> mPlayerBuildings;
	public List<CCPlayerItemData> mPlayerItemData;
	public List<CCPlayerProp> mPlayerProps;

	public List<CCPlayerWall> playerWallPosts;
	public Map<String, Integer> mPlayerEnhancements;
}
