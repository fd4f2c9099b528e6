/*
 * Maps type strings and database rows to one another and builds a full avatar outfit from a stored
 * player outfit. getRowByType sends a type string to the matching lookup on the application's
 * shared database. getRowName and getRowId read the same fields from whichever of the three row
 * classes they are given. resolveOutfit turns missing outfit fields into empty strings and looks
 * up each slot by name and slot kind. It then swaps in hardcoded default options for slots whose
 * lookup came back with id 0.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.data.databaserow.Prop;

public class GameRowHelper {
	private static final String	 SOURCE						= GameRowHelper.class.getSimpleName();

	/**
	 * Type keys for reward, currency and boss kinds; in this class nothing reads them, and only
	 * the three keys further down are handled by getRowByType.
	 */
	public static final String	 TYPE_RAID_BOSS_TOKEN		= "raid_boss_token";
	public static final String	 TYPE_EPIC_BOSS_HEALTH		= "epicbosshealth";
	public static final String	 TYPE_HARDCORE_BOSS_HEALTH	= "hcb_health";
	public static final String	 TYPE_RAID_BOSS_AMMO		= "raidbosshealth";
	public static final String   TYPE_LOCKBOX_TOKEN         = "lockbox_token";
	public static final String	 TYPE_WD_BATTLE_HEALTH		= "wdhealth";
	public static final String	 TYPE_MAFIA_MEMBER			= "neighbor";
	public static final String	 TYPE_ENERGY				= "energy";
	public static final String	 TYPE_STAMINA				= "stamina";
	public static final String	 TYPE_SKILL_RESET			= "skillreset";
	public static final String	 TYPE_BONUSBOOSTER_ACTIVATE	= "bonusbooster_activate";
	public static final String	 TYPE_BRICK					= "guild_currency";
	public static final String	 TYPE_CRATE					= "crate";
	public static final String	 TYPE_SCRATCHER				= "scratcher";

	/**
	 * These three keys are the only ones getRowByType resolves, and they are matched
	 * case-sensitively.
	 */
	public static final String	 TYPE_BUILDING				= "building";
	public static final String	 TYPE_PROP					= "prop";
	public static final String	 TYPE_ITEM					= "item";

	/**
	 * Any other type gives null, including a null rowType, because equals is called on the
	 * constant and a null argument simply compares false.
	 */
	public static DatabaseRow getRowByType(DatabaseAdapter adapter, int rowId, String rowType) {
		if (TYPE_BUILDING.equals(rowType)) {
			return RPGPlusApplication.database.getBuilding(adapter, rowId);
		} else if (TYPE_PROP.equals(rowType)) {
			return RPGPlusApplication.database.getProp(adapter, rowId);
		} else if (TYPE_ITEM.equals(rowType)) {
			return RPGPlusApplication.database.getItem(adapter, rowId);
		}

		return null;
	}

	/**
	 * A null row, or a row of any other class, fails every instanceof test and yields the empty
	 * string rather than null.
	 */
	public static String getRowName(DatabaseRow row) {
		String rowName = "";
		if (row instanceof Building) {
			rowName = ((Building) row).mName;
		} else if (row instanceof Prop) {
			rowName = ((Prop) row).mName;
		} else if (row instanceof Item) {
			rowName = ((Item) row).mName;
		}

		return rowName;
	}

	/**
	 * -1 is returned for a null row or any row that is not a Building, Prop or Item.
	 */
	public static int getRowId(DatabaseRow row) {
		int rowId = -1;
		if (row instanceof Building) {
			rowId = ((Building) row).mId;
		} else if (row instanceof Prop) {
			rowId = ((Prop) row).mId;
		} else if (row instanceof Item) {
			rowId = ((Item) row).mId;
		}

		return rowId;
	}

	/**
	 * A null outfit is replaced with a male one built from fixed names, so the lookups below work
	 * on a real outfit and pick up the green camo top and bottom names.
	 */
	public static AvatarOutfit resolveOutfit(DatabaseAdapter adapter, PlayerOutfit outfit) {
		if (outfit == null) {
			outfit = new PlayerOutfit(Gender.MALE, "Caucasian", "Body_Caucasian", "Top_GreenCamo", "Bottom_GreenCamo");
		}

		// Null fields become empty strings so each lookup receives a non-null name.
		String bodyName = (outfit.mBody != null) ? outfit.mBody : "";
		String hairName = (outfit.mHair != null) ? outfit.mHair : "";
		String topName = (outfit.mTop != null) ? outfit.mTop : "";
		String bottomName = (outfit.mBottom != null) ? outfit.mBottom : "";
		// Gender is settled near the end: only a case-insensitive match with the female name gives
		// FEMALE, so any other string, including this default, produces MALE.
		String genderStr = (outfit.mGender != null) ? outfit.mGender : "male"; // default to male if gender isn't found

		// get outfit options by name
		OutfitOption body = RPGPlusApplication.database.getOutfitOption(adapter, bodyName, "body");
		OutfitOption hair = RPGPlusApplication.database.getOutfitOption(adapter, hairName, "hair");
		OutfitOption top = RPGPlusApplication.database.getOutfitOption(adapter, topName, "top");
		OutfitOption bottom = RPGPlusApplication.database.getOutfitOption(adapter, bottomName, "bottom");

		// fill options with defaults in the case that any are 0
		if (body.mId == 0 || top.mId == 0 || bottom.mId == 0) {
			// An id of 0 is treated as a failed lookup, and the slot is replaced with a fixed
			// option built in place.
			if (body.mId == 0) {
				// Default body option with id 1; its long comma-separated string is passed to the
				// constructor as is and not read here.
				body = new OutfitOption(
						1,
						"Caucasian",
						"",
						3,
						"body",
						"male",
						1,
						0,
						0,
						0,
						0,
						"LeftArm_SE,0.0,0.0,1,LeftHand_E,0.0,0.0,1,RightShoulder_NE,0.4,1.0,1,Cape_N,0.0,0.0,0,LeftShoulder_N,0.0,0.0,1,Cape_SE,0.0,0.0,0,LeftFoot_N,0.0,0.0,1,LeftHand_SE,0.0,0.0,1,Hip_E,0.0,0.0,1,RightHand_E,0.0,0.0,1,LeftArm_E,0.0,0.0,1,RightLeg_E,0.0,0.0,1,RightHand_NE,0.0,0.0,1,LeftLeg_NE,0.0,0.0,1,RightArm_E,0.0,0.0,1,Hair_E,0.0,0.0,0,RightFoot_E,0.0,0.0,1,LeftThigh_SE,0.0,0.0,1,LeftThigh_S,0.0,0.0,1,RightShoulder_E,0.0,0.0,1,LeftShoulder_SE,0.0,0.3,1,RightLeg_SE,0.0,0.0,1,Cape_S,0.0,0.0,0,Hair_SE,0.0,0.0,0,RightArm_NE,0.0,0.0,1,LeftShoulder_S,1.0,1.6,1,Hip_SE,0.0,0.0,1,LeftFoot_S,0.0,-0.05,1,RightThigh_N,0.0,0.0,1,LeftLeg_N,0.0,0.0,1,Head_N,0.0,0.0,1,LeftThigh_E,0.0,0.0,1,RightShoulder_SE,0.0,1.4,1,Torso_N,0.0,0.0,1,RightHand_SE,0.0,0.0,1,Cape_E,0.0,0.0,0,Head_NE,1.3,1.0,1,LeftLeg_SE,0.0,0.0,1,Hip_N,0.0,0.0,1,LeftFoot_E,0.0,0.0,1,LeftHand_N,0.0,0.0,1,Torso_NE,0.0,-2.5,1,LeftShoulder_E,0.0,0.0,1,RightThigh_NE,0.0,0.0,1,RightHand_N,0.0,0.0,1,RightThigh_S,0.0,0.0,1,RightFoot_NE,0.0,0.0,1,LeftFoot_NE,0.0,0.0,1,RightFoot_N,0.0,0.0,1,Hair_N,0.0,0.0,0,RightArm_SE,0.0,0.0,1,LeftArm_N,0.0,0.0,1,LeftLeg_S,0.0,0.0,1,RightLeg_N,0.0,0.0,1,RightArm_N,0.0,0.0,1,Head_S,0.0,0.0,1,LeftArm_NE,0.0,0.0,1,RightShoulder_N,0.0,0.0,1,Torso_S,0.0,0.0,1,LeftHand_NE,0.0,0.0,1,Cape_NE,0.0,0.0,0,LeftHand_S,0.0,0.0,1,LeftThigh_NE,0.0,0.0,1,Head_SE,0.0,0.0,1,LeftShoulder_NE,0.0,0.0,1,Torso_SE,0.0,-0.1,1,LeftThigh_N,0.0,0.0,1,Hip_S,0.0,0.0,1,RightThigh_E,0.0,0.0,1,RightHand_S,0.0,0.0,1,LeftLeg_E,0.0,0.0,1,Head_E,0.0,0.0,1,RightLeg_S,0.0,0.0,1,RightFoot_S,-0.05,0.0,1,RightArm_S,0.0,0.0,1,Torso_E,0.0,-0.55,1,Hair_S,0.0,0.0,0,LeftArm_S,0.0,0.0,1,Hair_NE,0.0,0.0,0,LeftFoot_SE,0.0,0.0,1,RightLeg_NE,0.2,0.0,1,RightThigh_SE,0.0,0.0,1,Hip_NE,0.0,0.0,1,RightShoulder_S,0.0,0.85,1,RightFoot_SE,0.0,0.0,1",
						true,
						true);

			}

			if (top.mId == 0) {
				// Default top with id 79 and the same name, Top_GreenCamo, that the null-outfit
				// fallback asks for, so a failed lookup still ends in that piece.
				top = new OutfitOption(
						79,
						"Top_GreenCamo",
						"Green Camo",
						1,
						"top",
						"male",
						1,
						20000, 0, 0, 0, "LeftArm_S,-0.55,0.0,1,RightShoulder_SE,-0.6,0.4,1,LeftShoulder_SE,0.0,0.0,1,LeftShoulder_N,-2.35,-0.6,1,RightShoulder_N,-1.05,-0.7,1,RightArm_NE,-0.2,0.0,1,Torso_NE,-0.45,0.15,1,Torso_N,-0.9,2.65,1,LeftShoulder_E,-1.05,-0.7,1,RightArm_N,-0.5,-0.95,1,RightShoulder_E,-0.1,-0.35,1,Torso_E,-0.35,3.85,1,LeftArm_NE,-0.6,-0.4,1,LeftShoulder_NE,0.0,-0.05,1,RightArm_E,-1.25,-1.6,1,RightShoulder_NE,-0.4,-0.45,1,LeftArm_N,-2.25,-0.1,1,LeftShoulder_S,1.0,-0.3,1,LeftArm_E,-0.55,-0.75,1,RightShoulder_S,-0.55,-3.2,1,Torso_SE,0.15,0.55,1,RightArm_SE,-0.25,-0.05,1,Torso_S,-0.7,-0.8,1,RightArm_S,-0.7,-0.3,1,LeftArm_SE,-1.15,0.0,1", true, true);
			}

			if (bottom.mId == 0) {
				// Default bottom with id 78, matching the Bottom_GreenCamo name used by the
				// null-outfit fallback.
				bottom = new OutfitOption(
						78,
						"Bottom_GreenCamo",
						"Green Camo",
						1,
						"bottom",
						"male",
						1,
						20000, 0, 0, 0, "LeftLeg_N,-0.65,-1.2,1,RightThigh_N,-0.3,-1.05,1,RightFoot_NE,-0.2,0.0,1,LeftThigh_S,0.0,0.0,1,Hip_E,-0.65,-0.55,1,LeftLeg_E,-0.65,-0.35,1,RightThigh_E,-0.5,-0.8,1,LeftFoot_S,0.0,0.05,1,LeftFoot_NE,-0.05,-0.35,1,LeftLeg_NE,-0.55,-0.2,1,RightLeg_NE,-0.45,-1.15,1,LeftThigh_SE,-0.7,-0.25,1,Hip_SE,0.0,0.0,1,LeftLeg_S,-0.85,-0.4,1,RightThigh_SE,-0.6,-0.6,1,RightThigh_S,-0.4,-0.35,1,Hip_S,0.0,-0.05,1,RightLeg_N,-0.55,-1.35,1,RightFoot_N,-0.55,-0.6,1,LeftThigh_N,-1.35,-0.55,1,RightLeg_E,-0.75,-1.2,1,RightFoot_SE,-1.2,-0.45,1,RightFoot_E,-0.75,-0.35,1,LeftFoot_SE,-0.05,-0.05,1,LeftThigh_E,-0.55,-0.9,1,LeftFoot_N,-0.15,-0.8,1,RightLeg_SE,-2.25,-0.85,1,Hip_NE,0.0,0.0,1,LeftThigh_NE,-0.7,-0.15,1,LeftFoot_E,-0.65,-0.25,1,LeftLeg_SE,-0.8,-0.2,1,RightThigh_NE,-0.4,-0.25,1,Hip_N,-0.85,-0.2,1,RightFoot_S,-0.05,-1.35,1,RightLeg_S,-0.55,-0.2,1", true, true);
			}

			// Hair is checked only inside the outer block, so a missing hair option is replaced
			// only when body, top or bottom also failed. For example, if body, top and bottom all
			// have nonzero ids and hair has id 0, hair is returned with id 0. If hair and top both
			// have id 0, hair gets this default with id 75.
			if (hair.mId == 0) {
				hair = new OutfitOption(75,
						"ArmoredGreenCamo",
						"Green Armor",
						1,
						"hair",
						"male",
						1,
						40000, 0, 0, 0, "Hair_NE,-2.5,-3.25,1,Hair_S,-1.0,-0.75,1,Hair_SE,-2.75,-2.5,1,Hair_N,-0.75,-1.5,1,Hair_E,-1.25,-1.8,1", true, true);
			}
		}

		// resolve outfit gender
		Gender gender = genderStr.equalsIgnoreCase(Gender.FEMALE.getName()) ? Gender.FEMALE : Gender.MALE;

		// return resolved outfit
		return new AvatarOutfit(gender, body, hair, top, bottom);
	}
}
