/*
 * Holds one placement of a building in an area: the ids of both, isometric x, y and direction, and
 * job x and y. The constructor reads the row from a CursorReader and also resolves the referenced
 * Area and Building records through reader.getRecord. writeValues persists only the two ids, never
 * the resolved objects. The static helpers create the areaBuilding table, drop and recreate it on
 * upgrade, and build and bind a nine-placeholder INSERT, all ordered by the COLUMNS enum.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.DataRecord;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.ColumnDefinition;

public class AreaBuilding extends DataRecord
{
  public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/areaBuilding");
  /**
   * Same order as the COLUMNS constants, so getIndex() matches each position here.
   */
  public static final String[] PROJECTION = { COLUMNS.ID.getColumnName(), COLUMNS.AREA_ID.getColumnName(), COLUMNS.BUILDING_ID.getColumnName(), COLUMNS.ISO_X.getColumnName(), COLUMNS.ISO_Y.getColumnName(), COLUMNS.ISO_DIRECTION.getColumnName(), COLUMNS.JOB_X.getColumnName(), COLUMNS.JOB_Y.getColumnName(), COLUMNS.VERSION.getColumnName() };
  public final int id;
  public final int areaId;
  /**
   * Resolved from areaId when the row is read and never written back by writeValues; building is
   * handled the same way through buildingId.
   */
  public final Area area;
  public final int buildingId;
  public final Building building;
  public final int isoX;
  public final int isoY;
  public final String isoDirection;
  public final int jobX;
  public final int jobY;

  /**
   * areaId and buildingId are read before their getRecord calls because each lookup takes the id
   * just read; the resolved records are whatever the reader returns for that id.
   */
  public AreaBuilding(CursorReader reader)
  {
    super(reader);

    this.id = reader.getInt(COLUMNS.ID);
    this.areaId = reader.getInt(COLUMNS.AREA_ID);
    this.area = reader.getRecord(Area.class, this.areaId);
    this.buildingId = reader.getInt(COLUMNS.BUILDING_ID);
    this.building = reader.getRecord(Building.class, this.buildingId);
    this.isoX = reader.getInt(COLUMNS.ISO_X);
    this.isoY = reader.getInt(COLUMNS.ISO_Y);
    this.isoDirection = reader.getString(COLUMNS.ISO_DIRECTION);
    this.jobX = reader.getInt(COLUMNS.JOB_X);
    this.jobY = reader.getInt(COLUMNS.JOB_Y);
  }

  /**
   * Writes the ids only, not the resolved records. Together with the version, unless the writer is
   * a NoVersionValuesWriter, that makes the nine columns of the bulk insert.
   */
  public void writeValues(ValuesWriter values, String dataVersion)
  {
    values.putInt(COLUMNS.ID, this.id);
    values.putInt(COLUMNS.AREA_ID, this.areaId);
    values.putInt(COLUMNS.BUILDING_ID, this.buildingId);
    values.putInt(COLUMNS.ISO_X, this.isoX);
    values.putInt(COLUMNS.ISO_Y, this.isoY);
    values.putString(COLUMNS.ISO_DIRECTION, this.isoDirection);
    values.putInt(COLUMNS.JOB_X, this.jobX);
    values.putInt(COLUMNS.JOB_Y, this.jobY);
    if (!(values instanceof NoVersionValuesWriter))
      values.putString(COLUMNS.VERSION, dataVersion);
  }

  public static TableMetadata getMetadata()
  {
    return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
  }

  public static void createTable(SQLiteDatabase db)
  {
    // Area and building ids are plain integer columns with no foreign keys, and the key (id,
    // version) keeps one row per id in each data version.
    db.execSQL("CREATE TABLE areaBuilding (" + COLUMNS.ID.getColumnName() + " integer, " + COLUMNS.AREA_ID.getColumnName() + " integer, " + COLUMNS.BUILDING_ID.getColumnName() + " integer, " + COLUMNS.ISO_X.getColumnName() + " integer, " + COLUMNS.ISO_Y.getColumnName() + " integer, " + COLUMNS.ISO_DIRECTION.getColumnName() + " text, " + COLUMNS.JOB_X.getColumnName() + " integer, " + COLUMNS.JOB_Y.getColumnName() + " integer, " + COLUMNS.VERSION.getColumnName() + " text, " + "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
  }

  /**
   * Upgrade ignores both version numbers and rebuilds the table empty, dropping every stored
   * placement.
   */
  public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    db.execSQL("DROP TABLE IF EXISTS areaBuilding;");
    createTable(db);
  }

  public static String getBulkInsertString() {
    return "INSERT INTO areaBuilding ( " + COLUMNS.ID.getColumnName() + ", " + COLUMNS.AREA_ID.getColumnName() + ", " + COLUMNS.BUILDING_ID.getColumnName() + ", " + COLUMNS.ISO_X.getColumnName() + ", " + COLUMNS.ISO_Y.getColumnName() + ", " + COLUMNS.ISO_DIRECTION.getColumnName() + ", " + COLUMNS.JOB_X.getColumnName() + ", " + COLUMNS.JOB_Y.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + " ) " + "VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Only isoDirection and version are text, bound at 6 and 9 with null turned into an empty
   * string. The other seven go through getAsLong, so each must be present, or unboxing throws
   * NullPointerException. For example JOB_Y, ordinal 7, binds at 8.
   */
  public static void bindValues(SQLiteStatement insert, ContentValues values)
  {
    insert.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
    insert.bindLong(2, values.getAsLong(COLUMNS.AREA_ID.getColumnName()));
    insert.bindLong(3, values.getAsLong(COLUMNS.BUILDING_ID.getColumnName()));
    insert.bindLong(4, values.getAsLong(COLUMNS.ISO_X.getColumnName()));
    insert.bindLong(5, values.getAsLong(COLUMNS.ISO_Y.getColumnName()));
    String stringValue = values.getAsString(COLUMNS.ISO_DIRECTION.getColumnName());
    insert.bindString(6, stringValue != null ? stringValue : "");
    insert.bindLong(7, values.getAsLong(COLUMNS.JOB_X.getColumnName()));
    insert.bindLong(8, values.getAsLong(COLUMNS.JOB_Y.getColumnName()));
    stringValue = values.getAsString(COLUMNS.VERSION.getColumnName());
    insert.bindString(9, stringValue != null ? stringValue : "");
  }

    public enum COLUMNS
      implements ColumnDefinition
    {
      ID("_id", "id"),

      AREA_ID("areaId", "area_id"),

      BUILDING_ID("buildingId", "building_id"),

      ISO_X("isoX", "iso_x"),

      ISO_Y("isoY", "iso_y"),

      ISO_DIRECTION("isoDirection", "iso_direction"),

      JOB_X("jobX", "job_x"),

      JOB_Y("jobY", "job_y"),

      VERSION("version", "");

      private final String columnName;
      private final String mFileName;

      private COLUMNS(String columnName, String fileName)
      {
        this.columnName = columnName;
        this.mFileName = fileName;
      }

      @Override
      public int getIndex()
      {
        // The ordinal is the cursor index, so this enum's order has to track PROJECTION as well as
        // the INSERT column list.
        return ordinal();
      }

      @Override
      public String getColumnName()
      {
        return this.columnName;
      }

      @Override
      public String getFileName()
      {
        return this.mFileName;
      }
    }
}
