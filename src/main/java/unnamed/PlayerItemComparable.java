/*
 * Pairs a player item with its Item row and orders these pairs by the sum of attack and defense,
 * ascending.
 */
package unnamed;

import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class PlayerItemComparable implements Comparable {
    public final PlayerItem playerItem;
    public final Item item;

    public PlayerItemComparable(PlayerItem playerItem, Item item) {
        this.playerItem = playerItem;
        this.item = item;
        if (item != null) {
            Long deployPoints = GameDataManager.INSTANCE.kinghillDeployPoints.get(item.mId);
            if (deployPoints != null) {
                deployPoints.longValue();
            }
        }
    }

    @Override
    public int compareTo(Object obj) {
        // The sums are compared as Long. For example, 30+20=50 sorts before 40+15=55. Both sides
        // need a non-null item, or compareTo throws.
        return Long.valueOf(this.item.mAttack + this.item.mDefense).compareTo(Long.valueOf(((PlayerItemComparable) obj).item.mAttack + ((PlayerItemComparable) obj).item.mDefense));
    }
}
