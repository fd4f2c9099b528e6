/*
 * Resolves game database rows and builds a local player outfit. RequiredItems chooses a building,
 * prop or item lookup from a type string and reads the name or id from whichever row type comes
 * back. getLocalPlayerOutfit fills in missing outfit fields, looks up each body part by name and
 * slot, and replaces any part whose lookup gave id 0 with a built-in option.
 */
package jp.talveren.rpgplus.util;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;

public class DBUtils {
	
	/**
	 * These type strings are what RequiredItems.get compares against, using a case-sensitive
	 * equals.
	 */
	public static final String TYPE_PROP = "prop";
	public static final String TYPE_BUILDING = "building";
	public static final String TYPE_ITEM = "item";

	private static final String logTag = DBUtils.class.getSimpleName();
	
	/**
	 * The getters below test the row with instanceof, so a null row or any other subclass gets the
	 * fallback value.
	 */
	public static class RequiredItems {
		
		public static DatabaseRow get(DatabaseAdapter db, int id, String type) {
			// Each comparison calls equals on the constant, so a null type falls through to return
			// null without throwing.
			if (TYPE_BUILDING.equals(type)) {
				return RPGPlusApplication.database().getBuilding(db, id);
			}
			else if (TYPE_PROP.equals(type)) {
				return RPGPlusApplication.database().getProp(db, id);
			}
			else if (TYPE_ITEM.equals(type)) {
				return RPGPlusApplication.database().getItem(db, id);
			}
			
			// Also returned for any unrecognised type, such as "Building" with a capital letter.
			return null;
		}
		
		public static String getName(DatabaseRow item) {
			// The empty string is the result for a null or unmatched row.
			String itemName = "";
			if (item instanceof Building) {
				itemName = ((Building)item).mName;
			}
			else if (item instanceof Prop) {
				itemName = ((Prop)item).mName;
			}
            else if (item instanceof Item) {
                itemName = ((Item)item).mName;
            }

			return itemName;
		}

		public static String getLocalizedName(DatabaseRow caller) {
			// Returns exactly what getName returns; no translation happens here.
			return getName(caller);
		}

		public static int getId(DatabaseRow item) {
			// -1 marks a null or unmatched row.
			int id = -1;
			if (item instanceof Building) {
				id = ((Building)item).mId;
			}
			else if (item instanceof Prop) {
				id = ((Prop)item).mId;
			}
            else if (item instanceof Item) {
                id = ((Item)item).mId;
            }
			return id;
		}
	}

    private DBUtils() {
		// Prevent this class from being instantiated.
	}

    public static LocalPlayerOutfit getLocalPlayerOutfit(DatabaseAdapter db, PlayerOutfit playerOutfit) {
        // Passes true for the extra flag; the outfit is resolved the same way as in the
        // three-argument form.
        return getLocalPlayerOutfit(db, playerOutfit, true);
    }

    public static LocalPlayerOutfit getLocalPlayerOutfit(DatabaseAdapter db, PlayerOutfit remoteOutfit, boolean firstAttempt) {
        if (remoteOutfit == null) {
            // A null outfit is replaced by a fixed male default, so the rest of the method always
            // has an outfit to read.
            remoteOutfit = new PlayerOutfit(Gender.MALE, "Caucasian", "Body_Caucasian", "Top_GreenCamo", "Bottom_GreenCamo");
        }

        // Null name fields become "" and a null gender becomes "male", so every lookup below gets
        // a non-null name.
        String bodyName = remoteOutfit.mBody == null ? "" : remoteOutfit.mBody;
        String hairName = remoteOutfit.mHair == null ? "" : remoteOutfit.mHair;
        String topName = remoteOutfit.mTop == null ? "" : remoteOutfit.mTop;
        String bottomName = remoteOutfit.mBottom == null ? "" : remoteOutfit.mBottom;
        String genderName = remoteOutfit.mGender == null ? "male" : remoteOutfit.mGender;

        // Each result's mId is read right after these lookups, so a null result would throw; an id
        // of 0 is treated as not found.
        OutfitOption body = RPGPlusApplication.database().getOutfitOption(db, bodyName, "body");
        OutfitOption hair = RPGPlusApplication.database().getOutfitOption(db, hairName, "hair");
        OutfitOption top = RPGPlusApplication.database().getOutfitOption(db, topName, "top");
        OutfitOption bottom = RPGPlusApplication.database().getOutfitOption(db, bottomName, "bottom");

        // Hair alone does not trigger the fallback: if only the hair lookup gives id 0, that
        // option is kept unchanged.
        if (body.mId == 0 || top.mId == 0 || bottom.mId == 0) {
            // Fall back to built-in options for any part that could not be loaded
            ServerLog.info(logTag, "DBUtils failed to load default player outfit from DB.");
            // Only the parts that failed are swapped; for example, if body and top load but bottom
            // has id 0, only bottom becomes the built-in option.
            body = body.mId == 0 ? defaultBodyOption() : body;
            top = top.mId == 0 ? defaultTopOption() : top;
            bottom = bottom.mId == 0 ? defaultBottomOption() : bottom;
            hair = hair.mId == 0 ? defaultHairOption() : hair;
        }

        // The match ignores case, so "Female" and "FEMALE" both give FEMALE, while "", "male" or
        // any unknown text gives MALE.
        Gender gender = genderName.equalsIgnoreCase(Gender.FEMALE.getName()) ? Gender.FEMALE : Gender.MALE;
        return new LocalPlayerOutfit(gender, body, hair, top, bottom);
    }

    // Built-in outfit options used when the database lookup fails.

    private static OutfitOption defaultBodyOption() {
        // Each call builds a new instance, so callers never share one fallback object.
        return new OutfitOption(1, "Caucasian", "", 3, "body", "male", 1, 0L, 0L, 0L, 0L, "LeftArm_SE,0.0,0.0,1,LeftHand_E,0.0,0.0,1,RightShoulder_NE,0.4,1.0,1,Cape_N,0.0,0.0,0,LeftShoulder_N,0.0,0.0,1,Cape_SE,0.0,0.0,0,LeftFoot_N,0.0,0.0,1,LeftHand_SE,0.0,0.0,1,Hip_E,0.0,0.0,1,RightHand_E,0.0,0.0,1,LeftArm_E,0.0,0.0,1,RightLeg_E,0.0,0.0,1,RightHand_NE,0.0,0.0,1,LeftLeg_NE,0.0,0.0,1,RightArm_E,0.0,0.0,1,Hair_E,0.0,0.0,0,RightFoot_E,0.0,0.0,1,LeftThigh_SE,0.0,0.0,1,LeftThigh_S,0.0,0.0,1,RightShoulder_E,0.0,0.0,1,LeftShoulder_SE,0.0,0.3,1,RightLeg_SE,0.0,0.0,1,Cape_S,0.0,0.0,0,Hair_SE,0.0,0.0,0,RightArm_NE,0.0,0.0,1,LeftShoulder_S,1.0,1.6,1,Hip_SE,0.0,0.0,1,LeftFoot_S,0.0,-0.05,1,RightThigh_N,0.0,0.0,1,LeftLeg_N,0.0,0.0,1,Head_N,0.0,0.0,1,LeftThigh_E,0.0,0.0,1,RightShoulder_SE,0.0,1.4,1,Torso_N,0.0,0.0,1,RightHand_SE,0.0,0.0,1,Cape_E,0.0,0.0,0,Head_NE,1.3,1.0,1,LeftLeg_SE,0.0,0.0,1,Hip_N,0.0,0.0,1,LeftFoot_E,0.0,0.0,1,LeftHand_N,0.0,0.0,1,Torso_NE,0.0,-2.5,1,LeftShoulder_E,0.0,0.0,1,RightThigh_NE,0.0,0.0,1,RightHand_N,0.0,0.0,1,RightThigh_S,0.0,0.0,1,RightFoot_NE,0.0,0.0,1,LeftFoot_NE,0.0,0.0,1,RightFoot_N,0.0,0.0,1,Hair_N,0.0,0.0,0,RightArm_SE,0.0,0.0,1,LeftArm_N,0.0,0.0,1,LeftLeg_S,0.0,0.0,1,RightLeg_N,0.0,0.0,1,RightArm_N,0.0,0.0,1,Head_S,0.0,0.0,1,LeftArm_NE,0.0,0.0,1,RightShoulder_N,0.0,0.0,1,Torso_S,0.0,0.0,1,LeftHand_NE,0.0,0.0,1,Cape_NE,0.0,0.0,0,LeftHand_S,0.0,0.0,1,LeftThigh_NE,0.0,0.0,1,Head_SE,0.0,0.0,1,LeftShoulder_NE,0.0,0.0,1,Torso_SE,0.0,-0.1,1,LeftThigh_N,0.0,0.0,1,Hip_S,0.0,0.0,1,RightThigh_E,0.0,0.0,1,RightHand_S,0.0,0.0,1,LeftLeg_E,0.0,0.0,1,Head_E,0.0,0.0,1,RightLeg_S,0.0,0.0,1,RightFoot_S,-0.05,0.0,1,RightArm_S,0.0,0.0,1,Torso_E,0.0,-0.55,1,Hair_S,0.0,0.0,0,LeftArm_S,0.0,0.0,1,Hair_NE,0.0,0.0,0,LeftFoot_SE,0.0,0.0,1,RightLeg_NE,0.2,0.0,1,RightThigh_SE,0.0,0.0,1,Hip_NE,0.0,0.0,1,RightShoulder_S,0.0,0.85,1,RightFoot_SE,0.0,0.0,1", true, true);
    }

    private static OutfitOption defaultHairOption() {
        return new OutfitOption(75, "ArmoredGreenCamo", "Green Armor", 1, "hair", "male", 1, 40000L, 0L, 0L, 0L, "Hair_NE,-2.5,-3.25,1,Hair_S,-1.0,-0.75,1,Hair_SE,-2.75,-2.5,1,Hair_N,-0.75,-1.5,1,Hair_E,-1.25,-1.8,1", true, true);
    }

    private static OutfitOption defaultTopOption() {
        // The name matches the top name used in the null-outfit default above.
        return new OutfitOption(79, "Top_GreenCamo", "Green Camo", 1, "top", "male", 1, 20000L, 0L, 0L, 0L, "LeftArm_S,-0.55,0.0,1,RightShoulder_SE,-0.6,0.4,1,LeftShoulder_SE,0.0,0.0,1,LeftShoulder_N,-2.35,-0.6,1,RightShoulder_N,-1.05,-0.7,1,RightArm_NE,-0.2,0.0,1,Torso_NE,-0.45,0.15,1,Torso_N,-0.9,2.65,1,LeftShoulder_E,-1.05,-0.7,1,RightArm_N,-0.5,-0.95,1,RightShoulder_E,-0.1,-0.35,1,Torso_E,-0.35,3.85,1,LeftArm_NE,-0.6,-0.4,1,LeftShoulder_NE,0.0,-0.05,1,RightArm_E,-1.25,-1.6,1,RightShoulder_NE,-0.4,-0.45,1,LeftArm_N,-2.25,-0.1,1,LeftShoulder_S,1.0,-0.3,1,LeftArm_E,-0.55,-0.75,1,RightShoulder_S,-0.55,-3.2,1,Torso_SE,0.15,0.55,1,RightArm_SE,-0.25,-0.05,1,Torso_S,-0.7,-0.8,1,RightArm_S,-0.7,-0.3,1,LeftArm_SE,-1.15,0.0,1", true, true);
    }

    private static OutfitOption defaultBottomOption() {
        // The name matches the bottom name used in the null-outfit default above.
        return new OutfitOption(78, "Bottom_GreenCamo", "Green Camo", 1, "bottom", "male", 1, 20000L, 0L, 0L, 0L, "LeftLeg_N,-0.65,-1.2,1,RightThigh_N,-0.3,-1.05,1,RightFoot_NE,-0.2,0.0,1,LeftThigh_S,0.0,0.0,1,Hip_E,-0.65,-0.55,1,LeftLeg_E,-0.65,-0.35,1,RightThigh_E,-0.5,-0.8,1,LeftFoot_S,0.0,0.05,1,LeftFoot_NE,-0.05,-0.35,1,LeftLeg_NE,-0.55,-0.2,1,RightLeg_NE,-0.45,-1.15,1,LeftThigh_SE,-0.7,-0.25,1,Hip_SE,0.0,0.0,1,LeftLeg_S,-0.85,-0.4,1,RightThigh_SE,-0.6,-0.6,1,RightThigh_S,-0.4,-0.35,1,Hip_S,0.0,-0.05,1,RightLeg_N,-0.55,-1.35,1,RightFoot_N,-0.55,-0.6,1,LeftThigh_N,-1.35,-0.55,1,RightLeg_E,-0.75,-1.2,1,RightFoot_SE,-1.2,-0.45,1,RightFoot_E,-0.75,-0.35,1,LeftFoot_SE,-0.05,-0.05,1,LeftThigh_E,-0.55,-0.9,1,LeftFoot_N,-0.15,-0.8,1,RightLeg_SE,-2.25,-0.85,1,Hip_NE,0.0,0.0,1,LeftThigh_NE,-0.7,-0.15,1,LeftFoot_E,-0.65,-0.25,1,LeftLeg_SE,-0.8,-0.2,1,RightThigh_NE,-0.4,-0.25,1,Hip_N,-0.85,-0.2,1,RightFoot_S,-0.05,-1.35,1,RightLeg_S,-0.55,-0.2,1", true, true);
    }
}
