/*
 * Ordered list of five battle type key strings, filled once in the constructor.
 */
package unnamed;

import java.util.ArrayList;

public class BattleTypeList extends ArrayList<String> {
    public BattleTypeList(RecycleFragment obj) {
        super();
        add("attackArmy");
        add("defenseArmy");
        add("bonus");
        add("noBonus");
        add("koth");
    }
}
