/*
 * Holds one targeted sale, built from a JSON tree: an optional event that sets the timing and a
 * list of sale items. After construction, initializeItems must run before any lookup. It copies
 * the event timing into the flat fields and indexes the items by item id. It also attaches each
 * item's database Item and, for building items, its Building, which goes into a second index keyed
 * by building id. Lookups answer only while the item index is non-empty and the current time is
 * inside the event window. Limited purchases lower an item's limit and drop it from the index when
 * the limit is used up.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

import unnamed.GameServices;

public class TargetedSale extends Observable {

    @JsonProperty("event")
    public TargetedSaleEvent event;

    @JsonProperty("item_sales")
    public List<SaleItem>    itemSales;

    public int               id;
    public String            eventName;
    public Date              startDate;
    public int               durationHours;
    public Date              endDate;

    /**
     * Sorted by item id, so iteration sees items in ascending id order. Entries are removed when a
     * building lookup fails or a limited item sells out.
     */
    public final Map<Integer, SaleItem> availableItemIdSalesMap = new ConcurrentSkipListMap<Integer, SaleItem>();
    /**
     * Keyed by Building id, not item id. Filled only in initializeItems, for building items with a
     * positive target id whose Building was found.
     */
    public final Map<Integer, SaleItem> buildingsOnSaleMap      = new ConcurrentHashMap<Integer, SaleItem>();

    public TargetedSale() {
        super();
    }

    /**
     * A null or JSON-null node leaves event and itemSales null, and an absent key leaves its field
     * null. Each element of item_sales becomes one SaleItem, in array order.
     */
    public TargetedSale(JsonNode json) {
        this();
        if (json == null || json.isNull()) {
            return;
        }
        if (json.has("event")) {
            JsonNode eventNode = json.get("event");
            this.event = new TargetedSaleEvent(eventNode);
        }
        if (json.has("item_sales")) {
            this.itemSales = new ArrayList<SaleItem>();
            JsonNode array = json.get("item_sales");
            for (JsonNode n : array) {
                this.itemSales.add(new SaleItem(n));
            }
        }
    }

    /**
     * Setup the targetted sale items for use
     * 
     * @param adapter the database adapter
     */
    public void initializeItems(DatabaseAdapter adapter) {
        // Runs first so that id, name, start date and duration are set before anything checks time
        // bounds. It also clears the cached end date.
        initializeEvent();
        for (SaleItem sale : this.itemSales) {
            // A later item with the same itemId replaces an earlier one, so each id keeps the last
            // SaleItem of that id in the list.
            this.availableItemIdSalesMap.put(sale.itemId, sale);
        }
        // Iterating the keys of the concurrent map allows removal inside the loop without a
        // ConcurrentModificationException.
        for (Iterator<Integer> i = this.availableItemIdSalesMap.keySet().iterator(); i.hasNext();) {
            int key = i.next();
            SaleItem sale = availableItemIdSalesMap.get(key);
            // get can return null if the entry was removed after the iterator yielded its key.
            if (sale == null) {
                continue;
            }
            Item item = RPGPlusApplication.database.getItem(adapter, key);
            sale.item = item;
            // Only building items with a positive target id are linked to a Building. If the
            // database has no such building, the whole sale item is dropped from the index and is
            // never offered.
            if (item.mType.equals("building") && item.mTargetId > 0) {
                Building b = RPGPlusApplication.database.getBuilding(adapter, item.mTargetId);
                if (b == null) {
                    this.availableItemIdSalesMap.remove(sale.itemId);
                } else {
                    sale.building = b;
                    this.buildingsOnSaleMap.put(sale.building.mId, sale);
                }
            }
        }

    }

    /**
     * @return true if the sale should be active, based on its data. Otherwise, false.
     */
    public boolean isAvailable() {
        // Both conditions are required. A sale whose items all sold out or failed to load counts
        // as over, even inside its time window.
        return !this.availableItemIdSalesMap.isEmpty() && this.isNowWithinTimeBounds();
    }

    /**
     * @return true if the sale is within time bounds.
     */
    public boolean isNowWithinTimeBounds() {
        return GameServices.messageCenter.isWithinDuration(this.startDate, this.durationHours);
    }

    /**
     * Look for a certain type of sale.
     * 
     * @param type is the Item 'mType' column
     * @return the SaleItem with of that type, if one exists. Else null.
     */
    private SaleItem getConsumable(String type) {
        // Returns the first match in ascending item-id order. For example, with two energy items
        // of ids 12 and 30, the item with id 12 is returned.
        if (isAvailable()) {
            for (SaleItem item : this.availableItemIdSalesMap.values()) {
                if (type.equals(item.item.mType)) {
                    return item;
                }
            }
        }
        return null;
    }

    public SaleItem getHardCoreBossHealthRefillOnSale() {
        return getConsumable("hcb_health");
    }

    public SaleItem getWDHealthRefillOnSale() {
        return getConsumable("wdhealth");
    }

    public SaleItem getRaidBossHealthRefillOnSale() {
        return getConsumable("raidbosshealth");
    }

    public SaleItem getEpicBossHealthRefillOnSale() {
        return getConsumable("epicbosshealth");
    }

    public SaleItem getBrickOnSale() {
        return getConsumable("guild_currency");
    }

    public SaleItem getEnergyOnSale() {
        return getConsumable("energy");
    }

    public SaleItem getStaminaOnSale() {
        return getConsumable("stamina");
    }

    /**
     * Look in the SaleItems in this TargetedSale to find one matching buildingId
     * 
     * @return buildingOnSale, if it's on sale. Otherwise, null.
     */
    public SaleItem getBuildingOnSale(int buildingId) {
        if (isAvailable()) {
            // The map is keyed by Building id, so buildingId must be a Building's id, not the
            // sale's item id.
            return this.buildingsOnSaleMap.get(buildingId);
        }
        return null;
    }

    public static boolean canPurchaseBuilding(Building b) {
        PlayerBuilding.getBuildingCount(b);
        return false;
    }

    public List<SaleItem> getAll() {
        // Returns a copy in ascending item-id order, whether or not the sale is available.
        // Changing the returned list does not affect the index.
        return new ArrayList<SaleItem>(this.availableItemIdSalesMap.values());
    }

    /**
     * Look in the SaleItems in this TargetedSale to find one matching itemId
     * 
     * @return SaleItem for itemId, if one exists. Otherwise, null.
     */
    public SaleItem getByItemId(int itemId) {
        if (isAvailable()) {
            return this.availableItemIdSalesMap.get(itemId);
        } else {
            return null;
        }
    }

    /**
     * Synchronized so that concurrent purchases do not lose decrements of playerLimit. Items that
     * are not limited change nothing.
     */
    public synchronized void purchased(SaleItem saleItem, long countPurchased) {
        if (saleItem == null) {
            return;
        }
        if (saleItem.isLimited()) {
            onPurchasedLimitItems(saleItem, countPurchased);
        }
    }

    public synchronized void purchased(SaleItem saleItem) {
        this.purchased(saleItem, 1L);
    }

    /**
     * An id not in the index, because it was never on sale or already sold out, yields null, which
     * the overload above ignores.
     */
    public synchronized void purchased(int itemId) {
        this.purchased(this.availableItemIdSalesMap.get(itemId));
    }

    @SuppressWarnings("unused")
    public void change() {
        // Only marks this Observable as changed. Observers hear nothing until notifyObservers is
        // called.
        this.setChanged();
    }

    /**
     * Copies the timing from event. Without an event it uses id 0, an empty name, the epoch as
     * start and zero hours. Returns whether an event was present.
     */
    private boolean initializeEvent() {
        this.endDate = null;
        if (this.event != null) {
            this.id = this.event.id;
            this.eventName = this.event.eventName;
            this.startDate = this.event.startDate;
            this.durationHours = this.event.duration;
            return true;
        }
        this.id = 0;
        this.eventName = "";
        this.startDate = new Date(0);
        this.durationHours = 0;
        return false;
    }

    private void onPurchasedLimitItems(SaleItem saleItem, long countPurchased) {
        // Example: a playerLimit of 3 and a purchase of 2 leaves 1. One more purchase leaves 0 and
        // removes the item from the index, which also ends the whole sale if it was the last item.
        saleItem.playerLimit -= countPurchased;
        if (saleItem.playerLimit <= 0) {
            this.availableItemIdSalesMap.remove(saleItem.itemId);
        }
    }

    public Date getEndTime() {
        // Computed once and cached until initializeEvent resets it. Multiplying by the long
        // literal keeps the product in long, so 48 hours becomes 172800000 ms.
        if (this.endDate == null) {
            long start = this.startDate.getTime();
            long dur = this.durationHours * 3600000L;
            long end = start + dur;
            this.endDate = new Date(end);
        }
        return this.endDate;
    }

    /**
     * Not cached, so each call uses the current startDate and durationHours.
     */
    public int endsInDays() {
        Date now = GameServices.messageCenter.now();
        long start = this.startDate.getTime();
        long dur = this.durationHours * 3600000L;
        long end = start + dur;
        long timeLeft = end - now.getTime();
        // Counts a partial day as a whole day. 36 hours left gives floor(1.5 + 1) = 2, exactly 0
        // left gives 1, and 12 hours past the end gives floor(-0.5 + 1) = 0.
        return (int) Math.floor((timeLeft / 86400000F) + 1);
    }
}
