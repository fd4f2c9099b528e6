/*
 * Holds one row of the ac_speedup_item table: an id, a name, an item id, a reduced-seconds count
 * and a gold cost. It also provides column names and a projection in constructor order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * AcSpeedupItem class represents the table row for speedup items. Each speedup item contains seconds reduced, gold cost
 * and item ID.
 */

public class AcSpeedupItem extends DatabaseRow {
	
	/**
	 * Gives every final field a value: 0 for numbers and an empty string for the name.
	 */
	public AcSpeedupItem() {
		id = 0;
		name = "";
		item_id = 0;
		reduced_seconds = 0;
		gold_cost = 0;
	}
	
	public AcSpeedupItem(int _id, String _name, int _item_id, int _reduced_seconds , int _gold_cost) {
		id = _id;
		name = _name;
		item_id = _item_id;
		reduced_seconds = _reduced_seconds;
		gold_cost = _gold_cost;
	}
	
	/**
	 * getName() returns the column string, such as "gold_cost"; the built-in name() would return
	 * GOLD_COST.
	 */
	public enum ColumnName {
		ID("id"), NAME("name"), ITEM_ID("item_id"), REDUCED_SECONDS("reduced_seconds"), GOLD_COST("gold_cost");

		public final String name;

		ColumnName(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}
	} // End enum ColumnName
	
	public final int id;
	public final String name;
	public final int item_id;
	public final int reduced_seconds;
	public final int gold_cost;
	
	public static final String TABLE_NAME = "ac_speedup_item";
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_speedup_item";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_speedup_item";
	/**
	 * Two item ids fixed in code as int constants rather than read from the table.
	 */
	public static final int ONE_MIN_SPEED_UP_ITEM_ID = 50000482;
	public static final int FIVE_MIN_SPEED_UP_ITEM_ID = 50000483;
    /**
     * Five names, in the same order as the full constructor's parameters.
     */
    public static final String[] PROJECTION = new String[] 
    		{ ColumnName.ID.getName(), 
    	      ColumnName.NAME.getName(),
    	      ColumnName.ITEM_ID.getName(),
    	      ColumnName.REDUCED_SECONDS.getName(),
    	      ColumnName.GOLD_COST.getName()
    };	
	
}
