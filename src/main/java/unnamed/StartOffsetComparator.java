/*
 * Orders timeline entries by ascending startOffset, comparing instead of subtracting so that large
 * offsets cannot overflow.
 */
package unnamed;

import java.util.Comparator;

public class StartOffsetComparator implements Comparator<TimelineEntry> {

    public StartOffsetComparator(BoostLoadTask boostLoadTask) {
    }

    @Override
    public int compare(TimelineEntry lhs, TimelineEntry rhs) {
        int a = lhs.startOffset;
        int b = rhs.startOffset;
        return a > b?1:(a < b?-1:0);
    }
}
