/*
 * Holds one immutable settings row for a group rank event: group size, a duration-fixed mode with
 * playing and matching minutes, and a time-fixed mode with matching start and end times kept as
 * strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class DailyGroupRankSetting extends DatabaseRow {

    public static final String TABLE_NAME = "daily_group_rank_setting";
    /**
     * Names only the id and event_id columns; the other eight fields are filled solely from
     * constructor arguments.
     */
    public static final String[] PROJECTION = new String[] {
    ColumnName.ID.name,
    ColumnName.EVENT_ID.name };

    public enum ColumnName {
        ID ("id"),
        EVENT_ID ("event_id");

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
    public final int groupSize;
    public final boolean isDurationFixedMode;
    public final int playingMinutes;
    public final int matchingMinutes;
    public final boolean isTimeFixedMode;
    public final String matchingStartTime;
    public final String matchingEndTime;

    /**
     * The two mode flags are stored independently, and the constructor does not check that exactly
     * one is set or that the time strings parse.
     */
    public DailyGroupRankSetting (int id, int eventId, String eventType, int groupSize, boolean isDurationFixedMode, int playingMinutes, int matchingMinutes, boolean isTimeFixedMode, String matchingStartTime, String matchingEndTime) {
        this.id = id;
        this.eventId = eventId;
        this.eventType = eventType;
        this.groupSize = groupSize;
        this.isDurationFixedMode = isDurationFixedMode;
        this.playingMinutes = playingMinutes;
        this.matchingMinutes = matchingMinutes;
        this.isTimeFixedMode = isTimeFixedMode;
        this.matchingStartTime = matchingStartTime;
        this.matchingEndTime = matchingEndTime;
    }
}
