/*
 * A raw HashMap, filled at construction, that maps filter keys to string resource ids.
 */
package unnamed;

import java.util.HashMap;

import jp.talveren.modernwar.R;

public final class FilterStringMap extends HashMap {

    public FilterStringMap()
    {
        put("attackArmy", Integer.valueOf(R.string.filter_attack_army));
        put("defenseArmy", Integer.valueOf(R.string.filter_defense_army));
        put("bonus", Integer.valueOf(R.string.filter_bonus));
        put("noBonus", Integer.valueOf(R.string.filter_no_bonus));
        // The "koth" key maps to the frontline string.
        put("koth", Integer.valueOf(R.string.filter_frontline));
    }
}
