/*
 * Holds one bonus definition: an amount, display text, a name, a bonus type resolved from its id,
 * and flags for percent, availability and stacking. The fields are read once from a DataSource and
 * written back by writeTo with the caller's version. The group's carriers are not loaded at
 * construction. getBonusCarrierList queries them from the game data on its first call and caches
 * them.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusCarrier;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusGroup;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.provider.Criteria;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

import java.util.List;

/**
 * Defines a bonus stats group
 */
public class BonusGroup extends Data {

	public final int mId;
	public final int mAmount;
	public final String mDisplayText;
	public final String mName;
	public final int mBonusTypeId;
	public final BonusType mBonusType;
	public final boolean mIsPercent;
	public final boolean mIsAvailable;
	public final boolean mIsStackable;

	/**
	 * Null until getBonusCarrierList runs. writeTo does not write it.
	 */
	private List<BonusCarrier> mBonusCarrierList;

	public BonusGroup(DataSource ds) {
		super(ds);

		mId = ds.getInt(DbBonusGroup.COLUMNS.ID);
		mAmount = ds.getInt(DbBonusGroup.COLUMNS.AMOUNT);
		mDisplayText = ds.getString(DbBonusGroup.COLUMNS.DISPLAY_TEXT);
		mName = ds.getString(DbBonusGroup.COLUMNS.NAME);
		mBonusTypeId = ds.getInt(DbBonusGroup.COLUMNS.BONUS_TYPE_ID);
		mBonusType = ds.getObjectFromId(BonusType.class, mBonusTypeId);
		mIsPercent = ds.getBoolean(DbBonusGroup.COLUMNS.IS_PERCENT);
		mIsAvailable = ds.getBoolean(DbBonusGroup.COLUMNS.IS_AVAILABLE);
		mIsStackable = ds.getBoolean(DbBonusGroup.COLUMNS.IS_STACKABLE);
	}

	@Override
	public void writeTo(DataOutputSource dos, String version) {
		dos.put(DbBonusGroup.COLUMNS.ID, mId);
		dos.put(DbBonusGroup.COLUMNS.AMOUNT, mAmount);
		dos.put(DbBonusGroup.COLUMNS.DISPLAY_TEXT, mDisplayText);
		dos.put(DbBonusGroup.COLUMNS.NAME, mName);
		dos.put(DbBonusGroup.COLUMNS.BONUS_TYPE_ID, mBonusTypeId);
		dos.put(DbBonusGroup.COLUMNS.IS_PERCENT, mIsPercent);
		dos.put(DbBonusGroup.COLUMNS.IS_AVAILABLE, mIsAvailable);
		dos.put(DbBonusGroup.COLUMNS.IS_STACKABLE, mIsStackable);
		dos.put(DbBonusGroup.COLUMNS.VERSION, version);
	}

	public List<BonusCarrier> getBonusCarrierList() {
		if (mBonusCarrierList == null) {
			// Asks the game data for every BonusCarrier whose BONUS_GROUP_ID equals this group's
			// mId. Once the field is set, later calls return the same list object without running
			// a new query.
			mBonusCarrierList = Game.data().getList(BonusCarrier.class, new Criteria(DbBonusCarrier.COLUMNS.BONUS_GROUP_ID, mId));
		}
		return mBonusCarrierList;
	}
}
