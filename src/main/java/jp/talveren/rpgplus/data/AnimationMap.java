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
 * One row of the animationMap table. It is built from a cursor and written back through a
 * ValuesWriter. All fields are final, so a changed row needs a new instance.
 */
public class AnimationMap extends DataRecord{
	public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/animationMap");
	/**
	 * Same order as the AnimationMap$COLUMNS constants, so each column's getIndex() equals its
	 * position in this array.
	 */
	public static final String[] PROJECTION = new String[]{
		AnimationMap$COLUMNS.ID.getColumnName() ,
		AnimationMap$COLUMNS.TARGET_ACTION.getColumnName() ,
		AnimationMap$COLUMNS.PLAYER_ACTION.getColumnName() , 
		AnimationMap$COLUMNS.PLAYER_SOUND.getColumnName() ,
		AnimationMap$COLUMNS.TARGET_SOUND.getColumnName() ,
		AnimationMap$COLUMNS.ACTION_DISTANCE.getColumnName() ,
		AnimationMap$COLUMNS.ANIMATION_TYPE.getColumnName() ,
		AnimationMap$COLUMNS.VERSION.getColumnName() ,
	};
	
	public final int id;
	public final String targetAction;
	public final String playerAction;
	public final String playerSound;
	public final String targetSound;
	public final int actionDistance; 
	public final String animationType;
	
	public AnimationMap(CursorReader reader) {
		super(reader);
		this.id = reader.getInt(AnimationMap$COLUMNS.ID);
		this.targetAction = reader.getString(AnimationMap$COLUMNS.TARGET_ACTION);
		this.playerAction = reader.getString(AnimationMap$COLUMNS.PLAYER_ACTION);
		this.playerSound = reader.getString(AnimationMap$COLUMNS.PLAYER_SOUND);
		this.targetSound = reader.getString(AnimationMap$COLUMNS.TARGET_SOUND);
		this.actionDistance = reader.getInt(AnimationMap$COLUMNS.ACTION_DISTANCE);
		this.animationType = reader.getString(AnimationMap$COLUMNS.ANIMATION_TYPE);
	}

	@Override
	public void writeValues(ValuesWriter values, String dataVersion) {
		values.putInt(AnimationMap$COLUMNS.ID, id);
		values.putString(AnimationMap$COLUMNS.TARGET_ACTION, targetAction);
		values.putString(AnimationMap$COLUMNS.PLAYER_ACTION, playerAction);
		values.putString(AnimationMap$COLUMNS.PLAYER_SOUND, playerSound);
		values.putString(AnimationMap$COLUMNS.TARGET_SOUND, targetSound);
		values.putInt(AnimationMap$COLUMNS.ACTION_DISTANCE, actionDistance);
		values.putString(AnimationMap$COLUMNS.ANIMATION_TYPE, animationType);
		// A NoVersionValuesWriter gets no version column; any other writer gets dataVersion as the
		// version.
		if (!(values instanceof NoVersionValuesWriter)) {
			values.putString(AnimationMap$COLUMNS.VERSION, dataVersion);
		}
	}
		
	public static TableMetadata getMetadata() {
		return new TableMetadata(CONTENT_URI, 
				PROJECTION,
				AnimationMap$COLUMNS.ID);
	}
	
	public static void createTable(SQLiteDatabase db){
		// The primary key is (id, version), so one id can have a separate row for each data
		// version.
		db.execSQL("CREATE TABLE animationMap (" + 
				AnimationMap$COLUMNS.ID.getColumnName() + " integer, " + 
				AnimationMap$COLUMNS.TARGET_ACTION.getColumnName() + " text, " +
				AnimationMap$COLUMNS.PLAYER_ACTION.getColumnName() + " text, " +
				AnimationMap$COLUMNS.PLAYER_SOUND.getColumnName() + " text, " +
				AnimationMap$COLUMNS.TARGET_SOUND.getColumnName() + " text, " +
				AnimationMap$COLUMNS.ACTION_DISTANCE.getColumnName() + " integer, " +
				AnimationMap$COLUMNS.ANIMATION_TYPE.getColumnName() + " text, " +
				AnimationMap$COLUMNS.VERSION.getColumnName() + " text, " +
				"PRIMARY KEY (" + AnimationMap$COLUMNS.ID.getColumnName() + ", "+ AnimationMap$COLUMNS.VERSION.getColumnName()+ "));");
		db.execSQL("CREATE INDEX animationMap_targetAction on animationMap(" + AnimationMap$COLUMNS.TARGET_ACTION.getColumnName() + ");");
        db.execSQL("CREATE INDEX animationMap_animationType on animationMap(" + AnimationMap$COLUMNS.ANIMATION_TYPE.getColumnName() + ");");
	}
	
	
	/**
	 * Every schema change drops the table with all its rows and recreates it empty, whatever
	 * oldVersion and newVersion are.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion){
		db.execSQL("DROP TABLE IF EXISTS animationMap;");
		createTable(db);
	}
	
	/**
	 * The column order here fixes the 1-based parameter indexes used in bindValues, so the two
	 * must change together.
	 */
	public static String getBulkInsertString(){
		return "INSERT INTO animationMap ( " + 
				AnimationMap$COLUMNS.ID.getColumnName() + ", " + 
				AnimationMap$COLUMNS.TARGET_ACTION.getColumnName() + ", " + 
				AnimationMap$COLUMNS.PLAYER_ACTION.getColumnName() + ", " + 
				AnimationMap$COLUMNS.PLAYER_SOUND.getColumnName() + ", " + 
				AnimationMap$COLUMNS.TARGET_SOUND.getColumnName() + ", " + 
				AnimationMap$COLUMNS.ACTION_DISTANCE.getColumnName() + ", " + 
				AnimationMap$COLUMNS.ANIMATION_TYPE.getColumnName() + ", " + 
				AnimationMap$COLUMNS.VERSION.getColumnName() + 
				" ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	}
	
	/**
	 * A null string is bound as "", so the text columns never hold SQL NULL. The id and
	 * actionDistance values must be present and numeric. Otherwise getAsLong returns null, and
	 * unboxing it to long throws NullPointerException.
	 */
	public static void bindValues(SQLiteStatement insert, ContentValues values){
		insert.bindLong(1, values.getAsLong(AnimationMap$COLUMNS.ID.getColumnName()));
		String stringValue = values.getAsString(AnimationMap$COLUMNS.TARGET_ACTION.getColumnName());
		insert.bindString(2, (stringValue == null) ? "" : stringValue);
		stringValue = values.getAsString(AnimationMap$COLUMNS.PLAYER_ACTION.getColumnName());
		insert.bindString(3, (stringValue == null) ? "" : stringValue);
		stringValue = values.getAsString(AnimationMap$COLUMNS.PLAYER_SOUND.getColumnName());
		insert.bindString(4, (stringValue == null) ? "" : stringValue);
		stringValue = values.getAsString(AnimationMap$COLUMNS.TARGET_SOUND.getColumnName());
		insert.bindString(5, (stringValue == null) ? "" : stringValue);
		insert.bindLong(6, values.getAsLong(AnimationMap$COLUMNS.ACTION_DISTANCE.getColumnName()));
		stringValue = values.getAsString(AnimationMap$COLUMNS.ANIMATION_TYPE.getColumnName());
		insert.bindString(7, (stringValue == null) ? "" : stringValue);
		stringValue = values.getAsString(AnimationMap$COLUMNS.VERSION.getColumnName());
		insert.bindString(8, (stringValue == null) ? "" : stringValue);
	}

}
