/*
 * Represents one area row: name, type and subtype, coming-soon and availability flags, and the
 * unlock level, unlock goal and gold cost, read from a CursorReader into final fields. writeValues
 * feeds the same fields back out. The static helpers create the area table, rebuild it on upgrade,
 * and build and bind a ten-placeholder INSERT for bulk loading. All of these address columns
 * through the COLUMNS enum, whose declaration order is also the order of PROJECTION, the table
 * definition and the bind positions.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.DataRecord;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.ColumnDefinition;

public class Area extends DataRecord
{
  public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/area");
  /**
   * Same order as the COLUMNS constants, so each column's getIndex() is its position here.
   */
  public static final String[] PROJECTION = { COLUMNS.ID.getColumnName(), COLUMNS.NAME.getColumnName(), COLUMNS.AREA_TYPE.getColumnName(), COLUMNS.AREA_SUBTYPE.getColumnName(), COLUMNS.IS_COMING_SOON.getColumnName(), COLUMNS.UNLOCK_LEVEL.getColumnName(), COLUMNS.UNLOCK_GOAL.getColumnName(), COLUMNS.GOLD_COST.getColumnName(), COLUMNS.IS_AVAILABLE.getColumnName(), COLUMNS.VERSION.getColumnName() };
  public final int id;
  public final String name;
  public final String areaType;
  public final String areaSubtype;
  public final boolean isComingSoon;
  public final int unlockLevel;
  public final int unlockGoal;
  public final int goldCost;
  public final boolean isAvailable;

  /**
   * Reads the two flags with getBoolean and the rest by their type; each value is located through
   * its COLUMNS constant, whose index is its position in PROJECTION.
   */
  public Area(CursorReader reader)
  {
    super(reader);

    this.id = reader.getInt(COLUMNS.ID);
    this.name = reader.getString(COLUMNS.NAME);
    this.areaType = reader.getString(COLUMNS.AREA_TYPE);
    this.areaSubtype = reader.getString(COLUMNS.AREA_SUBTYPE);
    this.isComingSoon = reader.getBoolean(COLUMNS.IS_COMING_SOON);
    this.unlockLevel = reader.getInt(COLUMNS.UNLOCK_LEVEL);
    this.unlockGoal = reader.getInt(COLUMNS.UNLOCK_GOAL);
    this.goldCost = reader.getInt(COLUMNS.GOLD_COST);
    this.isAvailable = reader.getBoolean(COLUMNS.IS_AVAILABLE);
  }

  /**
   * Emits nine field values, plus the version column unless the writer is a NoVersionValuesWriter,
   * so a normal writer produces the ten columns that bindValues expects.
   */
  public void writeValues(ValuesWriter values, String dataVersion)
  {
    values.putInt(COLUMNS.ID, this.id);
    values.putString(COLUMNS.NAME, this.name);
    values.putString(COLUMNS.AREA_TYPE, this.areaType);
    values.putString(COLUMNS.AREA_SUBTYPE, this.areaSubtype);
    values.putBoolean(COLUMNS.IS_COMING_SOON, this.isComingSoon);
    values.putInt(COLUMNS.UNLOCK_LEVEL, this.unlockLevel);
    values.putInt(COLUMNS.UNLOCK_GOAL, this.unlockGoal);
    values.putInt(COLUMNS.GOLD_COST, this.goldCost);
    values.putBoolean(COLUMNS.IS_AVAILABLE, this.isAvailable);
    if (!(values instanceof NoVersionValuesWriter)) {
      values.putString(COLUMNS.VERSION, dataVersion);
    }
  }

  public static TableMetadata getMetadata() {
    return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
  }

  public static void createTable(SQLiteDatabase db)
  {
    // Both flags are declared as integer columns, and the key (id, version) allows one row per id
    // in each data version; a repeated pair breaks the key.
    db.execSQL("CREATE TABLE area (" + COLUMNS.ID.getColumnName() + " integer, " + COLUMNS.NAME.getColumnName() + " text, " + COLUMNS.AREA_TYPE.getColumnName() + " text, " + COLUMNS.AREA_SUBTYPE.getColumnName() + " text, " + COLUMNS.IS_COMING_SOON.getColumnName() + " integer, " + COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, " + COLUMNS.UNLOCK_GOAL.getColumnName() + " integer, " + COLUMNS.GOLD_COST.getColumnName() + " integer, " + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " + COLUMNS.VERSION.getColumnName() + " text, " + "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
  }

  /**
   * Both version arguments are unused; the table is dropped together with its data and recreated
   * by createTable.
   */
  public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    db.execSQL("DROP TABLE IF EXISTS area;");
    createTable(db);
  }

  public static String getBulkInsertString() {
    return "INSERT INTO area ( " + COLUMNS.ID.getColumnName() + ", " + COLUMNS.NAME.getColumnName() + ", " + COLUMNS.AREA_TYPE.getColumnName() + ", " + COLUMNS.AREA_SUBTYPE.getColumnName() + ", " + COLUMNS.IS_COMING_SOON.getColumnName() + ", " + COLUMNS.UNLOCK_LEVEL.getColumnName() + ", " + COLUMNS.UNLOCK_GOAL.getColumnName() + ", " + COLUMNS.GOLD_COST.getColumnName() + ", " + COLUMNS.IS_AVAILABLE.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + " ) " + "VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds positions 1 to 10 in COLUMNS order: name, area type, subtype and version as text, with
   * null turned into an empty string, and everything else, both flags included, through getAsLong.
   * The flags must therefore be stored in a form getAsLong can turn into a number. A missing
   * numeric entry gives a null Long, whose unboxing throws NullPointerException. For example
   * IS_AVAILABLE, ordinal 8, lands at position 9.
   */
  public static void bindValues(SQLiteStatement insert, ContentValues values)
  {
    insert.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
    String stringValue = values.getAsString(COLUMNS.NAME.getColumnName());
    insert.bindString(2, stringValue != null ? stringValue : "");
    stringValue = values.getAsString(COLUMNS.AREA_TYPE.getColumnName());
    insert.bindString(3, stringValue != null ? stringValue : "");
    stringValue = values.getAsString(COLUMNS.AREA_SUBTYPE.getColumnName());
    insert.bindString(4, stringValue != null ? stringValue : "");
    insert.bindLong(5, values.getAsLong(COLUMNS.IS_COMING_SOON.getColumnName()));
    insert.bindLong(6, values.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
    insert.bindLong(7, values.getAsLong(COLUMNS.UNLOCK_GOAL.getColumnName()));
    insert.bindLong(8, values.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
    insert.bindLong(9, values.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
    stringValue = values.getAsString(COLUMNS.VERSION.getColumnName());
    insert.bindString(10, stringValue != null ? stringValue : "");
  }

    /**
     * Besides ColumnDefinition it implements ColumnMetadata, so its constants can be handed to
     * code that takes either type.
     */
    public enum COLUMNS implements ColumnDefinition, ColumnMetadata {
	
    	ID("_id", "id"),
    	NAME("name", "name"),
    	AREA_TYPE("areaType", "area_type"),
    	AREA_SUBTYPE("areaSubtype", "area_subtype"),
    	IS_COMING_SOON("isComingSoon", "is_coming_soon"),
    	UNLOCK_LEVEL("unlockLevel", "unlock_level"),
    	UNLOCK_GOAL("unlockGoal", "unlock_goal"),
    	GOLD_COST("goldCost", "gold_cost"),
    	IS_AVAILABLE("isAvailable", "is_available"),
    	VERSION("version", ""),; 
	
    	private final String columnName;
    	private final String mFileName;
	
    	private COLUMNS(String columnName, String fileName){
    		this.columnName = columnName;
    		this.mFileName = fileName;
    	}
	
    	@Override
    	public int getIndex() {
    		// Index equals declaration order, the same order as PROJECTION. Inserting a constant
    		// in the middle shifts every later index and must be matched in PROJECTION, the table
    		// definition and the bind positions.
    		return this.ordinal();
    	}

    	@Override
    	public String getColumnName() {
    		return columnName;
    	}

    	@Override
    	public String getFileName() {
    		return mFileName;
    	}

    }
}
