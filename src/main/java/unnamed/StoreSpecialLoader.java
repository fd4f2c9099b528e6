/*
 * Database task that assembles the special store's card list. doInBackground sorts available store
 * groups into permanent, limited and general cards, then adds scratcher rewards and in-window
 * mystery groups. Each group is sorted, and the groups are prepended one by one, so the final
 * order is tier packs, permanent, scratcher, mystery, limited, general. onPostExecute hands the
 * entries list to the activity's adapter.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.TierPackEvent;
import jp.talveren.rpgplus.data.databaserow.CommerceProduct;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.data.databaserow.StoreGroup;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;
import jp.talveren.rpgplus.data.databasetable.CustomModernWarDatabaseTable;
import jp.talveren.rpgplus.game.activities.store.StoreSpecialActivity;

public class StoreSpecialLoader extends DatabaseAgent.DatabaseTask {
    public final StoreSpecialActivity activity;
    /**
     * Cleared and refilled on each run; the same list object is given to the adapter.
     */
    public final List<ShopCardSubject> entries = new ArrayList<ShopCardSubject>();

    /**
     * Scratch field reused for each card being built; the comparators below are constructed with
     * this task.
     */
    public ShopCardSubject currentEntry;

    public StoreSpecialLoader(StoreSpecialActivity activity, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        List<StoreGroup> entries = new ArrayList<StoreGroup>();
        List<ShopCardSubject> permanentCards = new ArrayList<ShopCardSubject>();
        List<ShopCardSubject> limitedCards = new ArrayList<ShopCardSubject>();
        List<ShopCardSubject> mysteryCards = new ArrayList<ShopCardSubject>();
        List<ShopCardSubject> generalCards = new ArrayList<ShopCardSubject>();
        List<ShopCardSubject> scratcherCards = new ArrayList<ShopCardSubject>();

        GameDataManager gameDataManager = GameDataManager.INSTANCE;

        // Maps an item id to its king-of-the-hill deploy power; ids that are missing give null
        // from get.
        SparseArray<Long> kothPoints = gameDataManager.kinghillDeployPoints;

        CustomModernWarDatabaseTable dao = RPGPlusApplication.database;
        //Store Groups
        for (StoreGroup storeGroup : dao.getStoreGroups(databaseAdapter, true)) {
            if (gameDataManager.isStoreGroupAvailable(storeGroup)) {

                //storePackages for the particular package
                StorePackage storePackage = dao.getStorePackage(databaseAdapter, storeGroup.mId);


                //item that the store package pulls from

                Item item = dao.getItem(databaseAdapter,storePackage.mItemId);


                //join on storePackageDetails
                StorePackageDetail storePackageDetail = dao.getStorePackageDetail(databaseAdapter, storePackage.mStorePackageId);

                // Groups whose item id is not positive are skipped; the package, detail and item
                // lookups have already run by then.
                if (item.mId <= 0) {
                    continue;
                }

                // The detail-aware card is used only when a detail row with a positive id exists.
                if (storePackageDetail != null && storePackageDetail.mId > 0) {
                    this.currentEntry = new ShopCardSubject(item,storePackageDetail);
                } else {
                    this.currentEntry = new ShopCardSubject(item);
                }

                this.currentEntry.setStoreGroupId(storeGroup.mId);
                // Energy, neighbor, stamina and health items are always permanent, whatever their
                // limited flag.
                if ("energy".equals(item.mType) ||
                        "neighbor".equals(item.mType) ||
                        "stamina".equals(item.mType) ||
                        "health".equals(item.mType)) {
                    currentEntry.isPermanent = true;
                }

                if ("neighbor".equals(item.mType)) {
                    // Neighbor items look up a commerce product by mTargetId; when none is found,
                    // the card keeps its default.
                    CommerceProduct product = dao.getCommerceProduct(databaseAdapter, item.mTargetId);
                    if (product != null)
                        currentEntry.commerceProduct = product;
                }

                Long kothDeployPower = kothPoints.get(currentEntry.getItem().mId);
                // Only a positive power is recorded, so items that have no entry or a power of 0
                // show none.
                if (kothDeployPower != null && kothDeployPower > 0)
                    currentEntry.setKothPower(kothDeployPower);


                // Permanent wins over limited. A limited item that is not currently available
                // falls through to general instead of being dropped.
                if ( currentEntry.isPermanent ){
                    permanentCards.add(currentEntry);
                } else if ( currentEntry.getItem().mIsLimited && GameDataManager.INSTANCE.isLimitedItemAvailable(currentEntry.getItem()) ){
                    // Add to store
                    limitedCards.add(currentEntry);
                } else {
                    // General
                    generalCards.add(currentEntry);
                }
            }
        }

        //scratchers rewards
        int minLevel = 2;
        for ( ScratcherReward scratcherReward : dao.getScratcherRewardsInStore(databaseAdapter) ) {
            // special case - scratcher rewards
            if ( scratcherReward.mInStore && minLevel > scratcherReward.mScratcherLevel ) {
                // A blank Item stands in because the card's content comes from the scratcher
                // field.
                currentEntry = new ShopCardSubject(new Item());
                currentEntry.isScratcherReward = true;
                currentEntry.scratcher = scratcherReward;
                minLevel = scratcherReward.mScratcherLevel;
                scratcherCards.add(currentEntry);
            }
        }

        //Mystery Groups
        for (MysteryGroupHolder holder : dao.getLocalMysteryGroupsNew(databaseAdapter)) {
            MysteryGroup mysteryGroup = holder.mysteryGroup;
            // Mystery groups must be in the store and inside the window set by their start date
            // and duration in hours.
            if (mysteryGroup.mInStore && GameServices.messageCenter.isWithinDuration(mysteryGroup.mStartDate, mysteryGroup.mDurationHours)) {
                this.currentEntry = new ShopCardSubject(holder);

                List<MysteryGift> giftList = RPGPlusApplication.database.getMysteryGifts(databaseAdapter,holder.mysteryGroup.mId);


                currentEntry.mysteryGifts = giftList;

                mysteryCards.add(currentEntry);

            }
        }

        CardDisplayOrderComparator displayOrderComparator = new CardDisplayOrderComparator(this);
        Collections.sort(permanentCards, displayOrderComparator);
        // Mystery cards use their own DisplayOrderComparator; the other three groups share the
        // card comparator.
        Collections.sort(mysteryCards, new DisplayOrderComparator(this));
        Collections.sort(limitedCards, displayOrderComparator);
        Collections.sort(generalCards, displayOrderComparator);

        this.entries.clear();

        // Each addAll at index 0 puts its group ahead of everything added so far, so the group
        // added last ends up first.
        this.entries.addAll(0, generalCards);
        this.entries.addAll(0, limitedCards);
        this.entries.addAll(0, mysteryCards);
        this.entries.addAll(0, scratcherCards);
        this.entries.addAll(0, permanentCards);

        TierPackManagerImpl tierPackManager = GameDataManager.INSTANCE.tierPackState;
        // Tier pack cards are prepended after everything else, so they lead the list in the order
        // of tierPackEvents.
        if(tierPackManager.isPackAvailable()){

            List<ShopCardSubject> tierCards  =  new ArrayList<ShopCardSubject>();
            for (TierPackEvent event : tierPackManager.tierPackEvents) {
                tierCards.add(new ShopCardSubject(event));
            }
            this.entries.addAll(0 ,tierCards);
        }
    }

    @Override
    public void onPostExecute(){
        // The adapter gets the entries list itself, so a later run's clear and refill change what
        // it holds.
        StoreSpecialActivity.getAdapter(activity).setItems(entries);
        StoreSpecialActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
