/*
 * Runs the map screen's startup. It drives the splash progress, sends the server config request,
 * handles the login response, starts the static-data and game-model database tasks, fills the
 * welcome feature tray, sets up in-app purchasing and push registration, and starts and stops
 * services for each session. The activity is held only weakly, and getActivity returns null once
 * the activity is collected or finishing, so most steps return early in that case. Helper tasks,
 * listeners and runnables call back through the static relay methods, which read or set the flags
 * here and call the instance steps. startGame marks the start of the callback chain, and
 * processLoginResponse either fails through handleLoginFailure or posts a LoginRunnable with the
 * parsed result.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextThemeWrapper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.modernwar.R;
import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.command.ChannelHistoryCommand;
import jp.talveren.rpgplus.chat.command.MutedChatUsersCommand;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.FeatureTrayActivitiy;
import jp.talveren.rpgplus.game.media.CCMediaService;
import jp.talveren.rpgplus.services.preferences.GamePreferences;

public class MapStartupController implements ActivityProvider {

    public static final int PERCENT_PROGRESS_10 = 10;
    public static final int PERCENT_PROGRESS_20 = 20;

    public static final String TAG = "kC";

    /**
     * Held as a WeakReference so that this controller and its queued work do not keep a closed
     * activity in memory. Most code reads it through getActivity, which also filters out finishing
     * activities.
     */
    public final WeakReference<MapViewActivity> activityRef;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread even if the
     * controller is built on another thread. registerGcm uses it to show the rate-us dialog after
     * a delay.
     */
    public final Handler mainHandler;
    /**
     * The splash screen progressBar.
     */
    public final ProgressBar progressBar;
    /**
     * Player name text view on splash screen.
     */
    public final TextView playerText;

    /**
     * While true, setProgress2 ignores every progress value. Callers set it through
     * setProgressDisabled.
     */
    public boolean progressDisabled = false;
    public boolean loginStarted = false;
    /**
     * Taken from SystemClock.elapsedRealtime when startGame runs, so a change to the wall clock
     * does not affect later elapsed-time comparisons. Other classes read it through
     * getGameStartTime.
     */
    public long gameStartTime = 0L;
    /**
     * The only dialog this controller can cancel later. showServerError, handleLoginFailure and
     * showLoginError each overwrite it, so only the most recently created dialog can still be
     * reached.
     */
    public AlertDialog loginDialog;
    /**
     * Set when handleGoogleLogin starts the user's Google sign-in instead of processing the login
     * response right away.
     */
    public boolean googleLoginShown = false;
    /**
     * onStopSession stops Google Play only once this is true. processLoginResponse sets it first
     * thing.
     */
    public boolean loginResponseReceived = false;
    /**
     * startGame creates this receiver and its filter, and onStartSession registers the pair, so
     * startGame has to run before onStartSession.
     */
    public BroadcastReceiver gameBroadcastReceiver;
    public IntentFilter gameIntentFilter;
    public boolean configReady = true;

    /**
     * Makes sure the rate-us dialog is scheduled at most once for each controller instance.
     */
    public boolean rateUsPrompted = false;

    /**
     * The splash views are looked up once, here. If the activity is already gone, both stay null
     * and setProgress2 then does nothing.
     */
    public MapStartupController(WeakReference<MapViewActivity> activity) {
        activityRef = activity;
        MapViewActivity container = getActivity();

        if (container != null) {
            progressBar = (ProgressBar) container.findViewById(R.id.splash_progressbar);
            playerText = (TextView) container.findViewById(R.id.splash_player_text);
        } else {
            progressBar = null;
            playerText = null;
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The static relays below let the task, listener and runnable classes call back into this
     * controller. Each setter returns the value it stores.
     */
    public static void relayLoginResponse(MapStartupController controller, CommandResponse response) {
        controller.processLoginResponse(response);
    }

    public static void invokeStartGame(MapStartupController controller) {
        controller.startGame();
    }

    public static boolean setProgressDisabled(MapStartupController controller, boolean disabled) {
        controller.progressDisabled = disabled;
        return disabled;
    }

    public static long getGameStartTime(MapStartupController controller) {
        return controller.gameStartTime;
    }

    public static AlertDialog getLoginDialog(MapStartupController controller) {
        return controller.loginDialog;
    }

    /**
     * Does nothing if no dialog was ever created. Cancelling also dismisses the dialog.
     */
    public static void dismissLoginDialog(MapStartupController controller) {
        AlertDialog dialog = controller.loginDialog;
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public static void invokeDataTask(MapStartupController controller) {
        controller.runDataTask();
    }

    public static void invokePreloadTask(MapStartupController controller) {
        controller.runPreloadTask();
    }

    public static void invokeStartupTask(MapStartupController controller) {
        controller.runStartupTask();
    }

    public static void invokeNoOp(MapStartupController controller) {
        controller.noOp();
    }

    public static void invokeLoadCommand(MapStartupController controller) {
        controller.sendStartCommand();
    }

    /**
     * Builds the synchronous "load" service "start.game" command, whose result goes to a
     * CommandResultHandler bound to this controller. StartupTracker is notified as soon as the
     * command is built, not when the result comes back.
     */
    public final void sendStartCommand() {
        new Command(activityRef, "load", "start.game", null, Command.SYNCHRONOUS, null, new CommandResultHandler(MapStartupController.this));
        StartupTracker.onStartCommandSent();
    }

    /**
     * The cannot-connect dialog is shown only while activity.isPopupShown() returns true. Its
     * retry button is handled by DialogConfirmListener.
     */
    public void showServerError() {
        MapViewActivity activity = getActivity();
        if (activity == null || !activity.isPopupShown()) {
            return;
        }

        loginDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Translucent_Alert)).create();
        loginDialog.setMessage(activity.getString(R.string.server_cannot_connect_message));
        loginDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.retry_text), new DialogConfirmListener(this));
        loginDialog.show();
    }

    /**
     * Posts the database error dialog task to the UI thread, unless the activity is gone or
     * finishing.
     */
    public void runOnUiCallback() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new DatabaseErrorDialogTask(this, activity));
    }

    /**
     * The tutorial flag is read before the activity check. While the tutorial runs, the adapter
     * list is still rebuilt, but the tray activity is not opened.
     */
    public void openFeatureTray() {
        boolean isTutorialShown = TutorialManager.INSTANCE.started;
        MapViewActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventManager manager = EventManager.instance;
        AnnouncementWelcomeAdapter announcementWelcomeAdapter = new AnnouncementWelcomeAdapter();
        TierPackWelcomeAdapter tierPackWelcomeAdapter = new TierPackWelcomeAdapter();
        HeroEquipWelcomeAdapter heroEquipWelcomeAdapter = new HeroEquipWelcomeAdapter();
        FreeScratcherWelcomeAdapter freeScratcherWelcomeAdapter = new FreeScratcherWelcomeAdapter();
        ScratcherWelcomeAdapter scratcherWelcomeAdapter = new ScratcherWelcomeAdapter();
        DailyRewardWelcomeAdapter dailyRewardWelcomeAdapter = new DailyRewardWelcomeAdapter();
        EventExpansionAdapter eventExpansionAdapter = new EventExpansionAdapter();
        ReferralWelcomeAdapter referralWelcome = new ReferralWelcomeAdapter();
        WelcomeReferralAdapter referralWelcome2 = new WelcomeReferralAdapter();
        WelcomeRewardAdapter welcomeReward = new WelcomeRewardAdapter();
        LockboxWelcomeAdapter lockboxWelcome = new LockboxWelcomeAdapter();
        LockboxEventWelcomeAdapter lockboxEventWelcome = new LockboxEventWelcomeAdapter();
        GoalCompletedWelcomeItem goalCompletedWelcome = new GoalCompletedWelcomeItem();
        GuildGoalWelcomeAdapter guildGoalWelcome = new GuildGoalWelcomeAdapter();
        LimitedItemsWelcomeAdapter limitedItemsWelcome = new LimitedItemsWelcomeAdapter();
        CurrencySaleWelcomeAdapter currencySaleWelcome = new CurrencySaleWelcomeAdapter();
        WelcomeEventAdapter eventUWofWeb = new WelcomeEventAdapter();
        new GuildJoinWelcomeAdapter();
        WorldDominationWelcomeAdapter worldDominationWelcomeAdapter = new WorldDominationWelcomeAdapter();
        EpicBossWelcomeAdapter epicBossWelcomeAdapter = new EpicBossWelcomeAdapter(activity);
        WorldDominationResultWelcomeAdapter worldDominationResultWelcome = new WorldDominationResultWelcomeAdapter();
        LimitedGoalWelcomeAdapter limitedGoalWelcome = new LimitedGoalWelcomeAdapter();
        WorldDominationWelcomeAdapter2 worldDominationWelcomeAdapter2 = new WorldDominationWelcomeAdapter2();
        RaidBossWelcomeAdapter raidBossWelcome = new RaidBossWelcomeAdapter();
        FrontlineEventAdapter frontlineEventAdapter = new FrontlineEventAdapter();
        EventWelcomeAdapter eventWelcomeAdapter = new EventWelcomeAdapter();
        LimitedTimeQuestWelcomeAdapter limitedTimeQuestWelcomeAdapter = new LimitedTimeQuestWelcomeAdapter();

        // The list is cleared first so that calling this again replaces the adapters instead of
        // adding duplicates. The adapters keep the order in which they are added below.
        manager.adapters.clear();

        manager.adapters.add(limitedTimeQuestWelcomeAdapter);
        manager.adapters.add(eventWelcomeAdapter);
        manager.adapters.add(frontlineEventAdapter);
        manager.adapters.add(announcementWelcomeAdapter);
        manager.adapters.add(tierPackWelcomeAdapter);
        manager.adapters.add(heroEquipWelcomeAdapter);
        manager.adapters.add(freeScratcherWelcomeAdapter);
        manager.adapters.add(limitedGoalWelcome);
        manager.adapters.add(worldDominationWelcomeAdapter2);
        manager.adapters.add(raidBossWelcome);
        manager.adapters.add(worldDominationResultWelcome);
        manager.adapters.add(scratcherWelcomeAdapter);
        manager.adapters.add(dailyRewardWelcomeAdapter);
        manager.adapters.add(eventExpansionAdapter);
        manager.adapters.add(referralWelcome);
        manager.adapters.add(referralWelcome2);
        manager.adapters.add(welcomeReward);
        manager.adapters.add(eventUWofWeb);
        manager.adapters.add(worldDominationWelcomeAdapter);
        manager.adapters.add(lockboxWelcome);
        manager.adapters.add(goalCompletedWelcome);
        manager.adapters.add(guildGoalWelcome);
        manager.adapters.add(lockboxEventWelcome);
        manager.adapters.add(limitedItemsWelcome);
        manager.adapters.add(currencySaleWelcome);
        manager.adapters.add(epicBossWelcomeAdapter);

        activity.updateNewsBadges();

        // The tray is opened with request code 1337, so its result comes back to the map
        // activity's onActivityResult under that code.
        if (!isTutorialShown) {
            Intent showTray = new Intent(activity, FeatureTrayActivitiy.class);
            activity.startActivityForResult(showTray, 1337);
            activity.updateBundlePackHud();
        }

    }

    public static void relayLoginCallback(MapStartupController controller, String errorMessage, WorkDoneCallback callback) {
        controller.runCallbackTask(errorMessage, callback);
    }

    public static boolean setConfigReady(MapStartupController controller, boolean ready) {
        controller.configReady = ready;
        return ready;
    }

    /**
     * Load up the inapp purchaser.
     */
    public static void loadPurchaser(MapStartupController controller) {
        // The SKU list comes from resources. getActivity's result is used without a null check, so
        // this must be called while the activity is alive and not finishing.
        String[] skuList = controller.getActivity().getResources().getStringArray(R.array.inapp_purchase_list);
        GameDataManager dataManager = GameDataManager.INSTANCE;
        MapViewActivity context = controller.getActivity();
        PurchaseErrorLogger paymentTracker = new PurchaseErrorLogger();
        Purchaser purchaser;
        // A GooglePurchaser is built only when the Google store is present, with the store adapter
        // and the purchase error logger. Otherwise a NullPurchaser is used and a log line records
        // it.
        if (RPGPlusApplication.hasGoogleStore()) {
            PurchaseHelper.PurchaserAdapter adapter = new PurchaseHelper.PurchaserAdapter(context);
            String googlePublicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
            purchaser = new GooglePurchaser(paymentTracker, adapter, googlePublicKey);
            purchaser.logger = new PaymentLogger();
        } else {
            // setup null purchaser instead
            purchaser = new NullPurchaser();
            android.util.Log.i(PurchaseHelper.PurchaserAdapter.TAG, "Getting an empty purchaser");
        }

        // The purchaser is stored before setup starts. onStartSession later asks this same
        // instance whether billing is supported.
        dataManager.paymentProcessor = purchaser;

        GameDataManager.INSTANCE.paymentProcessor.setup(RPGPlusApplication.context, skuList, new IabSetupFinishedListener(controller));
    }

    public final void runPreloadTask() {
        // requireNonNull throws NullPointerException at once if the application has no database
        // agent. The failure therefore happens here, before the task is queued.
        BonusTypesTask preloadTask = new BonusTypesTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        preloadTask.execute(activityRef.get());
    }

    public final void runDataTask() {
        // Loads static character class buff data through the shared database agent, with the same
        // fail-fast null check as runPreloadTask.
        CharacterClassBuffLoadTask loadStaticData = new CharacterClassBuffLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        loadStaticData.execute(activityRef.get());
    }

    public final void startGame() {
        MapViewActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Marks the activity as starting up and requests a command-queue sync before the splash
        // shows progress 1. syncRequested is reset to false before initCommandQueue further down.
        activity.setStartingUp(true);
        CommandQueue.instance.syncRequested = true;
        setProgress2(1);
        // mark the time we started the callback chain.
        gameStartTime = SystemClock.elapsedRealtime();

        // The activity is read again. A null result here skips only the activity-bound setup, and
        // the config request below is still sent.
        activity = getActivity();
        if (activity != null) {
            // The type extra defaults to -1 when it is absent, so only an explicit 31 takes the
            // shutdown branch. That branch finishes the activity only when isPopupShown() is
            // false.
            int callingActivity = activity.getIntent().getIntExtra("jp.talveren.rpgplus.extras.type", -1);

            // launched with extras type 31 while no popup can be shown: shut down and close
            if (callingActivity == 31) {
                if (!activity.isPopupShown()) {
                    AreaSessionManager.instance.shutdown();
                    activity.finish();
                }
            }

            // Syncing stays off until processLoginResponse accepts a login whose MD5 values match.
            CommandQueue.instance.syncEnabled = false;

            ItemUtils.saveNotificationStart(activity.getApplicationContext(), true);

            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Records whether music is already playing before the game claims the music stream for
            // the volume keys.
            CCMediaService.sIsAndroidMusicPlaying = am.isMusicActive();
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            SettingsPreferences settings = GameServices.getUpdateManager();
            // the sound and music settings that the settings screen saved ("off" flags)
            CCMediaService.sIsBGMusicDisabled = settings.preferences.getBoolean(GamePreferences.BG_MUSIC, CCMediaService.sIsBGMusicDisabled);
            GameServices.getDataStore().soundManager.setEffectsEnabled(
                    !settings.preferences.getBoolean(GamePreferences.SOUND_FX, !GameServices.getDataStore().isEffectsEnabled()));
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean("TimeChangedReceiver.STOP_NOTIFICATION", false);

            // Counts game starts, so the first launch stores 1. registerGcm uses this count to
            // decide when the rate-us prompt may appear.
            edit.putInt("gameStarts", settings.preferences.getInt("gameStarts", 0) + 1);

            // Removes the old account credential keys if they are present.
            if (settings.preferences.contains("lorsarixIdPassword")) {
                edit.remove("lorsarixIdPassword");
            }

            if (settings.preferences.contains("lorsarixIdEmail")) {
                edit.remove("lorsarixIdEmail");
            }

            // For this build type, the referrer string is written once. The "getJar" flag keeps it
            // from being written again on later starts.
            if (RPGPlusApplication.isGetJarBuild() && !settings.preferences.contains("getJar")) {
                edit.putString("analyticsReferrer", "utm_source=1014&utm_medium=cpi&utm_campaign=mwandroid").putBoolean("getJar",
                        true);
            }

            // All edits are committed together through apply(), which writes to disk in the
            // background.
            edit.apply();

            // Only created here and registered in onStartSession, which is why startGame has to
            // come first.
            gameIntentFilter = new IntentFilter("gree.raidboss.completedfights");
            gameBroadcastReceiver = new RaidBossSetupReceiver(this);
        }

        CommandQueue.instance.syncRequested = false;
        GameServices.initCommandQueue();

        // Any dialog still held in loginDialog, such as a failed-login prompt, is cancelled before
        // the new config request.
        if (loginDialog != null) {
            loginDialog.cancel();
        }
        ServerConfig config = RPGPlusApplication.getServerConfig();
        // The URL is the server URL plus "/index.php/config?kt=0", so a server URL S becomes
        // "S/index.php/config?kt=0". When the proxy is enabled, its URL is passed as the base URL;
        // otherwise null is passed.
        String path = config.getServerUrl() + "/index.php/config?kt=";
        String url = path + "0";

        String baseUrl = (config.proxyEnabled ? config.proxyUrl : null);
        BaseRequest configRequest = new ConfigJsonRequest(this, url, baseUrl);
        configRequest.setSaveConnectionHistory(true);
        GameServices.messageCenter.refresh();
        // The request runs inside a ConfigRoundtripTask, with its connection history saved, and
        // ServerTimeConfigListener receives the result.
        ConfigRoundtripTask configRoundTrip = new ConfigRoundtripTask(this, configRequest, new ServerTimeConfigListener(this));
        configRoundTrip.execute();
        RPGPlusApplication.onConfigRequested();
        TimingProfiler.addEntry(new TimingProfiler.TimingEntry("<Wait on Config Command>"));
    }

    public void teardownGoogle() {
        GooglePlayHelper.teardown();
    }

    public void registerGcm() {
        MapViewActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        final SharedPreferences prefs = activity.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());

        Intent intent = null;
        // A stored id is reused only while the current time is at or before googleGcmIdRefresh. A
        // missing id, or the default refresh time of 0, leads to a new registration.
        final String googleRegId = prefs.getString("googleGcmId", null);
        final long regTime = prefs.getLong("googleGcmIdRefresh", 0L);

        // Register with Google C2DM unless a current registration id is stored.
        if (googleRegId != null && GameServices.messageCenter.nowMillis() <= regTime) {
            String.format("Already registered. ID is: %s", googleRegId);
        } else {
            // The first service that handles the C2DM REGISTER action is targeted by its package
            // and class. If no service handles it, the intent stays null and nothing is sent.
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentServices(new Intent("com.google.android.c2dm.intent.REGISTER"), 0);

            if ((resolveInfos != null) && (resolveInfos.size() > 0)) {
                ResolveInfo serviceInfo = resolveInfos.get(0);

                if (serviceInfo != null) {
                    String packageName = serviceInfo.serviceInfo.packageName;
                    String className = serviceInfo.serviceInfo.name;

                    ComponentName componentName = new ComponentName(packageName, className);

                    intent = new Intent();
                    intent.setComponent(componentName);
                }
            }

            if (intent != null) {
                // The "app" extra is an immutable broadcast PendingIntent, sent along with the
                // sender id when the service starts.
                intent.putExtra("app", PendingIntent.getBroadcast(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                intent.putExtra("sender", "YOUR_GCM_SENDER_ID");
                activity.startService(intent);
            }
        }
        // The GL map view is resumed whether or not a registration was sent.
        GLSurfaceView mapView = activity.mapView;
        if (mapView != null) {
            mapView.onResume();
        }
        if (!rateUsPrompted) {
            int gameStarts = GameServices.getUpdateManager().preferences.getInt("gameStarts", 0);
            long rateUsTime = GameServices.getUpdateManager().preferences.getLong("rateUsTime", 0L);
            long now = new Date().getTime();

            // see if we can prompt the rateUs popup
            if (gameStarts == 1 || rateUsTime == 0L) {
                // On the first start, or when no prompt time is stored, the prompt time is set to
                // now plus 432000000 ms and nothing is shown. commit writes it synchronously.
                GameServices.getUpdateManager().edit().putLong("rateUsTime", now + 432000000L).commit();
            } else if (rateUsTime >= 0L && !TutorialManager.INSTANCE.started && gameStarts >= 12 && now > rateUsTime) {
                // Reached only outside the tutorial, after at least 12 starts and once the stored
                // time has passed. For example, on the 12th start with now after rateUsTime, the
                // dialog is posted 10000 ms later. The flag is set before posting so that later
                // calls do not schedule it again.
                rateUsPrompted = true;
                mainHandler.postDelayed(rateUsRunnable, 10000L);
            }
        }
    }

    /**
     * Created once with the controller, so the same runnable is always posted to mainHandler.
     */
    public final Runnable rateUsRunnable = new RateAppDialogRunnable(this);

    public void onStartSession() {

        MapViewActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Starts the session services in order: item session, sound library, area sync timer, and
        // the building manager when one exists.
        ItemUtils.onSessionStart(activity);

        GameServices.getDataStore().soundLibrary.start();

        AreaSessionManager.instance.startSyncTimer();

        BuildingManager buildingManager = GameHolder.instance.buildingManager;
        if (buildingManager != null) {
            buildingManager.start();
        }

        // start loading muted chat user names
        new MutedChatUsersCommand(null).execute();

        // start loading chat history
        new ChannelHistoryCommand(null).execute();

        // Reads billing support from the purchaser held by GameDataManager, which loadPurchaser
        // stores.
        activity.setBillingSupported(GameDataManager.INSTANCE.paymentProcessor.isBillingSupported());

        activity.registerObservers();

        // Uses the shared dataObserver instance, so the deleteObserver call in onStopSession
        // removes this same registration.
        final Observable epicBoss = GameDataManager.INSTANCE.epicBoss;
        if (epicBoss != null) {
            epicBoss.addObserver(dataObserver);
        }

        // Registers the receiver and filter that startGame created.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
        if (lbm != null) {
            lbm.registerReceiver(gameBroadcastReceiver, gameIntentFilter);
        }

        //Update the tray with the current list
        activity.updateGoalsAlert();

        GLSurfaceView mapView = activity.mapView;
        if (mapView != null) {
            mapView.onResume();
        }

        // attention arrow for limited goal chains, or for new players
        ArrayList<LimitedTimeGoalChain> limited = GameDataManager.INSTANCE.limitedTimeGoalChains;
        // Both goal-chain kinds take priority and show the limited arrow. Only when neither has
        // entries, the tutorial is not running and getWdHealthMax() is at most 5 is the new-player
        // arrow shown. A value of 5 shows it; a value of 6 shows no arrow.
        if (limited != null && !limited.isEmpty()) {
            activity.showAttentionArrow(R.drawable.arrow_limited, R.anim.limited_attention_left_right);
        } else {
            ArrayList<LimitedTimeGuildGoalChain> guildChains = GameDataManager.INSTANCE.limitedTimeGuildGoalChains;
            if (guildChains != null && !guildChains.isEmpty()) {
                activity.showAttentionArrow(R.drawable.arrow_limited, R.anim.limited_attention_left_right);
            } else if (!TutorialManager.INSTANCE.started && GameDataManager.INSTANCE.playerState.getWdHealthMax() <= 5) {
                activity.showAttentionArrow(R.drawable.arrow_new, R.anim.limited_attention_left_right);
            }
        }

        ActivityTracker.instance.onActivityStart(activity);
        GameDataManager.INSTANCE.constructionAnimationConfig.initialize();
    }

    /**
     * Reverses the session registrations made in onStartSession. It reads activityRef directly
     * instead of calling getActivity, so the receiver is still unregistered while the activity is
     * finishing.
     */
    public void onStopSession() {
        final Observable epicBoss = GameDataManager.INSTANCE.epicBoss;
        if (epicBoss != null) {
            epicBoss.deleteObserver(dataObserver);
        }

        MapViewActivity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
            if (lbm != null) {
                lbm.unregisterReceiver(gameBroadcastReceiver);
            }
        }
        // Google Play is stopped only after a login response has been processed.
        if (loginResponseReceived) {
            GooglePlayHelper.stop();
        }
    }

    public static boolean isLoginStarted(MapStartupController controller) {
        return controller.loginStarted;
    }

    /**
     * Installs a sign-in listener that wraps an AchievementAwardRunnable holding the response. If
     * Google Play is available and hasTriedLogin(activity, true) returns true, the user's sign-in
     * starts and login processing is left to that flow. Otherwise the response is processed at
     * once.
     */
    public static void handleGoogleLogin(MapStartupController controller, CommandResponse response) {
        final MapViewActivity activity = controller.getActivity();
        if (activity == null) {
            return;
        }
        final GooglePlayAccountTransferConfig config = RPGPlusApplication.getServerConfig().options;
        AchievementAwardRunnable callback = new AchievementAwardRunnable(controller, activity, response);

        GooglePlayHelper.setup(activity, new SignInListener(activity, callback, config));

        if (GooglePlayHelper.isGooglePlayAvailable(activity) && GooglePlayHelper.hasTriedLogin(activity, true)) {
            CommonUtils.reportError("Google log in; showing google log in");
            controller.googleLoginShown = true;
            GooglePlayHelper.beginUserInitiatedSignIn(activity);
        } else {
            controller.processLoginResponse(response);
        }
    }

    public void hideSplash() {
        activityRef.get().hideSplash();
    }

    public static boolean setLoginStarted(MapStartupController controller, boolean started) {
        controller.loginStarted = started;
        return started;
    }

    public static void relayLoginFailure(MapStartupController controller, CommandResponse response, String errorMessage, String errorDetails) {
        controller.handleLoginFailure(response, errorMessage, errorDetails);
    }

    public static AlertDialog setLoginDialog(MapStartupController controller, AlertDialog dialog) {
        controller.loginDialog = dialog;
        return dialog;
    }

    public static void relayProgress(MapStartupController controller, int progress) {
        controller.setProgress2(progress);
    }

    public final void runCallbackTask(String errorMessage, WorkDoneCallback callback) {
        // Runs database setup on its own thread, handing it the error message and the callback to
        // run when the setup is done.
        DatabaseSetupThread startupDbTask = new DatabaseSetupThread(this, errorMessage, callback);
        startupDbTask.start();
    }

    public final void handleLoginFailure(CommandResponse response, String errorMessage, String errorDetails) {
        // The lockout is reported before the activity check, so it is logged even when no dialog
        // can be shown.
        LockoutLogger.reportLockout("FAILED_TO_LOGIN_PROCESS");
        final MapViewActivity context = getActivity();
        if (context == null || !context.isPopupShown()) {
            return;
        }

        // An unsupported client gets an upgrade dialog, and dismissing that dialog finishes the
        // activity. The method returns without checking the other failure cases.
        if (response != null && response.mCommandStatus != null && NetworkErrors.CLIENT_NOT_SUPPORTED.equals(response.mCommandStatus)) {
            //player needs to update the client to be able to login
            loginDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Translucent_Alert)).create();
            loginDialog.setMessage("New Version Available! Please download the latest version.");
            loginDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Upgrade Now", new UpgradeDialogClickListener(this));
            loginDialog.setOnDismissListener(new ActivityFinishOnDismissListener(this));
            loginDialog.show();
            return;
        }
        // Checks run in a fixed order: banned, MD5 failure, loaded data with a message (dialogs
        // kept), a message alone, and finally the generic connect error. For example, an MD5
        // mismatch from processLoginResponse passes "" and shows the corruption message unless the
        // player is banned.
        GameDataManager dataManager = GameDataManager.INSTANCE;
        if (dataManager.banned) {
            showLoginError(context.getString(R.string.server_user_banned_message), true);
        } else if (dataManager.md5Failed) {
            showLoginError(context.getString(R.string.server_md5_corruption_message), true);
        } else if (dataManager.isLoaded() && !(errorMessage == null || "".equals(errorMessage))) {
            showLoginError(errorMessage, false);
        } else if (!(errorMessage == null || "".equals(errorMessage))) {
            showLoginError(errorMessage, true);
        } else {
            showLoginError(context.getString(R.string.server_cannot_connect_message), true);
        }
    }

    /**
     * Set the current progress on the splash screen progressBar.
     *
     * @param value the progress to set to the splash screen progressBar
     */
    public final void setProgress2(int value) {
        // Nothing happens without the splash bar or while updates are disabled. Otherwise the
        // value goes to the bar, to the activity's setProgress, and to updateProgress on the UI
        // thread.
        if ((progressBar == null) || progressDisabled) {
            return;
        }
        progressBar.setProgress(value);
        if (activityRef != null) {
            activityRef.get().setProgress(value);
            activityRef.get().runOnUiThread(() -> activityRef.get().updateProgress(value));
        }
    }

    public final void runStartupTask() {
        // Runs AllianceCityLoadTask through the shared database agent, with the same fail-fast
        // null check as the other task starters.
        AllianceCityLoadTask createAllianceTask = new AllianceCityLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        createAllianceTask.execute(getActivity());
    }

    public final void processLoginResponse(CommandResponse response) {
        // Set before the activity check, so onStopSession stops Google Play even when the response
        // arrives after the activity has gone.
        loginResponseReceived = true;
        MapViewActivity activity = getActivity();
        if (activity == null || !activity.isPopupShown()) {
            return;
        }
        // DelayedRunnable is posted to the UI thread before the response is parsed.
        activity.runOnUiThread(new DelayedRunnable(this));
        // parse the data

        LoginResult result = null;
        try {
            // A value of the wrong type makes this cast throw. It is turned into an
            // IllegalStateException whose message names the status, service, method and sequence
            // number, plus the Map keys or the unexpected class. A null value casts to null and
            // reaches the "No Login Data Available" error.
            result = (LoginResult) response.mReturnValue;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Failure Processing Login Response [status: ").append(response.mCommandStatus).append(" service: ").append(response.mService)
                    .append("method: ").append(response.mMethod).append("sequence number: ").append(response.mSequenceNumber).append("] ");
            if (!(response.mReturnValue instanceof Map)) {
                sb.append("Unexpected returnValue type: ").append(response.mReturnValue.getClass().getCanonicalName());
                throw new IllegalStateException(sb.toString(), e);
            }
            final Map<String, Object> mapResponse = (Map<String, Object>) response.mReturnValue;
            sb.append(" ReturnValue Fields: ");
            for (String key : mapResponse.keySet()) {
                sb.append(key).append(",");
            }
            throw new IllegalStateException(sb.toString(), e);
        }

        if (result != null) {
            // The CDN URL is applied to both the config and the image views before the MD5 check,
            // so it is updated even for a login that then fails.
            ConfigKey.ASSET_NETWORK_CDN.setValue(result.mCdnUrl);
            RPGPlusAsyncImageView.setCDN(result.mCdnUrl);

            String id = GameDataManager.INSTANCE.playerState.player.mPlayerID;

            // The MD5 the client calculated for the shared game properties must equal the one the
            // server sent. On a mismatch, md5Failed is set and handleLoginFailure is called with
            // an empty message, which selects the corruption text.
            if (!result.mCalculatedSharedGamePropertiesMd5.equals(result.mSharedGamePropertiesMd5)) {
                GameDataManager.INSTANCE.md5Failed = true;
                handleLoginFailure(response, "", "");
            } else {
                // On a match, syncing is turned on, the next static data to download is saved
                // synchronously with commit, and the result is handed to LoginRunnable on the UI
                // thread.
                CommandQueue.instance.syncEnabled = true;
                GameServices.getUpdateManager().edit().putString("plistNextToDl", result.mStaticDataToLoad).commit();
                activity.runOnUiThread(new LoginRunnable(this, result));
            }
        } else {
            showLoginError("No Login Data Available", true);
        }
    }

    /**
     * Shows the login failure dialog with quit and retry buttons.
     */
    public void showLoginError(String error, boolean closeDialogs) {
        // Builds a non-cancelable dialog whose quit button goes to FinishActivityListener and
        // whose retry button goes to DialogOwnerClickListener.
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Translucent_Alert));
        builder.setTitle("Login Failed!").setMessage(error).setCancelable(false).setNegativeButton(context.getResources().getString(R.string.quit_text), new FinishActivityListener(this))
                .setPositiveButton(context.getResources().getString(R.string.retry_text), new DialogOwnerClickListener(this));
        // Kept in loginDialog so that startGame and dismissLoginDialog can cancel it on retry.
        loginDialog = builder.create();
        loginDialog.show();
    }

    /**
     * Starts loading the game model from the login result.
     *
     * @param result the login result
     */
    public static void loadLoginDataAsync(MapStartupController controller, LoginResult result) {
        // Uses the same guard as processLoginResponse: nothing happens unless the activity is
        // alive and isPopupShown() is true. DelayedControllerTask is posted before
        // GameModelLoadTask starts on the login result.
        MapViewActivity context = controller.getActivity();
        if (context == null || !context.isPopupShown()) {
            return;
        }

        context.runOnUiThread(new DelayedControllerTask(controller));

        GameModelLoadTask task = new GameModelLoadTask(controller, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), result);
        task.execute(controller.activityRef.get());
    }

    /**
     * Returns null when there is no reference, when the activity has been collected, or when it is
     * finishing, so callers need only one null check.
     */
    public MapViewActivity getActivity() {
        if (activityRef == null) {
            return null;
        }

        final MapViewActivity ret = activityRef.get();
        if (ret == null || ret.isFinishing()) {
            return null;
        }

        return ret;
    }

    public final void noOp() {
    }

    /**
     * A single instance, so that addObserver in onStartSession and deleteObserver in onStopSession
     * refer to the same observer.
     */
    public final Observer dataObserver = new EpicBossObserver(this);
}
