/*
 * Holds one immutable row of the job_req table: ColumnName names its five columns, PROJECTION
 * lists them in enum order so position i matches ordinal i, and the constructors set the final int
 * fields either to zero or to caller values.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Represents a specific row in the job_req table.
 */
public class JobReq extends DatabaseRow {
    public static final long serialVersionUID = -6749803371731106794L;

    public static final String TABLE_NAME = "job_req";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/job_req";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.job_req";

    public enum ColumnName {

        ID("id"),
        JOB_ID("job_id"),
        ITEM_ID("item_id"),
        AREA_ID("area_id"),
        QUANTITY("quantity");

        public final String name;

        ColumnName(final String columnName) {
            name = columnName;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Order must follow ColumnName declaration order; for example QUANTITY is ordinal 4 and
     * PROJECTION[4].
     */
    public static final String[] PROJECTION = {ColumnName.ID.getName(), ColumnName.JOB_ID.getName(), ColumnName.ITEM_ID.getName(),
            ColumnName.AREA_ID.getName(), ColumnName.QUANTITY.getName()};

    public final int mId;
    public final int mJobId;
    public final int mItemId;
    public final int mAreaId;
    public final int mQuantity;

    public JobReq() {
        mId = 0;
        mJobId = 0;
        mItemId = 0;
        mAreaId = 0;
        mQuantity = 0;
    }

    /**
     * Arguments follow PROJECTION order and are stored unchecked, so a zero or negative mQuantity
     * is kept as given.
     */
    public JobReq(final int mId, final int mJobId, final int mItemId, final int mAreaId, final int mQuantity) {
        this.mId = mId;
        this.mJobId = mJobId;
        this.mItemId = mItemId;
        this.mAreaId = mAreaId;
        this.mQuantity = mQuantity;
    }
}
