/*
 * Mutable int fields matching the vip_bonus columns, extended by VipBonus.
 */
package jp.talveren.rpgplus.data.databaserow;

public abstract class VipBonusModel
{
    public int id;
    public int level;
    public int typeId;
    public int itemId;
    public int limitCount;
    public int durationMinutes;
}
