/*
 * Holds signed changes to a player's stats, money and item counts, accumulates them and converts
 * them to a LocalPlayerChanges. The full constructor tallies a list of rewarded items into
 * per-item counts, addPlayerDeltas merges another delta into this one field by field, and
 * toLocalPlayerChanges copies every field across while re-keying the item counts from Item objects
 * to item ids. All fields are public and mutable, so a delta is a plain accumulator that callers
 * may also edit directly.
 */
package jp.talveren.rpgplus.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.data.LocalPlayerChanges;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Changes to a player's values, including the change in quantity of each item.
 */
public class LocalPlayerDelta implements Serializable {
    public int mAttack;
    public int mDefense;
    public int mEnergy;
    public int mExperience;
    public int mGold;
    public int mLevel;
    public int mLockboxes;
    public int mMafia;
    public int mMaxEnergy;
    public int mMaxStamina;
    public long mMoney;
    public long mProtectedMoney;
    public int mRespect;
    public int mSkillPoints;
    public int mStamina;

    /**
     * Quantity change per item, keyed by the Item object itself under HashMap key equality; values
     * can be any int, and an item absent from the map means no change.
     */
    public HashMap<Item, Integer> mItemQuantityDeltas = new HashMap<Item, Integer>();

    /**
     * Empty Constructor
     */
    public LocalPlayerDelta() {

    }

    /**
     * Creates a delta with the given values; each occurrence of an item in the list adds one to its quantity.
     */
    public LocalPlayerDelta(int attack, int defense, int energy, int experience, int gold, int level, int lockboxes, int mafia,
            int maxEnergy, int maxStamina, long money, long protectedMoney, int respect, int skillPoints, int stamina,
            List<Item> rewardedItems) {
        this.mAttack = attack;
        this.mDefense = defense;
        this.mEnergy = energy;
        this.mExperience = experience;
        this.mGold = gold;
        this.mLevel = level;
        this.mLockboxes = lockboxes;
        this.mMafia = mafia;
        this.mMaxEnergy = maxEnergy;
        this.mMaxStamina = maxStamina;
        this.mMoney = money;
        this.mProtectedMoney = protectedMoney;
        this.mRespect = respect;
        this.mSkillPoints = skillPoints;
        this.mStamina = stamina;

        // Each list entry adds one, so a list of [A, B, A] gives {A: 2, B: 1}; an empty list
        // leaves the map empty.
        for (Item item : rewardedItems) {
            if (this.mItemQuantityDeltas.containsKey(item)) {
                this.mItemQuantityDeltas.put(item, this.mItemQuantityDeltas.get(item) + 1);
            } else {
                this.mItemQuantityDeltas.put(item, 1);
            }
        }
    }

    //Adds another player delta to this delta.
    public void addPlayerDeltas(LocalPlayerDelta localPlayerDelta) {
        // Adds each stat from the other delta to this one; the other delta is only read, never
        // changed.
        mGold += localPlayerDelta.mGold;
        this.mMoney += localPlayerDelta.mMoney;
        this.mProtectedMoney += localPlayerDelta.mProtectedMoney;
        this.mRespect += localPlayerDelta.mRespect;
        this.mEnergy += localPlayerDelta.mEnergy;
        this.mStamina += localPlayerDelta.mStamina;
        this.mExperience += localPlayerDelta.mExperience;
        this.mLevel += localPlayerDelta.mLevel;
        this.mMaxEnergy += localPlayerDelta.mMaxEnergy;
        this.mMaxStamina += localPlayerDelta.mMaxStamina;
        this.mDefense += localPlayerDelta.mDefense;
        this.mAttack += localPlayerDelta.mAttack;
        this.mMafia += localPlayerDelta.mMafia;
        this.mSkillPoints += localPlayerDelta.mSkillPoints;

        // Merges item counts by summing: with this holding {A: 2} and the other {A: 1, B: 3}, the
        // result is {A: 3, B: 3}.
        for (Item item : localPlayerDelta.mItemQuantityDeltas.keySet()) {
            if (this.mItemQuantityDeltas.containsKey(item)) {
                this.mItemQuantityDeltas.put(item, this.mItemQuantityDeltas.get(item) + localPlayerDelta.mItemQuantityDeltas.get(item));
            } else {
                this.mItemQuantityDeltas.put(item, localPlayerDelta.mItemQuantityDeltas.get(item));
            }
        }

        mLockboxes += localPlayerDelta.mLockboxes;
    }

    /**
     * Converts this delta into LocalPlayerChanges, keying item quantities by item id.
     * 
     * @return LocalPlayerChanges
     */
    public LocalPlayerChanges toLocalPlayerChanges() {
        LocalPlayerChanges playerChanges = new LocalPlayerChanges();

        // Values are copied as they are, so the result describes the whole accumulated delta at
        // the time of the call, and later edits to this delta's fields do not reach the returned
        // object.
        playerChanges.mGold = mGold;
        playerChanges.mMoney = mMoney;
        playerChanges.mProtectedMoney = mProtectedMoney;
        playerChanges.mRespect = mRespect;
        playerChanges.mEnergy = mEnergy;
        playerChanges.mStamina = mStamina;
        playerChanges.mExperience = mExperience;
        playerChanges.mLevel = mLevel;
        playerChanges.mMaxEnergy = mMaxEnergy;
        playerChanges.mMaxStamina = mMaxStamina;
        playerChanges.mDefense = mDefense;
        playerChanges.mAttack = mAttack;
        playerChanges.mMafia = mMafia;
        playerChanges.mSkillPoints = mSkillPoints;
        playerChanges.mLockboxes = mLockboxes;

        // Keys by item id, so two Item entries that share an mId are summed under one key; entries
        // counted 2 and 3 that both have id 7 become 7 with a count of 5.
        for (Item item : mItemQuantityDeltas.keySet()) {
            if (playerChanges.mItemQuantityDeltas.containsKey(item.mId)) {
                playerChanges.mItemQuantityDeltas.put(item.mId, playerChanges.mItemQuantityDeltas.get(item.mId)
                        + mItemQuantityDeltas.get(item));
            } else {
                playerChanges.mItemQuantityDeltas.put(item.mId, mItemQuantityDeltas.get(item));
            }
        }

        return playerChanges;
    }

}
