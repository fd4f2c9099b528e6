package jp.talveren.rpgplus.game.backgroundloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseIntentService;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.AssetException;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.data.databaserow.Prop;

import unnamed.AssetDownloader;
import unnamed.BackgroundLoaderReceiver;
import unnamed.ConfigKey;
import unnamed.DatabaseChecker;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.ImagePaths;
import unnamed.LowBatteryException;
import unnamed.ServerLogger;

/**
 * Intent service that downloads level assets and sqlite databases in the background.
 */
public class BackgroundLoaderService extends DatabaseIntentService {
    public static final String TAG = "BackgroundLoaderService";

    public static final boolean ACTIVATE_ALL_LOGS = true;
    /**
     * Types of Intents processed. A single Service, so a switch on the
     * intent's type when handling commands.
     */
    public static final int TYPE_LEVEL = 0;
    public static final int TYPE_OUTFIT = 1;
    public static final int TYPE_SQLITE = 2;

    public static final String INTENT_EXTRA_TYPE = "jp.talveren.rpgplus.extras.type";
    public static final String INTENT_EXTRA_NEW_LEVEL = "jp.talveren.rpgplus.extras.newLevel";
    public static final String INTENT_EXTRA_NEW_OUTFIT = "jp.talveren.rpgplus.extras.newOutfit";
    public static final String INTENT_EXTRA_NEW_SQLITE = "jp.talveren.rpgplus.extras.newPlist";
    public static final String INTENT_EXTRA_CDN_URL = "jp.talveren.rpgplus.extras.cdnUrl";
    public static final String INTENT_EXTRA_FORCE_DL_PLIST = "jp.talveren.rpgplus.extras.forceDlPlist";

    // free space needed to run, in MB
    private static final long REMAINING_FREE_SPACE_NEEDED_MB = 16;
    public static boolean downloadingSqlite = false;

    /** Battery threshold under which downloads should stop */
    public volatile boolean batteryLow;
    /** Listens for battery level changes */
    public final BroadcastReceiver batteryReceiver = new BackgroundLoaderReceiver(this);

    public BackgroundLoaderService() {
        super(TAG);
    }

    public static boolean checkBatteryLow(BackgroundLoaderService service, Intent batteryIntent) {
        return service.isBatteryLow(batteryIntent);
    }

    @Override
    public DatabaseAgent createAgent() {
        return RPGPlusApplication.getDatabaseAgent();
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // Checked before any work: a low battery or 16 MB or less of free space drops the intent
        // and stops the service.
        if ( batteryLow || !hasEnoughSpace() ) {
            // exit early if the battery is low or there is not enough space
            stopSelf();
            return;
        }

        // Sets the process-wide CDN setting from the intent. requestSqliteDownload fills this
        // extra from the same setting.
        ConfigKey.ASSET_NETWORK_CDN.setValue(intent.getStringExtra(INTENT_EXTRA_CDN_URL));
        // Background priority keeps the downloads from competing with the foreground game threads.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        try {
            // send the intent down switch path based on type.
            switch (intent.getIntExtra(INTENT_EXTRA_TYPE, -1)) {
            case TYPE_LEVEL:
                // A missing level extra reads as -1, which passes the level check only while no
                // level is recorded.
                downloadAssetsForLevel(intent.getIntExtra(INTENT_EXTRA_NEW_LEVEL, -1));
                break;
            case TYPE_SQLITE:
                downloadSqlite(intent.getStringExtra(INTENT_EXTRA_NEW_SQLITE),
                        intent.getBooleanExtra(INTENT_EXTRA_FORCE_DL_PLIST, false));
                break;
            }
        } catch (Exception e) {
            logUncaughtException(e);
            stopSelf();
        } catch (OutOfMemoryError oome) {
            logUncaughtException(oome);
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_BATTERY_CHANGED is sticky, so registering returns the current state and
        // batteryLow is valid before the first intent arrives.
        Intent batteryIntent = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batteryLow = isBatteryLow(batteryIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(batteryReceiver);
        GameServices.lifecycleManager.onExit();
    }

    /**
     * Processes an unhandled exception, printing the stack trace and sending
     * it to the server log. Called from the Exception and OutOfMemoryError catches.
     * 
     * @param t the uncaught throwable
     */
    public final void logUncaughtException(Throwable t) {
        // Prints locally, then captures the same trace as text for the server log.
        t.printStackTrace();
        ByteArrayOutputStream stackTraceArray = new ByteArrayOutputStream();
        t.printStackTrace(new PrintStream(stackTraceArray));
        ServerLogger.logError(TAG, "BgLoader - Uncaught Exception: " + stackTraceArray.toString());
    }

    /**
     * Starts the service to download a new sqlite database if it is newer
     * than the current one.
     */
    public static void requestSqliteDownload(Context aContext, String pListHashName) {
        String currentPlist = RPGPlusApplication.getDataVersion();

        // A service is started only when the offered database is newer than the current one.
        if (GameServices.isNewerVersion(pListHashName, currentPlist)) {
            Intent newInt = new Intent(aContext, BackgroundLoaderService.class);
            newInt.putExtra(INTENT_EXTRA_TYPE, TYPE_SQLITE);
            newInt.putExtra(INTENT_EXTRA_NEW_SQLITE, pListHashName);
            newInt.putExtra(INTENT_EXTRA_CDN_URL, ConfigKey.ASSET_NETWORK_CDN.getStringValue());
            aContext.startService(newInt);
        }
    }

    /**
     * Checks low battery, waits briefly, then downloads an image unless it is already stored.
     * 
     * @param aFileName name of the asset
     * @return The download status. True indicates success or file existence.
     */
    public boolean downloadAssetIfMissing( final String aFileName ) throws LowBatteryException {
        // Checked before every asset, so a low-battery broadcast during a long walk ends it at the
        // next asset. The exception leaves the walk before the current level is recorded.
        if ( batteryLow ) {
            throw new LowBatteryException();
        }
        try {
            // The 250 ms pause runs per asset, even for files already stored. An interrupt is only
            // logged and the download still goes ahead.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Returns true without any download when the store already holds the file.
        return GameServices.getAssetStore().contains(aFileName) ? true : GameServices.getAssetStore().downloadAsset(
                aFileName);
    }

    /**
     * Downloads assets for a new level obtained by the player.
     */
    public final void downloadAssetsForLevel( int newLevel ) throws LowBatteryException {
        int currentLevel = RPGPlusApplication.getCurrentLevel();

        // Only download when the level is new, to avoid double-downloads of the same set.
        if (currentLevel == -1 || newLevel > currentLevel) {
            // Query game database for new objects, and the old ones if they
            // exist.
            DatabaseAdapter adapter = getAdapter();

            // areas from two levels below to three levels above the new level
            int startLevel = newLevel - 2;
            int endLevel = newLevel + 3;
            boolean downloadedAllImages = true;
            for (Area currentArea : RPGPlusApplication.database.getAreas(adapter, startLevel, endLevel)) {

                // Download for the CCAreaBuilding
                for (AreaBuilding areaBuilding : RPGPlusApplication.database.getAreaBuildings(adapter, currentArea)) {
                    // Skip invalid ids
                    if ( areaBuilding.mId != 0 ) {
                        // grab building from db
                        Building building = RPGPlusApplication.database.getBuilding(adapter, areaBuilding);
                        if (building != null) {
                            // The download call comes before && on purpose: the other order would
                            // short-circuit after the first failure and skip every remaining
                            // asset.
                            downloadedAllImages = downloadAssetIfMissing(ImagePaths.buildingPath(building.mBaseCacheKey,
                                    areaBuilding.mIsoDirection))
                                    && downloadedAllImages;
                        }
                    }
                }

                // Download for the CCAreaProp
                for (AreaProp areaProp : RPGPlusApplication.database.getAreaProps(adapter, currentArea)) {
                    // Skip invalid ids
                    if ( areaProp.mId != 0 ) {
                        // grab prop from db
                        Prop prop = RPGPlusApplication.database.getProp(adapter, areaProp);
                        if (prop != null) {
                            downloadedAllImages = downloadAssetIfMissing(ImagePaths.propPath(prop.mBaseCacheKey,
                                    areaProp.mIsoDirection))
                                    && downloadedAllImages;
                        }
                    }
                }

                String areaZipName = ImagePaths.compressedAnimationPath(currentArea.mName);
                boolean downloadAreaAnimations = false;
                // The area zip does not go through downloadAssetIfMissing, so the battery is
                // checked here separately.
                if ( batteryLow ) {
                    throw new LowBatteryException();
                }
                // A failed zip is swallowed so the walk goes on with the next steps, but the level
                // is then left unrecorded.
                try {
                    GameServices.getAssetStore().downloadAndUnpackZip(areaZipName);
                    downloadAreaAnimations = true;
                } catch (AssetException ex) {

                }
                downloadedAllImages = downloadAreaAnimations && downloadedAllImages;

                // get the store items associated with each job at this area,
                // and save it in our cache (if it isn't already saved)
                for (Job job : RPGPlusApplication.database.getJobs(adapter, currentArea)) {

                    int jobId = job.mId;
                    if (jobId != 0) {

                        // Fetch the loot group locations
                        List<LootGroupLocation> lootGroupLocations = RPGPlusApplication.database.getLootGroupLocationsBySourceId(adapter,
                                jobId);
                        if (!lootGroupLocations.isEmpty()) {
                            // Fetch the loots for each lootGroup
                            for (LootGroupLocation lootGroupLocation : lootGroupLocations) {
                                List<Loot> loots = RPGPlusApplication.database.getLootsByLootGroupId(adapter,
                                        lootGroupLocation.mLootGroupId);
                                if (!loots.isEmpty()) {
                                    for (Loot loot : loots) {
                                        // Fetch the item
                                        Item item = RPGPlusApplication.database.getItem(adapter, loot);
                                        // Skip invalid ids
                                        if ( item != null && item.mId != 0 ) {

                                            downloadedAllImages = downloadAssetIfMissing(ImagePaths
                                                    .storeItemRetinaPath(item.mBaseCacheKey)) && downloadedAllImages;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // And also download the unlocked store items
            for (Item item : RPGPlusApplication.database.getUnlockedStoreItems(adapter, endLevel)) {
                if ( item.mId != 0 ) {
                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.storeItemRetinaPath(item.mBaseCacheKey))
                            && downloadedAllImages;
                }
            }

            // And also download the unlocked store buildings
            for (Building building : RPGPlusApplication.database.getUnlockedStoreBuildings(adapter, endLevel)) {
                if ( building.mId != 0 ) {
                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.storeBuildingPath(building.mBaseCacheKey))
                            && downloadedAllImages;
                    // Store buildings fetch the store image plus all four iso directions, since
                    // placement direction is not known yet.
                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.buildingPath(building.mBaseCacheKey,
                            "SE"))
                            && downloadedAllImages;
                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.buildingPath(building.mBaseCacheKey,
                            "SW"))
                            && downloadedAllImages;
                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.buildingPath(building.mBaseCacheKey,
                            "NE"))
                            && downloadedAllImages;
                        downloadedAllImages = downloadAssetIfMissing( ImagePaths.buildingPath( building.mBaseCacheKey,
                                "NW" ) )
                                && downloadedAllImages;
                }
            }

            // And also download the unlocked store props
            for (Prop prop : RPGPlusApplication.database.getUnlockedStoreProps(adapter, endLevel)) {
                // Skip invalid ids
                if ( prop.mId != 0 ) {

                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.propIconPath(prop.mBaseCacheKey))
                            && downloadedAllImages;
                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.propPath(prop.mBaseCacheKey, "SE"))
                            && downloadedAllImages;
                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.propPath(prop.mBaseCacheKey, "SW"))
                            && downloadedAllImages;
                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.propPath(prop.mBaseCacheKey, "NE"))
                            && downloadedAllImages;
                    downloadedAllImages = downloadAssetIfMissing(ImagePaths.propPath(prop.mBaseCacheKey, "NW"))
                            && downloadedAllImages;
                }
            }

            // Download backend outfit options that are in the store
            for (OutfitOption outfitOption : RPGPlusApplication.database.getOutfitOptions(adapter)) {
                // Skip invalid ids
                if ( outfitOption.mId != 0 ) {
                    if ( outfitOption.mInStore ) {
                        // The outfit image path is keyed by the display name from GameDataManager,
                        // not by the option's id.
                        downloadedAllImages = downloadAssetIfMissing(ImagePaths.outfitOptionPath(
                                GameDataManager.INSTANCE.getOutfitDisplayName(outfitOption)))
                                && downloadedAllImages;
                    }
                }
            }
            // The level is recorded only when every asset and zip succeeded. Otherwise a later
            // request for the same level walks the set again, and files already stored are skipped
            // without a network call.
            if ( downloadedAllImages ) {
                RPGPlusApplication.setCurrentLevel(newLevel);
            }
        }
    }

    /**
     * Downloads the sqlite database in the background.
     * @param plistName Name of the Sqlite database
     * @param anyPlist download even if it is the current database
     */
    public final void downloadSqlite(final String plistName, boolean anyPlist) throws LowBatteryException {
        // The flag is static, so it is shared by every instance of the service. Only the
        // non-forced path sets and clears it.
        if (downloadingSqlite) {
            return;
        }
        // A forced download neither checks nor records the downloaded name, and it adds nothing to
        // the preload checks.
        if (anyPlist) {
            AssetDownloader.downloadAsset(this, plistName, RPGPlusApplication.getCerodDatabase);
        } else if (!plistName.equals(RPGPlusApplication.getDownloadedPlist())) {
            downloadingSqlite = true;
            try {
            // Only a successful download records the name and adds it to the preload checks. The
            // set is read, extended and written back as a whole.
            if (AssetDownloader.downloadAsset(this, plistName, RPGPlusApplication.getCerodDatabase)) {
                // File written to cache, update plist version.
                RPGPlusApplication.setDownloadedPlist(plistName);
                Set<String> preloadChecks = DatabaseChecker.getPreloadChecks();
                preloadChecks.add(plistName);
                DatabaseChecker.setPreloadChecks(preloadChecks);
            }
            } finally {
                downloadingSqlite = false;
            }
        }
    }

    public boolean hasEnoughSpace() {
        long availableSpaceMB = getAvailableSpaceMb();
        // Strictly greater: exactly 16 MB free counts as not enough.
        return availableSpaceMB > BackgroundLoaderService.REMAINING_FREE_SPACE_NEEDED_MB;
    }

    /**
     * @return available space in mb. uses external storage when the app is
     *         installed there, internal storage otherwise
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSpaceMb() {
        final Context applicationContext = RPGPlusApplication.appContext;
        boolean enableExternalStorage = false;

        PackageManager pManager = applicationContext.getPackageManager();
        try {
            ApplicationInfo appInfo = pManager.getPackageInfo(applicationContext.getPackageName(), 0).applicationInfo;
            // If the package cannot be found, this flag stays false and internal storage is
            // measured.
            if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
                enableExternalStorage = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        StatFs stats;
        if (enableExternalStorage) {
            stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } else {
            stats = new StatFs(Environment.getDataDirectory().getPath());
        }
        // Both factors are widened to long before multiplying. For example, 3,000,000 blocks of
        // 4096 bytes is about 12.3 billion bytes, which would overflow an int.
        long availableBlocks = (long) stats.getAvailableBlocks();
        // Division by 1048576 (1024 × 1024) rounds down to whole MB. For example, 5000 blocks ×
        // 4096 bytes = 20,480,000 bytes, which gives 19.
        long availableSpace = (availableBlocks * (long) stats.getBlockSize()) / 1048576;
        return availableSpace;
    }

    /**
     * Returns if the battery is unplugged and below 30% charge.
     * 
     * @param batteryIntent
     * @return Below low-mark
     * 
     * @see android.os.BatteryManager#EXTRA_PLUGGED
     * @see android.os.BatteryManager#EXTRA_LEVEL
     * @see android.os.BatteryManager#EXTRA_SCALE
     */
    public final boolean isBatteryLow( final Intent batteryIntent ) {
        // Any non-zero plug type counts as charging. A missing extra reads as 0, meaning on
        // battery.
        int plugType = batteryIntent.getIntExtra( "plugged", 0 );
        // Charging (no matter which source) is pluggedIn
        boolean pluggedIn = plugType != 0;
        if ( pluggedIn ) {
            return false;
        }

        int level = batteryIntent.getIntExtra( "level", 0 );
        // A missing scale defaults to 100 so the division has a non-zero divisor. A missing level
        // reads as 0 and so counts as low.
        int scale = batteryIntent.getIntExtra( "scale", 100 );

        // The float cast is needed because integer division would give 0 for any level below
        // scale. For example, 29 / 100 gives 0.29, which is low, while 30 / 100 is not.
        float percentCharged = ( (float)level ) / scale;
        return percentCharged < 0.3f;
    }
}
