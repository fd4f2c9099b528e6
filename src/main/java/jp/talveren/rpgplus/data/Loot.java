package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.CursorReader;
import unnamed.DataObject;
import unnamed.NoVersionValuesWriter;
import unnamed.TableMetadata;
import unnamed.ValuesWriter;

public class Loot extends DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/" + "loot");
    /**
     * Order must match the Loot$COLUMNS ordinals, which getIndex() returns.
     */
    public static final String[] columns = new String[] {
        Loot$COLUMNS.ID.getColumnName(),
        Loot$COLUMNS.ITEM_ID.getColumnName(),
        Loot$COLUMNS.LOOT_TYPE.getColumnName(),
        Loot$COLUMNS.TAG.getColumnName(),
        Loot$COLUMNS.IS_AVAILABLE.getColumnName(),
        Loot$COLUMNS.LOOT_WEIGHT.getColumnName(),
        Loot$COLUMNS.QUANTITY.getColumnName(),
        Loot$COLUMNS.LOOT_GROUP_ID.getColumnName(),
        Loot$COLUMNS.VERSION.getColumnName()};
    
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, columns, Loot$COLUMNS.ID);
    }
    
    public final int id;
    public final int itemId;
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
        
        this.id = reader.getInt(Loot$COLUMNS.ID);
        this.itemId = reader.getInt(Loot$COLUMNS.ITEM_ID);
        // The related Item is resolved from itemId once at construction. Later changes to that row
        // are not reflected here.
        this.item = reader.getRelated(Item.class, this.itemId);
        this.lootType = reader.getString(Loot$COLUMNS.LOOT_TYPE);
        this.tag = reader.getString(Loot$COLUMNS.TAG);
        this.isAvailable = reader.getBoolean(Loot$COLUMNS.IS_AVAILABLE);
        this.lootWeight = reader.getInt(Loot$COLUMNS.LOOT_WEIGHT);
        this.quantity = reader.getInt(Loot$COLUMNS.QUANTITY);
        this.lootGroupId = reader.getInt(Loot$COLUMNS.LOOT_GROUP_ID);
        // The related LootGroup is fetched the same way, once, from lootGroupId.
        this.lootGroup = reader.getRelated(LootGroup.class, this.lootGroupId);
    }
    
    /**
     * Only itemId and lootGroupId are written. The resolved item and lootGroup objects are never
     * stored.
     */
    public void putValues(ValuesWriter values, String version) {
        values.put(Loot$COLUMNS.ID, id);
        values.put(Loot$COLUMNS.ITEM_ID, itemId);
        values.put(Loot$COLUMNS.LOOT_TYPE, lootType);
        values.put(Loot$COLUMNS.TAG, tag);
        values.put(Loot$COLUMNS.IS_AVAILABLE, isAvailable);
        values.put(Loot$COLUMNS.LOOT_WEIGHT, lootWeight);
        values.put(Loot$COLUMNS.QUANTITY, quantity);
        values.put(Loot$COLUMNS.LOOT_GROUP_ID, lootGroupId);
        // A NoVersionValuesWriter receives every column except VERSION.
        if (!(values instanceof NoVersionValuesWriter)) {
            values.put(Loot$COLUMNS.VERSION, version);
        }
    }
    
    // Table methods
    
    public static void createTable(SQLiteDatabase db) {
        // The primary key is (id, version), so one id can appear once per version string.
        db.execSQL("CREATE TABLE loot (" + 
                Loot$COLUMNS.ID.getColumnName() + " integer, " + 
                Loot$COLUMNS.ITEM_ID.getColumnName() + " integer, " + 
                Loot$COLUMNS.LOOT_TYPE.getColumnName() + " text, " + 
                Loot$COLUMNS.TAG.getColumnName() + " text, " + 
                Loot$COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " + 
                Loot$COLUMNS.LOOT_WEIGHT.getColumnName() + " integer, " + 
                Loot$COLUMNS.QUANTITY.getColumnName() + " integer, " + 
                Loot$COLUMNS.LOOT_GROUP_ID.getColumnName() + " integer, " +
                Loot$COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY (" +
                Loot$COLUMNS.ID.getColumnName() + ", " + Loot$COLUMNS.VERSION.getColumnName() + "));");
    }
    
    /**
     * Version numbers are ignored. Every upgrade drops all loot rows and recreates the table
     * empty.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS loot;");
        createTable(db);
    }
    
    public static String getBulkInsertString() {
        return "INSERT INTO loot ( " +
                Loot$COLUMNS.ID.getColumnName() + ", " +
                Loot$COLUMNS.ITEM_ID.getColumnName() + ", " +
                Loot$COLUMNS.LOOT_TYPE.getColumnName() + ", " +
                Loot$COLUMNS.TAG.getColumnName() + ", " +
                Loot$COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                Loot$COLUMNS.LOOT_WEIGHT.getColumnName() + ", " +
                Loot$COLUMNS.QUANTITY.getColumnName() + ", " +
                Loot$COLUMNS.LOOT_GROUP_ID.getColumnName() + ", " +
                Loot$COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }
    
    /**
     * Indexes 1 to 9 follow the column order in getBulkInsertString(). A null lootType, tag or
     * version is stored as an empty string. A missing numeric key throws when unboxed.
     */
    public static void bindValues(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(Loot$COLUMNS.ID.getColumnName()));
        statement.bindLong(2, cv.getAsLong(Loot$COLUMNS.ITEM_ID.getColumnName()));
        String lootType = cv.getAsString(Loot$COLUMNS.LOOT_TYPE.getColumnName());
        statement.bindString(3, lootType == null ? "" : lootType);
        String tag = cv.getAsString(Loot$COLUMNS.TAG.getColumnName());
        statement.bindString(4, tag == null ? "" : tag);
        statement.bindLong(5, cv.getAsLong(Loot$COLUMNS.IS_AVAILABLE.getColumnName()));
        statement.bindLong(6, cv.getAsLong(Loot$COLUMNS.LOOT_WEIGHT.getColumnName()));
        statement.bindLong(7, cv.getAsLong(Loot$COLUMNS.QUANTITY.getColumnName()));
        statement.bindLong(8, cv.getAsLong(Loot$COLUMNS.LOOT_GROUP_ID.getColumnName()));
        String version = cv.getAsString(Loot$COLUMNS.VERSION.getColumnName());
        statement.bindString(9, version == null ? "" : version);
    }
}
