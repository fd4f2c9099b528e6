/*
 * Mutable fields for a vip_level row, with both point counts as long.
 */
package jp.talveren.rpgplus.data.databaserow;

public abstract class VipLevelModel
{
    public int id;
    public int level;
    public long requiredPoints;
    public long cutoffPoints;
}
