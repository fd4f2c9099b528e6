package jp.talveren.rpgplus.game.activities.rivals;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.PvpItem;

/**
 * One row of battle result items, tied to the adapter that made it.
 */
public class BattleResultItemsAdapter$ItemRow {

    final BattleResultItemsAdapter owner;

    public ArrayList<PvpItem> itemList;
    public boolean isFirstConsumable;
    /**
     * Starts at zero, with an empty itemList and isFirstConsumable false.
     */
    public int itemsLost = 0;

    public BattleResultItemsAdapter$ItemRow(final BattleResultItemsAdapter parent) {
        this.owner = parent;
        this.itemList = new ArrayList<PvpItem>();
        this.isFirstConsumable = false;
    }
}
