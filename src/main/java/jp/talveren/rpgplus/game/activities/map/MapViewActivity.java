package jp.talveren.rpgplus.game.activities.map;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.controller.MapViewController;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.media.CCScreenReceiver;
import jp.talveren.rpgplus.tierpack.MWTierPacksActivity;
import jp.talveren.uilib.text.FloatingTextsView;

import unnamed.AreaLoadTask;
import unnamed.AreaScene;
import unnamed.AreaSessionManager;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.GameServices;
import unnamed.MapConstants;
import unnamed.MapEventObserver;
import unnamed.MapStartupController;
import unnamed.NewsObservableHolder;

/**
 * The launcher: shows the splash while MapStartupController logs in and loads the game, then the
 * map with its HUD.
 */
public class MapViewActivity extends CCActivity {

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
    private MapConstants.MapType travelType = MapConstants.MapType.INVALID;
    private boolean startingUp = false;
    private boolean splashHidden = false;
    private boolean billingSupported = false;
    private boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_activity);
        floatingTexts = (FloatingTextsView) findViewById(R.id.floater);
        startupController = new MapStartupController(new WeakReference<MapViewActivity>(this));
        startupController.startGame();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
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
        if (startupController != null) {
            startupController.onStopSession();
        }
        super.onDestroy();
    }

    public static MapStartupController getStartupController(MapViewActivity activity) {
        return activity.startupController;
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
    }

    /** Redraws the goal arrows on the map and the goals badge. */
    public void updateGoalsAlert() {
        CCGoal.updateGoalArrows();
        updateGoalsCount();
    }

    /** Shows how many goals the player has not opened yet. */
    public void updateGoalsCount() {
        int count = 0;
        for (CCGoal goal : CCGoal.goalValues(CCGoal.KIND_INDIVIDUAL)) {
            if (!goal.mIsClicked && !goal.mIsComplete) {
                count++;
            }
        }
        showBadge(R.id.map_goals_badge, count);
    }

    public void handleLevelUp() {
        updateGoalsAlert();
        updateBundlePackHud();
    }

    /** Shows how many welcome/news items are waiting. */
    public void updateNewsBadges() {
        int count = 0;
        for (EventManager.WelcomeAdapter adapter : EventManager.instance.adapters) {
            if (adapter.isUsed()) {
                count++;
            }
        }
        showBadge(R.id.map_news_badge, count);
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

    public void setHudVisible(boolean visible) {
        View hud = findViewById(R.id.map_hud_container);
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

    /** Enables or disables the HUD and map input (tutorial steps, running jobs). */
    public void enableAllViews(boolean enabled) {
        setViewTreeEnabled(findViewById(R.id.map_hud_container), enabled);
        if (mapView != null && mapView.controller != null) {
            mapView.controller.setInputEnabled(enabled);
        }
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

    /** Redraws the map, and with updateHud also the HUD buttons (e.g. after the job queue runs idle). */
    public void refresh(boolean updateHud) {
        redrawMap();
        if (updateHud) {
            refreshButtons();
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

    public static void startTravel(MapViewActivity activity, MapConstants.MapType mapType, String areaName,
            WorkDoneCallback callback) {
        activity.travel(mapType, areaName, callback);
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
        travelType = mapType;
        if (mapType == MapConstants.MapType.PVE) {
            new AreaLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), areaName,
                    AreaSessionManager.instance, callback).execute(this);
        } else {
            throw new IllegalArgumentException("travel supports PVE areas, not " + mapType);
        }
    }

    public void hideTravelToPopup() {
        findViewById(R.id.map_travel_popup).setVisibility(View.GONE);
    }

    /** The area is shown: input back on; after the start, the splash goes and the feature tray opens. */
    public void onTravelComplete() {
        sIsTraveling = false;
        hideTravelToPopup();
        enableAllViews(true);
        if (startingUp) {
            startingUp = false;
            hideSplashScreen();
            startupController.openFeatureTray();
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
        public final RivalInfo rivalInfo;

        public AreaLoadCallback(String areaName, MapViewController.ControllerId controllerId, WorkDoneCallback callback,
                RivalInfo rivalInfo) {
            this.areaName = areaName;
            this.controllerId = controllerId;
            this.callback = callback;
            this.rivalInfo = rivalInfo;
        }

        @Override
        public void onAreaLoadSuccess(AreaScene model) {
            model.install();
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
