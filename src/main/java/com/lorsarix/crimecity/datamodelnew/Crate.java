package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCrate;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCrateItem;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.provider.Criteria;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Crate extends Data {
	public static final String RARITY_COMMON = "Common";
	public static final String RARITY_UNCOMMON = "Uncommon";
	public static final String RARITY_RARE = "Rare";

	public final int mId;
	public final String mName;
	public final String mBaseCacheKey;
	public final boolean mIsInStore;
	public final int mGoldCost;
	public final int mDisplayOrder;
	public final int mNumberGiftsToReward;

	/**
	 * Per-tag rarity percentages, filled lazily by getRarityForTag and never cleared, so later
	 * changes to crate items are not seen by this instance.
	 */
	private Map<String, Integer> mRarityMap = new HashMap<String, Integer>();

	public Crate(final DataSource source) {
		super(source);

		mId = source.getInt(DbCrate.COLUMNS.ID);
		mName = source.getString(DbCrate.COLUMNS.NAME);
		mBaseCacheKey = source.getString(DbCrate.COLUMNS.BASE_CACHE_KEY);
		mIsInStore = source.getBoolean(DbCrate.COLUMNS.IS_IN_STORE);
		mGoldCost = source.getInt(DbCrate.COLUMNS.GOLD_COST);
		mDisplayOrder = source.getInt(DbCrate.COLUMNS.DISPLAY_ORDER);
		mNumberGiftsToReward = source.getInt(DbCrate.COLUMNS.NUMBER_GIFTS_TO_REWARD);
	}

	@Override
	public void writeTo(final DataOutputSource output, final String version) {
		output.put(DbCrate.COLUMNS.ID, mId);
		output.put(DbCrate.COLUMNS.NAME, mName);
		output.put(DbCrate.COLUMNS.BASE_CACHE_KEY, mBaseCacheKey);
		output.put(DbCrate.COLUMNS.IS_IN_STORE, mIsInStore);
		output.put(DbCrate.COLUMNS.GOLD_COST, mGoldCost);
		output.put(DbCrate.COLUMNS.DISPLAY_ORDER, mDisplayOrder);
		output.put(DbCrate.COLUMNS.NUMBER_GIFTS_TO_REWARD, mNumberGiftsToReward);
		output.put(DbCrate.COLUMNS.VERSION, version);
	}

	/**
	 * Returns the tag's share of this crate's total item weight as a whole percent. Tags other
	 * than the three rarity constants return 0 without a query.
	 */
	public int getRarityForTag(final String tag) {
		int rarity = 0;
		if (RARITY_COMMON.equals(tag) || RARITY_UNCOMMON.equals(tag) || RARITY_RARE.equals(tag)) {
			if (!mRarityMap.containsKey(tag)) {
				float sumTagWeight = 0;
				float sumCrateWeight = 0;
				final List<CrateItem> crateItems = Game.data().getList(CrateItem.class,
						new Criteria(DbCrateItem.COLUMNS.CRATE_ID, mId));
				for (final CrateItem crateItem : crateItems) {
					sumCrateWeight += crateItem.mWeight;
					if (crateItem.mTag.equals(tag)) {
						sumTagWeight += crateItem.mWeight;
					}

				}

				// Example: weights 30, 50 and 20, with 30 under this tag, give 30 / 100 = 0.3,
				// rounded to 30. With no items, 0 / 0 is NaN and Math.round turns it into 0.
				final float rarityP = sumTagWeight / sumCrateWeight;
				rarity = Math.round((rarityP * 100));
				mRarityMap.put(tag, rarity);
			}
			else {
				rarity = mRarityMap.get(tag);
			}
		}
		return rarity;
	}

	/**
	 * Items of this crate under the given tag, copied into a HashSet, so the list order is lost.
	 */
	public Set<CrateItem> getPossibleCrateItemsForTag(final String tag) {
		final List<CrateItem> items = Game.data().getList(
				CrateItem.class,
				new Criteria(DbCrateItem.COLUMNS.CRATE_ID, mId).addEq(DbCrateItem.COLUMNS.TAG,
						tag));

		final Set<CrateItem> crateItems = new HashSet<CrateItem>(items);

		return crateItems;
	}
}
