/*
 * Holds one row of the ac_store_item table: an item and quantity, a currency cost with a currency
 * item id, and an item group id. Unlike the other row classes here, ColumnName is declared before
 * the constructors, but PROJECTION still follows constructor order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * AcStoreItem represents a store item row. Each store item carries an id, item id, item quantity,
 * currency cost, currency item id and item group id.
 */
public class AcStoreItem extends DatabaseRow {

    public enum ColumnName {
        ID("id"), ITEM_ID("item_id"), ITEM_QUANTITY("item_quantity"), 
        CURRENCY_COST("currency_cost"), CURRENCY_ITEM_ID("currency_item_id"), ITEM_GROUP_ID("item_group_id");
        public final String name;

        ColumnName(String name) {
        	this.name = name;
        }

        public String getName() {
        	return this.name;
        }
    }
    
    /**
     * Sets every final field to 0; this table has no text columns.
     */
    public AcStoreItem() {
        id = 0;
        item_id = 0;
        item_quantity = 0;
        currency_cost = 0;        
        currency_item_id = 0;
        item_group_id = 0;
    }
    
    /**
     * Quantity and cost are long, so they can hold values beyond the int range; the ids stay int.
     */
    public AcStoreItem(int _id, int _item_id, long _item_quantity, long _currency_cost, int _currency_item_id, int _item_group_id) {
        id = _id;
        item_id = _item_id;
        item_quantity = _item_quantity;
        currency_cost = _currency_cost;
        currency_item_id = _currency_item_id;
        item_group_id = _item_group_id;
    }

    public final int id;
    public final int item_id;
    public final long item_quantity;
    public final long currency_cost;
    public final int currency_item_id;
    public final int item_group_id;
    
    public static final String TABLE_NAME = "ac_store_item";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_store_item";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_store_item";
    /**
     * Six column names, matching both the enum and the constructor's parameter order.
     */
    public static final String[] PROJECTION = new String[] 
    		{ ColumnName.ID.getName(), 
    	      ColumnName.ITEM_ID.getName(),
    	      ColumnName.ITEM_QUANTITY.getName(),
    	      ColumnName.CURRENCY_COST.getName(),
    	      ColumnName.CURRENCY_ITEM_ID.getName(),
    	      ColumnName.ITEM_GROUP_ID.getName()
    	};
}
