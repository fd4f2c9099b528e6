/*
 * Maps rows of the loot table to immutable objects and back. Besides copying each column, the
 * constructor resolves the Item and LootGroup rows named by itemId and lootGroupId through the
 * reader, while putValues writes only the two ids, never the related objects. createTable,
 * getBulkInsertString and bindValues share one column order for schema creation and positional
 * bulk inserts, and upgradeTable rebuilds the table empty.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.CursorReader;
import unnamed.DataObject;
import unnamed.NoVersionValuesWriter;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.ColumnDefinition;

public class Loot extends DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/" + "loot");
    /**
     * Order must match the COLUMNS ordinals, which getIndex() returns.
     */
    public static final String[] columns = new String[] {
        COLUMNS.ID.getColumnName(),
        COLUMNS.ITEM_ID.getColumnName(),
        COLUMNS.LOOT_TYPE.getColumnName(),
        COLUMNS.TAG.getColumnName(),
        COLUMNS.IS_AVAILABLE.getColumnName(),
        COLUMNS.LOOT_WEIGHT.getColumnName(),
        COLUMNS.QUANTITY.getColumnName(),
        COLUMNS.LOOT_GROUP_ID.getColumnName(),
        COLUMNS.VERSION.getColumnName()};
    
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, columns, COLUMNS.ID);
    }
    
    public final int id;
    public final int itemId;
    /**
     * Final and set once from itemId in the constructor; only itemId is written back by putValues.
     */
    public final Item item;
    public final String lootType;
    public final String tag;
    public final boolean isAvailable;
    public final int lootWeight;
    public final int quantity;
    public final int lootGroupId;
    public final LootGroup lootGroup;
    
    public Loot(CursorReader reader) {
        super(reader);
        
        this.id = reader.getInt(COLUMNS.ID);
        this.itemId = reader.getInt(COLUMNS.ITEM_ID);
        // Must come after itemId is assigned, since the lookup uses that field.
        this.item = reader.getRelated(Item.class, this.itemId);
        this.lootType = reader.getString(COLUMNS.LOOT_TYPE);
        this.tag = reader.getString(COLUMNS.TAG);
        this.isAvailable = reader.getBoolean(COLUMNS.IS_AVAILABLE);
        this.lootWeight = reader.getInt(COLUMNS.LOOT_WEIGHT);
        this.quantity = reader.getInt(COLUMNS.QUANTITY);
        this.lootGroupId = reader.getInt(COLUMNS.LOOT_GROUP_ID);
        // Same pattern for the group: lootGroupId is set first and then used to fetch the
        // LootGroup.
        this.lootGroup = reader.getRelated(LootGroup.class, this.lootGroupId);
    }
    
    /**
     * Writes the stored ids for item and loot group, not the resolved objects. A
     * NoVersionValuesWriter gets every column but VERSION.
     */
    public void putValues(ValuesWriter values, String version) {
        values.put(COLUMNS.ID, id);
        values.put(COLUMNS.ITEM_ID, itemId);
        values.put(COLUMNS.LOOT_TYPE, lootType);
        values.put(COLUMNS.TAG, tag);
        values.put(COLUMNS.IS_AVAILABLE, isAvailable);
        values.put(COLUMNS.LOOT_WEIGHT, lootWeight);
        values.put(COLUMNS.QUANTITY, quantity);
        values.put(COLUMNS.LOOT_GROUP_ID, lootGroupId);
        if (!(values instanceof NoVersionValuesWriter)) {
            values.put(COLUMNS.VERSION, version);
        }
    }
    
    // Table methods
    
    public static void createTable(SQLiteDatabase db) {
        // PRIMARY KEY (ID, VERSION) lets the same loot id exist once per version string. lootType
        // and tag are text; IS_AVAILABLE is kept as an integer.
        db.execSQL("CREATE TABLE loot (" + 
                COLUMNS.ID.getColumnName() + " integer, " + 
                COLUMNS.ITEM_ID.getColumnName() + " integer, " + 
                COLUMNS.LOOT_TYPE.getColumnName() + " text, " + 
                COLUMNS.TAG.getColumnName() + " text, " + 
                COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " + 
                COLUMNS.LOOT_WEIGHT.getColumnName() + " integer, " + 
                COLUMNS.QUANTITY.getColumnName() + " integer, " + 
                COLUMNS.LOOT_GROUP_ID.getColumnName() + " integer, " +
                COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY (" +
                COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
    }
    
    /**
     * Whatever the version numbers, every loot row is dropped and an empty table is created.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS loot;");
        createTable(db);
    }
    
    /**
     * Nine placeholders, bound by bindValues in this column order from ID at 1 to VERSION at 9.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO loot ( " +
                COLUMNS.ID.getColumnName() + ", " +
                COLUMNS.ITEM_ID.getColumnName() + ", " +
                COLUMNS.LOOT_TYPE.getColumnName() + ", " +
                COLUMNS.TAG.getColumnName() + ", " +
                COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                COLUMNS.LOOT_WEIGHT.getColumnName() + ", " +
                COLUMNS.QUANTITY.getColumnName() + ", " +
                COLUMNS.LOOT_GROUP_ID.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }
    
    /**
     * Every numeric column must be present in cv, as each getAsLong result is unboxed. A null
     * lootType, tag or version is bound as an empty string, because bindString rejects null, so
     * such values are stored as empty strings rather than NULL.
     */
    public static void bindValues(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(COLUMNS.ID.getColumnName()));
        statement.bindLong(2, cv.getAsLong(COLUMNS.ITEM_ID.getColumnName()));
        String lootType = cv.getAsString(COLUMNS.LOOT_TYPE.getColumnName());
        statement.bindString(3, lootType == null ? "" : lootType);
        String tag = cv.getAsString(COLUMNS.TAG.getColumnName());
        statement.bindString(4, tag == null ? "" : tag);
        statement.bindLong(5, cv.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        statement.bindLong(6, cv.getAsLong(COLUMNS.LOOT_WEIGHT.getColumnName()));
        statement.bindLong(7, cv.getAsLong(COLUMNS.QUANTITY.getColumnName()));
        statement.bindLong(8, cv.getAsLong(COLUMNS.LOOT_GROUP_ID.getColumnName()));
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(9, version == null ? "" : version);
    }

    /**
     * getIndex() returns the ordinal, so the constants must keep the order of the columns array;
     * each pairs a database column name with a file name.
     */
    public enum COLUMNS implements ColumnDefinition {
            ID("_id", "id"),
            ITEM_ID("itemId", "loot_id"),
            LOOT_TYPE("lootType", "loot_type"),
            TAG("tag", "tag"),
            IS_AVAILABLE("isAvailable", "is_available"),
            LOOT_WEIGHT("lootWeight", "loot_weight"),
            QUANTITY("quantity", "quantity"),
            LOOT_GROUP_ID("lootGroupId", "loot_group_id"),
            VERSION("version", "");
        
            @Override public int getIndex() { return ordinal(); }
            @Override public String getColumnName() { return columnName; }
            @Override public String getFileName() { return fileName; }
        
            private final String columnName;
            private final String fileName;
        
            private COLUMNS(String columnName, String fileName) {
                this.columnName = columnName;
                this.fileName = fileName;
            }
        }
}
