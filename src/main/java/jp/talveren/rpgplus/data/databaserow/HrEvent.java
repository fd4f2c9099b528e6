/*
 * Holds one immutable hr_event row and can build it from a database cursor. newInstance reads each
 * value by ColumnName ordinal, which works because PROJECTION lists the columns in the same order
 * as the enum. A cursor from a query with a different column list would give wrong or failing
 * reads.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.database.Cursor;

public final class HrEvent extends HrEventModel {

    public static final String TABLE_NAME = "hr_event";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/hr_event";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.hr_event";
    /**
     * Built with getName(), not Enum.name(), so entries are SQL names like "start_date" rather
     * than "START_DATE".
     */
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.NAME.getName(),
        ColumnName.START_DATE.getName(),
        ColumnName.DURATION_HOURS.getName(),
        ColumnName.WEAPON_ITEM_ID.getName(),
        ColumnName.LEADERBOARD_ID.getName(),
        ColumnName.IS_AVAILABLE.getName() };
    public final int id;
    public final String name;
    public final String startDate;
    public final int durationHours;
    public final int weaponItemId;
    public final int leaderboardId;
    public final boolean isAvailable;

    /**
     * Default instance with zero ids and hours, empty strings and false.
     */
    public HrEvent () {
        id = 0;
        name = "";
        startDate = "";
        durationHours = 0;
        weaponItemId = 0;
        leaderboardId = 0;
        isAvailable = false;
    }

    /**
     * The cursor must already be positioned on a row. is_available is read as an int and turned
     * into a boolean: 0 gives false, and 1 or any other non-zero value gives true.
     */
    public static final HrEvent newInstance (Cursor dbCursor) {
        int id = dbCursor.getInt(ColumnName.ID.ordinal());
        String name = dbCursor.getString(ColumnName.NAME.ordinal());
        String startDate = dbCursor.getString(ColumnName.START_DATE.ordinal());
        int durationHours = dbCursor.getInt(ColumnName.DURATION_HOURS.ordinal());
        int weaponItemId = dbCursor.getInt(ColumnName.WEAPON_ITEM_ID.ordinal());
        int leaderboardId = dbCursor.getInt(ColumnName.LEADERBOARD_ID.ordinal());
        boolean isAvailable = dbCursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        return new HrEvent(id, name, startDate, durationHours, weaponItemId, leaderboardId, isAvailable);
    }

    public HrEvent (int id, String name, String startDate, int durationHours, int weaponItemId, int leaderboardId, boolean isAvailable) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.durationHours = durationHours;
        this.weaponItemId = weaponItemId;
        this.leaderboardId = leaderboardId;
        this.isAvailable = isAvailable;
    }

    public enum ColumnName {
        ID ("id"),
        NAME ("name"),
        START_DATE ("start_date"),
        DURATION_HOURS ("duration_hours"),
        WEAPON_ITEM_ID ("weapon_item_id"),
        LEADERBOARD_ID ("leaderboard_id"),
        IS_AVAILABLE ("is_available");

        public final String name;

        private ColumnName (String colName) {
            this.name = colName;
        }

        public String getName () {
            return this.name;
        }
    }
}
