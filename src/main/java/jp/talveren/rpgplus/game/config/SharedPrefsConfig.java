/*
 * Gathers the string keys under which the game stores values in Android shared preferences, along
 * with the preferences file name and the mode used to open it. The class cannot be instantiated.
 * Callers read the constants and call getSharedPrefsMode, which works out the mode on its first
 * call and caches it in a static field for every later call.
 */
package jp.talveren.rpgplus.game.config;

import android.content.Context;
import android.os.Build;

/**
 * Defines the set of keys used for the game's shared preferences.
 */
@SuppressWarnings("unused")
public class SharedPrefsConfig {

    /**
     * Stored entries are found by the string value, not by the constant name. A constant can be
     * renamed freely, but changing its value makes entries saved under the old string unreachable.
     * Several values differ from their names: UDID_UDID maps to "udidOld",
     * AVAILABLE_DATABASE_VERSIONS to the singular "availableDatabaseVersion", and
     * ADD_FUNDS_SIGNATURE to "addFundsSig".
     */
    public static final String KEY_GETJAR = "getJar";
    public static final String KEY_ANALYTICS_REFERRER = "analyticsReferrer";
    public static final String GAME_STARTS = "gameStarts";
    public static final String HOOD_HEIGHT = "hoodHeight";
    public static final String HOOD_WIDTH = "hoodWidth";
    public static final String RATE_US_POPUP_TIME = "rateUsTime";
    public static final String UDID_UDID = "udidOld";
    public static final String LORSARIX_ID = "lorsarixId";
    public static final String LORSARIX_ID_EMAIL = "lorsarixIdEmail";
    public static final String LORSARIX_ID_PASSWORD = "lorsarixIdPassword";
    public static final String INSTALLED_SHORTCUT = "installedShortcut";
    /**
     * The keys from here through ENERGY_TIME all share the "notifications" prefix in their stored
     * values, though not in their constant names.
     */
    public static final String WAR_END_TEXT_KEY = "notificationsWarEndText";
    public static final String BUILDING_TIME = "notificationsBuildingTime";
    public static final String BUILDING_NAME_KEY = "notificationsBuildingNameKey";
    public static final String PLAYER_NAME_KEY = "notificationsPlayerNameKey";
    public static final String LAST_GAME_START = "notificationsLastGameStart";
    public static final String STAMINA_TIME = "notificationsStaminaTime";
    public static final String ENERGY_TIME = "notificationsEnergyTime";
    /**
     * The six database keys starting here each keep a separate entry: the available, active,
     * previous and downloaded versions, the asset loaded level and the first-loading state.
     */
    public static final String AVAILABLE_DATABASE_VERSIONS = "availableDatabaseVersion";
    public static final String DATABASE_ACTIVE_VERSION = "activeDatabaseVersion";
    public static final String DATABASE_PREVIOUS_VERSION = "previousDatabaseVersion";
    public static final String DATABASE_DOWNLOADED_VERSION = "downloadedDatabaseVersion";
    public static final String DATABASE_ASSET_LOADED_LEVEL = "databaseAssetLoadedLevel";
    public static final String DATABASE_IS_FIRST_LOADING = "databaseIsFirstLoading";
    public static final String PLIST_NEXT_TO_DL = "plistNextToDl";
    public static final String INSTALL_DB_PLIST_IN_USE = "installDbPlistInUse";
    public static final String GAME_DATA_DB_VERSION = "gameDataDbVersion";
    public static final String PREVENT_FINISHING_APP = "preventFinishingApp";
    /**
     * These four keys store four separate entries for one rival: id, name, image and level.
     */
    public static final String ATTACK_RESULT_RIVAL_ID = "attackResultRivalId";
    public static final String ATTACK_RESULT_RIVAL_NAME = "attackResultRivalName";
    public static final String ATTACK_RESULT_RIVAL_IMAGE = "attackResultRivalImage";
    public static final String ATTACK_RESULT_RIVAL_LEVEL = "attackResultRivalLevel";
    public static final String SHOW_MASTERY_ARROWS = "showMasteryArrows";
    public static final String ADD_FUNDS_START_ID = "addFundsStartId";
    public static final String ADD_FUNDS_SIGNATURE = "addFundsSig";
    public static final String ADD_FUNDS_SIGNED_DATA = "addFundsSignedData";
    /**
     * The queue and its signature sit under two separate keys, so each must be written or removed
     * on its own.
     */
    public static final String COMMAND_QUEUE_PERSISTED = "persistedCommandQueue";
    public static final String COMMAND_QUEUE_PERSISTED_SIGNATURE = "persistedQueueSignature";
    public static final String LAST_VISITED_AREA = "lastVisitedArea";
    public static final String BILLING_NOTIFY_IDS = "billingNotifyIds";
    public static final String IN_FLIGHT_IN_APP_BILLING_DEVELOPER_PAYLOADS = "inFlightInAppBillingDeveloperPayloads";
    public static final String NEWS_READ_TIME = "newsReadTime";
    public static final String MAFIA_ACCESS_CODE = "mafiaAccessCode";
    /**
     * Unlike the constants around it, this value is the name of the preferences file, not a key
     * inside it.
     */
    public static final String SHARED_PREFS_FILE = "jp.talveren.rpgplus.sharedprefs";
    public static final String RAID_BOSS_UNREAD_VICTORIES = "raidBossUnreadVictories";
    public static final String STATIC_DATA_TO_LOAD = "staticDataToLoad";
    public static final String LAST_LOCKBOX_WELCOME_DISPLAYED = "lastLockboxWelcomeDisplayed";
    public static final String WD_SHOULD_SHOW_WAR_RESULT = "wdShouldShowWarResult";
    public static final String WD_SHOWED_WAR_ID = "wdShowedWarId";
    public static final String GENERIC_POPUP_TAG_LIST = "genericPopupTagList";
    public static final String GOOGLE_REGISTRATION_ID = "googleGcmId";
    public static final String GOOGLE_REGISTRATION_ID_REFRESH = "googleGcmIdRefresh";
    public static final String LAST_REQUEST_SEEN = "lastRequestSeen";
    public static final String OFFER_WALL = "offerWall";
    public static final String KEY_TUTORIAL_COMPLETED_SECTION = "tutorialCompletedSection";
    public static final String MAP_VIEW_CREATE = "createMapViewActivity";

    /* Keys for the widget preferences.*/
    public static final String WIDGET_IS_ADDED = "widgetIsAdded";
    public static final String WIDGET_HAS_GAME_DATA = "widgetHasGameData";
    public static final String WIDGET_EXP = "widgetExp";
    public static final String WIDGET_MONEY = "widgetMoney";
    public static final String WIDGET_LEVEL = "widgetLevel";
    public static final String WIDGET_ENERGY_CURRENT = "widgetEnergyCurrent";
    public static final String WIDGET_ENERGY_MAX = "widgetEnergyMax";
    public static final String WIDGET_ENERGY_LAST_UPDATE = "widgetEnergyLastUpdate";
    /**
     * Only this key and the two widget experience keys below end in "MW". The stored strings must
     * be kept exactly as written for saved widget values to be found.
     */
    public static final String WIDGET_STAMINA_CURRENT = "widgetStaminaCurrentMW";
    public static final String WIDGET_STAMINA_MAX = "widgetStaminaMax";
    public static final String WIDGET_STAMINA_LAST_UPDATE = "widgetStaminaLastUpdate";
    public static final String WIDGET_TIME_DELTA = "widgetTimeDelta";
    public static final String WIDGET_EXP_TOTAL = "widgetExpTotalMW";
    public static final String WIDGET_EXP_INCREMENT = "widgetExpIncrementMW";

    private SharedPrefsConfig() {
        // Private constructor prevents instantiation
    }

    /* Represents how the shared preferences file will behave. */
    private static int sharedPrefsMode = -1;

    /* From API level 11 on MODE_MULTI_PROCESS is used, below that MODE_PRIVATE. */
    @SuppressWarnings("deprecation")
    public static int getSharedPrefsMode() {
        // -1 means the mode has not been computed yet. It cannot clash with a real mode, because
        // MODE_PRIVATE is 0 and MODE_MULTI_PROCESS is 4. Concurrent first calls all store the same
        // value, so the order of their writes does not change the result.
        if (sharedPrefsMode == -1) {
            // For example, on API level 10 the first call stores MODE_PRIVATE (0), and every later
            // call returns 0 without checking the version again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                sharedPrefsMode = Context.MODE_MULTI_PROCESS;
            } else {
                sharedPrefsMode = Context.MODE_PRIVATE;
            }
        }
        return sharedPrefsMode;
    }
}
