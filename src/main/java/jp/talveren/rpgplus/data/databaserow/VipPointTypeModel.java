/*
 * Mutable id, name and flag fields for a vip_point_type row.
 */
package jp.talveren.rpgplus.data.databaserow;

public abstract class VipPointTypeModel
{
    public int id;
    public String name;
    public boolean isAvaiable;
}
