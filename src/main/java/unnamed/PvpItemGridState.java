/*
 * Mutable state for one PvP item grid: the item list, a page index, an expanded flag, and a shared
 * per-row count of 3.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.PvpItem;

public class PvpItemGridState {
    public static int NUM_OF_ITEMS_PER_ROW = 3;
    public boolean expanded = false;
    public int pageIndex = 0;
    public ArrayList<PvpItem> items;

    public PvpItemGridState(ArrayList<PvpItem> itemsArrayList) {
        this.items = itemsArrayList;
    }
}
