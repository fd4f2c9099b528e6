/*
 * Holds one placement of a prop in an area: a grid position isoX, isoY and a direction string. The
 * constructor reads a row through CursorReader and resolves both the area and the prop from their
 * ids. writeValues sends only the plain columns back, adding version unless the writer is a
 * NoVersionValuesWriter. createTable, getBulkInsertString and bindValues build the areaProp table
 * and fill it through one prepared seven-placeholder insert whose order follows COLUMNS.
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

public class AreaProp  extends DataObject {
    /**
     * Provider base URI plus the same name as the SQL table.
     */
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/areaProp");
    /**
     * Seven columns in COLUMNS declaration order, so each column's getIndex ordinal is also its
     * position in this array.
     */
    public static final String[] projection = {COLUMNS.ID.getColumnName(), COLUMNS.AREA_ID.getColumnName(), COLUMNS.PROP_ID.getColumnName(), COLUMNS.ISO_X.getColumnName(), COLUMNS.ISO_Y.getColumnName(), COLUMNS.ISO_DIRECTION.getColumnName(), COLUMNS.VERSION.getColumnName()};

    public final int id;
    public final int areaId;
    public final Area area;
    public final int propId;
    /**
     * Resolved from propId when the row is read; like area, only the id is written back.
     */
    public final Prop prop;
    public final int isoX;
    public final int isoY;
    /**
     * Kept as text; nothing in this class restricts or parses its value.
     */
    public final String isoDirection;

    public AreaProp(CursorReader cursor) {
        super(cursor);
        id = cursor.readInt(COLUMNS.ID);
        areaId = cursor.readInt(COLUMNS.AREA_ID);
        // Uses areaId, so it must stay after the line that reads it.
        area = cursor.readReference(Area.class, areaId);
        propId = cursor.readInt(COLUMNS.PROP_ID);
        // Uses propId, so it must stay after the line that reads it.
        prop = cursor.readReference(Prop.class, propId);
        isoX = cursor.readInt(COLUMNS.ISO_X);
        isoY = cursor.readInt(COLUMNS.ISO_Y);
        isoDirection = cursor.readString(COLUMNS.ISO_DIRECTION);
    }

    public void writeValues(ValuesWriter valuesWriter, String version) {
        valuesWriter.put(COLUMNS.ID, id);
        valuesWriter.put(COLUMNS.AREA_ID, areaId);
        valuesWriter.put(COLUMNS.PROP_ID, propId);
        valuesWriter.put(COLUMNS.ISO_X, isoX);
        valuesWriter.put(COLUMNS.ISO_Y, isoY);
        valuesWriter.put(COLUMNS.ISO_DIRECTION, isoDirection);

        // A NoVersionValuesWriter receives every column except version.
        if (!(valuesWriter instanceof NoVersionValuesWriter)) {
            valuesWriter.put(COLUMNS.VERSION, version);
        }

    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, projection, COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase database) {
        // The key is (id, version), so the same placement id can be stored once per distinct
        // version string.
        database.execSQL("CREATE TABLE areaProp ("
                + COLUMNS.ID.getColumnName() + " integer, "
                + COLUMNS.AREA_ID.getColumnName() + " integer, "
                + COLUMNS.PROP_ID.getColumnName() + " integer, "
                + COLUMNS.ISO_X.getColumnName() + " integer, "
                + COLUMNS.ISO_Y.getColumnName() + " integer, "
                + COLUMNS.ISO_DIRECTION.getColumnName() + " text, "
                + COLUMNS.VERSION.getColumnName() + " text, "
                + "PRIMARY KEY (" + COLUMNS.ID.getColumnName()
                + ", " + COLUMNS.VERSION.getColumnName() + "));");
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Ignores both version numbers: every upgrade drops the table with all its rows and
        // recreates it empty.
        database.execSQL("DROP TABLE IF EXISTS areaProp;");
        createTable(database);
    }

    public static String getBulkInsertString() {
        String bulkInsertString;
        // Placeholder order here must match the positions bindValues binds, 1 to 7.
        bulkInsertString = "INSERT INTO areaProp ( "
                + COLUMNS.ID.getColumnName() + ", "
                + COLUMNS.AREA_ID.getColumnName() + ", "
                + COLUMNS.PROP_ID.getColumnName() + ", "
                + COLUMNS.ISO_X.getColumnName() + ", "
                + COLUMNS.ISO_Y.getColumnName() + ", "
                + COLUMNS.ISO_DIRECTION.getColumnName() + ", "
                + COLUMNS.VERSION.getColumnName()
                + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";

        return bulkInsertString;
    }

    public static void bindValues(SQLiteStatement sqLiteStatement, ContentValues contentValues) {
        // Each numeric key must be present: getAsLong returns null for a missing key, and unboxing
        // that null into bindLong throws NullPointerException.
        sqLiteStatement.bindLong(1, contentValues.getAsLong(COLUMNS.ID.getColumnName()));
        sqLiteStatement.bindLong(2, contentValues.getAsLong(COLUMNS.AREA_ID.getColumnName()));
        sqLiteStatement.bindLong(3, contentValues.getAsLong(COLUMNS.PROP_ID.getColumnName()));
        sqLiteStatement.bindLong(4, contentValues.getAsLong(COLUMNS.ISO_X.getColumnName()));
        sqLiteStatement.bindLong(5, contentValues.getAsLong(COLUMNS.ISO_Y.getColumnName()));
        String isoDirection = contentValues.getAsString(COLUMNS.ISO_DIRECTION.getColumnName());
        // A missing direction is stored as an empty string rather than SQL NULL.
        sqLiteStatement.bindString(6, (isoDirection == null) ? "" : isoDirection);
        String version = contentValues.getAsString(COLUMNS.VERSION.getColumnName());
        // A missing version also becomes an empty string, so versionless rows with the same id
        // collide on the (id, version) key.
        sqLiteStatement.bindString(7, (version == null) ? "" : version);
    }

    /**
     * getColumnName gives the SQL column name; getFileName returns the second name, which is empty
     * for VERSION.
     */
    public enum COLUMNS implements ColumnDefinition {
        ID("_id", "id"),
        AREA_ID("areaId", "area_id"),
        PROP_ID("propId", "prop_id"),
        ISO_X("isoX", "iso_x"),
        ISO_Y("isoY", "iso_y"),
        ISO_DIRECTION("isoDirection", "iso_direction"),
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
