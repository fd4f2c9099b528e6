/*
 * Purchase completion callback, with an overload that carries the item type.
 */
package jp.talveren.rpgplus.game.activities.store;

public interface ItemPurchased {
    public void itemPurchased();

    public void itemPurchased(String itemType);
}
