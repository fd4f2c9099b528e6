/*
 * Abstract, method-less holder of public mutable fields for requirements, group, event, id and
 * availability.
 */
package jp.talveren.rpgplus.data.databaserow;

public abstract class LockboxLootModel {
    public String actionType;
    public int minLevelRequired;
    public int minTokensRequired;
    public int lootGroupId;
    public int eventId;
    public int id;
    public boolean isAvailable;
}
