/*
 * Base activity that turns off transition animations, keeps the screen fullscreen, immersive and
 * in landscape, and routes results between chained screens. A child started with REQUEST_FINISH
 * that returns RESULT_FINISH makes each parent that is not the map set the same result and data
 * and finish, until MapViewActivity receives the data and passes it to onNewIntent;
 * REQUEST_FINISH_TO_CUR stops at the screen that launched the child. onNewIntent reads the
 * INTENT_EXTRA_TYPE extra and opens epic boss, hard core boss and reward dialogs from
 * GameDataManager.INSTANCE. When TutorialManager.INSTANCE has started, back, finish and stop all
 * behave differently.
 */
package jp.talveren.rpgplus.game.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;

import com.facebook.AppEventsLogger;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activitylifecycle.LifecycleFragmentActivity;
import jp.talveren.rpgplus.common.hardcoreboss.HardCoreBossActivity;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.EpicBossLoot;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.goals.LimitedTimeGoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.store.StoreUnitBuildingsActivity;
import jp.talveren.rpgplus.game.media.CCMediaService;

import unnamed.VictoryRewardDialog;
import unnamed.GameServices;
import unnamed.Goal;
import unnamed.SystemUiVisibilityListener;
import unnamed.EpicBossDismissListener;
import unnamed.CCActivityClickListener;
import unnamed.EpicBossInfoPopup;
import unnamed.TutorialManager;
import unnamed.EpicBossInvalidDialog;
import unnamed.HardCoreBossHealthDialog;
import unnamed.PurchaseUtils;
import unnamed.AlertDialogBuilder;
import unnamed.PurchaseBattleHealthDialog;
import unnamed.GameDataManager;

public class CCActivity extends LifecycleFragmentActivity {
    /**
     * Request code whose RESULT_FINISH reply also finishes the launching activity, unless that
     * activity is the map (see onActivityResult).
     */
    public static final int REQUEST_FINISH = 1337;
    /**
     * Request code whose RESULT_FINISH reply is handled by the launching activity itself, which
     * passes the reply data to onNewIntent.
     */
    public static final int REQUEST_FINISH_TO_CUR = 1338;
    public static final int RESULT_FINISH = 1005;
    /**
     * Result that makes the launcher open StoreUnitBuildingsActivity; it is only acted on for
     * REQUEST_FINISH launches.
     */
    public static final int RESULT_FINISH_START_STORE_UNIT_BUILDING = 1006;
    
    /**
     * Int extra that onNewIntent reads to pick an action; the INTENT_TYPE_ constants below are its
     * values, and a missing extra reads as -1, which does nothing.
     */
    public static final String INTENT_EXTRA_TYPE = "jp.talveren.rpgplus.extras.type";
    public static final String INTENT_EPIC_BOSS_VICTORY_LOOT_ID = "jp.talveren.rpgplus.extras.epicBossVictoryLootId";
    public static final int INTENT_TYPE_EPIC_BOSS = 101;
    public static final int INTENT_TYPE_EPIC_BOSS_BATTLE = 102;
    public static final int INTENT_TYPE_EPIC_HEALTH_REFILL = 103;
    public static final int INTENT_TYPE_EPIC_BOSS_VICTORY = 104;
    public static final int INTENT_TYPE_EPIC_BOSS_INFO = 105;
    public static final int INTENT_TYPE_GOAL_COMPLETED = 201;
    public static final int INTENT_TYPE_HARD_CORE_BOSS_VICTORY = 106;

    /**
     * Maps goal id to goal type for goals already shown by showGoalCompletion; only non-repeatable
     * goals are added, so each pops up at most once per activity instance.
     */
    public final SparseIntArray shownGoals = new SparseIntArray();
    /**
     * When false, onBackPressed ignores back; if the tutorial has started, it shows the tutorial
     * exit dialog instead.
     */
    public boolean backEnabled = true;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Passing 0 for both animations shows the next screen with no transition; finish and
        // startActivityForResult do the same.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        TutorialManager tutorial = TutorialManager.INSTANCE;
        if (tutorial.started) {
            // While the tutorial has started, it is handed this activity before the finish goes
            // through.
            tutorial.onActivityResumed(this);
        }
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int id) {
        // A SecurityException from the launch is printed and swallowed, so the caller gets no
        // result and the transition override is skipped.
        try {
            super.startActivityForResult(intent, id);
            overridePendingTransition(0, 0);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplicationContext(), getString(R.string.facebook_app_id));
        // Resets preventFinishingApp on every resume; onStop reads it, so only a true value
        // written after this resume keeps the activity alive when another package comes to the
        // front.
        GameServices.getUpdateManager().edit().putBoolean("preventFinishingApp", false).commit();

        // Every API level except O is pinned to sensor landscape; on O no orientation is
        // requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        TutorialManager tutorial = TutorialManager.INSTANCE;
        if(tutorial.started) {
            // Registers this activity with the started tutorial each time it comes back to the
            // front.
            tutorial.setActivity(this);
        }
        getWindow().getDecorView().invalidate();
        GameDataManager gameData = GameDataManager.INSTANCE;
        // While the game data says a new version is required, every resume shows the update dialog
        // again.
        if(gameData.newVersionRequired) {
            new AlertDialogBuilder(this).setTitle(R.string.new_version_available).setMessage(R.string.download_latest_version)
                .setClickListener(new CCActivityClickListener(this)).showDialog();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameDataManager gameData = GameDataManager.INSTANCE;
        // Unknown or missing types fall to the default branch and do nothing.
        switch (intent.getIntExtra(INTENT_EXTRA_TYPE, -1)) {
        // A valid hard core boss opens its own activity, any other valid boss shows its info
        // popup, and an invalid boss shows the invalid-boss dialog.
        case INTENT_TYPE_EPIC_BOSS: {
            EpicBoss boss = gameData.epicBoss;
            if (boss.isValid()) {
                if (boss.isHardCoreBoss) {
                    startActivityForResult(new Intent(this, HardCoreBossActivity.class), REQUEST_FINISH_TO_CUR);
                } else {
                    new EpicBossInfoPopup(this, this, boss).show();
                }
            } else {
                new EpicBossInvalidDialog(this).show();
            }
            break;
        }
        // Same routing as INTENT_TYPE_EPIC_BOSS, except that an invalid boss shows nothing at all.
        case INTENT_TYPE_EPIC_BOSS_INFO: {
            if (gameData.epicBoss.isValid()) {
                EpicBoss boss = gameData.epicBoss;
                if (boss.isHardCoreBoss) {
                    startActivityForResult(new Intent(CCActivity.this, HardCoreBossActivity.class), REQUEST_FINISH_TO_CUR);
                } else {
                    new EpicBossInfoPopup(this, this, boss).show();
                }
            }
            break;
        }
        case INTENT_TYPE_EPIC_BOSS_BATTLE: {
            startEpicBossBattle();
            break;
        }
        // Hard core bosses get their own health dialog; other bosses get a health purchase under
        // the "epic_boss" key, using the boss's minimum player health and an
        // EpicBossDismissListener.
        case INTENT_TYPE_EPIC_HEALTH_REFILL: {
            EpicBoss boss = gameData.epicBoss;
            if (boss.isHardCoreBoss)
                new HardCoreBossHealthDialog(this).show();
            else
                PurchaseBattleHealthDialog.showPurchaseDialog(this, "epic_boss", boss.mMinPlayerHealth, new EpicBossDismissListener(this, gameData));
            break;
        }
        case INTENT_TYPE_EPIC_BOSS_VICTORY: {
            // Shows the stored loot item and quantity; if there is no loot, no dialog appears.
            EpicBossLoot bossLoot = gameData.epicBossLoot;
            if (bossLoot != null) {
                new VictoryRewardDialog(this, bossLoot.mItemId, bossLoot.mQuantity, null).show();
            }
            break;
        }
        case INTENT_TYPE_HARD_CORE_BOSS_VICTORY: {
            // The reward comes from the damagePoints extra; a missing extra reads as 0, and any
            // value below 1 shows nothing.
            long damagePoints = intent.getLongExtra("damagePoints", 0);
            if (damagePoints > 0) {
                new VictoryRewardDialog(this, damagePoints).show();
            }
            break;
        }
        default: {
            break;
        }
        }
    }

    /**
     * Opens the completion popup for a goal unless its id is already in shownGoals. For a
     * limited-time goal it also shows the reward of the chain that this goal ends. Guild goals are
     * matched against guild chains and all others against personal chains, by the chain's end goal
     * id, so a timed goal that ends no chain shows only the popup.
     */
    public void showGoalCompletion(Goal goal) {
        // Verify not already displayed
        if (shownGoals.indexOfKey(goal.goalId) < 0) {
            // Repeatable goals are never recorded, so their popup can appear each time they
            // complete.
            if (!goal.repeatable) {
                shownGoals.append(goal.goalId, goal.goalType);
            }
            Intent goalPopupIntent = null;
            LimitedTimeGoalChain timedChain = null;
            LimitedTimeGuildGoalChain guildChain = null;

            if (goal.isTimed()) {
                goalPopupIntent = new Intent(this, LimitedTimeGoalCompletePopupActivity.class);
                if (goal.kind.equals("guild")) {
                    for (LimitedTimeGuildGoalChain chain : GameDataManager.INSTANCE.limitedTimeGuildGoalChains) {
                        if (goal.goalId == chain.mEndGoalId) {
                            guildChain = chain;
                            break;
                        }
                    }
                } else {
                    for (LimitedTimeGoalChain chain : GameDataManager.INSTANCE.limitedTimeGoalChains) {
                        if (goal.goalId == chain.mEndGoalId) {
                            timedChain = chain;
                            break;
                        }
                    }
                }
            } else {
                goalPopupIntent = new Intent(this, GoalCompletePopupActivity.class);
            }
            // The popup is started with REQUEST_FINISH, so a RESULT_FINISH from it also finishes
            // this activity unless this is the map.
            int requestType = REQUEST_FINISH;
            goalPopupIntent.putExtra("jp.talveren.rpgplus.extras.goal", goal);
            startActivityForResult(goalPopupIntent, requestType);

            // Show chain reward if needed
            if (timedChain != null) {
                String message = getString(R.string.goal_limited_complete_congratulations_text, timedChain.getName());
                new VictoryRewardDialog(this, timedChain.mRewardItemId, timedChain.mRewardItemQuantity, message).show();
            }
            if (guildChain != null) {
                String message = getString(R.string.goal_limited_complete_congratulations_text, guildChain.getName());
                new VictoryRewardDialog(this, guildChain.mRewardItemId, guildChain.mRewardItemQuantity, message).show();
            }
        }
    }

    /**
     * Starts the Epic Boss battle activity if the current Epic Boss is valid.
     */
    public void startEpicBossBattle() {
        EpicBoss boss = GameDataManager.INSTANCE.epicBoss;
        // A null boss is skipped the same way as an invalid one.
        if (boss != null && boss.isValid()) {
            // Started with REQUEST_FINISH_TO_CUR, so a RESULT_FINISH reply returns here and its
            // data goes to onNewIntent.
            startActivityForResult(new Intent(CCActivity.this, EpicBossBattleActivity.class), REQUEST_FINISH_TO_CUR);
        }
    }

    @Override
    public void onBackPressed() {
        if(backEnabled) {
            super.onBackPressed();
        } else {
            TutorialManager tutorial = TutorialManager.INSTANCE;
            if(tutorial.started)
                tutorial.showExitDialog(this);
        }
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    /**
     * Alias for setBackEnabled: an activity that is not cancelable ignores back.
     */
    public void setCancelable(boolean pCancelable) {
        setBackEnabled(pCancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window fullscreen flag is set first, then the immersive flags on the decor view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enableImmersiveMode(getWindow().getDecorView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to PurchaseUtils first, whatever its request code.
        PurchaseUtils.handleActivityResult(this, requestCode, resultCode, data);
        // Example chain: A starts B with REQUEST_FINISH, and B starts C the same way. When C
        // returns RESULT_FINISH, B sets that result with the same data and finishes, then A does
        // the same. This continues until the map activity receives the data and dispatches it as a
        // new intent.
        if (resultCode == RESULT_FINISH) {
            if (requestCode == REQUEST_FINISH) {
                // MapViewActivity handles REQUEST_FINISH itself
                if (this instanceof MapViewActivity) {
                    if (data != null) {
                        onNewIntent(data);
                    }
                } else {
                    setResult(RESULT_FINISH, data);
                    finish();
                }
                return;
            } else if (requestCode == REQUEST_FINISH_TO_CUR) {
                if (data != null) {
                    onNewIntent(data);
                }
            }
        } else if (resultCode == RESULT_FINISH_START_STORE_UNIT_BUILDING && requestCode == REQUEST_FINISH) {
            // Opens the store from this activity, again with REQUEST_FINISH, so a later
            // RESULT_FINISH from the store can still unwind the chain.
            startActivityForResult(new Intent(CCActivity.this, StoreUnitBuildingsActivity.class), REQUEST_FINISH);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void expandTouchArea(final View v, final View parent) {
        final Rect bounds = new Rect();
        v.getHitRect(bounds);
        // Each side grows by the pixel_50dp dimension: if it resolves to 100 px, a hit rect from
        // left 200 to right 300 becomes 100 to 400. getHitRect gives the rect in the parent's
        // coordinates, which is the space TouchDelegate expects.
        bounds.right += getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        bounds.left -= getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        bounds.top -= getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        bounds.bottom += getResources().getDimension(net.gree.uilib.R.dimen.pixel_50dp);
        TouchDelegate touchDelegate = new TouchDelegate(bounds, v);
        // The delegate is set on v's direct parent, and only when that parent is a View; a view
        // holds a single TouchDelegate, so a later call for a sibling replaces this one.
        if (View.class.isInstance(v.getParent()))
            ((View) v.getParent()).setTouchDelegate(touchDelegate);
    }

    /*
     * Extends the touch area of the view by 50dp on each side
     */
    public void useTouchDelegate(View button, final View renderer) {
        expandTouchArea(button, renderer);
    }

    @Override
    public void onStop() {
        super.onStop();
        boolean isMap = this instanceof MapViewActivity;
        // True unless preventFinishingApp has been set since the last resume.
        boolean finish = GameServices.getUpdateManager().preferences.getBoolean("preventFinishingApp", false) == false;
        // While the tutorial has started, every activity except the map finishes as soon as it
        // stops.
        if (!isMap && TutorialManager.INSTANCE.started) {
            finish(); // kill self
        } else {
            String currentPackage = RPGPlusApplication.getCurrentPackageName();
            // Otherwise the activity finishes only when the package now in front is non-empty and
            // differs from this app's own; an empty name keeps it alive.
            if (finish && !currentPackage.equals("") && !currentPackage.equals(RPGPlusApplication.getOwnPackageName())) {
                finish(); // kill self
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus gain or loss updates the shared flag first, so startMusic runs with the new
        // value already set.
        CCMediaService.sCCActivityHasFocus = hasFocus;
        CCMediaService.startMusic();
    }

    public void enableImmersiveMode(View decorView) {
        // The immersive flags need KitKat or later, so older versions keep only the window
        // fullscreen flag.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // The listener is installed before the flags are set; IMMERSIVE_STICKY makes system bars
        // that are swiped in hide again on their own.
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, decorView));
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                                       | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                       | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                       | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                       | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                       | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
