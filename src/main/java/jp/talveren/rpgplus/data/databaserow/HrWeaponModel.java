/*
 * Mutable base declaring the same six weapon fields as plain public members.
 */
package jp.talveren.rpgplus.data.databaserow;

public abstract class HrWeaponModel {

    /*
     * Instance Fields
     */
    public int id;
    public int eventId;
    public long hatePoint;
    public long attack; 
    public long defense; 
    public boolean isShownInPopup; 
}
