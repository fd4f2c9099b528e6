/*
 * Keeps the signed-in player's figures as the server values plus a running set of local changes,
 * and recomputes army strength from them. addLocalPlayerChanges and subtractLocalPlayerChanges
 * fold a LocalPlayerDelta into mLocalPlayerDeltas, and the overridden getters add that delta to
 * the server row. updateStats builds army units from getItems, rebuilds mEnhancements from the
 * player's buildings, applies mBonuses and fills the attack, defense and in-army totals. Item and
 * building data come from the shared PlayerListData entry for this player id, and level thresholds
 * come from levelCache, which updateLevelCache must fill before the experience and level-up checks
 * can return real values.
 */
package jp.talveren.rpgplus.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerBonus;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.game.communication.ServiceLogger;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCPlayer;
import jp.talveren.rpgplus.game.datamodel.PlayerBonuses;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.LocalPlayerDelta;
import jp.talveren.rpgplus.model.LocalPlayerItem;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.util.SafeConcurrentHashMap;

import unnamed.ArmyUnit;

public class CCActivePlayer extends CCPlayer {
    public static final String ATTACKER_ALLIANCE_SIZE_INCREASE = "when_attacking_alliance_size_increase";
    public static final String DEFENDER_ALLIANCE_SIZE_REDUCTION = "when_attacking_defender_alliance_size_reduction";
    static final String TAG = CCActivePlayer.class.getSimpleName();

    /**
     * Pending local changes applied on top of the values of the server player.
     */
    public LocalPlayerDelta mLocalPlayerDeltas = new LocalPlayerDelta();

    public Map<Integer, GuildInventory> mInventoryMap;

    /**
     * Written only by updateStats: the capped, bonus-adjusted army attack and defense totals and
     * the uncapped count of all units held.
     */
    public int mTotalMafiaAttack = 0;
    public int mTotalMafiaDefense = 0;
    public int mMafiaUnits = 0;
    /**
     * Level rows keyed by level number, filled by updateLevelCache; a later row with the same
     * number replaces the earlier one.
     */
    private final HashMap<Integer, Level> levelCache = new HashMap<Integer, Level>();
    /**
     * Keys are an enhancement type followed by "_additive" or "_multiplicative", rebuilt by
     * rebuildEnhancements during updateStats and read by both modifyValue methods.
     */
    public Map<String, Float> mEnhancements = new SafeConcurrentHashMap<String, Float>();
    public PlayerBonuses mBonuses = new PlayerBonuses();

    /**
     * Item ids of the units that counted toward the capped attack pass, the capped defense pass or
     * both; cleared and refilled on each updateStats.
     */
    private final Set<Integer> inArmyItemIds = new HashSet<Integer>();

    public void updateLevelCache(List<Level> levels) {
        for (Level level : levels) {
            levelCache.put(level.mLevel, level);
        }
    }

    /**
     * Synchronized with subtractLocalPlayerChanges so two merges cannot interleave their
     * read-modify-write steps on the shared delta.
     */
    public synchronized void addLocalPlayerChanges(LocalPlayerDelta playerDelta) {
        mLocalPlayerDeltas.mGold += playerDelta.mGold;
        mLocalPlayerDeltas.mMoney += playerDelta.mMoney;
        mLocalPlayerDeltas.mProtectedMoney += playerDelta.mProtectedMoney;
        mLocalPlayerDeltas.mRespect += playerDelta.mRespect;

        mLocalPlayerDeltas.mEnergy += playerDelta.mEnergy;
        mLocalPlayerDeltas.mStamina += playerDelta.mStamina;
        mLocalPlayerDeltas.mExperience += playerDelta.mExperience;
        mLocalPlayerDeltas.mLevel += playerDelta.mLevel;
        mLocalPlayerDeltas.mMaxEnergy += playerDelta.mMaxEnergy;
        mLocalPlayerDeltas.mMaxStamina += playerDelta.mMaxStamina;
        mLocalPlayerDeltas.mDefense += playerDelta.mDefense;
        mLocalPlayerDeltas.mAttack += playerDelta.mAttack;
        mLocalPlayerDeltas.mMafia += playerDelta.mMafia;
        mLocalPlayerDeltas.mSkillPoints += playerDelta.mSkillPoints;

        // We need to add the item quantities that were changed to the item Map.
        for (Item item : playerDelta.mItemQuantityDeltas.keySet()) {
            // If there is already an item in the map, we need to add to the delta quantity.
            if (mLocalPlayerDeltas.mItemQuantityDeltas.containsKey(item)) {
                mLocalPlayerDeltas.mItemQuantityDeltas.put(item, mLocalPlayerDeltas.mItemQuantityDeltas.get(item) + playerDelta.mItemQuantityDeltas.get(item));
            } else {
                mLocalPlayerDeltas.mItemQuantityDeltas.put(item, playerDelta.mItemQuantityDeltas.get(item));
            }
        }

        // Army totals are recomputed first, since the item and clan-size deltas just merged change
        // which units fit under the cap; the experience cache follows because the level delta may
        // have moved.
        updateStats();
        updateExpCache();
        setRefreshedFlag();
        notifyObservers();
    }

    /**
     * Thresholds of the current level, or -1 for both when that level is not in levelCache.
     */
    private long expTotalCache;
    private long expIncrementCache;

    private void updateExpCache() {
        // getLevel already includes the local level delta, so a pending level-up is reflected
        // here.
        Level level = levelCache.get(getLevel());
        if (level != null) {
            expIncrementCache = level.mExpIncrement;
            expTotalCache = level.mExpTotal;
        } else {
            expIncrementCache = -1;
            expTotalCache = -1;
        }
    }

    public long getExpIncrementCache() {
        return expIncrementCache;
    }

    public long getExpTotalCache() {
        return expTotalCache;
    }

    /**
     * Compares the delta-adjusted experience with the next level's total; returns false when the
     * next level is not cached, for example before updateLevelCache has run.
     */
    public boolean didPlayerLevelUp() {
        int newExp = getExperience();
        Level nextLevel = levelCache.get(getLevel() + 1);
        return nextLevel != null && newExp >= nextLevel.mExpTotal;
    }

    @Override
    public int getAttack() {
        return super.getAttack() + mLocalPlayerDeltas.mAttack;
    }

    @Override
    public int getClanSize() {
        return super.getClanSize() + mLocalPlayerDeltas.mMafia;
    }

    @Override
    public int getDefense() {
        return super.getDefense() + mLocalPlayerDeltas.mDefense;
    }

    @Override
    public int getEnergy() {
        // If the public delta field has been set to null, this logs it and puts in an empty delta,
        // so energy falls back to the server value.
        if (mLocalPlayerDeltas == null) {
            ServiceLogger.logSimpleMessage("Null LocalPlayerChanges", "getEnergy() - Local Player Deltas is null");
            mLocalPlayerDeltas = new LocalPlayerDelta();
        }
        return super.getEnergy() + mLocalPlayerDeltas.mEnergy;
    }

    @Override
    public int getExperience() {
        return super.getExperience() + mLocalPlayerDeltas.mExperience;
    }

    @Override
    public int getGold() {
        // Reads the server row directly and narrows the long sum to int.
        return (int) (player.mGold + mLocalPlayerDeltas.mGold);
    }

    /**
     * Returns the live set itself, so callers see it change on the next updateStats.
     */
    public Collection<Integer> getInArmyItemIds() {
        return inArmyItemIds;
    }

    /**
     * Gets the army, loot and raid boss token items of the current player, with the pending local
     * quantity changes applied.
     *
     * @return A List of LocalPlayerItems representing items belonging to the current player.
     */
    public List<LocalPlayerItem> getItems() {
        // "loot" also admits any item flagged mIsLoot, whatever its type, through the check in
        // getItems(List).
        List<String> validItemTypes = new ArrayList<String>();
        validItemTypes.add("air");
        validItemTypes.add("ground");
        validItemTypes.add("infantry");
        validItemTypes.add("loot");
        validItemTypes.add("raid_boss_token");
        validItemTypes.add("sea");
        return getItems(validItemTypes);
    }

    /**
     * Gets the items of the current player of the types passed in, with the pending local quantity
     * changes applied. Items whose adjusted quantity drops to zero or below are left out.
     *
     * @param itemTypes A List of item types, e.g. "ground", to include in the returned list of
     *                  items. Any other type of items will be excluded from the returned list.
     * @return A List of LocalPlayerItems representing items belonging to the current player.
     */
    public List<LocalPlayerItem> getItems(List<String> itemTypes) {
        final PlayerListData playerList = PlayerListData.getInstance();
        String playerID = this.getPlayerID();

        PlayerData playerData = playerList.getPlayerById(playerID);
        // A copy of the shared list, so the loop below is not affected if that list changes while
        // it runs.
        List<LocalPlayerItem> playerItems = new ArrayList<LocalPlayerItem>(playerData.getLocalPlayerItems());


        Map<Integer, LocalPlayerItem> itemMap = new HashMap<Integer, LocalPlayerItem>();

        for (LocalPlayerItem localPlayerItem : playerItems) {
            Item item = localPlayerItem.getItem();

            // An item qualifies by its type, or by its loot flag when "loot" was requested.
            if (itemTypes.contains(item.mType) || (itemTypes.contains("loot") && item.mIsLoot)) {
                PlayerItem playerItem = localPlayerItem.getPlayerItem();

                // A fresh PlayerItem is made so that adding the delta below changes only this copy
                // and not the quantity held in PlayerData.
                PlayerItem fakeItem = new PlayerItem();
                fakeItem.mItemId = playerItem.mItemId;
                fakeItem.mItemId = item.mId;
                fakeItem.mQuantity = playerItem.mQuantity;
                LocalPlayerItem lpItem = new LocalPlayerItem(fakeItem, item);
                itemMap.put(item.mId, lpItem);
            }
        }

        // The delta map is keyed by Item objects while itemMap is keyed by id, so each delta is
        // matched to the base entry by id.
        if(mLocalPlayerDeltas != null && mLocalPlayerDeltas.mItemQuantityDeltas != null) {
            for (Item item : mLocalPlayerDeltas.mItemQuantityDeltas.keySet()) {
                LocalPlayerItem lpItem = itemMap.get(item.mId);
                // An item with only a local delta and no server row is added with the delta as its
                // whole quantity; a negative result is filtered out at the end.
                if (lpItem == null) {
                    if (itemTypes.contains(item.mType) || (itemTypes.contains("loot") && item.mIsLoot)) {
                        PlayerItem pitem = new PlayerItem();
                        pitem.mItemId = item.mId;
                        pitem.mQuantity = mLocalPlayerDeltas.mItemQuantityDeltas.get(item);

                        lpItem = new LocalPlayerItem(pitem, item);
                        itemMap.put(item.mId, lpItem);
                    }
                } else {
                    // Apply the pending delta to the copied quantity
                    PlayerItem playerItem = lpItem.getPlayerItem();
                    int quantity = (int) playerItem.mQuantity;
                    // For example, a held quantity of 5 with a delta of -2 gives 3; a delta of -5
                    // gives 0 and the entry is removed.
                    playerItem.mQuantity = quantity + mLocalPlayerDeltas.mItemQuantityDeltas.get(item);
                    if (playerItem.mQuantity <= 0) itemMap.remove(item.mId);
                }
            }
        }

        // Dropped only now: a delta held under another Item object of the same id may still
        // have added to the quantity.
        List<LocalPlayerItem> held = new ArrayList<LocalPlayerItem>();
        for (LocalPlayerItem lpItem : itemMap.values()) {
            if (lpItem.getPlayerItem().mQuantity > 0) held.add(lpItem);
        }
        return held;
    }

    /**
     * Returns the first delta found for this id plus the first server row for it, with no type
     * filter and no clamping; a delta of -2 on 5 held gives 3, and an id with neither gives 0.
     */
    public int getItemQuantity(int itemID) {
        int qty = 0;
        for (Map.Entry<Item, Integer> entry : mLocalPlayerDeltas.mItemQuantityDeltas.entrySet()) {
            if (entry.getKey().mId == itemID) {
                qty = entry.getValue();
                break;
            }
        }

        final PlayerListData playerList = PlayerListData.getInstance();
        String playerID = this.getPlayerID();
        PlayerData playerData = playerList.getPlayerById(playerID);
        List<LocalPlayerItem> playerItems = playerData.getLocalPlayerItems();
        for (LocalPlayerItem lItem : playerItems) {
            PlayerItem playerItem = lItem.getPlayerItem();
            if (playerItem.mItemId == itemID) {
                qty += playerItem.mQuantity;
                break;
            }
        }

        return qty;
    }

    @Override
    public int getLevel() {
        return super.getLevel() + mLocalPlayerDeltas.mLevel;
    }

    @Override
    public int getMaxEnergy() {
        return super.getMaxEnergy() + mLocalPlayerDeltas.mMaxEnergy;
    }

    @Override
    public int getMaxStamina() {
        return super.getMaxStamina() + mLocalPlayerDeltas.mMaxStamina;
    }

    @Override
    public long getMoney() {
        return player.mMoney + mLocalPlayerDeltas.mMoney;
    }

    @Override
    public long getProtectedMoney() {
        return player.mProtectedMoney + mLocalPlayerDeltas.mProtectedMoney;
    }

    @Override
    public int getRespect() {
        return (int) (player.mRespect + mLocalPlayerDeltas.mRespect);
    }

    @Override
    public int getSkillPoints() {
        return super.getSkillPoints() + mLocalPlayerDeltas.mSkillPoints;
    }

    @Override
    public int getSkillPointsSpent() {
        int skillPoints = 0;
        // Counts points from the base stats: attack and defense start at 1, each point buys 10 max
        // energy above 100, and each max stamina point above 5 costs 2. Attack 5, defense 3, max
        // energy 120 and max stamina 7 give 4 + 2 + 2 + 4 = 12.
        skillPoints += getAttack() - 1;
        skillPoints += getDefense() - 1;
        skillPoints += (getMaxEnergy() - 100) / 10;
        skillPoints += (getMaxStamina() - 5) * 2;
        return skillPoints;
    }

    @Override
    public int getStamina() {
        return super.getStamina() + mLocalPlayerDeltas.mStamina;
    }

    private void putEnhancement(String name, Float value) {
        // An entry with a null name or value is skipped, so a building missing one of its
        // enhancement values adds nothing for that key.
        if (name != null && value != null) {
            mEnhancements.put(name, value);
        }
    }

    /**
     * Reads the enhancement values last built by updateStats, so it reflects buildings only as of
     * that call.
     */
    public float modifyValue(Item item, int value) {
        float temp = value;
        float add = 0;
        float mult = 1;

        // Each type looks up both its "per_" and its plain key; any type other than infantry, air
        // or sea uses the ground keys.
        if (item.mType.equals("infantry")) {
            {
                Float tempAdd = mEnhancements.get("per_infantry_enhancement_additive");
                if (tempAdd != null)
                    add += tempAdd;
            }
            {
                Float tempAdd = mEnhancements.get("infantry_enhancement_additive");
                if (tempAdd != null)
                    add += tempAdd;
            }

            {
                Float tempMult = mEnhancements.get("per_infantry_enhancement_multiplicative");
                if (tempMult != null)
                    mult *= tempMult;
            }
            {
                Float tempMult = mEnhancements.get("infantry_enhancement_multiplicative");
                if (tempMult != null)
                    mult *= tempMult;
            }
        } else if (item.mType.equals("air")) {
            {
                Float tempAdd = mEnhancements.get("per_air_enhancement_additive");
                if (tempAdd != null)
                    add += tempAdd;
            }
            {
                Float tempAdd = mEnhancements.get("air_enhancement_additive");
                if (tempAdd != null)
                    add += tempAdd;
            }

            {
                Float tempMult = mEnhancements.get("per_air_enhancement_multiplicative");
                if (tempMult != null)
                    mult *= tempMult;
            }
            {
                Float tempMult = mEnhancements.get("air_enhancement_multiplicative");
                if (tempMult != null)
                    mult *= tempMult;
            }
        } else if (item.mType.equals("sea")) {
            {
                Float tempAdd = mEnhancements.get("per_sea_enhancement_additive");
                if (tempAdd != null)
                    add += tempAdd;
            }
            {
                Float tempAdd = mEnhancements.get("sea_enhancement_additive");
                if (tempAdd != null)
                    add += tempAdd;
            }

            {
                Float tempMult = mEnhancements.get("per_sea_enhancement_multiplicative");
                if (tempMult != null)
                    mult *= tempMult;
            }
            {
                Float tempMult = mEnhancements.get("sea_enhancement_multiplicative");
                if (tempMult != null)
                    mult *= tempMult;
            }
        } else {
            {
                Float tempAdd = mEnhancements.get("per_ground_enhancement_additive");
                if (tempAdd != null)
                    add += tempAdd;
            }
            {
                Float tempAdd = mEnhancements.get("ground_enhancement_additive");
                if (tempAdd != null)
                    add += tempAdd;
            }

            {
                Float tempMult = mEnhancements.get("per_ground_enhancement_multiplicative");
                if (tempMult != null)
                    mult *= tempMult;
            }
            {
                Float tempMult = mEnhancements.get("ground_enhancement_multiplicative");
                if (tempMult != null)
                    mult *= tempMult;
            }
        }

        // Only buffs whose type matches the item type, ignoring case, and whose class id equals
        // the player's class add to the totals; each multiplies by one plus its multiplicative
        // part.
        if (mCharacterClassBuffs != null) {
            for (CharacterClassBuff buff : mCharacterClassBuffs) {
                if (buff.mBuffType.equalsIgnoreCase(item.mType) && buff.mCharacterClassId == player.mCharacterClassId) {
                    add += (float) buff.mAdditive;
                    mult *= (1 + buff.mMultiplicative);
                }
            }
        }


        // The multiplier is applied before the addition: a value of 10 with a combined multiplier
        // of 1.5 and an addition of 2 gives 10 * 1.5 + 2 = 17.
        temp = temp * mult + add;
        return temp;
    }

    /**
     * Same formula keyed by a free name: "name_additive" and "name_multiplicative" are looked up,
     * and a missing key leaves its part at 0 or 1.
     */
    public float modifyValue(String name, long value) {
        float temp = value;
        float add = 0;
        float mult = 1;

        {
            Float tempAdd = mEnhancements.get(name + "_additive");
            if (tempAdd != null)
                add += tempAdd;
        }
        {
            Float tempMult = mEnhancements.get(name + "_multiplicative");
            if (tempMult != null)
                mult *= tempMult;
        }

        temp = temp * mult + add;
        return temp;
    }

    /**
     * Rebuilds the enhancement map from the player's enhancing buildings that are not under
     * construction. Buildings being upgraded contribute their previous values.
     */
    private void rebuildEnhancements() {
        // Cleared first so that enhancements from buildings that are gone or now under
        // construction do not carry over.
        mEnhancements.clear();

        final PlayerListData playerList = PlayerListData.getInstance();
        String playerID = getPlayerID();
        PlayerData playerData = playerList.getPlayerById(playerID);

        List<LocalPlayerBuilding> playerBuildings = playerData.getLocalPlayerBuildings();

        for (LocalPlayerBuilding lBuilding : playerBuildings) {
            // Only enhancing buildings that are not being constructed count.
            if (lBuilding.isEnhancing() && !lBuilding.isConstructing()) {
                PlayerBuilding pBuilding = lBuilding.getPlayerBuilding();
                Float enhancementAdditive = pBuilding.mGeneratedPlayerBuildingValues.mEnhancementAdditive;
                Float enhancementMultiplicative = pBuilding.mGeneratedPlayerBuildingValues.mEnhancementMultiplicative;

                // While a building upgrades, its previous values stay in force until the upgrade
                // finishes.
                if (lBuilding.isUpgrading()) {
                    enhancementAdditive = pBuilding.mGeneratedPlayerBuildingValues.mPreviousEnhancementAdditive;
                    enhancementMultiplicative = pBuilding.mGeneratedPlayerBuildingValues.mPreviousEnhancementMultiplicative;
                }
                // Buildings that share an enhancement type overwrite each other's key, so the last
                // one in the list wins.
                putEnhancement(pBuilding.mGeneratedPlayerBuildingValues.mEnhancementType + "_additive", enhancementAdditive);
                putEnhancement(pBuilding.mGeneratedPlayerBuildingValues.mEnhancementType
                        + "_multiplicative", enhancementMultiplicative);
            }
        }
    }

    /**
     * Sets the quantity of an item owned by the current player.
     * @param item The item to have its quantity set.
     * @param newQty The new quantity of the provided item.
     */
    public void setPlayerItemQty(Item item, int newQty) {
        // Writes the quantity straight into the shared PlayerData entry, not into the delta, so
        // getItems still adds any pending delta on top of newQty.
        boolean found = false;
        String playerID = this.getPlayerID();
        PlayerData playerData = PlayerListData.getInstance().getPlayerById(playerID);

        for (LocalPlayerItem localPlayerItem : playerData.getLocalPlayerItems()) {
            Item lItem = localPlayerItem.getItem();
            PlayerItem pItem = localPlayerItem.getPlayerItem();

            // Matches by item id, and only the first match is updated.
            if (item.mId == lItem.mId) {
                pItem.mQuantity = newQty;
                found = true;
                break;
            }
        }

        if (!found) {
            // If the player did not previously have any of the item, we'll create one with the
            // current quantity instead.
            PlayerItem playerItem = new PlayerItem();
            playerItem.mItemId = item.mId;
            playerItem.mQuantity = newQty;
            playerData.addLocalPlayerItem(new LocalPlayerItem(playerItem, item));
        }
    }

    /**
     * Both update paths call setChanged before notifyObservers.
     */
    public void setRefreshedFlag() {
        this.setChanged();
    }

    /**
     * Reverses addLocalPlayerChanges field by field; it refreshes only the experience cache and
     * leaves army totals and observers untouched.
     */
    public synchronized void subtractLocalPlayerChanges(LocalPlayerDelta playerDelta) {
        mLocalPlayerDeltas.mGold -= playerDelta.mGold;
        mLocalPlayerDeltas.mMoney -= playerDelta.mMoney;
        mLocalPlayerDeltas.mProtectedMoney -= playerDelta.mProtectedMoney;
        mLocalPlayerDeltas.mRespect -= playerDelta.mRespect;

        mLocalPlayerDeltas.mEnergy -= playerDelta.mEnergy;
        mLocalPlayerDeltas.mStamina -= playerDelta.mStamina;
        mLocalPlayerDeltas.mExperience -= playerDelta.mExperience;
        mLocalPlayerDeltas.mLevel -= playerDelta.mLevel;
        mLocalPlayerDeltas.mMaxEnergy -= playerDelta.mMaxEnergy;
        mLocalPlayerDeltas.mMaxStamina -= playerDelta.mMaxStamina;
        mLocalPlayerDeltas.mDefense -= playerDelta.mDefense;
        mLocalPlayerDeltas.mAttack -= playerDelta.mAttack;
        mLocalPlayerDeltas.mMafia -= playerDelta.mMafia;
        mLocalPlayerDeltas.mSkillPoints -= playerDelta.mSkillPoints;

        // A delta not yet held is stored negated, so subtracting 3 of an unseen item records -3.
        for (Item item : playerDelta.mItemQuantityDeltas.keySet()) {
            // if there is already an item in the map.
            if (mLocalPlayerDeltas.mItemQuantityDeltas.containsKey(item)) {
                mLocalPlayerDeltas.mItemQuantityDeltas.put(item, mLocalPlayerDeltas.mItemQuantityDeltas.get(item) - playerDelta.mItemQuantityDeltas.get(item));
            } else {
                // put it in the map
                mLocalPlayerDeltas.mItemQuantityDeltas.put(item, -playerDelta.mItemQuantityDeltas.get(item));
            }

            // drop the item from the map once its delta is zero
            if (mLocalPlayerDeltas.mItemQuantityDeltas.get(item) == 0) {
                mLocalPlayerDeltas.mItemQuantityDeltas.remove(item);
            }
        }
        updateExpCache();
    }


    public void updateFromPlayer(Player playerRow, List<CharacterClassBuff> buffs) {
        // Read before setPlayer replaces the row. Both this value and the level compared below
        // include the local level delta, which updateExpCache reads too.
        int prevLevel = this.getLevel();
        this.setPlayer(playerRow, buffs);
        this.setLastUpdateTimeFromRaw();
        if (prevLevel != this.getLevel()) {
            updateExpCache();
        }
        this.updateStats();
        this.setChanged();
        this.notifyObservers(null);
    }

    public void updatePlayerBonuses(HashMap<String, PlayerBonus> playerBonusMap) {
        final PlayerListData playerList = PlayerListData.getInstance();
        String playerID = this.getPlayerID();
        PlayerData playerData = playerList.getPlayerById(playerID);
        List<LocalPlayerBuilding> localBuildings = playerData.getLocalPlayerBuildings();

        mBonuses.update(playerBonusMap, localBuildings);
    }

    /**
     * Recalculates the total army attack and defense. The strongest units are counted up to a cap
     * given by the capped clan size, separately for attack and defense; defense buildings add to
     * the defense.
     */
    public void updateStats() {
        float defense = 0;
        float attack = 0;
        // One cap is used for both passes, for example a capped clan size of 3 and 5 units per
        // ally allow 15 units.
        int defCap = getCappedClanSize() * CCGameInformation.getInstance().mSharedGameProperties.mPVPUnitsPerAlly;
        int attCap = defCap;

        List<ArmyUnit> armyUnits = new ArrayList<ArmyUnit>();
        List<LocalPlayerItem> items = getItems();

        // Rebuilt here so that modifyValue sees the current buildings; the totals below use
        // mBonuses, not the enhancement map.
        rebuildEnhancements();
        int numItems = 0;

        for (LocalPlayerItem item : items) {
            ArmyUnit unit = new ArmyUnit(this, null);
            unit.itemId = item.getItem().mId;
            unit.attack = item.getItem().mAttack;
            unit.defense = item.getItem().mDefense;
            unit.quantity = (int) item.getPlayerItem().mQuantity;
            // Every unit held counts here, including units beyond the cap and units of loot or
            // token items, which get no type bonus below.
            numItems += unit.quantity;

            if (item.getItem().mType.equals("infantry")) {
                unit.attack = mBonuses.apply("infantry_attack_increase", Math.round(unit.attack));
                unit.defense = mBonuses.apply("infantry_defense_increase", Math.round(unit.defense));
            } else if (item.getItem().mType.equals("ground")) {
                unit.attack = mBonuses.apply("ground_attack_increase", Math.round(unit.attack));
                unit.defense = mBonuses.apply("ground_defense_increase", Math.round(unit.defense));
            } else if (item.getItem().mType.equals("air")) {
                unit.attack = mBonuses.apply("air_attack_increase", Math.round(unit.attack));
                unit.defense = mBonuses.apply("air_defense_increase", Math.round(unit.defense));
            } else if (item.getItem().mType.equals("sea")) {
                unit.attack = mBonuses.apply("sea_attack_increase", Math.round(unit.attack));
                unit.defense = mBonuses.apply("sea_defense_increase", Math.round(unit.defense));
            }

            // Entries that reach here have positive quantities, since getItems drops the rest.
            if (unit.quantity > 0)
                armyUnits.add(unit);
        }

        // The first pass takes units in attack order; for example, with a cap of 15, 8 units of
        // attack 10 and 20 units of attack 6 give 80 + 42 = 122.
        Collections.sort(armyUnits, new AttackDescendingComparator(this));

        // Clear the existing set.
        inArmyItemIds.clear();

        {
            int count = 0;
            int index = 0;
            int amnt = 0;
            while (index < armyUnits.size() && count < attCap) {
                ArmyUnit unit = armyUnits.get(index);
                // The last unit type reached may be taken only in part, as many as still fit under
                // the cap.
                amnt = Math.min(unit.quantity, attCap - count);
                attack += unit.attack * amnt;
                count += amnt;

                // Add the item id to the set.
                inArmyItemIds.add(unit.itemId);
                index++;
            }
            // Collections.sort is stable, so units with equal defense keep their attack order for
            // the defense pass.
            Collections.sort(armyUnits, new DefenseDescendingComparator(this));
        }


        {
            int count = 0;
            int index = 0;
            int amnt = 0;
            while (index < armyUnits.size() && count < defCap) {
                ArmyUnit unit = armyUnits.get(index);
                amnt = Math.min(unit.quantity, defCap - count);
                defense += unit.defense * amnt;
                count += amnt;

                // Add the item id to the set.
                inArmyItemIds.add(unit.itemId);
                index++;
            }
        }

        final PlayerListData playerList = PlayerListData.getInstance();
        String playerID = this.getPlayerID();
        PlayerData playerData = playerList.getPlayerById(playerID);
        // Defense buildings add their harvest quantity, with the building bonus applied, on top of
        // the capped unit defense.
        for (LocalPlayerBuilding pBuilding : playerData.getLocalPlayerBuildings()) {
            if (pBuilding.isDefense()) {
                defense += this.mBonuses.apply("building_defense_increase", pBuilding.harvestQuantity());
            }
        }

        mMafiaUnits = numItems;
        // The float totals are truncated to long, the alliance bonus is applied, and the result is
        // rounded to int.
        mTotalMafiaAttack = Math.round(mBonuses.apply("alliance_attack_increase", (long) attack));
        mTotalMafiaDefense = Math.round(mBonuses.apply("alliance_defense_increase", (long) defense));
    }

    /**
     * Check if you will level up from completing a map job.
     *
     * @param mapJob The map job to be completed.
     *
     * @return Whether the job payout, together with the async goals it completes, reaches the next level.
     */
    public boolean willJobLevelUpPlayer(CCMapJob mapJob) {
        // Starts from the delta-adjusted experience plus the job's payout.
        int exp = this.getExperience() + mapJob.getExpPayout();

        for (CCGoal goal : CCGoal.goalValues("individual")) {
            // A goal adds its reward only when it is not complete, this job would complete it and
            // it is async; individual and guild goals are checked alike.
            exp = (goal.mIsComplete || !goal.willJobCompleteGoal(mapJob) || !goal.isAsyncGoal()) ?
                    exp : exp + goal.getReward().mExperience;
        }

        for (CCGoal goal : CCGoal.goalValues("guild")) {
            exp = (goal.mIsComplete || !goal.willJobCompleteGoal(mapJob) || !goal.isAsyncGoal()) ?
                    exp : exp + goal.getReward().mExperience;
        }

        // For example, 900 experience plus a payout of 50 and a goal reward of 100 gives 1050,
        // which reaches a next-level total of 1000; an uncached next level gives false.
        Level nextLevel = levelCache.get(getLevel() + 1);
        return (nextLevel != null && exp >= nextLevel.mExpTotal);
    }

    /**
     * Orders army units by attack, highest first.
     */
    public static class AttackDescendingComparator implements Comparator<ArmyUnit> {
        final CCActivePlayer owner;

        AttackDescendingComparator(CCActivePlayer playerFinal) {
            owner = playerFinal;
        }

        @Override
        public int compare(ArmyUnit u1, ArmyUnit u2) {
            // Returns a positive number when u1 is weaker, so larger attack values sort first, and
            // equal values compare as 0.
            return u1.attack < u2.attack ? 1 : u1.attack == u2.attack ? 0 : -1;
        }
    }

    /**
     * Orders army units by defense, highest first.
     */
    static class DefenseDescendingComparator implements Comparator<ArmyUnit> {
        final CCActivePlayer owner;

        DefenseDescendingComparator(CCActivePlayer currentplayer) {
            owner = currentplayer;
        }

        @Override
        public int compare(ArmyUnit u1, ArmyUnit u2) {
            // Same ordering as the attack comparator, applied to defense.
            return u1.defense < u2.defense ? 1 : u1.defense == u2.defense ? 0 : -1;
        }
    }
}
