/*
 * Groups the buildings, props, map and optionally items of one area. The constructor chosen fixes
 * mIsRival: the three-argument form sets it false and leaves mItems null, and the four-argument
 * form sets it true. Lists are stored by reference.
 */
package com.lorsarix.crimecity.datamodel;

import java.util.List;

public class PlayerAreaInfo {

    public final List<CCPlayerBuilding> mBuildings;
    public final List<CCPlayerProp> mProps;
    public final PlayerMap mPlayerMap;
    public final boolean mIsRival;
    public List<CCPlayerItem> mItems;
    public boolean mIsHometown;
    public String mPlayerId;
    public CCPlayerOutfit mPlayerOutfit;

    public PlayerAreaInfo(List<CCPlayerBuilding> mybuildings, List<CCPlayerProp> myProps, PlayerMap playerMap) {
        mIsRival = false;
        mBuildings = mybuildings;
        mProps = myProps;
        mPlayerMap = playerMap;
    }

    public PlayerAreaInfo(List<CCPlayerBuilding> theirBuildings, List<CCPlayerProp> theirProps,
            List<CCPlayerItem> theirItems,
            PlayerMap playerMap) {
        mIsRival = true;
        mBuildings = theirBuildings;
        mProps = theirProps;
        mItems = theirItems;
        mPlayerMap = playerMap;
    }
}
