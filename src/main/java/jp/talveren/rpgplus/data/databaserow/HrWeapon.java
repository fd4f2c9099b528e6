/*
 * Maps one row of the hr_weapon table to an immutable object holding an event id, a hate point,
 * attack and defense values, and a popup flag. newInstance reads columns by ColumnName ordinal, so
 * the cursor must have been queried with PROJECTION's column order. The default constructor gives
 * an all-zero row.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.database.Cursor;

public final class HrWeapon extends HrWeaponModel {

    /*
     * Constant Fields
     */
    public static final String TABLE_NAME       = "hr_weapon";
    public static final String CONTENT_TYPE     = "vnd.android.cursor.dir/hr_weapon";
    public static final String CONTENT_ITEM_TYPE= "vnd.android.cursor.item/vnd.gree.hr_weapon";

    public static final String[] PROJECTION = { 
        ColumnName.ID.getName(),
        ColumnName.EVENT_ID.getName(),
        ColumnName.HATE_POINT.getName(),
        ColumnName.ATTACK.getName(),
        ColumnName.DEFENSE.getName(),
        ColumnName.IS_SHOWN_IN_POPUP.getName()
    };

    /*
     * Enums
     */
    public static enum ColumnName {
        /**
         * Ordinal order matters: ID is column 0 and EVENT_ID is column 1, through
         * IS_SHOWN_IN_POPUP at column 5, matching PROJECTION.
         */
        ID("id"),
        EVENT_ID("event_id"),
        HATE_POINT("hate_point"),
        ATTACK("attack"),
        DEFENSE("defense"),
        IS_SHOWN_IN_POPUP("is_shown_in_popup");

        public final String name;

        private ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /*
     * Instance Fields
     */
    public final int id;
    public final int eventId;
    public final long hatePoint;
    public final long attack; 
    public final long defense; 
    public final boolean isShownInPopup; 

    /*
     * Factory
     */
    public static final HrWeapon newInstance(Cursor cursor) {
        // Reads the cursor's current row positionally, so the cursor must already be positioned on
        // a row.
        int id = cursor.getInt(ColumnName.ID.ordinal());
        int eventId = cursor.getInt(ColumnName.EVENT_ID.ordinal());
        // Hate point, attack and defense are read with getLong, so values beyond the int range are
        // kept whole.
        long hatePoint = cursor.getLong(ColumnName.HATE_POINT.ordinal());
        long attack = cursor.getLong(ColumnName.ATTACK.ordinal());
        long defense = cursor.getLong(ColumnName.DEFENSE.ordinal());
        // A non-zero integer becomes true, and 0 becomes false.
        boolean isShownInPopup = cursor.getInt(ColumnName.IS_SHOWN_IN_POPUP.ordinal()) != 0;

        return new HrWeapon(
            id,
            eventId,
            hatePoint,
            attack,
            defense,
            isShownInPopup
        );
    }

    /**
     * Placeholder with every number 0 and the popup flag false.
     */
    public HrWeapon() {
        id = 0;
        eventId = 0;
        hatePoint = 0;
        attack = 0;
        defense = 0;
        isShownInPopup = false;
    }

    public HrWeapon(
            int id,
            int eventId,
            long hatePoint,
            long attack,
            long defense,
            boolean isShownInPopup) {
        
        this.id = id;
        this.eventId = eventId;
        this.hatePoint = hatePoint;
        this.attack = attack;
        this.defense = defense;
        this.isShownInPopup = isShownInPopup;
    }
}
