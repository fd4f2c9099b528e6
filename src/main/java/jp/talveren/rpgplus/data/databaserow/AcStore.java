/*
 * Holds one row of the ac_store table: an item and quantity offered for an amount of a currency
 * given by name, with a start date kept as text and a duration in whole hours. ColumnName supplies
 * the column strings, and PROJECTION lists them in the full constructor's parameter order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * AcStore class represents a store row: an item and quantity offered for an amount of a currency type,
 * with a start date and a duration in hours.
 */

public class AcStore extends DatabaseRow {

    /**
     * Assigns each final field a placeholder, 0 or an empty string, because Java requires every
     * final field to be set in each constructor.
     */
    public AcStore() {
        id = 0;
        item_id = 0;
        item_quantity = 0;
        currency_type = "";
        amount = 0;
        start_date = "";
        duration_hours = 0;
    }

    /**
     * Values are stored exactly as passed. start_date is not parsed, so its format is whatever the
     * caller supplies.
     */
    public AcStore(int _id, int _item_id, int _item_quantity, String _currency_type, int _amount, String _start_date, int _duration_hours) {
        id = _id;
        item_id = _item_id;
        item_quantity = _item_quantity;
        currency_type = _currency_type;
        amount = _amount;
        start_date = _start_date;
        duration_hours = _duration_hours;
    }

    public enum ColumnName {
        ID("id"), ITEM_ID("item_id"), ITEM_QUANTITY("item_quantity"), CURRENCY_TYPE("currency_type"),   
        AMOUNT("amount"), START_DATE("start_date"), DURATION_HOURS("duration_hours");
        public final String name;

        ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    } // End enum ColumnName
    
    public final int id;
    public final int item_id;
    public final int item_quantity;
    public final String currency_type;
    public final int amount;
    public final String start_date;
    /**
     * The duration is an int count of hours; this class derives no end time from it.
     */
    public final int duration_hours;
    
    public static final String TABLE_NAME = "ac_store";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_store";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_store";
    public static final String[] PROJECTION = new String[] 
    		{ ColumnName.ID.getName(), 
    	      ColumnName.ITEM_ID.getName(),
    	      ColumnName.ITEM_QUANTITY.getName(),
    	      ColumnName.CURRENCY_TYPE.getName(),
    	      ColumnName.AMOUNT.getName(),	     
    	      ColumnName.START_DATE.getName(),
    	      ColumnName.DURATION_HOURS.getName()
    };

}
