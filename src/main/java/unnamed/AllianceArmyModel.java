/*
 * Derives the player's current stats from the server's player record plus pending bonus deltas
 * held in bonusTotals. Getters add bonusTotals to the player fields, and energy and stamina also
 * regenerate from their last saved values by elapsed time. recalculate turns owned unit items,
 * capped by alliance size, into attack and defense totals through the attackEffects calculator,
 * and records which items took part. Inventory queries merge the LeaderboardCache item lists with
 * bonus item quantities into copies or card subjects. addBonuses and setPlayer end by
 * recalculating and notifying observers; removeBonuses only refreshes the level data.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerBonus;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.heroequip.HeroEquipment;

public class AllianceArmyModel extends PlayerHealthObserver {
	private static final String	                                TAG	               = AllianceArmyModel.class.getSimpleName();

    /**
     * Map of fast access for leveling up functionality
     */
	public final Map<Integer, Level>					        levelTable      = new KeyedValueMap<>();
	/**
	 * Enhancement building values keyed by enhancement type plus "_additive" or "_multiplicative";
	 * cleared and refilled by each recalculate.
	 */
	public final Map<String, Float>					        enhancementValues = new KeyedValueMap<>();
	/**
	 * Building lists per type; updateItemAndBuilding removes the targeted building from whichever
	 * list holds it.
	 */
	public final Map<String, List<Building>>					buildingsByType	= new KeyedValueMap<>();

    /**
     * Experience data of the current effective level, copied from levelTable by updateLevel; both
     * are -1 when the table has no entry for that level.
     */
    public long expIncrement;
	public long expTotal;
	/**
	 * Whether the owned unit count reached the unit cap in the last recalculate.
	 */
	public boolean									            hasFullAlliance;
	/**
	 * Final attack and defense power of the last recalculate, with all bonuses applied.
	 */
	public double											    attackBonus	             = 0;
	public double											    defenseBonus	         = 0;
	/**
	 * Total owned unit quantity from the last recalculate, not limited by the cap.
	 */
	public int											        allianceSize	         = 0;
	/**
	 * Per-unit rate of the last snapshot the attack (or defense) loop took, 0 when none was taken.
	 */
	public double											    lastAttackValue	         = 0;
	public double											    lastDefenseValue	     = 0;
	public boolean											    ready	                 = false;
	/**
	 * recalculate reads only attackEffects; applyAttackBonuses and applyBonusEffects rebuild the
	 * first two.
	 */
	public BonusCalculator									    attackEffects	         = new BonusCalculator();
	public BonusCalculator									    bonusEffects	         = new BonusCalculator();
	public BonusCalculator									    effects	                 = new BonusCalculator();
	/**
	 * Values of each used snapshot's level field from the last recalculate, which
	 * createCardSubject compares with item ids to badge cards.
	 */
	public final Set<Integer>								    attackingIds	         = new HashSet<>();
	public final Set<Integer>	    							defendingIds	         = new HashSet<>();
    public HeroEquipment                                        heroEquipment;
    /**
     * Pending deltas on top of the player record; each getter adds the matching field, and
     * addBonuses and removeBonuses keep it current.
     */
    public PlayerStatsDelta										bonusTotals	             = new PlayerStatsDelta();

    /**
     * Computes attack and defense power from owned units. The unit cap is the bonused
     * neighbourhood cap times units per ally; units then fill it greedily in sorted order, once
     * for attack by rateA and once for defense by rateB.
     */
    public void recalculate() {
		BonusCalculator calc = attackEffects;
		int playerLevel = player.mLevel;
		int clanSize = player.mClanSize;
		SharedGameProperty props = GameDataManager.INSTANCE.sharedGameProperty;
		int mafiaMinCap = props.mMafiaMinCap;
		int mafiaMaxSize = props.mMafiaMaxSize;
		int neighborCapScale = props.mMafiaNeighborLevelCapScale;
		// Example: min cap 5, level 10 and scale 2 give max(5, 20) = 20; a max size of 500 keeps
		// 20 and a clan of 12 lowers it to 12.
		int effectiveNeighborhoodCap = Math.max(mafiaMinCap, playerLevel * neighborCapScale);

		effectiveNeighborhoodCap = Math.min(effectiveNeighborhoodCap, mafiaMaxSize);
		effectiveNeighborhoodCap = Math.min(effectiveNeighborhoodCap, clanSize);
		long maxUnitCount = calc.applyBonusForTypeLong("when_attacking_alliance_size_increase", effectiveNeighborhoodCap);
		// With 4 units per ally, a bonused cap of 12 allows 48 units.
		maxUnitCount = GameDataManager.INSTANCE.sharedGameProperty.mPVPUnitsPerAlly * Math.round(maxUnitCount);
		List<PlayerStatsSnapshot> values = new ArrayList<>();
		List<PlayerItemComparable> items = getItems(getAttackTypes(), false);

        // Cleared first so values of buildings that no longer enhance do not linger from an
        // earlier run.
        enhancementValues.clear();
		Collection<PlayerBuildingState> playerBuildingStates = LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID).getBuildings();

		for (PlayerBuildingState playerBuildingState : playerBuildingStates) {
			if (playerBuildingState.isEnhancement()
                    && !playerBuildingState.isConstructing()) {
				PlayerBuilding building = playerBuildingState.playerBuilding;
				GeneratedPlayerBuildingValues v = building.mGeneratedPlayerBuildingValues;
				Float enhancementAdditive = v.mEnhancementAdditive;
				Float enhancementMultiplicative = v.mEnhancementMultiplicative;


				// A building being upgraded still counts with its pre-upgrade values; buildings
				// still constructing were skipped above.
				if (playerBuildingState.isUpgrading()) {
					enhancementAdditive = building.mGeneratedPlayerBuildingValues.mPreviousEnhancementAdditive;
					enhancementMultiplicative = building.mGeneratedPlayerBuildingValues.mPreviousEnhancementMultiplicative;
				}
				putEnhancement(building.mGeneratedPlayerBuildingValues.mEnhancementType + "_additive", enhancementAdditive);
				putEnhancement(building.mGeneratedPlayerBuildingValues.mEnhancementType + "_multiplicative", enhancementMultiplicative);
			}
		}
		int itemCount = 0;
		for (PlayerItemComparable item : items) {
			if (item.playerItem.mQuantity > 0) {
				// The snapshot's timestamp field carries the owned quantity for the fill loops
				// below.
				PlayerStatsSnapshot itemSnapshot = ItemUtils.createClassBuff(item.item, calc);
				final long quantity = item.playerItem.mQuantity;
				itemSnapshot.timestamp = quantity;
				itemCount += (int) quantity;
				values.add(itemSnapshot);
			}
		}
		final int count = values.size();
		// Compared against the uncapped total, so owning more than the cap also counts as full.
		hasFullAlliance = itemCount >= maxUnitCount;
		Collections.sort(values, new DescendingValueComparator(this));
		double offense = 0;
		PlayerStatsSnapshot snapshot = null;
		int checkCount = 0;
		attackingIds.clear();
		defendingIds.clear();
		// Greedy fill: with a cap of 48 and two stacks of 30 (rateA 10, then 6), the first adds
		// 300, the second takes min(30, 18) = 18 units for 108, giving 408.
		for (int x = 0; x < count && checkCount < maxUnitCount; x++) {
			snapshot = values.get(x);
			final long quantity = snapshot.timestamp;
			final long amount = Math.min(quantity, maxUnitCount - checkCount);
			offense += snapshot.rateA * amount;
			checkCount += amount;
			attackingIds.add(snapshot.level);
		}
		// snapshot is the last stack the loop reached, so this is the rate of the last stack
		// taken; 0 when no unit was taken.
		lastAttackValue = snapshot != null
				? snapshot.rateA
				: 0;
		// Building bonus first, then the alliance attack bonus on that result.
		double totalOffense = calc.applyBuildingBonus("unit_attack", offense);
		totalOffense = calc.applyBonusForType("alliance_attack_increase", totalOffense);
		// Re-sorted for defense; the count restarts while values keeps the same snapshots.
		Collections.sort(values, new DescendingScoreComparator(this));
		checkCount = 0;
		double defense = 0;
		for (int x = 0; x < count && checkCount < maxUnitCount; x++) {
			snapshot = values.get(x);
			final long quantity = snapshot.timestamp;
			final long amount = Math.min(quantity, maxUnitCount - checkCount);
			defense += snapshot.rateB * amount;
			checkCount += amount;
			defendingIds.add(snapshot.level);
		}
		lastDefenseValue = snapshot != null
				? snapshot.rateB
				: 0;
		double totalDefense = calc.applyBuildingBonus("unit_defense", defense);
		totalDefense = calc.applyBonusForType("alliance_defense_increase", totalDefense);
		// Defense buildings add their bonused harvest quantity after the alliance defense bonus,
		// so that bonus does not scale them.
		for (PlayerBuildingState playerBuildingState : LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID).getBuildings()) {
			if (playerBuildingState.isDefense()) {
				double def_bonus = calc.applyBonusForTypeLong("building_defense_increase", playerBuildingState.getHarvestQuantity());
				totalDefense += def_bonus;
			}
		}
		allianceSize = itemCount;
		defenseBonus = totalDefense;
		attackBonus = totalOffense;
	}

	/**
	 * Adds each stat and item quantity of bonuses to bonusTotals, then recalculates, refreshes
	 * level data and notifies observers. Synchronized with removeBonuses and getEnergy.
	 */
	public synchronized void addBonuses(PlayerStatsDelta bonuses) {
		bonusTotals.gold += bonuses.gold;
		bonusTotals.money += bonuses.money;
        bonusTotals.protectedMoney += bonuses.protectedMoney;
		bonusTotals.respect += bonuses.respect;
		bonusTotals.energy += bonuses.energy;
		bonusTotals.stamina += bonuses.stamina;
		bonusTotals.experience += bonuses.experience;
		bonusTotals.level += bonuses.level;
		bonusTotals.maxEnergy += bonuses.maxEnergy;
		bonusTotals.maxStamina += bonuses.maxStamina;
		bonusTotals.defense += bonuses.defense;
		bonusTotals.attack += bonuses.attack;
		bonusTotals.mafia += bonuses.mafia;
        bonusTotals.skillPoints += bonuses.skillPoints;
		// Item quantities are keyed by Item object; an absent key starts at the bonus quantity.
		for (Item item : bonuses.itemQuantities.keySet()) {
			if (bonusTotals.itemQuantities.containsKey(item)) {
				bonusTotals.itemQuantities.put(item,
						bonusTotals.itemQuantities.get(item)
								+ bonuses.itemQuantities.get(item));
			} else {
				bonusTotals.itemQuantities.put(item, bonuses.itemQuantities.get(item));
			}
		}
		recalculate();
		updateLevel();
		setChanged();
		notifyObservers();
	}
    /**
     * Cards from the player items list; tab -1 leaves each card's tab unset.
     */
    public List<CardSubject> getAttackCards(final List<String> types) {
        return filterSubjects(LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID).getPlayerItems(), types, -1);
    }

    /**
     * Same as getAttackCards, over the inventory list.
     */
    public List<CardSubject> getDefenseCards(final List<String> types) {
        return filterSubjects(LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID).getInventoryItems(), types, -1);
    }

    /**
     * Keyed by level number; a repeated level replaces the earlier entry.
     */
    public void setLevels(List<Level> levels) {
        for (Level val : levels) {
            levelTable.put(val.mLevel, val);
        }
    }

    /**
     * Clan size plus pending mafia bonus.
     */
    @Override
    public int getRbHealthMax() {
        return player.mClanSize + bonusTotals.mafia;
    }

    /**
     * Player level plus pending level delta; updateLevel, canLevelUp and setPlayer use this as the
     * effective level.
     */
    @Override
    public int getWdHealthMax() {
        return player.mLevel + bonusTotals.level;
    }

    /** openLockbox's scale of the kit's money and respect: 1, as its callers send them already scaled by the level. */
    public int getCostMultiplier() {
        return 1;
    }

    /**
     * Max energy with bonus; getEnergy clamps regenerated energy to it.
     */
    @Override
    public long getEbHealthMax() {
        return player.mMaxEnergy + bonusTotals.maxEnergy;
    }

    /**
     * Max stamina with bonus; getStamina clamps regenerated stamina to it.
     */
    @Override
    public long getWdHealthMaxTime() {
        return player.mMaxStamina + bonusTotals.maxStamina;
    }

	/**
	 * Returns a new list on each call, so callers may change it.
	 */
	public final List<String> getAttackTypes() {
		List<String> themeTypes = new ArrayList<String>();
		themeTypes.add("air");
		themeTypes.add("infantry");
		themeTypes.add("ground");
		themeTypes.add("sea");
		themeTypes.add("loot");
        themeTypes.add("raid_boss_token");
        themeTypes.add("guild_tree_bonus");
        themeTypes.add("fiction");
		themeTypes.add("bonusbooster_activate");
		themeTypes.add("bonusbooster_bonus");
		return themeTypes;
	}

	/**
	 * Rebuilds attackEffects, the calculator recalculate reads, from the bonus map and current
	 * buildings; recalculate is not run here.
	 */
	public void applyAttackBonuses(HashMap<String, PlayerBonus> attackBonuses) {
		BonusCalculator calc = attackEffects;
        calc.rebuildBonuses(attackBonuses, LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID).getBuildings());
	}

    /**
     * Rebuilds bonusEffects from the player bonuses and current buildings.
     */
    public void applyBonusEffects(HashMap<String, PlayerBonus> playerBonuses) {
        BonusCalculator calc = bonusEffects;
        calc.rebuildBonuses(playerBonuses, LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID).getBuildings());
    }

	/**
	 * Looks up the effective level; -1 in both fields marks a level missing from levelTable, for
	 * example before setLevels has run.
	 */
	public final void updateLevel() {
		Level level = levelTable.get(getWdHealthMax());
		if (level != null) {
			expIncrement = level.mExpIncrement;
			expTotal = level.mExpTotal;
		} else {
            expIncrement = -1;
            expTotal = -1;
		}
	}

	/**
	 * True when the table holds the next level and experience with bonus reaches its mExpTotal: at
	 * level 5 with level 6 needing 1000, 1000 xp is enough. A missing next level gives false.
	 */
	public boolean canLevelUp() {
		long xp = getExperience();
		Level nextLevel = levelTable.get(getWdHealthMax() + 1);
		return nextLevel != null && xp >= nextLevel.mExpTotal;
	}

	/**
	 * Regenerates from the player's last saved energy. Whole periods since lastVipCheck each add
	 * the regeneration amount. Synchronized with a server answer's player replacing the local one
	 * and its commands' deltas leaving the totals (CommandQueue.ResponseTask).
	 */
	public synchronized long getEnergy() {
		SharedGameProperty sharedGameProperty = GameDataManager.INSTANCE.sharedGameProperty;
		// Regeneration period in milliseconds.
		double timePerEnergy = sharedGameProperty.mEnergyRegenerationTimeSecs * 1000;
		Date d = new Date(GameServices.messageCenter.nowMillis());
		// A missing or future check time resets to now, giving zero elapsed time rather than a
		// negative one.
		if ((lastVipCheck == null) || ((lastVipCheck.getTime() > d.getTime()))) {
			lastVipCheck = d;
		}
		double timeSinceEnergyChecked = d.getTime() - lastVipCheck.getTime();
		CharacterClassBuff curClassBuff = getEnergyRegenerationBuff();
        if (null != curClassBuff) {
             // The buff shortens the period by its multiplicative share and adds its additive
             // part: 300000 ms with 0.1 and 0 gives 270000.
             timePerEnergy     = Math.floor(
                     (timePerEnergy - (curClassBuff.mMultiplicative * timePerEnergy))
                     + curClassBuff.mAdditive);
        }
        // Only whole periods count: 600000 ms over 270000 gives 2.
        long plusEnergy = (long) (Math.floor(timeSinceEnergyChecked / timePerEnergy));
		long previousEnergy = player.mLastUpdateEnergyValue;
		long energy = previousEnergy + sharedGameProperty.mEnergyRegenerationAmount * plusEnergy;
		// Clamped to 0..max before the bonus energy is added, so the bonus can take the result
		// past the maximum.
		energy = Math.max(Math.min(energy, getEbHealthMax()), 0);

		return energy + bonusTotals.energy;
	}

	public long getExperience() {
		return player.mExperience + bonusTotals.experience;
	}

	public long getGold() {
		return player.mGold + bonusTotals.gold;
	}

	public long getMoney() {
		return player.mMoney + bonusTotals.money;
	}

    public long getProtectedMoney() {
        return player.mProtectedMoney + bonusTotals.protectedMoney;
    }

	public long getRespect() {
		return player.mRespect + bonusTotals.respect;
	}

    public int getSkillPoints() {
        return player.mSkillPoints + bonusTotals.skillPoints;
    }

	/**
	 * Works like getEnergy over the stamina fields and vipStartTime, except that a future start
	 * time is not reset; the negative elapsed time is clamped to 0 instead.
	 */
	public long getStamina() {
		SharedGameProperty sharedGameProperty = GameDataManager.INSTANCE.sharedGameProperty;
		double timePerStamina = sharedGameProperty.mStaminaRegenerationTimeSecs * 1000;
		Date d = new Date(GameServices.messageCenter.nowMillis());
		if (vipStartTime == null) {
			vipStartTime = d;
		}
		double timeSinceStaminaChecked = Math.max(d.getTime() - vipStartTime.getTime(), 0);
		CharacterClassBuff curClassBuff = getStaminaRegenerationBuff();
        if (null != curClassBuff) {
             timePerStamina     = Math.floor(
                     (timePerStamina - (curClassBuff.mMultiplicative * timePerStamina))
                     + curClassBuff.mAdditive);
        }
        long plusStamina = (long) (Math.floor(timeSinceStaminaChecked / timePerStamina));
		long previousStamina = player.mLastUpdateStaminaValue;
		long stamina = previousStamina + sharedGameProperty.mStaminaRegenerationAmount * plusStamina;
		// As with energy, the bonus is added after the clamp.
		stamina = Math.max(Math.min(stamina, getWdHealthMaxTime()), 0);

		return stamina + bonusTotals.stamina;
	}

	/**
	 * The current raid health, which the raid boss battle's attacks cost.
	 */
	public long getCurrentStamina() {
		return getRbHealthCurrent();
	}

	/**
	 * Subtracts each field from bonusTotals; an item absent from the totals becomes a negative
	 * entry. Ends with updateLevel only, leaving attack and defense as last computed and observers
	 * not notified.
	 */
	public synchronized void removeBonuses(PlayerStatsDelta publisherBonuses) {
		bonusTotals.gold -= publisherBonuses.gold;
		bonusTotals.money -= publisherBonuses.money;
        bonusTotals.protectedMoney -= publisherBonuses.protectedMoney;
		bonusTotals.respect -= publisherBonuses.respect;
		bonusTotals.energy -= publisherBonuses.energy;
		bonusTotals.stamina -= publisherBonuses.stamina;
		bonusTotals.experience -= publisherBonuses.experience;
		bonusTotals.level -= publisherBonuses.level;
		bonusTotals.maxEnergy -= publisherBonuses.maxEnergy;
		bonusTotals.maxStamina -= publisherBonuses.maxStamina;
		bonusTotals.defense -= publisherBonuses.defense;
		bonusTotals.attack -= publisherBonuses.attack;
		bonusTotals.mafia -= publisherBonuses.mafia;
        bonusTotals.skillPoints -= publisherBonuses.skillPoints;
		for (Item i : publisherBonuses.itemQuantities.keySet()) {
			if (bonusTotals.itemQuantities.containsKey(i)) {
				bonusTotals.itemQuantities.put(i, bonusTotals.itemQuantities.get(i) - publisherBonuses.itemQuantities.get(i));
			} else {
				bonusTotals.itemQuantities.put(i, -publisherBonuses.itemQuantities.get(i));
			}
			// Example: a total of 3 minus 3 leaves 0 and drops the entry; an absent item minus 2
			// stays as -2.
			if (bonusTotals.itemQuantities.get(i) == 0) {
				bonusTotals.itemQuantities.remove(i);
			}
		}
		updateLevel();
	}

	/**
	 * All items of the given types with bonus quantities, specials or not.
	 */
	public List<PlayerItemComparable> getItemsByType(String... typesArr) {
		List<String> types = new ArrayList<String>();
		for (String type : typesArr) {
			types.add(type);
		}
		return getItems(types, false);
	}
    /**
     * Builds one card per item id from entries with positive quantity that pass ItemFilters and
     * match a type (loot items also match "loot"), then adds bonus-only items whose type matches;
     * these skip the ItemFilters check. The result follows HashMap order, which is not defined.
     */
    public final List<CardSubject> filterSubjects(final List<PlayerItemComparable> inventory,
                                             final List<String> themeTypes,
                                             final int tab) {
        Map<Integer, CardSubject> subjects = new HashMap<Integer, CardSubject>();
        for (PlayerItemComparable playerItem : inventory) {
            if (playerItem.playerItem.mQuantity <= 0) {
                continue;
            }
            final Item item = playerItem.item;
            if (ItemFilters.matchesFilters(item.mId, themeTypes)
                    && (themeTypes.contains(item.mType)
                    || (item.mIsLoot
                    && themeTypes.contains("loot")))) {
                // A later entry of the same id replaces the earlier card.
                CardSubject subject = createCardSubject(playerItem, tab);
                if (subject != null) {
                    subjects.put(item.mId, subject);
                }
            }
        }
        PlayerStatsDelta delta = bonusTotals;
        if (delta != null) {
            Map<Item, Integer> quantities = delta.itemQuantities;
            if (quantities != null) {
                for (Item item : quantities.keySet()) {
                    // see if a normal card was already created for this item
                    if (subjects.get(item.mId) == null) {
                        // this is bonus only. add it to the map.
                        if (themeTypes.contains(item.mType)
                                || (themeTypes.contains("loot")
                                && item.mIsLoot)) {
                            PlayerItem bPlayerItem = new PlayerItem();
                            bPlayerItem.mItemId = item.mId;
                            // createCardSubject sets the card's quantity from getItemQuantity, not
                            // from this value.
                            bPlayerItem.mQuantity = bonusTotals.itemQuantities.get(item);
                            PlayerItemComparable bonusItem = new PlayerItemComparable(bPlayerItem, item);
                            CardSubject subject = createCardSubject(bonusItem, tab);
                            if (subject != null) {
                                subjects.put(item.mId, subject);
                            }
                        }
                    }
                }
            }
        }
        return new ArrayList<CardSubject>(subjects.values());
    }

    /**
     * Returns null when the combined quantity of the id is 0 or less. The card gets the store
     * group and king-of-the-hill power when the maps hold positive values, a badge when the id
     * served in the last attack or defense fill and the card is not a koth card, and the tab when
     * tab is 0 or more.
     */
    public final CardSubject createCardSubject(PlayerItemComparable playerItem, final int tab) {
        CardSubject subject = null;
        GameDataManager manager = GameDataManager.INSTANCE;
        SparseIntArray storeGroupIdMap = manager.storeGroupIdMap;
        SparseArray<Long> kothPointsMap = manager.kinghillDeployPoints;
        final int itemId = playerItem.item.mId;
        final int quantity = getItemQuantity(itemId);
        if (quantity > 0) {
            ShopCardSubject shopSubject = new ShopCardSubject(playerItem);
            shopSubject.inventory = this;
            shopSubject.setQuantity(quantity);
            // SparseIntArray.get gives 0 for a missing id, which the check below treats as no
            // group.
            int groupId = storeGroupIdMap.get(itemId);
            if (groupId > 0) {
                shopSubject.setStoreGroupId(groupId);
            }
            // SparseArray.get gives null for a missing id.
            Long kothPoints = kothPointsMap.get(itemId);
            if (kothPoints != null && kothPoints > 0) {
                shopSubject.setKothPower(kothPoints);
            }
            // set the item notification
            final boolean alert = (attackingIds.contains(itemId)
                    || defendingIds.contains(itemId))
                    && !shopSubject.isKoth();
            shopSubject.showBadge = alert;
            if (tab >= 0) {
                shopSubject.setTab(tab);
            }
            subject = shopSubject;
        }
        return subject;
    }

	/**
	 * Sums the first bonus entry with this id and the entries in the cache's player and inventory
	 * maps, which are keyed by the id as a string. Example: bonus 2, player items 5 and inventory
	 * 1 give 8.
	 */
	public int getItemQuantity(int itemId) {
		int quantity = 0;
		for (Map.Entry<Item, Integer> entry : bonusTotals.itemQuantities.entrySet()) {
			if (entry.getKey().mId == itemId) {
				quantity = entry.getValue();
				break;
			}
		}
		BuildingList list = LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID);
		PlayerItemComparable buildingItem = list.playerItemsById.get(String.valueOf(itemId));
		if (buildingItem != null && buildingItem.playerItem != null) {
			quantity = (int) (quantity + buildingItem.playerItem.mQuantity);
		}
		PlayerItemComparable buildingItem2 = list.inventoryItemsById.get(String.valueOf(itemId));
		if (buildingItem2 != null && buildingItem2.playerItem != null) {
			quantity = (int) (quantity + buildingItem2.playerItem.mQuantity);
		}
		return quantity;
	}

    /**
     * Replaces the given Item with the new PlayerItem and removes the building it targets
     */
    public void updateItemAndBuilding(Item item, PlayerItem newPlayerItem) {
        // Updates the first inventory entry with the item's id in place, or adds a new one, then
        // removes the building whose id equals the item's target id from the first list that holds
        // it.
        BuildingList list = LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID);
        boolean itemFound = false;
        for (PlayerItemComparable playerItem : list.getInventoryItems()) {
            Item i = playerItem.item;
            PlayerItem pi = playerItem.playerItem;
            if (item.mId == i.mId) {
                pi.mItemId = newPlayerItem.mItemId;
                pi.mQuantity = newPlayerItem.mQuantity;
                pi.mLastTimeIncreased = newPlayerItem.mLastTimeIncreased;
                itemFound = true;
                break;
            }
        }
        if (!itemFound) {
            list.addInventoryItem(new PlayerItemComparable(newPlayerItem,
                    item));
        }

        boolean buildingFound = false;
        List<Building> buildings = null;
        Building found = null;
        for (List<Building> builds : buildingsByType.values()) {
            for (Building b : builds) {
                if (item.mTargetId == b.mId) {
                    found = b;
                    buildings = builds;
                    buildingFound = true;
                    break;
                }
            }
            if (buildingFound) {
                break;
            }
        }
        if (found != null) {
            buildings.remove(found);
        }
    }

    /**
     * Replaces the given Item with the new PlayerItem
     */
    public void updatePlayerItem(Item item, PlayerItem newPlayerItem) {
        // Same in-place update or add as updateItemAndBuilding, over the player items list and
        // without touching buildings.
        BuildingList list = LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID);
        boolean itemFound = false;
        for (PlayerItemComparable playerItem : list.getPlayerItems()) {
            Item i = playerItem.item;
            PlayerItem pi = playerItem.playerItem;
            if (item.mId == i.mId) {
                pi.mItemId = newPlayerItem.mItemId;
                pi.mQuantity = newPlayerItem.mQuantity;
                pi.mLastTimeIncreased = newPlayerItem.mLastTimeIncreased;
                itemFound = true;
                break;
            }
        }
        if (!itemFound) {
            list.addPlayerItem(new PlayerItemComparable(newPlayerItem, item));
        }
    }
    /**
     * Gets the player's unsold buildings that match the given filters.
     * @param themeTypes Filters
     * @return List of PlayerBuildingStates
     */
    public List<PlayerBuildingState> getFilteredBuildings(final List<String> themeTypes) {
        // Iterates a copy of the cached buildings. A state of several kinds is added once for each
        // requested kind, so it can appear more than once.
        List<PlayerBuildingState> buildings = new ArrayList<PlayerBuildingState>();
        BuildingList buildingList = LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID);
        List<PlayerBuildingState> states = new ArrayList<PlayerBuildingState>(buildingList.getBuildings());
        for (PlayerBuildingState state : states) {
            // skip buildings that are sold
            if (state.playerBuilding.mIsSold) {
                continue;
            }
            if (state.isDefense() && themeTypes.contains("defense")) {
                buildings.add(state);
            }
            if (state.isEnhancement() && themeTypes.contains("enhancement")) {
                buildings.add(state);
            }
            if (state.isMoney() && themeTypes.contains("money")) {
                buildings.add(state);
            }
            if (state.isUnit() && themeTypes.contains("unit")) {
                buildings.add(state);
            }
        }
        return buildings;
    }

    public PlayerItemComparable getBuildingItem(int id) {
        List<String> buildingKey = new ArrayList<String>();
        buildingKey.add("building");
        // Uses getItems, so ItemFilters and bonus quantities apply; the first match in HashMap
        // order is returned, or null when none matches.
        List<PlayerItemComparable> items = getItems(buildingKey, false);
        for (PlayerItemComparable item : items) {
            if (item.item.mTargetId == id) {
                return item;
            }
        }
        return null;
    }

    public final void putEnhancement(String key,
                                Float enhancementValue) {

        // A null key or value is skipped; a later building of the same type replaces the earlier
        // value.
        if (key != null && enhancementValue != null) {
            enhancementValues.put(key, enhancementValue);
        }
    }


    /**
     * Replaces the player record, reloads its class buffs and regeneration start times, refreshes
     * level data when the effective level changed, then recalculates and notifies observers with a
     * null argument.
     */
    public void setPlayer(Player player, List<CharacterClassBuff> characterClassBuffs) {

        // Read before the player is replaced, because getWdHealthMax reads the current player.
        // Both this and the level compared below include the pending level delta, which
        // updateLevel reads too.
        int oldHealth = getWdHealthMax();

        this.player = player;
        setCharacterClass(this.player.mCharacterClassId, characterClassBuffs);

        // These energy and stamina times are the bases from which getEnergy and getStamina count
        // whole regeneration periods.
        lastVipCheck = GameServices.messageCenter.parse(this.player.mRawLastUpdateEnergyTime);

        GameServices.messageCenter.parse(this.player.mRawLastUpdateHealthTime);

        vipStartTime = GameServices.messageCenter.parse(this.player.mRawLastUpdateStaminaTime);

        if (oldHealth != getWdHealthMax()) {
            updateLevel();
        }



        recalculate();
        setChanged();
        notifyObservers(null);
    }

    /**
     * Get a list of items owned by the player from the type(s) given
     *
     * @param themeTypes Item types to include
     * @param specialsOnly Get items categorized as specials
     * @return Copies of the matching items with bonus quantities added
     */
    public List<PlayerItemComparable> getItems(final List<String> themeTypes, boolean specialsOnly) {
        // Works on copies, so adding bonus quantities never changes the cached PlayerItems.
        BuildingList buildingList = LeaderboardCache.INSTANCE.getOrCreate(player.mPlayerID);
        List<PlayerItemComparable> inventory = buildingList.getInventoryItems();

        Map<Integer, PlayerItemComparable> items = new HashMap<Integer, PlayerItemComparable>();
        for (PlayerItemComparable playerItem : inventory) {
            if (playerItem.playerItem.mQuantity <= 0) {
                continue;
            }
            final Item item = playerItem.item;
            // Same match as filterSubjects: ItemFilters plus the type, with loot items also
            // matching "loot".
            if (ItemFilters.matchesFilters(item.mId, themeTypes)
                    && (themeTypes.contains(item.mType)
                    || (item.mIsLoot && themeTypes.contains("loot")))) {
                PlayerItem pi = playerItem.playerItem;
                PlayerItem copyPlayerItem = new PlayerItem();
                copyPlayerItem.mItemId = item.mId;
                copyPlayerItem.mQuantity = pi.mQuantity;
                copyPlayerItem.mLastTimeIncreased = pi.mLastTimeIncreased;
                PlayerItemComparable copyItem = new PlayerItemComparable(copyPlayerItem, item);
                if (specialsOnly) {
                    if (item.mIsSpecial) {
                        items.put(item.mId, copyItem);
                    }
                } else {
                    items.put(item.mId, copyItem);
                }
            }
        }
        PlayerStatsDelta delta = bonusTotals;
        if (delta != null) {
            Map<Item, Integer> quantities = delta.itemQuantities;
            if (quantities != null) {
                for (Item item : quantities.keySet()) {
                    // see if a normal card was already created for this item
                    PlayerItemComparable planetItem = items.get(item.mId);
                    if (planetItem == null) {
                        // this is bonus only. add it to the map.
                        if (themeTypes.contains(item.mType) || (themeTypes.contains("loot") && item.mIsLoot)) {
                            PlayerItem bPlayerItem = new PlayerItem();
                            bPlayerItem.mItemId = item.mId;
                            bPlayerItem.mQuantity = bonusTotals.itemQuantities.get(item);
                            PlayerItemComparable bonusItem = new PlayerItemComparable(bPlayerItem, item);
                            if (specialsOnly) {
                                if (item.mIsSpecial) {
                                    items.put(item.mId, bonusItem);
                                }
                            } else {
                                items.put(item.mId, bonusItem);
                            }
                        }
                    } else {
                        PlayerItem pItem = planetItem.playerItem;
                        // Example: 5 held and a bonus of -2 leaves 3; a bonus of -5 leaves 0 and
                        // removes the entry.
                        pItem.mQuantity += bonusTotals.itemQuantities.get(item);
                        if (pItem.mQuantity <= 0) {
                            items.remove(item.mId);
                        }
                    }
                }
            }
        }
        // Dropped only now: a bonus held under another Item object of the same id may still have
        // added to the quantity.
        List<PlayerItemComparable> retVal = new ArrayList<PlayerItemComparable>();
        for (PlayerItemComparable held : items.values()) {
            if (held.playerItem.mQuantity > 0) retVal.add(held);
        }
        return retVal;
    }

}
