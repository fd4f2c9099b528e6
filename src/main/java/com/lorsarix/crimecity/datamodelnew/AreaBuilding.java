/*
 * Places a building in an area. It stores the area and building ids, resolves both to objects
 * through the DataSource, and holds an isometric position, a direction and a separate job
 * coordinate pair. writeTo keeps only the ids, not the resolved Area and Building, so the link is
 * rebuilt from the ids on the next read.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaBuilding;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class AreaBuilding extends Data {

	public final int mId;
	public final int mAreaId;
	public final Area mArea;
	public final int mBuildingId;
	public final Building mBuilding;
	public final int mIsoX;
	public final int mIsoY;
	public final String mIsoDirection;
	public final int mJobX;
	public final int mJobY;

	public AreaBuilding(DataSource ds) {
		super(ds);

		mId = ds.getInt(DbAreaBuilding.COLUMNS.ID);
		mAreaId = ds.getInt(DbAreaBuilding.COLUMNS.AREA_ID);
		// Each id is read before its getObjectFromId call because the lookup needs it. What the
		// lookup returns for an id with no row depends on the DataSource.
		mArea = ds.getObjectFromId(Area.class, mAreaId);
		mBuildingId = ds.getInt(DbAreaBuilding.COLUMNS.BUILDING_ID);
		mBuilding = ds.getObjectFromId(Building.class, mBuildingId);
		mIsoX = ds.getInt(DbAreaBuilding.COLUMNS.ISO_X);
		mIsoY = ds.getInt(DbAreaBuilding.COLUMNS.ISO_Y);
		mIsoDirection = ds.getString(DbAreaBuilding.COLUMNS.ISO_DIRECTION);
		mJobX = ds.getInt(DbAreaBuilding.COLUMNS.JOB_X);
		mJobY = ds.getInt(DbAreaBuilding.COLUMNS.JOB_Y);
	}

	@Override
	public void writeTo(DataOutputSource dos, String version) {
		dos.put(DbAreaBuilding.COLUMNS.ID, mId);
		dos.put(DbAreaBuilding.COLUMNS.AREA_ID, mAreaId);
		dos.put(DbAreaBuilding.COLUMNS.BUILDING_ID, mBuildingId);
		dos.put(DbAreaBuilding.COLUMNS.ISO_X, mIsoX);
		dos.put(DbAreaBuilding.COLUMNS.ISO_Y, mIsoY);
		dos.put(DbAreaBuilding.COLUMNS.ISO_DIRECTION, mIsoDirection);
		dos.put(DbAreaBuilding.COLUMNS.JOB_X, mJobX);
		dos.put(DbAreaBuilding.COLUMNS.JOB_Y, mJobY);
		dos.put(DbAreaBuilding.COLUMNS.VERSION, version);
	}

}
