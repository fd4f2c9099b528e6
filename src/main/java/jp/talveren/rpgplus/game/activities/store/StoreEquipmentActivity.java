/*
 * Shows equipment store packages in four tabs (infantry, ground, air, sea) in a horizontal card
 * list, and splits each tab's store groups into purchasable and locked cards. onCreate loads the
 * tab labels, fills tabItems with one empty list per label, attaches a card adapter whose clicks
 * go to a purchase listener, and then invokes the tab-change listener for the first tab.
 * buildStoreItems turns store groups into cards by reading each group's package, item and optional
 * package detail from the database. It marks a card locked by PvP rank, unlock rank or minimum
 * clan size, and appends at most itemLookahead locked cards after the sorted available ones. The
 * currency observer is attached to the shared player state only between onResume and onPause.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.data.databaserow.StoreGroup;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.uilib.common.HorizontalListView;

import unnamed.AllianceArmyModel;
import unnamed.CardSubjectAdapter;
import unnamed.CommonUtils;
import unnamed.CurrencyCounter;
import unnamed.FormatUtils;
import unnamed.GameDataManager;
import unnamed.ItemCardPopulatorFactory;
import unnamed.ItemComparator;
import unnamed.QueryFilter;
import unnamed.RequiredBuildingDialog;
import unnamed.ShopCardSubject;
import unnamed.ShopItemClickListener;
import unnamed.StoreEquipmentClickListener;
import unnamed.StoreEquipmentPurchaseListener;
import unnamed.StoreTabChangeListener;
import unnamed.UnlockLevelComparator2;

/**
 * Equipment store.
 */
public class StoreEquipmentActivity extends CCTabActivity {

    public HorizontalListView listView;
    public BaseCardSubjectAdapter<ShopCardSubject> adapter;

    public static final Comparator<CardSubject> SORT_COMPARATOR = new UnlockLevelComparator2();

    static {
        new ItemComparator();
    }
    
    public String infantryText;
    public String groundText;
    public String airText;
    public String seaText;
    
    // Title
    public TextView titleView;

    // Helpers
    public CurrencyCounter observer;
    public RequiredBuildingDialog dialogTwo;
    public Dialog dialog;
    /**
     * Maximum number of locked cards appended after the available ones in buildStoreItems; read
     * from the shared game properties in onCreate.
     */
    public int itemLookahead;

    /**
     * One listener instance is shared by every card the adapter creates, and it hands a click to
     * the equipment purchase listener.
     */
    public View.OnClickListener tabClickListener = new ShopItemClickListener(this, new StoreEquipmentPurchaseListener(this, null, null));

    /**
     * Keyed by the four localized tab labels, so the labels must be loaded before onCreate fills
     * this map.
     */
    public Map<String, List<ShopCardSubject>> tabItems;

    public static BaseCardSubjectAdapter getAdapter(StoreEquipmentActivity activity) {
        return activity.adapter;
    }

    public static HorizontalListView getListView(StoreEquipmentActivity activity) {
        return activity.listView;
    }

    public static Map getTabItems(StoreEquipmentActivity activity) {
        return activity.tabItems;
    }

    public static String getInfantryText(StoreEquipmentActivity activity) {
        return activity.infantryText;
    }

    public static String getGroundText(StoreEquipmentActivity activity) {
        return activity.groundText;
    }

    public static String getAirText(StoreEquipmentActivity activity) {
        return activity.airText;
    }

    public static String getSeaText(StoreEquipmentActivity activity) {
        return activity.seaText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_units);

        // Set here, before the first tab change below, because buildStoreItems reads it when
        // trimming locked cards.
        itemLookahead = GameDataManager.INSTANCE.sharedGameProperty.mStoreItemLookahead;

        infantryText = getString(R.string.store_units_infantry_text);
        groundText = getString(R.string.store_units_ground_text);
        airText = getString(R.string.store_units_air_text);
        seaText = getString(R.string.store_units_sea_text);

        titleView = findViewById(R.id.title_top_textview);
        titleView.setText(getResources().getString(R.string.store_units_text));

        // Show info panel
        final Button infoButton = findViewById(R.id.info_button);
        infoButton.setVisibility(View.VISIBLE);
        infoButton.setOnClickListener(new StoreEquipmentClickListener(this));

        // Fit the title
        FormatUtils.fitTextSize(titleView, 0, 0);

        // Setup observers
        observer = new CurrencyCounter(this);

        // The keys are the label strings read above, so two labels with equal text would share a
        // single list.
        tabItems = new HashMap<>();
        tabItems.put(infantryText,
                new ArrayList<>());
        tabItems.put(groundText,
                new ArrayList<>());
        tabItems.put(airText,
                new ArrayList<>());
        tabItems.put(seaText,
                new ArrayList<>());

        adapter = new CardSubjectAdapter<>(this, R.layout.store_unit_items, new ItemCardPopulatorFactory(tabClickListener));

        listView = findViewById(R.id.listview);

        listView.setAdapter(adapter);

        final TabHost tabHost = getTabHost();

        // Inflate the tab content into the tab host
        LayoutInflater.from(this).inflate(R.layout.profile_inventory_detail_view, tabHost.getTabContentView());

        // Setup the tabs
        addLayoutTab(infantryText, R.id.name, R.layout.tab_button, R.drawable.tabstore_left, R.id.profile_inventory_detail_listview);
        addLayoutTab(groundText, R.id.name, R.layout.tab_button, R.drawable.tabstore_center, R.id.profile_inventory_detail_listview);
        addLayoutTab(airText, R.id.name, R.layout.tab_button, R.drawable.tabstore_center, R.id.profile_inventory_detail_listview);
        addLayoutTab(seaText, R.id.name, R.layout.tab_button, R.drawable.tabstore_right, R.id.profile_inventory_detail_listview);

        // Setup the tab changer
        TabHost.OnTabChangeListener tabChangeListener = new StoreTabChangeListener(this);
        tabHost.setOnTabChangedListener(tabChangeListener);
        tabHost.setCurrentTab(0);
        // Invokes the listener directly for the first tab so its items are requested at start-up,
        // instead of depending on setCurrentTab to fire a change event.
        tabChangeListener.onTabChanged(infantryText);

        // Setup the close button
        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the observer here and re-adding it in onResume keeps currency updates limited
        // to the time this screen is in the foreground.
        GameDataManager.INSTANCE.playerState.deleteObserver(observer);
    }

    @Override
    public void onResume() {
        super.onResume();

        GameDataManager.INSTANCE.playerState.addObserver(observer);
    }

    @Override
    public void onStop() {
        // Both dialogs are dismissed and their references cleared before stopping, so neither
        // stays shown after the activity leaves the screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (dialogTwo != null) {
            dialogTwo.dismiss();
            dialogTwo = null;
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Refits the title whenever window focus changes, as onCreate also does, and centres it
        // horizontally.
        FormatUtils.fitTextSize(titleView, 0, 0);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Static entry point that forwards to buildStoreItems on the given activity.
     */
    public static List buildStoreItemsFor(StoreEquipmentActivity activity, String tab, List groups, DatabaseAdapter adapter) {
        return activity.buildStoreItems(tab, groups, adapter);
    }

    /**
     * Builds the store items of the given groups: available items first, then locked items
     * limited to the store item lookahead.
     */
    public final List<ShopCardSubject> buildStoreItems(String tab, List<StoreGroup> groups, DatabaseAdapter adapter) {
        // Cards go into two lists so the available ones can be sorted and placed ahead of the
        // locked ones.
        List<ShopCardSubject> availableItems = new ArrayList<>();
        List<ShopCardSubject> lockedItems = new ArrayList<>();
        Item item;
        StorePackageDetail storePackageDetail;
        StorePackage storePackage;
        PvpRank rank;
        int itemId;
        final GameDataManager gm = GameDataManager.INSTANCE;
        // Deploy points per item id; a card gets a koth power only when an entry exists and is
        // positive.
        final SparseArray<Long> kingHillPointMap = gm.kinghillDeployPoints;
        final AllianceArmyModel playerState = gm.playerState;

        boolean pvpRankLocked, unlockLevelLocked, mafiaSizeLocked;

        for (StoreGroup group : groups) {

            // Skip groups that are not available
            if (!gm.isStoreGroupAvailable(group)) {
                // Groups that the game data manager reports as unavailable produce no card.
                continue;
            }

            storePackage = RPGPlusApplication.databaseTable.getStorePackage(adapter, group.mId);
            // The item is looked up through the package's item id, not through the group id.
            item = RPGPlusApplication.databaseTable.getItem(adapter, storePackage.mItemId);

            // Load discount promo if there is one
            storePackageDetail = RPGPlusApplication.databaseTable.getStorePackageDetail(adapter, storePackage.mStorePackageId);

            // Skip items without a valid id
            if (item.mId <= 0) {
                // An item id of zero or below skips the group after the database lookups, so it
                // also produces no card.
                continue;
            }

            // Create a new ShopCardSubject from the item and its package detail
            ShopCardSubject shopItem;
            // A package detail is used only when it is present and has a positive id; otherwise
            // the card is built from the item alone.
            if (storePackageDetail != null && storePackageDetail.mId > 0) {
                shopItem = new ShopCardSubject(item, storePackageDetail);
            } else {
                shopItem = new ShopCardSubject(item);
            }

            shopItem.setStoreGroupId(group.mId);

            Long kothPower = kingHillPointMap.get(shopItem.getItem().mId);
            if (kothPower != null && kothPower > 0) {
                shopItem.setKothPower(kothPower);
            }

            // itemId is the key used below to find the PvP rank that unlocks this item.
            itemId = storePackage.mItemId;

            // If there are no pvp ranks in the game data manager, init them with the appropriate data
            if (gm.pvpRanks.size() <= 0) {
                // The PvP rank cache is filled only while it is empty, and ranks whose unlock item
                // id is zero or below are not cached, so if no rank qualifies the same query runs
                // again for the next group.
                QueryFilter filter = new QueryFilter();
                filter.addFilter(PvpRank.ColumnName.ITEM_UNLOCK_ID.getName(), 0, false);
                // Init pvp ranks data
                for (PvpRank tempRank : RPGPlusApplication.databaseTable.getPvpRanks(adapter, filter)) {
                    int itemUnlockId = tempRank.mItemUnlockId;
                    if (itemUnlockId > 0) {
                        GameDataManager.INSTANCE.pvpRanks.put(itemUnlockId, tempRank);
                    }
                }
            }

            // rank stays null when no cached rank unlocks this item, which leaves pvpRankLocked
            // false.
            if (gm.pvpRanks.containsKey(itemId)) {
                rank = gm.pvpRanks.get(itemId);
            } else {
                rank = null;
            }

            // The group's unlock level is passed as a rank id, and a null result turns that check
            // off.
            PvpRank unlockLevelRank = RPGPlusApplication.databaseTable.getRankByRankId(adapter, group.mUnlockLevel);

            // Locked while available battle points are below the rank's total plus its increment.
            // For example, a total of 1000, an increment of 200 and 1100 points gives 1100 < 1200,
            // so the card is locked.
            pvpRankLocked = rank != null && (playerState.getAvailableBattlePoints() < (rank.mBattlePointsTotal + rank.mBattlePointsIncrement));

            // Unlike the PvP check, only the rank's total is compared here, with no increment
            // added.
            unlockLevelLocked = unlockLevelRank != null && (playerState.getAvailableBattlePoints() < (unlockLevelRank.mBattlePointsTotal));

            // Compares the player's getRbHealthMax value with the group's minimum clan size.
            mafiaSizeLocked = playerState.getRbHealthMax() < group.mMinClanSize;

            // The checks run in this order, and only the first one that fails sets the label, so a
            // card locked for several reasons shows only the PvP rank message. Locked cards are
            // flagged isPromo and given a bonusLabel that names the requirement.
            if (pvpRankLocked) { //check pvp rank
                shopItem.isPromo = true;
                shopItem.bonusLabel = String.format(getString(R.string.store_equipment_needs_pvp_rank), rank.mTierName);
                lockedItems.add(shopItem);
            } else if (unlockLevelLocked) { //check unlock level
                shopItem.isPromo = true;
                shopItem.bonusLabel = String.format(getString(R.string.store_equipment_needs_level_rank), unlockLevelRank.mTierName);
                lockedItems.add(shopItem);
            } else if (mafiaSizeLocked) { // check mafia size
                shopItem.isPromo = true;
                shopItem.bonusLabel = String.format(getString(R.string.store_equipment_needs_mafia), group.mMinClanSize);
                lockedItems.add(shopItem);
            } else {
                availableItems.add(shopItem);
            }
        }

        List<ShopCardSubject> items = new ArrayList<>();

        // Each list is sorted with SORT_COMPARATOR on its own, so available cards always come
        // before locked cards whatever their sort keys are.
        if (!availableItems.isEmpty()) {
            Collections.sort(availableItems, SORT_COMPARATOR);

            items.addAll(availableItems);
        }

        if (!lockedItems.isEmpty()) {
            Collections.sort(lockedItems, SORT_COMPARATOR);

            // Keeps the first itemLookahead locked cards after sorting and removes the rest;
            // decrementing i after a removal makes the loop visit the element that shifted into
            // slot i. With a lookahead of 2 and five locked cards, indices 0 and 1 are kept and
            // three removals follow, leaving two cards. A lookahead of zero or less drops every
            // locked card.
            int i = 0;
            int lookahead = 0;
            for (; i < lockedItems.size(); i++) {
                lookahead++;
                if (lookahead > itemLookahead) {
                    lockedItems.remove(i);
                    i--;
                }
            }

            items.addAll(lockedItems);
        }

        return items;
    }
}
