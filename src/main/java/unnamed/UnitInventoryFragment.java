/*
 * Fragment that lists the player's unit cards in a horizontal list split into infantry, ground,
 * air and sea tabs. onCreateView wires one shared adapter, a sort-filter controller with four
 * sorters, and a radio group whose callbacks filter by each tab's tag, then shows a wait dialog
 * and starts loading collectibles. CardSubjectUpdater refills the adapter with sorted results.
 * Card clicks go through CardClickListener, which checks purchasability and either starts a
 * limited-item load or opens a purchase dialog. onStop closes the wait dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.store.ItemPurchased;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sortfilter.SortFilterContent;
import jp.talveren.rpgplus.common.sortfilter.listeners.IUpdateCardSubjects;
import jp.talveren.rpgplus.common.ui.RadioCollection;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.common.HorizontalListView;

public class UnitInventoryFragment extends Fragment {

    /**
     * Toggle views for the four tabs, all bound in onCreateView.
     */
    public View infantryToggle;
    public View groundToggle;
    public View airToggle;
    public View seaToggle;
    public HorizontalListView listView;
    public CardSubjectAdapter itemAdapter;
    public RadioCollection tabRadios;
    public SortFilterController inventoryController;

    public static View getInfantryToggle(UnitInventoryFragment fragment) {
        return fragment.infantryToggle;
    }

    public static HorizontalListView getListView(UnitInventoryFragment fragment) {
        return fragment.listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.unit_inventory, container, false);

        // Get a reference to the layout objects and store them for later use
        infantryToggle = v.findViewById(R.id.infantry_togglebutton);
        groundToggle = v.findViewById(R.id.ground_togglebutton);
        airToggle = v.findViewById(R.id.air_togglebutton);
        seaToggle = v.findViewById(R.id.sea_togglebutton);
        listView = (HorizontalListView) v.findViewById(R.id.listview);
        // Built before the controller and tab callbacks so all of them share this single adapter
        // instance.
        itemAdapter = createItemAdapter();
        listView.setAdapter(itemAdapter);


        List<InventoryComparator> sorters = new ArrayList<InventoryComparator>();
        sorters.add(InventoryComparators.ALPHABETICAL);
        sorters.add(InventoryComparators.ATTACK);
        sorters.add(InventoryComparators.DEFENSE);
        sorters.add(InventoryComparators.TIME_UPDATED);

        BonusTypeList bonusTypeList = new BonusTypeList(this);

        inventoryController = new SortFilterController(
                SortFilterPanel.create(v),
                createSortFilterContent(),
                sorters,
                bonusTypeList,
                new CardSubjectUpdater());

        tabRadios = new RadioCollection();

        // Each tab callback gets the same controller, list view and adapter, differing only in its
        // toggle view and filter tag.
        TabRadioCallback infantryTabCallback = new TabRadioCallback(infantryToggle, inventoryController, "infantry", listView, itemAdapter);
        tabRadios.bindRadio(infantryToggle, infantryTabCallback);
        tabRadios.bindRadio(groundToggle, new TabRadioCallback(groundToggle, inventoryController, "ground", listView, itemAdapter));
        tabRadios.bindRadio(airToggle, new TabRadioCallback(airToggle, inventoryController, "air", listView, itemAdapter));
        tabRadios.bindRadio(seaToggle, new TabRadioCallback(seaToggle, inventoryController, "sea", listView, itemAdapter));

        // Shown before loading starts; onStop also closes it, so leaving the screen does not leave
        // it up.
        WaitDialog.show(getActivity());

        // Load the content
        new ItemLoadConsumer(this, Objects.requireNonNull(GameDataManager.INSTANCE.getCollectibles()), "Inventory");
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        WaitDialog.close();
    }

    /**
     * Listener and adapter refer to each other: the listener is built first with the activity,
     * then handed the adapter once it exists.
     */
    public CardSubjectAdapter createItemAdapter() {

        CardClickListener listener = new CardClickListener(getActivity());
        CardSubjectAdapter adapter = new CardSubjectAdapter<>(
                getActivity(), R.layout.inventory_items, new CardPopulatorFactoryImpl3(listener));
        listener.setAdapter(adapter);
        return adapter;
    }

    public SortFilterContent createSortFilterContent() {
        return new CardSubjectSortFilterContent2();
    }

    public static class TabRadioCallback implements RadioCollection.RadioCallback {

        public final View view;
        public final SortFilterController controller;
        public final String tag;
        public final AdapterView listView;
        public final ListAdapter adapter;

        public TabRadioCallback(View view, SortFilterController controller, String tag, AdapterView listView, ListAdapter adapter) {
            this.view = view;
            this.controller = controller;
            this.tag = tag;
            this.listView = listView;
            this.adapter = adapter;
        }

        @Override
        public void onSelected() {
            // Re-attaches the shared adapter, marks the toggle as pressed, then asks the
            // controller to filter by this tab's tag.
            listView.setAdapter(adapter);
            view.setBackgroundResource(R.drawable.btn_tertiary_down);
            controller.filterAndSort(-1, new String[]{tag});
        }

        @Override
        public void onUnselected() {
            // invalidate forces a redraw so the released background shows.
            view.setBackgroundResource(R.drawable.button_tertiary);
            view.invalidate();
        }
    }

    // Listener for clicks on items in the list view.
    public static class CardClickListener implements View.OnClickListener {
        /**
         * Null until setAdapter is called after construction.
         */
        public BaseAdapter adapter;

        /**
         * Created once per listener and passed to both purchase dialogs below.
         */
        public final ItemPurchased purchaseListener = new PurchaseRefreshListener(this);
        /**
         * Weak so the listener does not keep the activity alive; clicks after the activity is gone
         * are ignored.
         */
        public final WeakReference<Activity> activityRef;

        public CardClickListener(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        public static BaseAdapter getAdapter(CardClickListener listener) {
            return listener.adapter;
        }

        public static WeakReference getActivityRef(CardClickListener listener) {
            return listener.activityRef;
        }

        @Override
        public void onClick(View v) {
            // Each card view must carry its CardSubject as its tag; an untagged view or a
            // collected activity ends the click.
            CardSubject cardSubject = (CardSubject) v.getTag();
            Activity activity = activityRef.get();
            if (activity == null || cardSubject == null) {
                return;
            }
            Item item = cardSubject.getItem();
            if (!ItemUtils.checkPurchasable(activity, item)) {
                return;
            }

            // Limited items load their item set in a task instead of opening a dialog.
            if (GameDataManager.INSTANCE.isLimitedItemAvailable(item)) {
                new ItemSetLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), item).execute();
                return;
            }

            // A positive value opens the item details dialog, for example 3; zero or negative
            // opens the store unit dialog on a snapshot of the card.
            int itemPrice = cardSubject.getStoreGroupId();
            if (itemPrice > 0) {
                ItemDetailsDialog dialog = new ItemDetailsDialog(activity, cardSubject, purchaseListener);
                dialog.show();
            }
            else {
                CardSubjectSnapshot snapshot = new CardSubjectSnapshot(cardSubject);
                StoreUnitDialog dialog = new StoreUnitDialog(activity, snapshot, true, purchaseListener);
                dialog.show();
            }
        }

        public void setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
        }
    }


    // Callback for when sort/filter settings change.  Binds new CardSubjects to the list view.
    class CardSubjectUpdater implements IUpdateCardSubjects<CardSubject> {

        /**
         * Replaces the adapter's contents with the new list, notifies it, then sets it on the list
         * view again through the static accessor.
         */
        @Override
        public void updateItems(List<CardSubject> items) {

            // Clear then addAll, so an empty result leaves the adapter empty.
            itemAdapter.items.clear();
            itemAdapter.items.addAll(items);
            itemAdapter.notifyDataSetChanged();
            UnitInventoryFragment.getListView(UnitInventoryFragment.this).setAdapter(itemAdapter);
        }
    }

}
