/*
 * Maps one row of the bonusbooster_bonus table to a plain object with public fields. PROJECTION
 * lists the columns in the same order as the BonusColumn constants, and fromCursor reads each
 * value at its constant's ordinal, so the cursor passed in must come from a query built with
 * PROJECTION. fromCursor hands the values to the full constructor, which fills the fields; the
 * empty constructor keeps the defaults.
 */
package unnamed;

import android.database.Cursor;

import jp.talveren.rpgplus.common.Booster.DatabaseRow.BoosterBonusModel;

/**
 * Helper class to handle rows from the bonuses table.
 */
public final class BonusBoosterRow extends BoosterBonusModel {

    /**
     * Table queried together with PROJECTION to produce the cursors that fromCursor reads.
     */
    public static final String TABLE_NAME = "bonusbooster_bonus";

    /** columns to retrieve for the bonus bosters */
    public static final String[] PROJECTION = {
        //profile data
        BonusColumn.ID.columnName,
        BonusColumn.SHORT_DISPLAY_NAME.columnName,

        //core stats
        BonusColumn.TYPE_ID.columnName,
        BonusColumn.FILTER_ID.columnName,
        BonusColumn.BONUS_ITEM_ID.columnName,
        BonusColumn.ACTIVATE_ITEM_ID.columnName,
        BonusColumn.COOLDOWN_SECONDS.columnName,
        BonusColumn.COOLDOWN_COMPLETE_AMOUNT_UNITYS.columnName,
        BonusColumn.DURATION_SECONDS.columnName,


        //display order
        BonusColumn.ORDER_POSITION.columnName
    };

    /** Columns necessary for retreiving data */
    public static enum BonusColumn {
        /**
         * Constant order matters: fromCursor uses ordinal() as the cursor column index, so ID is
         * read from column 0 and ORDER_POSITION from column 9; reordering these without reordering
         * PROJECTION reads the wrong columns.
         */
        ID("id"),
        SHORT_DISPLAY_NAME("short_display_name"),
        TYPE_ID("type_id"),
        FILTER_ID("filter_id"),
        BONUS_ITEM_ID("bonus_item_id"),
        ACTIVATE_ITEM_ID("activate_item_id"),
        COOLDOWN_SECONDS("cooldown_seconds"),
        /**
         * Backed by the cooldown_complete_cost column; its value ends up in
         * cooldownCompleteAmount.
         */
        COOLDOWN_COMPLETE_AMOUNT_UNITYS("cooldown_complete_cost"),
        DURATION_SECONDS("duration_seconds"),
        ORDER_POSITION("order_position");
        public final String columnName;

        BonusColumn(String column) {
            columnName = column;
        }
    }

    // basic data 
    public int orderPosition = 0;
    /**
     * These fields keep 0, and shortDisplayName the empty string, when the no-argument constructor
     * is used.
     */
    public int durationSeconds = 0;
    public int cooldownCompleteAmount = 0;
    public int cooldownSeconds = 0;
    public int bonusItemId = 0;
    public int filterId = 0;
    public int typeId = 0;
    public int rowId = 0;
    public String shortDisplayName = "";

    /** Empty Bonus constructor */
    public BonusBoosterRow() {
    }

    /** Retrieves a Bonus object from the given cursor */
    public static final BonusBoosterRow fromCursor(Cursor c) {
        // Each getInt reads the cursor's current row, so the caller must have moved the cursor
        // onto a row first.
        int id = c.getInt(BonusColumn.ID.ordinal());
        String shortDisplayName = c.getString(BonusColumn.SHORT_DISPLAY_NAME.ordinal());
        int typeId = c.getInt(BonusColumn.TYPE_ID.ordinal());
        int filterId = c.getInt(BonusColumn.FILTER_ID.ordinal());
        int bonusItemId = c.getInt(BonusColumn.BONUS_ITEM_ID.ordinal());
        int activateItemId = c.getInt(BonusColumn.ACTIVATE_ITEM_ID.ordinal());
        int cooldownSeconds = c.getInt(BonusColumn.COOLDOWN_SECONDS.ordinal());
        int cooldownSecondsAmount = c.getInt(BonusColumn.COOLDOWN_COMPLETE_AMOUNT_UNITYS.ordinal());
        int durationSeconds = c.getInt(BonusColumn.DURATION_SECONDS.ordinal());
        int displayOrder = c.getInt(BonusColumn.ORDER_POSITION.ordinal());
       
        return new BonusBoosterRow(id, shortDisplayName, typeId, filterId, bonusItemId, activateItemId, cooldownSeconds, cooldownSecondsAmount, durationSeconds, displayOrder);
    }

    /** Fully specified Bonus constructor */
    public BonusBoosterRow(int id, String shortDisplayName, int typeId, int filterId, int bonusItemId, int activateItemId, int cooldownSeconds, int cooldownSecondsAmount, int durationSeconds, int displayOrder) {
        super();
        this.rowId = id;
        this.shortDisplayName = shortDisplayName;
        this.typeId = typeId;
        this.filterId = filterId;
        this.bonusItemId = bonusItemId;
        this.cooldownSeconds = cooldownSeconds;
        this.cooldownCompleteAmount = cooldownSecondsAmount;
        this.durationSeconds = durationSeconds;
        this.orderPosition = displayOrder;
    }
}
