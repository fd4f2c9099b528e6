/*
 * Orders shop card subjects by their mystery group's display order, ascending. The loader argument
 * is not kept.
 */
package unnamed;

import java.util.Comparator;

public class DisplayOrderComparator implements Comparator {
    public DisplayOrderComparator(StoreSpecialLoader loader) {
    }

    @Override
    public int compare(Object object1, Object object2) {
        ShopCardSubject subject1 = (ShopCardSubject) object1;
        ShopCardSubject subject2 = (ShopCardSubject) object2;

        // The difference is negative when the first item comes earlier. For example, 2 - 5 = -3
        // puts order 2 first.
        return subject1.storeItem.mysteryGroup.mDisplayOrder - subject2.storeItem.mysteryGroup.mDisplayOrder;
    }
}
