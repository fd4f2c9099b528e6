/*
 * Shows store equipment in four tabs (infantry, ground, air, sea), whose lists are built on demand
 * from the game data store and cached in a map keyed by tab label. onCreate sets up that map, the
 * horizontal list and the money bar observer, then setupTabs adds the tabs and calls the tab
 * listener by hand to load the first tab. Later tab switches go through the same listener, which
 * hands the cached or newly built list to one shared adapter. Each list puts gold-cost items
 * first, then other unlocked items, then a trimmed run of level-locked items. A purchase tap
 * checks the required building rank, then opens either a buy dialog or a building-required dialog.
 */
package com.lorsarix.crimecity.activities.store;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCTabActivity;
import com.lorsarix.crimecity.activities.store.ItemAdapter.EquipmentItem;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.datamodelnew.PvpRank;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.ui.HorizontalListView;
import com.lorsarix.crimecity.util.FormatUtil;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.talveren.modernwar.R;

public class StoreEquipmentActivity extends CCTabActivity implements FontUser {
    private final String DEBUG_TAG = StoreEquipmentActivity.class.getName();

    /**
     * Tab labels come from string resources and serve as tab ids, map keys and, in getItemsForTab,
     * the values compared to choose an item type.
     */
    private String          INFANTRY_TAB;
    private String          GROUND_TAB;
    private String          AIR_TAB;
    private String          SEA_TAB;

    private StoreBuyItemDialog mBuyDialog;

    private TextView        mTitleTop;

    private String          mCurrentTab;

    private TabHost mTabHost;

    private HorizontalListView  mItemListView;
    private EquipmentItemAdapter mAdapter;
    /**
     * An empty list means the tab is not loaded yet, so a tab that truly has no items is queried
     * again on every switch to it.
     */
    private HashMap<String, List<EquipmentItem>> mEquipmentList;

    private StoreActivity.MoneyBarUtil mMoneyBarUtil;
    /**
     * Read once in onCreate, before the first tab loads; it caps how many level-locked items are
     * appended to each tab list.
     */
    private int mStoreItemLookaheadOnLockedItems;
    /**
     * Set only in onStop, so onStart restarts the timer after a stop but not on the first start,
     * when setupTabs has already started it.
     */
    private boolean mTimerStopped;

    /**
     * Sorts ascending by unlock level. Collections.sort is stable, so items with equal levels keep
     * the ascending id order of the query.
     */
    private static Comparator<EquipmentItem> sUnlockLevelComparator = new Comparator<EquipmentItem>() {

        @Override
        public int compare(EquipmentItem lhs, EquipmentItem rhs) {
            if (lhs.item.mUnlockLevel < rhs.item.mUnlockLevel) {
                return -1;
            } else if (lhs.item.mUnlockLevel > rhs.item.mUnlockLevel) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Sorts ascending by gold cost, with ties keeping query order as above.
     */
    private static Comparator<EquipmentItem> sGoldCostComparator = new Comparator<EquipmentItem>() {

        @Override
        public int compare(EquipmentItem lhs, EquipmentItem rhs) {
            if (lhs.item.getGoldCost() < rhs.item.getGoldCost()) {
                return -1;
            } else if (lhs.item.getGoldCost() > rhs.item.getGoldCost()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_units);

        final ViewGroup layout = (ViewGroup) findViewById(R.id.top_level_frame);
        
        mStoreItemLookaheadOnLockedItems = CCGameInformation.getInstance().mSharedGameProperties.mStoreItemLookahead;
                
        INFANTRY_TAB = this.getString(R.string.store_units_infantry_text);
        GROUND_TAB = this.getString(R.string.store_units_ground_text);
        AIR_TAB = this.getString(R.string.store_units_air_text);
        SEA_TAB = this.getString(R.string.store_units_sea_text);

        mTitleTop = (TextView) findViewById(R.id.title_top_textview);
        mTitleTop.setText(getResources().getString(R.string.store_units_text));

        applyFontToLayout();
        
        mMoneyBarUtil = new StoreActivity.MoneyBarUtil(this);
        // Paired with deleteObserver in onDestroy.
        CCGameInformation.getInstance().mActivePlayer.addObserver(mMoneyBarUtil);

        mAdapter = new EquipmentItemAdapter(this);
        mEquipmentList = new HashMap<String, List<EquipmentItem>>();
        // Every tab key must be present before setupTabs runs, because onTabChanged calls isEmpty
        // on the mapped list and a missing key would give null.
        mEquipmentList.put(INFANTRY_TAB, new ArrayList<EquipmentItem>());
        mEquipmentList.put(GROUND_TAB, new ArrayList<EquipmentItem>());
        mEquipmentList.put(AIR_TAB, new ArrayList<EquipmentItem>());
        mEquipmentList.put(SEA_TAB, new ArrayList<EquipmentItem>());

        mItemListView = (HorizontalListView)findViewById(R.id.listview);
        mItemListView.setLazyLoaderHelper(new StoreActivity.LazyLoadOnFlingHelper(this)
                                                    .setHorizontalListview(mItemListView)
                                                    .setTopAndBottomAsyncViewId(R.id.equipment_image_top_asyncimageview, R.id.equipment_image_bottom_asyncimageview));
        mItemListView.setAdapter(mAdapter);

        mTabHost = getTabHost();
        setupTabs();
    }

    private void setupTabs() {
        getResources();

        // The detail view is inflated into the tab content so the content id passed to each addTab
        // can be found.
        LayoutInflater.from(this).inflate(R.layout.profile_inventory_detail_view,
                mTabHost.getTabContentView());

        addTab(INFANTRY_TAB, R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_left, R.id.profile_inventory_detail_listview);
        addTab(GROUND_TAB, R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_center, R.id.profile_inventory_detail_listview);
        addTab(AIR_TAB, R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_center, R.id.profile_inventory_detail_listview);
        addTab(SEA_TAB, R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_right, R.id.profile_inventory_detail_listview);

        setCurrentTab(INFANTRY_TAB);
        mTabHost.setOnTabChangedListener(onTabChangeListener);
        mTabHost.setCurrentTab(0);
        // Loads the first tab's list directly instead of relying on the tab host to report a
        // change to the tab that is already current.
        onTabChangeListener.onTabChanged(INFANTRY_TAB);
        // The matching stop is in onStop.
        mAdapter.mTimerSynchronizer.startUpdate();
    }

    private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener()
    {
        @Override
        public void onTabChanged(String tabId)
        {
            setCurrentTab(tabId);
            List<EquipmentItem> itemList = mEquipmentList.get(tabId);
            if(itemList.isEmpty()) {
                itemList = getItemsForTab(tabId);
                mEquipmentList.put(tabId, itemList);
            }

            mAdapter.setList(itemList);
            mAdapter.notifyDataSetChanged();
        }
    };

    public synchronized String getCurrentTab() {
        return mCurrentTab;
    }

    public synchronized void setCurrentTab(String currentTab) {
        this.mCurrentTab = currentTab;
    }
    
    private List<EquipmentItem> getItemsForTab(String tab) {
        String itemType = null;
        
        // A label matching none of the four tabs leaves itemType null, which is then passed to the
        // TYPE criterion as is.
        if(tab.compareTo(INFANTRY_TAB) == 0) {
            itemType = "infantry";
        }
        else if(tab.compareTo(GROUND_TAB) == 0) {
            itemType = "ground";
        }
        else if(tab.compareTo(AIR_TAB) == 0) {
            itemType = "air";
        }
        else if(tab.compareTo(SEA_TAB) == 0) {
            itemType = "sea";
        }
        
        List<EquipmentItem> goldItemList = new ArrayList<EquipmentItem>();
        List<EquipmentItem> lockedItemList = new ArrayList<EquipmentItem>();
        List<EquipmentItem> itemList = new ArrayList<EquipmentItem>();
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;

        // Starts from a criteria that excludes PvP rank reward items; the store filters below are
        // added to that same object.
        final Criteria pvpCriteria = getCriteriaForPvpRankedItems();
        for (final Item item : Game.data().getList(
                Item.class,
                pvpCriteria
                        .addEq(ModernWarContent.DbItem.COLUMNS.IS_IN_STORE, true)
                        .addEq(ModernWarContent.DbItem.COLUMNS.IS_AVAILABLE, true)
                        .addEq(ModernWarContent.DbItem.COLUMNS.TYPE, itemType)
                        .addSortOrder(ModernWarContent.DbItem.COLUMNS.ID, true))) {

            if (item.isInStore()) {

                // don't allow limited items that are expired.
                if (item.mIsLimited && !item.isLimitedItemAvailable()) {
                    continue;
                }
                EquipmentItem equipmentItem = new EquipmentItem();
                equipmentItem.item = item;

                // only items without a clan size requirement are shown as locked by level
                if((player.getLevel() < item.mUnlockLevel) && (item.mMinClanSize <= 0)) {
                    lockedItemList.add(equipmentItem);
                }
                else {
                    if(item.getGoldCost() > 0) {
                        goldItemList.add(equipmentItem);
                    }
                    else {
                        itemList.add(equipmentItem);
                    }
                }
            }
        }

        // Final order: gold items by cost, then unlocked items by level, then locked items by
        // level.
        ArrayList<EquipmentItem>    finalItemList =
                new ArrayList<EquipmentItem>();

        if(goldItemList.isEmpty() == false) {
            Collections.sort(goldItemList, sGoldCostComparator);
            finalItemList.addAll(goldItemList);
        }

        if(itemList.isEmpty() == false) {
            Collections.sort(itemList, sUnlockLevelComparator);
            finalItemList.addAll(itemList);
        }

        if(lockedItemList.isEmpty() == false) {

            Collections.sort(lockedItemList, sUnlockLevelComparator);

            // trim the list according to the "look-ahead on locked items"

            int nbItemsKept = 0;

            // A kept-item count is raised each pass; once it passes the lookahead, the item at i
            // is removed and i steps back so the next item, now shifted into slot i, is checked.
            // With lookahead 2 and five locked items, the first two stay and the other three are
            // removed. A lookahead of 0 or less removes them all.
            for(int i = 0; i < lockedItemList.size(); i++) {
                nbItemsKept++;

                if(nbItemsKept > mStoreItemLookaheadOnLockedItems) {
                    lockedItemList.remove(i);
                    i--;
                }
            }

            finalItemList.addAll(lockedItemList);
        }

        return finalItemList;
    }

    /**
     * Finds every PvP rank with an item unlock id above 0 and adds one not-equal condition per id.
     * With no such ranks, the criteria stays empty and excludes nothing.
     */
    private Criteria getCriteriaForPvpRankedItems() {
        final List<PvpRank> pvpRanks = Game.data().getList(
                PvpRank.class,
                new Criteria().addGt(ModernWarContent.DbPvpRank.COLUMNS.ITEM_UNLOCK_ID, 0, false));
        final Criteria criteria = new Criteria();
        for (final PvpRank rank : pvpRanks) {
            criteria.addNe(ModernWarContent.DbItem.COLUMNS.ID, rank.mItemUnlockId);
        }
        return criteria;
    }

    public void onBackImageButtonClick(View target) {
        finish();
    }

    @Override
    public void applyFontToLayout() {

    }

    public void onEquipmentItemPurchaseClick(View target) {
        // The clicked view's tag must hold the EquipmentItem.
        final EquipmentItem item = (EquipmentItem)target.getTag();
        final CCActivePlayer mActivePlayer = CCGameInformation.getInstance().mActivePlayer;
        
        int relevantBuildingLevel = 0;

        // The required building's upgrade rank counts one lower while it is being built or
        // upgraded. For example, rank 3 under upgrade gives 2, so a requirement of 3 shows the
        // building-required dialog. If several buildings match, the last one wins. With no match
        // the level stays 0, so only requirements of 0 or less pass.
        for (CCPlayerBuilding building : CCGameInformation.getInstance().mPlayerBuildings) {
            if (building.mBuildingId == item.item.mUnlockBuildingId) {
                relevantBuildingLevel = building.mUpgradeRank;
                if (building.isConstructing() || building.isUpgrading()) {
                    relevantBuildingLevel--;
                }
            }
        }

        if (relevantBuildingLevel >= item.item.mUnlockBuildingUpgradeRank) {
            // The adapter is passed in with the item and the target view.
            mBuyDialog = new StoreBuyItemDialog(this, item, mAdapter);
            mBuyDialog.setTargetView(target);
            mBuyDialog.show();
        }
        else {
            new BuildingRequiredDialog(
                    StoreEquipmentActivity.this,
                    item.item.mUnlockBuildingId,
                    item.item.mUnlockBuildingUpgradeRank,
                    item.item)
                .show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mTimerStopped) {
            mTimerStopped = false;
            mAdapter.mTimerSynchronizer.startUpdate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the adapter timer started in setupTabs or onStart.
        mAdapter.stopTimerSyncTask();
        // Lets onStart know it must restart the timer.
        mTimerStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onCreate.
        CCGameInformation.getInstance().mActivePlayer.deleteObserver(mMoneyBarUtil);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gain or loss; the gravity is set again after each scaling.
        FormatUtil.scaleTextInView(mTitleTop, 0);
        mTitleTop.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
