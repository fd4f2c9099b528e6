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

/**
 * Row of the areaProp table: one prop placed in an area at an iso position, facing isoDirection.
 */
public class AreaProp  extends DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/areaProp");
    /**
     * Column order here matches the enum declaration order and the column list in
     * getBulkInsertString.
     */
    public static final String[] projection = {AreaProp$COLUMNS.ID.getColumnName(), AreaProp$COLUMNS.AREA_ID.getColumnName(), AreaProp$COLUMNS.PROP_ID.getColumnName(), AreaProp$COLUMNS.ISO_X.getColumnName(), AreaProp$COLUMNS.ISO_Y.getColumnName(), AreaProp$COLUMNS.ISO_DIRECTION.getColumnName(), AreaProp$COLUMNS.VERSION.getColumnName()};

    public final int id;
    public final int areaId;
    public final Area area;
    public final int propId;
    public final Prop prop;
    public final int isoX;
    public final int isoY;
    public final String isoDirection;

    public AreaProp(CursorReader cursor) {
        super(cursor);
        id = cursor.readInt(AreaProp$COLUMNS.ID);
        areaId = cursor.readInt(AreaProp$COLUMNS.AREA_ID);
        // Resolved from areaId, so areaId has to be read before this lookup.
        area = cursor.readReference(Area.class, areaId);
        propId = cursor.readInt(AreaProp$COLUMNS.PROP_ID);
        // Resolved from propId, so propId has to be read before this lookup.
        prop = cursor.readReference(Prop.class, propId);
        isoX = cursor.readInt(AreaProp$COLUMNS.ISO_X);
        isoY = cursor.readInt(AreaProp$COLUMNS.ISO_Y);
        isoDirection = cursor.readString(AreaProp$COLUMNS.ISO_DIRECTION);
    }

    @Override
    public void writeValues(ValuesWriter valuesWriter, String version) {
        valuesWriter.put(AreaProp$COLUMNS.ID, id);
        valuesWriter.put(AreaProp$COLUMNS.AREA_ID, areaId);
        valuesWriter.put(AreaProp$COLUMNS.PROP_ID, propId);
        valuesWriter.put(AreaProp$COLUMNS.ISO_X, isoX);
        valuesWriter.put(AreaProp$COLUMNS.ISO_Y, isoY);
        valuesWriter.put(AreaProp$COLUMNS.ISO_DIRECTION, isoDirection);

        // A NoVersionValuesWriter gets no version column; any other writer gets the version passed
        // in.
        if (!(valuesWriter instanceof NoVersionValuesWriter)) {
            valuesWriter.put(AreaProp$COLUMNS.VERSION, version);
        }

    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, projection, AreaProp$COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase database) {
        // The key is (id, version), so the same id can be stored once per version.
        database.execSQL("CREATE TABLE areaProp ("
                + AreaProp$COLUMNS.ID.getColumnName() + " integer, "
                + AreaProp$COLUMNS.AREA_ID.getColumnName() + " integer, "
                + AreaProp$COLUMNS.PROP_ID.getColumnName() + " integer, "
                + AreaProp$COLUMNS.ISO_X.getColumnName() + " integer, "
                + AreaProp$COLUMNS.ISO_Y.getColumnName() + " integer, "
                + AreaProp$COLUMNS.ISO_DIRECTION.getColumnName() + " text, "
                + AreaProp$COLUMNS.VERSION.getColumnName() + " text, "
                + "PRIMARY KEY (" + AreaProp$COLUMNS.ID.getColumnName()
                + ", " + AreaProp$COLUMNS.VERSION.getColumnName() + "));");
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Every upgrade drops the table with all its rows, whatever oldVersion and newVersion are.
        database.execSQL("DROP TABLE IF EXISTS areaProp;");
        createTable(database);
    }

    public static String getBulkInsertString() {
        String bulkInsertString;
        bulkInsertString = "INSERT INTO areaProp ( "
                + AreaProp$COLUMNS.ID.getColumnName() + ", "
                + AreaProp$COLUMNS.AREA_ID.getColumnName() + ", "
                + AreaProp$COLUMNS.PROP_ID.getColumnName() + ", "
                + AreaProp$COLUMNS.ISO_X.getColumnName() + ", "
                + AreaProp$COLUMNS.ISO_Y.getColumnName() + ", "
                + AreaProp$COLUMNS.ISO_DIRECTION.getColumnName() + ", "
                + AreaProp$COLUMNS.VERSION.getColumnName()
                + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";

        return bulkInsertString;
    }

    public static void bindValues(SQLiteStatement sqLiteStatement, ContentValues contentValues) {
        // Parameter positions follow the column order in getBulkInsertString. Numeric values must
        // be present, because unboxing a null from getAsLong throws NullPointerException.
        sqLiteStatement.bindLong(1, contentValues.getAsLong(AreaProp$COLUMNS.ID.getColumnName()));
        sqLiteStatement.bindLong(2, contentValues.getAsLong(AreaProp$COLUMNS.AREA_ID.getColumnName()));
        sqLiteStatement.bindLong(3, contentValues.getAsLong(AreaProp$COLUMNS.PROP_ID.getColumnName()));
        sqLiteStatement.bindLong(4, contentValues.getAsLong(AreaProp$COLUMNS.ISO_X.getColumnName()));
        sqLiteStatement.bindLong(5, contentValues.getAsLong(AreaProp$COLUMNS.ISO_Y.getColumnName()));
        String isoDirection = contentValues.getAsString(AreaProp$COLUMNS.ISO_DIRECTION.getColumnName());
        // bindString rejects null, so a missing direction is stored as an empty string.
        sqLiteStatement.bindString(6, (isoDirection == null) ? "" : isoDirection);
        String version = contentValues.getAsString(AreaProp$COLUMNS.VERSION.getColumnName());
        sqLiteStatement.bindString(7, (version == null) ? "" : version);
    }
}
