/*
 * Player inventory entry whose fields Jackson maps from JSON keys. updateItems rebuilds the shared
 * static sPlayerItemSparseArray, and each entry gets its Item definition from Game.data().
 */
package com.lorsarix.crimecity.datamodel;

import android.util.SparseArray;

import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.game.Game;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class CCPlayerItem
{
	@JsonProperty("_explicitType")
	public String _explicitType;
	@JsonProperty("id")
	public int mId;
	@JsonProperty("item_id")
	public int mItemId;
	@JsonProperty("unique_id")
	public int mUniqueId;
	@JsonProperty("player_id")
	public String mPlayerId;
	@JsonProperty("time_created")
	public String mTimeCreated;
	@JsonProperty("time_updated")
	public String mTimeUpdated;
	@JsonProperty("version")
	public int mVersion;
	@JsonProperty("quantity")
	public int mQuantity;
	@JsonProperty("payload")
	public Object mPayload;
	@JsonProperty("database_id")
	public int mDatabaseId;
	/**
	 * Filled in by updateItems from game data, not from one of the JSON keys above.
	 */
	public Item mItem;

	/**
	 * Keyed by mItemId, not mId, so when two entries share an item id the later one replaces the
	 * earlier.
	 */
	public static SparseArray<CCPlayerItem> sPlayerItemSparseArray = new SparseArray<CCPlayerItem>();

	@Override
	public String toString()
	{
		String s = "CCPlayerItem [ id=" + mItemId + " quantity=" + mQuantity + "]";
		return s + "";
	}

	public static void updateItems(ArrayList<CCPlayerItem> newItems)
	{
		// The index is cleared before the null or empty check, so that input leaves it empty.
		sPlayerItemSparseArray.clear();

		if (newItems == null || newItems.size() <= 0)
		{
			return;
		}

		for (CCPlayerItem playerItem : newItems)
		{
			Item item = Game.data().get(Item.class, playerItem.mItemId);

			// Entries whose item id has no Item definition, or whose quantity is zero or negative,
			// are left out of the index.
			if (item != null && playerItem.mQuantity > 0)
			{
				playerItem.mItem = item;
				sPlayerItemSparseArray.put(playerItem.mItemId, playerItem);
			}
		}
	}
}
