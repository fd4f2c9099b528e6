package jp.talveren.rpgplus.data;

/**
 * One entry of a boss's loot list: the item that can drop and its chance (see
 * Boss.getLootItemList).
 */
public class Boss$LootItem {
    public final Boss boss;
    public int itemId;
    public float chance;

    public Boss$LootItem(Boss boss) {
        this.boss = boss;
    }
}
