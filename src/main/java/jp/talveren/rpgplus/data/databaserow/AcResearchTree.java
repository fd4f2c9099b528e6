/*
 * Holds one row of the ac_research_tree table as an immutable value: a tree node id and level, a
 * reward item, a completion time in seconds, three prerequisite research ids and five resource
 * quantities. Unlike AcResearch, prerequisites here carry ids only, with no levels, and the
 * release date is kept as a String instead of a Date. ColumnName names each column, and PROJECTION
 * lists them in the full constructor's parameter order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * AcResearchTree class represents a research tree node row. 
 * It contains the node, reward item, completion time, required researches and required resource quantities.
 */
public class AcResearchTree extends DatabaseRow {
	
	/**
	 * Assigns every final field, as Java requires. Numbers become 0 and text becomes an empty
	 * string, including the release date, so no Date is created here.
	 */
	public AcResearchTree() {
		id = 0;
		name = "";
		base_cache_key = "";
		type = "";
		node_id = 0;
		node_level = 0;
		reward_item_id = 0;
		release_date = "";		
		seconds_to_complete = 0;
		required_resarch_id1 = 0;
		required_resarch_id2 = 0;
		required_resarch_id3 = 0;
		required_ac_resource1_quantity = 0;
		required_ac_resource2_quantity = 0;
		required_ac_resource3_quantity = 0;
		required_ac_resource4_quantity = 0;
		required_ac_resource5_quantity = 0;
	}
	
	/**
	 * Parameters are copied straight into fields without checks, so a null name or a negative
	 * quantity is stored as given. The argument order must match PROJECTION for reads by column
	 * index to line up.
	 */
	public AcResearchTree(int _id, String _name, String _base_cache_key,String _type, int _node_id, int _node_level, int _reward_item_id, String _release_date, int _seconds_to_complete,int _required_resarch_id1, int _required_resarch_id2,int _required_resarch_id3,int _required_ac_resource1_quantity,int _required_ac_resource2_quantity,int _required_ac_resource3_quantity, int _required_ac_resource4_quantity,int _required_ac_resource5_quantity){
		id = _id;
		name = _name;
		base_cache_key = _base_cache_key;
		type = _type;
		node_id = _node_id;
		node_level = _node_level;
		reward_item_id = _reward_item_id;
		release_date = _release_date;		
		seconds_to_complete = _seconds_to_complete;
		required_resarch_id1 = _required_resarch_id1;
		required_resarch_id2 = _required_resarch_id2;
		required_resarch_id3 = _required_resarch_id3;
		required_ac_resource1_quantity = _required_ac_resource1_quantity;
		required_ac_resource2_quantity = _required_ac_resource2_quantity;
		required_ac_resource3_quantity = _required_ac_resource3_quantity;
		required_ac_resource4_quantity = _required_ac_resource4_quantity;
		required_ac_resource5_quantity = _required_ac_resource5_quantity;
	}
	/**
	 * Each constant's string is the exact column name that getName() returns. This differs from
	 * the enum's built-in name(), which gives the upper-case identifier such as NODE_ID.
	 */
	public enum ColumnName {
		ID("id"), NAME("name"), BASE_CACHE_KEY("base_cache_key"), TYPE("type"), NODE_ID("node_id"), NODE_LEVEL("node_level")
		, REWARD_ITEM_ID("reward_item_id"), RELEASE_DATE("release_date"),SECONDS_TO_COMPLETE("seconds_to_complete")
		, REQUIRED_RESARCH_ID1("required_resarch_id1"), REQUIRED_RESARCH_ID2("required_resarch_id2"), REQUIRED_RESARCH_ID3("required_resarch_id3")
		, REQUIRED_AC_RESOURCE1_QUANTITY("required_ac_resource1_quantity"), REQUIRED_AC_RESOURCE2_QUANTITY("required_ac_resource2_quantity"), REQUIRED_AC_RESOURCE3_QUANTITY("required_ac_resource3_quantity")
		, REQUIRED_AC_RESOURCE4_QUANTITY("required_ac_resource4_quantity"), REQUIRED_AC_RESOURCE5_QUANTITY("required_ac_resource5_quantity");
	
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
	public final String base_cache_key;
	public final String type;
	public final int node_id;
	public final int node_level;
	public final int reward_item_id;
	public final String release_date;
	/**
	 * Completion time in whole seconds, held as an int.
	 */
	public final int seconds_to_complete;
	public final int required_resarch_id1;
	public final int required_resarch_id2;
	public final int required_resarch_id3;
	/**
	 * Five resource quantity columns, numbered 1 to 5; this row stores no id saying which resource
	 * each number refers to.
	 */
	public final int required_ac_resource1_quantity;
	public final int required_ac_resource2_quantity;
	public final int required_ac_resource3_quantity;
	public final int required_ac_resource4_quantity;
	public final int required_ac_resource5_quantity;	
	
	public static final String TABLE_NAME = "ac_research_tree";
	/**
	 * These are standard Android content MIME types: the vnd.android.cursor.dir prefix marks a set
	 * of rows and vnd.android.cursor.item marks a single row.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_research_tree";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_research_tree";
	public static final String[] PROJECTION = new String[] 
			{ ColumnName.ID.getName(),
		      ColumnName.NAME.getName(),
		      ColumnName.BASE_CACHE_KEY.getName(),
		      ColumnName.TYPE.getName(),
		      ColumnName.NODE_ID.getName(),
		      ColumnName.NODE_LEVEL.getName(),
		      ColumnName.REWARD_ITEM_ID.getName(),
		      ColumnName.RELEASE_DATE.getName(),
		      ColumnName.SECONDS_TO_COMPLETE.getName(),
		      ColumnName.REQUIRED_RESARCH_ID1.getName(),
		      ColumnName.REQUIRED_RESARCH_ID2.getName(),
		      ColumnName.REQUIRED_RESARCH_ID3.getName(),
		      ColumnName.REQUIRED_AC_RESOURCE1_QUANTITY.getName(),
		      ColumnName.REQUIRED_AC_RESOURCE2_QUANTITY.getName(),
		      ColumnName.REQUIRED_AC_RESOURCE3_QUANTITY.getName(),
		      ColumnName.REQUIRED_AC_RESOURCE4_QUANTITY.getName(),
		      ColumnName.REQUIRED_AC_RESOURCE5_QUANTITY.getName()		     
	};	

} // End class AcResearchTree
