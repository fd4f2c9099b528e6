/*
 * Holds one upgrade level of a research as a row of the ac_research_upgrade table: the research id
 * and level it belongs to, a reward item and quantity, a metascore, a completion time, a required
 * building level, up to four material id and quantity pairs, and a release date. Most fields are
 * final, but the completion time and the four material quantities are plain public fields that
 * callers can overwrite after construction. ColumnName and PROJECTION name the columns in
 * constructor order.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * AcResearchUpgrade class represents a research upgrade level. 
 * Each upgrade contains required materials, reward item, metascore, research id...
 */
public class AcResearchUpgrade extends DatabaseRow implements Serializable {
	
	/**
	 * Java requires each final field to be assigned here. Numeric fields start at 0 and
	 * release_date is set to the current time, so a default row never has a null date.
	 */
	public AcResearchUpgrade() {
		id = 0;
		research_id = 0;
		level = 0;
		reward_item_id = 0;
		reward_item_quantity = 0;
		metascore = 0;
		seconds_to_complete = 0;
		required_building_level = 0;
		required_ac_material_id1 = 0;
		required_ac_material_quantity1 = 0;
		required_ac_material_id2 = 0;
		required_ac_material_quantity2 = 0;
		required_ac_material_id3 = 0;
		required_ac_material_quantity3 = 0;
		required_ac_material_id4 = 0;
		required_ac_material_quantity4 = 0;
		release_date = new Date();		
	}
	
	/**
	 * Metascore and the four material quantities are taken as long, so values above the int limit
	 * of about 2.1 billion fit; the other numbers are int.
	 */
	public AcResearchUpgrade(int _id , int _research_id , int _level , int _reward_item_id , int _reward_item_quantity , long _metascore , int _seconds_to_complete , int _required_building_level , 
			int _required_ac_material_id1 , long _required_ac_material_quantity1 , int _required_ac_material_id2 , long _required_ac_material_quantity2 
			,int _required_ac_material_id3 , long _required_ac_material_quantity3 , int _required_ac_material_id4 , long _required_ac_material_quantity4 
			, Date _release_date){
		id = _id;
		research_id = _research_id;
		level = _level;
		reward_item_id = _reward_item_id;
		reward_item_quantity = _reward_item_quantity;
		metascore = _metascore;
		seconds_to_complete = _seconds_to_complete;
		required_building_level = _required_building_level;
		required_ac_material_id1 = _required_ac_material_id1;
		required_ac_material_quantity1 = _required_ac_material_quantity1;
		required_ac_material_id2 = _required_ac_material_id2;
		required_ac_material_quantity2 = _required_ac_material_quantity2;
		required_ac_material_id3 = _required_ac_material_id3;
		required_ac_material_quantity3 = _required_ac_material_quantity3;
		required_ac_material_id4 = _required_ac_material_id4;
		required_ac_material_quantity4 = _required_ac_material_quantity4;
		release_date = _release_date;	
	}
	/**
	 * getName() gives the lowercase column string, for example "required_ac_material_quantity1",
	 * while the inherited name() gives REQUIRED_AC_MATERIAL_QUANTITY1.
	 */
	public enum ColumnName {
		ID("id"), RESEARCH_ID("research_id"), LEVEL("level"), REWARD_ITEM_ID("reward_item_id"), REWARD_ITEM_QUANTITY("reward_item_quantity"), 
		METASCORE("metascore"), SECONDS_TO_COMPLETE("seconds_to_complete"), REQUIRED_BUILDING_LEVEL("required_building_level"),
		REQUIRED_AC_MATERIAL_ID1("required_ac_material_id1"), REQUIRED_AC_MATERIAL_QUANTITY1("required_ac_material_quantity1"), REQUIRED_AC_MATERIAL_ID2("required_ac_material_id2"),
		REQUIRED_AC_MATERIAL_QUANTITY2("required_ac_material_quantity2"), REQUIRED_AC_MATERIAL_ID3("required_ac_material_id3"), REQUIRED_AC_MATERIAL_QUANTITY3("required_ac_material_quantity3"),
		REQUIRED_AC_MATERIAL_ID4("required_ac_material_id4"), REQUIRED_AC_MATERIAL_QUANTITY4("required_ac_material_quantity4"), RELEASE_DATE("release_date");

		public final String name;

		ColumnName(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}
	}
	public final int id;
	public final int research_id;
	public final int level;
	public final int reward_item_id;
	public final int reward_item_quantity;
	public final long metascore;
	/**
	 * This field is not final, so it can be reassigned on an existing instance, and every holder
	 * of that instance sees the new value.
	 */
	public int seconds_to_complete;
	public final int required_building_level;
	public final int required_ac_material_id1;
	/**
	 * The material quantities are also non-final and long, while their ids stay final, so a row's
	 * required amounts can change but the materials it requires cannot.
	 */
	public long required_ac_material_quantity1;
	public final int required_ac_material_id2;
	public long required_ac_material_quantity2;
	public final int required_ac_material_id3;
	public long required_ac_material_quantity3;
	public final int required_ac_material_id4;
	public long required_ac_material_quantity4;	
	public final Date release_date;
	
	public static final String TABLE_NAME = "ac_research_upgrade";
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ac_research_upgrade";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ac_research_upgrade";
	/**
	 * The order matches the full constructor's parameters, from id through release_date, for 17
	 * entries in all.
	 */
	public static final String[] PROJECTION = new String[] 
			{ ColumnName.ID.getName(), 
	    	  ColumnName.RESEARCH_ID.getName(),
	    	  ColumnName.LEVEL.getName(),
	    	  ColumnName.REWARD_ITEM_ID.getName(),
	    	  ColumnName.REWARD_ITEM_QUANTITY.getName(),
	    	  ColumnName.METASCORE.getName(),
	    	  ColumnName.SECONDS_TO_COMPLETE.getName(),
	    	  ColumnName.REQUIRED_BUILDING_LEVEL.getName(),
	    	  ColumnName.REQUIRED_AC_MATERIAL_ID1.getName(),
	    	  ColumnName.REQUIRED_AC_MATERIAL_QUANTITY1.getName(),
	    	  ColumnName.REQUIRED_AC_MATERIAL_ID2.getName(),
	    	  ColumnName.REQUIRED_AC_MATERIAL_QUANTITY2.getName(),
	    	  ColumnName.REQUIRED_AC_MATERIAL_ID3.getName(),
	    	  ColumnName.REQUIRED_AC_MATERIAL_QUANTITY3.getName(),
	    	  ColumnName.REQUIRED_AC_MATERIAL_ID4.getName(),	    	  
	    	  ColumnName.REQUIRED_AC_MATERIAL_QUANTITY4.getName(),
	    	  ColumnName.RELEASE_DATE.getName()  
	};	

} // End class AcResearchUpgrade
