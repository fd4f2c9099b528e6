/*
 * Holds one shared instance of each inventory sort comparator, created when the class loads, so
 * callers choose a sort by field instead of constructing comparators.
 */
package unnamed;

import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

public class InventoryComparators {
    public static final InventoryComparator ALPHABETICAL = new AtoZComparator();
    public static final InventoryComparator DEFENSE = new DefenseComparator();
    public static final InventoryComparator ATTACK = new AttackComparator();
    public static final InventoryComparator TOTAL_STRENGTH = new StrengthComparator();
    public static final InventoryComparator INCOME = new IncomeComparator();
    public static final InventoryComparator RANGE = new DefenseRangeComparator();
    public static final InventoryComparator TIME_UPDATED = new NewestSortComparator();
    /**
     * BUILDING_ID uses NewestSortComparator2, a separate class from the NewestSortComparator
     * behind TIME_UPDATED.
     */
    public static final InventoryComparator BUILDING_ID = new NewestSortComparator2();
    public static final InventoryComparator BONUS = new BonusTextComparator();
    public static final InventoryComparator KOTH = new KothComparator();
}
