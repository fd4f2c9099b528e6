/*
 * Mutable fields for a vip_schedule row, with datetime kept as text.
 */
package jp.talveren.rpgplus.data.databaserow;

public abstract class VipScheduleModel
{
    public int id;
    public String datetime;
    public boolean monthlyRotation;
}
