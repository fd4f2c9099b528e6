/*
 * Plain holder of a player's overall item attack, defense, clan size and level.
 */
package com.lorsarix.crimecity.datamodel;

public class CCPlayerItemData
{
	public long mOverallItemAttack_;
	public long mOverallItemDefense_;
	public boolean mIsDirty;
	public int mClanSize;
	public String mPlayerID;
	public int mLevel;
}
