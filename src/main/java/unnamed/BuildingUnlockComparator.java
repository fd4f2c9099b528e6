/*
 * Sorts card subjects by their building's unlock level, lowest first, by returning the difference
 * of the two levels.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.CardSubject;

public final class BuildingUnlockComparator implements Comparator<CardSubject> {
    @Override
    public int compare(CardSubject object1, CardSubject object2) {
        return object1.getBuilding().mUnlockLevel - object2.getBuilding().mUnlockLevel;
    }
}
