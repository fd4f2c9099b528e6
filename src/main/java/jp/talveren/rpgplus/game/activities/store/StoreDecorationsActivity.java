package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.uilib.common.HorizontalListView;

import unnamed.AllianceArmyModel;
import unnamed.CardSubjectAdapter;
import unnamed.CommonUtils;
import unnamed.CurrencyCounter;
import unnamed.GameDataManager;
import unnamed.ItemUtils;
import unnamed.NeedMoreGoldDialog;
import unnamed.NeedMoreMoneyDialog;
import unnamed.PropComparator;
import unnamed.RewardCardPopulatorFactory;

/**
 * Screen displaying all decorations which are sold in the store.
 */
public class StoreDecorationsActivity extends CCTabActivity {

    /**
     * One adapter serves all three tabs. Switching tabs replaces its items, not the adapter.
     */
    public BaseCardSubjectAdapter<CardSubject> adapter;
    public String treesTabName;
    public String baseTabName;
    public String specialTabName;
    public HorizontalListView               listView;
    public TabHost                          tabHost;
    /**
     * Filtered cards cached per tab name. An empty list means the tab is loaded again when it is
     * selected.
     */
    public Map<String, List<CardSubject>>   itemsByTab;
    public CurrencyCounter                  observer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_decorations);

        // Set title
        TextView titleTextView = (TextView) findViewById(R.id.title_top_textview);
        titleTextView.setText(getResources().getString(R.string.store_extras));

        observer = new CurrencyCounter(this);

        // Get our strings for all the tabs
        treesTabName = getResources().getString(R.string.decoration_tab_trees);
        baseTabName = getString(R.string.decoration_tab_base);
        specialTabName = getResources().getString(R.string.decoration_tab_special);

        // Prepare the map to save the props by category
        itemsByTab = new HashMap<>();
        // The tab names are the keys. onTabChanged calls isEmpty on the lookup, so a tab id absent
        // from this map throws NullPointerException.
        itemsByTab.put(treesTabName, new ArrayList<>());
        itemsByTab.put(baseTabName, new ArrayList<>());
        itemsByTab.put(specialTabName, new ArrayList<>());

        // Set up the list
        adapter = new CardSubjectAdapter<>(this, R.layout.building_items, new RewardCardPopulatorFactory(new PurchaseClickListener(this)));
        listView = (HorizontalListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);

        // Set up the tabs
        tabHost = getTabHost();  // The activity TabHost
        LayoutInflater.from(this).inflate(R.layout.profile_inventory_detail_view, tabHost.getTabContentView());
        addLayoutTab(treesTabName, R.id.name, R.layout.tab_button, R.drawable.tabstore_left, R.id.profile_inventory_detail_listview);
        addLayoutTab(baseTabName, R.id.name, R.layout.tab_button, R.drawable.tabstore_center, R.id.profile_inventory_detail_listview);
        addLayoutTab(specialTabName, R.id.name, R.layout.tab_button, R.drawable.tabstore_right, R.id.profile_inventory_detail_listview);

        // Register the listener for when the tab is changed
        TabChangeListener listener = new TabChangeListener();
        tabHost.setOnTabChangedListener(listener);

        // Load the first tab
        tabHost.setCurrentTab(0);
        // The first tab is loaded explicitly here rather than through the tab change listener.
        new LoadPropsTask(treesTabName).execute2();
        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }

    @Override
    public void onPause() {
        super.onPause();
        GameDataManager.INSTANCE.playerState.deleteObserver(observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        GameDataManager.INSTANCE.playerState.addObserver(observer);
    }

    /**
     * Filter out the appropriate props based on the tab that the user selected
     *
     * @param tabName The name of the tab that the props are coming from--based off that, filter items
     * @param result  The list of items that were loaded from the database
     * @return A list of props which should be displayed
     */
    public final List<CardSubject> filterPropsForTab(String tabName, List<Prop> result) {
        List<CardSubject> filtered = new ArrayList<>();
        String category = "";
        if (tabName.compareTo(treesTabName) == 0) {
            category = "trees";
        } else if (tabName.compareTo(baseTabName) == 0) {
            category = "base";
        } else if (tabName.compareTo(specialTabName) == 0) {
            category = "special";
        }
        for (Prop prop : result) {
            GameDataManager dataManager = GameDataManager.INSTANCE;
            if (ItemUtils.isInStore(prop)) {
                // The special tab takes every in-store prop with a positive gold cost, whatever
                // its category. Other tabs need an exact category match. A gold prop can therefore
                // appear both in special and in its own category tab.
                if ("special".compareTo(category) == 0 && dataManager.getGoldCost(prop) > 0) {
                    filtered.add(new CardSubject(null, prop));
                } else if (prop.mCategory.compareTo(category) == 0) {
                    filtered.add(new CardSubject(null, prop));
                }
            }
        }
        return filtered;
    }
    // ----------- CLASS DEFINITIONS BELOW

    /**
     * Handles tab change events: load the appropriate props and add them to the adapter
     */
    private class TabChangeListener implements TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String tabId) {
            listView.setAdapter(adapter);

            List<CardSubject> propsForTab = itemsByTab.get(tabId);
            // Only an empty list triggers a reload. A tab whose filter matches nothing is queried
            // again each time it is chosen.
            if (propsForTab.isEmpty()) {
                // Start the task for loading a new tab
                new LoadPropsTask(tabId).execute2();
            } else {
                adapter.items.clear();
                adapter.items.addAll(propsForTab);
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Click listener for all prop purchases. If the player can afford the prop, it sets a result with the prop's extras and closes
     * the store screen; otherwise it shows a dialog asking for more gold or money.
     */
    private static class PurchaseClickListener implements View.OnClickListener {

        /**
         * A weak reference, so a pending click listener does not keep a finished activity alive.
         * Clicks after it is collected are ignored.
         */
        public final WeakReference<Activity> activityRef;

        public PurchaseClickListener(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View card) {
            Activity activity = activityRef.get();
            if (activity != null) {
                CardSubject cardSubject = (CardSubject) card.getTag();
                Prop prop = cardSubject.getProp();
                new StringBuilder("User wants to purchase: ").append(prop.mName).toString();
                GameDataManager dataManager = GameDataManager.INSTANCE;
                AllianceArmyModel playerState = dataManager.playerState;
                long playerMoney = playerState.getMoney();
                long playerGold = playerState.getGold();
                long goldCost = dataManager.getGoldCost(prop);

                // A prop with a positive gold cost is checked against gold only. The money cost is
                // checked only when the gold cost is zero or less.
                if (goldCost > 0) {
                    if (playerGold < goldCost) {
                        new NeedMoreGoldDialog(activity, goldCost, playerGold).show();
                        return;
                    }
                } else {
                    long cost = dataManager.getMoneyCost(prop);
                    if (playerMoney < cost) {
                        new NeedMoreMoneyDialog(activity, cost, playerMoney).show();
                        return;
                    }
                }

                // No purchase is made here. The store closes and returns the prop id to the caller
                // through the result.
                Intent closeStoreIntent = new Intent();
                closeStoreIntent.putExtra("jp.talveren.rpgplus.extras.type", 10);
                closeStoreIntent.putExtra("jp.talveren.rpgplus.extras.itemId", "prop");
                closeStoreIntent.putExtra("jp.talveren.rpgplus.extras.itemType", prop.mId);
                activity.setResult(1005, closeStoreIntent);
                activity.finish();
            }
        }
    }

    /**
     * Loads a list of props asynchronously from the database
     */
    public class LoadPropsTask extends DatabaseAgent.DatabaseTaskWithResult<List<Prop>> {

        public final String tabName;

        public LoadPropsTask(String tabName) {
            // Qualified superclass constructor call. DatabaseTaskWithResult is an inner class of
            // DatabaseAgent, so it needs RPGPlusApplication.getDatabaseAgent() as its enclosing instance.
            RPGPlusApplication.getDatabaseAgent().super();
            this.tabName = tabName;
        }

        @Override
        public List<Prop> doInBackground(DatabaseAdapter adapter) {
            // Loads every prop on each run. Filtering for the tab happens afterwards in
            // onPostExecute2.
            return RPGPlusApplication.database.getProps(adapter);
        }

        @Override
        public void onPostExecute2(List<Prop> result) {
            listView.setAdapter(adapter);
            // Filter the props for the current tab and sort them
            String props = tabName;

            List<CardSubject> filtered = filterPropsForTab(props, result);

            // Sorted once before caching, so a cached tab is shown in the same order without
            // sorting again.
            Collections.sort(filtered, new PropComparator(this));
            itemsByTab.put(tabName, filtered);
            if (tabName.equals(tabHost.getCurrentTabTag())) {
                adapter.items.clear();
                adapter.items.addAll(filtered);
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
