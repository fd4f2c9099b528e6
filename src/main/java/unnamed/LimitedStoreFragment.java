/*
 * Shows a store building's limited slots in a horizontal list and lets the player buy them.
 * onCreateView reads the building from a StoreBuildingActivity and starts a StoreLoadTask, whose
 * slots come back through onStoreLoaded. onStoreLoaded fills the list, wires the refresh button
 * and starts the refresh countdown. onClick checks a tapped slot's lock, its bought flag and the
 * currency before it opens the buy dialog. The static getters give the helper classes read access
 * to the private state.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcPlayerRandomStoreSlot;
import jp.talveren.rpgplus.common.model.json.AcStoreBuilding;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.databaserow.AcRandomStoreSlot;
import jp.talveren.rpgplus.data.databaserow.AcStoreItem;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.common.HorizontalListView;

/**
 * Shows the limited store slots of a store building, with a refresh timer.
 */
public class LimitedStoreFragment extends Fragment implements View.OnClickListener {
    private AcStoreBuilding storeBuilding;
    private int buildingLevel;
    private String storeName;
    private View refreshButton;
    private HorizontalListView storeList;
    private BuyConfirmDialog mBuyDialog;
    private AcTimerView refreshTimer;
    /**
     * Balances keyed by currency item id, used in onClick for non-gold costs; an id missing from
     * the map counts as a balance of 0.
     */
    private HashMap<Integer, Long> mPurchaseCurrencyCount = new HashMap<Integer, Long>();

    @Override
    public void onClick(View v) {
        Object oSlotTag = v.getTag();
        // Only views tagged with a StoreSlotTag react, and any other tap is ignored.
        if (!(oSlotTag instanceof StoreSlotTag)) {
            return;
        }
        StoreSlotTag slot = (StoreSlotTag) oSlotTag;
        // Checks run in the order locked, bought, affordable, and the first one that fails shows
        // its dialog and returns.
        if (slot.isLocked) {
            if (!(getActivity() instanceof StoreBuildingActivity)) {
                return;
            }
            StoreBuildingActivity activity = (StoreBuildingActivity) getActivity();
            // The message is formatted with the activity's cityKey and the slot's required level.
            String errorText = activity.getString(ResourceIds.getString("ac_store_need_more_level"), activity.cityKey, slot.requiredLevel);
            new DedupDialogBuilder(getActivity()).setMessage(errorText).showDialog();
            return;
        }

        if (slot.isBought) {
            new ShowDialogBuilder(getActivity()).setMessageResId(ResourceIds.getString("ac_store_bought_text")).showDialog();
            return;
        }

        // Gold is read live from the player state; any other currency comes from
        // mPurchaseCurrencyCount.
        long playerCurrency = 0l;
        if (slot.currencyItem.mType.equals("gold")) {
            playerCurrency = GameDataManager.INSTANCE.playerState.getGold();
        } else {
            int currencyId = slot.currencyItem.mId;
            if (!mPurchaseCurrencyCount.containsKey(currencyId)) {
                playerCurrency = 0l;
            } else {
                playerCurrency = mPurchaseCurrencyCount.get(currencyId);
            }
        }

        // Example: a cost of 500 with a balance of 320 shows the shortage dialog for that currency
        // type, while a balance of exactly 500 passes.
        if (playerCurrency < slot.currencyCost) {
            if (slot.currencyItem.mType.equals("gold")) {
                (new NeedMoreGoldDialog(getActivity(), slot.currencyCost, playerCurrency)).show();
            } else {
                (new AllegianceNeededDialog(getActivity(), slot.currencyCost, playerCurrency)).show();
            }
            return;
        }

        // Kept in mBuyDialog so that other classes can reach it through getBuyDialog.
        mBuyDialog = new BuyConfirmDialog(getActivity(), slot, buildingLevel);
        mBuyDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_store_limited"), container, false);
        storeList = (HorizontalListView) view.findViewById(ResourceIds.getId("sl_store_list"));

        refreshButton = view.findViewById(ResourceIds.getId("sl_refresh_button"));
        refreshTimer = (AcTimerView) view.findViewById(ResourceIds.getId("sl_refresh_time"));
        refreshTimer.setProgressBarVisibility(View.INVISIBLE);

        // Outside a StoreBuildingActivity the view is returned without data: no load starts, and
        // the building fields stay unset.
        if (!(getActivity() instanceof StoreBuildingActivity)) {
            return view;
        }

        StoreBuildingActivity activity = (StoreBuildingActivity) getActivity();
        buildingLevel = activity.mapId;
        storeBuilding = activity.storeBuilding;
        storeName = activity.cityKey;
        // requireNonNull throws a NullPointerException here if the application has no database
        // agent.
        new StoreLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), activity).execute(activity);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer runs only while the fragment is resumed: onResume starts it, and both onPause
        // and onStop stop it. The null check covers a fragment whose view was never created.
        if (refreshTimer != null) {
            refreshTimer.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (refreshTimer != null) {
            refreshTimer.startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (refreshTimer != null) {
            refreshTimer.stopTimer();
        }
    }

    /**
     * For each of the building's random slots, looks up the store item, the bought item, the
     * currency item and the slot row, then builds one StoreSlotTag. A slot is locked when the
     * building level is below the slot's required level, so level 3 against 5 is locked and 5
     * against 5 is open. The list is then sorted with StoreSlotComparator.
     */
    List<StoreSlotTag> buildStoreSlots(AcStoreBuilding mStoreBuilding, DatabaseAdapter adapter) {
        // Sized to the slot count, because each slot adds exactly one entry.
        List<StoreSlotTag> tagTreeMap = new ArrayList<StoreSlotTag>(mStoreBuilding.randomStoreSlotList.size());
        for (AcPlayerRandomStoreSlot slot : mStoreBuilding.randomStoreSlotList) {
            AcStoreItem storeItem = RPGPlusApplication.database.getAcStoreItem(adapter, slot.storeItemId);
            Item item = RPGPlusApplication.database.getItem(adapter, storeItem.item_id);
            Item currencyItem = RPGPlusApplication.database.getItem(adapter, storeItem.currency_item_id);
            AcRandomStoreSlot randomSlot = RPGPlusApplication.database.getAcRandomStoreSlot(adapter, slot.slotId);

            StoreSlotTag.StoreSlotBuilder slotBuilder = new StoreSlotTag.StoreSlotBuilder();
            slotBuilder.item = item;
            slotBuilder.currencyCost = storeItem.currency_cost;
            slotBuilder.currencyItem = currencyItem;
            slotBuilder.itemQuantity = storeItem.item_quantity;
            slotBuilder.isBought = slot.isBought;
            slotBuilder.isLocked = (mStoreBuilding.buildingLevel < randomSlot.required_ac_building_level);
            slotBuilder.requiredLevel = randomSlot.required_ac_building_level;
            slotBuilder.slotId = slot.slotId;
            slotBuilder.storeItemId = slot.storeItemId;

            tagTreeMap.add(new StoreSlotTag(slotBuilder));
        }
        Collections.sort(tagTreeMap, new StoreSlotComparator(this));
        return tagTreeMap;
    }

    public static BuyConfirmDialog getBuyDialog(LimitedStoreFragment fragment) {
        return fragment.mBuyDialog;
    }

    public static AcStoreBuilding getStoreBuilding(LimitedStoreFragment fragment) {
        return fragment.storeBuilding;
    }

    public static int getBuildingLevel(LimitedStoreFragment fragment) {
        return fragment.buildingLevel;
    }

    public static String getStoreName(LimitedStoreFragment fragment) {
        return fragment.storeName;
    }

    /**
     * Called by the load task on the main thread once the slots are read: lists them two to a
     * column, each slot's view tagged with its slot for onClick, wires the refresh button and
     * starts the countdown to the building's next refresh.
     */
    void onStoreLoaded(StoreLoadTask task) {
        StoreDoubleAdapter adapter = new StoreDoubleAdapter(getActivity(), task.slots);
        adapter.clickListener = this;
        storeList.setAdapter(adapter);
        refreshButton.setOnClickListener(new StoreRefreshClickListener(task));
        // Counts down from the leftRefreshSeconds of the building stored in onCreateView.
        startRefreshTimer(storeBuilding.leftRefreshSeconds);
    }

    private void startRefreshTimer(long timeUntilRefreshSeconds) {
        // The start date is the message center's current time, formatted as yyyy-MM-dd HH:mm:ss in
        // the America/Los_Angeles zone. The timer gets that start date, the number of seconds to
        // run and a StoreTimeUpListener for when time runs out, and is then started.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));

        refreshTimer.setStartDate(format.format(GameServices.messageCenter.now()));
        refreshTimer.setSecondsToComplete(timeUntilRefreshSeconds);
        refreshTimer.setOnTimeUpListener(new StoreTimeUpListener(this));

        refreshTimer.startTimer();
    }

}
