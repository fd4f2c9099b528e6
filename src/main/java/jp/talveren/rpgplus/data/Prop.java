/*
 * Maps one row of the prop table to a Java object and back, and holds the SQL that creates,
 * rebuilds and bulk-fills that table. A row is read in through the constructor from a
 * CursorReader, written out through writeTo, or pushed into a prepared statement using
 * getBulkInsertString together with bindValues. Every path names its columns through the COLUMNS
 * enum. The enum order, the columns array, the CREATE statement and the INSERT placeholders must
 * stay in step, because indexes come from enum ordinals and bind positions are hard-coded. Price
 * and store getters can be switched at runtime to public mutable override fields, while the table
 * data stays final.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.BaseDataObject;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.ColumnDefinition;

public class Prop extends BaseDataObject {
	/**
	 * Built from the provider's base URI plus "/prop". getMetadata hands it on together with the
	 * column list.
	 */
	public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/prop");
    /**
     * Lists the columns in the same order as the COLUMNS constants and the bulk insert
     * statement. A column added in one place must be added to all three.
     */
    public static final String[] columns = {COLUMNS.ID.getColumnName(), COLUMNS.NAME.getColumnName(),
            COLUMNS.UNLOCK_LEVEL.getColumnName(), COLUMNS.MIN_CLAN_SIZE.getColumnName(),
            COLUMNS.MONEY_COST.getColumnName(), COLUMNS.GOLD_COST.getColumnName(),
            COLUMNS.STEEL_COST.getColumnName(), COLUMNS.DISPLAY_ORDER.getColumnName(),
            COLUMNS.IS_IN_STORE.getColumnName(), COLUMNS.IS_AVAILABLE.getColumnName(),
            COLUMNS.IS_LIMITED.getColumnName(), COLUMNS.BASE_CACHE_KEY.getColumnName(),
            COLUMNS.ANGLES.getColumnName(), COLUMNS.CATEGORY.getColumnName(),
            COLUMNS.ISO_WIDTH.getColumnName(), COLUMNS.ISO_LENGTH.getColumnName(),
            COLUMNS.ASSET_DATA.getColumnName(), COLUMNS.IMAGE_WIDTH.getColumnName(),
            COLUMNS.IMAGE_HEIGHT.getColumnName(), COLUMNS.MAX_OWNABLE.getColumnName(),
            COLUMNS.MIN_CLIENT_VERSION.getColumnName(), COLUMNS.VERSION.getColumnName()};

    /**
     * The table's primary key is id together with version. The same id can therefore appear once
     * for each data version stored.
     */
    public final int id;
    public final String name;

    public final int unlockLevel;
    public final int minClanSize;

    /**
     * The money cost is a long, while the other costs are ints. bindValues binds all of them
     * through bindLong, so either width fits the integer column.
     */
    public final long moneyCost;
    public final int goldCost;
    public final int steelCost;
    public final int displayOrder;
    public final boolean inStore;

    public final boolean available;
    public final boolean limited;
    public final String baseCacheKey;
    public final String angles;
    public final String category;
    public final float isoWidth;
    public final float isoLength;

    public final String assetData;
    public final int imageWidth;
    public final int imageHeight;
    public final int maxOwnable;
    

    /**
     * Kept as text and passed through unchanged. Nothing in this class compares it.
     */
    public final String minClientVersion;
    /**
     * Store price overrides. While UNLOCKED is set, the price getters and isInStore() return
     * these values instead of the table's.
     */
    public boolean UNLOCKED;
    /**
     * These default to 0 and false until assigned. They are read only while UNLOCKED is true.
     */
    public long overrideMoneyCost;
    public int overrideGoldCost;
    public int overrideRespectCost;
    public boolean overrideInStore;

    /**
     * Each final field is read through its COLUMNS constant, so the reader resolves the position
     * from the enum rather than from a literal index. The version column is not copied into a
     * field here.
     */
    public Prop(CursorReader cursor) {
        super(cursor);

        id = cursor.getInt(COLUMNS.ID);
        name = cursor.getString(COLUMNS.NAME);

        unlockLevel = cursor.getInt(COLUMNS.UNLOCK_LEVEL);
        minClanSize = cursor.getInt(COLUMNS.MIN_CLAN_SIZE);

        moneyCost = cursor.getLong(COLUMNS.MONEY_COST);
        goldCost = cursor.getInt(COLUMNS.GOLD_COST);
        steelCost = cursor.getInt(COLUMNS.STEEL_COST);
        displayOrder = cursor.getInt(COLUMNS.DISPLAY_ORDER);
        inStore = cursor.getBoolean(COLUMNS.IS_IN_STORE);

        available = cursor.getBoolean(COLUMNS.IS_AVAILABLE);
        limited = cursor.getBoolean(COLUMNS.IS_LIMITED);
        baseCacheKey = cursor.getString(COLUMNS.BASE_CACHE_KEY);
        angles = cursor.getString(COLUMNS.ANGLES);
        category = cursor.getString(COLUMNS.CATEGORY);
        isoWidth = cursor.getFloat(COLUMNS.ISO_WIDTH);
        isoLength = cursor.getFloat(COLUMNS.ISO_LENGTH);

        assetData = cursor.getString(COLUMNS.ASSET_DATA);
        imageWidth = cursor.getInt(COLUMNS.IMAGE_WIDTH);
        imageHeight = cursor.getInt(COLUMNS.IMAGE_HEIGHT);
        maxOwnable = cursor.getInt(COLUMNS.MAX_OWNABLE);
        
        minClientVersion = cursor.getString(COLUMNS.MIN_CLIENT_VERSION);
    }

    /**
     * Puts every table column except the version in enum order. The version comes from the
     * dataVersion argument rather than from this object, because the object never stores it.
     */
    public void writeTo(ValuesWriter sink, String dataVersion) {
        sink.put(COLUMNS.ID, id);
        sink.put(COLUMNS.NAME, name);

        sink.put(COLUMNS.UNLOCK_LEVEL, unlockLevel);
        sink.put(COLUMNS.MIN_CLAN_SIZE, minClanSize);

        sink.put(COLUMNS.MONEY_COST, moneyCost);
        sink.put(COLUMNS.GOLD_COST, goldCost);
        sink.put(COLUMNS.STEEL_COST, steelCost);
        sink.put(COLUMNS.DISPLAY_ORDER, displayOrder);
        sink.put(COLUMNS.IS_IN_STORE, inStore);

        sink.put(COLUMNS.IS_AVAILABLE, available);
        sink.put(COLUMNS.IS_LIMITED, limited);
        sink.put(COLUMNS.BASE_CACHE_KEY, baseCacheKey);
        sink.put(COLUMNS.ANGLES, angles);
        sink.put(COLUMNS.CATEGORY, category);
        sink.put(COLUMNS.ISO_WIDTH, isoWidth);
        sink.put(COLUMNS.ISO_LENGTH, isoLength);

        sink.put(COLUMNS.ASSET_DATA, assetData);
        sink.put(COLUMNS.IMAGE_WIDTH, imageWidth);
        sink.put(COLUMNS.IMAGE_HEIGHT, imageHeight);
        sink.put(COLUMNS.MAX_OWNABLE, maxOwnable);
        
        sink.put(COLUMNS.MIN_CLIENT_VERSION, minClientVersion);

        // Writers without a version column skip the data version
        if (!(sink instanceof NoVersionValuesWriter)) {
            sink.put(COLUMNS.VERSION, dataVersion);
        }
    }

    /**
     * Builds a new TableMetadata on each call from the content URI, the ordered column array and
     * ID as the key column.
     */
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, columns, COLUMNS.ID);
    }

    /**
     * Types follow SQLite storage classes. Booleans go to integer columns and the float sizes go
     * to real columns. The composite key (id, version) lets several data versions of one prop sit
     * side by side.
     */
    public static void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE prop (" +
                COLUMNS.ID.getColumnName() + " integer, " +
                COLUMNS.NAME.getColumnName() + " text, " +
                COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, " +
                COLUMNS.MIN_CLAN_SIZE.getColumnName() + " integer, " +
                COLUMNS.MONEY_COST.getColumnName() + " integer, " +
                COLUMNS.GOLD_COST.getColumnName() + " integer, " +
                COLUMNS.STEEL_COST.getColumnName() + " integer, " +
                COLUMNS.DISPLAY_ORDER.getColumnName() + " integer, " +
                COLUMNS.IS_IN_STORE.getColumnName() + " integer, " +
                COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " +
                COLUMNS.IS_LIMITED.getColumnName() + " integer, " +
                COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, " +
                COLUMNS.ANGLES.getColumnName() + " text, " +
                COLUMNS.CATEGORY.getColumnName() + " text, " +
                COLUMNS.ISO_WIDTH.getColumnName() + " real, " +
                COLUMNS.ISO_LENGTH.getColumnName() + " real, " +
                COLUMNS.ASSET_DATA.getColumnName() + " text, " +
                COLUMNS.IMAGE_WIDTH.getColumnName() + " integer, " +
                COLUMNS.IMAGE_HEIGHT.getColumnName() + " integer, " +
                COLUMNS.MAX_OWNABLE.getColumnName() + " integer, " +
                COLUMNS.MIN_CLIENT_VERSION.getColumnName() + " text, " +
                COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");

        // Adds an index on the name column so that lookups by name need not scan the table.
        database.execSQL("CREATE INDEX prop_name on prop(" +
                COLUMNS.NAME.getColumnName() + ");");
    }

    /**
     * Drops the table and recreates it whatever the two version numbers are. Every stored row is
     * lost, and the data must be loaded again afterwards.
     */
    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        //noinspection SqlDialectInspection
        database.execSQL("DROP TABLE IF EXISTS prop;");

        createTable(database);
    }

    /**
     * Lists 22 columns and 22 placeholders in the same order as COLUMNS. bindValues fills
     * placeholder n with the nth column, so a column added here needs a matching bind at the
     * matching position.
     */
    public static String getBulkInsertString() {
        return
                "INSERT INTO prop ( " +
                        COLUMNS.ID.getColumnName() + ", " +
                        COLUMNS.NAME.getColumnName() + ", " +
                        COLUMNS.UNLOCK_LEVEL.getColumnName() + ", " +
                        COLUMNS.MIN_CLAN_SIZE.getColumnName() + ", " +
                        COLUMNS.MONEY_COST.getColumnName() + ", " +
                        COLUMNS.GOLD_COST.getColumnName() + ", " +
                        COLUMNS.STEEL_COST.getColumnName() + ", " +
                        COLUMNS.DISPLAY_ORDER.getColumnName() + ", " +
                        COLUMNS.IS_IN_STORE.getColumnName() + ", " +
                        COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                        COLUMNS.IS_LIMITED.getColumnName() + ", " +
                        COLUMNS.BASE_CACHE_KEY.getColumnName() + ", " +
                        COLUMNS.ANGLES.getColumnName() + ", " +
                        COLUMNS.CATEGORY.getColumnName() + ", " +
                        COLUMNS.ISO_WIDTH.getColumnName() + ", " +
                        COLUMNS.ISO_LENGTH.getColumnName() + ", " +
                        COLUMNS.ASSET_DATA.getColumnName() + ", " +
                        COLUMNS.IMAGE_WIDTH.getColumnName() + ", " +
                        COLUMNS.IMAGE_HEIGHT.getColumnName() + ", " +
                        COLUMNS.MAX_OWNABLE.getColumnName() + ", " +
                        COLUMNS.MIN_CLIENT_VERSION.getColumnName() + ", " +
                        COLUMNS.VERSION.getColumnName() + " ) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    }

    /**
     * Reads each value by column name from the ContentValues and binds it by its 1-based position
     * in the bulk insert string. ContentValues.getAsLong and getAsDouble return null for an absent
     * key, and unboxing that null throws a NullPointerException. Every numeric column must
     * therefore be present.
     */
    public static void bindValues(SQLiteStatement statement, ContentValues values) {
        statement.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));

        String name = values.getAsString(COLUMNS.NAME.getColumnName());
        // A null string is bound as an empty string, so rows loaded this way read back "" rather
        // than null. The other text columns below follow the same rule.
        statement.bindString(2, name != null ? name : "");

        statement.bindLong(3, values.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
        statement.bindLong(4, values.getAsLong(COLUMNS.MIN_CLAN_SIZE.getColumnName()));
        statement.bindLong(5, values.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
        statement.bindLong(6, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
        statement.bindLong(7, values.getAsLong(COLUMNS.STEEL_COST.getColumnName()));
        statement.bindLong(8, values.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
        statement.bindLong(9, values.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));

        statement.bindLong(10, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        statement.bindLong(11, values.getAsLong(COLUMNS.IS_LIMITED.getColumnName()));
        String baseCacheKey = values.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
        statement.bindString(12, baseCacheKey != null ? baseCacheKey : "");
        String angles = values.getAsString(COLUMNS.ANGLES.getColumnName());
        statement.bindString(13, angles != null ? angles : "");
        String category = values.getAsString(COLUMNS.CATEGORY.getColumnName());
        statement.bindString(14, category != null ? category : "");
        // The sizes are stored as float on the object but bound as double, which widens them
        // without changing their value.
        statement.bindDouble(15, values.getAsDouble(COLUMNS.ISO_WIDTH.getColumnName()));
        statement.bindDouble(16, values.getAsDouble(COLUMNS.ISO_LENGTH.getColumnName()));

        String assetData = values.getAsString(COLUMNS.ASSET_DATA.getColumnName());
        statement.bindString(17, assetData != null ? assetData : "");
        statement.bindLong(18, values.getAsLong(COLUMNS.IMAGE_WIDTH.getColumnName()));
        statement.bindLong(19, values.getAsLong(COLUMNS.IMAGE_HEIGHT.getColumnName()));
        statement.bindLong(20, values.getAsLong(COLUMNS.MAX_OWNABLE.getColumnName()));
        
        String minClientVersion = values.getAsString(COLUMNS.MIN_CLIENT_VERSION.getColumnName());
        statement.bindString(21, minClientVersion != null ? minClientVersion : "");

        // The version fills the last placeholder, number 22, which matches its place at the end of
        // the column list and as the second half of the primary key.
        String version = values.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(22, version != null ? version : "");
    }

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Example: with moneyCost 1000 and overrideMoneyCost 500, this returns 500 while UNLOCKED is
	 * true and 1000 once it is false.
	 */
	@Override
	public long getMoneyCost() {
		if (UNLOCKED) {
			return overrideMoneyCost;
		}
		
		return this.moneyCost;
	}

	/**
	 * Follows the same switch as getMoneyCost, choosing between overrideGoldCost and the table's
	 * gold cost.
	 */
	@Override
	public int getGoldCost() {
		if (UNLOCKED) {
			return overrideGoldCost;
		}
		
		return this.goldCost;
	}

	/**
	 * The table has no respect column, so this returns the override only while UNLOCKED is set and
	 * 0 otherwise. For example, UNLOCKED false with overrideRespectCost 30 still gives 0.
	 */
	@Override
	public int getRespectCost() {
		if (UNLOCKED) {
			return overrideRespectCost;
		}
		
		return 0;
	}

	public boolean isInStore() {
		if (UNLOCKED) {
			return overrideInStore;
		}
		
		return inStore;
	}
	
    /** Localized name. */
    @Override
    public String getLocalizedName() {
        // Returns the stored name as is. No lookup takes place here.
        return name;
    }

    /**
     * Each constant pairs a database column name with a second name, and its declaration order is
     * its index. Moving or inserting a constant shifts the index of every later one.
     */
    public enum COLUMNS implements ColumnDefinition, ColumnMetadata {
        ID("_id", "id"),
        NAME("name", "name"),

        UNLOCK_LEVEL("unlockLevel", "unlock_level"),
        MIN_CLAN_SIZE("minClanSize", "min_clan_size"),

        MONEY_COST("moneyCost", "money_cost"),
        GOLD_COST("goldCost", "gold_cost"),
        STEEL_COST("steelCost", "steel_cost"),
        DISPLAY_ORDER("displayOrder", "display_order"),
        IS_IN_STORE("isInStore", "in_store"),

        IS_AVAILABLE("isAvailable", "is_available"),
        IS_LIMITED("isLimited", "is_limited"),
        BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
        ANGLES("angles", "angles"),
        CATEGORY("category", "category"),
        ISO_WIDTH("isoWidth", "iso_width"),
        ISO_LENGTH("isoLength", "iso_length"),

        ASSET_DATA("assetData", "asset_data"),
    
        IMAGE_WIDTH("imageWidth", "image_width"),
        IMAGE_HEIGHT("imageHeight", "image_height"),
        MAX_OWNABLE("maxOwnable", "max_ownable"),

        MIN_CLIENT_VERSION("minClientVersion", "min_client_version"),

        /**
         * VERSION must stay last to match the columns array, the CREATE statement and placeholder
         * 22 in the bulk insert.
         */
        VERSION("version", "");

        private final String columnName;
        private final String fileName;

        COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        /**
         * The index is the ordinal, so it follows declaration order: ID is 0 and VERSION is 21.
         */
        @Override
        public int getIndex() {
            return ordinal();
        }

        @Override
        public String getColumnName() {
            return columnName;
        }

        /**
         * Returns the second constructor argument unchanged.
         */
        @Override
        public String getFileName() {
            return fileName;
        }
    }
}
