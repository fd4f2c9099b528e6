package jp.talveren.rpgplus.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.SerializableItemEntry;

/**
 * Written for the web shop reward popup (its callers name it): a delivery from the web shop as the popup's
 * intent carries it, the items resolved from the static data with their quantities, and the money and gold.
 */
public class WebShopRewardHolder implements Serializable {

    public final ArrayList<SerializableItemEntry> items;
    public final long money;
    public final long gold;

    public WebShopRewardHolder(ArrayList<SerializableItemEntry> items, long money, long gold) {
        this.items = items;
        this.money = money;
        this.gold = gold;
    }
}
