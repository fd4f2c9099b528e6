/*
 * Orders inventory cards by the parsed time each card's player item count last increased, earlier
 * first in this comparison. The sort's label is the sort_newest string.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

/**
 * Sorts inventory by when the player's item count last increased
 */
public final class NewestSortComparator extends InventoryComparator {
    @Override
    public int invertableCompare(CardSubject lhs, CardSubject rhs) {
        // Both cards need a local player item, and both timestamps must parse to non-null values,
        // or this throws.
        return GameServices.messageCenter.parse(lhs.getLocalPlayerItem().playerItem.mLastTimeIncreased)
                .compareTo(GameServices.messageCenter.parse(rhs.getLocalPlayerItem().playerItem.mLastTimeIncreased));
    }

    @Override
    public int getNameResourceId() {
        return R.string.sort_newest;
    }
}
