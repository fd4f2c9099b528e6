/*
 * Shows the store's decoration props in three tabs (trees, base, special) and returns the chosen
 * prop to the calling activity. Each tab's list is built the first time it is shown, from the
 * props in Game.data() that are in store. The list is cached in mListMap under the tab's label and
 * sorted by money cost. DecorationAdapter then lays it out two items per column in a horizontal
 * list. A purchase tap checks gold or cash, and either shows a shortfall dialog or sets result
 * 1005 with the prop id and finishes.
 */
package com.lorsarix.crimecity.activities.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCTabActivity;
import com.lorsarix.crimecity.datamodelnew.Prop;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreMoneyDialog;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.ui.HorizontalListView;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.FormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.talveren.modernwar.R;

public class StoreDecorationsActivity extends CCTabActivity implements FontUser, DialogInterface.OnClickListener {

	private TabHost mTabHost;
	private TextView mTitleTopTv;
	private StoreActivity.MoneyBarUtil mMoneyBarUtil;
	private HorizontalListView mHorizontalListView;
	private DecorationAdapter mAdapter;
	/**
	 * Keys are the tab label strings read from resources. An empty list means the tab's items have
	 * not been built yet, so a category with no matching props is rebuilt on every visit.
	 */
	private HashMap<String, List<DecorationItem>> mListMap;
	private String mCurrentTab;
	/**
	 * These labels serve both as TabHost tab tags and as mListMap keys, so the three must differ
	 * from each other or two tabs would share one cached list.
	 */
	private String TREE_TAB, BASE_TAB, SPECIAL_TAB;
	private StoreActivity.LazyLoadOnFlingHelper mLazyLoadHelper;

	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			setCurrentTab(tabId);
			// The lookup relies on onCreate having put a list under every tab label; an unknown
			// tag would return null and fail on isEmpty.
			List<DecorationItem> itemList = mListMap.get(tabId);
			if (itemList.isEmpty()) {
				itemList = getItemListForTab(getCurrentTab());
				mListMap.put(tabId, itemList);
			}
			// setList sorts the passed list in place, so the cached list in mListMap is stored
			// sorted as well.
			mAdapter.setList(itemList);
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_decorations);

		ViewGroup topLevelLayout = (ViewGroup) findViewById(R.id.top_level_frame);

		mTitleTopTv = (TextView) findViewById(R.id.title_top_textview);
		mTitleTopTv.setText("EXTRAS");

		// Must run after mTitleTopTv is assigned, since it sets the typeface on that view.
		applyFontToLayout();

		mMoneyBarUtil = new StoreActivity.MoneyBarUtil(this);

		TREE_TAB = getResources().getString(R.string.decoration_tab_trees);
		BASE_TAB = getString(R.string.decoration_tab_base);
		SPECIAL_TAB = getResources().getString(R.string.decoration_tab_special);

		mListMap = new HashMap<String, List<DecorationItem>>();

		// Seeding empty lists must happen before the first onTabChanged call below, which assumes
		// every key exists.
		mListMap.put(TREE_TAB, new ArrayList<DecorationItem>());
		mListMap.put(BASE_TAB, new ArrayList<DecorationItem>());
		mListMap.put(SPECIAL_TAB, new ArrayList<DecorationItem>());

		mAdapter = this.new DecorationAdapter();
		mHorizontalListView = (HorizontalListView) findViewById(R.id.listview);
		// The helper is given the top and bottom image view ids so it can reach both images in
		// each two-item column.
		mHorizontalListView.setLazyLoaderHelper(new StoreActivity.LazyLoadOnFlingHelper(this).setHorizontalListview(mHorizontalListView).setTopAndBottomAsyncViewId(R.id.decoration_image_top_asyncimageview, R.id.decoration_image_bottom_asyncimageview));
		mHorizontalListView.setAdapter(mAdapter);

		mTabHost = getTabHost();
		setupTabs();

		// setupTabs selects tab 0 before attaching the listener, so the listener never fires for
		// the first tab; calling it directly fills the initial list.
		onTabChangeListener.onTabChanged(TREE_TAB);
	}

	public void onBackImageButtonClick(View button) {
		finish();
	}

	public void applyFontToLayout() {
		mTitleTopTv.setTypeface(FontManager.getRubberFont());
	}

	private void setupTabs() {
		getResources();

		// All three tabs are given the same content view id, so one inflated content view is
		// shared; the visible items come from the adapter, not from per-tab views.
		LayoutInflater.from(this).inflate(R.layout.profile_inventory_detail_view, mTabHost.getTabContentView());

		addTab(TREE_TAB, R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_left, R.id.profile_inventory_detail_listview);
		addTab(BASE_TAB, R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_center, R.id.profile_inventory_detail_listview);
		addTab(SPECIAL_TAB, R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_right, R.id.profile_inventory_detail_listview);

		mTabHost.setCurrentTab(0);

		setCurrentTab(TREE_TAB);

		mTabHost.setOnTabChangedListener(onTabChangeListener);
	}

	private List<DecorationItem> getItemListForTab(String tabTag) {
		List<DecorationItem> result = new ArrayList<DecorationItem>();
		String category = new String("");

		if (tabTag.compareTo(TREE_TAB) == 0) {
			category = "trees";
		} else if (tabTag.compareTo(BASE_TAB) == 0) {
			category = "base";
		} else if (tabTag.compareTo(SPECIAL_TAB) == 0) {
			category = "special";
		}

		final List<Prop> props = Game.data().getList(Prop.class, null);

		// A prop can land in two tabs: one with category "trees" and gold cost 5 is added under
		// Trees by category, and under Special for its gold price.
		for (Prop prop : props) {
			// Only add the Props that are in store.
			if (prop.isInStore()) {
				// for Special Tab: include every gold-priced prop regardless of its category
				if ("special".compareTo(category) == 0 && prop.getGoldCost() > 0) {
					result.add(new DecorationItem(prop));

				} else if (prop.mCategory.compareTo(category) == 0) {
					result.add(new DecorationItem(prop));
				}
			}
		}

		return result;
	}

	/**
	 * The accessors are synchronized, so reads and writes of mCurrentTab are ordered against each
	 * other across threads.
	 */
	public synchronized String getCurrentTab() {
		return mCurrentTab;
	}

	public synchronized void setCurrentTab(String currentTab) {
		mCurrentTab = currentTab;
	}

	public void onDecorationItemPurchaseClick(View v) {
		// The tag is the DecorationItem that populateTopLayout or populateBottomLayout set on the
		// tapped layout, so v must be one of those two layouts.
		DecorationItem selectedItem = (DecorationItem) v.getTag();
		Prop selectedProp = selectedItem.mProp;

		final long cryptsOnHand = mMoneyBarUtil.getCash();
		final long goldOnHand = mMoneyBarUtil.getGold();

		// A prop with any gold cost is checked only against gold, never cash. For example, gold
		// cost 0, money cost 500 and cash 300 shows the need-more-money dialog and keeps the
		// screen open.
		if (selectedProp.getGoldCost() > 0) {
			if (goldOnHand < selectedProp.getGoldCost()) {
				CCNeedMoreGoldDialog dialog = new CCNeedMoreGoldDialog(StoreDecorationsActivity.this, selectedProp.getGoldCost(), goldOnHand);
				dialog.show();
				return;
			}
		} else if (cryptsOnHand < selectedProp.getMoneyCost()) {
			CCNeedMoreMoneyDialog dialog = new CCNeedMoreMoneyDialog(StoreDecorationsActivity.this, selectedProp.getMoneyCost(), cryptsOnHand);
			dialog.show();
			return;
		}

		// Return the purchased prop to the calling activity
		Intent data = new Intent();
		// The calling activity reads these extra keys together with result code 1005; the prop's
		// mId is sent under the itemType key.
		data.putExtra("com.lorsarix.crimecity.extras.type", 10);
		data.putExtra("com.lorsarix.crimecity.extras.itemId", "prop");
		data.putExtra("com.lorsarix.crimecity.extras.itemType", selectedProp.mId);

		setResult(1005, data);

		finish();
	}

	private class DecorationItem {
		public Prop mProp;

		public DecorationItem(Prop prop) {
			mProp = prop;
		}
	}

	private class DecorationAdapter extends BaseAdapter {

		private List<DecorationItem> mDecorationItemList;

		public void setList(List<DecorationItem> decorationItemList) {
			// Sorts ascending by money cost using explicit comparisons. Collections.sort is
			// stable, so gold-priced props with equal money cost keep the order Game.data()
			// returned them in.
			Collections.sort(decorationItemList, new Comparator<DecorationItem>() {

				@Override
				public int compare(DecorationItem lhs, DecorationItem rhs) {
					return (lhs.mProp.getMoneyCost() > rhs.mProp.getMoneyCost() ? 1 : (lhs.mProp.getMoneyCost() < rhs.mProp.getMoneyCost() ? -1 : 0));
				}
			});
			mDecorationItemList = decorationItemList;
		}

		// Each row shows two items, one on top and one at the bottom
		@Override
		public int getCount() {
			// Each list position is one column holding two items. For example, 5 items give 5/2 +
			// 1 = 3 columns, and the last column has only a top item.
			if (mDecorationItemList == null || mDecorationItemList.size() == 0)
				return 0;
			if (mDecorationItemList.size() % 2 == 0)
				return mDecorationItemList.size() / 2;
			return (mDecorationItemList.size() / 2) + 1;
		}

		@Override
		public Object getItem(int position) {
			return mDecorationItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View vi = inflater.inflate(R.layout.store_decoration_item, null);
			ViewHolder holder = new ViewHolder();
			holder.topLayout = (LinearLayout) vi.findViewById(R.id.top_item_linearlayout);
			holder.topDecorationTitle = (TextView) vi.findViewById(R.id.decoration_title_top_textview);
			holder.topDecorationImage = (AsyncImageView) vi.findViewById(R.id.decoration_image_top_asyncimageview);
			holder.topCurrencyImage = (ImageView) vi.findViewById(R.id.currency_image_top_imageview);
			holder.topCurrencyValue = (TextView) vi.findViewById(R.id.currency_value_top_textview);
			holder.topCurrencyValue.setTypeface(FontManager.getVonnesFont());

			holder.bottomLayout = (LinearLayout) vi.findViewById(R.id.bottom_item_linearlayout);
			holder.bottomDecorationTitle = (TextView) vi.findViewById(R.id.decoration_title_bottom_textview);
			holder.bottomDecorationImage = (AsyncImageView) vi.findViewById(R.id.decoration_image_bottom_asyncimageview);
			holder.bottomCurrencyImage = (ImageView) vi.findViewById(R.id.currency_image_bottom_imageview);
			holder.bottomCurrencyValue = (TextView) vi.findViewById(R.id.currency_value_bottom_textview);
			holder.bottomCurrencyValue.setTypeface(FontManager.getVonnesFont());

			vi.setTag(holder);

			// For 5 items at p = 2, the top gets index 4 and 5 > 5 is false, so the bottom is
			// hidden. INVISIBLE keeps its space so the top item stays in place.
			if (mDecorationItemList.size() > (position * 2 + 1)) {
				holder.bottomLayout.setVisibility(View.VISIBLE);
				populateBottomLayout(holder, (position * 2 + 1));
			} else {
				holder.bottomLayout.setVisibility(View.INVISIBLE);
			}

			populateTopLayout(holder, (position * 2));

			return vi;
		}

		private void populateTopLayout(ViewHolder holder, final int position) {

			DecorationItem topDecorationItem = mDecorationItemList.get(position);

			holder.topDecorationTitle.setText(topDecorationItem.mProp.mName);
			holder.topDecorationImage.setUrl(AssetUtils.getStorePropImagePath(topDecorationItem.mProp.mBaseCacheKey));
			if (topDecorationItem.mProp.getGoldCost() > 0) {
				// Gold-priced props show the gold icon and gold price, even if they also have a
				// money cost; all others show cash.
				holder.topCurrencyImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_gold_currency_small));
				holder.topCurrencyValue.setText(FormatUtil.formatNumberToLocalCurrency(topDecorationItem.mProp.getGoldCost()));
			} else {
				holder.topCurrencyImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_cash_currency_small));
				holder.topCurrencyValue.setText(FormatUtil.formatNumberToLocalCurrency(topDecorationItem.mProp.getMoneyCost()));
			}

			// Only flat-list indices 0 to 7, the first four columns, have their image unpaused
			// here; later images are not unpaused by this method.
			if (position < 8) {
				holder.topDecorationImage.setPaused(false);
			}

			// Tagging the layout with its item is what lets onDecorationItemPurchaseClick recover
			// the prop from the tapped view.
			holder.topLayout.setTag(topDecorationItem);

		}

		private void populateBottomLayout(ViewHolder holder, final int position) {

			DecorationItem bottomDecorationItem = mDecorationItemList.get(position);

			holder.bottomDecorationTitle.setText(bottomDecorationItem.mProp.mName);
			holder.bottomDecorationImage.setUrl(AssetUtils.getStorePropImagePath(bottomDecorationItem.mProp.mBaseCacheKey));
			if (bottomDecorationItem.mProp.getGoldCost() > 0) {
				holder.bottomCurrencyImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_gold_currency_small));
				holder.bottomCurrencyValue.setText(FormatUtil.formatNumberToLocalCurrency(bottomDecorationItem.mProp.getGoldCost()));
			} else {
				holder.bottomCurrencyImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_cash_currency_small));
				holder.bottomCurrencyValue.setText(FormatUtil.formatNumberToLocalCurrency(bottomDecorationItem.mProp.getMoneyCost()));
			}

			// Uses the same index-under-8 rule as the top image, applied to the bottom item's
			// flat-list index (odd numbers 1 to 7).
			if (position < 8) {
				holder.bottomDecorationImage.setPaused(false);
			}

			holder.bottomLayout.setTag(bottomDecorationItem);
		}

		private class ViewHolder {
			LinearLayout topLayout;
			TextView topDecorationTitle;
			AsyncImageView topDecorationImage;
			ImageView topCurrencyImage;
			TextView topCurrencyValue;

			LinearLayout bottomLayout;
			TextView bottomDecorationTitle;
			AsyncImageView bottomDecorationImage;
			ImageView bottomCurrencyImage;
			TextView bottomCurrencyValue;
		}
	}

	public void onClick(DialogInterface dialog, int position) {
		// The positive button sends result 1005 with type 15 and no item extras, then closes the
		// store; the negative button only dismisses the dialog and stays here.
		switch (position) {
			case DialogInterface.BUTTON_POSITIVE:
				// Tell the calling activity that shopping should start
				Intent data = new Intent();
				data.putExtra("com.lorsarix.crimecity.extras.type", 15);

				setResult(1005, data);

				dialog.dismiss();

				finish();

				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on every focus change, so the title is rescaled and re-centered each time the
		// window gains or loses focus, not just once.
		super.onWindowFocusChanged(hasFocus);

		FormatUtil.scaleTextInView(mTitleTopTv, 0);
		mTitleTopTv.setGravity(Gravity.CENTER_HORIZONTAL);
	}
}
