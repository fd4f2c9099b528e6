/*
 * Keeps the local player's stats as values last copied from a server-side CCPlayer, with pending
 * local changes in mLocalPlayerDeltas added on top by each overridden getter. Item counts come
 * from the shared static CCPlayerItem.sPlayerItemSparseArray, with the per-item quantity deltas
 * laid over them. updateStats rebuilds mafia attack, defense and unit count from the strongest
 * items, capped at four per capped clan member. Each item's value is scaled by enhancements summed
 * from finished enhancing buildings and by matching character class buffs; defense buildings then
 * add raw defense. Most changes also write a widget snapshot into preferences and ask the widget
 * update service to redraw.
 */
package com.lorsarix.crimecity.game;

import android.content.Context;
import android.content.Intent;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.communication.ServiceLogger;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCLocalPlayerChanges;
import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.CCPlayerItem;
import com.lorsarix.crimecity.datamodel.CCPvpItem;
import com.lorsarix.crimecity.datamodel.PlayerBonuses;
import com.lorsarix.crimecity.datamodelnew.CharacterClassBuff;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.datamodelnew.Level;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.widget.CrimeCityWidgetProvider;
import com.lorsarix.framework.services.data.provider.Criteria;
import com.lorsarix.framework.util.SafeConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CCActivePlayer extends CCPlayer {

	static final String TAG = CCActivePlayer.class.getSimpleName();
	
	/**
	 * Running total of local changes not yet in the base fields; addLocalPlayerChanges and
	 * subtractLocalPlayerChanges change it, and updateFromPlayer leaves it as it is, so pending
	 * deltas still apply to new base values.
	 */
	public CCLocalPlayerChanges mLocalPlayerDeltas = new CCLocalPlayerChanges();
	/**
	 * Set only by updateStats, after mBonuses has been applied to the summed item and building
	 * values.
	 */
	public int mTotalMafiaAttack = 0;
	public int mTotalMafiaDefense = 0;
	/**
	 * Number of attack item units counted by updateStats, so never more than four times the capped
	 * clan size.
	 */
	public int mMafiaUnits = 0;
	/**
	 * Keys are a building enhancement type plus ADDITIVE or MULTIPLICATIVE; the map is cleared and
	 * rebuilt on each updateStats before modifyValue reads it.
	 */
	public Map<String, Float> mEnhancements = new SafeConcurrentHashMap<String, Float>();
	public PlayerBonuses mBonuses = new PlayerBonuses();

	// Enhancement strings
	static final String UNIT_ATTACK_ENHANCEMENT = "unit_attack";
	static final String UNIT_DEFENSE_ENHANCEMENT = "unit_defense";
	
	static final String GROUND_ENHANCEMENT = "ground_enhancement";
	static final String AIR_ENHANCEMENT = "air_enhancement";
	static final String SEA_ENHANCEMENT = "sea_enhancement";
	static final String INFANTRY_ENHANCEMENT = "infantry_enhancement";
	
	/**
	 * The "per" keys are read by modifyValue next to the plain ones and combined the same way:
	 * additive values summed, multiplicative ones multiplied.
	 */
	static final String PER_GROUND_ENHANCEMENT = "per_ground_enhancement";
	static final String PER_AIR_ENHANCEMENT = "per_air_enhancement";
	static final String PER_SEA_ENHANCEMENT = "per_sea_enhancement";
	static final String PER_INFANTRY_ENHANCEMENT = "per_infantry_enhancement";
	
	/**
	 * Suffixes appended to an enhancement type to form the mEnhancements keys for each kind of
	 * value.
	 */
	static final String ADDITIVE = "_additive";
	static final String MULTIPLICATIVE = "_multiplicative";
	static final String CASUALTY_ENHANCEMENT = "casualty_reduction";

	public static final String BUILDING_COST_ENHANCEMENT = "building_cost_reduction";

	
	/**
	 * Copies the server fields, re-derives the values that depend on them, then recomputes stats,
	 * refreshes the widget and notifies observers; updateStats must come after the copy because it
	 * reads clan size and character class.
	 */
	public void updateFromPlayer(final CCPlayer player) {
		mPlayerID = player.mPlayerID;
		mFriendID = player.mFriendID;
		mUsername = player.mUsername;
		mTownName = player.mTownName;
		mRawLastUpdateEnergyTime = player.mRawLastUpdateEnergyTime;
		mLastUpdateEnergyTime = player.mLastUpdateEnergyTime;
		mLastUpdateEnergyValue = player.mLastUpdateEnergyValue;
		mMaxEnergy = player.mMaxEnergy;
		mRawLastUpdateStaminaTime = player.mRawLastUpdateStaminaTime;
		mLastUpdateStaminaTime = player.mLastUpdateStaminaTime;
		mLastUpdateStaminaValue = player.mLastUpdateStaminaValue;
		mMaxStamina = player.mMaxStamina;
		mClanSize = player.mClanSize;
		mMoney = player.mMoney;
		mRespect = player.mRespect;
		mGold = player.mGold;
		mGoldSpent = player.mGoldSpent;
		mSkillPoints = player.mSkillPoints;
		mSkillPointsSpent = player.mSkillPointsSpent;
		mAttack = player.mAttack;
		mDefense = player.mDefense;
		mExperience = player.mExperience;
		mLevel = player.mLevel;
		mWidthExpansionLevel = player.mWidthExpansionLevel;
		mLengthExpansionLevel = player.mLengthExpansionLevel;
		mExpansionDirection = player.mExpansionDirection;
		mExpansionTimeStarted = player.mExpansionTimeStarted;
		mBankBalance = player.mBankBalance;
		mStatJobsCompleted = player.mStatJobsCompleted;
		mStatFightsWon = player.mStatFightsWon;
		mStatFightsLost = player.mStatFightsLost;
		mBuildingRobsWon = player.mBuildingRobsWon;
		mBuildingRobsLost = player.mBuildingRobsLost;
		mNumberBuildingOwned = player.mNumberBuildingOwned;
		mTotalBuildingArea = player.mTotalBuildingArea;
		mIsTutorialComplete = player.mIsTutorialComplete;
		mImageBaseCacheKey = player.mImageBaseCacheKey;
		mOutfitBaseCacheKey = player.mOutfitBaseCacheKey;
		mImageVersion = player.mImageVersion;
		mAvailableVipInvites = player.mAvailableVipInvites;
		// Called on the source object so its mInviteVipTime is derived before being copied on the
		// next line.
		player.setInviteVipTime();
		mInviteVipTime = player.mInviteVipTime;
		mPaidClanSize = player.mPaidClanSize;
		mAbTestGroups = player.mAbTestGroups;
		mAbTestArray = player.mAbTestArray;
		mIsSpender = player.mIsSpender;
		mProtectedMoney = player.mProtectedMoney;
		mBankLevel = player.mBankLevel;
		mCharacterClassId = player.mCharacterClassId;
		mTimeBankUpgradeStarted = player.mTimeBankUpgradeStarted;
		
		// Re-runs the superclass setter with the copied id so class-dependent state matches the
		// new id, not only the raw field.
		setCharacterClassId(mCharacterClassId);
		// Parsed energy and stamina times are rebuilt from the raw strings copied above.
		setLastUpdateTimeFromRaw();
		
		updateStats();
		updateWidgetInfo();
		// Without setChanged, the Observable would drop the notifyObservers call that follows.
		setChanged();
		notifyObservers(null);
	}

	/**
	 * Adds each field of the delta into the running totals; item deltas are merged per item id,
	 * e.g. existing {7:2} plus incoming {7:-1, 9:3} gives {7:1, 9:3}. Entries summing to zero stay
	 * here, which getItemQuantity and getItemArrayList treat the same as an absent entry.
	 */
	public synchronized void addLocalPlayerChanges(final CCLocalPlayerChanges playerDelta) {
		mLocalPlayerDeltas.mGold += playerDelta.mGold;
		mLocalPlayerDeltas.mMoney += playerDelta.mMoney;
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

		for (final Integer key : playerDelta.mItemQuantityDeltas.keySet()) {
			// It's the same item, increment the local delta
			if (mLocalPlayerDeltas.mItemQuantityDeltas.containsKey(key)) {
				mLocalPlayerDeltas.mItemQuantityDeltas.put(key, mLocalPlayerDeltas.mItemQuantityDeltas.get(key) + playerDelta.mItemQuantityDeltas.get(key));
			} else {
				mLocalPlayerDeltas.mItemQuantityDeltas.put(key, playerDelta.mItemQuantityDeltas.get(key));
			}
		}
		updateWidgetInfo();
		// Marks the object changed so the notifyObservers call below reaches observers.
		setRefreshedFlag();
		notifyObservers();
	}

	// when JobResults/FightResults are cancelled we subtract
	public synchronized void subtractLocalPlayerChanges(final CCLocalPlayerChanges playerDelta) {
		mLocalPlayerDeltas.mGold -= playerDelta.mGold;
		mLocalPlayerDeltas.mMoney -= playerDelta.mMoney;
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

		for (final Integer key : playerDelta.mItemQuantityDeltas.keySet()) {
			// It's the same item, decrement the local delta
			if (mLocalPlayerDeltas.mItemQuantityDeltas.containsKey(key)) {
				mLocalPlayerDeltas.mItemQuantityDeltas.put(key, mLocalPlayerDeltas.mItemQuantityDeltas.get(key) - playerDelta.mItemQuantityDeltas.get(key));
			} else {
				mLocalPlayerDeltas.mItemQuantityDeltas.put(key, -playerDelta.mItemQuantityDeltas.get(key));
			}
			
			// Drops entries that cancel out, e.g. {7:1} minus {7:1} leaves no entry for 7.
			if(mLocalPlayerDeltas.mItemQuantityDeltas.get(key) == 0) {
				mLocalPlayerDeltas.mItemQuantityDeltas.remove(key);
			}
		}
		updateWidgetInfo();
	}
	
	@Override
	public int getSkillPoints() {
		return super.getSkillPoints() + mLocalPlayerDeltas.mSkillPoints;
	}
	
	/**
	 * Derived from current stats, local deltas included, against baselines of 1 attack, 1 defense,
	 * 100 max energy and 5 max stamina. Example: attack 5, defense 3, max energy 135, max stamina
	 * 8 gives 4 + 2 + 3 + 6 = 15, since integer division drops the last 5 energy. Stats below the
	 * baselines give negative terms.
	 */
	public int getSkillPointsSpent() {
		// Every attack costs 1
		// Every defense costs 1
		// Every 10 max energy costs 1
		// Every max stamina costs 2

		int spent = 0;

		spent += getAttack() - 1;
		spent += getDefense() - 1;
		spent += (getMaxEnergy() - 100) / 10;
		spent += (getMaxStamina() - 5) * 2;

		return spent;
	}

	@Override
	public int getAttack() {
		return super.getAttack() + mLocalPlayerDeltas.mAttack;
	}

	@Override
	public int getDefense() {
		return super.getDefense() + mLocalPlayerDeltas.mDefense;
	}

	@Override
	public int getEnergy() {
		// Recreates an empty delta set and logs when the field was nulled, so energy falls back to
		// the base value.
		if (mLocalPlayerDeltas == null) {
			ServiceLogger.logSimpleMessage("Null LocalPlayerChanges", "getEnergy() - Local Player Deltas is null");
			mLocalPlayerDeltas = new CCLocalPlayerChanges();
		}
		return super.getEnergy() + mLocalPlayerDeltas.mEnergy;
	}
	
	/**
	 * Uses the stored last-update value instead of super.getEnergy(); updateWidgetInfo saves it
	 * next to the last-update time.
	 */
	private int getEnergyWithoutRegen() {
		return mLastUpdateEnergyValue + mLocalPlayerDeltas.mEnergy;
	}

	@Override
	public int getMaxEnergy() {
		return super.getMaxEnergy() + mLocalPlayerDeltas.mMaxEnergy;
	}

	@Override
	public int getStamina() {
		return super.getStamina() + mLocalPlayerDeltas.mStamina;
	}
	
	private int getStaminaWithoutRegen() {
		return mLastUpdateStaminaValue + mLocalPlayerDeltas.mStamina;
	}

	@Override
	public int getMaxStamina() {
		return super.getMaxStamina() + mLocalPlayerDeltas.mMaxStamina;
	}

	public long getMoney() {
		return mMoney + mLocalPlayerDeltas.mMoney;
	}

	public long getGold() {
		return mGold + mLocalPlayerDeltas.mGold;
	}
	
	@Override
	public int getExperience() {
		return super.getExperience() + mLocalPlayerDeltas.mExperience;
	}
	
	@Override
	public int getLevel() {
		return super.getLevel() + mLocalPlayerDeltas.mLevel;
	}
	
	//TODO: does respect increment when rob cleared?
	public int getRespect() {
		// The sum is truncated to int after adding the delta.
		return (int) (mRespect + mLocalPlayerDeltas.mRespect);
	}

	//TODO: does mafia change when defend players clan?
	@Override
	public int getClanSize() {
		return super.getClanSize() + mLocalPlayerDeltas.mMafia;
	}

	
	/**
	 * Stored quantity plus any pending delta: stored 5 with delta -2 gives 3, an unstored item
	 * with delta 4 gives 4. The result can be negative when only a negative delta exists.
	 */
	public int getItemQuantity(int itemId) {
		int mafiaLocalQty = 0;
		
		if(mLocalPlayerDeltas.mItemQuantityDeltas.containsKey(itemId)) {
			mafiaLocalQty = mLocalPlayerDeltas.mItemQuantityDeltas.get(itemId);
		}
		
		CCPlayerItem playerItem = CCPlayerItem.sPlayerItemSparseArray.get(itemId);
		if(playerItem != null) {
			return playerItem.mQuantity + mafiaLocalQty;
		}
		else {
			return mafiaLocalQty;
		}
	}
	
	/**
	 * Returns the shared CCPlayerItem objects themselves with no local deltas, unlike
	 * getItemArrayList.
	 */
	public ArrayList<CCPlayerItem> getAllItemsArrayList() {
		final ArrayList<CCPlayerItem> itemList = new ArrayList<CCPlayerItem>();
		final int size = CCPlayerItem.sPlayerItemSparseArray.size();
		for(int i = 0; i < size; i++) {
			itemList.add(CCPlayerItem.sPlayerItemSparseArray.valueAt(i));
		}
		return itemList;
	}

	// Pull player items of the given type (or loot items for "loot") and
	// apply the local quantity deltas to them
	public ArrayList<CCPlayerItem> getItemArrayList(final String itemType) {

		// create new map to return. rather than having a pointer to the
		// original CCPlayerItem we will have a duplicate of its values,
		// since we want to apply local deltas and in some
		// cases they will be negative numbers.
		// NOTE: if CCPlayerItem gains more members this will have to be updated
		final HashMap<Integer, CCPlayerItem> itemMap = new HashMap<Integer, CCPlayerItem>();


		final int size = CCPlayerItem.sPlayerItemSparseArray.size();
		for (int i = 0; i < size; i++) {

			final CCPlayerItem playerItem = CCPlayerItem.sPlayerItemSparseArray.valueAt(i);

			// && binds tighter than ||, so an item matches when its type equals itemType, or when
			// itemType is "loot" and the item is flagged as loot.
			if (playerItem.mItem.mType.equals(itemType) || "loot".equals(itemType) && playerItem.mItem.mIsLoot) {

				// A fresh copy, so adding deltas below never changes the shared sparse array
				// entries.
				final CCPlayerItem newPlayerItem = new CCPlayerItem();
				newPlayerItem.mItemId = playerItem.mItem.mId;
				newPlayerItem.mItem = playerItem.mItem;
				newPlayerItem.mQuantity = playerItem.mQuantity;
				itemMap.put(newPlayerItem.mItemId, newPlayerItem);
			}
		}

		// now apply mLocalPlayerDeltas
		if (mLocalPlayerDeltas != null) {
			
			if (mLocalPlayerDeltas.mItemQuantityDeltas != null) {

				final Set<Integer> deltaItems = mLocalPlayerDeltas.mItemQuantityDeltas.keySet();
				if (deltaItems != null && !deltaItems.isEmpty()) {

					// iterate over itemId
					for (final int itemId : deltaItems) {

						// For a held item the delta is added to the copy, e.g. 3 held with delta
						// -3 gives 0 and the item is dropped from the result.
						final CCPlayerItem playerItem = itemMap.get(itemId);
						if (playerItem != null) {
							// the delta here can be a positive or negative number.

							final int quantity = playerItem.mQuantity;
							playerItem.mQuantity = quantity + mLocalPlayerDeltas.mItemQuantityDeltas.get(itemId);

							// if zero or negative we need to remove this item from the
							// map
							if (playerItem.mQuantity <= 0) {
								itemMap.remove(playerItem.mItemId);
							}

						} else {
							// May be a new item we don't have or an item that has the type
							// we are looking for.
							
							final Item item = Game.data().get(Item.class, itemId);
							// A delta for an item not held is included only if its type matches and
							// the delta is above zero, with the delta itself as the quantity.
							if(item != null && mLocalPlayerDeltas.mItemQuantityDeltas.get(itemId) > 0) {
								if (item.mType.equals(itemType) || "loot".equals(itemType) && item.mIsLoot) {
									final CCPlayerItem player1 = new CCPlayerItem();
									player1.mItemId = itemId;
									player1.mQuantity = mLocalPlayerDeltas.mItemQuantityDeltas.get(itemId);
									player1.mItem = item;
									itemMap.put(itemId, player1);
								}
							}
						}
					}
				}
			}
		}
		// HashMap order is unspecified, so callers needing order must sort, as updateStats does.
		return new ArrayList<CCPlayerItem>(itemMap.values());
	}

	// updates the map based on quantity; a quantity of 0 removes the item
	public void setPlayerItemQty(final Item item, int updatedQty) {
		if (updatedQty == 0) {
			CCPlayerItem.sPlayerItemSparseArray.delete(item.mId);
		} else {
			CCPlayerItem playerItem = CCPlayerItem.sPlayerItemSparseArray.get(item.mId);
			if(playerItem == null) {
				playerItem = new CCPlayerItem();
				playerItem.mItem = item;
			}
			playerItem.mQuantity = updatedQty;
			CCPlayerItem.sPlayerItemSparseArray.put(item.mId, playerItem);
		}
	}

	/**
	 * Only marks the object changed; observers hear nothing until notifyObservers runs.
	 */
	public void setRefreshedFlag() {
		setChanged();
	}

	/**
	 * Looks up the Level row for the next level; true when experience, deltas included, reaches
	 * its mExpTotal. With no next level row the answer is false. Example: level 4 with 950
	 * experience and level 5 needing 900 gives true.
	 */
	public boolean didPlayerLevelUp() {

		final int exp = getExperience();

		final Level nextLevel = Game.data().get(Level.class, new Criteria(ModernWarContent.DbLevel.COLUMNS.LEVEL, getLevel() + 1));

		// if there is next level and total experience
		// exceeds that necessary for next level
		if (nextLevel != null && exp >= nextLevel.mExpTotal) {
			return true;
		}

		return false;

	}

	/**
	 * Projects experience after the job: its payout plus the experience reward of each incomplete
	 * goal the job would complete, checked against the next level's total in the same way as
	 * didPlayerLevelUp.
	 */
	public boolean willJobLevelUpPlayer(final CCMapJob mapJob) {
		final int exp = getExperience() + mapJob.getExpPayout();
		int newExp = 0;

		// the goals
		final Iterator<CCGoal> goalIter = CCGoal.sGoalsMap.values().iterator();
		while (goalIter.hasNext()) {
			final CCGoal goal = goalIter.next();

			if (!goal.mIsComplete && goal.willJobCompleteGoal(mapJob)) {
				final CCLocalPlayerChanges reward = goal.getReward();
				newExp += reward.mExperience;
			}
		}

		final Level nextLevel = Game.data().get(Level.class, new Criteria(ModernWarContent.DbLevel.COLUMNS.LEVEL, getLevel() + 1));

		if (nextLevel != null && exp + newExp >= nextLevel.mExpTotal) {
			return true;
		} else {
			return false;
		}
	}

/**
 * Two item lists are sorted by enhanced attack and by enhanced defense, and each is counted from
 * the best down, one unit per quantity, up to the cap. Example: cap 8, items of modified attack 10
 * (x5) and 6 (x5) give 5*10 + 3*6 = 68.
 */
public void updateStats() {

	float playerAttack = 0, playerDefense = 0;

	final ArrayList<CCPlayerItem> playerAttackItemsArray;
	final ArrayList<CCPlayerItem> playerDefenseItemsArray;

	final String[] typeArray = {"infantry", "air", "ground", "sea"};

	// number of mafia we already assigned attack value to
	// number of mafia we already assigned defense value to
	int numAttackItems = 0;
	int numDefenseItems = 0;

	// max number of items, four per capped clan member
	final int maxNbItems = getCappedClanSize() * 4;

	playerAttackItemsArray = new ArrayList<CCPlayerItem>();
	playerDefenseItemsArray = new ArrayList<CCPlayerItem>();

	for (final String element : typeArray) {

		// Each getItemArrayList call returns fresh copies, so the two lists hold separate objects
		// and can be sorted differently.
		playerAttackItemsArray.addAll(getItemArrayList(element));
		playerDefenseItemsArray.addAll(getItemArrayList(element));
	}

	// Must run before sorting, because the comparators call modifyValue, which reads
	// mEnhancements.
	reloadPlayerEnhancements();

	// Sort the player item array by modified attack value, from least to greatest
	Collections.sort(playerAttackItemsArray, new Comparator<CCPlayerItem>() {
        @Override
		public int compare(final CCPlayerItem item1, final CCPlayerItem item2) {

        	final float growth1 = modifyValue(item1.mItem, item1.mItem.mAttack);
        	final float growth2 = modifyValue(item2.mItem, item2.mItem.mAttack);

            // Ascending order, so the loop below walks from the end to take the strongest items
            // first.
            return growth1 < growth2 ? -1 : growth1 == growth2 ? 0 : 1;
        }
    });

	// Sort the player item array by modified defense value, from least to greatest
	Collections.sort(playerDefenseItemsArray, new Comparator<CCPlayerItem>() {
        @Override
		public int compare(final CCPlayerItem item1, final CCPlayerItem item2) {

        	final float growth1 = modifyValue(item1.mItem, item1.mItem.mDefense);
        	final float growth2 = modifyValue(item2.mItem, item2.mItem.mDefense);

            return growth1 < growth2 ? -1 : growth1 == growth2 ? 0 : 1;
        }
    });

	// we apply attack and defense counts for the sorted item lists, best first.
	for (int i = playerAttackItemsArray.size() - 1; i >= 0; i--) {
		final CCPlayerItem attackItem = playerAttackItemsArray.get(i);
		final CCPlayerItem defenseItem = playerDefenseItemsArray.get(i);

		// Add attack values and increment numAttackItems for item quantity
		for (int j = 0; j < attackItem.mQuantity; j++) {

			// TODO: it would be nice to not even check the whole array if we've 
			// already used up all of our units

			// only count up to the item cap
			if (numAttackItems < maxNbItems) {
				
				// increment attack value by this item attack total
				final float itemAttack = modifyValue(attackItem.mItem, attackItem.mItem.mAttack);

				// Summed as float and truncated to int only when the totals are stored.
				playerAttack += itemAttack;

				// increment counts
				numAttackItems++;
			}
		}

		// Add defense values and increment numDefenseItems for item quantity
		for (int j = 0; j < defenseItem.mQuantity; j++) {
			
			// only count up to the item cap
			if (numDefenseItems < maxNbItems) {
				
				// increment defense value by this item defense total
				final float itemDefense = modifyValue(defenseItem.mItem, defenseItem.mItem.mDefense);
				playerDefense += itemDefense;

				// increment counts
				numDefenseItems++;
			}
		}

	}

	// Now add for defense buildings - we apply them to the total defense
	final ArrayList<CCPlayerBuilding> mPlayerBuilding = CCGameInformation.getInstance().mPlayerBuildings;
	// Defense building output is added unscaled by enhancements and outside the item cap.
	for (final CCPlayerBuilding building : mPlayerBuilding) {

		// Units are already in the defense array. We add defense buildings only to the total defense.
		if (building.isDefense()) {

			playerDefense += building.harvestQuantity();
		}
	}
	
	mMafiaUnits = numAttackItems;
	// Bonuses are applied using mBonuses as it stood before the update(this) call at the end.
	mTotalMafiaAttack = mBonuses.apply("mafia_attack_increase", (int) playerAttack);
	mTotalMafiaDefense = mBonuses.apply("mafia_defense_increase", (int) playerDefense);

	mBonuses.update(this);
}
	
	/**
	 * Reports stored quantities only; pending local item deltas are not applied.
	 */
	public ArrayList<CCPvpItem> getPvpItems() {
		ArrayList<CCPvpItem> items = new ArrayList<CCPvpItem>();
		final int size = CCPlayerItem.sPlayerItemSparseArray.size();
		for(int i = 0; i < size; i++) {
			final CCPlayerItem pi = CCPlayerItem.sPlayerItemSparseArray.valueAt(i);
			items.add(new CCPvpItem(pi.mItem.mId, pi.mQuantity));
		}
		return items;
	}
	
	/**
	 * Saves a snapshot for the home-screen widget. Energy and stamina are stored as last-update
	 * values with their timestamps, not regenerated figures. The update service is not started
	 * while the widgetUpdatingViews flag is set, and a failure to start it is ignored so callers
	 * go on.
	 */
	private void updateWidgetInfo() {
		Context ctx = CrimeCityApplication.getContext();

		Game.preferences().startEdit()
			.putInt("widgetEnergyCurrent", getEnergyWithoutRegen())
			.putInt("widgetEnergyMax", getMaxEnergy())
			.putLong("widgetEnergyLastUpdate", Game.time().parseDate(mRawLastUpdateEnergyTime).getTime())
			.putInt("widgetStaminaCurrent", getStaminaWithoutRegen())
			.putInt("widgetStaminaMax", getMaxStamina())
			.putLong("widgetStaminaLastUpdate", Game.time().parseDate(mRawLastUpdateStaminaTime).getTime())
			.putLong("widgetMoney", getMoney())
			.putInt("widgetLevel", getLevel())
			.putInt("widgetExp", getExperience())
			.putBoolean("widgetHasGameData", true)
			.commit();
		if (!Game.preferences().getBoolean("widgetUpdatingViews", false)) {
			try {
				ctx.startService(new Intent(ctx, CrimeCityWidgetProvider.UpdateViewService.class));
			} catch (Exception ex) {
				// ignore
			}
		}
	}

	/**
	 * Clearing first means a building that stops enhancing or is removed adds nothing on the next
	 * rebuild. Only enhancing buildings not under construction count; an upgrading one adds its
	 * previous level's values.
	 */
	private void reloadPlayerEnhancements() {
		mEnhancements.clear();
		Float additiveValue;
		Float multiplicitiveValue;
		for (final CCPlayerBuilding p : CCGameInformation.getInstance().mPlayerBuildings) {
			if (p.isEnhancing() && !p.isConstructing()) {
				additiveValue = p.mGeneratedPlayerBuildingValues.mEnhancementAdditive;
				multiplicitiveValue = p.mGeneratedPlayerBuildingValues.mEnhancementMultiplicative;
				// while upgrading, keep the previous level's values
				if (p.isUpgrading()) {
					additiveValue = p.mGeneratedPlayerBuildingValues.mPreviousEnhancementAdditive;
					multiplicitiveValue = p.mGeneratedPlayerBuildingValues.mPreviousEnhancementMultiplicative;
				}
				increaseEnhancementValue(p.mGeneratedPlayerBuildingValues.mEnhancementType + ADDITIVE, additiveValue);
				increaseEnhancementValue(p.mGeneratedPlayerBuildingValues.mEnhancementType + MULTIPLICATIVE, multiplicitiveValue);
			}
		}
	}

	/**
	 * Null values are skipped. Example: two air_enhancement buildings with multiplicative 1.1 and
	 * 1.2 store 1.32, and additive 5 and 3 store 8.
	 */
	private void increaseEnhancementValue(final String key, final Float value) {
		if (key == null || value == null) {
			return;
		}
		// Buildings sharing an enhancement type accumulate: additive values are summed and
		// multiplicative ones compound, as modifyValue applies them.
		final Float earlier = mEnhancements.get(key);
		mEnhancements.put(key, earlier == null ? value : key.endsWith(MULTIPLICATIVE) ? earlier * value : earlier + value);
	}
	

	/**
	 * Builds an additive total and a multiplicative factor from the item type's keys, then folds
	 * in the class buffs. Example: attack 10, infantry additive 2, multiplicative 1.5, and a
	 * matching buff with additive 1 and multiplicative 0.1 give 10 * 1.65 + 3 = 19.5.
	 */
	private float modifyValue(final Item item, final int value) {
		float returnValue = value;
		float additiveValue = 0;
		float multiplicativeValue = 1;
		Float lookup;
		
		// Type matching here is case-sensitive, while the buff matching below ignores case.
		if (item.mType.equals("infantry")) {
			lookup = mEnhancements.get(PER_INFANTRY_ENHANCEMENT + ADDITIVE);
			if (lookup != null) {
				additiveValue += lookup;
			}
			// apply infantry modifiers
			lookup = mEnhancements.get(INFANTRY_ENHANCEMENT + ADDITIVE);
			if (lookup != null) {
				additiveValue += lookup;
			}
			lookup = mEnhancements.get(PER_INFANTRY_ENHANCEMENT + MULTIPLICATIVE);
			if (lookup != null) {
				multiplicativeValue *= lookup;
			}
			lookup = mEnhancements.get(INFANTRY_ENHANCEMENT + MULTIPLICATIVE);
			if (lookup != null) {
				multiplicativeValue *= lookup;
			}
		}
		else if (item.mType.equals("air")) {
			// apply "per" modifiers
			lookup = mEnhancements.get(PER_AIR_ENHANCEMENT + ADDITIVE);
			if (lookup != null) {
				additiveValue += lookup;
			}
			// apply modifiers
			lookup = mEnhancements.get(AIR_ENHANCEMENT + ADDITIVE);
			if (lookup != null) {
				additiveValue += lookup;
			}
			lookup = mEnhancements.get(PER_AIR_ENHANCEMENT + MULTIPLICATIVE);
			if (lookup != null) {
				multiplicativeValue *= lookup;
			}
			lookup = mEnhancements.get(AIR_ENHANCEMENT + MULTIPLICATIVE);
			if (lookup != null) {
				multiplicativeValue *= lookup;
			}
		}
		else if (item.mType.equals("sea")) {
			// apply "per" modifiers
			lookup = mEnhancements.get(PER_SEA_ENHANCEMENT + ADDITIVE);
			if (lookup != null) {
				additiveValue += lookup;
			}
			// apply modifiers
			lookup = mEnhancements.get(SEA_ENHANCEMENT + ADDITIVE);
			if (lookup != null) {
				additiveValue += lookup;
			}
			lookup = mEnhancements.get(PER_SEA_ENHANCEMENT + MULTIPLICATIVE);
			if (lookup != null) {
				multiplicativeValue *= lookup;
			}
			lookup = mEnhancements.get(SEA_ENHANCEMENT + MULTIPLICATIVE);
			if (lookup != null) {
				multiplicativeValue *= lookup;
			}
		}
		else { // Ground as default type
			// apply "per" modifiers
			lookup = mEnhancements.get(PER_GROUND_ENHANCEMENT + ADDITIVE);
			if (lookup != null) {
				additiveValue += lookup;
			}
			// apply modifiers
			lookup = mEnhancements.get(GROUND_ENHANCEMENT + ADDITIVE);
			if (lookup != null) {
				additiveValue += lookup;
			}
			lookup = mEnhancements.get(PER_GROUND_ENHANCEMENT + MULTIPLICATIVE);
			if (lookup != null) {
				multiplicativeValue *= lookup;
			}
			lookup = mEnhancements.get(GROUND_ENHANCEMENT + MULTIPLICATIVE);
			if (lookup != null) {
				multiplicativeValue *= lookup;
			}
		}

		// Add character buffs here
		if (mCharacterClassBuffs != null) {
			for (CharacterClassBuff buff : mCharacterClassBuffs) {
				// A buff counts only when its type matches the item and its class id equals the
				// player's current class id.
				if (buff.mBuffType.equalsIgnoreCase(item.mType) && buff.mCharacterClassId == mCharacterClassId) {
					additiveValue += buff.mAdditive;
					// Buff multiplicative values are fractions added to 1, unlike building values,
					// which are stored as full factors.
					multiplicativeValue = (1f + buff.mMultiplicative) * multiplicativeValue;
				}
			}
		}
		
		// The factor scales only the base value; the additive total is added after and is not
		// multiplied.
		returnValue = (value * multiplicativeValue) + additiveValue;

		return returnValue;
	}
	
	// Modifier should already be supplied.
	public float modifyValue(final String modifier, final int value) {
		
		float returnValue = value;
		float additiveValue = 0;
		float multiplicativeValue = 1;
		Float lookup;
		
		lookup = mEnhancements.get(modifier + ADDITIVE);
		if (lookup != null) {
			additiveValue += lookup;
		}
		lookup = mEnhancements.get(modifier + MULTIPLICATIVE);
		if (lookup != null) {
			multiplicativeValue *= lookup;
		}

		returnValue = (value * multiplicativeValue) + additiveValue;

		return returnValue;
	}
}
