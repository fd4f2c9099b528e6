/*
 * A process-wide static registry of game services and shared state. The service holder is built
 * lazily on the first getServices call. That build sizes the device, creates the lifecycle
 * dispatcher and registers the holder with it, resolves the udid and sets the GL bitmap density.
 * initCommandQueue makes a UI execution context current, resets the command queue and then the
 * per-session game state. Store products sit in one map that setCommerceProducts refills and
 * getCommerceProducts copies under that map's lock. Constructing an instance instead builds a
 * separate service set from a given context, handler and asset store.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.android.billingclient.api.SkuDetails;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.common.callbacks.AssetStore;
import jp.talveren.rpgplus.common.model.area.loading.RPGGround;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.data.databaserow.AllianceCity_v05;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.services.device.DeviceManager;
import jp.talveren.rpgplus.services.lifecycle.GameLifecycleStub;
import jp.talveren.rpgplus.services.preferences.GamePreferences;
import jp.talveren.rpgplus.services.time.Scheduler;

public class GameServices extends GameLifecycleStub {
    public static Map<String, SkuDetails> ORIGINAL_PRICE_IAP_PRODUCTS;
    public static Map<String, SkuDetails> STORE_IAP_PRODUCTS;

    /**
     * Assigned only inside initServices under the class lock; volatile so that getServices'
     * unlocked first check sees a fully built holder.
     */
    public static volatile ServiceHolder services;
    public static volatile GameLifecycleDispatcher lifecycleManager;
    public static volatile String udid;
    public static volatile UiExecutionContext executionContext;
    public static volatile boolean lowEndDevice;

    /**
     * Seeded from the clock at class load and shared by every caller.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    public static final ServerClock messageCenter = new ServerClock();

    /**
     * Tells its observers that the lockbox event leaderboard was replaced.
     */
    public static final ChangeNotifier lockboxEventNotifier = new ChangeNotifier();

    public static class ChangeNotifier extends java.util.Observable {
        public void notifyChanged() {
            setChanged();
            notifyObservers();
        }
    }

    public static List<AllianceCity_v05> allianceCities;

    public static BitmapFactory.Options sGlDefaultOptions; // Bitmaps for opengl textures
    public static BitmapFactory.Options sUiDefaultOptions;
    public static BitmapFactory.Options sApkDefaultOptions;

    public static final Map<Integer, LocalizedPriceInfo> commerceProducts;

    public static final RPGCamera camera;

    static {
        new CallbackList<>();
        new CallbackList<>();
        allianceCities = new CallbackList<>();
        new CallbackList<>();
        sGlDefaultOptions = new BitmapFactory.Options();
        // GL textures decode as 8-bit ARGB; their densities are filled in later by initServices
        // from the display metrics.
        sGlDefaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sGlDefaultOptions.inDither = true;
        sGlDefaultOptions.inScaled = false;
        sGlDefaultOptions.inPurgeable = true;
        sUiDefaultOptions = new BitmapFactory.Options();
        sUiDefaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // UI bitmaps are declared as 160 dpi sources, and inScaled keeps its default of true, so
        // the decoder scales them to the device's density.
        sUiDefaultOptions.inDensity = 160;
        sUiDefaultOptions.inPurgeable = true;
        sApkDefaultOptions = new BitmapFactory.Options();
        sApkDefaultOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // APK bitmaps keep the pixel size they are stored with.
        sApkDefaultOptions.inScaled = false;
        sApkDefaultOptions.inPurgeable = true;
        commerceProducts = new HashMap<>();
        camera = RPGCamera.getInstance();
    }

    /**
     * The instance form: the service set that Game.initialize builds and registers with its
     * lifecycle manager.
     */
    public final jp.talveren.rpgplus.services.assets.AssetStore assetStore;
    public final DeviceManager deviceManager;
    public final GamePreferences preferences;
    public final Scheduler scheduler;

    public GameServices(Context context, Handler handler, jp.talveren.rpgplus.services.assets.AssetStore assetStore) {
        this.assetStore = assetStore;
        this.deviceManager = new DeviceManager();
        this.preferences = new GamePreferences(context);
        this.scheduler = new Scheduler(handler);
    }

    /**
     * Like every getter here that goes through getServices, the first call builds the services.
     */
    public static SoundHelper getDataStore() {
        return getServices().dataStore;
    }

    public static AssetStore getAssetStore() {
        return getServices().assetStore;
    }

    public static Collection<LocalizedPriceInfo> getCommerceProducts() {
        // a copy: a sync's setCommerceProducts refills the map on its own thread while the store lists it
        synchronized (commerceProducts) {
            return new java.util.ArrayList<>(commerceProducts.values());
        }
    }

    public static RPGGround getGround() {
        return TiledGround.instance;
    }

    public static RPGCamera getCamera() {
        return camera;
    }

    /**
     * Double-checked locking: the lock is taken only while the holder is missing, and the second
     * check stops two racing threads from both building it.
     */
    public static ServiceHolder getServices() {
        if (services == null) {
            synchronized (GameServices.class) {
                if (services == null) {
                    initServices();
                }
            }
        }
        return services;
    }

    public static synchronized void initServices() {
        // For example, a 32 MB heap limit marks the device low end, and a 64 MB limit does not.
        long maxSize = Runtime.getRuntime().maxMemory();
        // 35 megabytes threshold
        lowEndDevice = maxSize < 25 * 1024 * 1024 + 10 * 1024 * 1024;
        if (lowEndDevice) {
            String message = "Detecting low end phone, max memory: " + (float) maxSize / (1024 * 1024) + "mb";
        }
        // Created before the holder so that the registration at the end of this method has a list
        // to add to.
        lifecycleManager = new GameLifecycleDispatcher();
        // The result is dropped; the call fills the cached udid unless resources force a fixed
        // one.
        getUdid();
        services = new ServiceHolder(new Handler(), new AssetStoreImpl());
        // Registered so that the holder's onExit reaches the UI execution context.
        lifecycleManager.lifecycles.add(services);

        // inDensity and inTargetDensity both take the display's dpi, so GL textures carry the
        // device density, and with inScaled off their pixel size is unchanged.
        sGlDefaultOptions.inDensity = RPGPlusApplication.context.getResources().getDisplayMetrics().densityDpi;
        sGlDefaultOptions.inTargetDensity = RPGPlusApplication.context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The lazily built service set: asset store, timer-driven network manager, data store and
     * update manager.
     */
    private static class ServiceHolder extends BaseScheduler {
        public final AssetStore assetStore;
        public final TimerScheduler networkManager;
        public final SoundHelper dataStore;
        public final SettingsPreferences updateManager;

        public ServiceHolder(Handler timerHandler, AssetStore assetStore) {
            super();
            this.assetStore = assetStore;
            networkManager = new TimerScheduler(timerHandler);
            dataStore = new SoundHelper();
            updateManager = new SettingsPreferences();
        }

        @Override
        public void onRestart() {
            // Nothing to restart
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onExit() {
            // executionContext is set only by initCommandQueue, so an exit before that finds null.
            if (executionContext != null) {
                executionContext.deactivate();
            }
        }
    }

    /**
     * Takes the same class lock as initServices, so it never sees a build that is still in
     * progress.
     */
    public static synchronized boolean isServicesInitialized() {
        return services != null;
    }

    /**
     * True when the shared game properties enable either video offers or the offer wall.
     */
    public static boolean hasOffers() {
        SharedGameProperty properties = GameDataManager.INSTANCE.sharedGameProperty;
        return properties.enableVideoOffers || properties.enableOfferWall;
    }
    public static SettingsPreferences getUpdateManager() {
        return getServices().updateManager;
    }

    /**
     * Get the network manager for the application.
     *
     * @return
     */
    public static TimerScheduler getNetworkManager() {
        return getServices().networkManager;
    }

    /**
     * Initialize the CommandQueue singleton.
     */
    public static synchronized void initCommandQueue() {
        // The new UI context is stored statically and pushed before the queue is touched.
        executionContext = ExecutionCtxt.createUi();
        executionContext.push();

        CommandQueue instance = CommandQueue.instance;
        // recoveryMode already true means an earlier initialize had no shutdown; the error is
        // logged and the reset goes ahead anyway.
        if (instance.recoveryMode) {
            ServerLogger.logError(CommandQueue.TAG, "Error: CommandQueue.initialize() called before CommandQueue.shutdown()");
        }
        instance.recoveryMode = true;
        // The queue is emptied and its flushing and sync flags cleared before the game state is
        // reset.
        instance.clearQueue();
        CommandQueue.instance.setFlushing(false);
        instance.setSyncInProgress(false);
        GameServices.resetGameState();
    }
    /**
     * Puts the per-session game state back to a fresh start: a new area, no edited object, no
     * goals, and an active area session.
     */
    public static void resetGameState() {
        GameDataManager.INSTANCE.offerDismissed = false;
        // A fresh scene replaces the old one, so nothing from the previous area stays installed.
        GameHolder.instance.map = new AreaScene();
        GameHolder.instance.editObject = null;
        Goal.clearAll();
        // The session is marked active before its state is reset.
        AreaSessionManager.active = true;
        AreaSessionManager.instance.resetState();
    }

    public static ServerClock getMessageCenter() {
        return messageCenter;
    }

    public static String getUdid() {
        // use the udid in strings if it is set
        Resources resources = RPGPlusApplication.context.getResources();
        // A build can pin the udid through the set_udid flag and the udid string; if either
        // resource is missing, the lookup falls through to the cached value.
        if (resources != null) {
            try {
                if (resources.getBoolean(R.bool.set_udid)) {
                    return resources.getString(R.string.udid);
                }
            } catch (Resources.NotFoundException e) {
                // noop
            }
        }

        if (udid == null) {
            // Fetched once and then reused from the volatile field.
            udid = UdidManager.getUdid();
        }
        return udid;
    }

    /**
     * Checks whether the client version is newer than the server version.
     *
     * @param client client version
     * @param server server version
     * @return boolean true if the client version is newer
     */
    public static boolean isNewerVersion(String client, String server) {
        // Versions are underscore-separated with at least three parts; the second part is compared
        // as text and the third as an integer. For example, "v_2_10" against "v_2_9" gives equal
        // second parts and 10 > 9, so the result is true; swapped, it is false.
        boolean result = false;
        // An empty client is never newer, even against an empty server; a non-empty client beats a
        // missing server.
        if (client == null || "".equals(client)) {
            result = false;
        } else if (server == null || "".equals(server)) {
            result = true;
        } else {
            String[] clientVersions = client.split("_");
            String[] serverVersions = server.split("_");
            int i = clientVersions[1].compareTo(serverVersions[1]);
            if (i == 0) {
                i = Integer.parseInt(clientVersions[2]) > Integer.parseInt(serverVersions[2]) ? 1 : 0;
            }

            if (i > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Retrieves the price info of the specified In App Purchase product
     *
     * @param humanReadableId
     * @return the product's price info, or null if there is none
     */
    /** The store's products with their localized prices, keyed by the product's mObjectId. */
    public static Map<Integer, LocalizedPriceInfo> getStoreItems() {
        // Returns the live map, not a copy, so later setCommerceProducts calls show through it.
        return commerceProducts;
    }

    /**
     * Keyed by the product's mObjectId; an id with no entry gives null.
     */
    public static LocalizedPriceInfo getProductById(int humanReadableId) {
        return commerceProducts.get(humanReadableId);
    }

    public static void setCommerceProducts(List<CommerceProduct> products) {
        synchronized (commerceProducts) {
            // Clearing and refilling under the same lock means getCommerceProducts never copies a
            // half-filled map; with duplicate ids, the last product wins.
            commerceProducts.clear();
            for (CommerceProduct product : products) {
                commerceProducts.put(product.mObjectId, new LocalizedPriceInfo(product));
            }
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String identity(String string) {
        return string;
    }


}
