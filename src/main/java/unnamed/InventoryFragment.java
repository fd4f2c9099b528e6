/*
 * Builds an inventory screen with four category toggles (money, unit, defense, enhancement) above
 * a horizontal card list. Each toggle is bound through a RadioCollection to a FilterRadioCallback,
 * which reattaches the shared adapter, highlights the toggle and hands that category's comparator
 * list from the static sortFiltersByCategory map to one shared SortFilterController. ListUpdater,
 * given to the controller, replaces the adapter's items with whatever card list it receives.
 * Tapping a card reaches BuildingClickListener, which either shows a can't-construct popup or
 * returns a placement result to the hosting activity and finishes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sortfilter.listeners.IUpdateCardSubjects;
import jp.talveren.rpgplus.common.ui.RadioCollection;
import jp.talveren.uilib.common.HorizontalListView;

public class InventoryFragment extends Fragment {

    public TextView mMoneyToggle;
    public TextView mUnitToggle;
    public TextView mDefenseToggle;
    public TextView mEnhancementToggle;
    public RadioCollection mRadioCollection;
    public HorizontalListView mListView;
    public CardSubjectAdapter mAdapter;


    /**
     * Static, so every fragment instance shares one map; the keys looked up in this file are
     * "money", "unit", "defense" and "enhancement".
     */
    public static final Map<String, List<InventoryComparator>> sortFiltersByCategory = new InventorySortOrders();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View self = inflater.inflate(R.layout.unit_inventory, container, false);


        // Each toggle's label comes from the string resource set here, independent of the view id
        // it is found by.
        mMoneyToggle = (TextView) self.findViewById(R.id.infantry_togglebutton);
        mMoneyToggle.setText(R.string.money);
        mUnitToggle = (TextView) self.findViewById(R.id.ground_togglebutton);
        mUnitToggle.setText(R.string.unit);
        this.mDefenseToggle = (TextView) self.findViewById(R.id.air_togglebutton);
        mDefenseToggle.setText(R.string.defense);
        this.mEnhancementToggle = (TextView) self.findViewById(R.id.sea_togglebutton);
        mEnhancementToggle.setText(R.string.boost);

        mListView = (HorizontalListView) self.findViewById(R.id.listview);
        // getActivity() is non-null here because onCreateView runs only after the fragment is
        // attached; the listener keeps only a weak reference to it.
        BuildingClickListener clickListener = new BuildingClickListener(getActivity());

        mAdapter = new CardSubjectAdapter<>(getActivity(),
                R.layout.inventory_items,
                new ListCardPopulatorFactory(clickListener));

        mListView.setAdapter(mAdapter);
        ListUpdater updater = new ListUpdater();
        CardSubjectSortFilterContent data = new CardSubjectSortFilterContent();
        SortFilterPanel sortFilterPanel = SortFilterPanel.create(self);

        // The controller starts with the money comparators, matching the money toggle that is
        // clicked at the end of this method.
        SortFilterController controller = new SortFilterController(sortFilterPanel, data,
                sortFiltersByCategory.get("money"), null, updater);
        mRadioCollection = new RadioCollection();

        // One callback per toggle; all four share the same controller, list view and adapter and
        // differ only in their view and category key.
        FilterRadioCallback callback = new FilterRadioCallback(mMoneyToggle, controller,
                "money", mListView, mAdapter);

        mRadioCollection.bindRadio(mMoneyToggle, callback);
        mRadioCollection.bindRadio(mUnitToggle,
                new FilterRadioCallback(mUnitToggle, controller, "unit",
                        mListView, mAdapter));
        mRadioCollection.bindRadio(mDefenseToggle,
                new FilterRadioCallback(mDefenseToggle, controller, "defense", mListView, mAdapter));
        mRadioCollection.bindRadio(mEnhancementToggle,
                new FilterRadioCallback(mEnhancementToggle, controller, "enhancement",
                        mListView, mAdapter));
        // Simulates a tap on the money toggle after all toggles are bound, so the screen opens
        // with that category selected.
        mMoneyToggle.performClick();
        return self;

    }
    /**
     * Static so it holds no hidden reference to the fragment; everything it needs is passed in.
     */
    private static class FilterRadioCallback implements RadioCollection.RadioCallback {
        public final View mView;
        public final SortFilterController mController;
        public final String mCategory;

        public final AdapterView mListView;
        public final ListAdapter mAdapter;

        public FilterRadioCallback(View view, SortFilterController controller, String category, AdapterView listview,
                            ListAdapter adapter) {
            this.mView = view;
            this.mController = controller;
            this.mCategory = category;
            this.mListView = listview;
            this.mAdapter = adapter;
        }

        @Override
        public void onSelected() {
            // Set the filters and update the selection accordingly.
            this.mListView.setAdapter(this.mAdapter);

            this.mView.setBackgroundResource(R.drawable.btn_tertiary_down);
            // Replaces the controller's comparators with the selected category's list and passes
            // the category as a one-element array.
            mController.setFilters(sortFiltersByCategory.get(mCategory), new String[]{mCategory});
        }

        @Override
        public void onUnselected() {

            // Restores the unselected background; invalidate asks the view to redraw with it.
            this.mView.setBackgroundResource(R.drawable.button_tertiary);
            this.mView.invalidate();
        }
    }

    /**
     * Non-static so it can read the fragment's current mAdapter field.
     */
    private class ListUpdater implements IUpdateCardSubjects<CardSubject> {

        @Override
        public void updateItems(List<CardSubject> cardSubjects) {
            CardSubjectAdapter adapter = mAdapter;
            // Clear then addAll swaps the whole content; an empty list leaves the card list empty,
            // and notifyDataSetChanged makes the list view redraw.
            adapter.items.clear();
            adapter.items.addAll(cardSubjects);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the activity weakly so a lingering click listener does not keep a finished activity
     * alive.
     */
    private static class BuildingClickListener implements View.OnClickListener {

        public final WeakReference<Activity> mActivityRef;

        public BuildingClickListener(Activity activity) {
            mActivityRef = new WeakReference<Activity>(activity);
        }

        /**
         * Handles building placement selection.
         *
         * @param v The building/item slot.
         */
        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to be a CardSubject; any other tag type would throw
            // ClassCastException here.
            final CardSubject localPlayerBuilding = (CardSubject) v.getTag();

            final Activity activity = mActivityRef.get();

            // Gives up silently when the activity has been collected or the view carries no card.
            if ((activity == null) || (localPlayerBuilding == null)) {
                InventoryFragment.class.getSimpleName();
                return;
            }

            // Only cards whose building has no playerBuilding react; clicks on others do nothing.
            if (localPlayerBuilding.getLocalPlayerBuilding().playerBuilding == null) {

                BuildingSprite buildingAtSelection = GameHolder.instance.buildingManager.activeBuilding;
                // The currently active building blocks placement only while it is under
                // construction.
                if ((buildingAtSelection != null) && buildingAtSelection.buildingInstance.isConstructing()) {

                    // Can't place a building while this one is under construction
                    new CantConstructPopup(activity, buildingAtSelection).show();
                } else {
                    // Returns the chosen building's id to the caller with result code 1005, then
                    // finishes so the caller's result handler runs.
                    Intent i = new Intent();
                    i.putExtra("jp.talveren.rpgplus.extras.type", 10);
                    i.putExtra("jp.talveren.rpgplus.extras.itemId", "building");
                    i.putExtra("jp.talveren.rpgplus.extras.itemType", localPlayerBuilding.getBuilding().mId);
                    activity.setResult(1005, i);
                    activity.finish();
                }
            }
        }
    }
}
