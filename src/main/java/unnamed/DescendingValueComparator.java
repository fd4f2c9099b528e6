/*
 * Orders PlayerStatsSnapshot objects by rateA from highest to lowest; the constructor's player
 * argument is not stored.
 */
package unnamed;

import java.util.Comparator;

public class DescendingValueComparator implements Comparator {

    public DescendingValueComparator(AllianceArmyModel playerData) {
    }

    @Override
    public int compare(Object p1, Object p2) {
        PlayerStatsSnapshot left = (PlayerStatsSnapshot) p1;
        PlayerStatsSnapshot right = (PlayerStatsSnapshot) p2;
        // A smaller left value sorts after the right one: rateA 3 against 5 returns 1, so 5 comes
        // first.
        if (left.rateA < right.rateA) {
            return 1;
        } else if (left.rateA == right.rateA) {
            return 0;
        } else {
            return -1;
        }
    }
}
