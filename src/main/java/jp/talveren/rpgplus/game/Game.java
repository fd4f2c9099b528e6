/*
 * Holds process-wide game services and shared lookup data behind static accessors. The service
 * bundle is built lazily: any accessor that goes through getServices triggers initialize on first
 * use, which records device memory class, the application context and the device id before
 * creating the services and registering them with the lifecycle manager. start creates and pushes
 * the UI execution context, initializes the command queue and then resets cached game state,
 * including the bonus tables that the setters replace wholesale and the lookups read.
 */
package jp.talveren.rpgplus.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.talveren.core.time.TimeManager;
import jp.talveren.rpgplus.common.ExecutionCtxt;
import unnamed.UiExecutionContext;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.game.communication.CommandQueue;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.model.LocalCommerceProduct;
import jp.talveren.rpgplus.services.assets.AssetStore;
import unnamed.AssetStoreBridge;
import jp.talveren.rpgplus.services.device.DeviceManager;
import jp.talveren.rpgplus.services.lifecycle.LifecycleManager;
import jp.talveren.rpgplus.services.preferences.GamePreferences;
import jp.talveren.rpgplus.services.time.Scheduler;
import jp.talveren.rpgplus.util.SafeConcurrentList;

import unnamed.GameServices;

public class Game {

    /**
     * These fields are written inside synchronized methods but read without a lock, so volatile
     * makes the writes visible to other threads, such as the first check in getServices.
     */
    private static volatile LifecycleManager lifecycleManager;
    private static volatile GameServices services;
    private static volatile String cachedUdid;
    private static volatile boolean lowEndPhone;
    private static volatile Context appContext;
    private static volatile UiExecutionContext uiContext;
    private static final Random sRandom = new Random(System.currentTimeMillis());
    private static final TimeManager timeManager = new TimeManager();

    /**
     * The setters below replace these references with whatever collections callers pass in, so the
     * initial list types only hold until the first set call; resetGameState clears whichever
     * collection is currently held.
     */
    private static List<BonusType> bonusTypes = new SafeConcurrentList<BonusType>();
    private static List<BonusGroup> bonusGroups = new SafeConcurrentList<BonusGroup>();
    private static SparseArray<List<BonusGroup>> bonusGroupsByType = new SparseArray<List<BonusGroup>>();
    private static SparseArray<List<BonusCarrier>> bonusCarriersByGroup = new SparseArray<List<BonusCarrier>>();
    private static List<CharacterClassBuff> characterClassBuffs = new ArrayList<CharacterClassBuff>();

    public static BitmapFactory.Options sGlDefaultOptions = new BitmapFactory.Options();
    public static BitmapFactory.Options sUiDefaultOptions;
    public static BitmapFactory.Options sApkDefaultOptions;

    static {
        // Runs when the class loads and dereferences RPGPlusApplication.getContext(), so the
        // application context must exist before anything touches Game.
        Game.sGlDefaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Game.sGlDefaultOptions.inDither = true;
        Game.sGlDefaultOptions.inScaled = false; //don't allow bitmaps to be automatically scaled
        Game.sGlDefaultOptions.inPurgeable = true;
        // Setting inDensity and inTargetDensity to the same screen density, with inScaled false,
        // keeps decoded GL textures at their stored pixel size.
        sGlDefaultOptions.inDensity = RPGPlusApplication.getContext().getResources().getDisplayMetrics().densityDpi;
        sGlDefaultOptions.inTargetDensity = RPGPlusApplication.getContext().getResources().getDisplayMetrics().densityDpi;

        sUiDefaultOptions = new BitmapFactory.Options();
        sUiDefaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // UI bitmaps are marked as baseline 160 dpi sources and, unlike the other two option sets,
        // leave inScaled at its default.
        sUiDefaultOptions.inDensity = 160;
        sUiDefaultOptions.inPurgeable = true;

        sApkDefaultOptions = new BitmapFactory.Options();
        sApkDefaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sApkDefaultOptions.inScaled = false; //don't allow bitmaps to be automatically scaled
        sApkDefaultOptions.inPurgeable = true;
    }

    /**
     * Returned by reference from getLocalCommerceProducts; the game controller clears and refills
     * this same map after each load-game result.
     */
    private static final Map<Integer, LocalCommerceProduct> localCommerceProducts = new HashMap<Integer, LocalCommerceProduct>();

    public static UiExecutionContext getUiContext() {
        return Game.uiContext;
    }

    public static AssetStore assets() {
        return getServices().assetStore;
    }

    /**
     * setGameRunning also resets the controller's area identifier, area, camera target and
     * previous-area fields.
     */
    private static void resetGameState() {
        CCGameInformation.getInstance().clearMD5Failure();
        CCMapCity.clear();
        CCGoal.clearGoals();
        CCGameController.setGameRunning();
        bonusTypes.clear();
        bonusGroups.clear();
        bonusCarriersByGroup.clear();
        bonusGroupsByType.clear();
    }

    /**
     * Versions are split on underscores: part 1 is compared as a string and part 2 as an integer,
     * e.g. "x_b_3" vs "x_a_9" gives "b" > "a", so true, while "x_a_10" vs "x_a_9" gives 10 > 9, so
     * true. A null or empty loaded version gives false; a null or empty load-game version gives
     * true. Both strings need at least three parts and an integer third part, or indexing or
     * parseInt throws.
     */
    public static boolean isDatabaseVersionNewerThan(String loadedDbVersionString, String loadGameDbVersionString) {
        boolean newDbVersionFound = false;
        if (loadedDbVersionString != null && !"".equals(loadedDbVersionString)) {
            if (loadGameDbVersionString != null && !"".equals(loadGameDbVersionString)) {
                String[] split1 = loadedDbVersionString.split("_");
                String[] split2 = loadGameDbVersionString.split("_");
                int comparison = split1[1].compareTo(split2[1]);
                if (comparison == 0) {
                    // Same series: compare the numeric part
                    if (Integer.parseInt(split1[2]) > Integer.parseInt(split2[2])) {
                        newDbVersionFound = true;
                    }
                } else if (comparison > 0) {
                    // Different series: ordered lexicographically
                    newDbVersionFound = true;
                }
            } else {
                // Nothing to compare against
                newDbVersionFound = true;
            }
        }
        return newDbVersionFound;
    }

    public static DeviceManager device() {
        return getServices().deviceManager;
    }

    /**
     * Linear scan over the whole buff list; returns a new list, empty when no buff matches the
     * class id.
     */
    public static List<CharacterClassBuff> getCharacterClassBuffsByClassId(int characterClassId) {
        List<CharacterClassBuff> returnMe = new ArrayList<CharacterClassBuff>();
        for (CharacterClassBuff characterClassBuff : characterClassBuffs) {
            if (characterClassBuff.mCharacterClassId == characterClassId) {
                returnMe.add(characterClassBuff);
            }
        }
        return returnMe;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here.
     */
    public static void setCharacterClassBuffs(List<CharacterClassBuff> characterClassBuffs) {
        Game.characterClassBuffs = characterClassBuffs;
    }

    public static void setBonusGroupBonusCarriers(SparseArray<List<BonusCarrier>> bonusGroupBonusCarriers) {
        bonusCarriersByGroup = bonusGroupBonusCarriers;
    }

    public static void setBonusTypeBonusGroups(SparseArray<List<BonusGroup>> bonusTypeBonusGroups) {
        bonusGroupsByType = bonusTypeBonusGroups;
    }

    public static void setBonusGroups(List<BonusGroup> bonusGroups) {
        Game.bonusGroups = bonusGroups;
    }

    public static void setBonusTypes(List<BonusType> bonusTypes) {
        Game.bonusTypes = bonusTypes;
    }

    /**
     * SparseArray.get returns null when the id has no entry, so callers must handle null rather
     * than an empty list.
     */
    public static synchronized List<BonusGroup> getBonusGroupsByType(int bonusTypeId) {
        return bonusGroupsByType.get(bonusTypeId);
    }

    public static synchronized List<BonusCarrier> getBonusCarriersByGroup(int bonusGroupId) {
        return bonusCarriersByGroup.get(bonusGroupId);
    }

    public static List<BonusType> getBonusTypes() {
        return bonusTypes;
    }

    public static List<BonusGroup> getBonusGroups() {
        return bonusGroups;
    }

    public static Map<Integer, LocalCommerceProduct> getLocalCommerceProducts() {
        return localCommerceProducts;
    }

    /**
     * Double-checked locking: the unsynchronized null check avoids locking once services exist,
     * and the second check stops two threads from both calling initialize.
     */
    private static GameServices getServices() {
        if (services == null) {
            synchronized (Game.class) {
                if (services == null) {
                    initialize();
                }
            }
        }
        return services;
    }

    public static synchronized void initialize() {
        // Devices whose heap limit is under 35 MiB (36,700,160 bytes) count as low-end.
        lowEndPhone = Runtime.getRuntime().maxMemory() < (35 * 1024 * 1024);
        lifecycleManager = new LifecycleManager();
        appContext = RPGPlusApplication.getContext();

        // Runs after appContext is set, so udid takes the GameServices.getUdid path and fills the
        // cache instead of returning the empty fallback.
        udid();
        // Loaders may start this on their own threads: the scheduler runs on the main looper, and the
        // assets come from the game's one asset store.
        Game.services = new GameServices(appContext, new Handler(Looper.getMainLooper()), new AssetStoreBridge(GameServices.getAssetStore()));
        // Registering the services lets the lifecycle manager drive them along with the rest of
        // the app.
        Game.lifecycleManager.add(Game.services);
    }

    public static boolean isLowEndPhone() {
        return lowEndPhone;
    }

    /**
     * Command queue initialization comes before the state reset, and the reset leaves the
     * controller marked as running with cleared area state.
     */
    public static synchronized void start() {
        Game.uiContext = ExecutionCtxt.createUi();
        Game.uiContext.push();

        CommandQueue.getInstance().initialize();
        resetGameState();
    }

    /**
     * Becomes true only once initialize has assigned the services, whether called directly or
     * through a lazy accessor.
     */
    public static synchronized boolean isInitialized() {
        return Game.services != null;
    }

    public static LifecycleManager lifecycle() {
        return Game.lifecycleManager;
    }

    /**
     * Returns the key unchanged; no lookup takes place.
     */
    public static String localize(String key) {
        return key;
    }

    public static GamePreferences preferences() {
        return getServices().preferences;
    }

    public static Random random() {
        return Game.sRandom;
    }

    public static Scheduler scheduler() {
        return getServices().scheduler;
    }

    public static TimeManager time() {
        return Game.timeManager;
    }

    /**
     * The id is resolved in three ways: a build flagged in resources returns the configured
     * resource string on every call without caching; otherwise the first call after appContext is
     * set fetches and caches the device id; before that, an empty string is returned and nothing
     * is cached, so a later call still fetches the real value.
     */
    public static String udid() {
        final Resources resources = RPGPlusApplication.getContext().getResources();
        final String udid;

        if (resources.getBoolean(R.bool.isCheaterBuild)) {
            udid = resources.getString(R.string.cheater_build_udid);
        } else if (cachedUdid == null) {
            if (appContext == null) {
                udid = "";
            } else {
                cachedUdid = GameServices.getUdid();
                udid = cachedUdid;
            }
        } else {
            udid = cachedUdid;
        }
        return udid;
    }

}
