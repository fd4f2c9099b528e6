/*
 * Holds process-wide state for the game app. On start it sets up crash reporting, records the
 * screen size, fits a 480x320 virtual drawing area to the real aspect ratio and reads the package
 * version. Static helpers expose the application Context, a lazily built Jackson ObjectMapper with
 * custom deserializers, network and phone details and market checks; the Context-based helpers
 * work only after onCreate has stored the Context. The instance owns a replaceable command queue
 * and a list of weakly held low-memory listeners that onLowMemory notifies, with ImageCache as one
 * such listener that drops its soft-referenced bitmaps.
 */
package com.lorsarix.crimecity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorsarix.crimecity.communication.AcraLoggerAdapter;
import com.lorsarix.crimecity.communication.servicebased.CommandFilterChainManager;
import com.lorsarix.crimecity.config.Config;
import com.lorsarix.crimecity.datamodel.CCLoginResult;
import com.lorsarix.crimecity.datamodel.CCServerDate;
import com.lorsarix.crimecity.datamodelnew.Loot;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.util.marshalling.JacksonDataSourceDeserializer;
import com.lorsarix.crimecity.util.marshalling.JacksonLoginDeserializer;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.annotation.ReportsCrashes;
import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.module.SimpleModule;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class CrimeCityApplication extends Application {
    public static final String DEFAULT_API_VERSION = "1";
    public static final String DEFAULT_GAME_VERSION = "3.0";
    public static final String DEFAULT_PLIST_LOADED = "mw_20120711_2";

    // Defaults, replaced in onCreate with the values from the package info.
    // The version code is kept as a String.
    public static String sVersionName = "1.0.1";
    public static String sVersionCode = "11";

    public static final String PHONE_TYPE_GSM = "GSM";
    public static final String PHONE_TYPE_CDMA = "CDMA";

    public static final String ASSET_FILE_CACHE_FOLDER = "/Android/data/" + Config.ASSET_PHONE_PACKAGE + "/files/";
    public static final String GAME_DATA_ASSET_DB_PATH = "db/ModernWarProvider.db.zip";
    public static final String GAME_DATA_DB_PATH = "/data/data/" + Config.ASSET_PHONE_PACKAGE + "/databases/ModernWarProvider.db";
    /**
     * GAME_DATA_DB_PATH_WAL names the write-ahead log file that sits next to the database at
     * GAME_DATA_DB_PATH, so both paths change together if the package or file name changes.
     */
    public static final String GAME_DATA_DB_PATH_WAL = "/data/data/" + Config.ASSET_PHONE_PACKAGE + "/databases/ModernWarProvider.db-wal";
    public static final String GAME_DATA_TEMP_DB_PATH = "temp.db";
    public static final int GAME_DATA_DB_VERSION = 3;

    public static final String AREA_HOMETOWN = "Hometown";
    public static final String AREA_INSURGENT_CAMP = "Insurgent Camp";

    /**
     * Set once in onCreate from getApplicationContext and null until then, so getContext returns
     * null and the helpers that call getSystemService on it throw if used earlier.
     */
    private static Context sContext = null;

    private static ObjectMapper sObjectMapper = null;

    public static final int SOCKET_CONNECTION_TIMEOUT_MS = 30000;
    public static final int SOCKET_TIMEOUT_MS = 30000;
    public static final int CLICK_FILTER_TIMEOUT_MS = 1000;
    public static final int COMMAND_QUEUE_FLUSH_TIMEOUT_MS = 25000;

    public static final boolean BG_LOADER_LEVEL_ENABLED = true;
    public static final boolean BG_LOADER_PLIST_ENABLED = true;

    public static final String JSON_ARRAY = "array";

    // data model constants
    public static final int PLIST_NB_ELEMENTS = 3;
    public static final int PLIST_VERSION_INDEX = 2;
    public static final int PLIST_DATE_INDEX = 1;
    public static final int LEVELS_OF_MASTERY = 5;

    public static Context getContext() {
        return sContext;
    }

    /**
     * Builds the shared mapper on the first call and returns that same instance afterwards; the
     * configuration below is applied only once, at creation.
     */
    public static ObjectMapper getObjectMapper() {
        if (sObjectMapper == null) {
            sObjectMapper = new ObjectMapper();

            // the following lines create the mapper to unmarshall the objects
            // does NOT create errors when unknown fields are received
            sObjectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // so if we have null value doesn't render it
            sObjectMapper.setSerializationConfig(sObjectMapper.getSerializationConfig().withSerializationInclusion(JsonSerialize.Inclusion.NON_NULL));
            // control which props will be serialized
            sObjectMapper.disable(SerializationConfig.Feature.AUTO_DETECT_GETTERS, SerializationConfig.Feature.AUTO_DETECT_FIELDS,
                    SerializationConfig.Feature.AUTO_DETECT_IS_GETTERS);

            // custom deserializers for server dates, login results and loot
            SimpleModule customizationModule = new SimpleModule("CCServerDate", new Version(1, 0, 0, null));
            // Any java.util.Date read through this mapper is parsed by CCServerDate instead of
            // Jackson's default date handling, and CCLoginResult and Loot likewise get their own
            // deserializers.
            customizationModule.addDeserializer(Date.class, new CCServerDate());
            customizationModule.addDeserializer(CCLoginResult.class, new JacksonLoginDeserializer());
            customizationModule.addDeserializer(Loot.class, new JacksonDataSourceDeserializer<Loot>(Loot.class));

            sObjectMapper.registerModule(customizationModule);
        }

        return sObjectMapper;
    }

    /**
     * Long side of the display divided by the short side, set in onCreate; because of the swap
     * there it is always at least 1.
     */
    public static float sAspectRatio;

    /**
     * Display size in pixels normalised to landscape: sPixelWidth holds the longer side and
     * sPixelHeight the shorter.
     */
    public static int sPixelWidth, sPixelHeight;

    /**
     * Drag threshold in pixels: 8 density-independent pixels converted for this screen in
     * onCreate.
     */
    public static int sDragThreshold;

    /**
     * Bounds of the virtual drawing area; onCreate resets them to 480x320, then widens or narrows
     * them horizontally so the area matches the screen's aspect ratio at a fixed height of 320.
     */
    public static float sLeft = 0, sRight = 480, sBottom = 0, sTop = 320;

    @Override
    public void onCreate() {
        // ACRA is initialised before super.onCreate and the rest of startup, so exceptions thrown
        // later in this method are reported through the AcraLoggerAdapter sender set on the next
        // line.
        ACRA.init(this);
        ErrorReporter.getInstance().setReportSender(new AcraLoggerAdapter());
        super.onCreate();

        // Stored before Game.initialize and the display queries, so any static helper that calls
        // getContext sees a value from here on.
        sContext = getApplicationContext();

        Game.initialize();

        WindowManager wmanager = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wmanager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // normalize the dimensions
        if (width > height) {
            // A portrait reading such as 480x800 is swapped to 800x480, so the layout math below
            // always treats the long side as the width.
            sPixelWidth = width;
            sPixelHeight = height;
        } else {
            sPixelWidth = height;
            sPixelHeight = width;
        }

        sAspectRatio = (float) sPixelWidth / sPixelHeight;
        // get the corresponding logical dimensions
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        // Example: at density 1.5 this gives 8 * 1.5 = 12 pixels; the cast truncates, so density
        // 1.33 gives 10.
        sDragThreshold = (int) (8 * metrics.density);

        // reset our virtual screen to 480x320
        sLeft = 0;
        sRight = 480;
        sBottom = 0;
        sTop = 320;

        // compensate for the screen ratio (need to fill)
        float cameraRatio = sTop / sPixelHeight;
        // Height stays at 320 virtual units and the width is scaled to match. For 800x480:
        // cameraRatio = 320/480 ≈ 0.667, screenWidth ≈ 533.3, extra ≈ 26.7, giving sLeft ≈ -26.7
        // and sRight ≈ 506.7. On a screen narrower than 3:2, such as 1024x768, extra is negative
        // (≈ -26.7) and the area shrinks to about 26.7..453.3.
        float screenWidth = cameraRatio * sPixelWidth;
        float extra = (screenWidth - sRight) / 2;
        sLeft -= extra;
        sRight += extra;

        // get the version now.
        PackageInfo pInfo = null;

        try {
            // If the package lookup fails, pInfo stays null and the default version strings
            // declared above remain in use.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pInfo != null) {
            // PackageInfo.versionCode is an int and is stored as its decimal string.
            sVersionCode = Integer.toString(pInfo.versionCode);
            sVersionName = pInfo.versionName;
        }
    }

    /**
     * Current command filter chain. It is null until createCommandQueue is first called and is
     * replaced on each later call; it is read and written only under the instance lock.
     */
    private CommandFilterChainManager mCommandQueueChainManager;

    public synchronized CommandFilterChainManager getCommandQueueHandle() {
        return mCommandQueueChainManager;
    }

    /**
     * An existing chain is decomposed before its replacement is built. Both this method and
     * getCommandQueueHandle are synchronized on the application, so a getter call waits until a
     * running replacement has finished.
     */
    public synchronized void createCommandQueue() {
        if (mCommandQueueChainManager != null) {
            mCommandQueueChainManager.decomposeFilters();
        }
        mCommandQueueChainManager = new CommandFilterChainManager(this);

    }

    public static CrimeCityApplication getCrimeCityApplication(Context context) {
        // Casts the Context's application context, which throws ClassCastException unless the
        // application object is a CrimeCityApplication.
        return (CrimeCityApplication) context.getApplicationContext();
    }

    // Without an active network, falls back to a connecting wifi or mobile network.
    public static String getConnectionType() {
        String type = null;

        Context context = CrimeCityApplication.getContext();
        ConnectivityManager connManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo info = connManager.getActiveNetworkInfo();

        // With no active network, a connected or connecting wifi network is reported at once,
        // while a connecting mobile network is passed on to the telephony branch below.
        if (info == null) {
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                type = "WIFI";
                return type;
            }

            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
                info = mobileInfo;
            }
        }

        // Only a null info reaches "NONE", meaning no active network and no connecting wifi or
        // mobile network was found.
        if (info == null) {
            type = "NONE";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "WIFI";
        } else {
            // get the active telephony connection now.
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int connectionType = tManager.getNetworkType();

            // The label comes from TelephonyManager's current network type rather than from the
            // NetworkInfo; GPRS and EDGE get their own strings and every other value, including
            // unknown, reports "3G".
            switch (connectionType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    type = "GRPS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    type = "EDGE";
                    break;
                default:
                    type = "3G";
                    break;
            }
        }
        return type;
    }

    /**
     * Returns null when no TelephonyManager is available; otherwise it returns whatever
     * getDeviceId reports, which can itself be null on devices without telephony.
     */
    public static String getTelephonyDeviceId() {
        Context context = CrimeCityApplication.getContext();
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;

        if (tManager != null) {
            deviceId = tManager.getDeviceId();
        }

        return deviceId;
    }

    /**
     * Maps the radio type to PHONE_TYPE_GSM or PHONE_TYPE_CDMA; any other type, such as none or
     * SIP, leaves the result null.
     */
    public static String getPhoneType() {
        String result = null;
        TelephonyManager tManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = tManager.getPhoneType();

        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_GSM:
                result = PHONE_TYPE_GSM;
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                result = PHONE_TYPE_CDMA;
                break;
        }

        return result;
    }

    /**
     * The three market checks compare Config.MARKET against fixed identifiers, and each combined
     * identifier counts for two of them, so for example isForGetjar and isGoogleMarket can both be
     * true.
     */
    public static boolean isForGetjar() {
        return Config.MARKET.equalTo("getjar-amazon") || Config.MARKET.equalTo("getjar-google");
    }

    public static boolean isGoogleMarket() {
        return Config.MARKET.equalTo("google") || Config.MARKET.equalTo("getjar-google");
    }

    public static boolean isAmazonMarket() {
        return Config.MARKET.equalTo("amazon") || Config.MARKET.equalTo("getjar-amazon");
    }

    /**
     * Memory optimizations
     */
    public class ImageCache implements OnLowMemoryListener {
        /**
         * Maps string ids to soft references, so the garbage collector may reclaim cached bitmaps
         * under memory pressure, and a low-memory callback clears all entries outright.
         */
        private final HashMap<String, SoftReference<Bitmap>> mSoftCache = new HashMap<String, SoftReference<Bitmap>>();

        /**
         * Registration goes through the application reached from the given Context and holds the
         * cache only weakly, so the cache must stay referenced elsewhere to keep receiving
         * low-memory calls.
         */
        public ImageCache(Context context) {
            // automatically register itself as a low-memory listener
            CrimeCityApplication.getCrimeCityApplication(context).registerOnLowMemoryListener(this);
        }

        /**
         * Returns null both for an unknown id and for a bitmap that has already been reclaimed; in
         * the second case the stale entry is also removed, so the map does not keep empty
         * references.
         */
        public Bitmap get(String id) {
            SoftReference<Bitmap> ref = mSoftCache.get(id);
            Bitmap bitmap = null;

            if (ref == null) {
                return bitmap;
            }

            // the get would succeed only if the bitmap has not been gc
            bitmap = ref.get();

            if (bitmap == null) {
                // the bitmap has been gc'ed and the reference is empty, remove the mapping
                mSoftCache.remove(id);
            }

            return bitmap;

        }

        /**
         * A second put for the same id replaces the earlier reference.
         */
        public void put(String id, Bitmap bitmap) {
            mSoftCache.put(id, new SoftReference<Bitmap>(bitmap));
        }

        public void flush() {
            mSoftCache.clear();
        }

        @Override
        public void onLowMemoryReceived() {
            // clear the cache when the app runs low on memory
            flush();
        }
    }

    // onLowMemory
    private ArrayList<WeakReference<OnLowMemoryListener>> mLowMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();

    /**
     * Callback that onLowMemory delivers to each registered listener that is still reachable.
     */
    public interface OnLowMemoryListener {
        public void onLowMemoryReceived();
    }

    /**
     * Listeners are held through weak references, so registering does not keep them alive. Null is
     * ignored, and registering the same listener twice adds two entries, each of which is
     * notified.
     */
    public void registerOnLowMemoryListener(OnLowMemoryListener listener) {
        if (listener != null) {
            mLowMemoryListeners.add(new WeakReference<OnLowMemoryListener>(listener));
        }
    }

    public void unregisterOnLowMemoryListener(OnLowMemoryListener listener) {
        if (listener != null) {
            // The index advances only when nothing is removed, because a removal shifts the next
            // entry into slot i; one pass drops every entry for this listener and any cleared
            // reference it passes.
            for (int i = 0; i < mLowMemoryListeners.size();) {
                final OnLowMemoryListener l = mLowMemoryListeners.get(i).get();

                if (l == null || l == listener) {
                    mLowMemoryListeners.remove(i);
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Uses the same index scheme: cleared references are pruned during the walk, and each live
        // entry is called once, in registration order.
        for (int i = 0; i < mLowMemoryListeners.size();) {
            final OnLowMemoryListener listener = mLowMemoryListeners.get(i).get();

            if (listener == null) {
                mLowMemoryListeners.remove(i);
                continue;
            } else {
                listener.onLowMemoryReceived();
            }

            i++;
        }
    }

}
