/*
 * Holds one row of the bonusbooster_bonus_filter table in public fields and builds it from a
 * Cursor. The Column enum names each column, and PROJECTION lists those names in enum order.
 * fromCursor reads each field by its enum ordinal, so the query behind the cursor must use
 * PROJECTION for the indexes to line up.
 */
package unnamed;

import android.database.Cursor;

import jp.talveren.rpgplus.common.Booster.DatabaseRow.BoosterFilterModel;

/**
 * Class for holding bonusbooster_bonus_filter data
 */
public final class BonusBoosterFilter extends BoosterFilterModel {
    public static final String TABLE_NAME = "bonusbooster_bonus_filter";

    public enum Column {
        ID("id"),
        CATEGORY_ID("category_id"),
        NAME("name"),
        DISPLAY_NAME("display_name"),
        ORDER_POSITION("order_position"),
        IS_AVAILABLE("is_available");

        public final String columnName;

        Column(String title) {
            columnName = title;
        }
    }

    /**
     * The order here must match Column's declaration order, because fromCursor reads by ordinal;
     * for example CATEGORY_ID has ordinal 1 and is read from cursor index 1.
     */
    public static final String[] PROJECTION = new String[] { Column.ID.columnName, Column.CATEGORY_ID.columnName,
            Column.NAME.columnName, Column.DISPLAY_NAME.columnName, Column.ORDER_POSITION.columnName,
            Column.IS_AVAILABLE.columnName };

    public int id;
    public int categoryId;
    public int orderPosition;
    public String name;
    public String displayName;

    public BonusBoosterFilter(int id, int categoryId, int orderPosition, String name, String displayName,
            boolean isAvailable) {

        this.id = id;
        this.categoryId = categoryId;
        this.orderPosition = orderPosition;
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * The default instance uses zero ids and empty strings rather than nulls.
     */
    public BonusBoosterFilter() {
        this.id = 0;
        this.categoryId = 0;
        this.orderPosition = 0;
        this.name = "";
        this.displayName = "";
    }

    public static final BonusBoosterFilter fromCursor(Cursor data) {
        // pull data from the cursor based on 'Column' order
        int id = data.getInt(Column.ID.ordinal());
        int categoryId = data.getInt(Column.CATEGORY_ID.ordinal());
        int orderPosition = data.getInt(Column.ORDER_POSITION.ordinal());
        String name = data.getString(Column.NAME.ordinal());
        String displayName = data.getString(Column.DISPLAY_NAME.ordinal());
        // Any nonzero stored value counts as available; only 0 gives false.
        boolean isAvailable = data.getInt(Column.IS_AVAILABLE.ordinal()) == 0 ? false : true;

        return new BonusBoosterFilter(id, categoryId, orderPosition, name, displayName, isAvailable);
    }
}
