/*
 * Turns the server's per-player bonuses and the player's enhancing buildings into numeric factors
 * that scale game values. update() rebuilds bonusFactors, keyed by bonus name, from
 * Game.getBonusTypes() and the given map. It then folds each building's enhancement into the
 * bonuses that ENHANCEMENT_BONUS_MAP links to its type, and also records that enhancement in
 * boostFactors, keyed by enhancement type. The apply methods read one factor set and scale a base
 * value with apply(BonusFactors, long). A name with no entry leaves the value unchanged.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.data.PlayerBonus;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;

public class PlayerBonuses {

	/**
	 * Bonus names used as keys in bonusFactors and in the map passed to update().
	 */
	public static final String									ALLIANCE_DEFENSE_INCREASE								= "alliance_defense_increase";

	public static final String									ALLIANCE_ATTACK_INCREASE								= "alliance_attack_increase";

	public static final String									HEALTH_REGENERATION_TIME_REDUCTION						= "health_regeneration_time_reduction";

	public static final String									SEA_DEFENSE_INCREASE									= "sea_defense_increase";

	public static final String									GROUND_DEFENSE_INCREASE									= "ground_defense_increase";

	public static final String									AIR_DEFENSE_INCREASE									= "air_defense_increase";

	public static final String									INFANTRY_DEFENSE_INCREASE								= "infantry_defense_increase";

	public static final String									MAX_HEALTH_INCREASE										= "max_health_increase";

	public static final String									BUILDING_DEFENSE_INCREASE								= "building_defense_increase";

	public static final String									WHEN_ATTACKING_DEFENDER_ALLIANCE_SIZE_REDUCTION			= "when_attacking_defender_alliance_size_reduction";

	public static final String									CASUALTY_RATE_MULTIPLIER_PERCENT_REDUCTION				= "casualty_rate_multiplier_percent_reduction";

	public static final String									SEA_ATTACK_INCREASE										= "sea_attack_increase";

	public static final String									GROUND_ATTACK_INCREASE									= "ground_attack_increase";

	public static final String									AIR_ATTACK_INCREASE										= "air_attack_increase";

	public static final String									INFANTRY_ATTACK_INCREASE								= "infantry_attack_increase";

	public static final String									BATTLE_POINTS_ATTACK_INCREASE							= "battle_points_attack_increase";

	public static final String									BUILDING_UPGRADE_COST_REDUCTION							= "building_upgrade_cost_reduction";

	public static final String									BUILDING_UPGRADE_TIME_REDUCTION							= "building_upgrade_time_reduction";

	public static final String									BUILDING_COLLECT_MONEY_INCREASE							= "building_collect_money_increase";

	public static final String									ENERGY_REGENERATION_AMOUNT_INCREASE						= "energy_regeneration_amount_increase";

	public static final String									FIGHT_RESPECT_PAYOUT_INCREASE							= "fight_respect_payout_increase";

	public static final String									ROB_RESPECT_PAYOUT_INCREASE								= "rob_respect_payout_increase";

	public static final String									ROB_CASH_PAYOUT_INCREASE								= "rob_cash_payout_increase";

	public static final String									JOBS_PAYOUT_MONEY_PERCENT_INCREASE						= "jobs_payout_money_percent_increase";

	public static final String									MAX_GUILD_MEMBER_INCREASE								= "max_guild_member_increase";

	public static final String									MAX_BUILDINGS_UPGRADABLE								= "max_buildings_upgradable";

	public static final String									CHARACTER_CLASS_BUFF_STAMINA_REGENERATION				= "character_class_buff_stamina_regeneration";

	public static final String									CHARACTER_CLASS_BUFF_ENERGY_REGENERATION				= "character_class_buff_energy_regeneration";

	public static final String									CHARACTER_CLASS_BUFF_INFANTRY							= "character_class_buff_infantry";

	public static final String									CHARACTER_CLASS_BUFF_SEA								= "character_class_buff_sea";

	public static final String									CHARACTER_CLASS_BUFF_GROUND								= "character_class_buff_ground";

	public static final String									CHARACTER_CLASS_BUFF_AIR								= "character_class_buff_air";

	/**
	 * The constant name says "enhancement", but the stored key is "building_cost_reduction"; that
	 * key is what boostFactors and ENHANCEMENT_BONUS_MAP use.
	 */
	public static final String									BUILDING_COST_ENHANCEMENT								= "building_cost_reduction";

	public static final String									CASUALTY_ENHANCEMENT									= "casualty_reduction";

	public static final String									PER_INFANTRY_ENHANCEMENT								= "per_infantry_enhancement";

	public static final String									PER_AIR_ENHANCEMENT										= "per_air_enhancement";

	public static final String									PER_SEA_ENHANCEMENT										= "per_sea_enhancement";

	public static final String									PER_GROUND_ENHANCEMENT									= "per_ground_enhancement";

	public static final String									INFANTRY_ENHANCEMENT									= "infantry_enhancement";

	public static final String									AIR_ENHANCEMENT											= "air_enhancement";

	public static final String									SEA_ENHANCEMENT											= "sea_enhancement";

	public static final String									GROUND_ENHANCEMENT										= "ground_enhancement";

	public static final String									UNIT_ATTACK_ENHANCEMENT									= "unit_attack";

	public static final String									UNIT_DEFENSE_ENHANCEMENT								= "unit_defense";

	public static final String									ADDITIVE												= "_additive";

	public static final String									MULTIPLICATIVE											= "_multiplicative";

	/**
	 * Map linking building enhancement types to playerBonus effects.
	 */
	public static final HashMap<String, String[]>				ENHANCEMENT_BONUS_MAP									= buildEnhancementBonusMap();

	/**
	 * Each building enhancement type maps to one or two bonus names, and enhanceBonus adjusts
	 * every name in the array.
	 */
	private static HashMap<String, String[]> buildEnhancementBonusMap() {
		HashMap<String, String[]> enhancementBonusMap = new HashMap<String, String[]>();

		enhancementBonusMap.put(BUILDING_COST_ENHANCEMENT, new String[] { BUILDING_UPGRADE_COST_REDUCTION });
		enhancementBonusMap.put(CASUALTY_ENHANCEMENT, new String[] { CASUALTY_RATE_MULTIPLIER_PERCENT_REDUCTION });
		// The per_ and plain variants of each unit type map to the same attack/defense pair, so
		// both kinds of enhancement adjust the same two bonus entries.
		enhancementBonusMap.put(PER_INFANTRY_ENHANCEMENT, new String[] { INFANTRY_DEFENSE_INCREASE, INFANTRY_ATTACK_INCREASE });
		enhancementBonusMap.put(PER_AIR_ENHANCEMENT, new String[] { AIR_DEFENSE_INCREASE, AIR_ATTACK_INCREASE });
		enhancementBonusMap.put(PER_SEA_ENHANCEMENT, new String[] { SEA_DEFENSE_INCREASE, SEA_ATTACK_INCREASE });
		enhancementBonusMap.put(PER_GROUND_ENHANCEMENT, new String[] { GROUND_DEFENSE_INCREASE, GROUND_ATTACK_INCREASE });
		enhancementBonusMap.put(INFANTRY_ENHANCEMENT, new String[] { INFANTRY_DEFENSE_INCREASE, INFANTRY_ATTACK_INCREASE });
		enhancementBonusMap.put(AIR_ENHANCEMENT, new String[] { AIR_DEFENSE_INCREASE, AIR_ATTACK_INCREASE });
		enhancementBonusMap.put(SEA_ENHANCEMENT, new String[] { SEA_DEFENSE_INCREASE, SEA_ATTACK_INCREASE });
		enhancementBonusMap.put(GROUND_ENHANCEMENT, new String[] { GROUND_DEFENSE_INCREASE, GROUND_ATTACK_INCREASE });
		enhancementBonusMap.put(UNIT_ATTACK_ENHANCEMENT, new String[] { ALLIANCE_ATTACK_INCREASE });
		enhancementBonusMap.put(UNIT_DEFENSE_ENHANCEMENT, new String[] { ALLIANCE_DEFENSE_INCREASE });

		return enhancementBonusMap;
	}

	/**
	 * Map of bonus name to its factors.
	 */
	private final Map<String, BonusFactors>						bonusFactors	= new LinkedHashMap<String, BonusFactors>();

	/**
	 * Map of building enhancement type to its factors.
	 */
	private final Map<String, BonusFactors>						boostFactors	= new LinkedHashMap<String, BonusFactors>();

	/**
	 * Returns the live map itself, so changes made by callers, or later by update(), show through
	 * this reference.
	 */
	public Map<String, BonusFactors> getBonusMap() {
		return bonusFactors;
	}

	/**
	 * One bonus's factors. An increase adds amount to the base before multiplying; any other bonus
	 * multiplies first and then adds amount (see apply(BonusFactors, long)).
	 */
	public class BonusFactors {
		private String	displayName;

		/**
		 * The fields are package-private so enhanceBonus can change amount and multiplier in place
		 * after update() builds the entry.
		 */
		int				amount;

		float			multiplier;

		boolean			isIncrease;

		public BonusFactors() {
		}

		public BonusFactors(String bonusName, String displayName, int amount, float multiplier, boolean isIncrease) {
			this.displayName = displayName;
			this.amount = amount;
			this.multiplier = multiplier;
			this.isIncrease = isIncrease;
		}

		public String getDisplayName() {
			return displayName;
		}

		public int getAmount() {
			return amount;
		}

		public boolean getIsIncrease() {
			return isIncrease;
		}

		/**
		 * Only increases get an explicit "+": amount 5 shows as "+5" when isIncrease is true and
		 * as "5" otherwise.
		 */
		public String getDisplayAmountValue() {
			return isIncrease? "+" + amount : "" + amount;
		}

		/**
		 * The multiplier is shown as a percent change from 1. A multiplier of 1.25 that is an
		 * increase gives "+25%"; 0.9 that is not an increase gives "-10%", with the minus coming
		 * from the negative number.
		 */
		public String getDisplayPercentValue() {
			return isIncrease ? "+" + Math.round((multiplier - 1) * 100) + "%" : Math.round((multiplier - 1) * 100) + "%";
		}

		public float getMultiplier() {
			return multiplier;
		}
	}

	/**
	 * Applies the boost with given boost name to the base value, returns result
	 *
	 * @param boostName
	 * @param base
	 */
	public long applyBoost(String boostName, long base) {
		// Looks up boostFactors, keyed by enhancement type, not bonusFactors. Those entries are
		// built with isIncrease false, so the base is multiplied first and amount is added after.
		synchronized (boostFactors) {
			BonusFactors b = boostFactors.get(boostName);
			if (b != null) {
				base = apply(b, base);
			}
			return base;
		}
	}

	/**
	 * Applies the bonus with given bonus name to the base value, returns a float value
	 *
	 * @param bonusName
	 * @param base
	 */
	public float apply(String bonusName, long base) {
		// The result is a whole number widened to float, because apply(BonusFactors, long) returns
		// a long. An unknown name returns base unchanged.
		synchronized (bonusFactors) {
			BonusFactors b = bonusFactors.get(bonusName);
			if (b != null) {
				return apply(b, base);
			} else {
				return base;
			}
		}
	}

	/**
	 * Example with amount 5, multiplier 1.5 and base 10: an increase gives ceil((5+10)*1.5) =
	 * ceil(22.5) = 23, and otherwise it gives ceil(10*1.5+5) = 20. Rounding is always up.
	 */
	public long apply(BonusFactors bf, long base) {
		long result;
		if (bf.isIncrease) {
			double temp = Math.ceil((bf.amount + base) * bf.multiplier);
			result = (long) temp;
		} else {
			double temp = Math.ceil((base * bf.multiplier + bf.amount));
			result = (long) temp;
		}
		return result;
	}

	/**
	 * Applies the relevent bonus to the attack level of the given item, returns result
	 *
	 * @param item
	 */
	public float applyAttack(Item item) {
		// The bonus is picked by exact, case-sensitive match on the item type; any other type
		// returns the raw attack with no bonus.
		if (item.mType.equals("infantry")) {
			return apply(PlayerBonuses.INFANTRY_ATTACK_INCREASE, item.mAttack);
		} else if (item.mType.equals("ground")) {
			return apply(PlayerBonuses.GROUND_ATTACK_INCREASE, item.mAttack);
		} else if (item.mType.equals("air")) {
			return apply(PlayerBonuses.AIR_ATTACK_INCREASE, item.mAttack);
		} else if (item.mType.equals("sea")) {
			return apply(PlayerBonuses.SEA_ATTACK_INCREASE, item.mAttack);
		} else {
			return item.mAttack;
		}
	}

	/**
	 * Mirrors applyAttack with the defense bonuses; an unmatched type returns the raw defense.
	 */
	public float applyDefense(Item item) {
		if (item.mType.equals("infantry")) {
			return apply(PlayerBonuses.INFANTRY_DEFENSE_INCREASE, item.mDefense);
		} else if (item.mType.equals("ground")) {
			return apply(PlayerBonuses.GROUND_DEFENSE_INCREASE, item.mDefense);
		} else if (item.mType.equals("air")) {
			return apply(PlayerBonuses.AIR_DEFENSE_INCREASE, item.mDefense);
		} else if (item.mType.equals("sea")) {
			return apply(PlayerBonuses.SEA_DEFENSE_INCREASE, item.mDefense);
		} else {
			return item.mDefense;
		}
	}

	/**
	 * Uses the building's cost-reduction boost when one is enhancing; otherwise returns base
	 * unchanged.
	 */
	public long applyBuildingCostReduction(long base) {
		return applyBoost(PlayerBonuses.BUILDING_COST_ENHANCEMENT, base);
	}

	/**
	 * Order matters. Bonus types are rebuilt first, then alliance defense is reset, then
	 * enhancements add into those fresh entries. boostFactors entries are cleared and rebuilt here
	 * from the current buildings.
	 */
	public void update(Map<String, PlayerBonus> bonusMap, List<LocalPlayerBuilding> playerBuildings) {
		// Rebuild the factors of every known bonus type, defaulting missing bonuses
		for (BonusType b : Game.getBonusTypes()) {

			// The map is never cleared, so an entry whose key is not rebuilt in this call keeps
			// its old factors. Each bonus type's entry is replaced with a new object, which stops
			// earlier enhancements from compounding across calls.
			PlayerBonus bs = bonusMap.get(b.mName);
			if (bs == null) {
				// A bonus the player lacks gets the PlayerBonus(true) default, so every known type
				// has an entry.
				bs = new PlayerBonus(true);
			}
			BonusFactors bf = new BonusFactors(b.mName, b.mDisplayName, bs.mAmount, (float) bs.mMultiplier, bs.mIsIncrease);
			bonusFactors.put(b.mName, bf);
		}
		
		/*
		 * Alliance defense starts from a neutral factor and is raised by the building enhancements below.
		 */
		BonusFactors allianceDefense = new BonusFactors(ALLIANCE_DEFENSE_INCREASE, "Alliance Defense", 0, 1.0f, true);
		// Put after the loop, so it overwrites any server value for this key; the enhancements
		// below then build on this neutral entry.
		bonusFactors.put(ALLIANCE_DEFENSE_INCREASE, allianceDefense);
		
		/*
		 * Character classes use bonuses to affect stamina and energy regeneration.
		 */
		PlayerBonus staminaRegenBonus = bonusMap.get(PlayerBonuses.CHARACTER_CLASS_BUFF_STAMINA_REGENERATION);
		// A missing entry gets a PlayerBonus(true) default, as in the loop above. The
		// same holds for energy below.
		if (staminaRegenBonus == null) {
			staminaRegenBonus = new PlayerBonus(true);
		}
		BonusFactors staminaRegen = new BonusFactors(CHARACTER_CLASS_BUFF_STAMINA_REGENERATION, "Stamina Regeneration", staminaRegenBonus.mAmount, (float) staminaRegenBonus.mMultiplier, staminaRegenBonus.mIsIncrease);
		bonusFactors.put(CHARACTER_CLASS_BUFF_STAMINA_REGENERATION, staminaRegen);
		
		PlayerBonus energyRegenBonus = bonusMap.get(PlayerBonuses.CHARACTER_CLASS_BUFF_ENERGY_REGENERATION);
		if (energyRegenBonus == null) {
			energyRegenBonus = new PlayerBonus(true);
		}
		BonusFactors energyRegen = new BonusFactors(CHARACTER_CLASS_BUFF_ENERGY_REGENERATION, "Energy Regeneration", energyRegenBonus.mAmount, (float) energyRegenBonus.mMultiplier, energyRegenBonus.mIsIncrease);
		bonusFactors.put(CHARACTER_CLASS_BUFF_ENERGY_REGENERATION, energyRegen);

		// Enhancements //////////////////////////////////////////////////////
		boostFactors.clear();
		// Runs after every bonus entry exists, because enhanceBonus only changes entries that are
		// already present.
		for (LocalPlayerBuilding localPlayerBuilding : playerBuildings) {
			// Only buildings that are enhancing and not under construction count.
			if (localPlayerBuilding.isEnhancing() && !localPlayerBuilding.isConstructing()) {
				PlayerBuilding pb = localPlayerBuilding.getPlayerBuilding();
				Float enhancementAdditive = pb.mGeneratedPlayerBuildingValues.mEnhancementAdditive;
				Float enhancementMultiplicative = pb.mGeneratedPlayerBuildingValues.mEnhancementMultiplicative;
				/*
				 * a building that is being upgraded still applies its previous enhancement values
				 */
				if (localPlayerBuilding.isUpgrading()) {
					// While upgrading, the previous level's values apply, so the new level's
					// enhancement takes effect only once the upgrade is no longer in progress.
					enhancementAdditive = pb.mGeneratedPlayerBuildingValues.mPreviousEnhancementAdditive;
					enhancementMultiplicative = pb.mGeneratedPlayerBuildingValues.mPreviousEnhancementMultiplicative;
				}
				// enhanceBonus accumulates across buildings of the same type, while
				// addEnhancementFactors replaces the boost entry, so for boosts the last such
				// building in the list wins.
				enhanceBonus(pb.mGeneratedPlayerBuildingValues.mEnhancementType, enhancementAdditive, enhancementMultiplicative);
				addEnhancementFactors(pb.mGeneratedPlayerBuildingValues.mEnhancementType, enhancementAdditive, enhancementMultiplicative);
			}
		}

	}

	/**
	 * A null additive becomes 0 and a null multiplier becomes 1, which is a neutral factor. The
	 * additive is rounded to the nearest int, so 2.6 becomes 3.
	 */
	private void addEnhancementFactors(String enhanceName, Float additive, Float multiplier) {
		int localAmount = additive != null ? Math.round(additive) : 0;
		float localMulti = multiplier != null ? multiplier : 1;
		boostFactors.put(enhanceName, new BonusFactors(enhanceName, enhanceName, localAmount, localMulti, false));
	}

	/**
	 * Adds a given enhancement's additive and multiplier to the bonuses linked to its type.
	 *
	 * @param enhanceType 
	 * @param additive    
	 * @param multiplier  
	 */
	public void enhanceBonus(String enhanceType, Float additive, Float multiplier) {
		// A null or unmapped type is ignored, and so is any linked bonus name that has no entry
		// yet.
		if (enhanceType != null) {
			String[] bonuses = ENHANCEMENT_BONUS_MAP.get(enhanceType);
			if (bonuses != null) {
				for (String pBonus : bonuses) {
					BonusFactors bf = bonusFactors.get(pBonus);
					if (bf != null) {
						// The += on an int with a Float narrows the float sum toward zero: amount
						// 3 plus 2.6 stores 5.
						if (additive != null) {
							// Add the amount to the current game bonuses with
							// the corresponding type id
							bf.amount += additive;
						}
						// Multipliers compound across buildings: 1.1 and then 1.2 give 1.32.
						if (multiplier != null) {
							// Multiply the current game bonuses with the
							// corresponding type id by the multiplier
							bf.multiplier *= multiplier;
						}
					}
				}
			}
		}
	}

	/**
	 * Counts bonus entries only; boostFactors is not included.
	 */
	public int count() {
		return bonusFactors.size();
	}
}
