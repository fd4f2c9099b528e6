package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.BaseDataObject;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.TableMetadata;
import unnamed.ValuesWriter;

/**
 * Row type for the prop table. One instance holds one row, and every stored column is final.
 */
public class Prop extends BaseDataObject {
	public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/prop");
    /**
     * Lists the columns in the same order as the Prop$COLUMNS constants and the bulk insert
     * statement. A column added in one place must be added to all three.
     */
    public static final String[] columns = {Prop$COLUMNS.ID.getColumnName(), Prop$COLUMNS.NAME.getColumnName(),
            Prop$COLUMNS.UNLOCK_LEVEL.getColumnName(), Prop$COLUMNS.MIN_CLAN_SIZE.getColumnName(),
            Prop$COLUMNS.MONEY_COST.getColumnName(), Prop$COLUMNS.GOLD_COST.getColumnName(),
            Prop$COLUMNS.STEEL_COST.getColumnName(), Prop$COLUMNS.DISPLAY_ORDER.getColumnName(),
            Prop$COLUMNS.IS_IN_STORE.getColumnName(), Prop$COLUMNS.IS_AVAILABLE.getColumnName(),
            Prop$COLUMNS.IS_LIMITED.getColumnName(), Prop$COLUMNS.BASE_CACHE_KEY.getColumnName(),
            Prop$COLUMNS.ANGLES.getColumnName(), Prop$COLUMNS.CATEGORY.getColumnName(),
            Prop$COLUMNS.ISO_WIDTH.getColumnName(), Prop$COLUMNS.ISO_LENGTH.getColumnName(),
            Prop$COLUMNS.ASSET_DATA.getColumnName(), Prop$COLUMNS.IMAGE_WIDTH.getColumnName(),
            Prop$COLUMNS.IMAGE_HEIGHT.getColumnName(), Prop$COLUMNS.MAX_OWNABLE.getColumnName(),
            Prop$COLUMNS.MIN_CLIENT_VERSION.getColumnName(), Prop$COLUMNS.VERSION.getColumnName()};

    public final int id;
    public final String name;

    public final int unlockLevel;
    public final int minClanSize;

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
    

    public final String minClientVersion;

    /**
     * Reads every column except VERSION, so a Prop never knows which data version it came from.
     */
    public Prop(CursorReader cursor) {
        super(cursor);

        id = cursor.getInt(Prop$COLUMNS.ID);
        name = cursor.getString(Prop$COLUMNS.NAME);

        unlockLevel = cursor.getInt(Prop$COLUMNS.UNLOCK_LEVEL);
        minClanSize = cursor.getInt(Prop$COLUMNS.MIN_CLAN_SIZE);

        // moneyCost is the only cost read as a long. SQLite integer columns hold 64 bits, so large
        // values survive storage.
        moneyCost = cursor.getLong(Prop$COLUMNS.MONEY_COST);
        goldCost = cursor.getInt(Prop$COLUMNS.GOLD_COST);
        steelCost = cursor.getInt(Prop$COLUMNS.STEEL_COST);
        displayOrder = cursor.getInt(Prop$COLUMNS.DISPLAY_ORDER);
        inStore = cursor.getBoolean(Prop$COLUMNS.IS_IN_STORE);

        available = cursor.getBoolean(Prop$COLUMNS.IS_AVAILABLE);
        limited = cursor.getBoolean(Prop$COLUMNS.IS_LIMITED);
        baseCacheKey = cursor.getString(Prop$COLUMNS.BASE_CACHE_KEY);
        angles = cursor.getString(Prop$COLUMNS.ANGLES);
        category = cursor.getString(Prop$COLUMNS.CATEGORY);
        // Stored as real and bound with bindDouble, so the value is widened to a double on write
        // and narrowed back to a float here.
        isoWidth = cursor.getFloat(Prop$COLUMNS.ISO_WIDTH);
        isoLength = cursor.getFloat(Prop$COLUMNS.ISO_LENGTH);

        assetData = cursor.getString(Prop$COLUMNS.ASSET_DATA);
        imageWidth = cursor.getInt(Prop$COLUMNS.IMAGE_WIDTH);
        imageHeight = cursor.getInt(Prop$COLUMNS.IMAGE_HEIGHT);
        maxOwnable = cursor.getInt(Prop$COLUMNS.MAX_OWNABLE);
        
        minClientVersion = cursor.getString(Prop$COLUMNS.MIN_CLIENT_VERSION);
    }

    /**
     * The field order here has no effect on the result. Positional order only matters in
     * getBulkInsertString and bindValues.
     */
    public void writeTo(ValuesWriter sink, String dataVersion) {
        sink.put(Prop$COLUMNS.ID, id);
        sink.put(Prop$COLUMNS.NAME, name);

        sink.put(Prop$COLUMNS.UNLOCK_LEVEL, unlockLevel);
        sink.put(Prop$COLUMNS.MIN_CLAN_SIZE, minClanSize);

        sink.put(Prop$COLUMNS.MONEY_COST, moneyCost);
        sink.put(Prop$COLUMNS.GOLD_COST, goldCost);
        sink.put(Prop$COLUMNS.STEEL_COST, steelCost);
        sink.put(Prop$COLUMNS.DISPLAY_ORDER, displayOrder);
        sink.put(Prop$COLUMNS.IS_IN_STORE, inStore);

        sink.put(Prop$COLUMNS.IS_AVAILABLE, available);
        sink.put(Prop$COLUMNS.IS_LIMITED, limited);
        sink.put(Prop$COLUMNS.BASE_CACHE_KEY, baseCacheKey);
        sink.put(Prop$COLUMNS.ANGLES, angles);
        sink.put(Prop$COLUMNS.CATEGORY, category);
        sink.put(Prop$COLUMNS.ISO_WIDTH, isoWidth);
        sink.put(Prop$COLUMNS.ISO_LENGTH, isoLength);

        sink.put(Prop$COLUMNS.ASSET_DATA, assetData);
        sink.put(Prop$COLUMNS.IMAGE_WIDTH, imageWidth);
        sink.put(Prop$COLUMNS.IMAGE_HEIGHT, imageHeight);
        sink.put(Prop$COLUMNS.MAX_OWNABLE, maxOwnable);
        
        sink.put(Prop$COLUMNS.MIN_CLIENT_VERSION, minClientVersion);

        // Writers without a version column skip the data version
        if (!(sink instanceof NoVersionValuesWriter)) {
            // The version written is the caller's dataVersion, not a field of this object.
            sink.put(Prop$COLUMNS.VERSION, dataVersion);
        }
    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, columns, Prop$COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase database) {
        // The primary key is (id, version), so the same prop id can exist once per data version.
        // Inserting the same pair twice fails.
        database.execSQL("CREATE TABLE prop (" +
                Prop$COLUMNS.ID.getColumnName() + " integer, " +
                Prop$COLUMNS.NAME.getColumnName() + " text, " +
                Prop$COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, " +
                Prop$COLUMNS.MIN_CLAN_SIZE.getColumnName() + " integer, " +
                Prop$COLUMNS.MONEY_COST.getColumnName() + " integer, " +
                Prop$COLUMNS.GOLD_COST.getColumnName() + " integer, " +
                Prop$COLUMNS.STEEL_COST.getColumnName() + " integer, " +
                Prop$COLUMNS.DISPLAY_ORDER.getColumnName() + " integer, " +
                Prop$COLUMNS.IS_IN_STORE.getColumnName() + " integer, " +
                Prop$COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " +
                Prop$COLUMNS.IS_LIMITED.getColumnName() + " integer, " +
                Prop$COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, " +
                Prop$COLUMNS.ANGLES.getColumnName() + " text, " +
                Prop$COLUMNS.CATEGORY.getColumnName() + " text, " +
                Prop$COLUMNS.ISO_WIDTH.getColumnName() + " real, " +
                Prop$COLUMNS.ISO_LENGTH.getColumnName() + " real, " +
                Prop$COLUMNS.ASSET_DATA.getColumnName() + " text, " +
                Prop$COLUMNS.IMAGE_WIDTH.getColumnName() + " integer, " +
                Prop$COLUMNS.IMAGE_HEIGHT.getColumnName() + " integer, " +
                Prop$COLUMNS.MAX_OWNABLE.getColumnName() + " integer, " +
                Prop$COLUMNS.MIN_CLIENT_VERSION.getColumnName() + " text, " +
                Prop$COLUMNS.VERSION.getColumnName() + " text, " +
                "PRIMARY KEY (" + Prop$COLUMNS.ID.getColumnName() + ", " + Prop$COLUMNS.VERSION.getColumnName() + "));");

        // Index on name only; lookups by any other column scan the table.
        database.execSQL("CREATE INDEX prop_name on prop(" +
                Prop$COLUMNS.NAME.getColumnName() + ");");
    }

    /**
     * Ignores both version numbers and always drops the table, so every stored prop is lost and
     * must be reloaded after any schema upgrade.
     */
    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        //noinspection SqlDialectInspection
        database.execSQL("DROP TABLE IF EXISTS prop;");

        createTable(database);
    }

    public static String getBulkInsertString() {
        // Holds 22 placeholders, one per column in this list. bindValues fills them by the same
        // 1-based positions, so both must change together.
        return
                "INSERT INTO prop ( " +
                        Prop$COLUMNS.ID.getColumnName() + ", " +
                        Prop$COLUMNS.NAME.getColumnName() + ", " +
                        Prop$COLUMNS.UNLOCK_LEVEL.getColumnName() + ", " +
                        Prop$COLUMNS.MIN_CLAN_SIZE.getColumnName() + ", " +
                        Prop$COLUMNS.MONEY_COST.getColumnName() + ", " +
                        Prop$COLUMNS.GOLD_COST.getColumnName() + ", " +
                        Prop$COLUMNS.STEEL_COST.getColumnName() + ", " +
                        Prop$COLUMNS.DISPLAY_ORDER.getColumnName() + ", " +
                        Prop$COLUMNS.IS_IN_STORE.getColumnName() + ", " +
                        Prop$COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                        Prop$COLUMNS.IS_LIMITED.getColumnName() + ", " +
                        Prop$COLUMNS.BASE_CACHE_KEY.getColumnName() + ", " +
                        Prop$COLUMNS.ANGLES.getColumnName() + ", " +
                        Prop$COLUMNS.CATEGORY.getColumnName() + ", " +
                        Prop$COLUMNS.ISO_WIDTH.getColumnName() + ", " +
                        Prop$COLUMNS.ISO_LENGTH.getColumnName() + ", " +
                        Prop$COLUMNS.ASSET_DATA.getColumnName() + ", " +
                        Prop$COLUMNS.IMAGE_WIDTH.getColumnName() + ", " +
                        Prop$COLUMNS.IMAGE_HEIGHT.getColumnName() + ", " +
                        Prop$COLUMNS.MAX_OWNABLE.getColumnName() + ", " +
                        Prop$COLUMNS.MIN_CLIENT_VERSION.getColumnName() + ", " +
                        Prop$COLUMNS.VERSION.getColumnName() + " ) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    }

    /**
     * Each numeric getAsLong or getAsDouble result is unboxed directly. A key that is missing or
     * can't be converted yields null and throws NullPointerException.
     */
    public static void bindValues(SQLiteStatement statement, ContentValues values) {
        statement.bindLong(1, values.getAsLong(Prop$COLUMNS.ID.getColumnName()));

        String name = values.getAsString(Prop$COLUMNS.NAME.getColumnName());
        // A null string is stored as an empty string, never as SQL NULL. The same applies to every
        // text column below.
        statement.bindString(2, name != null ? name : "");

        statement.bindLong(3, values.getAsLong(Prop$COLUMNS.UNLOCK_LEVEL.getColumnName()));
        statement.bindLong(4, values.getAsLong(Prop$COLUMNS.MIN_CLAN_SIZE.getColumnName()));
        statement.bindLong(5, values.getAsLong(Prop$COLUMNS.MONEY_COST.getColumnName()));
        statement.bindLong(6, values.getAsLong(Prop$COLUMNS.GOLD_COST.getColumnName()));
        statement.bindLong(7, values.getAsLong(Prop$COLUMNS.STEEL_COST.getColumnName()));
        statement.bindLong(8, values.getAsLong(Prop$COLUMNS.DISPLAY_ORDER.getColumnName()));
        statement.bindLong(9, values.getAsLong(Prop$COLUMNS.IS_IN_STORE.getColumnName()));

        statement.bindLong(10, values.getAsLong(Prop$COLUMNS.IS_AVAILABLE.getColumnName()));
        statement.bindLong(11, values.getAsLong(Prop$COLUMNS.IS_LIMITED.getColumnName()));
        String baseCacheKey = values.getAsString(Prop$COLUMNS.BASE_CACHE_KEY.getColumnName());
        statement.bindString(12, baseCacheKey != null ? baseCacheKey : "");
        String angles = values.getAsString(Prop$COLUMNS.ANGLES.getColumnName());
        statement.bindString(13, angles != null ? angles : "");
        String category = values.getAsString(Prop$COLUMNS.CATEGORY.getColumnName());
        statement.bindString(14, category != null ? category : "");
        statement.bindDouble(15, values.getAsDouble(Prop$COLUMNS.ISO_WIDTH.getColumnName()));
        statement.bindDouble(16, values.getAsDouble(Prop$COLUMNS.ISO_LENGTH.getColumnName()));

        String assetData = values.getAsString(Prop$COLUMNS.ASSET_DATA.getColumnName());
        statement.bindString(17, assetData != null ? assetData : "");
        statement.bindLong(18, values.getAsLong(Prop$COLUMNS.IMAGE_WIDTH.getColumnName()));
        statement.bindLong(19, values.getAsLong(Prop$COLUMNS.IMAGE_HEIGHT.getColumnName()));
        statement.bindLong(20, values.getAsLong(Prop$COLUMNS.MAX_OWNABLE.getColumnName()));
        
        String minClientVersion = values.getAsString(Prop$COLUMNS.MIN_CLIENT_VERSION.getColumnName());
        statement.bindString(21, minClientVersion != null ? minClientVersion : "");

        String version = values.getAsString(Prop$COLUMNS.VERSION.getColumnName());
        // A missing version becomes an empty string. Rows written this way all share that key, so
        // a second row with the same id and no version hits the primary key.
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

	@Override
	public long getMoneyCost() {
		// When UNLOCKED is set, the override replaces the stored cost. The cost getters below
		// follow the same pattern.
		if (UNLOCKED) {
			return overrideMoneyCost;
		}
		
		return this.moneyCost;
	}

	@Override
	public int getGoldCost() {
		if (UNLOCKED) {
			return overrideGoldCost;
		}
		
		return this.goldCost;
	}

	@Override
	public int getRespectCost() {
		if (UNLOCKED) {
			return overrideRespectCost;
		}
		
		// Props have no stored respect cost, so this is 0 unless UNLOCKED is set.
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
        // Returns the raw stored name; no localisation lookup is done.
        return name;
    }
}
