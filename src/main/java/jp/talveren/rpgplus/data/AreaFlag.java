/*
 * Maps one area's grid of on/off cells between a cursor row, a value writer and the areaFlag
 * SQLite table. The constructor reads a row through CursorReader and resolves the area from its
 * id. writeValues sends the stored columns back out. createTable, getBulkInsertString and
 * bindValues build the table and fill it through one prepared insert whose placeholders follow the
 * COLUMNS order. The grid itself is a comma-separated string that isFlagSet decodes on first use
 * into a boolean array cached on the instance.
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

public class AreaFlag extends  DataObject {
    /**
     * Provider base URI plus the table name, so each data class gets its own path under the same
     * provider.
     */
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/areaFlag");
    /**
     * Lists columns in the same order as COLUMNS, so a column's getIndex ordinal is also its
     * position in this array.
     */
    public static final String[] projection = {COLUMNS.ID.getColumnName(), COLUMNS.AREA_ID.getColumnName(), COLUMNS.ISO_HEIGHT.getColumnName(), COLUMNS.ISO_WIDTH.getColumnName(), COLUMNS.FLAGS_RAW.getColumnName(), COLUMNS.VERSION.getColumnName()};

    public final int id;
    public final int areaId;
    /**
     * Resolved from areaId in the constructor; writeValues stores only areaId, never this object.
     */
    public final Area area;
    public final int isoHeight;
    public final int isoWidth;
    /**
     * Comma-separated cell values decoded by isFlagSet; only an entry exactly equal to "1" counts
     * as set, anything else reads as unset.
     */
    public final String flagsRaw;

    /**
     * Null until the first isFlagSet call; because flagsRaw is final, the decoded array never goes
     * stale and is built at most once per instance.
     */
    private boolean[] flagCache;

    public AreaFlag(CursorReader cursor) {
        super(cursor);
        id = cursor.readInt(COLUMNS.ID);
        areaId = cursor.readInt(COLUMNS.AREA_ID);
        // Uses areaId, so it has to stay after the line that reads it.
        area = cursor.readReference(Area.class, areaId);
        isoHeight = cursor.readInt(COLUMNS.ISO_HEIGHT);
        isoWidth = cursor.readInt(COLUMNS.ISO_WIDTH);
        flagsRaw = cursor.readString(COLUMNS.FLAGS_RAW);
    }

    public void writeValues(ValuesWriter valuesWriter, String version) {
        valuesWriter.put(COLUMNS.ID, id);
        valuesWriter.put(COLUMNS.AREA_ID, areaId);
        valuesWriter.put(COLUMNS.ISO_HEIGHT, isoHeight);
        valuesWriter.put(COLUMNS.ISO_WIDTH, isoWidth);
        valuesWriter.put(COLUMNS.FLAGS_RAW, flagsRaw);

        // A NoVersionValuesWriter receives every column except version.
        if (!(valuesWriter instanceof NoVersionValuesWriter)) {
            valuesWriter.put(COLUMNS.VERSION, version);
        }
    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, projection, COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase database) {
        // The key is (id, version), so the same id can be stored once per distinct version string.
        database.execSQL("CREATE TABLE areaFlag ("
                + COLUMNS.ID.getColumnName() + " integer, "
                + COLUMNS.AREA_ID.getColumnName() + " integer, "
                + COLUMNS.ISO_HEIGHT.getColumnName() + " integer, "
                + COLUMNS.ISO_WIDTH.getColumnName() + " integer, "
                + COLUMNS.FLAGS_RAW.getColumnName() + " text, "
                + COLUMNS.VERSION.getColumnName() + " text, "
                + "PRIMARY KEY (" + COLUMNS.ID.getColumnName()
                + ", " + COLUMNS.VERSION.getColumnName() + "));");
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Ignores both version numbers: every upgrade drops the table with all its rows and
        // recreates it empty.
        database.execSQL("DROP TABLE IF EXISTS areaFlag;");
        createTable(database);
    }

    public static String getBulkInsertString() {
        String bulkInsertString;
        // Placeholder order here must match the positions bindValues binds, 1 to 6.
        bulkInsertString = "INSERT INTO areaFlag ( "
                + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.AREA_ID.getColumnName() + ", "
                + COLUMNS.ISO_HEIGHT.getColumnName() + ", "
                + COLUMNS.ISO_WIDTH.getColumnName() + ", "
                + COLUMNS.FLAGS_RAW.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName()
                + " ) VALUES (?, ?, ?, ?, ?, ?)";

        return bulkInsertString;
    }

    public static void bindValues(SQLiteStatement sqLiteStatement, ContentValues contentValues) {
        // Each numeric key must be present: getAsLong returns null for a missing key, and unboxing
        // that null into bindLong throws NullPointerException.
        sqLiteStatement.bindLong(1, contentValues.getAsLong(COLUMNS.ID.getColumnName()));
        sqLiteStatement.bindLong(2, contentValues.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        sqLiteStatement.bindLong(3, contentValues.getAsLong(COLUMNS.ISO_HEIGHT.getColumnName()));
        sqLiteStatement.bindLong(4, contentValues.getAsLong(COLUMNS.ISO_WIDTH.getColumnName()));
        String raw = contentValues.getAsString(COLUMNS.FLAGS_RAW.getColumnName());
        // A missing flag string is stored as an empty string rather than SQL NULL.
        sqLiteStatement.bindString(5, (raw == null) ? "" : raw);
        String version = contentValues.getAsString(COLUMNS.VERSION.getColumnName());
        sqLiteStatement.bindString(6, (version == null) ? "" : version);
    }

    public boolean isFlagSet(int x, int y) {
        // Parse the comma-separated flags on first use
        if (flagCache == null) {
            // String.split drops trailing empty entries, so the array can hold fewer than
            // isoWidth*isoHeight cells; the bounds check below covers that.
            String[] flagsString = flagsRaw.split(",");
            int flagLength = flagsString.length;
            flagCache = new boolean[flagLength];

            for (int i = flagLength - 1; i >= 0; i--) {
                flagCache[i] = flagsString[i].equals("1");
            }
        }

        // Cells are laid out column by column, each x spanning isoHeight entries: with isoHeight
        // 4, x 2 and y 1 give index 2*4+1 = 9, the tenth entry. isoWidth plays no part here.
        int index = x * isoHeight + y;
        // An index outside the parsed array returns false instead of throwing, so a short or
        // negative lookup reads as an unset cell.
        return (index >= 0 && index < flagCache.length) && flagCache[index];

    }

    /**
     * getColumnName gives the SQL column name used in every statement above; getFileName returns
     * the second name, which is empty for VERSION.
     */
    public enum COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        AREA_ID("areaId", "area_id"),
        ISO_HEIGHT("isoHeight", "iso_height"),
        ISO_WIDTH("isoWidth", "iso_width"),
        FLAGS_RAW("flagsRaw", "flags"),
        VERSION("version", "");

        private final String columnName;
        private final String fileName;

        private COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        @Override
        public int getIndex() {
            // Tied to declaration order, so inserting or moving a constant shifts the index of
            // every later one.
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
