/*
 * Holds one row of the ac_research table as an immutable value: a name, a type, a row and column
 * position on the tree, a base cache key, up to three prerequisite research id and level pairs,
 * and a release date. The nested ColumnName enum maps each field to its column name. PROJECTION
 * lists those names in the same order as the full constructor's parameters, so a row read with
 * that projection lines up column i with parameter i.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * AcResearch class represents a research object. It contains the name, base cache key,
 * tree position, type and the required researches (with their levels) for each research object.
 */
public class AcResearch extends DatabaseRow implements Serializable {
	
	/**
	 * Every field is final, so this constructor must still assign each one. It sets ids, positions
	 * and levels to 0, text to empty strings, and the release date to the moment of construction.
	 */
	public AcResearch() {
		id = 0;
		name = "";
		type = "";
		position_on_tree_row = 0;
		position_on_tree_column = 0;
		base_cache_key = "";
		required_research1_id = 0;
		required_research1_level = 0;
		required_research2_id = 0;
		required_research2_level = 0;
		required_research3_id = 0;
		required_research3_level = 0;		
		release_date = new Date();
		
	}

	public AcResearch(int _id, String _name, String _type, int _position_on_tree_row, int _position_on_tree_column, String _base_cache_key,int _required_research1_id,int _required_research1_level,int _required_research2_id,int _required_research2_level, int _required_research3_id, int _required_research3_level, Date _release_date) {
		id = _id;
		name = _name;
		type = _type;
		position_on_tree_row = _position_on_tree_row;
		position_on_tree_column = _position_on_tree_column;
		base_cache_key = _base_cache_key;
		required_research1_id = _required_research1_id;
		required_research1_level = _required_research1_level;
		required_research2_id = _required_research2_id;
		required_research2_level = _required_research2_level;
		required_research3_id = _required_research3_id;
		required_research3_level = _required_research3_level;		
		release_date = _release_date;
	}

	/**
	 * Each constant carries its lowercase column name, which getName() returns; the enum's
	 * built-in name() returns the constant identifier instead, for example "ID" rather than "id".
	 */
	public enum ColumnName {
		ID("id"), NAME("name"), TYPE("type"), POSITION_ON_TREE_ROW("position_on_tree_row"), POSITION_ON_TREE_COLUMN("position_on_tree_column"), 
		BASE_CACHE_KEY("base_cache_key"), REQUIRED_RESEARCH1_ID("required_research1_id"), REQUIRED_RESEARCH1_LEVEL("required_research1_level"), REQUIRED_RESEARCH2_ID("required_research2_id"),
		REQUIRED_RESEARCH2_LEVEL("required_research2_level"), REQUIRED_RESEARCH3_ID("required_research3_id"), REQUIRED_RESEARCH3_LEVEL("required_research3_level"),
		RELEASE_DATE("release_date");;

		public final String name;

		ColumnName(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}
	}
	
	public final int id;
	public final String name;
	public final String type; 
	public final int position_on_tree_row;
	public final int position_on_tree_column;
	public final String base_cache_key;
	/**
	 * The three prerequisites are stored as separate id and level columns rather than as a list,
	 * so adding a fourth needs a new field, enum constant, constructor parameter and PROJECTION
	 * entry.
	 */
	public final int required_research1_id;
	public final int required_research1_level;
	public final int required_research2_id;
	public final int required_research2_level;
	public final int required_research3_id;
	public final int required_research3_level;
	public final Date release_date;
	
	public static final String TABLE_NAME = "ac_research";
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_research";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_research";
	public static final String[] PROJECTION = new String[]
			{ ColumnName.ID.getName(),
				ColumnName.NAME.getName(),
				ColumnName.TYPE.getName(),
				ColumnName.POSITION_ON_TREE_ROW.getName(),
				ColumnName.POSITION_ON_TREE_COLUMN.getName(),
				ColumnName.BASE_CACHE_KEY.getName(),
				ColumnName.REQUIRED_RESEARCH1_ID.getName(),
				ColumnName.REQUIRED_RESEARCH1_LEVEL.getName(),
				ColumnName.REQUIRED_RESEARCH2_ID.getName(),
				ColumnName.REQUIRED_RESEARCH2_LEVEL.getName(),
				ColumnName.REQUIRED_RESEARCH3_ID.getName(),
				ColumnName.REQUIRED_RESEARCH3_LEVEL.getName(),
				ColumnName.RELEASE_DATE.getName()};
  
} // End class AcResearch
