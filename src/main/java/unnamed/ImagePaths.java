/*
 * Builds asset-relative path strings for images, atlases, animations, sounds, maps and databases
 * by joining fixed folder prefixes, identifiers and extensions. Building and prop paths switch to
 * smaller image folders when GameServices.lowEndDevice is set, and rowImagePath routes an item,
 * building or prop row to the matching builder. Several builders return null for a null or empty
 * key instead of a path. preloadAssetsIfLowMemory clears cached animation folders when free space
 * is low, and loadOutfitPreview starts an OutfitImageTask for an image view.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.backgroundloader.BackgroundLoaderService;

/**
 * Provides asset paths for assorted images based on given identifiers.
 */
public class ImagePaths {

    public static final String ASSET_EXTENSION_SQLITE = ".db";

    public static final String IMAGE_PATH_ALLIANCE_CITY = "images/alliancecity/";

    /**
     * Orientation suffixes for building and prop images; rowImagePath and storeBuildingPath use
     * SE.
     */
    public static final String IMAGE_ORIENTATION_SE = "SE";
    public static final String IMAGE_ORIENTATION_NE = "NE";
    public static final String IMAGE_ORIENTATION_NW = "NW";
    public static final String IMAGE_ORIENTATION_SW = "SW";

    static {
        // The mapping is built here but not kept anywhere
        Map<String, String> sizeConstructingMapping = new HashMap<>();
        sizeConstructingMapping.put("2x2", "Constructing_2x2_63x0");
        sizeConstructingMapping.put("3x3", "Constructing_3x3_95x0");
        sizeConstructingMapping.put("4x4", "Constructing_4x4_128x55");
        sizeConstructingMapping.put("4x5", "Constructing_4x5_159x55");
        sizeConstructingMapping.put("5x5", "Constructing_5x5_159x55");
        sizeConstructingMapping.put("5x6", "Constructing_5x6_190x39");
        sizeConstructingMapping.put("6x5", "Constructing_6x5_190x39");
        sizeConstructingMapping.put("6x6", "Constructing_6x6_190x66");
        sizeConstructingMapping.put("6x7", "Constructing_6x7_223x66");
        sizeConstructingMapping.put("7x6", "Constructing_7x6_223x66");
        sizeConstructingMapping.put("7x7", "Constructing_7x7_223x66");
        sizeConstructingMapping.put("7x8", "Constructing_7x8_252x52");
        sizeConstructingMapping.put("8x8", "Constructing_8x8_256x40");
        sizeConstructingMapping.put("9x9", "Constructing_9x9_299x47");
        sizeConstructingMapping.put("10x10", "Constructing_10x10_320x42");
    }

    /**
     * ANIMATION_EXTENSION_XML is also the suffix each atlas path builder below appends in its xml
     * branch.
     */
    private static final String IMAGE_PATH_AVATAR_ANIMATIONS = "images/animations/";
    private static final String ANIMATION_EXTENSION_XML = ".xml";

    private static final String IMAGE_PATH_FORTIFICATION = "images/fortification/";

    private static final String IMAGE_PATH_BACKGROUND_MAPS = "images/backgroundmaps/";
    private static final String BACKGROUND_MAP_PREFIX = "Map_";

    /**
     * Prop image folders, chosen in propPath by GameServices.lowEndDevice.
     */
    private static final String PROP_SMALL_DIRECTORY = "images/8props_50/";
    private static final String PROP_LARGE_DIRECTORY = "images/24props_80/";
    /**
     * This is a full path stem with no trailing slash, and weaponsAtlasPath only appends the
     * extension to it.
     */
    private static final String PATH_WEAPONS = "images/weapons/atlas/weapons";

    public static String animationPath(String cacheName, String animationName, AvatarOutfit outfit) {
        StringBuilder builder = CommonUtils.newStringBuilderFive(IMAGE_PATH_AVATAR_ANIMATIONS, outfit.gender.getName(), "_",
                cacheName, "_");
        return CommonUtils.appendTwoStrings(builder, animationName, ANIMATION_EXTENSION_XML);
    }

    /**
     * The bottom name serves as both folder and file name. xml picks the .xml descriptor,
     * otherwise the .png sheet, so bottom Jeans gives images/avatars/Jeans/atlas/Jeans.png.
     */
    public static String clothingAtlasPath(boolean xml, AvatarOutfit outfit) {
        String clothingAtlas = outfit.getBottomName();
        StringBuilder builder = new StringBuilder();
        builder.append("images/avatars/");
        builder.append(clothingAtlas);
        builder.append("/atlas/");
        builder.append(clothingAtlas);
        builder.append(xml ? ANIMATION_EXTENSION_XML : ".png");

        return builder.toString();
    }

    /**
     * Same layout as clothingAtlasPath, with Hair_ before both the folder and file name: hair Long
     * with xml true gives images/avatars/Hair_Long/atlas/Hair_Long.xml.
     */
    public static String hairAtlasPath(boolean xml, AvatarOutfit outfit) {
        String hairAtlas = outfit.getHairName();
        StringBuilder builder = new StringBuilder();
        builder.append("images/avatars/");
        builder.append("Hair_");
        builder.append(hairAtlas);
        builder.append("/atlas/");
        builder.append("Hair_");
        builder.append(hairAtlas);
        builder.append(xml ? ANIMATION_EXTENSION_XML : ".png");

        return builder.toString();
    }

    /**
     * Same layout, with Body_ before the body name in both places.
     */
    public static String bodyAtlasPath(boolean xml, AvatarOutfit outfit) {
        String bodyAtlas = outfit.getBodyName();
        StringBuilder builder = new StringBuilder();
        builder.append("images/avatars/");
        builder.append("Body_");
        builder.append(bodyAtlas);
        builder.append("/atlas/");
        builder.append("Body_");
        builder.append(bodyAtlas);
        builder.append(xml ? ANIMATION_EXTENSION_XML : ".png");

        return builder.toString();
    }

    /**
     * Same layout as clothingAtlasPath but keyed by the top name, with no prefix.
     */
    public static String avatarAtlasPath(boolean xml, AvatarOutfit outfit) {
        String avatarAtlas = outfit.getTopName();
        StringBuilder builder = new StringBuilder();
        builder.append("images/avatars/");
        builder.append(avatarAtlas);
        builder.append("/atlas/");
        builder.append(avatarAtlas);
        builder.append(xml ? ANIMATION_EXTENSION_XML : ".png");

        return builder.toString();
    }

    /**
     * There is no outfit part, so every caller gets the same weapons atlas, differing only in .xml
     * or .png.
     */
    public static String weaponsAtlasPath(boolean xml) {
        StringBuilder builder = CommonUtils.newStringBuilder(PATH_WEAPONS);
        builder.append(xml ? ANIMATION_EXTENSION_XML : ".png");

        return builder.toString();
    }

    public static String binaryAnimationPath(String aniFile) {
        return CommonUtils.concatStrings("images/binaryanimations/", aniFile);
    }

    /**
     * @return true if free storage space is low
     */
	public static boolean preloadAssetsIfLowMemory(){
		if(BackgroundLoaderService.getAvailableSpaceMb() < 32L){ // Low on free space
			// The preloader is created only in the low-space branch, with the application context.
			AssetPreloader preloader = new AssetPreloader(RPGPlusApplication.appContext);
			preloader.clearDirectory("images/binaryanimations/");
			preloader.clearDirectory("images/compressedanimations/");
             // Free space is measured again after that clearing, and if it is still below 32 MB
             // all of images/ is cleared as well.
             if(BackgroundLoaderService.getAvailableSpaceMb() < 32L){
                 preloader.clearDirectory("images/");
             }
			return true;
		}
		return false;
	}

	/**
	 * String.replace removes every space, so Tank Idle becomes TankIdle.zip under
	 * images/compressedanimations/.
	 */
	public static String compressedAnimationPath(String animation){
		return CommonUtils.newStringBuilder("images/compressedanimations/").append(animation.replace(" ", ""))
                .append(".zip").toString();
	}

    /**
     * A null or empty name yields null rather than a path, so callers must handle null.
     */
    public static String fortificationPath(String name) {
    	if (name == null || "".equals(name)) {
    		return null;
    	}
        return CommonUtils.concatThreeStrings(IMAGE_PATH_FORTIFICATION, name, ".png");
    }

    public static String fortificationPathByIndex(int index) {
        String[] fortificationImageNames = GuildResourceRegistry.FORTIFICATION_IMAGE_NAMES;
        // An index at or past the array end falls back to entry 0, so index 7 with five names uses
        // the first name.
        if (index >= fortificationImageNames.length) {
            index = 0;
        }
        return fortificationPath(fortificationImageNames[index]);
    }

    public static String backgroundMapPath(String area) {
        return CommonUtils.newBuilderStrings(IMAGE_PATH_BACKGROUND_MAPS, BACKGROUND_MAP_PREFIX)
                .append(area.replaceAll(" ", "")).append("@2x").append(".jpg").toString();
    }

    public static String guildMapPath(String ribbon) {
        // This is plain concatenation, so a null ribbon appears in the path as the text null.
        return "images/guilds/WL_Map_" + ribbon + ".png";
    }


    public static String tilePath(String tile) {
        return CommonUtils.concatThreeStrings("images/8tiles_75/", tile, ".png");
    }

    public static String profileImagePath(String image) {
        return CommonUtils.concatThreeStrings("images/profile_full/", image, ".png");
    }

    public static String raidBossImagePath(String boss) {
        return CommonUtils.concatThreeStrings("images/raid_boss/", boss, ".png");
    }

    public static String goalIconRetinaPath(String boss) {
        return "images/goals/icons/" + boss + "@2x.png";
    }

    public static String effectPath(String effect) {
        // The effect name serves as both folder and file name, so smoke gives
        // images/pfx/smoke/smoke.lwf.
        return "images/pfx/" + effect + "/" + effect + ".lwf";
    }

    public static String soundPath(String soundName) {
        return CommonUtils.concatThreeStrings("images/sfx/", soundName, ".mp3");
    }

    public static String mapPath(String map) {
    	return CommonUtils.concatThreeStrings("images/maps/", map, ".xml");
    }

    public static String subdivisionPath(String subdivision) {
        return CommonUtils.concatThreeStrings("images/subdivisions/", subdivision, ".sub");
    }

    public static String scratcherPath(String scratcher) {
        return CommonUtils.concatThreeStrings("images/scratchers/", scratcher, ".png");
    }

    public static String scratcherSizePath(String scratcher, int grid_length) {
        // The grid length follows an x, so gold with 3 gives images/scratchers/goldx3.png.
        return "images/scratchers/" + scratcher + "x" + grid_length + ".png";
    }

    public static String scratcherOverlayPath(String scratcher) {
        return CommonUtils.concatThreeStrings("images/scratchers/overlayareas_", scratcher, ".png");
    }

    public static String scratcherFlavorPath(String scratcher) {
        return CommonUtils.concatThreeStrings("images/scratchers/flavor_", scratcher, ".png");
    }

    public static String scratcherPayoutPath(String scratcher) {
        return CommonUtils.concatThreeStrings("images/scratchers/payout_", scratcher, ".png");
    }

    public static String scratcherDialogPath(String scratcher) {
        return CommonUtils.concatThreeStrings("images/scratchers/scratcher_dialog_", scratcher, ".png");
    }

    public static String epicBossIconPath(String name) {
        return "images/epicBoss/" + name + "_icon.png";
    }

    public static String epicBossRetinaPath(String name) {
        return "images/epicBoss/" + name + "@2x.jpg";
    }

    public static String epicBossPortraitPath(String name) {
        return "images/epicBoss/" + name + "_portrait.png";
    }

    public static String databasePath(String folder, String name) {
        // Uses the same .db suffix as ASSET_EXTENSION_SQLITE; folder and name become
        // sqlite/folder/name.db.
        return "sqlite/" + folder + "/" + name + ".db";
    }

    public static String buildingPath(String asset, String orientation) {
        StringBuilder builder = new StringBuilder();
        // Low-end devices read the 8buildings_50 folder and others read 24buildings_80. _0_
        // separates asset and orientation, so Barracks facing SE on a regular device gives
        // images/24buildings_80/Barracks_0_SE.png.
        if (GameServices.lowEndDevice) {

            builder.append("images/8buildings_50/");
        } else {
            builder.append("images/24buildings_80/");
        }

        builder.append(asset).append("_0_").append(orientation).append(".png");
        return builder.toString();
    }

    public static String propPath(String asset, String orientation) {
        StringBuilder builder = new StringBuilder();
        if (GameServices.lowEndDevice) {
            builder.append(PROP_SMALL_DIRECTORY);
        } else {
            builder.append(PROP_LARGE_DIRECTORY);
        }
        // Unlike buildingPath, props join asset and orientation with a single underscore and no
        // _0_.
        builder.append(asset).append("_").append(orientation).append(".png");
        return builder.toString();
    }

    public static String storeBuildingPath(String asset) {

        String iconPrecursor = "images/store/buildings_2x/";
        // Store building icons always use the SE orientation and a _Store suffix.
        return CommonUtils.newStringBuilderFive(iconPrecursor, asset, "_0_", IMAGE_ORIENTATION_SE, "_Store")
                .append(".png")
                .toString();

    }

    public static String storeItemPath(String cacheKey) {
        // A null or empty key yields null instead of a path.
        if (cacheKey == null || "".equals(cacheKey)) {
            return null;
        }

        return CommonUtils.concatThreeStrings("images/store/items/", cacheKey, ".png");
    }

    public static String storeItemRetinaPath(String cacheKey) {
        // A null or empty key yields null, which rowImagePath returns unchanged for items.
        if (cacheKey == null || "".equals(cacheKey)) {
            return null;
        }

        return CommonUtils.concatThreeStrings("images/store/items_2x/", cacheKey, ".png");
    }

    public static String propIconPath(String cacheKey) {

        return CommonUtils.concatThreeStrings("images/store/props_2x/", cacheKey, ".png");
    }

    public static String eventImagePath(String imageName) {
        return CommonUtils.concatThreeStrings("images/events/", imageName, ".png");
    }

    public static String allianceCityImagePath(int cityLevel) {
        return CommonUtils.concatIntSuffix("images/alliancecity/AllianceCity_", cityLevel, ".png");
    }

    public static String outfitOptionPath(String cacheName) {
        return CommonUtils.concatThreeStrings("images/store/outfit_options/", cacheName, ".png");
    }

    public static String outfitAnimationPath(String gender, String cacheKey, AvatarOutfit outfit) {
        StringBuilder builder = new StringBuilder();
        OutfitOption option = outfit.hair;
        String optionName = "";
        // The hair option name is used only when the option exists and its name is neither null
        // nor Female_null in any letter case. Otherwise it stays empty and Businessman_Black is
        // used below.
        if (option != null && !option.mName.equalsIgnoreCase("null") && !option.mName.equalsIgnoreCase("Female_null")) {
            optionName = option.mName;
        }

        CommonUtils.appendFourStrings(builder, gender, "_", cacheKey, "_");

        // After the gender and cache key prefix come the gender name, body, hair option, top and
        // bottom, separated by underscores and ending in .ani. The whole name then goes through
        // binaryAnimationPath.
        builder.append(outfit.getGenderName());
        builder.append("_");

        builder.append(outfit.getBodyName());
        builder.append("_");

        if (optionName == null || optionName.length() <= 0) {
            optionName = "Businessman_Black";
        }
        builder.append(optionName);
        builder.append("_");

        builder.append(outfit.getTopName());
        builder.append("_");
        builder.append(outfit.getBottomName());
        builder.append(".ani");

        return binaryAnimationPath(builder.toString());
    }

    public static String goalIconPath(String cacheKey) {

        return CommonUtils.concatThreeStrings("images/goals/icons/", cacheKey, ".png");

    }

    public static String goalCharacterIconPath(String cacheKey) {
    	int playerClass = GameDataManager.INSTANCE.playerState.player.mCharacterClassId;
    	CommonUtils.concatIntNoop("player class =  ", playerClass);
    	String characterClass = "";
    	// Class ids 0 and 1 both map to united_states, and any id outside 0 to 6 leaves the class
    	// text empty.
    	switch(playerClass){
			case 0:
			case 1:
				characterClass = "united_states";
				break;
			case 2:
				characterClass = "china";
				break;
			case 3:
				characterClass = "russia";
				break;
			case 4:
				characterClass = "germany";
				break;
			case 5:
				characterClass = "iran";
				break;
			case 6:
				characterClass = "united_kingdom";
				break;
    	}

    	// String.replace substitutes every ${character_class} placeholder, so key
    	// badge_${character_class} with class 2 gives images/goals/charactericons/badge_china.png.
    	String image = "images/goals/charactericons/".concat(cacheKey).replace("${character_class}", characterClass)
                .concat(".png");
    	CommonUtils.concatStringNoop("image is ", image);
    	
    	return image;

    }

    public static String hateAndRevengePath(String imageName) {
        return CommonUtils.concatThreeStrings("images/hateandrevenge/", imageName, ".png");
    }

    public static void loadOutfitPreview(RPGPlusAsyncImageView imageView, String gender, String filePrefix) {

        // With neither key nothing is loaded; without an outfit key the task shows the profile image.
        if (imageView == null || (gender == null && filePrefix == null)) {
            return;
        }

        PlayerOutfit outfit = new PlayerOutfit(gender);

        // requireNonNull makes a missing database agent fail here with a NullPointerException,
        // before the task is created.
        OutfitImageTask task = new OutfitImageTask(Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), outfit,
                gender, filePrefix, imageView);
        task.execute();
    }

	/**
	 * Returns the path of the given database row's image
	 */
	public static String rowImagePath(DatabaseRow row){
		// instanceof is false for null and for other row types, so those fall through to null.
		// Items use the retina store icon, and buildings and props use the SE map image.
		if(row instanceof Item){
			return(ImagePaths.storeItemRetinaPath(((Item) row).mBaseCacheKey));
		}else if(row instanceof Building){
			return(ImagePaths.buildingPath(((Building) row).mBaseCacheKey, IMAGE_ORIENTATION_SE));
		}else if(row instanceof Prop){
			return(ImagePaths.propPath(((Prop) row).mBaseCacheKey, IMAGE_ORIENTATION_SE));
        }
        return null;
    }

    public static String siblingPath(String path, String sibling) {
        // images/maps/a.xml with b.png gives images/maps/b.png. A path with no parent folder gives
        // null/b.png, because getParent returns null.
        return new File(path).getParent() + "/" + sibling;
    }

	}
