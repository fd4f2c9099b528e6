/*
 * Describes one bonus booster category row read from the table named in TABLE_NAME. fromCursor
 * builds an instance from a cursor positioned on a row, and PROJECTION lists the columns that
 * cursor is expected to hold.
 */
package unnamed;

import android.database.Cursor;

import jp.talveren.rpgplus.common.Booster.DatabaseRow.BoosterCategoryModel;

public class BonusBoosterCategory extends BoosterCategoryModel {

    /**
     * The column order here must match the Column declaration order, because fromCursor reads each
     * value at its enum ordinal (ID at 0 through IS_AVAILABLE at 4).
     */
    public static final String[] PROJECTION = { Column.ID.columnName, Column.NAME.columnName,
            Column.DISPLAY_NAME.columnName, Column.ORDER_POSITION.columnName, Column.IS_AVAILABLE.columnName };
    public static final String TABLE_NAME = "bonusbooster_bonus_category";
    
    public int id = 0;
    public String name = "";
    public String displayName = "";
    public int orderPosition = 0;

    public BonusBoosterCategory() {
    }
    
    public enum Column {
        ID("id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        ORDER_POSITION("order_position"),
        IS_AVAILABLE("is_available");
        
        public final String columnName;
        
        private Column(String columnName) {
            this.columnName = columnName;
        }
    }

    /**
     * The cursor must already be on a valid row and queried with PROJECTION. is_available counts
     * as true for any non-zero integer, so 2 reads as available.
     */
    public static final BonusBoosterCategory fromCursor(Cursor cursor) {
        int id = cursor.getInt(Column.ID.ordinal());
        String name = cursor.getString(Column.NAME.ordinal());
        String displayName = cursor.getString(Column.DISPLAY_NAME.ordinal());
        int orderPosition = cursor.getInt(Column.ORDER_POSITION.ordinal());
        boolean isAvailable = cursor.getInt(Column.IS_AVAILABLE.ordinal()) != 0;

        return new BonusBoosterCategory(id, name, displayName, orderPosition, isAvailable);
    }

    public BonusBoosterCategory(int id, String name, String displayName, int orderPosition, boolean isAvailable) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.orderPosition = orderPosition;
    }
}
