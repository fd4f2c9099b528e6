/*
 * Orders player items by slotId in ascending order, using a raw comparator that casts both
 * arguments.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.HrPlayerItem;

/**
* Sorts player items by their slot id.
*/
public class SlotIdComparator implements Comparator {
   
	/**
	 * The fragment argument is not kept.
	 */
	public SlotIdComparator(HateAndRevengeFragment hateAndRevengeFragment) {
	}

	@Override
    public int compare(Object object1, Object object2 ) {

        // An argument that is not an HrPlayerItem throws ClassCastException.
        final HrPlayerItem item1 = (HrPlayerItem) object1;
        final HrPlayerItem item2 = (HrPlayerItem) object2;
        
        if (item1.slotId > item2.slotId) {
            return 1;
        } else if (item1.slotId == item2.slotId) {
            return 0;
        } else {
            return -1;
        }
    }
}
