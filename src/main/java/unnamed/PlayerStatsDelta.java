/*
 * Mutable running total of player stat changes. accumulate adds another delta field by field and
 * merges item counts. The two converters copy the totals into the LocalPlayerDelta or
 * LocalPlayerChanges forms. Item counts are keyed by Item object here and by item id in
 * LocalPlayerChanges.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import jp.talveren.rpgplus.data.LocalPlayerChanges;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.model.LocalPlayerDelta;

/**
 * For use in accumulating changes to the player's stats. This class
 * can be used to track the changes and then the LocalPlayerChanges
 * class can be generated from them.
 */
public class PlayerStatsDelta implements Serializable {
    public long gold;
    public long money;
    public long protectedMoney;
    public long respect;
    public long energy;
    public long stamina;
    public long experience;
    public int level;
    public long maxEnergy;
    public long maxStamina;
    public int defense;
    public int attack;
    public int mafia;
    public int skillPoints;
    /**
     * Maps each Item to a signed count change. The constructor always sets it, and accumulate and
     * toLocalPlayerChanges use it without a null check.
     */
    public Map<Item, Integer> itemQuantities;
    public int lockboxes;

    public PlayerStatsDelta() {
        itemQuantities = new KeyedValueMap<>();
    }

    public void accumulate(PlayerStatsDelta delta) {
        // This is plain addition, so totals wrap silently on overflow, as Java int and long
        // arithmetic does.
        gold += delta.gold;
        money += delta.money;
        protectedMoney += delta.protectedMoney;
        respect += delta.respect;
        energy += delta.energy;
        stamina += delta.stamina;
        experience += delta.experience;
        level += delta.level;
        maxEnergy += delta.maxEnergy;
        maxStamina += delta.maxStamina;
        defense += delta.defense;
        attack += delta.attack;
        mafia += delta.mafia;
        skillPoints += delta.skillPoints;
        // Counts for the same key are summed and new keys are copied. For example, {sword: 2} plus
        // {sword: 3, shield: 1} gives {sword: 5, shield: 1}.
        for (Item key : delta.itemQuantities.keySet())
            if (itemQuantities.containsKey(key))
                itemQuantities.put(key, itemQuantities.get(key) + delta.itemQuantities.get(key));
            else
                itemQuantities.put(key, delta.itemQuantities.get(key));
        lockboxes += delta.lockboxes;
    }

    /**
     * The same changes as a LocalPlayerDelta, the form the active player's pending deltas take.
     * Counts beyond the int range of its fields are truncated.
     */
    public LocalPlayerDelta toLocalPlayerDelta() {
        LocalPlayerDelta lpd = new LocalPlayerDelta();
        lpd.mGold = (int) gold;
        lpd.mMoney = money;
        lpd.mProtectedMoney = protectedMoney;
        lpd.mRespect = (int) respect;
        lpd.mEnergy = (int) energy;
        lpd.mStamina = (int) stamina;
        lpd.mExperience = (int) experience;
        lpd.mLevel = level;
        lpd.mMaxEnergy = (int) maxEnergy;
        lpd.mMaxStamina = (int) maxStamina;
        lpd.mDefense = defense;
        lpd.mAttack = attack;
        lpd.mMafia = mafia;
        lpd.mSkillPoints = skillPoints;
        lpd.mLockboxes = lockboxes;
        // When itemQuantities is null, this step is skipped and the item deltas are left as the
        // new object has them.
        if (itemQuantities != null) {
            lpd.mItemQuantityDeltas.putAll(itemQuantities);
        }
        return lpd;
    }

    public LocalPlayerChanges toLocalPlayerChanges() {
        LocalPlayerChanges lpc = new LocalPlayerChanges();
        // Every stat is copied without narrowing here, unlike in toLocalPlayerDelta.
        lpc.mGold = gold;
        lpc.mMoney = money;
        lpc.mProtectedMoney = protectedMoney;
        lpc.mRespect = respect;
        lpc.mEnergy = energy;
        lpc.mStamina = stamina;
        lpc.mExperience = experience;
        lpc.mLevel = level;
        lpc.mMaxEnergy = maxEnergy;
        lpc.mMaxStamina = maxStamina;
        lpc.mDefense = defense;
        lpc.mAttack = attack;
        lpc.mMafia = mafia;
        lpc.mSkillPoints = skillPoints;
        lpc.mLockboxes = lockboxes;
        // Merges by item id. Two distinct Item keys with the same mId, say counts 2 and 3 for id
        // 7, end up as one entry, 7 -> 5.
        Iterator it = itemQuantities.keySet().iterator();
        while (it.hasNext()) {
            Item item = (Item) it.next();
            if (lpc.mItemQuantityDeltas.containsKey(item.mId)) {
                lpc.mItemQuantityDeltas.put(item.mId, lpc.mItemQuantityDeltas.get(item.mId) + itemQuantities.get(item));
            } else {
                lpc.mItemQuantityDeltas.put(item.mId, itemQuantities.get(item));
            }
        }
        return lpc;
    }
}
