/*
 * Holds a walkability grid for one area as a comma-separated string of cell flags, plus the grid's
 * height and width. isWalkable parses that string into a boolean array on its first call and
 * reuses the array after that. writeTo writes the raw string, not the parsed array.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaFlag;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

/**
 * Pathing info
 */
public class AreaFlag extends Data {

	public final int mId;
	public final int mAreaId;
	public final Area mArea;
	public final int mIsoHeight;
	public final int mIsoWidth;
	public final String mFlagsRaw;

	private boolean[] mFlags;

	public AreaFlag(DataSource ds) {
		super(ds);

		mId = ds.getInt(DbAreaFlag.COLUMNS.ID);
		mAreaId = ds.getInt(DbAreaFlag.COLUMNS.AREA_ID);
		mArea = ds.getObjectFromId(Area.class, mAreaId);
		mIsoHeight = ds.getInt(DbAreaFlag.COLUMNS.ISO_HEIGHT);
		mIsoWidth = ds.getInt(DbAreaFlag.COLUMNS.ISO_WIDTH);
		mFlagsRaw = ds.getString(DbAreaFlag.COLUMNS.FLAGS_RAW);
	}

	@Override
	public void writeTo(DataOutputSource dos, String version) {
		dos.put(DbAreaFlag.COLUMNS.ID, mId);
		dos.put(DbAreaFlag.COLUMNS.AREA_ID, mAreaId);
		dos.put(DbAreaFlag.COLUMNS.ISO_HEIGHT, mIsoHeight);
		dos.put(DbAreaFlag.COLUMNS.ISO_WIDTH, mIsoWidth);
		dos.put(DbAreaFlag.COLUMNS.FLAGS_RAW, mFlagsRaw);
		dos.put(DbAreaFlag.COLUMNS.VERSION, version);
	}

	/**
	 * Extract flags from the raw string on first use
	 * 
	 * @return true if the cell is walkable, false if not or out of range
	 */
	public boolean isWalkable(int column, int row) {
		// convert flags to array
		if (mFlags == null) {
			// A cell is walkable only if its piece is exactly "1". A "0", an empty piece or a
			// piece with spaces all give false.
			String[] flagsArray = mFlagsRaw.split(",");
			int count = flagsArray.length;
			// init array
			mFlags = new boolean[count];
			for (int i = count - 1; i >= 0; i--) {
				mFlags[i] = flagsArray[i].equals("1");
			}
		}

		// Cells are laid out column by column, mIsoHeight cells per column: with height 10, column
		// 2 and row 3 give index 23. A negative or too large index returns false instead of
		// throwing.
		int index = mIsoHeight * column + row;
		return index >= 0 && index < mFlags.length ? mFlags[index] : false;
	}
}
