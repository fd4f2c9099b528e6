/*
 * Holds one immutable row of the kinghill_units table, with ColumnName giving the five column
 * names, PROJECTION listing them in enum order, and two constructors that fill the final fields
 * with zeros or with caller values.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class KinghillUnits extends DatabaseRow {
    public static final long serialVersionUID = -4227399859937337641L;
    public static final String TABLE_NAME = "kinghill_units";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.kinghill_units";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/kinghill_units";

    public enum ColumnName {
        ID("id"),
        EVENT_ID("event_id"),
        ITEM_ID("item_id"),
        GROUP_ID("group_id"),
        DEPLOY_POINTS("deploy_points");

        public final String name;

        private ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Index i here equals the ordinal of the i-th ColumnName constant; for example DEPLOY_POINTS
     * is ordinal 4 and PROJECTION[4].
     */
    public static final String[] PROJECTION = {
        ColumnName.ID.getName(),
        ColumnName.EVENT_ID.getName(),
        ColumnName.ITEM_ID.getName(),
        ColumnName.GROUP_ID.getName(),
        ColumnName.DEPLOY_POINTS.getName()
    };

    public final int mId;
    public final int mEventId;
    public final int mItemId;
    public final int mGroupId;
    /**
     * The only long field in this row, so deploy point values beyond the int range are kept; the
     * id fields are all int.
     */
    public final long mDeployPoints;

    public KinghillUnits() {
        mId = 0;
        mEventId = 0;
        mItemId = 0;
        mGroupId = 0;
        mDeployPoints = 0;
    }

    public KinghillUnits(final int mId, final int mEventId, final int mItemId, final int mGroupId, final long mDeployPoints) {
        this.mId = mId;
        this.mEventId = mEventId;
        this.mItemId = mItemId;
        this.mGroupId = mGroupId;
        this.mDeployPoints = mDeployPoints;
    }
}
