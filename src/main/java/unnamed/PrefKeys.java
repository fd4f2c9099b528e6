/*
 * String constants, most of them short camel-case key names and one, SHARED_PREFS_FILE, a dotted
 * package-style name. The constants only name strings; nothing here reads or writes values under
 * them. The stored text of a constant need not match its Java name, so code that looks values up
 * by these strings must use the constant rather than retype the text. Changing a constant's text
 * means anything saved under the old text is no longer found under the new one. The class also
 * caches a single SDK level through getSdkVersion.
 */
package unnamed;

import android.os.Build;

public class PrefKeys {
    /**
     * The Java name is plural, but the stored text is singular.
     */
    public static final String AVAILABLE_DATABASE_VERSIONS = "availableDatabaseVersion";
    public static final String BILLING_NOTIFY_IDS = "billingNotifyIds";
    public static final String COMMAND_QUEUE_PERSISTED = "persistedCommandQueue";
    public static final String COMMAND_QUEUE_PERSISTED_SIGNATURE = "persistedQueueSignature";
    public static final String DATABASE_ACTIVE_VERSION = "activeDatabaseVersion";
    public static final String DATABASE_ASSET_LOADED_LEVEL = "databaseAssetLoadedLevel";
    public static final String DATABASE_DOWNLOADED_VERSION = "downloadedDatabaseVersion";
    public static final String DATABASE_IS_FIRST_LOADING = "databaseIsFirstLoading";
    public static final String DATABASE_PREVIOUS_VERSION = "previousDatabaseVersion";
    public static final String LORSARIX_ID = "lorsarixId";
    public static final String LORSARIX_ID_EMAIL = "lorsarixIdEmail";
    public static final String LORSARIX_ID_PASSWORD = "lorsarixIdPassword";
    public static final String GAME_DATA_DB_VERSION = "gameDataDbVersion";
    public static final String GAME_STARTS = "gameStarts";
    public static final String GENERIC_POPUP_TAG_LIST = "genericPopupTagList";
    public static final String GOOGLE_REGISTRATION_ID = "googleGcmId";
    public static final String GOOGLE_REGISTRATION_ID_REFRESH = "googleGcmIdRefresh";
    public static final String HOOD_HEIGHT = "hoodHeight";
    public static final String HOOD_WIDTH = "hoodWidth";
    /**
     * The stored text carries extra trailing letters beyond the constant's name and must stay
     * exactly as written to match values already stored under it.
     */
    public static final String INITIAL_POP_UP_SHOWN = "initialPopUpShownsss";
    public static final String INSTALLED_SHORTCUT = "installedShortcut";
    public static final String INSTALL_DB_PLIST_IN_USE = "installDbPlistInUse";
    public static final String IN_FLIGHT_IN_APP_BILLING_DEVELOPER_PAYLOADS = "inFlightInAppBillingDeveloperPayloads";
    public static final String KOTH_WAITING_TIMER = "kothWaitingTimer";
    public static final String MAFIA_ACCESS_CODE = "mafiaAccessCode";
    public static final String MAP_VIEW_CREATE = "createMapViewActivity";
    public static final String PLIST_NEXT_TO_DL = "plistNextToDl";
    public static final String POLICY_TERM_VERSION = "policyTermVersion";
    public static final String PREVENT_FINISHING_APP = "preventFinishingApp";
    public static final String RAID_BOSS_UNREAD_VICTORIES = "raidBossUnreadVictories";
    public static final String RATE_US_POPUP_TIME = "rateUsTime";
    /**
     * Unlike its neighbours, this is a dotted, package-style name rather than a camel-case key.
     */
    public static final String SHARED_PREFS_FILE = "jp.talveren.rpgplus.sharedprefs";
    public static final String SHOW_MASTERY_ARROWS = "showMasteryArrows";
    public static final String STATIC_DATA_TO_LOAD = "staticDataToLoad";
    /**
     * The only value other than SHARED_PREFS_FILE that has a dotted prefix.
     */
    public static final String TRIED_GOOGLE_PLAY_LOGIN = "jp.talveren.rpgplus.triedGooglePlayLogin";
    public static final String U_DATA_URL = "userDataUrl";
    /**
     * The Java name and the stored text differ; the stored text is udidOld.
     */
    public static final String UDID_UDID = "udidOld";
    public static final String KEY_ANALYTICS_REFERRER = "analyticsReferrer";
    public static final String KEY_GETJAR = "getJar";
    /**
     * The keys from here through WAR_END_TEXT_KEY and BUILDING_NAME_KEY all share a notifications
     * prefix in their stored text.
     */
    public static final String PLAYER_NAME_KEY = "notificationsPlayerNameKey";
    public static final String BUILDING_TIME = "notificationsBuildingTime";
    public static final String ENERGY_TIME = "notificationsEnergyTime";
    public static final String STAMINA_TIME = "notificationsStaminaTime";
    public static final String LAST_GAME_START = "notificationsLastGameStart";
    public static final String WAR_END_TEXT_KEY = "notificationsWarEndText";
    public static final String BUILDING_NAME_KEY = "notificationsBuildingNameKey";
    public static final String NEWS_READ_TIME = "newsReadTime";
    public static final String ATTACK_RESULT_RIVAL_NAME = "attackResultRivalName";
    public static final String ATTACK_RESULT_RIVAL_ID = "attackResultRivalId";
    public static final String ATTACK_RESULT_RIVAL_LEVEL = "attackResultRivalLevel";
    public static final String ATTACK_RESULT_RIVAL_IMAGE = "attackResultRivalImage";
    public static final String LAST_REQUEST_SEEN = "lastRequestSeen";
    public static final String KOTH_CHAT_COUNTS = "kothChatCounts";
    public static final String LAST_LOCKBOX_WELCOME_DISPLAYED = "lastLockboxWelcomeDisplayed";
    public static final String LAST_VISITED_AREA = "lastVisitedArea";
    public static final String T_OF_SERVICE_URL = "tosUrl";
    public static final String P_POLICY_URL = "ppolicyUrl";
    /**
     * The widget keys share a widget prefix, and three of them end in MW in their stored text but
     * not in their Java names.
     */
    public static final String WIDGET_IS_ADDED = "widgetIsAdded";
    public static final String WIDGET_MONEY = "widgetMoney";
    public static final String WIDGET_EXP = "widgetExp";
    public static final String WIDGET_LEVEL = "widgetLevel";
    public static final String WIDGET_HAS_GAME_DATA = "widgetHasGameData";
    public static final String WIDGET_TIME_DELTA = "widgetTimeDelta";
    public static final String WIDGET_ENERGY_MAX = "widgetEnergyMax";
    public static final String WIDGET_ENERGY_CURRENT = "widgetEnergyCurrent";
    public static final String WIDGET_ENERGY_LAST_UPDATE = "widgetEnergyLastUpdate";
    public static final String WIDGET_STAMINA_MAX = "widgetStaminaMax";
    public static final String WIDGET_STAMINA_CURRENT = "widgetStaminaCurrentMW";
    public static final String WIDGET_STAMINA_LAST_UPDATE = "widgetStaminaLastUpdate";
    public static final String WIDGET_EXP_INCREMENT = "widgetExpIncrementMW";
    public static final String WIDGET_EXP_TOTAL = "widgetExpTotalMW";
    public static final String HERO_EQUIP_TUTORIAL_SEEN = "heroEquipTutorialSeen";

    public static final String WD_SHOWED_WAR_ID = "wdShowedWarId";
    public static final String WD_SHOULD_SHOW_WAR_RESULT = "wdShouldShowWarResult";
    public static final String KEY_TUTORIAL_COMPLETED_SECTION = "tutorialCompletedSection";

    public static final String IN_PROGRESS_MAP = "inProgressMap";

    public static final String WEBSHOP_VERSION_NUMBER = "webshopVersionNumber";

    /**
     * -1 means the value has not been computed yet.
     */
    public static int sdkVersion = -1;

    /**
     * Reads Build.VERSION.SDK_INT on the first call only, then returns the cached value. The
     * switch sends every level to 4, so the result is always 4 whatever the device reports; a
     * device at level 30 still yields 4.
     */
    public static int getSdkVersion() {
        if (sdkVersion == -1) {
            int version = Build.VERSION.SDK_INT;
            // every version is treated the same
            switch (version) {
                // default comes before case 4 with no break between them, so both reach the same
                // assignment.
                default:
                case 4:
                    sdkVersion = 4;
                    break;
            }
        }

        return sdkVersion;
    }
}
