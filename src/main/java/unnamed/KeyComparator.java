/*
 * Sorts building states so the one with the fewest remaining seconds comes first; both arguments
 * are cast to PlayerBuildingState, so any other type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders building states by their remaining seconds, least first.
 */
public final class KeyComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2){
        PlayerBuildingState playerBuildingState1 = (PlayerBuildingState)o1;
        PlayerBuildingState playerBuildingState2 = (PlayerBuildingState)o2;
        long remaining1 = playerBuildingState1.getRemainingSeconds();
        long remaining2 = playerBuildingState2.getRemainingSeconds();
        // Compares directly instead of subtracting, so large long values cannot overflow an int
        // result.
        if (remaining1 == remaining2){
            return 0;
        } else if (remaining1 < remaining2) {
            return -1;
        } else {
            return 1;
        }
    }
}
