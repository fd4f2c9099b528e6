/*
 * Orders card subjects by their item's unlock level, lowest first, and treats equal levels as
 * equal.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.CardSubject;

public final class UnlockLevelComparator2 implements Comparator<CardSubject> {
    @Override
    public int compare(CardSubject cs1, CardSubject cs2) {

        int level1 = cs1.getItem().mUnlockLevel;
        int level2 = cs2.getItem().mUnlockLevel;

        // Comparing directly instead of subtracting keeps extreme level values from overflowing an
        // int.
        if (level1 < level2) {
            return -1;
        } else if (level1 > level2) {
            return 1;
        } else {
            return 0;
        }
    }

}
