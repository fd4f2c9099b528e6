/*
 * Holds one immutable milestone row for a group rank event that links a clear_times count to an
 * item_id; PROJECTION lists its five columns in ColumnName order, so ordinals match column
 * positions.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class DailyGroupRankMilestone extends DatabaseRow {

    public static final String TABLE_NAME = "daily_group_rank_milestone";
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.name,
        ColumnName.EVENT_ID.name,
        ColumnName.EVENT_TYPE.name,
        ColumnName.CLEAR_TIMES.name,
        ColumnName.ITEM_ID.name };

    public enum ColumnName {
        ID ("id"),
        EVENT_ID ("event_id"),
        EVENT_TYPE ("event_type"),
        CLEAR_TIMES ("clear_times"),
        ITEM_ID ("item_id");

        /**
         * Column name as used in SQL, e.g. "clear_times".
         */
        public final String name;

        private ColumnName (String columnName) {
            this.name = columnName;
        }

        public String getName () {
            return this.name;
        }
    }

    public final int id;
    public final int eventId;
    public final String eventType;
    public final int clearTimes;
    public final int itemId;

    /**
     * The only constructor; values are stored without range checks, so a zero or negative
     * clearTimes is kept as given.
     */
    public DailyGroupRankMilestone (int id, int eventId, String eventType, int clearTimes, int itemId) {
        this.id = id;
        this.eventId = eventId;
        this.eventType = eventType;
        this.clearTimes = clearTimes;
        this.itemId = itemId;
    }
}
