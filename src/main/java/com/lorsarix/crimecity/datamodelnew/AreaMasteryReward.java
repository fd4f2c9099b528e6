/*
 * Describes what is granted at a mastery level in an area: fixed amounts of experience, gold,
 * money, respect and skill points, plus one typed reward given by id and quantity. The constructor
 * reads each column from a DataSource and resolves the area id to an Area and the reward id to an
 * Item. writeTo writes back every column except those two resolved objects, and adds the caller's
 * version string.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaMasteryReward;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class AreaMasteryReward extends Data {

	public final int mId;
	public final int mAreaId;
	public final Area mArea;
	public final int mMasteryLevel;
	public final int mExperienceReward;
	public final int mGoldReward;
	public final int mMoneyReward;
	public final int mRespectReward;
	public final int mSkillPointReward;
	public final boolean mIsAvailable;
	public final String mRewardType;
	public final int mRewardId;
	public final Item mItem;
	public final int mRewardQuantity;

	public AreaMasteryReward(DataSource ds) {
		super(ds);

		mId = ds.getInt(DbAreaMasteryReward.COLUMNS.ID);
		mAreaId = ds.getInt(DbAreaMasteryReward.COLUMNS.AREA_ID);
		mArea = ds.getObjectFromId(Area.class, mAreaId);
		mMasteryLevel = ds.getInt(DbAreaMasteryReward.COLUMNS.MASTERY_LEVEL);
		mExperienceReward = ds.getInt(DbAreaMasteryReward.COLUMNS.EXPERIENCE_REWARD);
		mGoldReward = ds.getInt(DbAreaMasteryReward.COLUMNS.GOLD_REWARD);
		mMoneyReward = ds.getInt(DbAreaMasteryReward.COLUMNS.MONEY_REWARD);
		mRespectReward = ds.getInt(DbAreaMasteryReward.COLUMNS.RESPECT_REWARD);
		mSkillPointReward = ds.getInt(DbAreaMasteryReward.COLUMNS.SKILL_POINT_REWARD);
		mIsAvailable = ds.getBoolean(DbAreaMasteryReward.COLUMNS.IS_AVAILABLE);
		mRewardType = ds.getString(DbAreaMasteryReward.COLUMNS.REWARD_TYPE);
		mRewardId = ds.getInt(DbAreaMasteryReward.COLUMNS.REWARD_ID);
		// This Item lookup runs for every row, whatever value mRewardType holds.
		mItem = ds.getObjectFromId(Item.class, mRewardId);
		mRewardQuantity = ds.getInt(DbAreaMasteryReward.COLUMNS.REWARD_QUANTITY);
	}

	/**
	 * Only ids go out for the area and the reward. mArea and mItem are rebuilt from them by the
	 * constructor on the next read.
	 */
	@Override
	public void writeTo(DataOutputSource dos, String version) {
		dos.put(DbAreaMasteryReward.COLUMNS.ID, mId);
		dos.put(DbAreaMasteryReward.COLUMNS.AREA_ID, mAreaId);
		dos.put(DbAreaMasteryReward.COLUMNS.MASTERY_LEVEL, mMasteryLevel);
		dos.put(DbAreaMasteryReward.COLUMNS.EXPERIENCE_REWARD, mExperienceReward);
		dos.put(DbAreaMasteryReward.COLUMNS.GOLD_REWARD, mGoldReward);
		dos.put(DbAreaMasteryReward.COLUMNS.MONEY_REWARD, mMoneyReward);
		dos.put(DbAreaMasteryReward.COLUMNS.RESPECT_REWARD, mRespectReward);
		dos.put(DbAreaMasteryReward.COLUMNS.SKILL_POINT_REWARD, mSkillPointReward);
		dos.put(DbAreaMasteryReward.COLUMNS.IS_AVAILABLE, mIsAvailable);
		dos.put(DbAreaMasteryReward.COLUMNS.REWARD_TYPE, mRewardType);
		dos.put(DbAreaMasteryReward.COLUMNS.REWARD_ID, mRewardId);
		dos.put(DbAreaMasteryReward.COLUMNS.REWARD_QUANTITY, mRewardQuantity);
		dos.put(DbAreaMasteryReward.COLUMNS.VERSION, version);
	}

}
