/*
 * Maps an inventory category key to the comparators offered for sorting it. Every one of the four
 * categories starts with ALPHABETICAL then BUILDING_ID; money adds INCOME and defense adds DEFENSE
 * and RANGE.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

/**
 * A HashMap with InventoryComparator lists for different purposes.
 */
public final class InventorySortOrders extends HashMap<String, List<InventoryComparator>> {
    /**
     * Creates a new HashMap full of sort orders for InventoryComparators.
     */
    public InventorySortOrders() {
        // Arrays.asList returns fixed-size lists, so callers may replace entries with set but
        // adding or removing a comparator throws UnsupportedOperationException.
        put("money", Arrays.asList(InventoryComparators.ALPHABETICAL,
                                   InventoryComparators.BUILDING_ID,
                                   InventoryComparators.INCOME));
        // Unit and enhancement get only the two shared orders.
        put("unit", Arrays.asList(InventoryComparators.ALPHABETICAL,
                                  InventoryComparators.BUILDING_ID));
        put("defense", Arrays.asList(InventoryComparators.ALPHABETICAL,
                                     InventoryComparators.BUILDING_ID,
                                     InventoryComparators.DEFENSE,
                                     InventoryComparators.RANGE));
        put("enhancement", Arrays.asList(InventoryComparators.ALPHABETICAL,
                                         InventoryComparators.BUILDING_ID));
    }
}
