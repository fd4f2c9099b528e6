/*
 * Holds one immutable row of the leaderboard table and names its seven columns both in ColumnName
 * and, in the same order, in PROJECTION, so an ordinal doubles as a column index. The no-argument
 * constructor gives zero, empty-string and false defaults, and the other stores each argument
 * unchanged.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class CurrentLeaderboard extends DatabaseRow {

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/leaderboard";
    public static final String TABLE_NAME = "leaderboard";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.leaderboard";
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.name,
        ColumnName.NAME.name,
        ColumnName.LEADERBOARD_TYPE.name,
        ColumnName.LEADERBOARD_TYPE_ID.name,
        ColumnName.GAR_LEADERBOARD_ID.name,
        ColumnName.MINUTES_TO_FREEZE.name,
        ColumnName.IS_AVAILABLE.name };

    public enum ColumnName {
        ID ("id"),
        NAME ("name"),
        LEADERBOARD_TYPE ("leaderboard_type"),
        LEADERBOARD_TYPE_ID ("leaderboard_type_id"),
        GAR_LEADERBOARD_ID ("gar_leaderboard_id"),
        MINUTES_TO_FREEZE ("minutes_to_freeze"),
        IS_AVAILABLE ("is_available");

        /**
         * SQL column name, e.g. "minutes_to_freeze" for MINUTES_TO_FREEZE, not the value
         * Enum.name() returns.
         */
        public final String name;

        private ColumnName (String columnName) {
            this.name = columnName;
        }

        public String getName () {
            return this.name;
        }
    }

    public final int mId;
    public final String mName;
    public final String mLeaderboardType;
    public final int mLeaderboardTypeId;
    /**
     * Kept as a String, unlike the int id and leaderboard type id.
     */
    public final String mGarLeaderboardId;
    public final int mMinutesToFreeze;
    public final boolean mIsAvailable;

    /**
     * Placeholder row whose strings are empty rather than null, so they can be read without a null
     * check.
     */
    public CurrentLeaderboard () {
        this.mId = 0;
        this.mName = "";
        this.mLeaderboardType = "";
        this.mLeaderboardTypeId = 0;
        this.mGarLeaderboardId = "";
        this.mMinutesToFreeze = 0;
        this.mIsAvailable = false;
    }


    /**
     * No argument is checked, so null strings and negative minutes are stored as they come.
     */
    public CurrentLeaderboard (int id, String name, String leaderboardType, int leaderboardTypeId, String garLeaderboardId, int minutesToFreeze, boolean isAvailable) {
        this.mId = id;
        this.mName = name;
        this.mLeaderboardType = leaderboardType;
        this.mLeaderboardTypeId = leaderboardTypeId;
        this.mGarLeaderboardId = garLeaderboardId;
        this.mMinutesToFreeze = minutesToFreeze;
        this.mIsAvailable = isAvailable;
    }
}
