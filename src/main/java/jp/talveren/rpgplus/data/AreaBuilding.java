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
 * One row of the areaBuilding table. It refers to an Area and a Building by id and keeps the
 * objects fetched for those ids.
 */
public class AreaBuilding extends DataRecord
{
  public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/areaBuilding");
  /**
   * Same order as the AreaBuilding$COLUMNS constants, so getIndex() matches each position here.
   */
  public static final String[] PROJECTION = { AreaBuilding$COLUMNS.ID.getColumnName(), AreaBuilding$COLUMNS.AREA_ID.getColumnName(), AreaBuilding$COLUMNS.BUILDING_ID.getColumnName(), AreaBuilding$COLUMNS.ISO_X.getColumnName(), AreaBuilding$COLUMNS.ISO_Y.getColumnName(), AreaBuilding$COLUMNS.ISO_DIRECTION.getColumnName(), AreaBuilding$COLUMNS.JOB_X.getColumnName(), AreaBuilding$COLUMNS.JOB_Y.getColumnName(), AreaBuilding$COLUMNS.VERSION.getColumnName() };
  public final int id;
  public final int areaId;
  public final Area area;
  public final int buildingId;
  public final Building building;
  public final int isoX;
  public final int isoY;
  public final String isoDirection;
  public final int jobX;
  public final int jobY;

  public AreaBuilding(CursorReader reader)
  {
    super(reader);

    this.id = reader.getInt(AreaBuilding$COLUMNS.ID);
    this.areaId = reader.getInt(AreaBuilding$COLUMNS.AREA_ID);
    // The lookup uses the areaId read on the line above, so that id must be read first; the same
    // holds for buildingId below.
    this.area = reader.getRecord(Area.class, this.areaId);
    this.buildingId = reader.getInt(AreaBuilding$COLUMNS.BUILDING_ID);
    this.building = reader.getRecord(Building.class, this.buildingId);
    this.isoX = reader.getInt(AreaBuilding$COLUMNS.ISO_X);
    this.isoY = reader.getInt(AreaBuilding$COLUMNS.ISO_Y);
    this.isoDirection = reader.getString(AreaBuilding$COLUMNS.ISO_DIRECTION);
    this.jobX = reader.getInt(AreaBuilding$COLUMNS.JOB_X);
    this.jobY = reader.getInt(AreaBuilding$COLUMNS.JOB_Y);
  }

  /**
   * Only areaId and buildingId are written; the fetched area and building objects are never stored
   * from here.
   */
  public void writeValues(ValuesWriter values, String dataVersion)
  {
    values.putInt(AreaBuilding$COLUMNS.ID, this.id);
    values.putInt(AreaBuilding$COLUMNS.AREA_ID, this.areaId);
    values.putInt(AreaBuilding$COLUMNS.BUILDING_ID, this.buildingId);
    values.putInt(AreaBuilding$COLUMNS.ISO_X, this.isoX);
    values.putInt(AreaBuilding$COLUMNS.ISO_Y, this.isoY);
    values.putString(AreaBuilding$COLUMNS.ISO_DIRECTION, this.isoDirection);
    values.putInt(AreaBuilding$COLUMNS.JOB_X, this.jobX);
    values.putInt(AreaBuilding$COLUMNS.JOB_Y, this.jobY);
    if (!(values instanceof NoVersionValuesWriter))
      values.putString(AreaBuilding$COLUMNS.VERSION, dataVersion);
  }

  public static TableMetadata getMetadata()
  {
    return new TableMetadata(CONTENT_URI, PROJECTION, AreaBuilding$COLUMNS.ID);
  }

  public static void createTable(SQLiteDatabase db)
  {
    // areaId and buildingId are plain integers with no foreign key, so the database does not check
    // that the referenced rows exist. The key is (id, version).
    db.execSQL("CREATE TABLE areaBuilding (" + AreaBuilding$COLUMNS.ID.getColumnName() + " integer, " + AreaBuilding$COLUMNS.AREA_ID.getColumnName() + " integer, " + AreaBuilding$COLUMNS.BUILDING_ID.getColumnName() + " integer, " + AreaBuilding$COLUMNS.ISO_X.getColumnName() + " integer, " + AreaBuilding$COLUMNS.ISO_Y.getColumnName() + " integer, " + AreaBuilding$COLUMNS.ISO_DIRECTION.getColumnName() + " text, " + AreaBuilding$COLUMNS.JOB_X.getColumnName() + " integer, " + AreaBuilding$COLUMNS.JOB_Y.getColumnName() + " integer, " + AreaBuilding$COLUMNS.VERSION.getColumnName() + " text, " + "PRIMARY KEY (" + AreaBuilding$COLUMNS.ID.getColumnName() + ", " + AreaBuilding$COLUMNS.VERSION.getColumnName() + "));");
  }

  /**
   * Drops the table with all its rows and recreates it empty for any version change.
   */
  public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    db.execSQL("DROP TABLE IF EXISTS areaBuilding;");
    createTable(db);
  }

  /**
   * The placeholder order fixes the parameter indexes 1 to 9 in bindValues; change both together.
   */
  public static String getBulkInsertString() {
    return "INSERT INTO areaBuilding ( " + AreaBuilding$COLUMNS.ID.getColumnName() + ", " + AreaBuilding$COLUMNS.AREA_ID.getColumnName() + ", " + AreaBuilding$COLUMNS.BUILDING_ID.getColumnName() + ", " + AreaBuilding$COLUMNS.ISO_X.getColumnName() + ", " + AreaBuilding$COLUMNS.ISO_Y.getColumnName() + ", " + AreaBuilding$COLUMNS.ISO_DIRECTION.getColumnName() + ", " + AreaBuilding$COLUMNS.JOB_X.getColumnName() + ", " + AreaBuilding$COLUMNS.JOB_Y.getColumnName() + ", " + AreaBuilding$COLUMNS.VERSION.getColumnName() + " ) " + "VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * isoDirection and version bind "" when null. The six integer columns must be present and
   * numeric, or unboxing getAsLong's null throws NullPointerException.
   */
  public static void bindValues(SQLiteStatement insert, ContentValues values)
  {
    insert.bindLong(1, values.getAsLong(AreaBuilding$COLUMNS.ID.getColumnName()));
    insert.bindLong(2, values.getAsLong(AreaBuilding$COLUMNS.AREA_ID.getColumnName()));
    insert.bindLong(3, values.getAsLong(AreaBuilding$COLUMNS.BUILDING_ID.getColumnName()));
    insert.bindLong(4, values.getAsLong(AreaBuilding$COLUMNS.ISO_X.getColumnName()));
    insert.bindLong(5, values.getAsLong(AreaBuilding$COLUMNS.ISO_Y.getColumnName()));
    String stringValue = values.getAsString(AreaBuilding$COLUMNS.ISO_DIRECTION.getColumnName());
    insert.bindString(6, stringValue != null ? stringValue : "");
    insert.bindLong(7, values.getAsLong(AreaBuilding$COLUMNS.JOB_X.getColumnName()));
    insert.bindLong(8, values.getAsLong(AreaBuilding$COLUMNS.JOB_Y.getColumnName()));
    stringValue = values.getAsString(AreaBuilding$COLUMNS.VERSION.getColumnName());
    insert.bindString(9, stringValue != null ? stringValue : "");
  }
}
