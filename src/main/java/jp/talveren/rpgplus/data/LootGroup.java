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

public class LootGroup extends DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/" + "lootGroup");
    /**
     * Order must match the LootGroup$COLUMNS ordinals, which getIndex() returns.
     */
    public static final String[] columns = new String[] {
        LootGroup$COLUMNS.ID.getColumnName(),
        LootGroup$COLUMNS.NAME.getColumnName(),
        LootGroup$COLUMNS.DROP_CHANCE.getColumnName(),
        LootGroup$COLUMNS.IS_AVAILABLE.getColumnName(),
        LootGroup$COLUMNS.VERSION.getColumnName()};
    
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, columns, LootGroup$COLUMNS.ID);
    }
    
    public final int id;
    public final String name;
    /**
     * Stored as an integer column, unlike the float dropRate in LockBox.
     */
    public final int dropChance;
    public final boolean isAvailable;
    
    public LootGroup(CursorReader reader) {
        super(reader);
        
        this.id = reader.getInt(LootGroup$COLUMNS.ID);
        this.name = reader.getString(LootGroup$COLUMNS.NAME);
        this.dropChance = reader.getInt(LootGroup$COLUMNS.DROP_CHANCE);
        this.isAvailable = reader.getBoolean(LootGroup$COLUMNS.IS_AVAILABLE);
    }
    
    public void putValues(ValuesWriter values, String version) {
        values.put(LootGroup$COLUMNS.ID, id);
        values.put(LootGroup$COLUMNS.NAME, name);
        values.put(LootGroup$COLUMNS.DROP_CHANCE, dropChance);
        values.put(LootGroup$COLUMNS.IS_AVAILABLE, isAvailable);
        // A NoVersionValuesWriter receives every column except VERSION.
        if (!(values instanceof NoVersionValuesWriter)) {
            values.put(LootGroup$COLUMNS.VERSION, version);
        }
    }
    
    // Table methods
    
    public static void createTable(SQLiteDatabase db) {
        // The primary key is (id, version), so one id can have one row per version string.
        db.execSQL("CREATE TABLE lootGroup (" + 
                LootGroup$COLUMNS.ID.getColumnName() + " integer, " + 
                LootGroup$COLUMNS.NAME.getColumnName() + " text, " + 
                LootGroup$COLUMNS.DROP_CHANCE.getColumnName() + " integer, " + 
                LootGroup$COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " +
                LootGroup$COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY (" +
                LootGroup$COLUMNS.ID.getColumnName() + ", " + LootGroup$COLUMNS.VERSION.getColumnName() + "));");
    }
    
    /**
     * Version numbers are ignored. Every upgrade drops all rows and recreates the table empty.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS lootGroup;");
        createTable(db);
    }
    
    public static String getBulkInsertString() {
        return "INSERT INTO lootGroup ( " +
                LootGroup$COLUMNS.ID.getColumnName() + ", " +
                LootGroup$COLUMNS.NAME.getColumnName() + ", " +
                LootGroup$COLUMNS.DROP_CHANCE.getColumnName() + ", " +
                LootGroup$COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                LootGroup$COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?)";
    }
    
    /**
     * Indexes 1 to 5 follow the order in getBulkInsertString(). A null name or version is stored
     * as an empty string. A missing numeric key throws when unboxed.
     */
    public static void bindValues(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(LootGroup$COLUMNS.ID.getColumnName()));
        String name = cv.getAsString(LootGroup$COLUMNS.NAME.getColumnName());
        statement.bindString(2, name == null ? "" : name);
        statement.bindLong(3, cv.getAsLong(LootGroup$COLUMNS.DROP_CHANCE.getColumnName()));
        statement.bindLong(4, cv.getAsLong(LootGroup$COLUMNS.IS_AVAILABLE.getColumnName()));
        String version = cv.getAsString(LootGroup$COLUMNS.VERSION.getColumnName());
        statement.bindString(5, version == null ? "" : version);
    }
}
