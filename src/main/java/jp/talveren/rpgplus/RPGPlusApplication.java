package jp.talveren.rpgplus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.DatabaseCurator;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.databasetable.CustomModernWarDatabaseTable;
import jp.talveren.rpgplus.game.config.Configuration;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import unnamed.DateDeserializer;
import unnamed.GameServices;
import unnamed.IndexedAssetLoader;
import unnamed.GooglePlayAccountTransferConfig;
import unnamed.ItemListParser;
import unnamed.LoginResultDeserializer;
import unnamed.PlayerBossListParser;
import unnamed.ResourceIds;
import unnamed.ServerConfig;
import unnamed.ServerLogConfigImpl;
import unnamed.ServerLogger;

/**
 * The application object: holds the process-wide context, JSON mapper, static-data table and
 * database agent, the virtual screen geometry and the data-version state of the start chain.
 */
@ReportsCrashes(formKey = "")
public class RPGPlusApplication extends Application {

    public static final String ASSET_FILE_CACHE_FOLDER = "/Android/data/jp.talveren.modernwar/files/";

    // Defaults, replaced in onCreate with the values from the package info.
    public static String sVersionName = "1.0.1";
    public static String sVersionCode = "11";

    public static Context sContext;
    // Other names callers use for the same application context.
    public static Context appContext, context;

    /** The resumed activity, or null while none is. */
    public static Activity currentActivity;

    private static ObjectMapper sObjectMapper;

    /** The static-data queries; filled by loadDatabase. */
    public static CustomModernWarDatabaseTable database;
    // Other names callers use for the same table object.
    public static CustomModernWarDatabaseTable databaseTable, gameDatabase;

    private static DatabaseAgent sDatabaseAgent;

    public static final ExecutorService CACHED_THREAD_POOL = Executors.newCachedThreadPool();
    /** Loads and caches images (memory, disk, APK, then network) for the async image views. */
    public static IndexedAssetLoader imageLoader;

    public static float sAspectRatio;
    public static int sPixelWidth, sPixelHeight;
    public static int sDragThreshold;
    public static float sLeft = 0, sRight = 480, sBottom = 0, sTop = 320;

    private static RPGPlusApplication sInstance;
    private static ServerConfig sServerConfig;
    private static Configuration sConfiguration;

    /** Set from the config response (get_cerod_database). */
    public static boolean getCerodDatabase;
    /** The static data version the server asks for; set once the database is up to date. */
    public static String serverDatabaseVersion;
    /** The version DatabaseCurator opened. */
    public static String sDatabaseVersionInUse;
    public static LoginResult mLoginResult;

    public boolean billingEnabled;
    public boolean accountTransferEnabled;
    public boolean googlePlayTransferEnabled;
    public GooglePlayAccountTransferConfig googlePlayTransferConfig;
    public DatabaseAdapter databaseAdapter;

    private static final String PREF_DATABASE_VERSION = "databaseVersion";
    private static final String PREF_PREVIOUS_DATABASE_VERSION = "previousDatabaseVersion";
    private static final String PREF_DOWNLOADED_PLIST = "downloadedPlist";
    private static final String PREF_CURRENT_LEVEL = "currentLevel";

    @Override
    public void onCreate() {
        // Crash reporting first, so that a failure later in startup is still reported.
        ACRA.init(this);
        super.onCreate();
        sInstance = this;

        sContext = context = appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        imageLoader = new IndexedAssetLoader(appContext);
        ResourceIds.loadResourceClasses(getPackageName());

        GameServices.initServices();

        WindowManager wmanager = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wmanager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // normalize the dimensions
        if (width > height) {
            sPixelWidth = width;
            sPixelHeight = height;
        } else {
            sPixelWidth = height;
            sPixelHeight = width;
        }

        sAspectRatio = (float) sPixelWidth / sPixelHeight;
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        sDragThreshold = (int) (8 * metrics.density);

        // reset our virtual screen to 480x320
        sLeft = 0;
        sRight = 480;
        sBottom = 0;
        sTop = 320;

        // compensate for the screen ratio (need to fill)
        float cameraRatio = sTop / sPixelHeight;
        float screenWidth = cameraRatio * sPixelWidth;
        float extra = (screenWidth - sRight) / 2;
        sLeft -= extra;
        sRight += extra;

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            sVersionCode = Integer.toString(pInfo.versionCode);
            sVersionName = pInfo.versionName;
        }

        sServerConfig = new ServerConfig(sContext);
        ServerLogger.setServerLogConfig(new ServerLogConfigImpl());
        billingEnabled = getResources().getBoolean(R.bool.enable_IAP);
        accountTransferEnabled = sServerConfig.accountTransferEnabled;
        googlePlayTransferEnabled = sServerConfig.accountTransferEnabled;
        googlePlayTransferConfig = sServerConfig.options;
    }

    public static Context getContext() {
        return sContext;
    }

    public static RPGPlusApplication getInstance() {
        return sInstance;
    }

    public static RPGPlusApplication getCrimeCityApplication(Context context) {
        return (RPGPlusApplication) context.getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Built on the first call and shared: unknown properties are ignored, and the code's own
     * deserializers are registered for dates, login results, item lists and boss lists.
     */
    public static synchronized ObjectMapper getObjectMapper() {
        if (sObjectMapper == null) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            SimpleModule module = new SimpleModule("RPGPlus");
            module.addDeserializer(Date.class, new DateDeserializer());
            module.addDeserializer(LoginResult.class, new LoginResultDeserializer());
            module.addDeserializer(ItemListParser.class, new ItemListParser.ItemListDeserializer());
            module.addDeserializer(PlayerBossListParser.class, new PlayerBossListParser.Deserializer());
            mapper.registerModule(module);
            sObjectMapper = mapper;
        }
        return sObjectMapper;
    }

    public static JsonFactory getJsonFactory() {
        return getObjectMapper().getFactory();
    }

    public static CustomModernWarDatabaseTable database() {
        return database;
    }

    public static CustomModernWarDatabaseTable getDatabase() {
        return database;
    }

    public static DatabaseAgent getDatabaseAgent() {
        return sDatabaseAgent;
    }

    public boolean isDatabaseValid(DatabaseAdapter db) {
        return (database != null ? database : new CustomModernWarDatabaseTable()).isDatabaseValid(db);
    }

    /**
     * Opens the newest working static-data database and makes it the one all queries use.
     *
     * @return false when no database could be opened.
     */
    public static synchronized boolean loadDatabase() {
        if (database == null) {
            database = databaseTable = gameDatabase = new CustomModernWarDatabaseTable();
        }
        DatabaseAgent agent = DatabaseCurator.openNewestWorkingDatabase(sContext);
        if (agent == null) {
            return false;
        }
        DatabaseAgent old = sDatabaseAgent;
        sDatabaseAgent = agent;
        if (sInstance != null) {
            sInstance.databaseAdapter = agent.adapter;
        }
        if (old != null && old != agent) {
            old.close();
        }
        return true;
    }

    /** Called once the config request of the start chain has been sent. */
    public static void onConfigRequested() {
        sServerConfig = sServerConfig != null ? sServerConfig : new ServerConfig(sContext);
    }

    /** Records a freshly downloaded database version as the current one and offers it to the curator. */
    public static void onDatabaseDownloaded(String version) {
        updateDownloadedDataset(version);
        DatabaseCurator.addCandidateDatabase(version);
    }

    /** Makes the given version the downloaded one, keeping the one it replaces as the previous version. */
    public static void updateDownloadedDataset(String version) {
        String current = getDatabaseVersion();
        SharedPreferences.Editor editor = prefs().edit();
        if (!current.equals("") && !current.equals(version)) {
            editor.putString(PREF_PREVIOUS_DATABASE_VERSION, current);
        }
        editor.putString(PREF_DATABASE_VERSION, version).commit();
    }

    /** The newest downloaded database version, or "" when none was. */
    public static String getDatabaseVersion() {
        return prefs().getString(PREF_DATABASE_VERSION, "");
    }

    public static String getDownloadedDataset() {
        return getDatabaseVersion();
    }

    public static String getDownloadedDataVersion() {
        return getDatabaseVersion();
    }

    public static String getPreviousDatabaseVersion() {
        return prefs().getString(PREF_PREVIOUS_DATABASE_VERSION, "");
    }

    public static void setPreviousDatabaseVersion(String version) {
        prefs().edit().putString(PREF_PREVIOUS_DATABASE_VERSION, version).commit();
    }

    /** The version of the static data in use: the opened one, else the newest downloaded one. */
    public static String getDataVersion() {
        return sDatabaseVersionInUse != null ? sDatabaseVersionInUse : getDatabaseVersion();
    }

    public static String getGameDataVersion() {
        return getDataVersion();
    }

    public static String getLocalVersion() {
        return getDataVersion();
    }

    /** The version the server announced, else the one the login asked to load next. */
    public static String getRemoteVersion() {
        return serverDatabaseVersion != null ? serverDatabaseVersion : prefs().getString("plistNextToDl", "");
    }

    public static String getDownloadedPlist() {
        return prefs().getString(PREF_DOWNLOADED_PLIST, "");
    }

    public static void setDownloadedPlist(String plist) {
        prefs().edit().putString(PREF_DOWNLOADED_PLIST, plist).commit();
    }

    public static int getCurrentLevel() {
        return prefs().getInt(PREF_CURRENT_LEVEL, 0);
    }

    public static void setCurrentLevel(int level) {
        prefs().edit().putInt(PREF_CURRENT_LEVEL, level).commit();
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", Context.MODE_PRIVATE);
    }

    public static ServerConfig getServerConfig() {
        if (sServerConfig == null) {
            sServerConfig = new ServerConfig(sContext);
        }
        return sServerConfig;
    }

    public static Configuration getConfiguration() {
        if (sConfiguration == null) {
            sConfiguration = new Configuration(sContext, new ArrayList<String>(),
                    getServerConfig().getServerUrl(), getServerConfig().getServerUrl());
        }
        return sConfiguration;
    }

    public static String getOwnPackageName() {
        return sContext.getPackageName();
    }

    /** The package of the activity on top of this app's task, or "" (unknown, as callers test) when there is none. */
    public static String getCurrentPackageName() {
        return currentActivity != null ? currentActivity.getComponentName().getPackageName() : "";
    }

    /** The package of the store that installed this app, or "" when unknown. */
    private static String getInstallerPackage() {
        String installer = sContext.getPackageManager().getInstallerPackageName(sContext.getPackageName());
        return installer != null ? installer : "";
    }

    public static boolean isGoogleMarket() {
        return getInstallerPackage().equals("com.android.vending");
    }

    public static boolean isAmazonMarket() {
        return getInstallerPackage().equals("com.amazon.venezia");
    }

    public static boolean isGetJarBuild() {
        return getInstallerPackage().startsWith("com.getjar");
    }

    /** Whether the Play Store app is installed. */
    public static boolean hasGoogleStore() {
        try {
            sContext.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Without an active network, falls back to a connecting wifi or mobile network.
    public static String getConnectionType() {
        ConnectivityManager connManager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null) {
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                return "WIFI";
            }
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
                info = mobileInfo;
            }
        }
        if (info == null) {
            return "NONE";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return getNetworkType();
    }

    /** The telephony network class: "GRPS", "EDGE" or "3G". */
    public static String getNetworkType() {
        TelephonyManager tManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GRPS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            default:
                return "3G";
        }
    }

    // onLowMemory
    private final ArrayList<WeakReference<OnLowMemoryListener>> mLowMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();

    public interface OnLowMemoryListener {
        public void onLowMemoryReceived();
    }

    public void registerOnLowMemoryListener(OnLowMemoryListener listener) {
        if (listener != null) {
            mLowMemoryListeners.add(new WeakReference<OnLowMemoryListener>(listener));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (int i = 0; i < mLowMemoryListeners.size();) {
            final OnLowMemoryListener listener = mLowMemoryListeners.get(i).get();
            if (listener == null) {
                mLowMemoryListeners.remove(i);
                continue;
            }
            listener.onLowMemoryReceived();
            i++;
        }
    }

    private static final class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
