/*
 * Orders LockboxRewardAdapter entries by their item's currency requirement, larger first; both
 * arguments are cast, so any other element type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class CurrencyRequirementComparator implements Comparator
{

    /**
     * Compare the currency requirement, highest first
     */
    @Override
    public int compare( Object arg0, Object arg1 )
    {
        final LockboxRewardAdapter o1 = (LockboxRewardAdapter) arg0;
        final LockboxRewardAdapter o2 = (LockboxRewardAdapter) arg1;
        
        return ( o1.item.getCurrencyRequirement( ) > o2.item.getCurrencyRequirement( ) ) ? -1
                : 1;
    }
}
