/*
 * Pairs a player's owned item record with the Item row describing it, so callers get both through
 * one object; neither reference can be replaced after construction.
 */
package jp.talveren.rpgplus.model;

import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class LocalPlayerItem {

    private final PlayerItem playerItem;

    private final Item item;

    public LocalPlayerItem(PlayerItem playerItem, Item item) {
        this.playerItem = playerItem;
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public PlayerItem getPlayerItem() {
        return playerItem;
    }
}
