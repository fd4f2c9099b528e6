/*
 * Shows a six-tab screen, one tab per equipment slot, with the hero's equipped item for the
 * selected slot above a horizontal list of candidate items. onCreate opens an equip session on the
 * shared HeroEquipment and wires up the item list, the sort/filter controller and the tab
 * listener. It then selects the tab given in the starting-tab extra. The controller pushes its
 * results into the item adapter through ItemsUpdater. Static helpers let outside listeners reach
 * the adapter and the controller, and call refreshCurrentTab, which redraws the equipped card and
 * re-runs the tab listener.
 */
package jp.talveren.rpgplus.heroequip.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sortfilter.listeners.IUpdateCardSubjects;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.uilib.common.HorizontalListView;

import unnamed.CardSubjectAdapter;
import unnamed.CloseButtonListener;
import unnamed.DefaultInventoryFilter;
import unnamed.EquipmentSlotClickListener;
import unnamed.HeroEquipTabListener;
import unnamed.HeroEquipUtils;
import unnamed.InventoryComparators;
import unnamed.ResourceIds;
import unnamed.SortFilterController;
import unnamed.SortFilterPanel;

public class HeroEquipEquipmentActivity extends CCTabActivity {

    /**
     * Intent extra holding the tab to open first. The tab index is also the slot index, because
     * the six tabs are added in slot order 0 to 5. A missing extra means tab 0.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";

    /**
     * Holds the candidate items shown in itemListView. ItemsUpdater replaces its items list as a
     * whole.
     */
    public BaseCardSubjectAdapter<CardSubject> itemAdapter;
    public HorizontalListView itemListView;
    /**
     * Created once in onCreate and reused by showSlotItem to fill equippedItemLayout with the
     * current slot's equipped item.
     */
    public AbstractCardPopulator<CardSubject> equippedItemPopulator;
    public View noItemEquippedView;
    public View equippedItemLayout;
    /**
     * Kept so onStop can dismiss it. Nothing in this class assigns it, so other code holding the
     * activity sets it.
     */
    public Dialog dialog;
    public SortFilterController inventorySorter;
    public TabHost.OnTabChangeListener tabChangeListener;

    /**
     * Built at field initialization, before onCreate, because onCreate passes it to the clickable
     * populator used for every list item.
     */
    public final View.OnClickListener slotClickListener = new EquipmentSlotClickListener(this);

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup card UI
        setContentView(ResourceIds.getLayout("hero_equip_equip_item_layout"));

        // Opens the equip session before any view reads equipped items, so the session is already
        // open when showSlotItem runs.
        HeroEquipUtils.getHeroEquipment().startEquip();
        
        itemAdapter = new CardSubjectAdapter<CardSubject>(this,
                                                        ResourceIds.getLayout("hero_equip_items"),
                                                        HeroEquipUtils.createClickablePopulator(slotClickListener));

        itemListView = (HorizontalListView) findViewById(ResourceIds.getId("listview"));
        itemListView.setAdapter(itemAdapter);

        noItemEquippedView = findViewById(ResourceIds.getId("no_item_equipped_textview"));
        equippedItemLayout = findViewById(ResourceIds.getId("equipped_item_layout"));
        CardPopulatorFactory<CardSubject> populatorFactory = HeroEquipUtils.createCardPopulator();
        equippedItemPopulator = populatorFactory.createCardPopulator(equippedItemLayout);

        // Build tabs
        TabHost tabHost = getTabHost();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflates the shared content into the TabHost's content frame. Every tab below points at
        // the same listview id, so all six tabs show one list view.
        inflater.inflate(ResourceIds.getLayout("profile_inventory_detail_view"), tabHost.getTabContentView());

        final String weaponString = getString(ResourceIds.getString("equipment_slot_0_name"));
        final String suitString = getString(ResourceIds.getString("equipment_slot_1_name"));
        final String headString = getString(ResourceIds.getString("equipment_slot_2_name"));
        final String footString = getString(ResourceIds.getString("equipment_slot_3_name"));
        final String handsString = getString(ResourceIds.getString("equipment_slot_4_name"));
        final String accString = getString(ResourceIds.getString("equipment_slot_5_name"));

        // The tab order fixes the slot indices: tabs 0 to 5 follow the equipment_slot_0 to
        // equipment_slot_5 names. showSlotItem and the starting-tab extra both rely on this order.
        addIconTab(weaponString, ResourceIds.getDrawable("tabstore_left"), ResourceIds.getId("profile_inventory_detail_listview"));
        addIconTab(suitString, ResourceIds.getDrawable("tabstore_center"), ResourceIds.getId("profile_inventory_detail_listview"));
        addIconTab(headString, ResourceIds.getDrawable("tabstore_center"), ResourceIds.getId("profile_inventory_detail_listview"));
        addIconTab(footString, ResourceIds.getDrawable("tabstore_center"), ResourceIds.getId("profile_inventory_detail_listview"));
        addIconTab(handsString, ResourceIds.getDrawable("tabstore_center"), ResourceIds.getId("profile_inventory_detail_listview"));
        addIconTab(accString, ResourceIds.getDrawable("tabstore_right"), ResourceIds.getId("profile_inventory_detail_listview"));
        
        
        int startingTab = this.getIntent().getIntExtra(INTENT_EXTRA_STARTING_TAB, 0);

        @SuppressWarnings("rawtypes")
        List<InventoryComparator> comparators = new ArrayList<InventoryComparator>();
        comparators.add(InventoryComparators.ALPHABETICAL);
        comparators.add(InventoryComparators.ATTACK);
        comparators.add(InventoryComparators.DEFENSE);
        comparators.add(InventoryComparators.TOTAL_STRENGTH);

        SortFilterPanel sortFilterPanel = SortFilterPanel.create(getWindow().getDecorView().findViewById(android.R.id.content));
        // The controller hands each sorted and filtered result to ItemsUpdater, which refills
        // itemAdapter.
        inventorySorter = new SortFilterController(sortFilterPanel, new DefaultInventoryFilter(), comparators, null, new ItemsUpdater());

        tabChangeListener = new HeroEquipTabListener(this);

        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(tabChangeListener);

        // Set starting tab
        tabHost.setCurrentTab(startingTab);
        
        // Called directly because TabHost skips the listener when the requested tab is already
        // current. Without this call, a starting tab that is already selected would leave the
        // screen unfilled.
        tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());
        
        // The close listener gets a weak reference, so it does not keep the activity reachable
        // after the activity is destroyed.
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(HeroEquipEquipmentActivity.this)));
    }

    @Override
    public void onStop() {
        // Dismisses any open dialog before the activity stops, so its window does not outlive the
        // activity. Clearing the field stops a later onStop from dismissing it again.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onStop();
    }

    /**
     * Shows the card of the item equipped in slotIndex in the current session, or the no-item
     * message when the slot is empty. Each branch makes one of the two views visible and the other
     * invisible.
     */
    public final void showSlotItem(int slotIndex) {
        CardSubject equippedItem = HeroEquipUtils.getHeroEquipment().getEquippedItemBySlot(slotIndex);

        if (equippedItem != null) {
            // The item's tab is set to the slot index before populate runs, so the populator sees
            // it.
            equippedItem.setTab(slotIndex);
            equippedItemPopulator.populate(equippedItem);
            // These null checks cover layouts that lack the ids, since findViewById returns null
            // in that case.
            if (equippedItemLayout != null) {
                equippedItemLayout.setVisibility(View.VISIBLE);
            }
            if (noItemEquippedView != null) {
                noItemEquippedView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (equippedItemLayout != null) {
                equippedItemLayout.setVisibility(View.INVISIBLE);
            }
            if (noItemEquippedView != null) {
                noItemEquippedView.setVisibility(View.VISIBLE);
            }
        }

    }
    
    /**
     * Receives the controller's result list and replaces the adapter contents with it.
     * notifyDataSetChanged is needed for the list view to redraw, and an empty result clears the
     * list.
     */
    private class ItemsUpdater implements IUpdateCardSubjects<CardSubject> {
        @Override
        public void updateItems(List<CardSubject> cardSubjects) {
            BaseCardSubjectAdapter<CardSubject> adapter = itemAdapter;
            adapter.items.clear();
            adapter.items.addAll(cardSubjects);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * These static accessors give helper classes that hold only the activity reference access to
     * its adapter, its sort controller and its refresh logic.
     */
    public static BaseCardSubjectAdapter getItemAdapter(HeroEquipEquipmentActivity heroEquipEquipmentActivity) {
        return heroEquipEquipmentActivity.itemAdapter;
    }

    public static SortFilterController getSorter(HeroEquipEquipmentActivity heroEquipEquipmentActivity) {
        return heroEquipEquipmentActivity.inventorySorter;
    }

    /**
     * Redraws the current slot: the current tab index is used as the slot index for the equipped
     * card, then the tab listener is re-run for the same tab.
     */
    public static void refreshCurrentTab(HeroEquipEquipmentActivity heroEquipEquipmentActivity) {
        // Reinitialize the card picker views
        TabHost tabHost = heroEquipEquipmentActivity.getTabHost();
        final int tabIndex = tabHost.getCurrentTab();
        heroEquipEquipmentActivity.showSlotItem(tabIndex);
        heroEquipEquipmentActivity.tabChangeListener.onTabChanged(tabHost.getCurrentTabTag());
    }

    /**
     * Static form of showSlotItem for callers outside this class.
     */
    public static void showSlotItem(HeroEquipEquipmentActivity heroEquipEquipmentActivity, int slot) {
        heroEquipEquipmentActivity.showSlotItem(slot);
    }
}
