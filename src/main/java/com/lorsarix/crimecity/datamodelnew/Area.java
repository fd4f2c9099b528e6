/*
 * Keeps one area row as public final fields: name, type and subtype, coming-soon and available
 * flags, unlock level and goal, and gold cost. The constructor reads every column from a
 * DataSource, and writeTo writes the same columns back with the caller's version string. The two
 * lists must be kept in step when a column is added.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbArea;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class Area extends Data {

	public final int mId;
	public final String mName;
	public final String mAreaType;
	public final String mAreaSubtype;
	public final boolean mIsComingSoon;
	public final int mUnlockLevel;
	public final int mUnlockGoal;
	public final int mGoldCost;
	public final boolean mIsAvailable;

	public Area(DataSource ds) {
		super(ds);

		mId = ds.getInt(DbArea.COLUMNS.ID);
		mName = ds.getString(DbArea.COLUMNS.NAME);
		mAreaType = ds.getString(DbArea.COLUMNS.AREA_TYPE);
		mAreaSubtype = ds.getString(DbArea.COLUMNS.AREA_SUBTYPE);
		mIsComingSoon = ds.getBoolean(DbArea.COLUMNS.IS_COMING_SOON);
		mUnlockLevel = ds.getInt(DbArea.COLUMNS.UNLOCK_LEVEL);
		mUnlockGoal = ds.getInt(DbArea.COLUMNS.UNLOCK_GOAL);
		mGoldCost = ds.getInt(DbArea.COLUMNS.GOLD_COST);
		mIsAvailable = ds.getBoolean(DbArea.COLUMNS.IS_AVAILABLE);
	}

	/**
	 * The constructor never reads VERSION, so the version passed here is not kept on an Area built
	 * from the written row.
	 */
	@Override
	public void writeTo(DataOutputSource dos, String version) {
		dos.put(DbArea.COLUMNS.ID, mId);
		dos.put(DbArea.COLUMNS.NAME, mName);
		dos.put(DbArea.COLUMNS.AREA_TYPE, mAreaType);
		dos.put(DbArea.COLUMNS.AREA_SUBTYPE, mAreaSubtype);
		dos.put(DbArea.COLUMNS.IS_COMING_SOON, mIsComingSoon);
		dos.put(DbArea.COLUMNS.UNLOCK_LEVEL, mUnlockLevel);
		dos.put(DbArea.COLUMNS.UNLOCK_GOAL, mUnlockGoal);
		dos.put(DbArea.COLUMNS.GOLD_COST, mGoldCost);
		dos.put(DbArea.COLUMNS.IS_AVAILABLE, mIsAvailable);
		dos.put(DbArea.COLUMNS.VERSION, version);
	}

}
