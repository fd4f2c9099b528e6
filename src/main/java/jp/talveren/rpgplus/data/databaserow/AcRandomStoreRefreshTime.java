/*
 * Holds one row of the ac_random_store_refresh_time table: an id and a time string, both final.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class AcRandomStoreRefreshTime extends DatabaseRow {
    public static final String CONTENT_TYPE 	     = "vnd.android.cursor.dir/ac_random_store_refresh_time";
    public static final String CONTENT_ITEM_TYPE 	 = "vnd.android.cursor.item/vnd.gree.ac_random_store_refresh_time";
    public static final String TABLE_NAME          = "ac_random_store_refresh_time";
    @SuppressWarnings("unused")
    public static final String[]	PROJECTION = { ColumnName.ID.getName(),
                                                      ColumnName.TIME.getName()};

    public enum ColumnName {
        ID("id"),
        TIME("time");

        public final String name;

        ColumnName(String aName) {
            this.name = aName;
        }

        public String getName() {
            return this.name;
        }
    }

    public final int    id;
    /**
     * Kept as the raw column string with no parsing into a date or duration. The empty row uses ""
     * rather than null.
     */
    public final String time;

    public AcRandomStoreRefreshTime() {
        this.id = 0;
        this.time = "";
    }

    public AcRandomStoreRefreshTime(int aId, String aTime) {
        this.id = aId;
        this.time = aTime;
    }
}
