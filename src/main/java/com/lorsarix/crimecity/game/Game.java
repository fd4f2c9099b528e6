/*
 * Holds the game's process-wide services in static fields and hands them out through static
 * getters. initialize() measures the heap, creates the lifecycle manager, makes the user key,
 * installs the bundled game-data database when needed, then builds the State holder and registers
 * it for lifecycle callbacks. start() binds a UI execution context, sets up the command queue and
 * the time manager, and resets static game data. Getters that read State call initialize() on
 * first use. The Random and TimeManager instances exist from class load, so they work before
 * initialize().
 */
package com.lorsarix.crimecity.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.communication.CommandQueue;
import com.lorsarix.crimecity.config.SharedPrefsConfig;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.loader.FileCache;
import com.lorsarix.crimecity.services.data.GameDataMd5Generator;
import com.lorsarix.crimecity.services.data.MWDataDictionary;
import com.lorsarix.crimecity.util.NotificationHelper;
import com.lorsarix.crimecity.util.UserKeyGenerator;
import com.lorsarix.framework.ExecutionCtxt;
import com.lorsarix.framework.services.assets.AssetStore;
import com.lorsarix.framework.services.assets.impl.AssetStoreImpl;
import com.lorsarix.framework.services.data.DataDictionary;
import com.lorsarix.framework.services.device.DeviceManager;
import com.lorsarix.framework.services.device.SoundKey;
import com.lorsarix.framework.services.device.SoundManager;
import com.lorsarix.framework.services.lifecycle.GameLifecycleStub;
import com.lorsarix.framework.services.lifecycle.LifecycleManager;
import com.lorsarix.framework.services.preferences.GamePreferences;
import com.lorsarix.framework.services.time.Scheduler;
import com.lorsarix.framework.services.time.TimeChangeListener;
import com.lorsarix.framework.services.time.TimeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 
 * 游戏工厂单例类
 * 
 */
public class Game {

    /**
     * Created and bound in start(), and terminated by State.onExit() when the lifecycle exits.
     */
    private volatile static ExecutionCtxt.UI uiCtxt;

    /**
     * One generator is shared by every caller of random(), seeded from the clock when the class
     * loads.
     */
    private final static Random sRandom = new Random(System.currentTimeMillis());
    private static volatile Context sContext;

    /**
     * Cached user key, filled by the first udid() call made after sContext is set.
     */
    private volatile static String sUDID;

    /**
     * Built when the class loads, so time() works before initialize(); start() and the listener
     * added in initialize() both use this same instance.
     */
    private static final TimeManager timeManager = new TimeManager();

    private volatile static LifecycleManager lifecycle;

    /**
     * Stays null until initialize() runs; isInitialized() and getState() both check it.
     */
    private volatile static State state;

    /**
     * 低端机型
     */
    private volatile static boolean isLowEnd;

    /**
     * Setting inDensity and inTargetDensity both to the device dpi, with inScaled false, keeps
     * decoded pixels at their stored size.
     */
    public static BitmapFactory.Options sGlDefaultOptions = new BitmapFactory.Options();

    public static BitmapFactory.Options sUiDefaultOptions;
    public static BitmapFactory.Options sApkDefaultOptions;
    static {
        // The static block reads the application context at class load, so
        // CrimeCityApplication.getContext() must already return a context when Game is first used.
        sGlDefaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sGlDefaultOptions.inDither = true;
        sGlDefaultOptions.inScaled = false;
        sGlDefaultOptions.inPurgeable = true;
        sGlDefaultOptions.inDensity = CrimeCityApplication.getContext().getResources().getDisplayMetrics().densityDpi;
        sGlDefaultOptions.inTargetDensity = CrimeCityApplication.getContext().getResources().getDisplayMetrics().densityDpi;

        sUiDefaultOptions = new BitmapFactory.Options();
        sUiDefaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Images decoded with these options are declared as 160 dpi.
        sUiDefaultOptions.inDensity = 160;
        sUiDefaultOptions.inPurgeable = true;

        sApkDefaultOptions = new BitmapFactory.Options();
        sApkDefaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sApkDefaultOptions.inScaled = false;
        sApkDefaultOptions.inPurgeable = true;
    }

    /**
     * The steps run in order: heap check, lifecycle manager, context, user key, database install,
     * State creation, State registration, time listener.
     */
    public synchronized static void initialize() {
        final Runtime r = Runtime.getRuntime();
        final long maxMem = r.maxMemory();
        // The limit is 35 * 1024 * 1024 = 36,700,160 bytes, so a 32 MB heap counts as low end and
        // a 48 MB heap does not.
        isLowEnd = maxMem < (35 * 1024 * 1024);

        lifecycle = new LifecycleManager();
        // This is set before udid() runs, so the key is generated here rather than udid()
        // returning an empty string.
        sContext = CrimeCityApplication.getContext();

        // generate UDID
        udid();

        // check and install DB if missing
        installDbIfMissing();
        // State is built only after the database install step has finished.
        state = new State(sContext, new Handler(), new AssetStoreImpl(sContext), new MWDataDictionary(sContext));

        lifecycle.add(state);

        // When the time changes, alarms set through NotificationHelper are removed.
        timeManager.addListener(new TimeChangeListener() {

            @Override
            public void onTimeChanged(Context context) {
                NotificationHelper.removeAlarms(sContext);
            }
        });
    }

    public static boolean isLowEndPhone() {
        return isLowEnd;
    }

    /**
     * Runs after initialize(); the UI context bound here is the one State.onExit() later
     * terminates.
     */
    public synchronized static void start() {
        uiCtxt = ExecutionCtxt.newUICtxt();
        uiCtxt.bind();

        // initialize the command queue
        CommandQueue.getInstance().initialize();

        timeManager.onGameStart();

        // clear or reinit all static variables and controller states
        clearStaticState();
    }

    /**
     * Resets MD5 tracking, the city map and the goals map, then marks the controller as running,
     * so a new start does not reuse data from an earlier session.
     */
    private static void clearStaticState() {
        // MD5 related
        GameDataMd5Generator.resetGameDataMd5();
        CCGameInformation.getInstance().clearMD5Failure();

        // Clear out city map configuration (buildings etc.)
        CCMapCity.clear();

        // Clear out goals
        CCGoal.sGoalsMap.clear();

        // mark the game as running
        CCGameController.setGameRunning();
    }

    /**
     * copy the built-in db from the assets if it is missing or outdated
     */
    private static void installDbIfMissing() {
        // The same preferences file is reopened below to save the version and identifier once a
        // copy has succeeded.
        SharedPreferences pref = sContext.getSharedPreferences("com.lorsarix.crimecity.sharedprefs",
                SharedPrefsConfig.getSharedPrefsMode());
        int currentDbVersion = 0;

        // This identifier is compared with the one saved after the last install and then saved
        // itself.
        String gameDataBuiltInName = "mw_20120711_2";

        String gameDataLoadedName = null;

        // A stored version below 3, including the default 0 on a fresh install, deletes the cached
        // "json" file and leaves the loaded name null, which forces a copy.
        if (3 > (currentDbVersion = pref.getInt("gameDataDbVersion", 0))) {
            // clean up old cache time if existing.
            FileCache.deleteFileFromCache(sContext, "json");
        } else {
            gameDataLoadedName = pref.getString("installDbPlistInUse", null);
        }

        // This is true when nothing is recorded, when either identifier cannot be parsed, or when
        // the built-in date is later than the installed one.
        boolean forceRefresh = compareIfBuiltInGameDataVersionIsNew(gameDataBuiltInName, gameDataLoadedName);

        if (forceRefresh) {
            FileOutputStream fOut = null;
            try {
                // delete the old wal file first
                File dbFile = new File(CrimeCityApplication.GAME_DATA_DB_PATH_WAL);
                // The old write-ahead log is removed before the main file is replaced.
                dbFile.delete();

                // create db by unzipping the file from the assets
                dbFile = new File(CrimeCityApplication.GAME_DATA_DB_PATH);
                FileCache.createFileDir(dbFile);

                fOut = new FileOutputStream(dbFile);
                FileCache.copyFromZip(sContext.getAssets().open("db/ModernWarProvider.db.zip"), fOut);
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                // Returning here skips the preference update below, so the stored version and
                // identifier stay the same and the copy is tried again on the next initialize().
                return;
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                    }
                }
            }
            // last installed db version - increment when pulling a new db!
            SharedPreferences.Editor editor = sContext.getSharedPreferences("com.lorsarix.crimecity.sharedprefs",
                    SharedPrefsConfig.getSharedPrefsMode()).edit();

            // track db version
            editor.putInt("gameDataDbVersion", 3);

            // track plist
            editor.putString("installDbPlistInUse", gameDataBuiltInName);

            // commit
            editor.commit();
        }
    }

    /**
     * With no context this returns "" and caches nothing, so a later call can still generate the
     * key.
     */
    public static String udid() {
        if (sUDID == null) {
            if (sContext == null) {
                return "";
            } else {
                sUDID = UserKeyGenerator.generateUserKey(sContext);
            }
        }

        return sUDID;
    }

    /**
     * form indentifier like pattern "mw_20121022_1"
     * 
     * @param gameDataBuiltInIdentifier
     * @param gameDataLoadedIdentifier
     * @return true if builtin has newer date than the loaded one, or nothing is loaded or the identifiers can not be
     *         compared
     */
    public static boolean compareIfBuiltInGameDataVersionIsNew(String gameDataBuiltInIdentifier,
            String gameDataLoadedIdentifier) {
        // Starts true, so a null loaded identifier, or any exception while parsing, results in a
        // refresh.
        boolean forceRefresh = true;

        if (null != gameDataLoadedIdentifier) {
            final String GAME_DATA_DELIMITER = "_";
            String gameDataBuiltInArr[] = gameDataBuiltInIdentifier.split(GAME_DATA_DELIMITER);
            String gameDataLoadedArr[] = gameDataLoadedIdentifier.split(GAME_DATA_DELIMITER);

            try {
                // format should be like mw_20121022_1
                if ((3 == gameDataBuiltInArr.length) && (3 == gameDataLoadedArr.length)) {
                    DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                    Date gameDataBuiltInDate = formatter.parse(gameDataBuiltInArr[1]);
                    String gameDataBuiltInVersion = gameDataBuiltInArr[2];
                    Date gameDataLoadedDate = formatter.parse(gameDataLoadedArr[1]);
                    String gameDataLoadedVersion = gameDataLoadedArr[2];

                    // compare only date
                    if (gameDataBuiltInDate.before(gameDataLoadedDate) || (gameDataBuiltInArr[1].equals(gameDataLoadedArr[1]))) {
                        forceRefresh = false;
                    }

                }
            } catch (Exception e) {
            }
        }

        return forceRefresh;
    }

    public static synchronized boolean isInitialized() {
        return (state != null);
    }

    public static Random random() {
        return sRandom;
    }

    /**
     * Lazily runs initialize() the first time a State-backed service is requested.
     */
    private static State getState() {
        if (state == null) {
            initialize();
        }

        return state;
    }

    public static AssetStore assets() {
        return getState().assets;
    }

    public static DataDictionary data() {
        return getState().dictionaryNew;
    }

    public static DeviceManager device() {
        return getState().device;
    }

    public static LifecycleManager lifecycle() {
        // Reads the field directly without calling getState(), so it returns null until
        // initialize() has run.
        return lifecycle;
    }

    public static TimeManager time() {
        return timeManager;
    }

    public static GamePreferences preferences() {
        return getState().preferences;
    }

    public static Scheduler scheduler() {
        return getState().scheduler;
    }

    /**
     * The type parameter is not checked; the caller's T is taken as given.
     */
    public static <T extends SoundKey> SoundManager<T> sounds() {
        return getState().device.sounds();
    }

    /**
     * Holds the services created in initialize() and receives lifecycle callbacks after being
     * registered with the lifecycle manager.
     */
    private static class State extends GameLifecycleStub {
        final AssetStore assets;
        final DataDictionary dictionaryNew;
        final Scheduler scheduler;
        final DeviceManager device;
        final GamePreferences preferences;

        public State(Context ctxt, Handler handler, AssetStore assets, DataDictionary dicts) {
            this.assets = assets;
            this.dictionaryNew = dicts;
            scheduler = new Scheduler(handler);
            device = new DeviceManager(ctxt);
            preferences = new GamePreferences(ctxt);
        }

        @Override
        public void onRestart() {
        }

        @Override
        public void onStop() {
        }

        /**
         * Shuts down the UI context bound in start(); if start() never ran, nothing is terminated.
         */
        @Override
        public void onExit() {
            if (uiCtxt != null) {
                uiCtxt.terminate();
            }
        }
    }

}
