package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbCrateItem;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

/**
 * One weighted entry in a crate; its weight feeds the rarity percentages in Crate.
 */
public class CrateItem extends Data {

	public final int mId;
	public final int mQuantity;
	public final int mWeight;
	public final String mType;
	public final String mTag;
	public final int mItemId;
	public final Item mItem;
	public final int mCrateId;
	public final Crate mCrate;

	public CrateItem(final DataSource source) {
		super(source);

		mId = source.getInt(DbCrateItem.COLUMNS.ID);
		mQuantity = source.getInt(DbCrateItem.COLUMNS.QUANTITY);
		mWeight = source.getInt(DbCrateItem.COLUMNS.WEIGHT);
		mType = source.getString(DbCrateItem.COLUMNS.TYPE);
		mTag = source.getString(DbCrateItem.COLUMNS.TAG);
		mItemId = source.getInt(DbCrateItem.COLUMNS.ITEM_ID);
		// Item and crate are resolved from their ids while loading. Only the ids are written back,
		// so both references are rebuilt on every load.
		mItem = source.getObjectFromId(Item.class, mItemId);
		mCrateId = source.getInt(DbCrateItem.COLUMNS.CRATE_ID);
		mCrate = source.getObjectFromId(Crate.class, mCrateId);
	}

	/**
	 * Writes the same columns the constructor reads, plus the version.
	 */
	@Override
	public void writeTo(final DataOutputSource output, final String version) {
		output.put(DbCrateItem.COLUMNS.ID, mId);
		output.put(DbCrateItem.COLUMNS.QUANTITY, mQuantity);
		output.put(DbCrateItem.COLUMNS.WEIGHT, mWeight);
		output.put(DbCrateItem.COLUMNS.TYPE, mType);
		output.put(DbCrateItem.COLUMNS.TAG, mTag);
		output.put(DbCrateItem.COLUMNS.ITEM_ID, mItemId);
		output.put(DbCrateItem.COLUMNS.CRATE_ID, mCrateId);
		output.put(DbCrateItem.COLUMNS.VERSION, version);
	}

}
