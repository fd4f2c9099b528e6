package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.RowBase;
import unnamed.TableMetadata;
import unnamed.ValuesWriter;

/**
 * One immutable row of the characterClass table, built from a cursor.
 */
public class CharacterClass extends RowBase {
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/characterClass");

    /**
     * Listed in the same order as the CharacterClass$COLUMNS constants, whose ordinal is their
     * index.
     */
    public static final String[] PROJECTION = { CharacterClass$COLUMNS.ID.getColumnName(),
            CharacterClass$COLUMNS.NAME.getColumnName(), CharacterClass$COLUMNS.DESCRIPTION.getColumnName(),
            CharacterClass$COLUMNS.IS_AVAILABLE.getColumnName(), CharacterClass$COLUMNS.GOLD_COST.getColumnName(),
            CharacterClass$COLUMNS.MONEY_COST.getColumnName(), CharacterClass$COLUMNS.VERSION.getColumnName() };

    /**
     * VERSION is not read. The isAvailable column is held in the field named available.
     */
    public CharacterClass(CursorReader cursor) {
        super(cursor);

        id = cursor.getInt(CharacterClass$COLUMNS.ID);
        name = cursor.getString(CharacterClass$COLUMNS.NAME);
        description = cursor.getString(CharacterClass$COLUMNS.DESCRIPTION);
        available = cursor.getBoolean(CharacterClass$COLUMNS.IS_AVAILABLE);
        goldCost = cursor.getInt(CharacterClass$COLUMNS.GOLD_COST);
        moneyCost = cursor.getInt(CharacterClass$COLUMNS.MONEY_COST);
    }

    public final int id;
    public final String name;
    public final String description;
    public final boolean available;
    public final int goldCost;
    public final int moneyCost;

    public void writeValues(ValuesWriter writer, String version) {
        writer.put(CharacterClass$COLUMNS.ID, id);
        writer.put(CharacterClass$COLUMNS.NAME, name);
        writer.put(CharacterClass$COLUMNS.DESCRIPTION, description);
        writer.put(CharacterClass$COLUMNS.IS_AVAILABLE, available);
        writer.put(CharacterClass$COLUMNS.GOLD_COST, goldCost);
        writer.put(CharacterClass$COLUMNS.MONEY_COST, moneyCost);

        // The version column is written unless the writer is a NoVersionValuesWriter.
        if (!(writer instanceof NoVersionValuesWriter))
            writer.put(CharacterClass$COLUMNS.VERSION, version);
    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(CONTENT_URI, PROJECTION, CharacterClass$COLUMNS.ID);
    }

    /**
     * The key is (id, version), so one id can appear once for each version.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "characterClass" + " (" + CharacterClass$COLUMNS.ID.getColumnName() + " integer, "
                + CharacterClass$COLUMNS.NAME.getColumnName() + " text, " + CharacterClass$COLUMNS.DESCRIPTION.getColumnName()
                + " text, " + CharacterClass$COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                + CharacterClass$COLUMNS.GOLD_COST.getColumnName() + " integer, "
                + CharacterClass$COLUMNS.MONEY_COST.getColumnName() + " integer, "
                + CharacterClass$COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY ("
                + CharacterClass$COLUMNS.ID.getColumnName() + ", " + CharacterClass$COLUMNS.VERSION.getColumnName() + "));");
        // Creates a non-unique index named characterClass_name on the name column.
        db.execSQL("CREATE INDEX " + "characterClass" + "_" + CharacterClass$COLUMNS.NAME.getColumnName() + " on "
                + "characterClass" + "(" + CharacterClass$COLUMNS.NAME.getColumnName() + ");");
    }

    /**
     * Dropping the table also drops its name index. createTable rebuilds both, and all rows are
     * lost.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "characterClass" + ";");
        createTable(db);
    }

    /**
     * The 7 placeholders must stay in the order of the bind positions in bindValues.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO " + "characterClass" + " ( " + CharacterClass$COLUMNS.ID.getColumnName() + ", "
                + CharacterClass$COLUMNS.NAME.getColumnName() + ", " + CharacterClass$COLUMNS.DESCRIPTION.getColumnName()
                + ", " + CharacterClass$COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                + CharacterClass$COLUMNS.GOLD_COST.getColumnName() + ", " + CharacterClass$COLUMNS.MONEY_COST.getColumnName()
                + ", " + CharacterClass$COLUMNS.VERSION.getColumnName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Every numeric column must be present in values, because getAsLong returns null for a missing
     * key and unboxing that null throws. Null strings are bound as "".
     */
    public static void bindValues(SQLiteStatement stmt, ContentValues values) {
        stmt.bindLong(1, values.getAsLong(CharacterClass$COLUMNS.ID.getColumnName()));
        String str1 = values.getAsString(CharacterClass$COLUMNS.NAME.getColumnName());
        stmt.bindString(2, str1 == null ? "" : str1);
        String str2 = values.getAsString(CharacterClass$COLUMNS.DESCRIPTION.getColumnName());
        stmt.bindString(3, str2 == null ? "" : str2);
        stmt.bindLong(4, values.getAsLong(CharacterClass$COLUMNS.IS_AVAILABLE.getColumnName()));
        stmt.bindLong(5, values.getAsLong(CharacterClass$COLUMNS.GOLD_COST.getColumnName()));
        stmt.bindLong(6, values.getAsLong(CharacterClass$COLUMNS.MONEY_COST.getColumnName()));
        String str7 = values.getAsString(CharacterClass$COLUMNS.VERSION.getColumnName());
        stmt.bindString(7, str7 == null ? "" : str7);
    }
}
