/*
 * Orders MapRegion objects by ascending visit order. For example, orders 2 and 5 give -3, so the
 * first region sorts first.
 */
package unnamed;

import java.util.Comparator;

public final class MapRegionComparator implements Comparator {
    public MapRegionComparator() {
    }

    @Override
    public int compare(Object objA, Object objB) {
        MapRegion regionA = (MapRegion) objA;
        MapRegion regionB = (MapRegion) objB;
        return MapRegion.getVisitOrder(regionA) - MapRegion.getVisitOrder(regionB);
    }

}
