/*
 * Orders area holders by the unlock level of their area, lowest first.
 */
package unnamed;

import java.util.Comparator;

/**
 * Used to sort the areas by unlock level
 */
public class UnlockLevelComparator implements Comparator {
    /**
     * The adapter argument is not kept.
     */
    public UnlockLevelComparator(AreaPagerAdapter adapter) {
    }

    @Override
    public int compare(Object object1, Object object2) {

        // Arguments that are not AreaHolder instances throw ClassCastException.
        AreaHolder item1 = (AreaHolder) object1;
        AreaHolder item2 = (AreaHolder) object2;

        if (item1.area.mUnlockLevel > item2.area.mUnlockLevel) {
            return 1;
        } else if (item1.area.mUnlockLevel < item2.area.mUnlockLevel) {
            return -1;
        } else {
            return 0;
        }
    }
}
