/*
 * Shows the store's defense buildings as a horizontal list with two buildings stacked in each
 * column, and returns the player's pick to the calling activity. onCreate builds the entries once
 * through buildList. buildList keeps only buildings the player may still own more of, hides all
 * but a few level-locked ones, and orders the rest by display order. The adapter maps column p to
 * entries 2p (top) and 2p+1 (bottom), and tags each panel with its Building. The purchase handler
 * reads that tag, checks level, clan size, ongoing construction and gold or cash, then sets result
 * 1005 and finishes.
 */
package com.lorsarix.crimecity.activities.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreMoneyDialog;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.ui.HorizontalListView;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.FormatUtil;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.modernwar.R;

/**
 * Also acts as a dialog click listener whose positive button finishes with an extras type of 15
 * instead of a building choice.
 */
public class StoreDefenseBuildingsActivity extends CCActivity implements FontUser, DialogInterface.OnClickListener {

	private final DefenseBuildingAdapter mAdapter = new DefenseBuildingAdapter(this);
	/**
	 * How many of the lowest-level locked buildings remain visible; it must be assigned before
	 * buildList runs, because a value of 0 hides every locked building.
	 */
	private int mStoreBuildingLookaheadOnLockedItems;
	private TextView mTitleTopTv;
	private TextView mTitleBottomTv;
	private StoreActivity.MoneyBarUtil mMoneyBarUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_defense_building);

		ViewGroup topLevelFrame = (ViewGroup) findViewById(R.id.top_level_frame);

		// Read before buildList is called further down, since buildList uses this value to trim
		// the locked items.
		mStoreBuildingLookaheadOnLockedItems = CCGameInformation.getInstance().mSharedGameProperties.mStoreBuildingLookahead;

		mTitleTopTv = (TextView) findViewById(R.id.title_top_textview);
		mTitleBottomTv = (TextView) findViewById(R.id.title_bottom_textview);

		mTitleTopTv.setText("DEFENSE");
		mTitleBottomTv.setText("BUILDINGS");

		applyFontToLayout();

		mMoneyBarUtil = new StoreActivity.MoneyBarUtil(this);

		HorizontalListView listView = (HorizontalListView) findViewById(R.id.listview);
		// The helper gets the same top and bottom image view ids that getView looks up in each
		// inflated column, so it can reach both images of a column.
		listView.setLazyLoaderHelper(new StoreActivity.LazyLoadOnFlingHelper(this).
				setHorizontalListview(listView).
				setTopAndBottomAsyncViewId(R.id.building_image_top_asyncimageview, R.id.building_image_bottom_asyncimageview));
		listView.setAdapter(mAdapter);
		List<DefenseBuildingListItem> list = buildList();
		mAdapter.setList(list);
		mAdapter.notifyDataSetChanged();

		// refresh the list once more shortly after creation
		Handler handler = new Handler();
		// After 100 ms this forces getView to run again for every visible column, which inflates
		// and fills them from scratch.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		}, 100);

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent outIntent;

		// Only the positive button returns a result; the negative button just closes the dialog,
		// and any other button is ignored.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			outIntent = new Intent();
			outIntent.putExtra("com.lorsarix.crimecity.extras.type", 15);
			setResult(1005, outIntent);
			finish();
			dialog.dismiss();
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the sorted entries; the list is only built here, so later purchases or level-ups are
	 * not reflected until the activity is created again.
	 */
	public List<DefenseBuildingListItem> buildList() {
		CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
		List<DefenseBuildingListItem> locked = new ArrayList<DefenseBuildingListItem>();
		List<DefenseBuildingListItem> result = new ArrayList<DefenseBuildingListItem>();
		// The query asks for available, in-store buildings whose output type is "defense"; the
		// loop below filters them further.
		Criteria criteria = new Criteria(ModernWarContent.DbBuilding.COLUMNS.IS_AVAILABLE, 1);
		criteria.addEq(ModernWarContent.DbBuilding.COLUMNS.IS_IN_STORE, 1);
		criteria.addEq(ModernWarContent.DbBuilding.COLUMNS.OUTPUT_TYPE, "defense");
		List<Building> buildings = Game.data().getList(Building.class, criteria);
		for (Building building : buildings) {
			// we want buildings which are still buildable
			if (building.isInStore() && building.mMaxOwnable > CCPlayerBuilding.getBuildingCount(building)) {
				DefenseBuildingListItem item = new DefenseBuildingListItem();
				item.buildingItem = building;
				result.add(item);
				// collect level-locked items; only the first few of them stay visible
				if (activePlayer.getLevel() < building.mUnlockLevel && building.mMinClanSize <= 0) {
					locked.add(item);
				}
			}
		}
		if (!locked.isEmpty()) {
			//	sort by unlock level
			Collections.sort(locked, new Comparator<DefenseBuildingListItem>() {

				// Ascending by unlock level; Collections.sort is stable, so equal levels keep
				// their query order.
				public int compare(DefenseBuildingListItem lhs, DefenseBuildingListItem rhs) {
					return (lhs.buildingItem.mUnlockLevel < rhs.buildingItem.mUnlockLevel) ? -1
							: ((lhs.buildingItem.mUnlockLevel > rhs.buildingItem.mUnlockLevel) ? 1 : 0);
				}
			});

			int howManyToRemove = 0;
			// Takes the smaller of the lookahead and the locked count, so the removal loop never
			// runs past the end of the list.
			if (mStoreBuildingLookaheadOnLockedItems <= locked.size()) {
				howManyToRemove = mStoreBuildingLookaheadOnLockedItems;
			} else {
				howManyToRemove = locked.size();
			}

			// drop the lowest-level locked items from the locked list so they stay in the result
			for (int x = 0; x < howManyToRemove; ++x) {
				// Example: locked levels 5, 7, 9, 12 and lookahead 2 leave 9 and 12 in locked, so
				// only the level 5 and 7 buildings are still shown.
				locked.remove(0);
			}

			// this will remove the locked items from the result
			result.removeAll(locked);
		}

		// sort numerically by display order
		Collections.sort(result, new Comparator<DefenseBuildingListItem>() {

			// Ascending by mDisplayOrder; ties keep their earlier relative order.
			public int compare(DefenseBuildingListItem lhs, DefenseBuildingListItem rhs) {
				// apply sort order
				return lhs.buildingItem.mDisplayOrder > rhs.buildingItem.mDisplayOrder ? 1 : ((lhs.buildingItem.mDisplayOrder < rhs.buildingItem.mDisplayOrder ? -1 : 0));
			}
		});

		return result;
	}

	/**
	 * back button
	 */
	public void onBackImageButtonClick(View targe) {
		finish();
	}

	/**
	 * Each adapter position is one column holding two consecutive entries of buildingList; setList
	 * must be called before the list view asks for views.
	 */
	private class DefenseBuildingAdapter extends BaseAdapter {

		private List<DefenseBuildingListItem> buildingList;
		private Context mContext;

		public DefenseBuildingAdapter(Context context) {
			mContext = context;
			buildingList = null;
		}

		public void setList(List<DefenseBuildingListItem> list) {
			buildingList = list;
		}

		@Override
		public int getCount() {
			// Column count is the entry count divided by two and rounded up, e.g. 5 entries give 3
			// columns, and the last column has only a top item.
			return buildingList == null ? 0 : (buildingList.size() % 2 == 0 ? buildingList.size() / 2 : buildingList.size() / 2 + 1);
		}

		@Override
		public Object getItem(int position) {
			// Returns only the top entry of the column; the bottom entry is not reachable through
			// getItem.
			return buildingList.get(position * 2);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Fills the top half from entry 2p; a column always has a top entry because getCount
		 * rounds up.
		 */
		private void populateTopLayout(final ViewHolder holder, final CCActivePlayer activePlayer, int position) {
			DefenseBuildingListItem btl = buildingList.get(position * 2);
			Building b = btl.buildingItem;
			//	check level
			if (activePlayer.getLevel() < b.mUnlockLevel) {
				// needs more level
				holder.topBuildingTitle.setText("Needs Level " + b.mUnlockLevel);
				holder.topBuildingTitle.setTextColor(getResources().getColor(R.color.mw_mafia_orange));
				holder.topLock.setVisibility(View.VISIBLE);
				holder.topItemLayout.setBackgroundResource(R.drawable.panel_store);
			} else {
				// show title
				holder.topBuildingTitle.setText(b.mName);
				holder.topLock.setVisibility(View.INVISIBLE);
				holder.topItemLayout.setBackgroundResource(R.drawable.panel_store);
			}
			holder.topSkillTitle.setText("Defense");
			holder.topSkillIcon.setVisibility(View.VISIBLE);
			holder.topSkillValue.setText(FormatUtil.formatNumberToLocalCurrency(b.mItemDefense));
			// range icon visibility
			holder.topRangeIcon.setVisibility(View.VISIBLE);
			holder.topRangeValue.setText(Integer.toString(b.mItemDefenseIsoRadius));

			//	display correct currency value
			long cost = b.getGoldCost();
			// A positive gold cost wins: the price shows in gold, in white; otherwise the money
			// cost shows, in green. The purchase handler applies the same rule when it checks
			// funds.
			if (cost > 0) {
				holder.topCashIcon.setImageResource(R.drawable.icon_gold_currency_small);
				holder.topCashValue.setText(FormatUtil.formatNumberToLocalCurrency(b.getGoldCost()));
				holder.topCashValue.setTextColor(Color.WHITE);
			} else {
				holder.topCashIcon.setImageResource(R.drawable.icon_cash_currency_small);
				holder.topCashValue.setText(FormatUtil.formatNumberToLocalCurrency(b.getMoneyCost()));
				holder.topCashValue.setTextColor(Color.GREEN);
			}

			//	load the building image; only the first items start unpaused
			holder.topBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(btl.buildingItem.mBaseCacheKey));
			// Only columns 0 through 7 unpause their image here; later columns are left as they
			// are.
			if (position < 8) {
				holder.topBuildingImage.setPaused(false);
			}
			// The purchase handler reads this tag to know which building was tapped.
			holder.topItemLayout.setTag(btl.buildingItem);

			Handler handler = new Handler();
			// The title is centred 100 ms later rather than right away.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					holder.topBuildingTitle.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			}, 100);
		}

		/**
		 * Fills the bottom half from entry 2p+1, which getView only requests when that index
		 * exists.
		 */
		private void populateBottomLayout(final ViewHolder holder, final CCActivePlayer activePlayer, int position) {
			DefenseBuildingListItem btl = buildingList.get(position * 2 + 1);
			Building b = btl.buildingItem;
			//	check level
			if (activePlayer.getLevel() < b.mUnlockLevel) {
				// needs more level
				holder.bottomBuildingTitle.setText("Needs Level " + b.mUnlockLevel);
				holder.bottomBuildingTitle.setTextColor(getResources().getColor(R.color.mw_mafia_orange));
				holder.bottomLock.setVisibility(View.VISIBLE);
				holder.bottomItemLayout.setBackgroundResource(R.drawable.panel_store);
			} else {
				// show title
				holder.bottomBuildingTitle.setText(b.mName);
				holder.bottomLock.setVisibility(View.INVISIBLE);
				holder.bottomItemLayout.setBackgroundResource(R.drawable.panel_store);
			}
			holder.bottomSkillTitle.setText("Defense");
			holder.bottomSkillIcon.setVisibility(View.VISIBLE);
			holder.bottomSkillValue.setText(FormatUtil.formatNumberToLocalCurrency(b.mItemDefense));
			// range icon visibility
			holder.bottomRangeIcon.setVisibility(View.VISIBLE);
			holder.bottomRangeValue.setText(Integer.toString(b.mItemDefenseIsoRadius));

			//	display correct currency value
			long cost = b.getGoldCost();
			if (cost > 0) {
				holder.bottomCashIcon.setImageResource(R.drawable.icon_gold_currency_small);
				holder.bottomCashValue.setText(FormatUtil.formatNumberToLocalCurrency(b.getGoldCost()));
				holder.bottomCashValue.setTextColor(Color.WHITE);
			} else {
				holder.bottomCashIcon.setImageResource(R.drawable.icon_cash_currency_small);
				holder.bottomCashValue.setText(FormatUtil.formatNumberToLocalCurrency(b.getMoneyCost()));
				holder.bottomCashValue.setTextColor(Color.GREEN);
			}
			//	load the building image; only the first items start unpaused
			holder.bottomBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(btl.buildingItem.mBaseCacheKey));
			if (position < 8) {
				holder.bottomBuildingImage.setPaused(false);
			}
			holder.bottomItemLayout.setTag(btl.buildingItem);

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					holder.bottomBuildingTitle.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			}, 100);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
			ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.defense_building_item, null);

			//	initialize stuff
			holder.topBuildingTitle = (TextView) layout.findViewById(R.id.building_title_top_textview);
			holder.topBuildingTitle.setTypeface(FontManager.getEuroTileFont());
			holder.topBuildingImage = (AsyncImageView) layout.findViewById(R.id.building_image_top_asyncimageview);
			holder.topSkillTitle = (TextView) layout.findViewById(R.id.skill_title_top_textview);
			holder.topSkillIcon = (ImageView) layout.findViewById(R.id.skill_icon_top_imageview);
			holder.topSkillValue = (TextView) layout.findViewById(R.id.skill_value_top_textview);
			holder.topSkillValue.setTypeface(FontManager.getVonnesFont());
			holder.topCashIcon = (ImageView) layout.findViewById(R.id.currency_image_top_imageview);
			holder.topCashValue = (TextView) layout.findViewById(R.id.currency_value_top_textview);
			holder.topCashValue.setTypeface(FontManager.getVonnesFont());
			holder.topRangeIcon = (ImageView) layout.findViewById(R.id.range_icon_top_imageview);
			holder.topRangeValue = (TextView) layout.findViewById(R.id.range_value_top_textview);
			holder.topRangeValue.setTypeface(FontManager.getVonnesFont());
			holder.topLock = (ImageView) layout.findViewById(R.id.lock_top_imageview);
			holder.topItemLayout = (View) layout.findViewById(R.id.top_item);

			holder.bottomBuildingTitle = (TextView) layout.findViewById(R.id.building_title_bottom_textview);
			holder.bottomBuildingTitle.setTypeface(FontManager.getEuroTileFont());
			holder.bottomBuildingImage = (AsyncImageView) layout.findViewById(R.id.building_image_bottom_asyncimageview);
			holder.bottomSkillTitle = (TextView) layout.findViewById(R.id.skill_title_bottom_textview);
			holder.bottomSkillIcon = (ImageView) layout.findViewById(R.id.skill_icon_bottom_imageview);
			holder.bottomSkillValue = (TextView) layout.findViewById(R.id.skill_value_bottom_textview);
			holder.bottomSkillValue.setTypeface(FontManager.getVonnesFont());
			holder.bottomCashIcon = (ImageView) layout.findViewById(R.id.currency_image_bottom_imageview);
			holder.bottomCashValue = (TextView) layout.findViewById(R.id.currency_value_bottom_textview);
			holder.bottomCashValue.setTypeface(FontManager.getVonnesFont());
			holder.bottomRangeIcon = (ImageView) layout.findViewById(R.id.range_icon_bottom_imageview);
			holder.bottomRangeValue = (TextView) layout.findViewById(R.id.range_value_bottom_textview);
			holder.bottomRangeValue.setTypeface(FontManager.getVonnesFont());
			holder.bottomLock = (ImageView) layout.findViewById(R.id.lock_bottom_imageview);
			holder.bottomItemLayout = (View) layout.findViewById(R.id.bottom_item);
			layout.setTag(holder);

			int position_bottom = position * 2 + 1;
			// check if the bottom of the row is actually displaying something
			if (buildingList.size() > position_bottom) {
				populateBottomLayout(holder, activePlayer, position);
				holder.bottomItemLayout.setVisibility(View.VISIBLE);
			} else {
				holder.bottomItemLayout.setVisibility(View.INVISIBLE);
			}

			populateTopLayout(holder, activePlayer, position);

			return layout;
		}

		/**
		 * Holds the view references of one inflated column, split into top and bottom halves that
		 * mirror each other.
		 */
		private class ViewHolder {
			View bottomItemLayout;
			View topItemLayout;
			ImageView bottomCashIcon;
			TextView bottomCashValue;
			ImageView bottomLock;
			ImageView bottomRangeIcon;
			TextView bottomRangeValue;
			ImageView bottomSkillIcon;
			TextView bottomSkillTitle;
			TextView bottomSkillValue;
			ImageView topCashIcon;
			TextView topCashValue;
			ImageView topLock;
			ImageView topRangeIcon;
			TextView topRangeValue;
			ImageView topSkillIcon;
			TextView topSkillTitle;
			TextView topSkillValue;
			AsyncImageView bottomBuildingImage;
			TextView bottomBuildingTitle;
			AsyncImageView topBuildingImage;
			TextView topBuildingTitle;
		}
	}

	/**
	 * Wraps one Building for the list; identity equality matters for the removeAll call in
	 * buildList.
	 */
	public static class DefenseBuildingListItem {

		Building buildingItem;
		Bitmap defenseImage;
		Bitmap currencyImage;
	}

	/**
	 * Expects the tapped view's tag to be the Building set by populateTopLayout or
	 * populateBottomLayout.
	 */
	public void onDefenseBuildingPurchaseOnClick(View target) {
		// check level, cash, gold

		Building b = (Building) target.getTag();
		CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;

		// A low level or a clan size below the minimum makes the tap do nothing, with no message
		// shown.
		if (activePlayer.getLevel() < b.mUnlockLevel) {
			// level too low: nothing happens

		} else if (activePlayer.getClanSize() < b.mMinClanSize) {
			// clan too small: nothing happens
		} else {
			// level and clan size checks out!
			CCMapPlayerBuilding possibleBuildingUnderConstruction = CCMapCity.getInstance().mPlayerAreaMgr.getConstructingBuilding();
			// Only one building can be under construction, so an ongoing build shows a popup and
			// no result is set.
			if (possibleBuildingUnderConstruction != null) {
				// there is already one building under construction
				ConstructionDeniedPopup popup = new ConstructionDeniedPopup(this, possibleBuildingUnderConstruction);
				popup.show();
			} else {
				long cash = mMoneyBarUtil.getCash();
				long gold = mMoneyBarUtil.getGold();
				// construction is possible
				// check if we have enough gold or cash
				if (b.getGoldCost() > 0) {
					if (gold < b.getGoldCost()) {
						CCNeedMoreGoldDialog gdr = new CCNeedMoreGoldDialog(this, b.getGoldCost(), gold);
						gdr.show();
						return;
					}
				} else {
					if (cash < b.getMoneyCost()) {
						CCNeedMoreMoneyDialog cdr = new CCNeedMoreMoneyDialog(this, b.getMoneyCost(), cash);
						cdr.show();
						return;
					}
				}

				// hand the chosen building back to the caller
				Intent outIntent = new Intent();
				// The caller receives type 10, item id "building" and the building id under
				// itemType, with result code 1005.
				outIntent.putExtra("com.lorsarix.crimecity.extras.type", 10);
				outIntent.putExtra("com.lorsarix.crimecity.extras.itemId", "building");
				outIntent.putExtra("com.lorsarix.crimecity.extras.itemType", b.mId);
				setResult(1005, outIntent);
				finish();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Centres the top title each time the window gains or loses focus.
		mTitleTopTv.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	@Override
	public void applyFontToLayout() {
		mTitleTopTv.setTypeface(FontManager.getRubberFont());
		mTitleBottomTv.setTypeface(FontManager.getRubberFont());
	}
}
