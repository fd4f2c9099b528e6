/*
 * Orders items by the deploy points of their unit entries, looked up by item id, highest first.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.KinghillUnits;

/**
 * Compares two KOTH items based on deploy points, highest first.
 */
public class UnitDeployPointsComparator implements Comparator<Object> {

    public final Map unitsById;


    public UnitDeployPointsComparator(KingOfTheHillLoadTask task, Map units) {
        unitsById = units;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Item l = (Item) lhs;
        Item r = (Item) rhs;
        KinghillUnits lKothUnit = (KinghillUnits) unitsById.get(l.mId);
        KinghillUnits rKothUnit = (KinghillUnits) unitsById.get(r.mId);
        // Points 10 against 5 give -1, so the 10-point item sorts first; equal points give 0.
        // Every item id needs an entry in the map.
        return lKothUnit.mDeployPoints > rKothUnit.mDeployPoints ? -1 : (lKothUnit.mDeployPoints < rKothUnit.mDeployPoints ? 1 : 0);
    }
}
