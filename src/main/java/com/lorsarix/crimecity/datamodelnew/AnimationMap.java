/*
 * Holds one animation mapping row: the player and target action names, their sounds, an action
 * distance and an animation type. All of it is read once from a DataSource into public final
 * fields. writeTo puts each field back under the same column key it was read from and adds the
 * version given by the caller, so a row that is read and written back keeps its values.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbAnimationMap;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class AnimationMap extends Data {

	public final int mId;
	public final String mTargetAction;
	public final String mPlayerAction;
	public final String mPlayerSound;
	public final String mTargetSound;
	public final int mActionDistance;
	public final String mAnimationType;

	public AnimationMap(DataSource ds) {
		super(ds);

		mId = ds.getInt(DbAnimationMap.COLUMNS.ID);
		mTargetAction = ds.getString(DbAnimationMap.COLUMNS.TARGET_ACTION);
		mPlayerAction = ds.getString(DbAnimationMap.COLUMNS.PLAYER_ACTION);
		mPlayerSound = ds.getString(DbAnimationMap.COLUMNS.PLAYER_SOUND);
		mTargetSound = ds.getString(DbAnimationMap.COLUMNS.TARGET_SOUND);
		mActionDistance = ds.getInt(DbAnimationMap.COLUMNS.ACTION_DISTANCE);
		mAnimationType = ds.getString(DbAnimationMap.COLUMNS.ANIMATION_TYPE);
	}

	/**
	 * Keys match the constructor's reads one for one. VERSION has no field here and comes only
	 * from the caller's argument.
	 */
	@Override
	public void writeTo(DataOutputSource dos, String version) {
		dos.put(DbAnimationMap.COLUMNS.ID, mId);
		dos.put(DbAnimationMap.COLUMNS.TARGET_ACTION, mTargetAction);
		dos.put(DbAnimationMap.COLUMNS.PLAYER_ACTION, mPlayerAction);
		dos.put(DbAnimationMap.COLUMNS.PLAYER_SOUND, mPlayerSound);
		dos.put(DbAnimationMap.COLUMNS.TARGET_SOUND, mTargetSound);
		dos.put(DbAnimationMap.COLUMNS.ACTION_DISTANCE, mActionDistance);
		dos.put(DbAnimationMap.COLUMNS.ANIMATION_TYPE, mAnimationType);
		dos.put(DbAnimationMap.COLUMNS.VERSION, version);
	}
}
