/*
 * Unit inventory screen for a person profile: a horizontal list of cards split by four tabs
 * (infantry, ground, air, sea) and ordered by a sort/filter controller. onCreateView wires
 * everything in dependency order. It creates the card adapter first, then the controller that uses
 * it, then one tab callback per toggle that needs both. Finally it starts loading the collectibles
 * behind a wait dialog. The activity comes from the constructor or, when the no-argument
 * constructor was used, from getActivity().
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;
import jp.talveren.rpgplus.common.sortfilter.SortFilterContent;
import jp.talveren.rpgplus.common.ui.RadioCollection;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileInventoryActivity;
import jp.talveren.uilib.common.HorizontalListView;

public class InventoryFragment3 extends UnitInventoryFragment {
    /**
     * Set by the one-argument constructor and null after the no-argument one until onCreateView
     * fills it, so with that constructor createItemAdapter and createSortFilterContent need
     * onCreateView to have run first.
     */
    public Activity activity;

    public InventoryFragment3() {
    }

    public InventoryFragment3(Activity activity) {
        this.activity = activity;
    }

    @Override public CardSubjectAdapter createItemAdapter() {
        // The listener and adapter refer to each other. The listener is built first and handed to
        // the adapter through the populator factory, then given the adapter.
        CardClickListener clickListener = new CardClickListener(activity);
        CardSubjectAdapter adapter = new CardSubjectAdapter<>(activity, ResourceIds.getLayout("profile_inventory_items"), new CardPopulatorFactoryImpl3(clickListener));
        clickListener.setAdapter(adapter);
        return adapter;
    }

    @Override public SortFilterContent createSortFilterContent() {
        // Casts the host; any activity other than PersonProfileInventoryActivity throws
        // ClassCastException here.
        return ((PersonProfileInventoryActivity) activity).createInventoryContent();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        View view = inflater.inflate(R.layout.unit_inventory, container, false);
        infantryToggle = view.findViewById(R.id.infantry_togglebutton);
        groundToggle = view.findViewById(R.id.ground_togglebutton);
        airToggle = view.findViewById(R.id.air_togglebutton);
        this.seaToggle = view.findViewById(R.id.sea_togglebutton);
        this.listView = (HorizontalListView)view.findViewById(R.id.listview);
        itemAdapter = createItemAdapter();
        this.listView.setAdapter(itemAdapter);
        // The four orderings offered by the controller: name, attack, defense and last update
        // time.
        List<InventoryComparator> comparators = new ArrayList<>(Arrays.asList(new InventoryComparator[]{InventoryComparators.ALPHABETICAL, InventoryComparators.ATTACK, InventoryComparators.DEFENSE, InventoryComparators.TIME_UPDATED}));
        BonusTypeList bonusTypeList = new BonusTypeList(this);
        // Must exist before the tab callbacks below, which each receive it.
        this.inventoryController = new SortFilterController(SortFilterPanel.create(view), this.createSortFilterContent(), comparators, bonusTypeList, new CardSubjectUpdater());
        this.tabRadios = new RadioCollection();
        // Each callback gets its toggle, the controller, a category key and the shared list and
        // adapter; RadioCollection groups the four toggles.
        TabRadioCallback infantryCallback = new TabRadioCallback(infantryToggle, this.inventoryController, "infantry", this.listView, itemAdapter);
        this.tabRadios.bindRadio(infantryToggle, infantryCallback);
        this.tabRadios.bindRadio(groundToggle, new TabRadioCallback(groundToggle, this.inventoryController, "ground", this.listView, itemAdapter));
        this.tabRadios.bindRadio(airToggle, new TabRadioCallback(airToggle, this.inventoryController, "air", this.listView, itemAdapter));
        this.tabRadios.bindRadio(this.seaToggle, new TabRadioCallback(this.seaToggle, this.inventoryController, "sea", this.listView, itemAdapter));
        // The wait dialog goes up before the load starts. Objects.requireNonNull throws
        // NullPointerException at once if no collectibles are available.
        WaitDialog.show(this.getActivity());
        new ItemLoadConsumer(this, Objects.requireNonNull(GameDataManager.INSTANCE.getCollectibles()), "Inventory");
        View hiddenButton = view.findViewById(ResourceIds.getId("sort_button"));
        // The sort and in-army buttons are GONE and take no space.
        hiddenButton.setVisibility(View.GONE);
        hiddenButton = view.findViewById(ResourceIds.getId("in_army_button"));
        hiddenButton.setVisibility(View.GONE);
        LinearLayout buttonLayout = (LinearLayout) view.findViewById(ResourceIds.getId("button_layout"));
        // The cast assumes button_layout sits inside a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        int sortFilterButtonId = ResourceIds.getId("sort_filter_button");
        // Places the buttons left of the sort/filter button.
        layoutParams.addRule(RelativeLayout.LEFT_OF, sortFilterButtonId);
        buttonLayout.setLayoutParams(layoutParams);
        return view;
    }
}
