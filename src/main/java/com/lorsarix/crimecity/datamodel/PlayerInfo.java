/*
 * Holds a player's items, buildings and bonuses and derives mafia combat totals from them.
 * setItems must run before the other methods because it fills mItems, indexes them by id in
 * mItemsOwned and refreshes mBonuses. updatePlayerStats also needs mActivePlayer and mBuildings
 * set. It gathers items of four types, counts the strongest ones up to a cap, adds defense from
 * defense buildings, applies bonuses and writes the results into mActivePlayer.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.game.CCActivePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class PlayerInfo {

    public CCActivePlayer mActivePlayer;
    public ArrayList<CCPlayerItem> mItems;

    public ArrayList<CCPlayerItem> mArmor;
    public ArrayList<CCPlayerItem> mVehicles;
    public ArrayList<CCPlayerItem> mGuns;
    public ArrayList<CCPlayerItem> mExplosives;
    public ArrayList<CCPlayerItem> mMelee;
    public ArrayList<CCPlayerItem> mLoot;

    public ArrayList<CCPlayerBuilding> mBuildings;
    public PlayerBonuses mBonuses = new PlayerBonuses();

    public HashMap<Integer, CCPlayerItem> mItemsOwned;

    /**
     * Only items whose mType equals one of these four strings count toward mafia attack and
     * defense.
     */
    private final String[] typeArray = new String[] {
            "infantry",
            "air",
            "ground",
            "sea"
    };

    public void updatePlayerStats() {

        int mafiaAttack = 0;
        int mafiaDefense = 0;

        int numAttackItems = 0;
        int numDefenseItems = 0;
        // The same cap applies separately to attack and defense; a capped clan size of 5 allows 20
        // item units for each.
        int maxNbItems = mActivePlayer.getCappedClanSize() * 4;

        ArrayList<CCPlayerItem> attackItemList = new ArrayList<CCPlayerItem>();
        ArrayList<CCPlayerItem> defenseItemList = new ArrayList<CCPlayerItem>();

        // Both lists are built from the same items, so they always have equal length, which lets
        // the loop below index both with one i.
        for (String type : typeArray) {
            attackItemList.addAll(getItemArrayList(type));
            defenseItemList.addAll(getItemArrayList(type));
        }

        // Both sorts are ascending, so the loop that walks from the end takes the strongest items
        // first.
        Collections.sort(attackItemList, new Comparator<CCPlayerItem>() {
            @Override
            public int compare(CCPlayerItem a, CCPlayerItem b) {
                return a.mItem.mAttack < b.mItem.mAttack ? -1 : a.mItem.mAttack == b.mItem.mAttack ? 0 : 1;
            }
        });

        Collections.sort(defenseItemList, new Comparator<CCPlayerItem>() {
            @Override
            public int compare(CCPlayerItem a, CCPlayerItem b) {
                return a.mItem.mDefense < b.mItem.mDefense ? -1 : a.mItem.mDefense == b.mItem.mDefense ? 0 : 1;
            }
        });

        // With a cap of 4, an attack-10 item of quantity 3 and an attack-6 item of quantity 2 give
        // 10*3 + 6*1 = 36 attack from 4 units. Once the cap is reached, the loops keep running but
        // add nothing.
        for (int i = attackItemList.size() - 1; i >= 0; i--) {
            CCPlayerItem item = attackItemList.get(i);
            CCPlayerItem item2 = defenseItemList.get(i);

            for (int nb = 0; nb < item.mQuantity; nb++) {
                if (numAttackItems < maxNbItems) {
                    mafiaAttack += item.mItem.mAttack;
                    numAttackItems++;
                }
            }

            for (int nb = 0; nb < item2.mQuantity; nb++) {
                if (numDefenseItems < maxNbItems) {
                    mafiaDefense += item2.mItem.mDefense;
                    numDefenseItems++;
                }
            }
        }

        // Defense buildings add their harvestQuantity outside the item cap.
        for (CCPlayerBuilding b : mBuildings) {
            if (b.isDefense()) {
                mafiaDefense += b.harvestQuantity();
            }
        }

        // The unit count comes from attack items only, so it never exceeds the cap.
        mActivePlayer.mMafiaUnits = numAttackItems;

        // Raw totals are passed through bonuses keyed by name before being stored on the player.
        mActivePlayer.mTotalMafiaAttack = mBonuses.apply("mafia_attack_increase", mafiaAttack);
        mActivePlayer.mTotalMafiaDefense = mBonuses.apply("mafia_defense_increase", mafiaDefense);

    }

    /**
     * Each match is copied into a new CCPlayerItem, so later sorting works on copies and leaves
     * mItems untouched. Keying by item id keeps only the last entry for a repeated id, and the
     * result order follows the HashMap, which is unspecified. Items with a null mItem are skipped.
     */
    public ArrayList<CCPlayerItem> getItemArrayList(String str) {
        HashMap<Integer, CCPlayerItem> mapList = new HashMap<Integer, CCPlayerItem>();
        int itemArraySize = mItems.size();
        for (int i = 0; i < itemArraySize; ++i) {
            final CCPlayerItem playerItem = mItems.get(i);
            if (playerItem.mItem != null && playerItem.mItem.mType.equals(str)) {
                CCPlayerItem newPlayerItem = new CCPlayerItem();
                newPlayerItem.mItemId = playerItem.mItemId;
                newPlayerItem.mItem = playerItem.mItem;
                newPlayerItem.mQuantity = playerItem.mQuantity;
                mapList.put(playerItem.mItemId, newPlayerItem);

            }

        }
        ArrayList<CCPlayerItem> arrayList = new ArrayList<CCPlayerItem>(mapList.values());

        return arrayList;
    }

    /**
     * mItemsOwned is rebuilt from scratch, with a later item replacing an earlier one that has the
     * same id. The bonus update runs only after both fields are assigned.
     */
    public void setItems(ArrayList<CCPlayerItem> items) {
        mItems = items;
        mItemsOwned = new HashMap<Integer, CCPlayerItem>();
        for (CCPlayerItem item : items) {
            mItemsOwned.put(item.mItemId, item);
        }
        mBonuses.update(this);
    }

    /**
     * An id not owned gives 0. setItems must have been called first, because mItemsOwned starts
     * null.
     */
    public int getItemQuantity(int id) {
        final CCPlayerItem item = mItemsOwned.get(id);
        return item == null ? 0 : item.mQuantity;
    }
}
