/*
 * Holds a player's dirty flag, id, overall item attack and defense, clan size and level.
 */
package jp.talveren.rpgplus.game.datamodel;

public class CCPlayerItemData {
    public boolean mIsDirty;
    public String mPlayerID;
    public long mOverallItemAttack_;
    public long mOverallItemDefense_;
    public int mClanSize;
    public int mLevel;
}
