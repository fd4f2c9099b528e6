/*
 * Serializable record holding an item id and its chance as a float.
 */
package jp.talveren.rpgplus.data;

import java.io.Serializable;

public class LootItem implements Serializable {
    public static final long serialVersionUID = 6474339753065577160L;

    public float              mLootChance;
    public int                mItemId;

}
