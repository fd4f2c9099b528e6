/*
 * Orders guild member inventories by username, ignoring case by lowercasing both names. A null
 * username is treated as empty, so it sorts before any non-empty name.
 */
package unnamed;

import jp.talveren.rpgplus.common.sortfilter.InvertableComparator;

public final class UsernameComparator extends InvertableComparator<GuildMemberInventory> {

    @Override
    public int invertableCompare(GuildMemberInventory lhs, GuildMemberInventory rhs) {
        String left = lhs.member.mUsername;
        String right = rhs.member.mUsername;
        if (right == null) {
            right = "";
        }
        if (left == null) {
            left = "";
        }
        return left.toLowerCase().compareTo(right.toLowerCase());
    }

}
