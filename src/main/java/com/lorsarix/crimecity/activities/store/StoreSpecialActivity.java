/*
 * Builds a horizontally scrolling list of special store offers and routes taps on their buy
 * buttons by offer type. On creation, the list is filled in three passes: energy, neighbor and
 * stamina commerce packs, then crates flagged as in store, then gold-cost store items minus those
 * unlocked by PVP ranks. Commerce packs are bought at once through a server command, while crates
 * and items open a buy dialog; items first need a high enough building rank. Lifecycle callbacks
 * pair up the money bar observer (added on create, removed on destroy) and the adapter's timer
 * task (started on create and restart, stopped on stop).
 */
package com.lorsarix.crimecity.activities.store;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.activities.store.ItemAdapter.EquipmentItem;
import com.lorsarix.crimecity.activities.store.StoreActivity.LazyLoadOnFlingHelper;
import com.lorsarix.crimecity.activities.store.StoreActivity.MoneyBarUtil;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCCommerceProduct;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.datamodelnew.Crate;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.datamodelnew.PvpRank;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCrate;
import com.lorsarix.crimecity.provider.ModernWarContent.DbItem;
import com.lorsarix.crimecity.provider.ModernWarContent.DbPvpRank;
import com.lorsarix.crimecity.ui.ErrorAlert;
import com.lorsarix.crimecity.ui.HorizontalListView;
import com.lorsarix.crimecity.util.FormatUtil;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;

/**
 Store activity to display items on sale
 */
public class StoreSpecialActivity extends CCActivity implements FontUser {
	/*
	 * ===========================================================
	 * Fields
	 * ===========================================================
	 */
	private SpecialItemAdapter mAdapter;
	/**
	 * Observes the active player so the money bar follows gold changes; onDestroy must unregister
	 * it, or the player keeps a reference to this finished activity.
	 */
	private StoreActivity.MoneyBarUtil mMoneyBarUtil;
	private HorizontalListView mListView;
	/**
	 * Order is commerce packs, then crates, then items sorted by ID, as appended in onCreate.
	 */
	private List<EquipmentItem> mSpecialItemList;
	/**
	 * Holds the most recent buy dialog; each crate or item tap replaces it.
	 */
	private StoreBuyItemDialog mBuyDialog;

	/*
	 ===========================================================
	 Create/Init
	 ===========================================================
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.store_special_layout);

		// get top level frame
		final ViewGroup topLevelFrame = (ViewGroup) findViewById(R.id.top_level_frame);

		// Must run after setContentView, because it looks up the title view in the inflated
		// layout.
		applyFontToLayout();

		// Set title text
		TextView tv = (TextView) findViewById(R.id.title_top_textview);
		tv.setText(this.getResources().getString(R.string.store_special_text));

		mMoneyBarUtil = new MoneyBarUtil(this);
		CCGameInformation.getInstance().mActivePlayer.addObserver(mMoneyBarUtil);

		mAdapter = new SpecialItemAdapter(this);

		// set up horizontal listview
		mListView = (HorizontalListView) findViewById(R.id.listview);
		mListView.setLazyLoaderHelper(new LazyLoadOnFlingHelper(this).setHorizontalListview(mListView).setTopAndBottomAsyncViewId(R.id.equipment_image_top_asyncimageview,
				R.id.equipment_image_bottom_asyncimageview));
		mListView.setAdapter(mAdapter);

		mSpecialItemList = new ArrayList<EquipmentItem>();

		// Packs appear in the iteration order of the manager's values; other commerce types are
		// skipped.
		for (CCCommerceProduct commerceItem : CCCommerceProduct.sCCCommerceProductManager.values()) {
			// its an energy, neighbor or stamina pack
			if ("energy".equals(commerceItem.mType) || "neighbor".equals(commerceItem.mType) || "stamina".equals(commerceItem.mType)) {
				EquipmentItem equItem = new EquipmentItem();

				equItem.isCommerce = true;
				equItem.commerceProduct = commerceItem;
				mSpecialItemList.add(equItem);
			}
		}

		// add crates
		for (Crate crate : Game.data().getList(Crate.class, new Criteria(DbCrate.COLUMNS.IS_IN_STORE, true))) {
			EquipmentItem equItem = new EquipmentItem();
			equItem.isCrate = true;
			equItem.crate = crate;
			mSpecialItemList.add(equItem);
		}

		// leave out items that are unlocked by PVP ranks
		Criteria criteria = getCriteriaForPvpRankedItems();

		// The criteria already holds one not-equal clause per PVP-rank unlock item; the extra
		// filters require an in-store, available item with a gold cost above 0, sorted by ID.
		for (Item item : Game.data().getList(Item.class, criteria.addEq(DbItem.COLUMNS.IS_IN_STORE, true).addEq(DbItem.COLUMNS.IS_AVAILABLE, true).addGt(
				DbItem.COLUMNS.GOLD_COST, 0, false).addSortOrder(DbItem.COLUMNS.ID, true))) {
			// Rechecks store status in memory and drops limited items whose limited availability
			// has ended.
			if (!item.isInStore() || (item.mIsLimited && !item.isLimitedItemAvailable())) {
				continue;
			}

			EquipmentItem equItem = new EquipmentItem();
			equItem.item = item;
			equItem.isCommerce = false;
			mSpecialItemList.add(equItem);
		}

		// The list is complete only here, so the adapter is told of every entry at once.
		mAdapter.setList(mSpecialItemList);
		mAdapter.notifyDataSetChanged();

		// Starts the adapter's timer task; onStop stops it and onRestart starts it again.
		mAdapter.startTimerSyncTask();
	}

	/**
	 * For example, ranks unlocking items 12 and 40 give "ID != 12 and ID != 40"; with no such
	 * ranks the criteria is empty and excludes nothing.
	 */
	private Criteria getCriteriaForPvpRankedItems() {
		Criteria pvpRankCriteria = new Criteria().addGt(DbPvpRank.COLUMNS.ITEM_UNLOCK_ID, 0, false);
		final List<PvpRank> pvpRanks = Game.data().getList(PvpRank.class, pvpRankCriteria);
		Criteria criteria = new Criteria();
		for (PvpRank rank : pvpRanks) {
			criteria.addNe(DbItem.COLUMNS.ID, rank.mItemUnlockId);
		}

		return criteria;
	}

	/**
	 Closes this activity
	 @param target Back Button View
	 */
	public void onBackImageButtonClick(View target) {
		this.finish();
	}

	/** {@inheritDoc} */
	@Override
	public void applyFontToLayout() {
		// use rubber font on title
		TextView tv = (TextView) findViewById(R.id.title_top_textview);
		tv.setTypeface(FontManager.getRubberFont());
	}

	/**
	 Buy child actor invokes this via XML onClick
	 @param target (Buy Button view) - tagged with its EquipmentItem
	 */
	public void onEquipmentItemPurchaseClick(View target) {
		CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
		// The adapter must have tagged the buy button with its EquipmentItem, or this cast fails.
		EquipmentItem purchaseTarget = (EquipmentItem) target.getTag();

		// Commerce is checked before crate, and any entry that is neither is treated as a plain
		// item.
		if (purchaseTarget.isCommerce) {
			processCommerceProductPurchase(activePlayer, purchaseTarget);
			return;
		}

		if (purchaseTarget.isCrate) {
			processCratePurchase(purchaseTarget);
			return;
		}

		processItemPurchase(activePlayer, purchaseTarget, target);
	}

	private void processCommerceProductPurchase(CCActivePlayer activePlayer, EquipmentItem purchaseTarget) {
		CCCommerceProduct product = purchaseTarget.commerceProduct;
		// Gold equal to the cost is enough: 10 gold buys a 10-gold pack, while 9 opens the
		// need-more-gold dialog.
		if (activePlayer.getGold() < product.mGoldCost) {
			CCNeedMoreGoldDialog needMoreGoldDialog = new CCNeedMoreGoldDialog(this, product.mGoldCost, activePlayer.getGold());
			needMoreGoldDialog.show();
		} else {
			WaitDialog.show(this);
			final ArrayList<Object> purchaseCommerceParams = new ArrayList<Object>();
			purchaseCommerceParams.add(Integer.valueOf(product.mObjectId));

			// Only the product's object ID is sent; the wait dialog shown above stays open until
			// the callback closes it.
			new CCCommand("buy_commerce_product", "profile.profile", purchaseCommerceParams, true, null, onCommerceProductPurchaseComplete);
		}
	}

	private void processItemPurchase(CCActivePlayer activePlayer, EquipmentItem purchaseTarget, View target) {
		// Stays 0 when the player owns no building matching the item's unlock building.
		int buildingLevelHaveAlready = 0;

		for (final CCPlayerBuilding building : CCGameInformation.getInstance().mPlayerBuildings) {
			if (building.mBuildingId == purchaseTarget.item.mUnlockBuildingId) {
				buildingLevelHaveAlready = building.mUpgradeRank;

				if (building.isConstructing() || building.isUpgrading()) {
					// A building still being built or upgraded counts one rank lower, so rank 3
					// while upgrading counts as 2. If several buildings match, the last one in the
					// list decides.
					buildingLevelHaveAlready--;
				}
			}
		}

		// For example, a required rank of 2 with an owned rank of 2 opens the buy dialog, while
		// rank 1 opens the building-required dialog.
		if (buildingLevelHaveAlready >= purchaseTarget.item.mUnlockBuildingUpgradeRank) {
			mBuyDialog = new StoreBuyItemDialog(this, purchaseTarget, mAdapter);
			// Only item purchases pass the tapped view to the dialog; the crate path leaves it
			// unset.
			mBuyDialog.setTargetView(target);
			mBuyDialog.show();
		} else {
			final BuildingRequiredDialog dialog = new BuildingRequiredDialog(this, purchaseTarget.item.mUnlockBuildingId, purchaseTarget.item.mUnlockBuildingUpgradeRank, purchaseTarget.item);
			dialog.show();
		}
	}

	private void processCratePurchase(EquipmentItem purchaseTarget) {
		mBuyDialog = new StoreBuyItemDialog(this, purchaseTarget, mAdapter);
		mBuyDialog.show();
	}

	private CommandProtocol onCommerceProductPurchaseComplete = new CommandProtocol() {

		@Override
		public void onCommandSuccess(CCCommandResponse response) {
			WaitDialog.close();
		}

		@Override
		public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
			WaitDialog.close();

			// An empty message suppresses the alert, but the wait dialog is closed on both success
			// and error.
			if (!"".equals(errorMessage)) {
				ErrorAlert.displayGenericError(errorMessage, StoreSpecialActivity.this);
			}
		}
	};

	/*
	 ===========================================================
	 Life Cycle
	 ===========================================================
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the addObserver call in onCreate.
		CCGameInformation.getInstance().mActivePlayer.deleteObserver(mMoneyBarUtil);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stops timer updates while the activity is not visible.
		mAdapter.stopTimerSyncTask();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// onCreate already started the task for the first showing, so it is restarted only after a
		// stop.
		mAdapter.startTimerSyncTask();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		TextView tv = (TextView) findViewById(R.id.title_top_textview);
		// Runs on focus changes, when the title view has been laid out, to scale its text before
		// centering it.
		FormatUtil.scaleTextInView(tv, 0);

		tv.setGravity(Gravity.CENTER_HORIZONTAL);
	}

}
