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
 * Row of the areaFlag table: a grid of per-cell flags for one area, kept as a comma-separated
 * string and decoded only when first queried.
 */
public class AreaFlag extends  DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/areaFlag");
    /**
     * Column order here matches the enum declaration order and the column list in
     * getBulkInsertString.
     */
    public static final String[] projection = {AreaFlag$COLUMNS.ID.getColumnName(), AreaFlag$COLUMNS.AREA_ID.getColumnName(), AreaFlag$COLUMNS.ISO_HEIGHT.getColumnName(), AreaFlag$COLUMNS.ISO_WIDTH.getColumnName(), AreaFlag$COLUMNS.FLAGS_RAW.getColumnName(), AreaFlag$COLUMNS.VERSION.getColumnName()};

    public final int id;
    public final int areaId;
    public final Area area;
    public final int isoHeight;
    public final int isoWidth;
    public final String flagsRaw;

    /**
     * Null until the first isFlagSet call, then holds one entry per comma-separated token of
     * flagsRaw.
     */
    private boolean[] flagCache;

    public AreaFlag(CursorReader cursor) {
        super(cursor);
        id = cursor.readInt(AreaFlag$COLUMNS.ID);
        areaId = cursor.readInt(AreaFlag$COLUMNS.AREA_ID);
        // Resolved from areaId, so areaId has to be read before this lookup.
        area = cursor.readReference(Area.class, areaId);
        isoHeight = cursor.readInt(AreaFlag$COLUMNS.ISO_HEIGHT);
        isoWidth = cursor.readInt(AreaFlag$COLUMNS.ISO_WIDTH);
        flagsRaw = cursor.readString(AreaFlag$COLUMNS.FLAGS_RAW);
    }

    @Override
    public void writeValues(ValuesWriter valuesWriter, String version) {
        valuesWriter.put(AreaFlag$COLUMNS.ID, id);
        valuesWriter.put(AreaFlag$COLUMNS.AREA_ID, areaId);
        valuesWriter.put(AreaFlag$COLUMNS.ISO_HEIGHT, isoHeight);
        valuesWriter.put(AreaFlag$COLUMNS.ISO_WIDTH, isoWidth);
        valuesWriter.put(AreaFlag$COLUMNS.FLAGS_RAW, flagsRaw);

        // A NoVersionValuesWriter gets no version column; any other writer gets the version passed
        // in.
        if (!(valuesWriter instanceof NoVersionValuesWriter)) {
            valuesWriter.put(AreaFlag$COLUMNS.VERSION, version);
        }
    }

    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, projection, AreaFlag$COLUMNS.ID);
    }

    public static void createTable(SQLiteDatabase database) {
        // The key is (id, version), so the same id can be stored once per version.
        database.execSQL("CREATE TABLE areaFlag ("
                + AreaFlag$COLUMNS.ID.getColumnName() + " integer, "
                + AreaFlag$COLUMNS.AREA_ID.getColumnName() + " integer, "
                + AreaFlag$COLUMNS.ISO_HEIGHT.getColumnName() + " integer, "
                + AreaFlag$COLUMNS.ISO_WIDTH.getColumnName() + " integer, "
                + AreaFlag$COLUMNS.FLAGS_RAW.getColumnName() + " text, "
                + AreaFlag$COLUMNS.VERSION.getColumnName() + " text, "
                + "PRIMARY KEY (" + AreaFlag$COLUMNS.ID.getColumnName()
                + ", " + AreaFlag$COLUMNS.VERSION.getColumnName() + "));");
    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Every upgrade drops the table with all its rows, whatever oldVersion and newVersion are,
        // so the data has to be loaded again afterwards.
        database.execSQL("DROP TABLE IF EXISTS areaFlag;");
        createTable(database);
    }

    public static String getBulkInsertString() {
        String bulkInsertString;
        bulkInsertString = "INSERT INTO areaFlag ( "
                + AreaFlag$COLUMNS.ID.getColumnName() + ", "
                + AreaFlag$COLUMNS.AREA_ID.getColumnName() + ", "
                + AreaFlag$COLUMNS.ISO_HEIGHT.getColumnName() + ", "
                + AreaFlag$COLUMNS.ISO_WIDTH.getColumnName() + ", "
                + AreaFlag$COLUMNS.FLAGS_RAW.getColumnName() + ", "
                + AreaFlag$COLUMNS.VERSION.getColumnName()
                + " ) VALUES (?, ?, ?, ?, ?, ?)";

        return bulkInsertString;
    }

    public static void bindValues(SQLiteStatement sqLiteStatement, ContentValues contentValues) {
        // Parameter positions follow the column order in getBulkInsertString. Numeric values must
        // be present, because getAsLong returns null for an absent key and unboxing that null
        // throws NullPointerException.
        sqLiteStatement.bindLong(1, contentValues.getAsLong(AreaFlag$COLUMNS.ID.getColumnName()));
        sqLiteStatement.bindLong(2, contentValues.getAsLong(AreaFlag$COLUMNS.AREA_ID.getColumnName()));
        sqLiteStatement.bindLong(3, contentValues.getAsLong(AreaFlag$COLUMNS.ISO_HEIGHT.getColumnName()));
        sqLiteStatement.bindLong(4, contentValues.getAsLong(AreaFlag$COLUMNS.ISO_WIDTH.getColumnName()));
        String raw = contentValues.getAsString(AreaFlag$COLUMNS.FLAGS_RAW.getColumnName());
        // bindString rejects null, so a missing string is stored as an empty string.
        sqLiteStatement.bindString(5, (raw == null) ? "" : raw);
        String version = contentValues.getAsString(AreaFlag$COLUMNS.VERSION.getColumnName());
        sqLiteStatement.bindString(6, (version == null) ? "" : version);
    }

    /**
     * Only the token "1" counts as set. Any index outside the parsed list reads as false instead
     * of throwing.
     */
    public boolean isFlagSet(int x, int y) {
        // Parse the comma-separated flags on first use
        if (flagCache == null) {
            // split drops trailing empty tokens, so "1,0,," yields two entries and every later
            // cell reads as false.
            String[] flagsString = flagsRaw.split(",");
            int flagLength = flagsString.length;
            flagCache = new boolean[flagLength];

            for (int i = flagLength - 1; i >= 0; i--) {
                flagCache[i] = flagsString[i].equals("1");
            }
        }

        // Each x value owns a block of isoHeight entries. With isoHeight 4, cell (2, 1) maps to
        // index 2 * 4 + 1 = 9.
        int index = x * isoHeight + y;
        return (index >= 0 && index < flagCache.length) && flagCache[index];

    }
}
