/*
 * Ties one carrier item to one bonus group. It stores both ids, resolves them to an Item and a
 * BonusGroup, and keeps an availability flag and a carrier type. BonusGroup.getBonusCarrierList
 * finds these rows by their BONUS_GROUP_ID, so that column is the link from a group back to its
 * carriers.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusCarrier;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

/**
 * Links a carrier item to a bonus group
 */
public class BonusCarrier extends Data {

	public final int mId;
	public final int mCarrierId;
	public final Item mCarrierItem;
	public final boolean mIsAvailable;
	public final String mCarrierType;
	public final int mBonusGroupId;
	public final BonusGroup mBonusGroup;

	public BonusCarrier(DataSource ds) {
		super(ds);

		mId = ds.getInt(DbBonusCarrier.COLUMNS.ID);
		mCarrierId = ds.getInt(DbBonusCarrier.COLUMNS.CARRIER_ID);
		mCarrierItem = ds.getObjectFromId(Item.class, mCarrierId);
		mIsAvailable = ds.getBoolean(DbBonusCarrier.COLUMNS.IS_AVAILABLE);
		mCarrierType = ds.getString(DbBonusCarrier.COLUMNS.CARRIER_TYPE);
		mBonusGroupId = ds.getInt(DbBonusCarrier.COLUMNS.BONUS_GROUP_ID);
		mBonusGroup = ds.getObjectFromId(BonusGroup.class, mBonusGroupId);
	}

	/**
	 * Writes ids only. mCarrierItem and mBonusGroup are rebuilt by the constructor.
	 */
	@Override
	public void writeTo(DataOutputSource dos, String version) {
		dos.put(DbBonusCarrier.COLUMNS.ID, mId);
		dos.put(DbBonusCarrier.COLUMNS.CARRIER_ID, mCarrierId);
		dos.put(DbBonusCarrier.COLUMNS.IS_AVAILABLE, mIsAvailable);
		dos.put(DbBonusCarrier.COLUMNS.CARRIER_TYPE, mCarrierType);
		dos.put(DbBonusCarrier.COLUMNS.BONUS_GROUP_ID, mBonusGroupId);
		dos.put(DbBonusCarrier.COLUMNS.VERSION, version);
	}
}
