/*
 * Store screen for unit buildings, built on BaseBuildingActivity, with a mode that limits
 * interaction to the Barracks card. getAdapter creates the click handler and UnitBuildingAdapter,
 * and carries over barracksHighlighted if it was set first. highlightBarracks later disables the
 * title buttons and list scrolling, restricts clicks to the Barracks card, and tells the adapter
 * which item index to leave enabled. The adapter lays out two items per row and completes
 * barracksViewFuture with the view showing Barracks, which getBarracksViewFuture exposes.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.util.NonBlockingFuture;
import jp.talveren.uilib.common.HorizontalListView;

import unnamed.BuildingPurchaseClickListener;
import unnamed.CardAdapterFactory;
import unnamed.CardSubjectAdapter;
import unnamed.ItemUtils;
import unnamed.TutorialManager;

/**
 * Store screen for unit buildings.
 */
public class StoreUnitBuildingsActivity extends BaseBuildingActivity {

    public BarracksClickHandler barracksClickHandler;
    public UnitBuildingAdapter unitAdapter;

    /**
     * Remembered so that an adapter created after highlightBarracks still gets a barracks-only
     * click handler.
     */
    public boolean barracksHighlighted;

    /**
     * Once barracksOnly is set, this handler ignores clicks on any card not named exactly
     * Barracks; every accepted click also reports tutorial step 21 as completed.
     */
    private static class BarracksClickHandler extends BuildingPurchaseClickListener {
        public boolean barracksOnly;

        public BarracksClickHandler(Activity activity) {
            super(activity);
        }

        public void setBarracksOnly(boolean barracksOnly) {
            this.barracksOnly = barracksOnly;
        }

        @Override
        public void onClick(View view) {
            CardSubject subject = (CardSubject)view.getTag();
            if (barracksOnly) {
                // Matched case-sensitively here, while highlightBarracks matches while ignoring
                // case.
                if (!subject.getName().equals("Barracks")) {
                    return;
                }
            }
            super.onClick(view);
            // Reported only after the base class has handled the purchase click.
            TutorialManager.INSTANCE.onStepCompleted(21, null);
        }
    }

    /**
     * Has the same effect as highlightBarracks.
     */
    public void disableViews() {
        highlightBarracks();
    }

    /**
     * Disables the title buttons and scrolling and leaves only the barracks card enabled.
     */
    public void highlightBarracks(){
        //disable close button
        View closeButton = findViewById(R.id.close_button);
        ItemUtils.setEnabledState(closeButton, false);

        //disable cash button
        View cashButton = findViewById(R.id.cash_title_ll);
        ItemUtils.setEnabledState(cashButton, false);

        //disable gold button
        View goldButton = findViewById(R.id.gold_title_ll);
        ItemUtils.setEnabledState(goldButton, false);

        //disable respect button
        View respectButton = findViewById(R.id.respect_title_ll);
        ItemUtils.setEnabledState(respectButton, false);

        barracksHighlighted = true;
        // The handler is null until getAdapter runs; in that case the flag set above applies the
        // restriction when the handler is created.
        if (barracksClickHandler != null) {
            barracksClickHandler.setBarracksOnly(true);
        }

        HorizontalListView listView = findViewById(R.id.listview);
        // Stops the list from scrolling while only the barracks card is active.
        listView.setScrollEnabled(false);

        // Highlight barracks
        UnitBuildingAdapter adapter = unitAdapter;
        // unitAdapter is used without a null check, so getAdapter must have run first.
        // barracksPosition stores an index into items, not a row index, and if no card is named
        // Barracks, highlighting stays off.
        final int length = adapter.items.size();
        for (int i = 0; i < length; i ++) {
            CardSubject subject = adapter.items.get(i);
            if (subject.getName().equalsIgnoreCase("Barracks")) {
                adapter.barracksPosition = i;
                adapter.highlightEnabled = true;
                break;
            }
        }

        // Redraws the rows so that getView applies the new enabled states.
        unitAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter completes this future once it binds a row that contains Barracks.
     */
    public NonBlockingFuture<View> getBarracksViewFuture(){
        return unitAdapter.barracksViewFuture;
    }

    // /////////////////////////////////////////////////
    // Override methods

    @Override
    public CardSubjectAdapter<CardSubject> getAdapter() {
        // A new handler and adapter are created on every call, and the flag check keeps
        // barracks-only mode on for the new handler.
        barracksClickHandler = new BarracksClickHandler(this);
        if (barracksHighlighted) {
            barracksClickHandler.setBarracksOnly(true);
        }
        unitAdapter = new UnitBuildingAdapter(this, R.layout.building_items, new CardAdapterFactory(barracksClickHandler));
        return unitAdapter;
    }

    @Override
    public List<Building> getBuildingFromDB(DatabaseAdapter database) {
        return filterAvailable(RPGPlusApplication.databaseTable.getStoreUnitBuildings(database));
    }

    @Override
    public String getBuildingTitle() {
        return this.getResources().getString(R.string.store_unit_unit);
    }

    /**
     * Custom CardSubjectAdapter to disable non-barracks views during tutorial
     */
    private static class UnitBuildingAdapter extends CardSubjectAdapter<CardSubject> {
        /**
         * barracksPosition is an item index that getView compares with the two item indices of
         * each row, and only while highlightEnabled is true.
         */
        public final NonBlockingFuture<View> barracksViewFuture = new NonBlockingFuture<View>();
        public int barracksPosition;
        public boolean highlightEnabled;

        public UnitBuildingAdapter(Context context, int textViewResourceId, CardPopulatorFactory<CardSubject> factory) {
            super(context, textViewResourceId, factory);
        }

        @Override
        public View getView(int position, View convertedView, ViewGroup parent) {
            View returnView;
            CardRowHolder<CardSubject> holder;
            int pos1, pos2;

            // Reuses a recycled row and its holder from the view tag, and inflates a new row only
            // when no view is given.
            if (convertedView == null) {
                // The unique content of each card
                returnView = inflater.inflate(layoutRes, parent, false);

                // The holder for the two items
                holder = new CardRowHolder<>(factory, returnView);

                returnView.setTag(holder);
            } else {
                returnView = convertedView;
                holder = (CardRowHolder<CardSubject>) returnView.getTag();
            }

            // Each row shows two consecutive items; for example, row 3 binds items 6 and 7. When
            // the item count is odd, the last row binds only its single item.
            pos1 = position * 2;
            pos2 = pos1 + 1;
            CardSubject subject1 = items.get(pos1);
            if (pos2 < items.size()) {
                holder.bind(subject1, items.get(pos2));
            } else {
                holder.bind(subject1);
            }

            View v1 = returnView.findViewById(R.id.top_item);
            View v2 = returnView.findViewById(R.id.bottom_item);

            // With highlighting on, each card view is enabled only if its item index equals
            // barracksPosition, and the bottom view is changed only when a second item exists.
            if (highlightEnabled) {
                ItemUtils.setEnabledState(v1, pos1 == barracksPosition);
                if (pos2 < items.size()) {
                    ItemUtils.setEnabledState(v2, pos2 == barracksPosition);
                }
            }

            //get reference to the barracks View
            if(items.get(pos1).getName().equals("Barracks")){
                // Completes the future with the top or bottom card view whose item is named
                // exactly Barracks, so callers can find that view once it has been bound.
                barracksViewFuture.complete(v1);
            }

            if(pos2 < items.size()){
                if(items.get(pos2).getName().equals("Barracks")){
                    barracksViewFuture.complete(v2);
                }
            }

            return returnView;
        }
    }
}
