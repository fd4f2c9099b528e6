package jp.talveren.rpgplus.game.activities.map;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.map.AcHudValuesHelper;
import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.commonlocal.rivals.MWPVPActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.inventory.InventoryActivity;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.controller.MapViewController;
import jp.talveren.rpgplus.game.media.CCMediaService;
import jp.talveren.rpgplus.media.CCScreenReceiver;
import jp.talveren.rpgplus.tierpack.MWTierPacksActivity;
import jp.talveren.uilib.text.FloatingTextsView;

import unnamed.EventBus;
import unnamed.ExpansionZoomCallback;
import unnamed.GameRowHelper;
import unnamed.MapBuildingLoadTask;
import unnamed.MapItemWorkDoneCallback;
import unnamed.AcResourceCollectionDialog;
import unnamed.ActivityLaunchClickListener;
import unnamed.AllianceCityCommandCallback;
import unnamed.AllianceCityPopup;
import unnamed.ActivityLaunchClickListener2;
import unnamed.AreaLoadTask;
import unnamed.AreaScene;
import unnamed.AreaSessionManager;
import unnamed.BackPressAwareDialogBuilder;
import unnamed.BasePlayerInfo;
import unnamed.NeighborCommandProtocol;
import unnamed.RivalHoodCommandHandler;
import unnamed.CollectAllOnClickListener;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.GameServices;
import unnamed.HoodExpansionDialog;
import unnamed.HudUpdater;
import unnamed.KingOfTheHillClickListener;
import unnamed.LastAreaLoadTask;
import unnamed.LockboxClickListener;
import unnamed.MapAdapter;
import unnamed.MapCreatedListener;
import unnamed.MapObserverManager;
import unnamed.MapActivityClickListener;
import unnamed.MapHudUpdateTask;
import unnamed.MapConstants;
import unnamed.CityGoals;
import unnamed.Goal;
import unnamed.MapEventObserver;
import unnamed.MapGoalObserver;
import unnamed.MapStartupController;
import unnamed.MapViewClickListener;
import unnamed.MapViewResultAction;
import unnamed.MapViewWorkDoneCallback2;
import unnamed.MapWorkDoneCallback;
import unnamed.NewsObservableHolder;
import unnamed.NumberFormatter;
import unnamed.ServerConfig;
import unnamed.ServerInfo;
import unnamed.ServerPicker;
import unnamed.ServerPickerCallback;
import unnamed.SpeedUpTimer;
import unnamed.TermsDialogBuilder;
import unnamed.TimeWarpTask;
import unnamed.ThrottledDialogClickListener;
import unnamed.TravelToAreaTask;
import unnamed.TutorialManager;
import unnamed.TutorialStep;
import unnamed.WelcomeClickListener;

/**
 * The launcher: shows the splash while MapStartupController logs in and loads the game, then the
 * map with its HUD.
 */
public class MapViewActivity extends CCActivity implements Observer {

    public static final String TAG = MapViewActivity.class.getSimpleName();

    /** The kinds of map a travel can lead to. */
    public enum TravelType {
        INVALID, HOOD, PVE, RIVAL, NEIGHBOR
    }

    /** True while a travel is running in any map activity. */
    public static volatile boolean sIsTraveling = false;

    public MapView mapView;
    public FloatingTextsView floatingTexts;
    public final MapConstants mapConstants = new MapConstants();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStartupController startupController;
    private CCScreenReceiver screenReceiver;
    private MapEventObserver mapEventObserver;
    private MapGoalObserver mapGoalObserver;
    private MapConstants.MapType travelType = MapConstants.MapType.INVALID;
    // The area and callback of a travel deferred by MapWorkDoneCallback until refreshMapView runs it.
    private String travelAreaName;
    private WorkDoneCallback travelCallback;
    private boolean startingUp = false;
    private boolean splashHidden = false;
    private boolean billingSupported = false;
    private boolean paused = false;
    // The terms and privacy dialog that TermsDialogBuilder shows.
    private BackPressAwareDialogBuilder consentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_activity);
        // the background music plays while the map runs (a restart from the HUD stops this service)
        startService(getServiceIntent(this));
        floatingTexts = (FloatingTextsView) findViewById(R.id.floating_textview);
        startupController = new MapStartupController(new WeakReference<MapViewActivity>(this));
        // results posted on the event bus (a goal's way to its area, from a popup the map did not start) and load counts
        EventBus.subscribe(EventBus.DEFAULT_PIPELINE, this, new MapViewResultAction(this));
        // the alliance city's changes, the guild's and the web shop reward's reach the map while it lives
        observerManager = new MapObserverManager(this);
        observerManager.registerObservers();
        ServerConfig serverConfig = RPGPlusApplication.getServerConfig();
        if (serverConfig.isServerPickerEnabled()) {
            // a developer build first lets the player pick the server (the list at server_picker_url), then starts
            ServerPicker.startPing(this, getString(R.string.server_picker_url), new ArrayList<ServerInfo>(), null, null,
                    new ServerPickerCallback(this, serverConfig));
        } else {
            startupController.startGame();
        }
    }

    /** The server picker's choice is stored in the server config: the game starts on it. */
    public static void onServerSelected(MapViewActivity activity) {
        activity.startupController.startGame();
    }

    public static MessageDisplay getMessageDisplay(MapViewActivity activity) {
        return activity.new MessageDisplay();
    }

    /** Shows a message to the player in a dialog with an OK button. */
    public class MessageDisplay {
        public void showMessage(String message, boolean cancelable) {
            new android.app.AlertDialog.Builder(MapViewActivity.this).setMessage(message).setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    public void onResume() {
        // cleared first: CCActivity's onResume hands the tutorial its step, which waits while paused
        paused = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (mapEventObserver != null) {
            NewsObservableHolder.mNewsObserverable.deleteObserver(mapEventObserver);
            mapEventObserver = null;
        }
        if (mapGoalObserver != null) {
            CityGoals.mGoalObserverable.deleteObserver(mapGoalObserver);
            mapGoalObserver = null;
        }
        if (startupController != null) {
            startupController.onStopSession();
        }
        rx.subscriptions.CompositeSubscription subscriptions = EventBus.subscriptions.remove(this);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (hudUpdater != null) {
            GameDataManager.INSTANCE.playerState.deleteObserver(this);
            handler.removeCallbacks(hudUpdater);
        }
        observerManager.unregisterObservers();
        stopAcHud();
        super.onDestroy();
    }

    public static MapStartupController getStartupController(MapViewActivity activity) {
        return activity.startupController;
    }

    public static BackPressAwareDialogBuilder getConsentDialog(MapViewActivity activity) {
        return activity.consentDialog;
    }

    public static void setConsentDialog(MapViewActivity activity, BackPressAwareDialogBuilder dialog) {
        activity.consentDialog = dialog;
    }

    /** The privacy policy's addresses are stored: the terms dialog shows them until it has been shown for this version. */
    public static void onPrivacyPolicyLoaded(MapViewActivity activity) {
        if (!GameServices.getUpdateManager().preferences.getBoolean("initialPopUpShownsss", false)) {
            new TermsDialogBuilder(activity, activity).showDialog();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public Handler getUiHandler() {
        return handler;
    }

    public boolean isActivityAlive() {
        return !isFinishing();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Marks whether the start chain is running; input stays off while it does. */
    public void setStartingUp(boolean startingUp) {
        this.startingUp = startingUp;
    }

    public boolean isLoginInProgress() {
        return startingUp;
    }

    /** Shows the start chain's progress (0..100) on the splash. Safe to call from any thread. */
    public void updateProgress(final int progress) {
        final TextView text = (TextView) findViewById(R.id.splash_player_text);
        if (text != null) {
            text.post(new Runnable() {
                @Override
                public void run() {
                    text.setText(progress + "%");
                }
            });
        }
    }

    /** True while the splash (the startup popup) still covers the screen. */
    public boolean isPopupShown() {
        return !splashHidden;
    }

    public boolean isSplashHidden() {
        return splashHidden;
    }

    public void hideSplash() {
        hideSplashScreen();
    }

    /** Removes the splash so the map and HUD show; runs on the UI thread. */
    public void hideSplashScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View splash = findViewById(R.id.splash_layout);
                if (splash != null) {
                    splash.setVisibility(View.GONE);
                }
                splashHidden = true;
                setHudVisible(true);
            }
        });
    }

    /**
     * Builds the map view and the HUD once the game model is loaded.
     */
    public void initViews() {
        if (mapView == null) {
            mapView = new MapView(this);
            ViewGroup container = (ViewGroup) findViewById(R.id.map_view_container);
            container.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mapView.setMapViewActivity(this);
        }
        findViewById(R.id.map_bundle_pack_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MapViewActivity.this, MWTierPacksActivity.class));
            }
        });
        bindHudButtons();
        if (hudUpdater == null) {
            hudUpdater = new HudUpdater(this);
            GameDataManager.INSTANCE.playerState.addObserver(this);
            new MapHudUpdateTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);
            handler.post(hudUpdater);
        }
    }

    /** Brings the local clock in line with the server time received with the config. */
    public void loadServerTime() {
        GameServices.messageCenter.syncServerTime();
    }

    /** Pauses and resumes the game with the screen (off / unlocked). */
    public void registerScreenReceiver() {
        if (screenReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new CCScreenReceiver();
        registerReceiver(screenReceiver, filter);
    }

    public void setBillingSupported(boolean supported) {
        billingSupported = supported;
    }

    /** Routes news, goal and level-up events to this activity's HUD. */
    public void registerObservers() {
        if (mapEventObserver == null) {
            mapEventObserver = new MapEventObserver(this);
            NewsObservableHolder.mNewsObserverable.addObserver(mapEventObserver);
        }
        if (mapGoalObserver == null) {
            mapGoalObserver = new MapGoalObserver(this);
            CityGoals.mGoalObserverable.addObserver(mapGoalObserver);
        }
    }

    /** A goal the map's observer saw completed: its goal-complete popup. */
    public static void showGoalComplete(MapViewActivity activity, Goal goal) {
        activity.showGoalCompletion(goal);
    }

    /** Redraws the goal arrows on the map and the goals badge. */
    public void updateGoalsAlert() {
        Goal.updateArrows();
        updateGoalsCount();
    }

    /** Shows how many goals the player has not opened yet. */
    public void updateGoalsCount() {
        int count = 0;
        for (Goal goal : Goal.getGoals(Goal.KIND_INDIVIDUAL)) {
            if (!goal.clicked && !goal.isComplete) {
                count++;
            }
        }
        showBadge(R.id.map_goals_badge, count);
    }

    public void handleLevelUp() {
        updateGoalsAlert();
        updateBundlePackHud();
    }

    /**
     * Shows how many welcome/news items are waiting, and the count of new news stories beside the
     * News button, which comes back for them (opening the news hides both).
     */
    public void updateNewsBadges() {
        int count = 0;
        for (EventManager.WelcomeAdapter adapter : EventManager.instance.adapters) {
            if (adapter.isUsed()) {
                count++;
            }
        }
        showBadge(R.id.map_news_badge, count);
        int news = AreaSessionManager.instance.newsCount;
        if (news > 0) {
            showBadge(R.id.ac_news_count_textview, news);
            getNewsButton(this).setVisibility(View.VISIBLE);
        }
    }

    private void showBadge(int id, int count) {
        TextView badge = (TextView) findViewById(id);
        if (badge != null) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the bundle pack button while a pack is on offer. */
    public void updateBundlePackHud() {
        View button = findViewById(R.id.map_bundle_pack_button);
        if (button != null) {
            button.setVisibility(GameDataManager.INSTANCE.tierPackState.isPackAvailable() ? View.VISIBLE : View.GONE);
        }
    }

    /** Points the player at the HUD with an animated arrow. */
    public void showAttentionArrow(int drawableId, int animationId) {
        ImageView arrow = (ImageView) findViewById(R.id.map_attention_arrow);
        if (arrow != null) {
            arrow.setImageResource(drawableId);
            arrow.setVisibility(View.VISIBLE);
            arrow.startAnimation(AnimationUtils.loadAnimation(this, animationId));
        }
    }

    /**
     * The renderer's GL surface is set up (GL thread). Nothing here waits on it: the area loader
     * uploads its textures from the renderer itself.
     */
    public void onGlReady() {
    }

    /** Sets the picture of the attention arrow without changing whether it shows. */
    public void setArrowImage(int drawableId) {
        ImageView arrow = (ImageView) findViewById(R.id.map_attention_arrow);
        if (arrow != null) {
            arrow.setImageResource(drawableId);
        }
    }

    /** Brings the HUD buttons' badges and offers up to date. */
    public void refreshButtons() {
        updateGoalsCount();
        updateNewsBadges();
        updateBundlePackHud();
    }

    /** Shows or hides the HUD's bars (money, level, energy, stamina); the buttons the tutorial points at stay. */
    public void setHudVisible(boolean visible) {
        View hud = findViewById(R.id.hud_linearlayout);
        if (hud != null) {
            hud.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The HUD button that takes the player to the home hood. */
    public View getHoodButton() {
        return findViewById(R.id.map_hood_button);
    }

    public void enableHoodButton() {
        setViewTreeEnabled(getHoodButton(), true);
    }

    public View getGoalsButton() {
        return findViewById(R.id.map_goals_button);
    }

    public void enableGoalsButton() {
        setViewTreeEnabled(getGoalsButton(), true);
    }

    public View getMainMenuButton() {
        return findViewById(R.id.map_main_menu_button);
    }

    public View getRivalsButton() {
        return findViewById(R.id.map_rivals_button);
    }

    // ---- HUD buttons: MapViewClickListener handles the main ones; the inner classes below bind the others.
    /** The button that switches between the hood and the last PVE area (AreaChangeTask); its label names the target. */
    public View moveAreaButton;
    private HudButtons hudButtons;

    private void bindHudButtons() {
        if (moveAreaButton != null) {
            return;
        }
        moveAreaButton = findViewById(R.id.map_move_area_button);
        MapViewClickListener clicks = new MapViewClickListener(this);
        View[] buttons = {moveAreaButton, getEnergyButton(this), getStaminaButton(this), getOptionsButton(this),
                getEnergyRefillButton(this), getStaminaRefillButton(this), getLeaderboardButton(this), getNewsButton(this),
                getTemporaryBoostButton(this), getQuickActionButton(this), getMainMenuButton(), getGoalsButton(),
                getHoodButton()};
        for (View button : buttons) {
            button.setOnClickListener(clicks);
        }
        new MenuPanel(this);
        new HudMenu(this);
        hudButtons = new HudButtons(this);
        new MapControls(this);
        new HudHelper(this);
        new ActionHandler(this);
        new HudListener(this);
        findViewById(R.id.map_lockbox_button).setOnClickListener(new LockboxClickListener(this, this));
        findViewById(R.id.map_alliance_city_button).setOnClickListener(new AllianceCityClickListener(this));
        updateAllianceCityButton();
    }

    /** Names the move-area button's target: from the hood the last visited area (LastAreaLoadTask), elsewhere the hood. */
    private void updateMoveAreaButton() {
        if (moveAreaButton == null) {
            return;
        }
        if (AreaSessionManager.instance.isHood()) {
            new LastAreaLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), (TextView) moveAreaButton)
                    .execute(this);
        } else {
            ((TextView) moveAreaButton).setText("TO HOOD");
        }
    }

    public static View getEnergyButton(MapViewActivity a) { return a.findViewById(R.id.hud_energy_relativelayout); }
    public static View getStaminaButton(MapViewActivity a) { return a.findViewById(R.id.hud_stamina_relativelayout); }
    public static View getOptionsButton(MapViewActivity a) { return a.findViewById(R.id.map_options_button); }
    public static View getEnergyRefillButton(MapViewActivity a) { return a.findViewById(R.id.hud_energy_refill_button); }
    public static View getStaminaRefillButton(MapViewActivity a) { return a.findViewById(R.id.hud_stamina_refill_button); }
    public static View getLeaderboardButton(MapViewActivity a) { return a.findViewById(R.id.map_ac_leaderboard_button); }
    public static View getNewsButton(MapViewActivity a) { return a.findViewById(R.id.map_news_button); }
    public static View getTemporaryBoostButton(MapViewActivity a) { return a.findViewById(R.id.ac_bonus_button); }
    public static View getQuickActionButton(MapViewActivity a) { return a.findViewById(R.id.map_quick_action_button); }
    public static HudButtons getHud(MapViewActivity a) { return a.hudButtons; }

    /** The quick action: nothing in the code says more than its name, so it brings the camera back to the avatar. */
    public void onQuickActionClicked() {
        scrollToFront();
    }

    /** Dialog ids 0 and 1: energy or stamina is already full (the energy and stamina buttons at their maximum). */
    @Override
    protected android.app.Dialog onCreateDialog(int id) {
        if (id == 0 || id == 1) {
            return new android.app.AlertDialog.Builder(this)
                    .setMessage(id == 0 ? R.string.notifications_energy_full_title : R.string.notifications_stamina_full_title)
                    .setPositiveButton(android.R.string.ok, null).create();
        }
        return super.onCreateDialog(id);
    }

    /** The PVE area to go to from the hood: the last one visited, else the default one. */
    public String loadAreaName(DatabaseAdapter adapter) {
        return GameServices.getUpdateManager().preferences.getString("lastVisitedArea", getDefaultArea(adapter));
    }

    /** The newest area the player's level opens; Hometown, where the start goes, when there is none. */
    public String getDefaultArea(DatabaseAdapter adapter) {
        Area area = RPGPlusApplication.database.getNewestVisitableArea(adapter,
                GameDataManager.INSTANCE.playerState.player.mLevel);
        return area.mName != null ? area.mName : "Hometown";
    }

    /** The map's menu panel: each button opens its screen. */
    public static class MenuPanel {
        MenuPanel(MapViewActivity activity) {
            new MenuButton(activity, R.id.map_store_button, StoreActivity.class);
            new MenuButton(activity, R.id.map_inventory_button, InventoryActivity.class);
        }

        public static class MenuButton {
            MenuButton(MapViewActivity activity, int id, Class<?> target) {
                activity.findViewById(id).setOnClickListener(
                        new ActivityLaunchClickListener(this, new WeakReference<MapViewActivity>(activity), target));
            }
        }
    }

    /** The HUD's menu buttons that are tutorial steps: opening the screen completes the step. */
    public static class HudMenu {
        HudMenu(MapViewActivity activity) {
            new MenuButton(activity, activity.getRivalsButton(), MWPVPActivity.class, TutorialStep.TAP_RIVALS);
            new MenuButton(activity, activity.getGoalsButton(), GoalBrowserActivity.class, TutorialStep.TAP_GOALS);
            new MenuButton(activity, activity.getMainMenuButton(), MenuActivity.class, TutorialStep.TAP_MENU);
        }

        public static class MenuButton {
            MenuButton(MapViewActivity activity, View button, Class<?> target, int tutorialId) {
                button.setOnClickListener(new ActivityLaunchClickListener2(this,
                        new WeakReference<MapViewActivity>(activity), target, tutorialId));
            }
        }
    }

    /** The HUD's collect-all button; refresh() brings the HUD buttons up to date after a collect. */
    public static class HudButtons {
        final MapViewActivity activity;

        HudButtons(MapViewActivity activity) {
            this.activity = activity;
            new CollectAllButton(activity);
        }

        public void refresh() {
            activity.refreshButtons();
        }

        public static class CollectAllButton {
            CollectAllButton(MapViewActivity activity) {
                activity.findViewById(R.id.map_collect_all_button).setOnClickListener(
                        new CollectAllOnClickListener(this, new WeakReference<MapViewActivity>(activity)));
            }
        }
    }

    /** The map's King of the Hill button. */
    public static class MapControls {
        MapControls(MapViewActivity activity) {
            new KingOfTheHillBinder(activity);
        }

        public static class KingOfTheHillBinder {
            KingOfTheHillBinder(MapViewActivity activity) {
                activity.findViewById(R.id.map_koth_button).setOnClickListener(
                        new KingOfTheHillClickListener(this, new WeakReference<MapViewActivity>(activity)));
            }
        }
    }

    /** The welcome (events) button. */
    public static class HudHelper {
        HudHelper(MapViewActivity activity) {
            activity.findViewById(R.id.map_welcome_button).setOnClickListener(new WelcomeClickListener(this, activity));
        }
    }

    /** The web shop button. */
    public static class ActionHandler {
        ActionHandler(MapViewActivity activity) {
            activity.findViewById(R.id.map_webshop_button).setOnClickListener(new MapActivityClickListener(this, activity));
        }
    }

    /** The area bar: a tap shows the area's mastery. */
    public static class HudListener {
        HudListener(MapViewActivity activity) {
            activity.findViewById(R.id.include_area_info_bar).setOnClickListener(
                    new ThrottledDialogClickListener(this, activity));
        }
    }

    // ---- HUD values: HudUpdater runs once a second (every 10 ms while a bar moves) and steps the
    // energy, stamina and experience bars toward these targets (percent of the bar).
    private HudUpdater hudUpdater;
    private final HudState hudState = new HudState(this);
    private long energyTarget, staminaTarget, levelProgressTarget;
    private int energyIncrement, staminaIncrement, experienceIncrement;
    private long energyLastChange, energyLastPulse, staminaLastChange, staminaLastPulse;
    private boolean energyPulse, staminaPulse, energyTimerVisible, staminaTimerVisible;
    private boolean energyRefresh, staminaRefresh, dataDialogPending;
    private long displayedExperience, targetExperience, experienceStep;
    private long countdownSeconds = Long.MAX_VALUE;

    /** The HUD's weak hold on its activity and the World Domination meter's current drawable. */
    public static class HudState {
        public final WeakReference<android.app.Activity> activityRef;
        public int progressDrawableId;

        HudState(android.app.Activity activity) {
            activityRef = new WeakReference<android.app.Activity>(activity);
        }
    }

    /** The player changed (money, gold, level...): show the new money and gold now. */
    @Override
    public void update(Observable observable, Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView money = (TextView) findViewById(R.id.hud_money_textview);
                TextView gold = (TextView) findViewById(R.id.hud_gold_textview);
                if (money != null && gold != null) {
                    money.setText(NumberFormatter.format(GameDataManager.INSTANCE.playerState.getMoney()));
                    gold.setText(NumberFormatter.format(GameDataManager.INSTANCE.playerState.getGold()));
                }
            }
        });
    }

    public static void updateHudLayout(MapViewActivity a) {
        View hud = a.findViewById(R.id.hud_linearlayout);
        if (hud != null) {
            hud.requestLayout();
        }
    }

    public static Runnable getRefreshRunnable(MapViewActivity a) { return a.hudUpdater; }
    public static HudState getHudState(MapViewActivity a) { return a.hudState; }
    public static Intent getServiceIntent(MapViewActivity a) { return new Intent(a, CCMediaService.class); }
    public static ProgressBar getEnergyProgressBar(MapViewActivity a) { return (ProgressBar) a.findViewById(R.id.hud_energy_progressbar); }
    public static ProgressBar getStaminaProgressBar(MapViewActivity a) { return (ProgressBar) a.findViewById(R.id.hud_stamina_progressbar); }
    public static ProgressBar getExperienceProgressBar(MapViewActivity a) { return (ProgressBar) a.findViewById(R.id.hud_level_progressbar); }
    public static ProgressBar getExperienceBar(MapViewActivity a) { return getExperienceProgressBar(a); }
    public static View getAcMyHoodButton(MapViewActivity a) { return a.findViewById(R.id.hud_ac_my_hood_button); }
    public static View getCountdownView(MapViewActivity a) { return getAcMyHoodButton(a); }
    public static long getCountdown(MapViewActivity a) { return a.countdownSeconds; }
    public static long getRemainingSeconds(MapViewActivity a) { return a.countdownSeconds; }

    public static void setEnergyPercent(MapViewActivity a, long percent) { a.energyTarget = percent; }
    public static long getEnergyTarget(MapViewActivity a) { return a.energyTarget; }
    public static void setStaminaPercent(MapViewActivity a, long percent) { a.staminaTarget = percent; }
    public static long getStaminaTarget(MapViewActivity a) { return a.staminaTarget; }
    public static void setProgressPercent(MapViewActivity a, int percent) { a.levelProgressTarget = percent; }
    public static void setLevelProgressTarget(MapViewActivity a, long percent) { a.levelProgressTarget = percent; }
    public static void setExperiencePercent(MapViewActivity a, long percent) { a.levelProgressTarget = percent; }
    public static long getLevelProgressMax(MapViewActivity a) { return a.levelProgressTarget; }
    public static int getEnergyIncrement(MapViewActivity a) { return a.energyIncrement; }
    public static void setEnergyIncrement(MapViewActivity a, int increment) { a.energyIncrement = increment; }
    public static int getStaminaIncrement(MapViewActivity a) { return a.staminaIncrement; }
    public static void setStaminaIncrement(MapViewActivity a, int increment) { a.staminaIncrement = increment; }
    public static int getExperienceIncrement(MapViewActivity a) { return a.experienceIncrement; }
    public static void setExperienceIncrement(MapViewActivity a, int increment) { a.experienceIncrement = increment; }
    public static long getEnergyLastChange(MapViewActivity a) { return a.energyLastChange; }
    public static void setEnergyLastChange(MapViewActivity a, long time) { a.energyLastChange = time; }
    public static long getEnergyLastPulse(MapViewActivity a) { return a.energyLastPulse; }
    public static void setEnergyLastPulse(MapViewActivity a, long time) { a.energyLastPulse = time; }
    public static long getStaminaLastChange(MapViewActivity a) { return a.staminaLastChange; }
    public static void setStaminaLastChange(MapViewActivity a, long time) { a.staminaLastChange = time; }
    public static long getStaminaLastPulse(MapViewActivity a) { return a.staminaLastPulse; }
    public static void setStaminaLastPulse(MapViewActivity a, long time) { a.staminaLastPulse = time; }
    public static boolean isEnergyPulsing(MapViewActivity a) { return a.energyPulse; }
    public static void setEnergyPulse(MapViewActivity a, boolean pulse) { a.energyPulse = pulse; }
    public static boolean isStaminaTextLocked(MapViewActivity a) { return a.staminaPulse; }
    public static void setStaminaPulse(MapViewActivity a, boolean pulse) { a.staminaPulse = pulse; }
    public static boolean isEnergyTimerVisible(MapViewActivity a) { return a.energyTimerVisible; }
    public static void setEnergyFlag(MapViewActivity a, boolean visible) { a.energyTimerVisible = visible; }
    public static boolean isStaminaTimerVisible(MapViewActivity a) { return a.staminaTimerVisible; }
    public static void setStaminaFlag(MapViewActivity a, boolean visible) { a.staminaTimerVisible = visible; }
    public static boolean isEnergyAnimationActive(MapViewActivity a) { return a.energyRefresh; }
    public static void setEnergyRefresh(MapViewActivity a, boolean refresh) { a.energyRefresh = refresh; }
    public static boolean isStaminaAnimationActive(MapViewActivity a) { return a.staminaRefresh; }
    public static void setStaminaRefresh(MapViewActivity a, boolean refresh) { a.staminaRefresh = refresh; }
    public static long getDisplayedExperience(MapViewActivity a) { return a.displayedExperience; }
    public static void setDisplayedExperience(MapViewActivity a, long experience) { a.displayedExperience = experience; }
    public static long getTargetExperience(MapViewActivity a) { return a.targetExperience; }
    public static void setTargetExperience(MapViewActivity a, long experience) { a.targetExperience = experience; }
    public static long getExperienceStep(MapViewActivity a) { return a.experienceStep; }
    public static void setExperienceStep(MapViewActivity a, long step) { a.experienceStep = step; }
    public static boolean isDataUpdateNeeded(MapViewActivity a) { return a.dataDialogPending; }
    public static void setDataDialogPending(MapViewActivity a, boolean pending) { a.dataDialogPending = pending; }

    /** Shows the bar with the current area's name and progress. */
    public void showAreaInfo() {
        View areaInfo = findViewById(R.id.include_area_info_bar);
        if (areaInfo != null) {
            areaInfo.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the attention arrow with the given picture, without animating it. */
    public void showGoalArrow(int drawableId) {
        setArrowImage(drawableId);
        View arrow = findViewById(R.id.map_attention_arrow);
        if (arrow != null) {
            arrow.setVisibility(View.VISIBLE);
        }
    }

    /** The HUD takes input only while no queued job runs. */
    public void setQueueIdle(boolean idle) {
        setViewTreeEnabled(findViewById(R.id.map_hud_container), idle);
    }

    /** Shows the lockbox button while a lockbox event runs. */
    public void updateLockboxEvent() {
        View button = findViewById(R.id.map_lockbox_button);
        if (button != null) {
            button.setVisibility(GameDataManager.INSTANCE.lockboxEvent != null ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether taps on the map reach its objects. */
    public void setMapTouchEnabled(boolean enabled) {
        if (mapView != null && mapView.controller != null) {
            mapView.controller.setInputEnabled(enabled);
        }
    }

    /** Dims the map while a dialog shows over it. */
    public void setDialogShowing(boolean showing) {
        showDim(showing);
    }

    /** Asks the map's GL view for a new frame. */
    public void redrawMap() {
        if (mapView != null) {
            mapView.requestRender();
        }
    }

    public void showDim(boolean show) {
        findViewById(R.id.map_view_dim).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables or disables the HUD (tutorial steps, running jobs); the map itself still takes taps: the tutorial's
     * map steps wait for a tap on the map, and a running job's queue takes more jobs.
     */
    public void enableAllViews(boolean enabled) {
        setViewTreeEnabled(findViewById(R.id.map_hud_container), enabled);
    }

    private static void setViewTreeEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewTreeEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /** Brings the game data the HUD shows up to date: goal arrows and events. */
    public void refreshData() {
        updateGoalsAlert();
        updateLockboxEvent();
    }

    /** Redraws the HUD buttons and the map from the current data. */
    public void refreshViews() {
        refreshButtons();
        redrawMap();
    }

    /** The map's buildings changed state (e.g. production done): redraw the map and goals. */
    public void refreshMapState() {
        redrawMap();
        updateGoalsAlert();
    }

    /**
     * Redraws the map, and with updateHud also the HUD buttons (after the job queue runs idle): the HUD that the
     * queue's first job turned off takes input again (outside the tutorial, as the queue turned it off).
     */
    public void refresh(boolean updateHud) {
        redrawMap();
        if (updateHud) {
            if (!TutorialManager.INSTANCE.started) {
                setQueueIdle(true);
            }
            refreshButtons();
        }
    }

    // ---- The alliance city: the HUD's city button, and in the city its HUD (AcHudValuesHelper: the metascore, the
    // city's five resources, the running boost and the speed-up timers of its running jobs).
    private MapObserverManager observerManager;
    public AcHudValuesHelper hudValuesHelper;
    private MapAdapter timerAdapter;
    private final TimerList timerList = new TimerList(this);

    public static void setTimerAdapter(MapViewActivity a, MapAdapter adapter) { a.timerAdapter = adapter; }
    public static MapAdapter getTimerAdapter(MapViewActivity a) { return a.timerAdapter; }
    public static ListView getTimerListView(MapViewActivity a) { return (ListView) a.findViewById(R.id.ac_speed_up_timer_listview); }
    public static TimerList getTimerListController(MapViewActivity a) { return a.timerList; }

    /** The speed-up timers' list shows while the city has a running job: it observes the timers' adapter. */
    public static class TimerList extends DataSetObserver {
        final MapViewActivity activity;

        TimerList(MapViewActivity activity) {
            this.activity = activity;
        }

        public void refresh() {
            MapAdapter adapter = getTimerAdapter(activity);
            getTimerListView(activity).setVisibility(adapter != null && adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onChanged() {
            refresh();
        }
    }

    /** The city button shows for a player whose guild has a city (its phase 0 and on: begun). */
    public void updateAllianceCityButton() {
        View button = findViewById(R.id.map_alliance_city_button);
        boolean hasCity = GameDataManager.INSTANCE.hasGuildMembers()
                && GameDataManager.INSTANCE.getGuildDetails().mSummary.city_phase_v05 >= 0;
        button.setVisibility(hasCity ? View.VISIBLE : View.GONE);
    }

    /** The city button opens the city's popup, whose button goes there (GuildFactionClickListener). */
    public static class AllianceCityClickListener implements View.OnClickListener {
        final MapViewActivity activity;

        AllianceCityClickListener(MapViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            new AllianceCityPopup(activity).show();
        }
    }

    /** The web shop reward changed (a player sync): a server time received and not yet applied is applied. */
    public void checkServerTimeSync() {
        loadServerTime();
    }

    /** A job of the city has ended (its time ran out): its speed-up timer leaves the list. */
    public void applySpeedUpItem(SpeedUpItem item) {
        if (timerAdapter != null) {
            for (SpeedUpTimer timer : new ArrayList<SpeedUpTimer>(timerAdapter.timers)) {
                if (timer.speedUpItem == item) {
                    timerAdapter.timers.remove(timer);
                }
            }
            timerAdapter.notifyDataSetChanged();
            timerList.refresh();
        }
    }

    /** The city changed: in the city, its HUD takes the running boost and the speed-up timers anew. */
    public void updateAcSpeedUpIcon() {
        if (hudValuesHelper != null) {
            hudValuesHelper.refreshBoostDisplay();
        }
    }

    /** In the city the city's HUD shows and runs; elsewhere it is hidden and stopped. */
    private void updateAcHud() {
        boolean inCity = AreaSessionManager.instance.isAcMap();
        findViewById(R.id.ac_hud_layout).setVisibility(inCity ? View.VISIBLE : View.GONE);
        if (inCity && hudValuesHelper == null) {
            hudValuesHelper = new AcHudValuesHelper(this);
            hudValuesHelper.loadBoostIcons(GameDataManager.INSTANCE.allianceCityInfo, new MapCreatedListener(this));
            handler.post(hudValuesHelper);
            handler.post(hudValuesHelper.updateTask);
        } else if (!inCity) {
            stopAcHud();
        }
    }

    private void stopAcHud() {
        if (hudValuesHelper != null) {
            handler.removeCallbacks(hudValuesHelper);
            handler.removeCallbacks(hudValuesHelper.updateTask);
            hudValuesHelper = null;
        }
    }

    /** Travels from the current map to the faction (alliance) city map. */
    public void switchToFactionMap() {
        travel(MapConstants.MapType.AC_MAP, getString(R.string.mapview_alliance_city), null);
    }

    /** Stops the camera and centres it on the player's avatar. */
    public void scrollToFront() {
        RPGCamera camera = GameServices.camera;
        camera.mXVelocity = 0;
        camera.mYVelocity = 0;
        camera.mUnderDirectControl = false;
        if (GameHolder.instance.map != null && GameHolder.instance.map.mAvatar != null) {
            camera.centerCameraOver(GameHolder.instance.map.mAvatar);
        }
        camera.validateCamera();
        redrawMap();
    }

    /** Whether the player may drag or pinch the map; taps still reach its objects while off. */
    public void setScrollEnabled(boolean enabled) {
        if (mapView != null) {
            mapView.setOnTouchListener(enabled ? null : new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return event.getActionMasked() == MotionEvent.ACTION_MOVE;
                }
            });
        }
    }

    public boolean isTraveling() {
        return sIsTraveling;
    }

    public static void setTravelType(MapViewActivity activity, MapConstants.MapType type) {
        activity.travelType = type;
    }

    public static void setTravelInProgress(MapViewActivity activity, boolean inProgress) {
        sIsTraveling = inProgress;
    }

    public static void setAreaName(MapViewActivity activity, String areaName) {
        activity.travelAreaName = areaName;
    }

    public static void setCallback(MapViewActivity activity, WorkDoneCallback callback) {
        activity.travelCallback = callback;
    }

    /** The popup that shows while a travel loads. */
    public static View getTravelProgressView(MapViewActivity activity) {
        return activity.findViewById(R.id.map_travel_popup);
    }

    /**
     * Runs the travel stored with setTravelType/setAreaName/setCallback once the shown area has no
     * loot items in flight; until then it checks again every 250 ms.
     */
    public static Runnable refreshMapView(final MapViewActivity activity) {
        return new Runnable() {
            @Override
            public void run() {
                if (GameHolder.instance.map.mAreaView.hasPendingObjects()) {
                    activity.handler.postDelayed(this, 250L);
                    return;
                }
                startTravel(activity, activity.travelType, activity.travelAreaName, activity.travelCallback);
            }
        };
    }

    /** Loads the map of the given type (the last step of a travel); callback runs once it is shown. */
    public static void startTravel(MapViewActivity activity, MapConstants.MapType mapType, String areaName,
            WorkDoneCallback callback) {
        activity.travelType = mapType;
        if (mapType == MapConstants.MapType.PVE) {
            new AreaLoadTask(activity, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), areaName,
                    AreaSessionManager.instance, callback).execute(activity);
        } else if (mapType == MapConstants.MapType.HOOD) {
            AreaSessionManager.instance.loadHood(
                    activity.new AreaLoadCallback(areaName, MapViewController.ControllerId.Hood, callback, null));
        } else if (mapType == MapConstants.MapType.NEIGHBOR) {
            // a mafia member's hood: its player id names it; the member's data comes first, then its hood loads
            new Command(new WeakReference<Context>(activity), "load_neighbor", "neighbors.neighbors", Command.makeParams(areaName),
                    Command.SYNCHRONOUS, null, new NeighborCommandProtocol(activity, AreaSessionManager.instance, areaName, callback));
        } else if (mapType == MapConstants.MapType.RIVAL) {
            // a rival's hood: its player id names it; the rival's data comes first, then its hood loads
            new Command(new WeakReference<Context>(activity), "load_rival", "battle.battle", Command.makeParams(areaName),
                    Command.SYNCHRONOUS, null, new RivalHoodCommandHandler(activity, AreaSessionManager.instance, callback));
        } else if (mapType == MapConstants.MapType.AC_MAP) {
            new Command(new WeakReference<MapViewActivity>(activity), CommandProtocol.GET_ALLIANCE_CITY_INFO, "alliancecity.alliancecity",
                    new AllianceCityCommandCallback(activity, AreaSessionManager.instance, callback, GameDataManager.INSTANCE));
        } else {
            throw new IllegalArgumentException("travel supports the hood, PVE areas, rivals' and neighbors' hoods and the alliance city, not " + mapType);
        }
    }

    /** Ends a travel that will not complete: popup away, input back on. */
    public static void dismissProgress(MapViewActivity activity) {
        sIsTraveling = false;
        activity.hideTravelToPopup();
        activity.enableAllViews(true);
    }

    /**
     * Loads the named area of the given map type; callback runs once it is shown.
     */
    public void travel(MapConstants.MapType mapType, String areaName, WorkDoneCallback callback) {
        sIsTraveling = true;
        enableAllViews(false);
        TextView popup = (TextView) findViewById(R.id.map_travel_popup);
        popup.setText(areaName);
        if (!startingUp) {
            popup.setVisibility(View.VISIBLE);
        }
        // Without a callback the travel ends in onTravelComplete, also when the target is already shown.
        new TravelToAreaTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), areaName, mapType,
                callback != null ? callback : new MapWorkDoneCallback(this)).execute(this);
    }

    public void hideTravelToPopup() {
        findViewById(R.id.map_travel_popup).setVisibility(View.GONE);
    }

    /**
     * What a screen started with REQUEST_FINISH hands back (CCActivity.onActivityResult passes its
     * result here) or a map dialog asks for; the extras type picks it. The boss types and the rest
     * go to CCActivity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        switch (intent.getIntExtra(INTENT_EXTRA_TYPE, -1)) {
        case 10: // a building or decoration bought in the store, to place in the hood
        case 18: // a goal's building or item: in the hood, with it selected
        case 19:
        case 30: // an item bought from a dialog
            if (AreaSessionManager.instance.isHood()) {
                new MapItemWorkDoneCallback(this, intent).onWorkDone();
            } else {
                travel(MapConstants.MapType.HOOD, null, new MapItemWorkDoneCallback(this, intent));
            }
            break;
        case 12: // an area from the map menu or a goal: travel there, the view on the goal's target
            setGoalTarget(intent);
            travel(MapConstants.MapType.PVE, intent.getStringExtra("jp.talveren.rpgplus.extras.areaName"), null);
            break;
        case 16: // a mafia member chosen to visit (mafia screen): to the member's hood
            travel(MapConstants.MapType.NEIGHBOR, intent.getStringExtra("jp.talveren.rpgplus.extras.playerId"), null);
            break;
        case 17: // a rival chosen to rob (rivals screen, news): to the rival's hood
            travel(MapConstants.MapType.RIVAL, intent.getStringExtra("jp.talveren.rpgplus.extras.rivalId"), null);
            break;
        case 15: // to the hood, the view on the goal's building if one is named
            setGoalTarget(intent);
            travel(MapConstants.MapType.HOOD, null, null);
            break;
        case 36: // the alliance city, from a guild screen
            switchToFactionMap();
            break;
        case 20: // expansion mode from elsewhere: to the hood, then the expansion controller
            travel(MapConstants.MapType.HOOD, null, new ExpansionZoomCallback(this));
            break;
        case 27: // expansion mode in the hood
            new ExpansionZoomCallback(this).onWorkDone();
            break;
        case 28: // in the hood while an expansion runs: its progress
            new HoodExpansionDialog(this).show();
            break;
        case 29: // elsewhere while an expansion runs: to the hood, then its progress
            travel(MapConstants.MapType.HOOD, null, new MapViewWorkDoneCallback2(this, this));
            break;
        case 32: // a raid boss goal: the raid boss screen on the goal's tab
            startActivityForResult(new Intent(this, RaidBossActivity.class).putExtra(RaidBossActivity.INTENT_EXTRA_STARTING_TAB,
                    intent.getStringExtra(RaidBossActivity.INTENT_EXTRA_STARTING_TAB)), REQUEST_FINISH);
            break;
        case 35: // the server's clock differs (Command, SERVER_TIME_SYNC): its time warp is applied
            new TimeWarpTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), GameDataManager.INSTANCE.timeWarp)
                    .execute(this);
            break;
        case 21: // a PvP goal's Fight or Rob button (fights, robs, wins, respect): the rivals screen, as the HUD's Rivals button
            startActivityForResult(new Intent(this, MWPVPActivity.class), REQUEST_FINISH);
            break;
        case 34: // the join-a-faction popup's create button: the guild screen on the starting tab it names (as the guild
            // goal's guild-needed screen opens it), whose first tab for a player in no guild is the create tab
            startActivityForResult(new Intent(this, MWGuildActivity.class).putExtra(GuildFragmentActivity.INTENT_EXTRA_STARTING_TAB,
                    intent.getIntExtra(GuildFragmentActivity.INTENT_EXTRA_STARTING_TAB, 0)), REQUEST_FINISH);
            break;
        case 33: // the goal browser on the given tab
            startActivityForResult(new Intent(this, GoalBrowserActivity.class).putExtra(GoalBrowserActivity.INTENT_EXTRA_STARTING_TAB,
                    intent.getIntExtra(GoalBrowserActivity.INTENT_EXTRA_STARTING_TAB, 0)), REQUEST_FINISH);
            break;
        default:
            super.onNewIntent(intent);
            break;
        }
    }

    /** A resource building's screen (opened from a map tap) closes on a finished production: its collection dialog. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity.REQUEST_OPEN_RESOURCE_BUILDING
                && resultCode == jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity.RESULT_COLLECT_RESOURE && data != null) {
            new AcResourceCollectionDialog(this, data.getIntExtra("map_id", -1)).show();
        }
    }

    /** A building or prop (row type and id) goes on the hood in place mode; other rows have no place on the map. */
    public static void selectMapItem(MapViewActivity activity, String itemId, int itemType) {
        if (GameRowHelper.TYPE_BUILDING.equals(itemId) || GameRowHelper.TYPE_PROP.equals(itemId)) {
            new MapBuildingLoadTask(activity, RPGPlusApplication.getDatabaseAgent(), itemType, itemId).execute(activity);
        }
    }

    /** The goal's target (type, id, variant) the area loaders and the camera focus on; none when the intent names none. */
    private static void setGoalTarget(Intent intent) {
        AreaSessionManager session = AreaSessionManager.instance;
        session.targetType = intent.getStringExtra("jp.talveren.rpgplus.extras.goalTargetType");
        session.buildingIndex = intent.getIntExtra("jp.talveren.rpgplus.extras.goalTargetId", -1);
        session.areaIndex = intent.getIntExtra("jp.talveren.rpgplus.extras.goalTargetAreaId", -1);
    }

    /**
     * The area is shown: input back on; after the start, the splash goes, the feature tray opens, the
     * login's server-defined popup shows and the tutorial's step (if it runs) starts.
     */
    public void onTravelComplete() {
        sIsTraveling = false;
        hideTravelToPopup();
        enableAllViews(true);
        updateMoveAreaButton();
        updateAcHud();
        if (startingUp) {
            startingUp = false;
            hideSplashScreen();
            startupController.openFeatureTray();
            new GenericPopupPoster().execute(this, GameDataManager.INSTANCE.popup);
            // the tutorial's step on the map starts now that the map shows
            if (TutorialManager.INSTANCE.started) {
                TutorialManager.INSTANCE.setActivity(this);
            }
        }
    }

    public void onAreaLoadFailure(int messageId) {
        sIsTraveling = false;
        hideTravelToPopup();
        enableAllViews(true);
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
        if (startingUp) {
            startingUp = false;
            hideSplashScreen();
        }
    }

    /** Raid boss setup finished in the background: refresh the news the welcome tray shows. */
    public void onRaidBossSetupComplete() {
        updateNewsBadges();
    }

    /**
     * Installs a loaded area and reports the travel done, or reports its failure.
     */
    public class AreaLoadCallback implements AreaLoadListener {
        public final String areaName;
        public final MapViewController.ControllerId controllerId;
        public final WorkDoneCallback callback;
        /** The rival's or neighbor's data their hood's controller is entered with; null for the player's own areas. */
        public final BasePlayerInfo rivalInfo;

        public AreaLoadCallback(String areaName, MapViewController.ControllerId controllerId, WorkDoneCallback callback,
                BasePlayerInfo rivalInfo) {
            this.areaName = areaName;
            this.controllerId = controllerId;
            this.callback = callback;
            this.rivalInfo = rivalInfo;
        }

        @Override
        public void onAreaLoadSuccess(AreaScene model) {
            model.install();
            // The area's controller takes the map's input (Hood starts the building manager, Area the jobs).
            if (controllerId != null && mapView != null) {
                mapView.controller.transitionTo(controllerId, rivalInfo);
            }
            if (callback != null) {
                callback.onWorkDone();
            } else {
                onTravelComplete();
            }
        }

        @Override
        public void onAreaLoadFailure(int errorCode) {
            MapViewActivity.this.onAreaLoadFailure(errorCode);
        }
    }
}
