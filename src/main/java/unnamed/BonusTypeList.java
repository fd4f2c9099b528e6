/*
 * Fixed list of five bonus-type keys, kept in the order shown.
 */
package unnamed;

import java.util.ArrayList;

public class BonusTypeList extends ArrayList<String> {
    public BonusTypeList(UnitInventoryFragment owner) {
        add("attackArmy");
        add("defenseArmy");
        add("bonus");
        add("noBonus");
        add("koth");
    }
}
