/*
 * Holds one row of the ac_resource table, linking a resource id and name to an item id, along with
 * the column names and projection used to address it.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * AcResource class represents a resource row: its id, name and the item id it maps to.
 */

public class AcResource extends DatabaseRow {
	
	/**
	 * Assigns every final field: 0 for the ids and an empty string for the name.
	 */
	public AcResource() {
		id = 0;
		name = "";
		item_id = 0;
	}

	public AcResource(int _id , String _name, int _item_id)
	{
		id = _id;
		name = _name;
		item_id = _item_id;
	}
		
	public enum ColumnName {
		ID("id"), NAME("name"), ITEM_ID("item_id");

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
	public final int item_id;
	
	public static final String TABLE_NAME = "ac_resource";
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_resource";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_resource";
	public static final String[] PROJECTION = new String[] { ColumnName.ID.getName(), ColumnName.NAME.getName(), ColumnName.ITEM_ID.getName() };
	/**
	 * Defined as -1, which differs from the 0 that the no-argument constructor stores in id.
	 */
	static final public int INVALID_ID = -1;
	
} // End class AcResource
