/*
 * Orders bonus faction inventory entries by item name, ignoring case.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.game.activities.profile.BonusFactionActivity;

public class FactionNameComparator implements Comparator {

    public FactionNameComparator(BonusFactionActivity bonusFactionActivity) {

    }

    @Override
    public int compare(Object pLhs, Object pRhs) {
        // Both arguments must be InventoryEntry objects, or the casts throw ClassCastException.
        BonusFactionActivity.InventoryEntry itemLeft = (BonusFactionActivity.InventoryEntry) pLhs;
        BonusFactionActivity.InventoryEntry itemRight = (BonusFactionActivity.InventoryEntry) pRhs;
        // Names are lowercased before comparing, so alpha sorts before Beta; a null name throws.
        return itemLeft.item.mName.toLowerCase().compareTo(itemRight.item.mName.toLowerCase());
    }
}
