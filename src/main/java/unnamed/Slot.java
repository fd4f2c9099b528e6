package unnamed;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A represenation of the "slot" table in the database
 *
 */
public class Slot extends DatabaseRow {
    /**
     * The name of this database table.
     */
    public static final String TABLE_NAME = "slot";
    /**
     * The content type of a set of slots.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/slot";
    /**
     * The content type of a single slot.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.slot";
    /**
     * The columns in the slot table.
     */
    public static final String[] PROJECTION = {SlotColumn.ID.columnName,
                                               SlotColumn.ALLOWED_ITEM_TYPE.columnName,
                                               SlotColumn.IS_AVAILABLE.columnName};

    public final int id;
    public final String allowedItemType;
    
    /**
     * Default row with id 0 and an empty allowed type.
     */
    public Slot(){
    	id = 0;
    	allowedItemType = "";
    }
    
    /**
     * The available argument is not stored; only id and allowedType are kept.
     */
    public Slot(int id, String allowedType, boolean available){
    	this.id = id;
    	allowedItemType = allowedType;
    }

    /***
     * Enumeration of the columns in the Slot table.
     */
    public enum SlotColumn {
        /**
         * Each columnName must match a column of the slot table. PROJECTION lists them in this
         * order.
         */
        ID("id"),
        ALLOWED_ITEM_TYPE("allowed_item_type"),
        IS_AVAILABLE("is_available");

        public final String columnName;

        SlotColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
