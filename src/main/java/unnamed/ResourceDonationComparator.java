package unnamed;

import java.util.Map;

import jp.talveren.rpgplus.common.sortfilter.InvertableComparator;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Orders guild members by the total amount of resources they donated, smallest first; a member
 * without donations counts as 0.
 */
public final class ResourceDonationComparator extends InvertableComparator<GuildMemberInventory> {

    @Override
    public int invertableCompare(GuildMemberInventory lhs, GuildMemberInventory rhs) {
        long left = totalDonated(lhs);
        long right = totalDonated(rhs);
        return left < right ? -1 : (left == right ? 0 : 1);
    }

    private static long totalDonated(GuildMemberInventory inventory) {
        long total = 0;
        if (inventory.items != null) {
            for (Map.Entry<Item, Long> entry : inventory.items.entrySet()) {
                if (entry.getValue() != null) {
                    total += entry.getValue();
                }
            }
        }
        return total;
    }
}
