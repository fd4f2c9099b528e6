/*
 * Plain mutable base holding the seven hr_event fields as public, non-final members.
 */
package jp.talveren.rpgplus.data.databaserow;

public abstract class HrEventModel {
    public int id;
    public String name;
    public String startDate;
    public int durationHours;
    public int weaponItemId;
    public int leaderboardId;
    public boolean isAvailable;
}
