package jp.talveren.rpgplus.game.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;

@SuppressWarnings("unused")
public class AssetUtils {

    public static final String IMAGE_ORIENTATION_SW = "SW";
    public static final String IMAGE_ORIENTATION_SE = "SE";
    public static final String IMAGE_ORIENTATION_NW = "NW";
    public static final String IMAGE_ORIENTATION_NE = "NE";

    public static final String ASSET_PATH_JSON_OLD = "json";

    /**
     * Built once during class initialisation and only read afterwards, by
     * getConstructionBuildingImagePath.
     */
    private static final Map<String, String> constructionImageNames = getConstructionImageNames();

    private AssetUtils() {
        // prevent instantiation/inheritance
    }

    /**
     * Get the path to this item's image
     *
     * @param data The database object for the item
     * @return The relative path to the image asset, or null if the item is not an item, building, or prop
     */
    public static String getItemImagePath(DatabaseRow data) {
        return getItemImagePath(data, false);
    }

    /**
     * Get the path to this item's image
     *
     * @param data         The database object for the item
     * @param forceHighRes Not used
     * @return The relative path to the image asset, or null if the item is not an item, building, or prop
     */
    public static String getItemImagePath(DatabaseRow data, boolean forceHighRes) {
        String imagePath = null;

        // Items use the 2x store image, while buildings and props use their map image facing SE.
        // Any other row type gives null, and forceHighRes is ignored.
        if (data instanceof Item) {
            String baseCacheKey = ((Item) data).mBaseCacheKey;
            imagePath = AssetUtils.getStoreItemImage2xPath(baseCacheKey);
        } else if (data instanceof Building) {
            imagePath = AssetUtils.getBuildingImagePath(((Building) data).mBaseCacheKey, IMAGE_ORIENTATION_SE);
        } else if (data instanceof Prop) {
            imagePath = AssetUtils.getPropImagePath(((Prop) data).mBaseCacheKey, IMAGE_ORIENTATION_SE);
        }

        return imagePath;
    }


    /**
     * Get the path to an item's image, is stored in items directory
     *
     * @param storeItemName The name of the item
     * @return The relative path to the item's image
     */
    public static String getStoreItemImagePath(String storeItemName) {
        // A null or empty name returns null instead of the path "images/store/items/.png".
        if (storeItemName == null || "".equals(storeItemName)) {
            return null;
        }

        return "images/store/items/" + storeItemName + ".png";
    }

    /**
     * Get the path to an item's x2 image, is stored in items_2x directory
     *
     * @param storeItemName The name of the item
     * @return The relative path to the item's image
     */
    public static String getStoreItemImage2xPath(String storeItemName) {
        if (storeItemName == null || "".equals(storeItemName)) {
            return null;
        }

        return "images/store/items_2x/" + storeItemName + ".png";
    }

    /**
     * Get the path to a prop's icon, which is stored in the props_2x directory
     *
     * @param storePropName The name of the prop
     * @return The relative path to the prop's icon
     */
    public static String getStorePropImagePath(String storePropName) {
        return "images/store/props_2x/" + storePropName + ".png";
    }

    /**
     * Get the path to a buildings's icon, which is stored in the buildings_2x directory
     *
     * @param storeBuildingName The name of the building
     * @return The relative path to the building's icon
     */
    public static String getStoreBuildingImagePath(String storeBuildingName) {
        String imageURL = null;
        final String SE = "SE";

        // For example, "Bank" gives "images/store/buildings_2x/Bank_0_SE_Store.png".
        imageURL = "images/store/buildings_2x/" + storeBuildingName + "_0" + "_" + SE + "_Store" + ".png";
        return imageURL;
    }

    /**
     * Get the path to the fullscreen icon for a profile
     *
     * @param profileName The unique name for the profile
     */
    public static String getProfileFullImagePath(String profileName) {
        return "images/profile_full/" + profileName + ".png";
    }

    public static String getOutfitImagePath(String outfitName) {
        return "images/store/outfit_options/" + outfitName + ".png";
    }

    /**
     * Gets the image path of an area
     *
     * @param areaName The unique name for the area
     */
    public static String getAreaImagePath(String areaName) {
        return "images/areas/" + areaName + ".png";
    }

    /**
     * Get the path to the body atlas image for a given localPlayerOutfit
     *
     * @return Path or xml representing the resource "images/avatars/Body_" + localPlayerOutfit.getBodyName() + "/atlas/Body_" + localPlayerOutfit.getBodyName() + ".png/xml"
     */
    public static String getBodyAtlasUrlString(boolean xml, LocalPlayerOutfit localPlayerOutfit) {
        String bodyName = localPlayerOutfit.getBodyName();
        // xml only switches the extension. For example, body "Male" gives
        // "images/avatars/Body_Male/atlas/Body_Male.xml" or ".png".
        return "images/avatars/Body_" + bodyName + "/atlas/Body_" + bodyName + (xml ? ".xml" : ".png");
    }

    /**
     * Get the path to the bottom atlas image for a given localPlayerOutfit
     *
     * @return Path or xml representing the resource "images/avatars/" + localPlayerOutfit.getBottomName() + "/atlas/" + localPlayerOutfit.getBottomName() + ".png/xml"
     */
    public static String getBottomAtlasUrlString(boolean xml, LocalPlayerOutfit localPlayerOutfit) {
        String bottomName = localPlayerOutfit.getBottomName();
        // Unlike body and hair, bottom and top names get no prefix, so the name itself must match
        // the folder.
        return "images/avatars/" + bottomName + "/atlas/" + bottomName + (xml ? ".xml" : ".png");
    }

    /**
     * Get the path to the hair atlas image for a given localPlayerOutfit
     *
     * @return Path or xml representing the resource  "images/avatars/Hair_" + localPlayerOutfit.getHairName() + "/atlas/Hair_" + localPlayerOutfit.getHairName() + ".png/xml"
     */
    public static String getHairAtlasUrlString(boolean xml, LocalPlayerOutfit localPlayerOutfit) {
        String hairName = localPlayerOutfit.getHairName();
        return "images/avatars/Hair_" + hairName + "/atlas/Hair_" + hairName + (xml ? ".xml" : ".png");
    }

    /**
     * Get the path to the top atlas image for a given localPlayerOutfit
     *
     * @return Path or xml representing the resource "images/avatars/" + localPlayerOutfit.getTopName() + "/atlas/" + localPlayerOutfit.getTopName() + ".png/xml"
     */
    public static String getTopAtlasUrlString(boolean xml, LocalPlayerOutfit localPlayerOutfit) {
        String topName = localPlayerOutfit.getTopName();
        return "images/avatars/" + topName + "/atlas/" + topName + (xml ? ".xml" : ".png");
    }

    /**
     * Get the path to the current weapon atlas images
     *
     * @return Path or xml representing the resource "images/weapons/atlas/weapons.png/xml"
     */
    public static String getWeaponAtlasUrlString(boolean xml) {
        return "images/weapons/atlas/weapons" + (xml ? ".xml" : ".png");
    }

    /**
     * Get the path to the animation file for a given action direction and outfit
     *
     * @return The path to an animation file representing the outfit
     */
    public static String getAnimationUrlString(String aniAction, String direction, LocalPlayerOutfit localPlayerOutfit) {
        // For example, gender name "Male", action "walk" and direction "SE" give
        // "images/animations/Male_walk_SE.xml".
        return "images/animations/" + localPlayerOutfit.getGender().getName() + "_" + aniAction + "_" + direction + ".xml";
    }

    /**
     * Get the path to the animation zip file for a given gird
     *
     * @return The path to an animation zip file representing the gridName
     */
    public static String getCompressedAnimationAssetPath(String gridName) {

        // Only spaces are removed. For example, "Tank Grid" gives
        // "images/compressedanimations/TankGrid.zip".
        String newGridName = gridName.replace(" ", "");
        return "images/compressedanimations/" + newGridName + ".zip";
    }

    /**
     * Get the path to a new animation file for a given action direction and outfit
     *
     * @return The path to an animation file representing the outfit
     */
    public static String getAnimationAssetPath(String aniAction, String direction, LocalPlayerOutfit localPlayerOutfit) {
        StringBuilder ani = new StringBuilder();
        String hairName = "";
        OutfitOption hairOption = localPlayerOutfit.getHairOption();
        // A hair option named "null" or "Female_null" (any case) counts as no hair. mName must be
        // non-null whenever the option exists.
        if (hairOption != null &&
                !hairOption.mName.equalsIgnoreCase("null") &&
                !hairOption.mName.equalsIgnoreCase("Female_null")) {
            hairName = hairOption.mName;
        }

        // For example, action "walk", direction "SE", gender "Male", body "B1", no hair, top "T"
        // and bottom "P" give "walk_SE_Male_B1_Businessman_Black_T_P.ani".
        ani.append(aniAction).append("_").append(direction).append("_")
           .append(localPlayerOutfit.getGenderName()).append("_")
           .append(localPlayerOutfit.getBodyName()).append("_");

        // hairName is never null here, so only the empty case falls back to the default hair
        // segment.
        if (hairName != null && (hairName.length() > 0)) {
            ani.append(hairName).append("_");
        } else {
            // add the default, "Businessman_Black"
            ani.append("Businessman_Black").append("_");
        }
        ani
                .append(localPlayerOutfit.getTopName()).append("_")
                .append(localPlayerOutfit.getBottomName()).append(".ani");

        return AssetUtils.getAnimationAssetPath(ani.toString());

    }

    public static String getAnimationAssetPath(String aniName) {
        return "images/binaryanimations/" + aniName;
    }

    /**
     * Get the path to a building image of the given name
     *
     * @param buildingName     The name of the building
     * @param imageOrientation The orientation of the building
     * @return Path to the building image
     */
    public static String getBuildingImagePath(String buildingName, String imageOrientation) {

        StringBuilder building = new StringBuilder();

        // The same building name resolves to a file in a different folder depending on the device
        // class.
        if (Game.isLowEndPhone()) {
            building.append("images/8buildings_50/");
        } else {
            building.append("images/24buildings_80/");
        }
        // Building files carry "_0" before the orientation; prop files do not. For example, "Bank"
        // with "SE" gives "images/24buildings_80/Bank_0_SE.png".
        building.append(buildingName).append("_0").append("_").append(imageOrientation).append(".png");

        return building.toString();
    }

    /**
     * Get the path to a property image of the given name.
     *
     * @param propName         The name of the property
     * @param imageOrientation The orientation of the prop
     * @return The path to the property image
     */
    public static String getPropImagePath(String propName, String imageOrientation) {

        StringBuilder prop = new StringBuilder();

        if (Game.isLowEndPhone()) {
            prop.append("images/8props_50/");
        } else {
            prop.append("images/24props_80/");
        }
        return prop.append(propName).append("_").append(imageOrientation).append(".png").toString();
    }

    public static String getSoundFileAssetPath(String fileName) {
        return "images/sfx/" + fileName + ".mp3";
    }

    public static String getPlistNetworkAssetPath(String newPlist, String fileName) {
        // The first argument becomes a subfolder. For example, ("v2", "items") gives
        // "plist/v2/items.plist".
        return "plist/" + newPlist + "/" + fileName + ".plist";
    }

    public static String getPlistLocalAssetPath(String fileName) {
        return "game_data/" + fileName + ".plist";
    }

    public static String getJsonLocalAssetPath(String fileName) {
        return "jsonNew/"+fileName+".json";
    }

    public static String getJsonLocalAssetRoot() {
        return "jsonNew/";
    }

    public static String getJsonNetworkAssetPath(String newPlist, String fileName) {
        return "jsonNew/" + newPlist + "/" + fileName + ".json";
    }

    public static String getJsonNetworkAssetRoot(String newPlist) {
        return "jsonNew/" + newPlist + "/";
    }

    public static String getMapAssetPath(String mapName) {
        return "images/maps/" + mapName + ".xml";
    }

    public static String getSqliteAssetPath(String newSqlite, String fileName) {
        return "sqlite/" + newSqlite + "/" + fileName + ".db";
    }

    public static String getSubdivisionAssetPath(String subdivisionAssetName) {
        return "images/subdivisions/" + subdivisionAssetName + ".sub";
    }


    public static String getConstructionBuildingImagePath(int outer_boundary_x, int outer_boundary_y) {
        StringBuilder constructionImagePath = new StringBuilder();
        // The key is "<x>x<y>", so (4, 5) finds "Constructing_4x5_159x55". Orientation matters:
        // (5, 4) has no entry.
        String filenameFromDimensions = constructionImageNames.get(outer_boundary_x + "x" + outer_boundary_y);
        if (filenameFromDimensions == null) {
            // Any size without an entry, such as 3x4 or 11x11, shows the 4x4 construction image.
            filenameFromDimensions = "Constructing_4x4_128x55";
        }
        constructionImagePath.append("images/construction/").append(filenameFromDimensions).append(".png");

        return constructionImagePath.toString();
    }

    private static Map<String, String> getConstructionImageNames() {
        Map<String, String> names = new HashMap<String, String>();
        names.put("2x2", "Constructing_2x2_63x0");
        names.put("3x3", "Constructing_3x3_95x0");
        names.put("4x4", "Constructing_4x4_128x55");
        names.put("4x5", "Constructing_4x5_159x55");
        names.put("5x5", "Constructing_5x5_159x55");
        names.put("5x6", "Constructing_5x6_190x39");
        names.put("6x5", "Constructing_6x5_190x39");
        names.put("6x6", "Constructing_6x6_190x66");
        names.put("6x7", "Constructing_6x7_223x66");
        names.put("7x6", "Constructing_7x6_223x66");
        names.put("7x7", "Constructing_7x7_223x66");
        names.put("7x8", "Constructing_7x8_252x52");
        names.put("8x8", "Constructing_8x8_256x40");
        names.put("9x9", "Constructing_9x9_299x47");
        names.put("10x10", "Constructing_10x10_320x42");
        return names;
    }

    public static String getGoalImagePath(String goalIcon) {
        return "images/goals/icons/" + goalIcon + "@2x.png";
    }

    public static String getMapBackgroundImagePath(String mapBackground) {
        return "images/backgroundmaps/Map_" + mapBackground.replaceAll(" ", "") + "@2x.jpg";
    }

    public static String getGoalCharacterIconImagePath(String goalCharacterIcon) {
        String countryPrefix = "";
        int characterClassId;
        // The active player's class is read on every call, so the path follows the current player.
        characterClassId = CCGameInformation.getInstance().mActivePlayer.getCharacterClassId();
        switch (characterClassId) {
            // Classes 0 and 1 share a prefix. Any other id leaves the prefix empty, so the
            // placeholder is replaced with "".
            case 0:
                countryPrefix = "united_states";
                break;
            case 1:
                countryPrefix = "united_states";
                break;
            case 2:
                countryPrefix = "china";
                break;
            case 3:
                countryPrefix = "russia";
                break;
            case 4:
                countryPrefix = "germany";
                break;
            case 5:
                countryPrefix = "iran";
                break;
            case 6:
                countryPrefix = "united_kingdom";
                break;
            default:
        } // switch

        // overwrite ${character_class} with the class's image prefix
        return "images/goals/charactericons/".concat(goalCharacterIcon).replace("${character_class}", countryPrefix)
                .concat(".png");
    }

    public static String getEpicBossCharacterIconImagePath(String epicBossBaseCacheKey) {
        return "images/epicBoss/" + epicBossBaseCacheKey + "_icon.png";
    }

    public static String getEpicBossCharacterPortraitImagePath(String epicBossBaseCacheKey) {
        return "images/epicBoss/" + epicBossBaseCacheKey + "_portrait.png";
    }

    public static String getEpicBossBattleBackgroundImagePath(String battleBackground) {
        return "images/epicBoss/" + battleBackground + "@2x.jpg";
    }

    public static String getProfileOutfitImagePath(String outfitBasecacheKey) {
        String imagePath = "";

        return imagePath;
    }

    /**
     * Get the path to the flag image of a World Domination country
     *
     * @param wdCountry The country name
     * @return The path to the flag image
     */
    public static String getWorldDominationFlagImagePath(String wdCountry) {
        return "images/guilds/WL_Map_" + wdCountry + ".png";
    }

    public static String getScratcherImagePath(String imgName) {
        return "images/scratchers/" + imgName + ".png";
    }

    public static String getLwfImagePath(String baseAnimationPath, String animationPartName) {
        // The part sits beside the base file. For example, ("anims/boss/boss.lwf", "arm.png")
        // gives "anims/boss/arm.png". A base path with no directory has a null parent, which
        // concatenates as "null".
        return new File(baseAnimationPath).getParent() + "/" + animationPartName;
    }
}
