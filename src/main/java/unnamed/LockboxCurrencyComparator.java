package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.data.LockboxEventItem;

/**
 * Orders lockbox items by currency requirement, smallest first.
 */
public final class LockboxCurrencyComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ((LockboxEventItem) obj).mCurrencyRequirement - ((LockboxEventItem) obj2).mCurrencyRequirement;
    }
}
