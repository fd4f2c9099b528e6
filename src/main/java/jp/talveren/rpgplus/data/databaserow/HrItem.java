/*
 * Maps one row of the hr_item table to an immutable value object. PROJECTION lists the column
 * names in the same order as the ColumnName enum, and newInstance reads each cursor column by that
 * enum's ordinal. A cursor must therefore be queried with PROJECTION, or with the same column
 * order, before it is passed in. The no-argument constructor yields zeros, empty strings and
 * false, and the full constructor stores its arguments as given.
 */
package jp.talveren.rpgplus.data.databaserow;

import android.database.Cursor;

public final class HrItem extends HrItemModel {

    /*
     * Constant Fields
     */
    public static final String TABLE_NAME       = "hr_item";
    /**
     * Directory MIME type, following the Android content-provider convention for a result of many
     * rows; CONTENT_ITEM_TYPE below is the single-row form.
     */
    public static final String CONTENT_TYPE     = "vnd.android.cursor.dir/hr_item";
    public static final String CONTENT_ITEM_TYPE= "vnd.android.cursor.item/vnd.gree.hr_item";

    /**
     * newInstance relies on this order: entry i must be the column whose ColumnName ordinal is i.
     * Inserting or reordering a name here without doing the same in the enum shifts every later
     * read.
     */
    public static final String[] PROJECTION = { 
        ColumnName.ID.getName(),
        ColumnName.NAME.getName(),
        ColumnName.DESCRIPTION.getName(),
        ColumnName.CATEGORY.getName(),
        ColumnName.BONUS_TYPE.getName(),
        ColumnName.AMOUNT.getName(),
        ColumnName.DURATION_SECONDS.getName(),
        ColumnName.COUNT_TYPE.getName(),
        ColumnName.COUNT_AVAILABLE.getName(),
        ColumnName.BASE_CACHE_KEY.getName(),
        ColumnName.CURRENCY_COST.getName(),
        ColumnName.CURRENCY_ITEM_ID.getName(),
        ColumnName.IS_AVAILABLE.getName()
    };

    /*
     * Enums
     */
    public static enum ColumnName {
        /**
         * Declaration order sets each constant's ordinal, which newInstance uses as a cursor
         * column index; for example ID is 0 and IS_AVAILABLE is 12.
         */
        ID("id"),
        NAME("name"),
        DESCRIPTION("description"),
        CATEGORY("category"),
        BONUS_TYPE("bonus_type"),
        AMOUNT("amount"),
        DURATION_SECONDS("duration_seconds"),
        COUNT_TYPE("count_type"),
        COUNT_AVAILABLE("count_available"),
        BASE_CACHE_KEY("base_cache_key"),
        CURRENCY_COST("currency_cost"),
        CURRENCY_ITEM_ID("currency_item_id"),
        IS_AVAILABLE("is_available");

        public final String name;

        private ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /*
     * Instance Fields
     */
    public final int id;
    public final String name;
    public final String description;
    public final int category;
    public final String bonusType; 
    public final int amount; 
    public final int durationSeconds; 
    public final String countType; 
    public final int countAvailable; 
    public final String baseCacheKey; 
    public final int currencyCost; 
    public final int currencyItemId; 
    public final boolean isAvailable; 

    /*
     * Factory
     */
    public static final HrItem newInstance(Cursor cursor) {
        // Reads the cursor's current row by position, so the caller must already have moved the
        // cursor onto a row. For example, CATEGORY has ordinal 3, so category comes from column
        // index 3, which is "category" only when the query used PROJECTION.
        int id = cursor.getInt(ColumnName.ID.ordinal());
        String name = cursor.getString(ColumnName.NAME.ordinal());
        String description = cursor.getString(ColumnName.DESCRIPTION.ordinal());
        int category = cursor.getInt(ColumnName.CATEGORY.ordinal());
        String bonusType = cursor.getString(ColumnName.BONUS_TYPE.ordinal());
        int amount = cursor.getInt(ColumnName.AMOUNT.ordinal());
        int durationSeconds = cursor.getInt(ColumnName.DURATION_SECONDS.ordinal());
        String countType = cursor.getString(ColumnName.COUNT_TYPE.ordinal());
        int countAvailable = cursor.getInt(ColumnName.COUNT_AVAILABLE.ordinal());
        String baseCacheKey = cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal());
        int currencyCost = cursor.getInt(ColumnName.CURRENCY_COST.ordinal());
        int currencyItemId = cursor.getInt(ColumnName.CURRENCY_ITEM_ID.ordinal());
        // The flag is stored as an integer: any non-zero value, such as 1, becomes true, and 0
        // becomes false.
        boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new HrItem(
            id,
            name,
            description,
            category,
            bonusType,
            amount,
            durationSeconds,
            countType,
            countAvailable,
            baseCacheKey,
            currencyCost,
            currencyItemId,
            isAvailable
        );
    }

    /**
     * Builds a placeholder row: numeric fields are 0, text fields are empty strings rather than
     * null, and isAvailable is false.
     */
    public HrItem() {
        id = 0;
        name = "";
        description = "";
        category = 0;
        bonusType = "";
        amount = 0;
        durationSeconds = 0;
        countType = "";
        countAvailable = 0;
        baseCacheKey = "";
        currencyCost = 0;
        currencyItemId = 0;
        isAvailable = false;
    }

    /**
     * Stores every argument as given, with no validation; string arguments may be null here,
     * unlike in the default constructor.
     */
    public HrItem(
            int id,
            String name,
            String description,
            int category,
            String bonusType,
            int amount,
            int durationSeconds,
            String countType,
            int countAvailable,
            String baseCacheKey,
            int currencyCost,
            int currencyItemId,
            boolean isAvailable) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.bonusType = bonusType;
        this.amount = amount;
        this.durationSeconds = durationSeconds;
        this.countType = countType;
        this.countAvailable = countAvailable;
        this.baseCacheKey = baseCacheKey;
        this.currencyCost = currencyCost;
        this.currencyItemId = currencyItemId;
        this.isAvailable = isAvailable;
    }
}
