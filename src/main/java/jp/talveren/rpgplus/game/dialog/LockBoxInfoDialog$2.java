package jp.talveren.rpgplus.game.dialog;

import java.util.Comparator;

import jp.talveren.rpgplus.data.LockboxEventItem;

/**
 * Orders lockbox event items by ascending currency requirement, for createIntervalsString.
 */
final class LockBoxInfoDialog$2
    implements Comparator
{

    public int compare(Object first, Object second)
    {
        LockboxEventItem firstItem = (LockboxEventItem)first;
        LockboxEventItem secondItem = (LockboxEventItem)second;
        return compareByCurrencyRequirement(firstItem, secondItem);
    }

    public int compareByCurrencyRequirement(LockboxEventItem eventCurrent, LockboxEventItem eventNext)
    {
        // Negative, zero or positive as the first requirement is lower, equal or higher.
        return eventCurrent.mCurrencyRequirement - eventNext.mCurrencyRequirement;
    }

    LockBoxInfoDialog$2()
    {
    }
}
