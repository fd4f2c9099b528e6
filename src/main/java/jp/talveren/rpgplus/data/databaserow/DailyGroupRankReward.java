/*
 * Holds one immutable reward row for a group rank event: a band of rank points from
 * minRankPointsRequired to maxRankPointsRequired and the reward granted, given as a type string, a
 * type id and a quantity. PROJECTION lists its eight columns in ColumnName order, so each ordinal
 * is that column's index.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class DailyGroupRankReward extends DatabaseRow {

    public static final String TABLE_NAME = "daily_group_rank_reward";
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.name,
        ColumnName.EVENT_ID.name,
        ColumnName.EVENT_TYPE.name,
        ColumnName.MIN_RANK_POINTS_REQUIRED.name,
        ColumnName.MAX_RANK_POINTS_REQUIRED.name,
        ColumnName.REWARD_TYPE.name,
        ColumnName.REWARD_TYPE_ID.name,
        ColumnName.REWARD_QUANTITY.name };

    public enum ColumnName {
        ID ("id"),
        EVENT_ID ("event_id"),
        EVENT_TYPE ("event_type"),
        MIN_RANK_POINTS_REQUIRED ("min_rank_points_required"),
        MAX_RANK_POINTS_REQUIRED ("max_rank_points_required"),
        REWARD_TYPE ("reward_type"),
        REWARD_TYPE_ID ("reward_type_id"),
        REWARD_QUANTITY ("reward_quantity");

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
    /**
     * Point bounds are stored as given, and nothing here checks that the minimum does not exceed
     * the maximum.
     */
    public final long minRankPointsRequired;
    public final long maxRankPointsRequired;
    public final String rewardType;
    public final int rewardTypeId;
    public final long rewardQuantity;

    /**
     * Every field is supplied here; with no default constructor, a row can only be built with all
     * eight values.
     */
    public DailyGroupRankReward (int id, int eventId, String eventType, long minRankPointsRequired, long maxRankPointsRequired, String rewardType, int rewardTypeId, long rewardQuantity) {
        this.id = id;
        this.eventId = eventId;
        this.eventType = eventType;
        this.minRankPointsRequired = minRankPointsRequired;
        this.maxRankPointsRequired = maxRankPointsRequired;
        this.rewardType = rewardType;
        this.rewardTypeId = rewardTypeId;
        this.rewardQuantity = rewardQuantity;
    }
}
