/*
 * Maps one row of the animationMap table to an immutable record and holds the SQL that creates,
 * rebuilds and bulk-fills that table. Reading goes from a CursorReader into the final fields.
 * Writing goes back out through writeValues. The static helpers getBulkInsertString and bindValues
 * pair up so that each placeholder is filled in the column order of PROJECTION. Every member names
 * its columns through the COLUMNS enum, and position matters, so adding or reordering a constant
 * must be mirrored in PROJECTION, the CREATE TABLE text, the INSERT text and the bind positions.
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

public class AnimationMap extends DataRecord{
	/**
	 * Provider base URI plus this table's own path segment; getMetadata pairs it with PROJECTION
	 * and the ID column.
	 */
	public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/animationMap");
	/**
	 * Same order as the COLUMNS constants, so each column's getIndex() equals its
	 * position in this array.
	 */
	public static final String[] PROJECTION = new String[]{
		COLUMNS.ID.getColumnName() ,
		COLUMNS.TARGET_ACTION.getColumnName() ,
		COLUMNS.PLAYER_ACTION.getColumnName() , 
		COLUMNS.PLAYER_SOUND.getColumnName() ,
		COLUMNS.TARGET_SOUND.getColumnName() ,
		COLUMNS.ACTION_DISTANCE.getColumnName() ,
		COLUMNS.ANIMATION_TYPE.getColumnName() ,
		COLUMNS.VERSION.getColumnName() ,
	};
	
	public final int id;
	public final String targetAction;
	public final String playerAction;
	public final String playerSound;
	public final String targetSound;
	public final int actionDistance; 
	public final String animationType;
	
	/**
	 * Fills every field from the reader's current row, looking each value up by its COLUMNS
	 * constant; the version column has no field in this class.
	 */
	public AnimationMap(CursorReader reader) {
		super(reader);
		this.id = reader.getInt(COLUMNS.ID);
		this.targetAction = reader.getString(COLUMNS.TARGET_ACTION);
		this.playerAction = reader.getString(COLUMNS.PLAYER_ACTION);
		this.playerSound = reader.getString(COLUMNS.PLAYER_SOUND);
		this.targetSound = reader.getString(COLUMNS.TARGET_SOUND);
		this.actionDistance = reader.getInt(COLUMNS.ACTION_DISTANCE);
		this.animationType = reader.getString(COLUMNS.ANIMATION_TYPE);
	}

	/**
	 * Writes the seven fields and, unless the writer is a NoVersionValuesWriter, the caller's
	 * dataVersion too, which gives the eight columns that getBulkInsertString lists; a
	 * version-less writer yields seven.
	 */
	@Override
	public void writeValues(ValuesWriter values, String dataVersion) {
		values.putInt(COLUMNS.ID, id);
		values.putString(COLUMNS.TARGET_ACTION, targetAction);
		values.putString(COLUMNS.PLAYER_ACTION, playerAction);
		values.putString(COLUMNS.PLAYER_SOUND, playerSound);
		values.putString(COLUMNS.TARGET_SOUND, targetSound);
		values.putInt(COLUMNS.ACTION_DISTANCE, actionDistance);
		values.putString(COLUMNS.ANIMATION_TYPE, animationType);
		if (!(values instanceof NoVersionValuesWriter)) {
			values.putString(COLUMNS.VERSION, dataVersion);
		}
	}
		
	public static TableMetadata getMetadata() {
		return new TableMetadata(CONTENT_URI, 
				PROJECTION,
				COLUMNS.ID);
	}
	
	/**
	 * The primary key is the pair (id, version), so the same id may appear once per data version,
	 * and inserting a second row with an equal pair breaks the key.
	 */
	public static void createTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE animationMap (" + 
				COLUMNS.ID.getColumnName() + " integer, " + 
				COLUMNS.TARGET_ACTION.getColumnName() + " text, " +
				COLUMNS.PLAYER_ACTION.getColumnName() + " text, " +
				COLUMNS.PLAYER_SOUND.getColumnName() + " text, " +
				COLUMNS.TARGET_SOUND.getColumnName() + " text, " +
				COLUMNS.ACTION_DISTANCE.getColumnName() + " integer, " +
				COLUMNS.ANIMATION_TYPE.getColumnName() + " text, " +
				COLUMNS.VERSION.getColumnName() + " text, " +
				"PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", "+ COLUMNS.VERSION.getColumnName()+ "));");
		// Secondary indexes on targetAction and animationType let queries that filter by either
		// column avoid a full table scan.
		db.execSQL("CREATE INDEX animationMap_targetAction on animationMap(" + COLUMNS.TARGET_ACTION.getColumnName() + ");");
        db.execSQL("CREATE INDEX animationMap_animationType on animationMap(" + COLUMNS.ANIMATION_TYPE.getColumnName() + ");");
	}
	
	
	/**
	 * Ignores both version numbers: any upgrade drops the table with all its rows and recreates it
	 * empty, so its data has to be loaded again afterwards.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion){
		db.execSQL("DROP TABLE IF EXISTS animationMap;");
		createTable(db);
	}
	
	public static String getBulkInsertString(){
		return "INSERT INTO animationMap ( " + 
				COLUMNS.ID.getColumnName() + ", " + 
				COLUMNS.TARGET_ACTION.getColumnName() + ", " + 
				COLUMNS.PLAYER_ACTION.getColumnName() + ", " + 
				COLUMNS.PLAYER_SOUND.getColumnName() + ", " + 
				COLUMNS.TARGET_SOUND.getColumnName() + ", " + 
				COLUMNS.ACTION_DISTANCE.getColumnName() + ", " + 
				COLUMNS.ANIMATION_TYPE.getColumnName() + ", " + 
				COLUMNS.VERSION.getColumnName() + 
				" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	}
	
	/**
	 * Fills the eight placeholders of getBulkInsertString, whose 1-based positions are each
	 * column's ordinal plus one; for example ACTION_DISTANCE, ordinal 5, binds at 6. Numeric
	 * values are unboxed from getAsLong, so a missing or null id or distance throws
	 * NullPointerException. Null text is bound as an empty string rather than SQL NULL.
	 */
	public static void bindValues(SQLiteStatement insert, ContentValues values){
		insert.bindLong(1, values.getAsLong(COLUMNS.ID.getColumnName()));
		String stringValue = values.getAsString(COLUMNS.TARGET_ACTION.getColumnName());
		insert.bindString(2, (stringValue == null) ? "" : stringValue);
		stringValue = values.getAsString(COLUMNS.PLAYER_ACTION.getColumnName());
		insert.bindString(3, (stringValue == null) ? "" : stringValue);
		stringValue = values.getAsString(COLUMNS.PLAYER_SOUND.getColumnName());
		insert.bindString(4, (stringValue == null) ? "" : stringValue);
		stringValue = values.getAsString(COLUMNS.TARGET_SOUND.getColumnName());
		insert.bindString(5, (stringValue == null) ? "" : stringValue);
		insert.bindLong(6, values.getAsLong(COLUMNS.ACTION_DISTANCE.getColumnName()));
		stringValue = values.getAsString(COLUMNS.ANIMATION_TYPE.getColumnName());
		insert.bindString(7, (stringValue == null) ? "" : stringValue);
		stringValue = values.getAsString(COLUMNS.VERSION.getColumnName());
		insert.bindString(8, (stringValue == null) ? "" : stringValue);
	}

    public enum COLUMNS
      implements ColumnDefinition
    {
      ID("_id", "id"),

      TARGET_ACTION("targetAction", "target_action"),

      PLAYER_ACTION("playerAction", "player_action"),

      PLAYER_SOUND("playerSound", "player_sound"),

      TARGET_SOUND("targetSound", "target_sound"),

      ACTION_DISTANCE("actionDistance", "action_distance"),

      ANIMATION_TYPE("animationType", "animation_type"),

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
        // Ordinal order is what ties this index to PROJECTION and to cursor positions, so
        // constants must stay in PROJECTION order.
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
