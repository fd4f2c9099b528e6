/*
 * Mutable fields for a vip_point row, with the count and points as long.
 */
package jp.talveren.rpgplus.data.databaserow;

public abstract class VipPointModel
{
    public int id;
    public int typeId;
    public long requiredNum;
    public long points;
}
