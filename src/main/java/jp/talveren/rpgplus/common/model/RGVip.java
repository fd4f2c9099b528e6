package jp.talveren.rpgplus.common.model;

import jp.talveren.rpgplus.data.VipListMember;

/**
 * A player on the VIP list who can be invited, with what the invite list shows of them.
 */
public class RGVip {
    public int    mInviteCode;
    public int    mPlayerClanSize;
    public int    mPlayerLevel;
    public String mUsername;
    public String mPlayerImageBaseCacheKey;
    public String mPlayerOutfitBaseCacheKey;

    public static RGVip fromVipList(VipListMember member) {
        RGVip vip = new RGVip();
        vip.mInviteCode = member.mInviteCode;
        vip.mPlayerClanSize = member.mPlayerClanSize;
        vip.mPlayerLevel = member.mPlayerLevel;
        vip.mUsername = member.mUsername;
        vip.mPlayerImageBaseCacheKey = member.mPlayerImageBaseCacheKey;
        vip.mPlayerOutfitBaseCacheKey = member.mPlayerOutfitBaseCacheKey;
        return vip;
    }
}
