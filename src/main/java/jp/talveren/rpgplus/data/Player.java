/*
 * Holds one player's account state, resources, progress counters and timestamps as read from a
 * server JSON object. Each field carries its JSON key for Jackson data binding, while parse reads
 * the same keys by hand from a streaming JsonParser. It takes one field name and value at a time,
 * assigning the matching field and skipping any other key. Keys absent from the input leave a
 * field at its initializer or Java default, so a Player made by FACTORY and then parsed holds only
 * what the object sent. Parsing stops quietly at the object's closing brace or at the first read
 * error.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

/**
 * The parse method fulfils RPGJsonStreamParser, and the annotations and the key strings in parse
 * name the same keys, so renaming a key means changing both places.
 */
public class Player implements Serializable, RPGJsonStreamParser {
	public static final String TAG = "Player";

	/**
	 * Starts as an empty string rather than null, so it stays empty when invite_code is missing;
	 * mPlayerID behaves the same way.
	 */
	@JsonProperty("invite_code")
	public String mFriendID = "";

	@JsonProperty("username")
	public String mUsername = null;

	@JsonProperty("town_name")
	public String mTownName = null;

	@JsonProperty("character_class_id")
	public int mCharacterClassId = 0;

	@JsonProperty("last_update_energy_value")
	public long mLastUpdateEnergyValue = 0;

	/**
	 * Kept as the raw text sent by the server; parse does not convert it, unlike the Date fields,
	 * which go through readValueAs.
	 */
	@JsonProperty("last_update_energy_time")
	public String mRawLastUpdateEnergyTime = null;

	@JsonProperty("max_energy")
	public long mMaxEnergy = 0;

	/**
	 * Fields without an initializer start at 0, false or null by Java default, and that is what
	 * remains when parse finds no matching key.
	 */
	@JsonProperty("last_update_stamina_value")
	public long mLastUpdateStaminaValue;

	@JsonProperty("last_update_stamina_time")
	public String mRawLastUpdateStaminaTime = null;

	@JsonProperty("last_update_health_value")
	public long mLastUpdateHealthValue = 0;

	@JsonProperty("last_update_health_time")
	public String mRawLastUpdateHealthTime = null;

	@JsonProperty("max_stamina")
	public long mMaxStamina = 0;

	@JsonProperty("max_health")
	public long mMaxHealth;

	@JsonProperty("money")
	public long mMoney = 0;

	@JsonProperty("steel")
	public long mSteel;

	@JsonProperty("respect")
	public long mRespect = 0;

	@JsonProperty("gold")
	public long mGold = 0;

	@JsonProperty("gold_spent")
	public long mGoldSpent;

	/**
	 * Read with getValueAsInt, so a JSON true arrives as 1 and false as 0, while numbers arrive as
	 * themselves.
	 */
	@JsonProperty("is_spender")
	public int mIsSpender;

	@JsonProperty("experience")
	public long mExperience = 0;

	@JsonProperty("bank_balance")
	public long mBankBalance = 0;

	@JsonProperty("skill_points")
	public int mSkillPoints = 0;

	@JsonProperty("skill_points_spent")
	public int mSkillPointsSpent;

	@JsonProperty("level")
	public int mLevel = 0;

	@JsonProperty("level_up")
	public int mLevelUp;

	@JsonProperty("attack")
	public int mAttack = 0;

	@JsonProperty("defense")
	public int mDefense = 0;

	@JsonProperty("clan_size")
	public int mClanSize = 0;

	@JsonProperty("paid_clan_size")
	public int mPaidClanSize = 0;

	/**
	 * Booleans are read with getValueAsBoolean: JSON true, a nonzero integer such as 1, or the
	 * string true give true, and 0, false, null or other text give false.
	 */
	@JsonProperty("is_tutorial_complete")
	public boolean mIsTutorialComplete = false;

	@JsonProperty("time_of_first_attack")
	public String mTimeOfFirstAttack;

	@JsonProperty("num_attacks_this_hour")
	public int mNumAttacksThisHour;

	@JsonProperty("ab_test")
	public String mAbTestGroups = null;

	@JsonProperty("is_banned")
	public boolean mIsBanned;

	@JsonProperty("is_test_account")
	public boolean mIsTestAccount = false;

	@JsonProperty("image_version")
	public int mImageVersion = 0;

	@JsonProperty("image_base_cache_key")
	public String mImageBaseCacheKey = null;

	@JsonProperty("pvp_rank_cache_key")
	public String mPvpRankCacheKey = null;

	@JsonProperty("stat_jobs_completed")
	public long mStatJobsCompleted = 0;

	@JsonProperty("stat_jobs_failed")
	public long mStatJobsFailed;

	@JsonProperty("stat_bosses_beaten")
	public long mStatBossesBeaten;

	@JsonProperty("stat_fights_won")
	public long mStatFightsWon = 0;

	@JsonProperty("stat_fights_won_as_attacker")
	public long mStatFightsWonAsAttacker;

	@JsonProperty("stat_fights_won_as_defender")
	public long mStatFightsWonAsDefender;

	@JsonProperty("stat_fights_lost")
	public long mStatFightsLost = 0;

	@JsonProperty("stat_fights_lost_as_attacker")
	public long mStatFightsLostAsAttacker;

	@JsonProperty("stat_fights_lost_as_defender")
	public long mStatFightsLostAsDefender;

	/**
	 * Filled from the key stat_robs_completed despite the different field name; stat_robs_failed
	 * likewise lands in mBuildingRobsLost.
	 */
	@JsonProperty("stat_robs_completed")
	public int mBuildingRobsWon = 0;

	@JsonProperty("stat_robs_failed")
	public int mBuildingRobsLost = 0;

	@JsonProperty("stat_jobs_money_earned")
	public long mStatJobsMoneyEarned;

	@JsonProperty("stat_fights_money_attack_won")
	public long mStatFightsMoneyAttackWon;

	@JsonProperty("stat_fights_money_attack_lost")
	public long mStatFightsMoneyAttackLost;

	@JsonProperty("stat_fights_money_defense_won")
	public long mStatFightsMoneyDefenseWon;

	@JsonProperty("stat_fights_money_defense_lost")
	public long mStatFightsMoneyDefenseLost;

	@JsonProperty("stat_robs_money_won")
	public long mStatRobsMoneyWon;

	@JsonProperty("stat_robs_money_lost")
	public long mStatRobsMoneyLost;

	/**
	 * Date fields are read through readValueAs, which needs the parser to carry an ObjectCodec;
	 * Jackson's default date handling takes a plain number as milliseconds since the epoch.
	 */
	@JsonProperty("last_game_load_time")
	public Date mLastGameLoadTime;

	@JsonProperty("num_game_loads")
	public int mNumGameLoads;

	@JsonProperty("number_buildings_owned")
	public int mNumberBuildingOwned = 0;
	@JsonProperty("width_expansion_level")
	public int mWidthExpansionLevel = 0;

	@JsonProperty("length_expansion_level")
	public int mLengthExpansionLevel = 0;

	@JsonProperty("expansion_direction")
	public String mExpansionDirection = null;

	@JsonProperty("expansion_time_started")
	public Date mExpansionTimeStarted = null;

	@JsonProperty("server_sequence_num")
	public int mServerSequenceNum = 0;

	@JsonProperty("total_building_area")
	public int mTotalBuildingArea = 0;

	@JsonProperty("outfit_base_cache_key")
	public String mOutfitBaseCacheKey = null;

	@JsonProperty("available_vip_invites")
	public int mAvailableVipInvites = 0;

	@JsonProperty("invite_vip_time")
	public String mRawInviteVipTime = null;

	@JsonProperty("id")
	public String mPlayerID = "";

	@JsonProperty("database_id")
	public String mDatabaseId = null;

	@JsonProperty("unique_id")
	public String mUniqueId = null;

	/**
	 * Filled only from the player_id key; nothing here copies mPlayerID into it.
	 */
	@JsonProperty("player_id")
	public String mPlayerIdCopy;

	@JsonProperty("time_created")
	public Date mTimeCreated;

	@JsonProperty("time_updated")
	public Date mTimeUpdated;

	@JsonProperty("version")
	public int mVersion;

	@JsonProperty("game_account_created")
	public boolean mGameAccountCreated = false;

	@JsonProperty("diamond")
	public long mDiamond;

	@JsonProperty("stat_money_earned")
	public long mStatMoneyEarned;

	@JsonProperty("stat_respect_earned")
	public long mStatRespectEarned;

	@JsonProperty("stat_buildings_purchased")
	public long mStatBuildingsPurchased;

	@JsonProperty("stat_building_collect_count")
	public long mStatBuildingCollectCount;

	@JsonProperty("stat_items_purchased")
	public long mStatItemsPurchased;

	@JsonProperty("stat_guns_purchased")
	public long mStatGunsPurchased;

	@JsonProperty("stat_melee_purchased")
	public long mStatMeleePurchased;

	@JsonProperty("stat_armor_purchased")
	public long mStatArmorPurchased;

	@JsonProperty("stat_cars_purchased")
	public long mStatCarsPurchased;

	@JsonProperty("stat_expansions_purchased")
	public long mStatExpansionsPurchased;

	@JsonProperty("stat_props_purchased")
	public long mStatPropsPurchased;

	@JsonProperty("stamina_cost_to_fight")
	public int mStaminaCostToFight = 0;

	@JsonProperty("total_prop_area")
	public int mTotalPropArea = 0;

	@JsonProperty("protected_money")
	public long mProtectedMoney;

	@JsonProperty("bank_level")
	public int mBankLevel;

	@JsonProperty("time_bank_upgrade_started")
	public Date mTimeBankUpgradeStarted;

	@JsonProperty("battle_points")
	public long mBattlePoints;

	/**
	 * The payload key reaches the unknown-field branch of parse, so after parse this keeps
	 * whatever it held before, which is null for a new instance.
	 */
	@JsonProperty("payload")
	public Object mPayload;

	/**
	 * parse has no branch for _explicitType, so this keeps its initializer text unless data
	 * binding or other code sets it.
	 */
	@JsonProperty("_explicitType")
	public String mExplicitType = "player.Player";

	@Override
	public void parse(JsonParser jp) {
		// Any IOException from a read, including a number too large for its field, leaves the loop
		// early with the parser somewhere inside the object, and no error reaches the caller.
		try {
			// For {"level":"12","x":{"a":1}}, the first pass reads level, moves to the string 12
			// and stores 12. The second pass reads x, moves to its START_OBJECT, and skipChildren
			// jumps to the inner END_OBJECT. The next step then hits the outer END_OBJECT and the
			// loop exits.
			while (JsonToken.END_OBJECT != jp.nextToken()) {
				String name = jp.getCurrentName();
				// Moves from the field name onto its value, so every branch below treats the
				// current token as that value.
				jp.nextToken();

				if ("invite_code".equals(name)) {
					// getText returns the current token's text, so a JSON null becomes the
					// four-letter text null rather than a Java null, unlike getValueAsString,
					// which is used for a few keys.
					mFriendID = jp.getText();
				} else if ("username".equals(name)) {
					mUsername = jp.getText();
				} else if ("town_name".equals(name)) {
					mTownName = jp.getText();
				} else if ("character_class_id".equals(name)) {
					// getValueAsInt and getValueAsLong read a JSON null or a non-numeric string
					// as 0 and a numeric string as its number, so such a value does not end
					// parsing.
					mCharacterClassId = jp.getValueAsInt();
				} else if ("last_update_energy_value".equals(name)) {
					// A fractional number is truncated, so 2.7 becomes 2, and a JSON true or false
					// becomes 1 or 0.
					mLastUpdateEnergyValue = jp.getValueAsLong();
				} else if ("last_update_energy_time".equals(name)) {
					mRawLastUpdateEnergyTime = jp.getText();
				} else if ("max_energy".equals(name)) {
					mMaxEnergy = jp.getValueAsLong();
				} else if ("last_update_stamina_value".equals(name)) {
					mLastUpdateStaminaValue = jp.getValueAsLong();
				} else if ("last_update_stamina_time".equals(name)) {
					mRawLastUpdateStaminaTime = jp.getText();
				} else if ("last_update_health_value".equals(name)) {
					mLastUpdateHealthValue = jp.getValueAsLong();
				} else if ("last_update_health_time".equals(name)) {
					mRawLastUpdateHealthTime = jp.getText();
				} else if ("max_stamina".equals(name)) {
					mMaxStamina = jp.getValueAsLong();
				} else if ("money".equals(name)) {
					mMoney = jp.getValueAsLong();
				} else if ("steel".equals(name)) {
					mSteel = jp.getValueAsLong();
				} else if ("respect".equals(name)) {
					mRespect = jp.getValueAsLong();
				} else if ("gold".equals(name)) {
					mGold = jp.getValueAsLong();
				} else if ("gold_spent".equals(name)) {
					mGoldSpent = jp.getValueAsLong();
				} else if ("is_spender".equals(name)) {
					mIsSpender = jp.getValueAsInt();
				} else if ("experience".equals(name)) {
					mExperience = jp.getValueAsLong();
				} else if ("bank_balance".equals(name)) {
					mBankBalance = jp.getValueAsLong();
				} else if ("skill_points".equals(name)) {
					mSkillPoints = jp.getValueAsInt();
				} else if ("skill_points_spent".equals(name)) {
					mSkillPointsSpent = jp.getValueAsInt();
				} else if ("level".equals(name)) {
					mLevel = jp.getValueAsInt();
				} else if ("level_up".equals(name)) {
					mLevelUp = jp.getValueAsInt();
				} else if ("attack".equals(name)) {
					mAttack = jp.getValueAsInt();
				} else if ("defense".equals(name)) {
					mDefense = jp.getValueAsInt();
				} else if ("clan_size".equals(name)) {
					mClanSize = jp.getValueAsInt();
				} else if ("paid_clan_size".equals(name)) {
					mPaidClanSize = jp.getValueAsInt();
				} else if ("is_tutorial_complete".equals(name)) {
					mIsTutorialComplete = jp.getValueAsBoolean();
				} else if ("time_of_first_attack".equals(name)) {
					// getValueAsString gives Java null for a JSON null, and the plain text for
					// strings, numbers and booleans.
					mTimeOfFirstAttack = jp.getValueAsString();
				} else if ("num_attacks_this_hour".equals(name)) {
					mNumAttacksThisHour = jp.getValueAsInt();
				} else if ("ab_test".equals(name)) {
					mAbTestGroups = jp.getText();
				} else if ("is_banned".equals(name)) {
					mIsBanned = jp.getValueAsBoolean();
				} else if ("is_test_account".equals(name)) {
					mIsTestAccount = jp.getValueAsBoolean();
				} else if ("image_version".equals(name)) {
					mImageVersion = jp.getValueAsInt();
				} else if ("image_base_cache_key".equals(name)) {
					mImageBaseCacheKey = jp.getText();
				} else if ("pvp_rank_cache_key".equals(name)) {
					mPvpRankCacheKey = jp.getText();
				} else if ("stat_jobs_completed".equals(name)) {
					mStatJobsCompleted = jp.getValueAsLong();
				} else if ("stat_jobs_failed".equals(name)) {
					mStatJobsFailed = jp.getValueAsLong();
				} else if ("stat_bosses_beaten".equals(name)) {
					mStatBossesBeaten = jp.getValueAsLong();
				} else if ("stat_fights_won".equals(name)) {
					mStatFightsWon = jp.getValueAsLong();
				} else if ("stat_fights_won_as_attacker".equals(name)) {
					mStatFightsWonAsAttacker = jp.getValueAsLong();
				} else if ("stat_fights_won_as_defender".equals(name)) {
					mStatFightsWonAsDefender = jp.getValueAsLong();
				} else if ("stat_fights_lost".equals(name)) {
					mStatFightsLost = jp.getValueAsLong();
				} else if ("stat_fights_lost_as_attacker".equals(name)) {
					mStatFightsLostAsAttacker = jp.getValueAsLong();
				} else if ("stat_fights_lost_as_defender".equals(name)) {
					mStatFightsLostAsDefender = jp.getValueAsLong();
				} else if ("stat_robs_completed".equals(name)) {
					mBuildingRobsWon = jp.getValueAsInt();
				} else if ("stat_robs_failed".equals(name)) {
					mBuildingRobsLost = jp.getValueAsInt();
				} else if ("stat_jobs_money_earned".equals(name)) {
					mStatJobsMoneyEarned = jp.getValueAsLong();
				} else if ("stat_fights_money_attack_won".equals(name)) {
					mStatFightsMoneyAttackWon = jp.getValueAsLong();
				} else if ("stat_fights_money_attack_lost".equals(name)) {
					mStatFightsMoneyAttackLost = jp.getValueAsLong();
				} else if ("stat_fights_money_defense_won".equals(name)) {
					mStatFightsMoneyDefenseWon = jp.getValueAsLong();
				} else if ("stat_fights_money_defense_lost".equals(name)) {
					mStatFightsMoneyDefenseLost = jp.getValueAsLong();
				} else if ("stat_robs_money_won".equals(name)) {
					mStatRobsMoneyWon = jp.getValueAsLong();
				} else if ("stat_robs_money_lost".equals(name)) {
					mStatRobsMoneyLost = jp.getValueAsLong();
				} else if ("last_game_load_time".equals(name)) {
					// readValueAs consumes the whole value, so the parser ends on its last token
					// and the next loop step reaches the following field name.
					mLastGameLoadTime = jp.readValueAs(Date.class);
				} else if ("num_game_loads".equals(name)) {
					mNumGameLoads = jp.getValueAsInt();
				} else if ("number_buildings_owned".equals(name)) {
					mNumberBuildingOwned = jp.getValueAsInt();
				} else if ("width_expansion_level".equals(name)) {
					mWidthExpansionLevel = jp.getValueAsInt();
				} else if ("length_expansion_level".equals(name)) {
					mLengthExpansionLevel = jp.getValueAsInt();
				} else if ("expansion_direction".equals(name)) {
					mExpansionDirection = jp.getValueAsString();
				} else if ("expansion_time_started".equals(name)) {
					mExpansionTimeStarted = jp.readValueAs(Date.class);
				} else if ("server_sequence_num".equals(name)) {
					mServerSequenceNum = jp.getValueAsInt();
				} else if ("total_building_area".equals(name)) {
					mTotalBuildingArea = jp.getValueAsInt();
				} else if ("outfit_base_cache_key".equals(name)) {
					mOutfitBaseCacheKey = jp.getText();
				} else if ("available_vip_invites".equals(name)) {
					mAvailableVipInvites = jp.getValueAsInt();
				} else if ("invite_vip_time".equals(name)) {
					mRawInviteVipTime = jp.getText();
				} else if ("id".equals(name)) {
					mPlayerID = jp.getText();
				} else if ("database_id".equals(name)) {
					mDatabaseId = jp.getText();
				} else if ("unique_id".equals(name)) {
					mUniqueId = jp.getText();
				} else if ("player_id".equals(name)) {
					mPlayerIdCopy = jp.getText();
				} else if ("time_created".equals(name)) {
					mTimeCreated = jp.readValueAs(Date.class);
				} else if ("time_updated".equals(name)) {
					mTimeUpdated = jp.readValueAs(Date.class);
				} else if ("version".equals(name)) {
					mVersion = jp.getValueAsInt();
				} else if ("game_account_created".equals(name)) {
					mGameAccountCreated = jp.getValueAsBoolean();
				} else if ("diamond".equals(name)) {
					mDiamond = jp.getValueAsLong();
				} else if ("stat_money_earned".equals(name)) {
					mStatMoneyEarned = jp.getValueAsLong();
				} else if ("stat_respect_earned".equals(name)) {
					mStatRespectEarned = jp.getValueAsLong();
				} else if ("stat_buildings_purchased".equals(name)) {
					mStatBuildingsPurchased = jp.getValueAsLong();
				} else if ("stat_building_collect_count".equals(name)) {
					mStatBuildingCollectCount = jp.getValueAsLong();
				} else if ("stat_items_purchased".equals(name)) {
					mStatItemsPurchased = jp.getValueAsLong();
				} else if ("stat_guns_purchased".equals(name)) {
					mStatGunsPurchased = jp.getValueAsLong();
				} else if ("stat_melee_purchased".equals(name)) {
					mStatMeleePurchased = jp.getValueAsLong();
				} else if ("stat_armor_purchased".equals(name)) {
					mStatArmorPurchased = jp.getValueAsLong();
				} else if ("stat_cars_purchased".equals(name)) {
					mStatCarsPurchased = jp.getValueAsLong();
				} else if ("stat_expansions_purchased".equals(name)) {
					mStatExpansionsPurchased = jp.getValueAsLong();
				} else if ("stat_props_purchased".equals(name)) {
					mStatPropsPurchased = jp.getValueAsLong();
				} else if ("stamina_cost_to_fight".equals(name)) {
					mStaminaCostToFight = jp.getValueAsInt();
				} else if ("total_prop_area".equals(name)) {
					mTotalPropArea = jp.getValueAsInt();
				} else if ("protected_money".equals(name)) {
					mProtectedMoney = jp.getValueAsLong();
				} else if ("bank_level".equals(name)) {
					mBankLevel = jp.getValueAsInt();
				} else if ("time_bank_upgrade_started".equals(name)) {
					mTimeBankUpgradeStarted = jp.readValueAs(Date.class);
				} else if ("battle_points".equals(name)) {
					mBattlePoints = jp.getValueAsLong();
				} else if ("max_health".equals(name)) {
					mMaxHealth = jp.getValueAsLong();
				} else {
					// unknown field: skip its value, including nested structures
					jp.skipChildren();
				}

			}
		} catch (IOException e) {
			// malformed input: keep whatever fields were read so far
		}
	}

	/**
	 * Each create call returns a new Player with only its default values, ready for parse to fill.
	 */
	private static class Factory implements RPGParserFactory<Player> {
		@Override
		public Player create() {
			return new Player();
		}
	}

	/**
	 * One shared instance is enough, because Factory holds no state and every Player it makes is
	 * separate.
	 */
	public static final RPGParserFactory<Player> FACTORY = new Factory();
}
