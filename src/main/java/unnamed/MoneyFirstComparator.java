/*
 * Comparator for upgrade cost rows that puts rows with resource type "money" after every other
 * type. All other pairs compare equal, so a stable sort keeps their order.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;

/**
 * Orders upgrade costs so that "money" costs come after the other resource types.
 */
public final class MoneyFirstComparator implements Comparator {
    /**
     * {@inheritDoc}.
     */
    @Override
    public int compare(final Object obj1, final Object obj2) {
        final GuildFortificationUpgradeCosts data1 = (GuildFortificationUpgradeCosts) obj1;
        final GuildFortificationUpgradeCosts data2 = (GuildFortificationUpgradeCosts) obj2;

        int result = 0;

        // Equal types, including two money rows, give 0; the first row's type must be non-null for
        // equals to run.
        if (!data1.mResourceType.equals(data2.mResourceType)) {
            if ("money".equals(data1.mResourceType)) {
                result = 1;
            } else if ("money".equals(data2.mResourceType)) {
                result = -1;
            }
        }

        return result;
    }
}
