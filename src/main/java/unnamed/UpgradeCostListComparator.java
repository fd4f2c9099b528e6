package unnamed;

import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;

/**
 * Orders lists of fortification upgrade costs by the type of their first entry.
 */
public final class UpgradeCostListComparator implements Comparator<Object> {

    @Override
    public int compare(Object guildBuildings1, Object guildBuildings2) {
        List<GuildFortificationUpgradeCosts> buildings1 = (List<GuildFortificationUpgradeCosts>) guildBuildings1;
        List<GuildFortificationUpgradeCosts> buildings2 = (List<GuildFortificationUpgradeCosts>) guildBuildings2;
        // Each argument must be a non-empty list of upgrade costs. Only the first entry's type
        // decides the order, ascending, so type 1 sorts before type 3.
        return buildings1.get(0).type - buildings2.get(0).type;
    }

}
