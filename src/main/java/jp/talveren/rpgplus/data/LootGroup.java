/*
 * Maps rows of the lootGroup table to immutable objects holding an id, a name, an integer
 * dropChance and an availability flag, and writes them back through putValues. createTable,
 * getBulkInsertString and bindValues use one column order, ID through VERSION, for schema creation
 * and positional bulk inserts, and upgradeTable drops and recreates the table.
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

public class LootGroup extends DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/" + "lootGroup");
    /**
     * Order must match the COLUMNS ordinals, which getIndex() returns.
     */
    public static final String[] columns = new String[] {
        COLUMNS.ID.getColumnName(),
        COLUMNS.NAME.getColumnName(),
        COLUMNS.DROP_CHANCE.getColumnName(),
        COLUMNS.IS_AVAILABLE.getColumnName(),
        COLUMNS.VERSION.getColumnName()};
    
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, columns, COLUMNS.ID);
    }
    
    public final int id;
    public final String name;
    /**
     * Stored and bound as an integer, unlike LockBox.dropRate, which is a float.
     */
    public final int dropChance;
    public final boolean isAvailable;
    
    /**
     * Reads each column once into final fields; VERSION is not kept.
     */
    public LootGroup(CursorReader reader) {
        super(reader);
        
        this.id = reader.getInt(COLUMNS.ID);
        this.name = reader.getString(COLUMNS.NAME);
        this.dropChance = reader.getInt(COLUMNS.DROP_CHANCE);
        this.isAvailable = reader.getBoolean(COLUMNS.IS_AVAILABLE);
    }
    
    /**
     * All four fields are written; VERSION only when the writer is not a NoVersionValuesWriter.
     */
    public void putValues(ValuesWriter values, String version) {
        values.put(COLUMNS.ID, id);
        values.put(COLUMNS.NAME, name);
        values.put(COLUMNS.DROP_CHANCE, dropChance);
        values.put(COLUMNS.IS_AVAILABLE, isAvailable);
        if (!(values instanceof NoVersionValuesWriter)) {
            values.put(COLUMNS.VERSION, version);
        }
    }
    
    // Table methods
    
    public static void createTable(SQLiteDatabase db) {
        // The key (ID, VERSION) allows one row per id and version string; inserting the same pair
        // again violates it.
        db.execSQL("CREATE TABLE lootGroup (" + 
                COLUMNS.ID.getColumnName() + " integer, " + 
                COLUMNS.NAME.getColumnName() + " text, " + 
                COLUMNS.DROP_CHANCE.getColumnName() + " integer, " + 
                COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " +
                COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY (" +
                COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
    }
    
    /**
     * Whatever the version numbers, every upgrade discards all loot groups and leaves an empty
     * table.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS lootGroup;");
        createTable(db);
    }
    
    /**
     * Five placeholders, filled by bindValues at positions 1 to 5 in this order.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO lootGroup ( " +
                COLUMNS.ID.getColumnName() + ", " +
                COLUMNS.NAME.getColumnName() + ", " +
                COLUMNS.DROP_CHANCE.getColumnName() + ", " +
                COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?)";
    }
    
    /**
     * ID, DROP_CHANCE and IS_AVAILABLE must be in cv, since their boxed longs are unboxed. A null
     * name or version is bound as an empty string, as bindString rejects null.
     */
    public static void bindValues(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(COLUMNS.ID.getColumnName()));
        String name = cv.getAsString(COLUMNS.NAME.getColumnName());
        statement.bindString(2, name == null ? "" : name);
        statement.bindLong(3, cv.getAsLong(COLUMNS.DROP_CHANCE.getColumnName()));
        statement.bindLong(4, cv.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(5, version == null ? "" : version);
    }

    /**
     * Ordinals serve as column indexes through getIndex(), so any reordering of constants must be
     * mirrored in the columns array.
     */
    public enum COLUMNS implements ColumnDefinition {
            ID("_id", "id"),
            NAME("name", "name"),
            DROP_CHANCE("dropChance", "drop_chance"),
            IS_AVAILABLE("isAvailable", "is_available"),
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
