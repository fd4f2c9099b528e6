package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * getIndex() returns the ordinal. Inserting or reordering constants shifts every index, so
 * PROJECTION, the insert string and bindValues must follow the same order.
 */
public enum Area$COLUMNS implements ColumnDefinition {
	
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
	
	private Area$COLUMNS(String columnName, String fileName){
		this.columnName = columnName;
		this.mFileName = fileName;
	}
	
	@Override
	public int getIndex() {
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
