package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.DataRecord;
import unnamed.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;

/**
 * One row of the area table. It follows the shared record pattern: read by column, written with an
 * optional version, keyed on (id, version).
 */
public class Area extends DataRecord
{
  public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/area");
  /**
   * Same order as the Area$COLUMNS constants, so each column's getIndex() is its position here.
   */
  public static final String[] PROJECTION = { Area$COLUMNS.ID.getColumnName(), Area$COLUMNS.NAME.getColumnName(), Area$COLUMNS.AREA_TYPE.getColumnName(), Area$COLUMNS.AREA_SUBTYPE.getColumnName(), Area$COLUMNS.IS_COMING_SOON.getColumnName(), Area$COLUMNS.UNLOCK_LEVEL.getColumnName(), Area$COLUMNS.UNLOCK_GOAL.getColumnName(), Area$COLUMNS.GOLD_COST.getColumnName(), Area$COLUMNS.IS_AVAILABLE.getColumnName(), Area$COLUMNS.VERSION.getColumnName() };
  public final int id;
  public final String name;
  public final String areaType;
  public final String areaSubtype;
  public final boolean isComingSoon;
  public final int unlockLevel;
  public final int unlockGoal;
  public final int goldCost;
  public final boolean isAvailable;

  public Area(CursorReader reader)
  {
    super(reader);

    this.id = reader.getInt(Area$COLUMNS.ID);
    this.name = reader.getString(Area$COLUMNS.NAME);
    this.areaType = reader.getString(Area$COLUMNS.AREA_TYPE);
    this.areaSubtype = reader.getString(Area$COLUMNS.AREA_SUBTYPE);
    this.isComingSoon = reader.getBoolean(Area$COLUMNS.IS_COMING_SOON);
    this.unlockLevel = reader.getInt(Area$COLUMNS.UNLOCK_LEVEL);
    this.unlockGoal = reader.getInt(Area$COLUMNS.UNLOCK_GOAL);
    this.goldCost = reader.getInt(Area$COLUMNS.GOLD_COST);
    this.isAvailable = reader.getBoolean(Area$COLUMNS.IS_AVAILABLE);
  }

  public void writeValues(ValuesWriter values, String dataVersion)
  {
    values.putInt(Area$COLUMNS.ID, this.id);
    values.putString(Area$COLUMNS.NAME, this.name);
    values.putString(Area$COLUMNS.AREA_TYPE, this.areaType);
    values.putString(Area$COLUMNS.AREA_SUBTYPE, this.areaSubtype);
    values.putBoolean(Area$COLUMNS.IS_COMING_SOON, this.isComingSoon);
    values.putInt(Area$COLUMNS.UNLOCK_LEVEL, this.unlockLevel);
    values.putInt(Area$COLUMNS.UNLOCK_GOAL, this.unlockGoal);
    values.putInt(Area$COLUMNS.GOLD_COST, this.goldCost);
    values.putBoolean(Area$COLUMNS.IS_AVAILABLE, this.isAvailable);
    // A NoVersionValuesWriter gets no version column; any other writer gets dataVersion.
    if (!(values instanceof NoVersionValuesWriter)) {
      values.putString(Area$COLUMNS.VERSION, dataVersion);
    }
  }

  public static TableMetadata getMetadata() {
    return new TableMetadata(CONTENT_URI, PROJECTION, Area$COLUMNS.ID);
  }

  public static void createTable(SQLiteDatabase db)
  {
    // SQLite has no boolean type, so isComingSoon and isAvailable use integer columns. The key
    // (id, version) allows one row per id for each data version.
    db.execSQL("CREATE TABLE area (" + Area$COLUMNS.ID.getColumnName() + " integer, " + Area$COLUMNS.NAME.getColumnName() + " text, " + Area$COLUMNS.AREA_TYPE.getColumnName() + " text, " + Area$COLUMNS.AREA_SUBTYPE.getColumnName() + " text, " + Area$COLUMNS.IS_COMING_SOON.getColumnName() + " integer, " + Area$COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, " + Area$COLUMNS.UNLOCK_GOAL.getColumnName() + " integer, " + Area$COLUMNS.GOLD_COST.getColumnName() + " integer, " + Area$COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " + Area$COLUMNS.VERSION.getColumnName() + " text, " + "PRIMARY KEY (" + Area$COLUMNS.ID.getColumnName() + ", " + Area$COLUMNS.VERSION.getColumnName() + "));");
  }

  /**
   * Drops the table with all its rows and recreates it empty for any version change.
   */
  public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    db.execSQL("DROP TABLE IF EXISTS area;");
    createTable(db);
  }

  /**
   * The placeholder order fixes the parameter indexes 1 to 10 used in bindValues; keep both in
   * step.
   */
  public static String getBulkInsertString() {
    return "INSERT INTO area ( " + Area$COLUMNS.ID.getColumnName() + ", " + Area$COLUMNS.NAME.getColumnName() + ", " + Area$COLUMNS.AREA_TYPE.getColumnName() + ", " + Area$COLUMNS.AREA_SUBTYPE.getColumnName() + ", " + Area$COLUMNS.IS_COMING_SOON.getColumnName() + ", " + Area$COLUMNS.UNLOCK_LEVEL.getColumnName() + ", " + Area$COLUMNS.UNLOCK_GOAL.getColumnName() + ", " + Area$COLUMNS.GOLD_COST.getColumnName() + ", " + Area$COLUMNS.IS_AVAILABLE.getColumnName() + ", " + Area$COLUMNS.VERSION.getColumnName() + " ) " + "VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * A null text value is bound as "". Each integer column must be present and numeric, because a
   * null from getAsLong throws NullPointerException when unboxed.
   */
  public static void bindValues(SQLiteStatement insert, ContentValues values)
  {
    insert.bindLong(1, values.getAsLong(Area$COLUMNS.ID.getColumnName()));
    String stringValue = values.getAsString(Area$COLUMNS.NAME.getColumnName());
    insert.bindString(2, stringValue != null ? stringValue : "");
    stringValue = values.getAsString(Area$COLUMNS.AREA_TYPE.getColumnName());
    insert.bindString(3, stringValue != null ? stringValue : "");
    stringValue = values.getAsString(Area$COLUMNS.AREA_SUBTYPE.getColumnName());
    insert.bindString(4, stringValue != null ? stringValue : "");
    insert.bindLong(5, values.getAsLong(Area$COLUMNS.IS_COMING_SOON.getColumnName()));
    insert.bindLong(6, values.getAsLong(Area$COLUMNS.UNLOCK_LEVEL.getColumnName()));
    insert.bindLong(7, values.getAsLong(Area$COLUMNS.UNLOCK_GOAL.getColumnName()));
    insert.bindLong(8, values.getAsLong(Area$COLUMNS.GOLD_COST.getColumnName()));
    insert.bindLong(9, values.getAsLong(Area$COLUMNS.IS_AVAILABLE.getColumnName()));
    stringValue = values.getAsString(Area$COLUMNS.VERSION.getColumnName());
    insert.bindString(10, stringValue != null ? stringValue : "");
  }
}
