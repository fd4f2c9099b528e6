/*
 * Builds relative asset paths as strings by joining a fixed folder prefix, a key from the caller
 * and a file extension; no method opens or checks the file. Building and prop image paths pick a
 * low or high resolution folder from Game.isLowEndPhone() on each call, unless getItemImagePath is
 * asked for high resolution. Construction images are looked up by footprint in a static map filled
 * once at class load. The goal character icon path reads the active player's class id from
 * CCGameInformation, so it needs an active player to be set.
 */
package com.lorsarix.crimecity.util;

import com.lorsarix.crimecity.datamodel.CCPlayerOutfit;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.datamodelnew.Prop;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.framework.services.data.StoreData;

import java.util.HashMap;
import java.util.Map;

public class AssetUtils {

    /**
     * Keys are "ZxX" footprints built in getConstructionBuildingImagePath; written only by the
     * static block.
     */
    private static final Map<String, String> sConstructionImagePathMap;

    private static final String ASSET_EXTENSION_ZIP            = ".zip";
    private static final String ASSET_EXTENSION_ANI            = ".ani";
    private static final String ASSET_EXTENSION_PLIST          = ".plist";
    private static final String ASSET_EXTENSION_JSON           = ".json";
    private static final String ASSET_EXTENSION_XML            = ".xml";
    private static final String ASSET_EXTENSION_SUB            = ".sub";

    private static final String ASSET_PATH_COMPRESSEDANIMATIONS = "images/compressedanimations/";
    private static final String ASSET_PATH_BINARYANIMATIONS    = "images/binaryanimations/";
    private static final String ASSET_PATH_PLIST               = "plist/";
    private static final String ASSET_PATH_GAME_DATA           = "game_data/";
    /**
     * Unlike the other folder constants it has no trailing slash, so a caller must add the
     * separator.
     */
    public static final String ASSET_PATH_JSON_OLD            = "json";
    private static final String ASSET_PATH_JSON                = "jsonNew/";
    private static final String ASSET_PATH_MAP                 = "images/maps/";
    private static final String ASSET_PATH_SUBDIVISION         = "images/subdivisions/";

    private static final String IMAGE_PATH_BUILDING            = "images/24buildings_80/";
    private static final String IMAGE_PATH_BUILDING_LOW        = "images/8buildings_50/";
    private static final String IMAGE_PATH_PROP                = "images/24props_80/";
    private static final String IMAGE_PATH_PROP_LOW            = "images/8props_50/";
    private static final String IMAGE_PATH_OUTFIT              = "images/store/outfit_options/";
    private static final String IMAGE_PATH_AREA                = "images/areas/";
    private static final String IMAGE_PATH_PROFILE             = "images/profile/";
    private static final String IMAGE_PATH_PROFILE_FULL        = "images/profile_full/";
    private static final String IMAGE_PATH_STORE_ITEM          = "images/store/items_2x/";
    private static final String IMAGE_PATH_STORE_PROP          = "images/store/props_2x/";
    private static final String IMAGE_PATH_STORE_BUILDING      = "images/store/buildings_2x/";
    private static final String IMAGE_PATH_CONSTRUCTION_BUILDING = "images/construction/";
    private static final String IMAGE_PATH_GOAL                = "images/goals/icons/";
    private static final String IMAGE_PATH_GOAL_CHARACTER_ICONS = "images/goals/charactericons/";

    private static final String IMAGE_EXTENSION                = ".png";
    /**
     * Building names take "_0_" before the orientation; prop names take a plain "_".
     */
    private static final String IMAGE_ORIENTATION_0_           = "_0_";
    public static final String  IMAGE_ORIENTATION_SE           = "SE";
    public static final String  IMAGE_ORIENTATION_SW           = "SW";
    public static final String  IMAGE_ORIENTATION_NW           = "NW";
    public static final String  IMAGE_ORIENTATION_NE           = "NE";

    static {
        sConstructionImagePathMap = new HashMap<String, String>();
        sConstructionImagePathMap.put("2x2", "Constructing_2x2_63x0");
        sConstructionImagePathMap.put("3x3", "Constructing_3x3_95x0");
        sConstructionImagePathMap.put("4x4", "Constructing_4x4_128x55");
        sConstructionImagePathMap.put("4x5", "Constructing_4x5_159x55");
        sConstructionImagePathMap.put("5x5", "Constructing_5x5_159x55");
        sConstructionImagePathMap.put("5x6", "Constructing_5x6_190x39");
        sConstructionImagePathMap.put("6x5", "Constructing_6x5_190x39");
        sConstructionImagePathMap.put("6x6", "Constructing_6x6_190x66");
        sConstructionImagePathMap.put("6x7", "Constructing_6x7_223x66");
        sConstructionImagePathMap.put("7x6", "Constructing_7x6_223x66");
        sConstructionImagePathMap.put("7x7", "Constructing_7x7_223x66");
        sConstructionImagePathMap.put("7x8", "Constructing_7x8_252x52");
        sConstructionImagePathMap.put("8x8", "Constructing_8x8_256x40");
        sConstructionImagePathMap.put("9x9", "Constructing_9x9_299x47");
        sConstructionImagePathMap.put("10x10", "Constructing_10x10_320x42");
    }

    /**
     * Private so the class is only used through its static methods.
     */
    private AssetUtils() {
    }

    public static String getItemImagePath(final StoreData storeData) {
        return getItemImagePath(storeData, false);
    }

    /**
     * Picks the folder by runtime type. Items always use the store items folder, whatever
     * forceHighRes is. For buildings and props, forceHighRes builds the high resolution path
     * directly and skips the low-end check; otherwise the orientation-aware helpers decide.
     * Example: a Building with key "Bank" and forceHighRes gives
     * "images/24buildings_80/Bank_0_SE.png".
     */
    public static String getItemImagePath(final StoreData storeData, final boolean forceHighRes) {
        if (storeData instanceof Item) {
            return IMAGE_PATH_STORE_ITEM + ((Item) storeData).mBaseCacheKey
                    + IMAGE_EXTENSION;
        } else if (storeData instanceof Building) {
            if (forceHighRes) {
                return IMAGE_PATH_BUILDING + ((Building) storeData).mBaseCacheKey
                        + IMAGE_ORIENTATION_0_ + IMAGE_ORIENTATION_SE + IMAGE_EXTENSION;
            }
            return getBuildingImagePath(((Building) storeData).mBaseCacheKey,
                    IMAGE_ORIENTATION_SE);
        } else if (storeData instanceof Prop) {
            if (forceHighRes) {
                return IMAGE_PATH_PROP + ((Prop) storeData).mBaseCacheKey
                        + "_" + IMAGE_ORIENTATION_SE + IMAGE_EXTENSION;
            }
            return getPropImagePath(((Prop) storeData).mBaseCacheKey, IMAGE_ORIENTATION_SE);
        } else {
            // Any other StoreData type, and null, since instanceof is false for null, yields null,
            // which callers must handle.
            return null;
        }
    }

    public static String getStoreItemImagePath(String basecacheKey) {
        return IMAGE_PATH_STORE_ITEM + basecacheKey + IMAGE_EXTENSION;
    }

    public static String getStorePropImagePath(String basecacheKey) {
        return IMAGE_PATH_STORE_PROP + basecacheKey + IMAGE_EXTENSION;
    }

    public static String getStoreBuildingImagePath(String basecacheKey) {
        // Example: key "Bank" gives "images/store/buildings_2x/Bank_0_SE_Store.png".
        return IMAGE_PATH_STORE_BUILDING + basecacheKey + IMAGE_ORIENTATION_0_
                + IMAGE_ORIENTATION_SE
                + "_Store" + IMAGE_EXTENSION;
    }

    public static String getProfileImagePath(String basecacheKey) {
        return IMAGE_PATH_PROFILE + basecacheKey + IMAGE_EXTENSION;
    }

    public static String getProfileFullImagePath(String baseCacheKey) {
        return IMAGE_PATH_PROFILE_FULL + baseCacheKey + IMAGE_EXTENSION;
    }

    public static String getOutfitImagePath(String baseCacheKey) {
        return IMAGE_PATH_OUTFIT + baseCacheKey + IMAGE_EXTENSION;
    }

    public static String getAreaImagePath(String baseCacheKey) {
        return IMAGE_PATH_AREA + baseCacheKey + IMAGE_EXTENSION;
    }

    public static String getCompressedAnimationAssetPath(String baseCacheKey) {
        // Spaces are stripped first, so "Big Gun" becomes
        // "images/compressedanimations/BigGun.zip"; a null key throws.
        baseCacheKey = baseCacheKey.replace(" ", "");
        return ASSET_PATH_COMPRESSEDANIMATIONS + baseCacheKey + ASSET_EXTENSION_ZIP;
    }

    public static String getAnimationAssetPath(String action, String orientation, CCPlayerOutfit outfit) {
        // Hair is dropped when null or when its text is "null" or "Female_null", ignoring case.
        String filenameHair = (outfit.mHair == null || outfit.mHair.equalsIgnoreCase("null") || outfit.mHair.equalsIgnoreCase("Female_null")) ? "" : outfit.mHair;

        // The separators stay when hair is dropped. Example: action "walk", orientation "SE",
        // gender "male", body "b1", no hair, top "t1", bottom "p1" gives
        // "images/binaryanimations/walk_SE_male_b1__t1_p1.ani", with two underscores in a row.
        return getAnimationAssetPath(action + "_"
                + orientation + "_"
                + outfit.mGender + "_"
                + outfit.mBody + "_"
                + filenameHair + "_"
                + outfit.mTop + "_"
                + outfit.mBottom
                + ASSET_EXTENSION_ANI);

    }

    /**
     * Expects the full file name including extension; nothing is appended.
     */
    public static String getAnimationAssetPath(String animationFullName) {
        return ASSET_PATH_BINARYANIMATIONS + animationFullName;
    }

    /**
     * Low-end phones get the 8buildings_50 folder, others 24buildings_80; the file name is the
     * same in both. Example: "Bank", "NW" on a high-end phone gives
     * "images/24buildings_80/Bank_0_NW.png".
     */
    public static String getBuildingImagePath(String buildingName, String tileDirection) {
        StringBuilder sb = new StringBuilder();
        if (Game.isLowEndPhone()) {
            sb.append(IMAGE_PATH_BUILDING_LOW);
        } else {
            sb.append(IMAGE_PATH_BUILDING);
        }
        sb.append(buildingName)
                .append(IMAGE_ORIENTATION_0_)
                .append(tileDirection)
                .append(IMAGE_EXTENSION);
        return sb.toString();
    }

    /**
     * Same folder choice as buildings, but joined with a single underscore. Example: "Tree", "NE"
     * on a low-end phone gives "images/8props_50/Tree_NE.png".
     */
    public static String getPropImagePath(String propName, String tileDirection) {
        StringBuilder sb = new StringBuilder();

        if (Game.isLowEndPhone()) {
            sb.append(IMAGE_PATH_PROP_LOW);
        } else {
            sb.append(IMAGE_PATH_PROP);
        }
        sb.append(propName)
                .append("_")
                .append(tileDirection)
                .append(IMAGE_EXTENSION);
        return sb.toString();
    }

    public static String getPlistNetworkAssetPath(String path, String name) {
        // The path is placed between two slashes as given, so a leading or trailing slash in it
        // yields a doubled separator.
        return ASSET_PATH_PLIST + path + "/" + name + ASSET_EXTENSION_PLIST;
    }

    public static String getPlistLocalAssetPath(String name) {
        return ASSET_PATH_GAME_DATA + name + ASSET_EXTENSION_PLIST;
    }

    public static String getJsonLocalAssetPath(String name) {
        // Local and network JSON share the jsonNew/ root; the network variants only add a
        // subfolder.
        return ASSET_PATH_JSON + name + ASSET_EXTENSION_JSON;
    }
    
    public static String getJsonLocalAssetRoot() {
        return ASSET_PATH_JSON;
    }

    public static String getJsonNetworkAssetPath(String path, String name) {
        return ASSET_PATH_JSON + path + "/" + name + ASSET_EXTENSION_JSON;
    }
    
    public static String getJsonNetworkAssetRoot(String path) {
        return ASSET_PATH_JSON + path + "/";
    }

    public static String getMapAssetPath(String name) {
        return ASSET_PATH_MAP + name + ASSET_EXTENSION_XML;
    }

    public static String getSubdivisionAssetPath(String name) {
        return ASSET_PATH_SUBDIVISION + name + ASSET_EXTENSION_SUB;
    }

    public static String getConstructionBuildingImagePath(int isoZ, int isoX) {
        StringBuilder sb = new StringBuilder();
        // Key order is isoZ then isoX, so (4, 5) finds "4x5" while (5, 4) finds no entry.
        String imageName = sConstructionImagePathMap.get(new StringBuilder(String.valueOf(isoZ)).append("x")
                .append(isoX).toString());
        if (imageName == null) {
            // Any footprint not in the map, such as 3x4 or 11x11, falls back to the 4x4 image.
            imageName = "Constructing_4x4_128x55";
        }
        sb.append(IMAGE_PATH_CONSTRUCTION_BUILDING)
                .append(imageName)
                .append(IMAGE_EXTENSION);
        return sb.toString();
    }

    public static String getGoalImagePath(String image) {
        return IMAGE_PATH_GOAL + image + "@2x" + IMAGE_EXTENSION;
    }

    public static String getGoalCharacterIconImagePath(String characterIcon) {
        String myClass = "";
        // Fails if CCGameInformation has no active player.
        int curPlayerClass = CCGameInformation.getInstance().mActivePlayer.mCharacterClassId;

        switch (curPlayerClass) {
            // Ids 0 and 1 both map to united_states; ids outside 0 to 6 reach default and leave
            // myClass at its initial value.
            case 0:
                myClass = "united_states";
                break;
            case 1:
                myClass = "united_states";
                break;
            case 2:
                myClass = "china";
                break;
            case 3:
                myClass = "russia";
                break;
            case 4:
                myClass = "germany";
                break;
            case 5:
                myClass = "iran";
                break;
            case 6:
                myClass = "united_kingdom";
                break;
            default:
                break;
        }

        String returnString = IMAGE_PATH_GOAL_CHARACTER_ICONS.concat(characterIcon);
        // Every occurrence of the literal ${character_class} is replaced; a name without it passes
        // unchanged. Example: "${character_class}_boss" for class id 2 gives
        // "images/goals/charactericons/china_boss.png".
        returnString = returnString.replace("${character_class}", myClass);

        returnString = returnString.concat(IMAGE_EXTENSION);

        return returnString;
    }

    public static String getProfileOutfitImagePath(String baseCacheKey) {
        return "";
    }

}
