/*
 * Orders PriorityItem objects by ascending priority, using comparisons instead of subtraction so
 * extreme values cannot overflow.
 */
package unnamed;

import java.util.Comparator;

public class PriorityComparator implements Comparator {
    @Override // java.util.Comparator
    public int compare(Object o0, Object o1) {
        PriorityItem item0 = (PriorityItem) o0;
        PriorityItem item1 = (PriorityItem) o1;
        int p0 = item0.priority;
        int p1 = item1.priority;
        if (p0 < p1) {
            return -1;
        }
        return p0 > p1 ? 1 : 0;
    }
}
