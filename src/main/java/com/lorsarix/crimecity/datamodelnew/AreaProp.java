/*
 * Places a prop in an area at an isometric x, y and direction. It stores both ids and resolves
 * them to Area and Prop objects through the DataSource when the object is built. writeTo writes
 * the ids and the placement with the caller's version, and leaves out the resolved objects.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaProp;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class AreaProp extends Data {

	public final int mId;
	public final int mAreaId;
	public final Area mArea;
	public final int mPropId;
	public final Prop mProp;
	public final int mIsoX;
	public final int mIsoY;
	public final String mIsoDirection;

	public AreaProp(DataSource ds) {
		super(ds);

		mId = ds.getInt(DbAreaProp.COLUMNS.ID);
		mAreaId = ds.getInt(DbAreaProp.COLUMNS.AREA_ID);
		mArea = ds.getObjectFromId(Area.class, mAreaId);
		mPropId = ds.getInt(DbAreaProp.COLUMNS.PROP_ID);
		// mPropId must be assigned before this lookup, which is why the id is read first.
		mProp = ds.getObjectFromId(Prop.class, mPropId);
		mIsoX = ds.getInt(DbAreaProp.COLUMNS.ISO_X);
		mIsoY = ds.getInt(DbAreaProp.COLUMNS.ISO_Y);
		mIsoDirection = ds.getString(DbAreaProp.COLUMNS.ISO_DIRECTION);
	}

	@Override
	public void writeTo(DataOutputSource dos, String version) {
		dos.put(DbAreaProp.COLUMNS.ID, mId);
		dos.put(DbAreaProp.COLUMNS.AREA_ID, mAreaId);
		dos.put(DbAreaProp.COLUMNS.PROP_ID, mPropId);
		dos.put(DbAreaProp.COLUMNS.ISO_X, mIsoX);
		dos.put(DbAreaProp.COLUMNS.ISO_Y, mIsoY);
		dos.put(DbAreaProp.COLUMNS.ISO_DIRECTION, mIsoDirection);
		dos.put(DbAreaProp.COLUMNS.VERSION, version);
	}

}
