/*
 * Maps one character class row between the database and a Java object. The constructor reads the
 * columns from a CursorReader by each COLUMNS ordinal, and writeValues writes the same fields
 * back, adding the version unless the writer is a NoVersionValuesWriter. The static helpers create
 * the table with an index on the name, rebuild it on upgrade, and build and fill a bulk INSERT
 * whose placeholders follow the COLUMNS order.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.RowBase;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.ColumnDefinition;

public class CharacterClass extends RowBase {
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/characterClass");

    /**
     * Listed in the same order as the COLUMNS constants, whose ordinal is their
     * index.
     */
    public static final String[] PROJECTION = { COLUMNS.ID.getColumnName(),
            COLUMNS.NAME.getColumnName(), COLUMNS.DESCRIPTION.getColumnName(),
            COLUMNS.IS_AVAILABLE.getColumnName(), COLUMNS.GOLD_COST.getColumnName(),
            COLUMNS.MONEY_COST.getColumnName(), COLUMNS.VERSION.getColumnName() };

    /**
     * Needs a cursor with columns at their COLUMNS ordinals, as a query using PROJECTION gives.
     * VERSION is not read into a field.
     */
    public CharacterClass(CursorReader cursor) {
        super(cursor);

        id = cursor.getInt(COLUMNS.ID);
        name = cursor.getString(COLUMNS.NAME);
        description = cursor.getString(COLUMNS.DESCRIPTION);
        available = cursor.getBoolean(COLUMNS.IS_AVAILABLE);
        goldCost = cursor.getInt(COLUMNS.GOLD_COST);
        moneyCost = cursor.getInt(COLUMNS.MONEY_COST);
    }

    public final int id;
    public final String name;
    public final String description;
    public final boolean available;
    public final int goldCost;
    public final int moneyCost;

    /**
     * The field names differ from their column names in one case: available is written under
     * IS_AVAILABLE, whose column is isAvailable.
     */
    public void writeValues(ValuesWriter writer, String version) {
        writer.put(COLUMNS.ID, id);
        writer.put(COLUMNS.NAME, name);
        writer.put(COLUMNS.DESCRIPTION, description);
        writer.put(COLUMNS.IS_AVAILABLE, available);
        writer.put(COLUMNS.GOLD_COST, goldCost);
        writer.put(COLUMNS.MONEY_COST, moneyCost);

        if (!(writer instanceof NoVersionValuesWriter))
            writer.put(COLUMNS.VERSION, version);
    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase db) {
        // The key is (id, version), so one class id can appear once per version string. The same
        // call is used on first creation and after every upgrade drop.
        db.execSQL("CREATE TABLE " + "characterClass" + " (" + COLUMNS.ID.getColumnName() + " integer, "
                + COLUMNS.NAME.getColumnName() + " text, " + COLUMNS.DESCRIPTION.getColumnName()
                + " text, " + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
                + COLUMNS.GOLD_COST.getColumnName() + " integer, "
                + COLUMNS.MONEY_COST.getColumnName() + " integer, "
                + COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY ("
                + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
        // The index is named by joining the table and the column with an underscore, and it lets
        // rows be looked up by name without a full scan.
        db.execSQL("CREATE INDEX " + "characterClass" + "_" + COLUMNS.NAME.getColumnName() + " on "
                + "characterClass" + "(" + COLUMNS.NAME.getColumnName() + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table also removes its name index. Every stored row is lost, and
        // createTable then makes both again, empty.
        db.execSQL("DROP TABLE IF EXISTS " + "characterClass" + ";");
        createTable(db);
    }

    public static String getBulkInsertString() {
        // The seven placeholders are in COLUMNS order and must match the positions bound in
        // bindValues.
        return "INSERT INTO " + "characterClass" + " ( " + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.NAME.getColumnName() + ", " + COLUMNS.DESCRIPTION.getColumnName()
                + ", " + COLUMNS.IS_AVAILABLE.getColumnName() + ", "
                + COLUMNS.GOLD_COST.getColumnName() + ", " + COLUMNS.MONEY_COST.getColumnName()
                + ", " + COLUMNS.VERSION.getColumnName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Numeric keys are unboxed from getAsLong, so each must be present in values. A null name,
     * description or version is bound as an empty string.
     */
    public static void bindValues(SQLiteStatement stmt, ContentValues values) {
        stmt.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
        String str1 = values.getAsString(COLUMNS.NAME.getColumnName());
        stmt.bindString(2, str1 == null ? "" : str1);
        String str2 = values.getAsString(COLUMNS.DESCRIPTION.getColumnName());
        stmt.bindString(3, str2 == null ? "" : str2);
        stmt.bindLong(4, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        stmt.bindLong(5, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
        stmt.bindLong(6, values.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
        String str7 = values.getAsString(COLUMNS.VERSION.getColumnName());
        stmt.bindString(7, str7 == null ? "" : str7);
    }

    /**
     * getIndex returns the ordinal, so the constant order must stay in line with PROJECTION and
     * the bind positions.
     */
    public enum COLUMNS implements ColumnDefinition {

        ID("_id", "id"),

        NAME("name", "name"),

        DESCRIPTION("description", "description"),

        IS_AVAILABLE("isAvailable", "is_available"),

        GOLD_COST("goldCost", "gold_cost"),

        MONEY_COST("moneyCost", "money_cost"),

        VERSION("version", "");

        private final String columnName;
        private final String fileName;

        COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        @Override
        public int getIndex() {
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
}
