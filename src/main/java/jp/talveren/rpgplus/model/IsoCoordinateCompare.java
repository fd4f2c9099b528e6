/*
 * Orders map objects by the grid location of their map area, column first and then row, both
 * ascending. One stateless shared comparator backs the in-place sort. topMost applies the same
 * ordering to pick whichever of two objects sorts later.
 */
package jp.talveren.rpgplus.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;

public class IsoCoordinateCompare implements Comparator<CCMapObject> {
    private static final IsoCoordinateCompare instance = new IsoCoordinateCompare();

    public static void sort(List<CCMapObject> mapObjects) {
        Collections.sort(mapObjects, instance);
    }

    /**
     * Returns the object the comparator would place last, and lhs on a full tie. Example: columns
     * 3 and 2 return lhs whatever the rows are.
     */
    public static CCMapObject topMost(CCMapObject lhs, CCMapObject rhs) {
        CCMapLocation a = lhs.mMapArea.mLocation;
        CCMapLocation b = rhs.mMapArea.mLocation;

        if (a.mColumn == b.mColumn) {
            if (a.mRow == b.mRow) {
                // lhs == rhs
                return lhs;
            } else if (a.mRow >= b.mRow) {
                // lhs > rhs
                return lhs;
            }
        } else if (a.mColumn >= b.mColumn) {
            // lhs > rhs
            return lhs;
        }

        // lhs < rhs
        return rhs;
    }

    @Override
    public int compare(CCMapObject lhs, CCMapObject rhs) {
        CCMapLocation a = lhs.mMapArea.mLocation;
        CCMapLocation b = rhs.mMapArea.mLocation;

        if (a.mColumn == b.mColumn) {
            if (a.mRow == b.mRow) {
                // lhs == rhs
                return 0;
            } else if (a.mRow >= b.mRow) {
                // lhs > rhs
                return 1;
            }
        } else if (a.mColumn >= b.mColumn) {
            // lhs > rhs
            return 1;
        }

        // lhs < rhs
        return -1;
    }
}
