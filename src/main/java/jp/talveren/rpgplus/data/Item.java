/*
 * Maps one row of the local item table to a Java object and supplies the SQLite helpers that
 * create, fill and read that table. The COLUMNS enum is the single list of column names and
 * indices, and PROJECTION, the constructor, writeValues, createTable, getBulkInsertString and
 * bindValues all walk it in the same order. Reading goes through a CursorReader into final fields.
 * Writing goes through a ValuesWriter, or as a prepared statement whose positional binds must line
 * up with the insert string. The override price fields are the only mutable state, and the cost
 * getters and isInStore() consult them.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.Date;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.BaseDataObject;
import unnamed.ColumnDefinition;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.ServerTime;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;

public class Item extends BaseDataObject {
    
    /**
     * Returned by getId. Together with the version column it forms the table's primary key, so
     * several rows may share one itemId under different versions.
     */
    public final int itemId;
    public final String name;
    public final String pluralName;
    public final int unlockLevel;
    public final int minClanSize;
    /**
     * The only cost held as a long, matching the long returned by getMoneyCost; the respect, gold
     * and steel costs are int.
     */
    public final long moneyCost;
    public final int respectCost;
    public final int goldCost;
    public final int steelCost;
    public final int displayOrder;
    /**
     * Raw table flag; isInStore() returns overrideInStore instead while useOverrideCosts is true.
     */
    public final boolean inStore;
    public final String baseCacheKey;
    public final boolean isAvailable;
    public final boolean isLimited;
    public final boolean isLoot;
    public final int effectiveLevel;
    public final float consumePercent;
    public final String consumeDescription;
    public final String type;
    public final float diminishPercent;
    public final int attack;
    public final int defense;
    public final boolean isConsumable;
    /**
     * Start of the window checked by isLimitedAndCurrent, whose length comes from
     * limitedItemDuration. That method calls getTime on it whenever isLimited is true, so limited
     * rows need a non-null date.
     */
    public final Date limitedItemStartDate;
    public final int unlockBuildingUpgradeRank;
    public final int unlockBuildingId;
    /**
     * Resolved once in the constructor from unlockBuildingId through the reader. Because the field
     * is final, the reference stays fixed for the life of this object.
     */
    public final Building unlockBuilding;
    public final String countersType;
    public final int limitedItemDuration; // in hours
    public final String minClientVersion;
    public final int setId;
    /**
     * Store price overrides. While useOverrideCosts is set, the price getters and isInStore()
     * return these values instead of the table's.
     */
    public boolean useOverrideCosts;
    /**
     * These fields start at zero or false and take effect only once useOverrideCosts is true.
     * Unlike the table fields they can change after construction. There is no steel override, so
     * steelCost always comes from the table.
     */
    public long overrideMoneyCost;
    public int overrideGoldCost;
    public int overrideRespectCost;
    public boolean overrideInStore;
    
    /**
     * Content URI for this table: the provider's base URI with "/item" appended. getMetadata
     * reuses it.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/item");

    /**
     * Each constant pairs the SQLite column name with a second name returned by getFileName. Its
     * ordinal serves as its column index, so adding or reordering constants shifts the indices
     * that PROJECTION and the constructor's reads depend on.
     */
    public static enum COLUMNS implements ColumnDefinition, ColumnMetadata {
        /**
         * The database column is "_id", while the Java field is itemId and getFileName gives "id".
         */
        ID                              ("_id",             "id"),
        NAME                            ("name",            "name"),
        PLURAL_NAME                     ("pluralName",      "plural_name"),
        UNLOCK_LEVEL                    ("unlockLevel",     "unlock_level"),
        MIN_CLAN_SIZE                   ("minClanSize",     "min_clan_size"),
        MONEY_COST                      ("moneyCost",       "money_cost"),
        RESPECT_COST                    ("respectCost",     "respect_cost"),
        GOLD_COST                       ("goldCost",        "gold_cost"),
        STEEL_COST                      ("steelCost",       "steel_cost"),
        DISPLAY_ORDER                   ("displayOrder",    "display_order"),
        IS_IN_STORE                     ("isInStore",       "in_store"),
        BASE_CACHE_KEY                  ("baseCacheKey",    "base_cache_key"),
        IS_AVAILABLE                    ("isAvailable",     "is_available"),
        IS_LIMITED                      ("isLimited",       "is_limited"),
        IS_LOOT                         ("isLoot",          "is_loot"),
        EFFECTIVE_LEVEL                 ("effectiveLevel",  "effective_level"),
        CONSUME_PERCENT                 ("consumePercent",  "consume_percent"),
        CONSUME_DESCRIPTION             ("consumeDescription","consume_description"),
        TYPE                            ("type",            "type"),
        DIMINISH_PERCENT                ("diminishPercent", "diminish_percent"),
        ATTACK                          ("attack",          "attack"),
        DEFENSE                         ("defense",         "defense"),
        IS_CONSUMABLE                   ("isConsumable",    "is_consumable"),
        LIMITED_ITEM_START_DATE         ("limitedItemStartDate",          "start_date"),
        UNLOCK_BUILDING_UPGRADE_RANK    ("unlockBuildingUpgradeRank",    "unlock_building_upgrade_rank"),
        UNLOCK_BUILDING_ID              ("unlockBuildingId",            "unlock_building_id"),
        COUNTERS_TYPE                   ("countersType",                "counters_type"),
        LIMITED_ITEM_DURATION           ("limitedItemDuration",         "duration"),
        MIN_CLIENT_VERSION              ("minClientVersion",            "min_client_version"),
        SET_ID                          ("setId",                       "set_id"),

        /**
         * Has no matching field in Item. Its value comes from the version argument of writeValues,
         * and it forms the second half of the primary key.
         */
        VERSION                         ("version",       "");
        
        private final String columnName;
        private final String fileName;

        private COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        @Override
        public int getIndex() {
            // Ties a column's index to its declaration position, which equals its position in
            // PROJECTION. For example, NAME has ordinal 1 and is the second projection entry.
            return ordinal();
        }

        @Override
        public String getColumnName() {
            return columnName;
        }
        
        @Override
        public String getFileName() {
            return fileName;
        }
    }

    /**
     * Must list every COLUMNS constant in declaration order, VERSION included, so that
     * ordinal-based indices point at the right cursor column.
     */
    public static final String[] PROJECTION = {
            COLUMNS.ID.getColumnName(),
            COLUMNS.NAME.getColumnName(),
            COLUMNS.PLURAL_NAME.getColumnName(),
            COLUMNS.UNLOCK_LEVEL.getColumnName(),
            COLUMNS.MIN_CLAN_SIZE.getColumnName(),
            COLUMNS.MONEY_COST.getColumnName(),
            COLUMNS.RESPECT_COST.getColumnName(),
            COLUMNS.GOLD_COST.getColumnName(),
            COLUMNS.STEEL_COST.getColumnName(),
            COLUMNS.DISPLAY_ORDER.getColumnName(),
            COLUMNS.IS_IN_STORE.getColumnName(),
            COLUMNS.BASE_CACHE_KEY.getColumnName(),
            COLUMNS.IS_AVAILABLE.getColumnName(),
            COLUMNS.IS_LIMITED.getColumnName(),
            COLUMNS.IS_LOOT.getColumnName(),
            COLUMNS.EFFECTIVE_LEVEL.getColumnName(),
            COLUMNS.CONSUME_PERCENT.getColumnName(),
            COLUMNS.CONSUME_DESCRIPTION.getColumnName(),
            COLUMNS.TYPE.getColumnName(),
            COLUMNS.DIMINISH_PERCENT.getColumnName(),
            COLUMNS.ATTACK.getColumnName(),
            COLUMNS.DEFENSE.getColumnName(),
            COLUMNS.IS_CONSUMABLE.getColumnName(),
            COLUMNS.LIMITED_ITEM_START_DATE.getColumnName(),
            COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK.getColumnName(),
            COLUMNS.UNLOCK_BUILDING_ID.getColumnName(),
            COLUMNS.COUNTERS_TYPE.getColumnName(),
            COLUMNS.LIMITED_ITEM_DURATION.getColumnName(),
            COLUMNS.MIN_CLIENT_VERSION.getColumnName(),
            COLUMNS.SET_ID.getColumnName(),

            COLUMNS.VERSION.getColumnName()
    };
    
    /**
     * Runs the base constructor with the same reader, then copies each column into its final
     * field, keyed by its enum constant. The version column is not kept in a field of this class.
     */
    public Item(CursorReader c) {
        super(c);
        itemId = c.getInt(COLUMNS.ID);
        name = c.getString(COLUMNS.NAME);
        pluralName = c.getString(COLUMNS.PLURAL_NAME);
        unlockLevel = c.getInt(COLUMNS.UNLOCK_LEVEL);
        minClanSize = c.getInt(COLUMNS.MIN_CLAN_SIZE);
        moneyCost = c.getLong(COLUMNS.MONEY_COST);
        respectCost = c.getInt(COLUMNS.RESPECT_COST);
        goldCost = c.getInt(COLUMNS.GOLD_COST);
        steelCost = c.getInt(COLUMNS.STEEL_COST);
        displayOrder = c.getInt(COLUMNS.DISPLAY_ORDER);
        inStore = c.getBoolean(COLUMNS.IS_IN_STORE);
        baseCacheKey = c.getString(COLUMNS.BASE_CACHE_KEY);
        isAvailable = c.getBoolean(COLUMNS.IS_AVAILABLE);
        isLimited = c.getBoolean(COLUMNS.IS_LIMITED);
        isLoot = c.getBoolean(COLUMNS.IS_LOOT);
        effectiveLevel = c.getInt(COLUMNS.EFFECTIVE_LEVEL);
        consumePercent = c.getFloat(COLUMNS.CONSUME_PERCENT);
        consumeDescription = c.getString(COLUMNS.CONSUME_DESCRIPTION);
        type = c.getString(COLUMNS.TYPE);
        diminishPercent = c.getFloat(COLUMNS.DIMINISH_PERCENT);
        attack = c.getInt(COLUMNS.ATTACK);
        defense = c.getInt(COLUMNS.DEFENSE);
        isConsumable = c.getBoolean(COLUMNS.IS_CONSUMABLE);
        limitedItemStartDate = c.getDate(COLUMNS.LIMITED_ITEM_START_DATE);
        unlockBuildingUpgradeRank = c.getInt(COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK);
        unlockBuildingId = c.getInt(COLUMNS.UNLOCK_BUILDING_ID);
        // Depends on unlockBuildingId having been read on the line above, so these two steps must
        // stay in this order.
        unlockBuilding = c.getById(Building.class, unlockBuildingId);
        countersType = c.getString(COLUMNS.COUNTERS_TYPE);
        limitedItemDuration = c.getInt(COLUMNS.LIMITED_ITEM_DURATION);
        minClientVersion = c.getString(COLUMNS.MIN_CLIENT_VERSION);
        setId = c.getInt(COLUMNS.SET_ID);
    }

    /**
     * Writes every field back under its enum key, in the same order as the enum, and adds the
     * caller's version string as the version column.
     */
    public void writeValues(ValuesWriter v, String version) {
        v.put(COLUMNS.ID,itemId);
        v.put(COLUMNS.NAME,name);
        v.put(COLUMNS.PLURAL_NAME,pluralName);
        v.put(COLUMNS.UNLOCK_LEVEL,unlockLevel);
        v.put(COLUMNS.MIN_CLAN_SIZE,minClanSize);
        v.put(COLUMNS.MONEY_COST,moneyCost);
        v.put(COLUMNS.RESPECT_COST,respectCost);
        v.put(COLUMNS.GOLD_COST,goldCost);
        v.put(COLUMNS.STEEL_COST,steelCost);
        v.put(COLUMNS.DISPLAY_ORDER,displayOrder);
        v.put(COLUMNS.IS_IN_STORE,inStore);
        v.put(COLUMNS.BASE_CACHE_KEY,baseCacheKey);
        v.put(COLUMNS.IS_AVAILABLE,isAvailable);
        v.put(COLUMNS.IS_LIMITED,isLimited);
        v.put(COLUMNS.IS_LOOT,isLoot);
        v.put(COLUMNS.EFFECTIVE_LEVEL,effectiveLevel);
        v.put(COLUMNS.CONSUME_PERCENT,consumePercent);
        v.put(COLUMNS.CONSUME_DESCRIPTION,consumeDescription);
        v.put(COLUMNS.TYPE, type);
        v.put(COLUMNS.DIMINISH_PERCENT,diminishPercent);
        v.put(COLUMNS.ATTACK,attack);
        v.put(COLUMNS.DEFENSE,defense);
        v.put(COLUMNS.IS_CONSUMABLE,isConsumable);
        v.put(COLUMNS.LIMITED_ITEM_START_DATE,limitedItemStartDate);
        v.put(COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK,unlockBuildingUpgradeRank);
        v.put(COLUMNS.UNLOCK_BUILDING_ID,unlockBuildingId);
        v.put(COLUMNS.COUNTERS_TYPE,countersType);
        v.put(COLUMNS.LIMITED_ITEM_DURATION,limitedItemDuration);
        v.put(COLUMNS.MIN_CLIENT_VERSION,minClientVersion);
        v.put(COLUMNS.SET_ID, setId);

        // A NoVersionValuesWriter gets every column except VERSION. Any other writer also receives
        // the version passed in.
        if(!(v instanceof NoVersionValuesWriter)) {
            v.put(COLUMNS.VERSION,version);
        }
    }
    
    /**
     * Builds a new TableMetadata on each call from the content URI, the full projection and ID as
     * the key column.
     */
    public static TableMetadata getMetadata() {
        return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
    }
    
    /**
     * Booleans and the limited start date are stored as integer columns and the two percentages as
     * real. The composite primary key (_id, version) lets the same item id appear once per
     * version.
     */
    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMNS.ID.getColumnName()                         + " integer, "
                + COLUMNS.NAME.getColumnName()                       + " text, "
                + COLUMNS.PLURAL_NAME.getColumnName()                + " text, "
                + COLUMNS.UNLOCK_LEVEL.getColumnName()               + " integer, "
                + COLUMNS.MIN_CLAN_SIZE.getColumnName()              + " integer, "
                + COLUMNS.MONEY_COST.getColumnName()                 + " integer, "
                + COLUMNS.RESPECT_COST.getColumnName()               + " integer, "
                + COLUMNS.GOLD_COST.getColumnName()                  + " integer, "
                + COLUMNS.STEEL_COST.getColumnName()                 + " integer, "
                + COLUMNS.DISPLAY_ORDER.getColumnName()              + " integer, "
                + COLUMNS.IS_IN_STORE.getColumnName()                + " integer, "
                + COLUMNS.BASE_CACHE_KEY.getColumnName()             + " text, "
                + COLUMNS.IS_AVAILABLE.getColumnName()               + " integer, "
                + COLUMNS.IS_LIMITED.getColumnName()                 + " integer, "
                + COLUMNS.IS_LOOT.getColumnName()                    + " integer, "
                + COLUMNS.EFFECTIVE_LEVEL.getColumnName()            + " integer, "
                + COLUMNS.CONSUME_PERCENT.getColumnName()            + " real, "
                + COLUMNS.CONSUME_DESCRIPTION.getColumnName()        + " text, "
                + COLUMNS.TYPE.getColumnName()                       + " text, "
                + COLUMNS.DIMINISH_PERCENT.getColumnName()           + " real, "
                + COLUMNS.ATTACK.getColumnName()                     + " integer, "
                + COLUMNS.DEFENSE.getColumnName()                    + " integer, "
                + COLUMNS.IS_CONSUMABLE.getColumnName()              + " integer, "
                + COLUMNS.LIMITED_ITEM_START_DATE.getColumnName()    + " integer, "
                + COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK.getColumnName()   + " integer, "
                + COLUMNS.UNLOCK_BUILDING_ID.getColumnName()             + " integer, "
                + COLUMNS.COUNTERS_TYPE.getColumnName()                  + " text, "
                + COLUMNS.LIMITED_ITEM_DURATION.getColumnName()          + " integer, "
                + COLUMNS.MIN_CLIENT_VERSION.getColumnName()             + " text, "
                + COLUMNS.SET_ID.getColumnName()                         + " integer, "

                + COLUMNS.VERSION.getColumnName()                    + " text, "
                + "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + ")" + ");";
        db.execSQL(sql);
        // Adds an index named item_name on the name column, created right after the table it
        // refers to.
        sql = "CREATE INDEX " + TABLE_NAME + "_name on " + TABLE_NAME + "(" + COLUMNS.NAME.getColumnName() + ");";
        db.execSQL(sql);
    }

    /**
     * Ignores oldVersion and newVersion: it always drops the table and recreates it, so every
     * stored item row is removed and the table is left empty.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
        db.execSQL(sql);
        createTable(db);
    }
    
    /**
     * Shared by createTable, upgradeTable and getBulkInsertString, so all of them address the same
     * table.
     */
    private static final String TABLE_NAME = "item";
    
    /**
     * Lists the 31 columns in enum order and gives them 31 placeholders. Each column's position
     * here is the index bindValues binds it to, so the two methods must change together.
     */
    public static String getBulkInsertString() {
        String sql = "INSERT INTO " + TABLE_NAME 
                + " ( " 
                + COLUMNS.ID.getColumnName()                         + ", "
                + COLUMNS.NAME.getColumnName()                       + ", "
                + COLUMNS.PLURAL_NAME.getColumnName()                + ", "
                + COLUMNS.UNLOCK_LEVEL.getColumnName()               + ", "
                + COLUMNS.MIN_CLAN_SIZE.getColumnName()              + ", "
                + COLUMNS.MONEY_COST.getColumnName()                 + ", "
                + COLUMNS.RESPECT_COST.getColumnName()               + ", "
                + COLUMNS.GOLD_COST.getColumnName()                  + ", "
                + COLUMNS.STEEL_COST.getColumnName()                 + ", "
                + COLUMNS.DISPLAY_ORDER.getColumnName()              + ", "
                + COLUMNS.IS_IN_STORE.getColumnName()                + ", "
                + COLUMNS.BASE_CACHE_KEY.getColumnName()             + ", "
                + COLUMNS.IS_AVAILABLE.getColumnName()               + ", "
                + COLUMNS.IS_LIMITED.getColumnName()                 + ", "
                + COLUMNS.IS_LOOT.getColumnName()                    + ", "
                + COLUMNS.EFFECTIVE_LEVEL.getColumnName()            + ", " 
                + COLUMNS.CONSUME_PERCENT.getColumnName()            + ", "
                + COLUMNS.CONSUME_DESCRIPTION.getColumnName()        + ", "
                + COLUMNS.TYPE.getColumnName()                       + ", "
                + COLUMNS.DIMINISH_PERCENT.getColumnName()           + ", "
                + COLUMNS.ATTACK.getColumnName()                     + ", "
                + COLUMNS.DEFENSE.getColumnName()                    + ", "
                + COLUMNS.IS_CONSUMABLE.getColumnName()              + ", "
                + COLUMNS.LIMITED_ITEM_START_DATE.getColumnName()    + ", " 
                + COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK.getColumnName()   + ", " 
                + COLUMNS.UNLOCK_BUILDING_ID.getColumnName()             + ", " 
                + COLUMNS.COUNTERS_TYPE.getColumnName()                  + ", "
                + COLUMNS.LIMITED_ITEM_DURATION.getColumnName()          + ", "
                + COLUMNS.MIN_CLIENT_VERSION.getColumnName()             + ", "
                + COLUMNS.SET_ID.getColumnName()                         + ", "
                + COLUMNS.VERSION.getColumnName()
                + " ) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        return sql;
    }

    /**
     * Binds a ContentValues row to the statement from getBulkInsertString, using positions 1
     * through 31 in that string's column order. Null text values are bound as empty strings rather
     * than SQL NULL.
     */
    public static void bindValues(SQLiteStatement insert, ContentValues cv) {
        insert.bindLong(1,cv.getAsLong(COLUMNS.ID.getColumnName()));  // ID
        String str = cv.getAsString(COLUMNS.NAME.getColumnName());
        insert.bindString(2, str!=null?str:"");
        str = cv.getAsString(COLUMNS.PLURAL_NAME.getColumnName());
        insert.bindString(3, str!=null?str:"");
        insert.bindLong(4,cv.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
        insert.bindLong(5,cv.getAsLong(COLUMNS.MIN_CLAN_SIZE.getColumnName()));
        insert.bindLong(6,cv.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
        insert.bindLong(7,cv.getAsLong(COLUMNS.RESPECT_COST.getColumnName()));
        insert.bindLong(8, cv.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
        insert.bindLong(9, cv.getAsLong(COLUMNS.STEEL_COST.getColumnName()));
        insert.bindLong(10, cv.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
        // Boolean columns are bound as longs, matching the integer type createTable gives them.
        insert.bindLong(11, cv.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
        str = cv.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
        insert.bindString(12,str!=null?str:"");
        insert.bindLong(13,cv.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        insert.bindLong(14,cv.getAsLong(COLUMNS.IS_LIMITED.getColumnName()));
        insert.bindLong(15, cv.getAsLong(COLUMNS.IS_LOOT.getColumnName()));
        insert.bindLong(16,cv.getAsLong(COLUMNS.EFFECTIVE_LEVEL.getColumnName()));
        // The float fields go in through bindDouble, matching the real column type.
        // DIMINISH_PERCENT at position 20 is handled the same way.
        insert.bindDouble(17, cv.getAsDouble(COLUMNS.CONSUME_PERCENT.getColumnName()));
        str = cv.getAsString(COLUMNS.CONSUME_DESCRIPTION.getColumnName());
        insert.bindString(18,str!=null?str:"");
        str = cv.getAsString(COLUMNS.TYPE.getColumnName());
        insert.bindString(19,str!=null?str:"");
        insert.bindDouble(20, cv.getAsDouble(COLUMNS.DIMINISH_PERCENT.getColumnName()));
        insert.bindLong(21, cv.getAsLong(COLUMNS.ATTACK.getColumnName()));
        insert.bindLong(22, cv.getAsLong(COLUMNS.DEFENSE.getColumnName()));
        insert.bindLong(23,cv.getAsLong(COLUMNS.IS_CONSUMABLE.getColumnName()));
        // The start date is read as a long from the values and bound into the integer column
        // createTable declares for it.
        insert.bindLong(24, cv.getAsLong(COLUMNS.LIMITED_ITEM_START_DATE.getColumnName()));
        insert.bindLong(25, cv.getAsLong(COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK.getColumnName()));
        insert.bindLong(26, cv.getAsLong(COLUMNS.UNLOCK_BUILDING_ID.getColumnName()));
        str = cv.getAsString(COLUMNS.COUNTERS_TYPE.getColumnName());
        insert.bindString(27, str!=null?str:"");
        insert.bindLong(28, cv.getAsLong(COLUMNS.LIMITED_ITEM_DURATION.getColumnName()));
        str = cv.getAsString(COLUMNS.MIN_CLIENT_VERSION.getColumnName());
        insert.bindString(29, str!=null?str:"");
        insert.bindLong(30, cv.getAsLong(COLUMNS.SET_ID.getColumnName()));
        str = cv.getAsString(COLUMNS.VERSION.getColumnName());
        // Version is bound last, at 31, and falls back to an empty string when absent, like the
        // other text columns.
        insert.bindString(31,str!=null?str:"");
    }

    /**
     * Returns true only for limited items whose window is still open on the server clock.
     * Non-limited items always return false, whatever their dates.
     */
    public boolean isLimitedAndCurrent() {
        if (isLimited) {
            // The duration is in hours, converted to milliseconds. The 60L makes the product a
            // long, so large durations cannot overflow int. For example, 24 hours adds 86,400,000
            // ms, and 1,000 hours adds 3,600,000,000 ms, which is more than int can hold.
            long endTime = limitedItemStartDate.getTime() + (limitedItemDuration * 60L * 60 * 1000);
            long currentTime = ServerTime.getInstance().getCurrentTime();
            // The comparison is strict, so at exactly the end instant the item already counts as
            // expired.
            return (endTime > currentTime);
        } else {
            return false;
        }
    }

    /* OVERRIDES */
    @Override
    public int getId() {
        return itemId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getMoneyCost() {
        // The money, gold and respect getters all switch together on the same flag, so one flag
        // change flips every price at once.
        return useOverrideCosts ? overrideMoneyCost : moneyCost;
    }

    @Override
    public int getGoldCost() {
        return useOverrideCosts ? overrideGoldCost : goldCost;
    }

    @Override
    public int getRespectCost() {
        return useOverrideCosts ? overrideRespectCost : respectCost;
    }

    /**
     * Follows the same flag as the cost getters, so an override can hide an item from the store or
     * show it there independently of the table flag.
     */
    public boolean isInStore() {
        return useOverrideCosts ? overrideInStore : inStore;
    }

    @Override
    public String getLocalizedName() {
        // Returns the stored name unchanged, the same value as getName.
        return name;
    }
}
