/*
 * Runs the raid boss fight screen. onCreate resolves the boss from the intent id, fills the HUD
 * and attack labels, and wires the buttons and receivers. onStart/onStop and onResume/onPause pair
 * up the health timer, health broadcasts, stage animation and tilt sensor. Each attack checks
 * stamina, then either shows a purchase dialog or snapshots stamina and boss-fight health, starts
 * a stage animation and sends an AttackCommand. AttackCompletionHandler joins the two completion
 * signals of an attack, then plays a counter attack, re-enables controls or leaves the screen. The
 * static accessors expose private state to outside helper classes.
 */
package jp.talveren.rpgplus.game.activities.raidboss;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.raidboss.command.AttackCommand;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;
import jp.talveren.rpgplus.game.ui.MoneyAndGoldViewGroup;

import unnamed.EnableButtonsRunnable;
import unnamed.GameDataManager;
import unnamed.NumberFormatter;
import unnamed.AllianceArmyModel;
import unnamed.PurchaseBattleHealthDialog;
import unnamed.RaidBossAnimationFinishListener;
import unnamed.RaidBossAnimationListener;
import unnamed.RaidBossAttackClickListener;
import unnamed.RaidBossAttackProtocol;
import unnamed.RaidBossBattleClickListener2;
import unnamed.RaidBossBroadcastReceiver;
import unnamed.RaidBossCloseListener;
import unnamed.RaidBossDamageRunnable;
import unnamed.RaidBossDismissListener;
import unnamed.RaidBossHealthUpdater;
import unnamed.RaidBossManager;
import unnamed.RaidBossProgressHider;
import unnamed.ShowProgressBarRunnable;
import unnamed.TiltParallaxListener;

/**
 * This activity displays the Raid Boss battle screen, where the player attacks the Raid Boss.
 */
public class RaidBossBattleActivity extends CCActivity {
    public static final String TAG = "RaidBossBattleActivity";

    /**
     * Intent extra holding the boss id; onCreate reads it with -1 as the default when it is
     * absent.
     */
    public static final String RAID_BOSS_BOSS_ID_INTENT_EXTRA = "raidBossIdBattle";
    /**
     * Health cost of a quick attack.
     */
    public static final int QUICK_ATTACK_HEALTH_COST = 25;

    /**
     * Health cost of a force attack.
     */
    public static final int FORCE_ATTACK_HEALTH_COST = 100;

    private RaidBossStage stage;

    private View quickAttackButton, forceAttackButton;

    /**
     * Gates health refreshes. startAttack clears it, so while an attack is pending the health
     * updates from onResume and refreshHudIfEnabled are skipped; onStart and setRefreshEnabled
     * turn it back on.
     */
    private boolean refreshEnabled = true;

    private RaidBoss raidBoss;

    private BroadcastReceiver healthReceiver;
    private IntentFilter healthFilter;

    /**
     * Player stamina and boss-fight health captured just before each attack is sent; other classes
     * read and replace them through the static getters and setters.
     */
    private long savedStamina;
    private long savedHealth;
    /**
     * Registered in onCreate and unregistered in onDestroy, so a close broadcast finishes this
     * screen even while it is stopped.
     */
    private RaidBossCloseReceiver closeReceiver;
    private Handler handler;

    // Money and Gold HUD
    private MoneyAndGoldViewGroup moneyAndGoldGroup;

    /**
     * Enabled in onResume and removed from its sensor manager in onPause, so the sensor does not
     * run while the screen is paused.
     */
    private TiltParallaxListener shakeListener;

    /**
     * One instance serves every attack; its started and finishing flags are reset after each
     * completed attack.
     */
    private final AttackCompletionHandler completionHandler = new AttackCompletionHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raid_boss_battle);

        handler = new Handler();

        // Load the raid boss or finish if no raid boss was passed into this activity
        final int raidBossID = getIntent().getIntExtra(RAID_BOSS_BOSS_ID_INTENT_EXTRA, -1);
        this.raidBoss = RaidBossManager.getInstance().getBoss(raidBossID);

        // With no boss found, the screen finishes before any view, listener or receiver is set up,
        // which is why onDestroy checks closeReceiver for null.
        if (this.raidBoss == null) {
            finish();
            return;
        }

        stage = (RaidBossStage)findViewById(R.id.raidboss_battle_animation_view);
        // The four boss textures are loaded once here, before any attack animation can start.
        stage.loadTextures(this.raidBoss.mBattleBackground, this.raidBoss.mBackgroundEffect, this.raidBoss.mBattleBoss, this.raidBoss.mForegroundEffect);

        // Start Money and Gold HUD
        moneyAndGoldGroup = (MoneyAndGoldViewGroup) findViewById(R.id.map_money_and_gold_group);
        moneyAndGoldGroup.setEnabled(true);

        // Money and gold text is set once here from the shared player state.
        AllianceArmyModel aamData = GameDataManager.INSTANCE.playerState;
        TextView goldTextView = (TextView)findViewById(R.id.hud_gold_textview);
        TextView moneyTextView = (TextView)findViewById(R.id.hud_money_textview);
        // End Money and Gold HUD

        // Update displayed values for HUD
        moneyTextView.setText(NumberFormatter.format(aamData.getMoney()));
        goldTextView.setText(NumberFormatter.format(aamData.getGold()));

        //Create animation
        Animation fadeIn = new AlphaAnimation(0.4f,1);
        // Fades from 40% to full opacity over 500 ms, easing out. The same instance drives both
        // the HUD and the footer, so they fade in together.
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        View raidboss_battle_hud = findViewById(R.id.raidboss_battle_hud);
        View raidboss_battle_footer = findViewById(R.id.raidboss_battle_footer);


        //Start Animation
        raidboss_battle_hud.startAnimation(fadeIn);
        raidboss_battle_footer.startAnimation(fadeIn);

        TextView bossLevelTextView = (TextView)findViewById(R.id.raidboss_level);
        TextView bossNameTextView = (TextView)findViewById(R.id.raidboss_name);
        TextView quickAttackDamageTextView = (TextView)findViewById(R.id.raidboss_quick_attack_damage);
        TextView quickAttackCostTextView = (TextView)findViewById(R.id.raidboss_quick_attack_cost);
        TextView forceAttackDamageTextView = (TextView)findViewById(R.id.raidboss_force_attack_damage);
        TextView forceAttackCostTextView = (TextView)findViewById(R.id.raidboss_force_attack_cost);
        String raidboss_level = String.valueOf(this.raidBoss.mLevel);
        // Damage labels are fixed at 1 for a quick attack and 5 for a force attack, while the cost
        // labels come from the two cost constants.
        String raidboss_quick_attack_damage = String.valueOf(1);
        String raidboss_quick_attack_cost = String.valueOf(QUICK_ATTACK_HEALTH_COST);
        String raidboss_force_attack_damage = String.valueOf(5);
        String raidboss_force_attack_cost = String.valueOf(FORCE_ATTACK_HEALTH_COST);
        Resources res = getResources();
        // Each format string takes one argument, and x_attack_damage and cost_x_health are reused
        // for both attack types with different values.
        String level_x = res.getString(R.string.level_x, raidboss_level);
        String x_attack_damage_q = res.getString(R.string.x_attack_damage, raidboss_quick_attack_damage);
        String cost_x_health_q = res.getString(R.string.cost_x_health, raidboss_quick_attack_cost);
        String x_attack_damage_f = res.getString(R.string.x_attack_damage, raidboss_force_attack_damage);
        String cost_x_health_f = res.getString(R.string.cost_x_health, raidboss_force_attack_cost);
        
        bossLevelTextView.setText(level_x);
        bossNameTextView.setText(this.raidBoss.mName);
        quickAttackDamageTextView.setText(x_attack_damage_q);
        quickAttackCostTextView.setText(cost_x_health_q);
        forceAttackDamageTextView.setText(x_attack_damage_f);
        forceAttackCostTextView.setText(cost_x_health_f);
        
        View battleRetreatButton = findViewById(R.id.raidboss_battle_retreat_button);
        quickAttackButton = findViewById(R.id.raidboss_quick_attack_button);
        forceAttackButton = findViewById(R.id.raidboss_force_attack_button);

        battleRetreatButton.setOnClickListener(new RaidBossCloseListener(this));
        quickAttackButton.setOnClickListener(new RaidBossAttackClickListener(this));
        forceAttackButton.setOnClickListener(new RaidBossBattleClickListener2(this));

        this.shakeListener = new TiltParallaxListener(this);
        // The health filter and receiver are only built here; onStart registers them and onStop
        // unregisters them.
        this.healthFilter = new IntentFilter("gree.filterstring.playerhealth");
        this.healthReceiver = new RaidBossBroadcastReceiver(this);

        this.closeReceiver = new RaidBossCloseReceiver(this);
        // Registered here rather than in onStart, so the receiver stays active until onDestroy.
        this.closeReceiver.register(this);
    }

    @Override
    protected void onDestroy() {
        if (this.closeReceiver != null)
            this.closeReceiver.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        RaidBossStage stage = (RaidBossStage)findViewById(R.id.raidboss_battle_animation_view);
        // Paused here and resumed in onResume.
        stage.pauseAnimation();

        shakeListener.sensorManager.unregisterListener(shakeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        RaidBossStage stage = (RaidBossStage)findViewById(R.id.raidboss_battle_animation_view);
        stage.resumeAnimation();

        if (refreshEnabled) {
            // Skipped while an attack is pending, because refreshEnabled is false then.
            runOnUiThread(new RaidBossHealthUpdater(this, false));
        }
        // Unlike the health update above, this HUD update runs on every resume.
        updateHud(false);

        shakeListener.enableParallax();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Start money and gold animation and notification receiving
        moneyAndGoldGroup.startAnimation();

        // Re-enables health refreshing on each start, so an attack left pending across a stop no
        // longer blocks health updates.
        refreshEnabled = true;
        // Health regeneration and its local broadcasts only run while the screen is started,
        // between onStart and onStop.
        GameDataManager.INSTANCE.playerState.startHealthTimer();
        LocalBroadcastManager.getInstance(this).registerReceiver(healthReceiver, healthFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        moneyAndGoldGroup.stopAnimation();
        // stop regeneration and end health notifications
        GameDataManager.INSTANCE.playerState.stopHealthTimer();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(healthReceiver);

        // The scene is cleared only when the activity is finishing, so a plain stop keeps the
        // loaded textures for the next start.
        if (isFinishing() && stage != null)
            stage.clearScene();
    }

    /**
     * Performs a quick attack against the Raid Boss.
     */
    public void performQuickAttack() {
        // Posts a button update with false before the stamina check, then a second one with true
        // if the attack cannot be paid for.
        postHudUpdate(false);

        // With 30 stamina, a quick attack (cost 25) proceeds, while a force attack (cost 100)
        // opens the purchase dialog instead.
        if (hasEnoughStamina(QUICK_ATTACK_HEALTH_COST)) {
            // Taken before the request, so the values from before the attack stay readable through
            // getSavedStamina and getSavedHealth.
            savedStamina = GameDataManager.INSTANCE.playerState.getCurrentStamina();
            savedHealth = RaidBossManager.getInstance().jpEntry.bossFight.currentHealth;

            final RaidBossStage stage = (RaidBossStage)findViewById(R.id.raidboss_battle_animation_view);
            // Quick attacks use the looping stage animation, while force attacks use
            // startAnimation; both report to quickAttackListener.
            stage.startLoopAnimation(quickAttackListener, raidBoss.mQuickAttackName, raidBoss.mQuickAttackSound);

            // The request goes out right after the animation starts, so the animation and the
            // server call run side by side.
            startAttack(false);
        } else {
            sendBossAction(QUICK_ATTACK_HEALTH_COST);
            postHudUpdate(true);
        }
    }

    /**
     * Listener for animations when user has attacked (quick or force)
     */
    private final RaidBossStage.AnimationListener quickAttackListener = new RaidBossAnimationFinishListener(this);

    /**
     * Performs a force attack against the Raid Boss.
     */
    public void performForceAttack() {
        postHudUpdate(false);

        if (hasEnoughStamina(FORCE_ATTACK_HEALTH_COST)) {
            savedStamina = GameDataManager.INSTANCE.playerState.getCurrentStamina();
            savedHealth = RaidBossManager.getInstance().jpEntry.bossFight.currentHealth;

            final RaidBossStage stage = (RaidBossStage)findViewById(R.id.raidboss_battle_animation_view);
            // Force attacks report to the same quickAttackListener as quick attacks.
            stage.startAnimation(quickAttackListener, raidBoss.mForceAttackName, raidBoss.mForceAttackSound);

            startAttack(true);
        } else {
            sendBossAction(FORCE_ATTACK_HEALTH_COST);
            postHudUpdate(true);
        }
    }

    /**
     * Listener for the boss counter attack animation
     */
    private final RaidBossStage.AnimationListener forceAttackListener = new RaidBossAnimationListener(this);

    /**
     * Sends an attack on the current raid boss to the server.
     * @param powerAttack if boolean is true ? force attack : quick attack
     */
    private void startAttack(boolean powerAttack) {
        // Without a boss, no attack is sent and refreshEnabled is left unchanged.
        if (raidBoss == null)
            return;

        // Cleared before the request, so periodic health updates do not touch the HUD while the
        // result is pending.
        refreshEnabled = false;

        // The fight id comes from the manager's current boss fight, while the protocol gets the
        // boss id of this screen's boss.
        final int fightID = RaidBossManager.getInstance().jpEntry.bossFight.fightId;
        // The command receives a weak reference to this activity, and the result goes to a
        // RaidBossAttackProtocol built with this activity and the boss id.
        new AttackCommand(new WeakReference<>(this), fightID, powerAttack, new RaidBossAttackProtocol(this, raidBoss.mBossId, this)).execute();
    }

    /**
     * The static methods from here on let classes outside this one reach private methods and
     * fields of a given activity instance.
     */
    public static void refreshHudIfEnabled(RaidBossBattleActivity activity, boolean success) {
        activity.refreshHudIfEnabled(success);
    }

    public static void postHudUpdate(RaidBossBattleActivity activity, boolean success) {
        activity.postHudUpdate(success);
    }

    public static View getQuickAttackButton(RaidBossBattleActivity activity) {
        return activity.quickAttackButton;
    }

    public static View getForceAttackButton(RaidBossBattleActivity activity) {
        return activity.forceAttackButton;
    }

    public static void setRefreshEnabled(RaidBossBattleActivity activity, boolean enabled) {
        activity.refreshEnabled = enabled;
    }

    public static long getSavedHealth(RaidBossBattleActivity activity) {
        return activity.savedHealth;
    }

    public static void setSavedHealth(RaidBossBattleActivity activity, long health) {
        activity.savedHealth = health;
    }

    public static long getSavedStamina(RaidBossBattleActivity activity) {
        return activity.savedStamina;
    }

    public static void setSavedStamina(RaidBossBattleActivity activity, long stamina) {
        activity.savedStamina = stamina;
    }

    public static AttackCompletionHandler getCompletionHandler(RaidBossBattleActivity activity) {
        return activity.completionHandler;
    }

    public static RaidBoss getRaidBoss(RaidBossBattleActivity activity) {
        return activity.getRaidBoss();
    }

    /**
     * Runs a health update on the UI thread when refreshing is enabled.
     * @param success passed on to the health update
     */
    private void refreshHudIfEnabled(boolean success) {
        // Unlike postHudUpdate, this goes through runOnUiThread, which runs the updater at once
        // when the caller is already on the UI thread.
        if (refreshEnabled)
            runOnUiThread(new RaidBossHealthUpdater(this, success));
    }

    private void postHudUpdate(boolean success) {
        // Always queued on the handler, so the runnable runs on a later pass of the handler's
        // looper, even when called from the UI thread.
        handler.post(new EnableButtonsRunnable(this, success));
    }

    /** runs a HUD update on the UI thread */
    private void updateHud(boolean success) {
        runOnUiThread(new RaidBossDamageRunnable(this, success));
    }

    /**
     * Does the given player have the given number of stamina points to attack with?
     * @param cost stamina cost of attack
     * @return true if has enough stamina
     */
    private boolean hasEnoughStamina(long cost) {
        // Equal counts pass: 25 stamina is enough for a 25-cost quick attack.
        return GameDataManager.INSTANCE.playerState.getCurrentStamina() >= cost;
    }

    /**
     * Shows the purchase dialog when the player can't pay for an attack.
     * @param cost health cost of the attack
     */
    private void sendBossAction(int cost) {
        // The cost goes to the purchase dialog along with a dismiss listener bound to this
        // activity.
        PurchaseBattleHealthDialog.showPurchaseDialog(this, "raid_boss", cost, new RaidBossDismissListener(this));
    }

    private void playCounterAttack() {
        // Skips the counter attack animation once the screen is finishing, for example after the
        // leaderboard exit.
        if (!isFinishing()) {
            final RaidBossStage stage = (RaidBossStage)findViewById(R.id.raidboss_battle_animation_view);
            // The counter attack animation reports to forceAttackListener.
            stage.playAnimation(forceAttackListener, raidBoss.mBossCounterAttackName, raidBoss.mBossCounterAttackSound);
        }
    }

    /**
     * Does the player have health left?
     * @return true if player has remaining health
     */
    private boolean hasPlayerHealth() {
        // Reads the same boss-fight health value that is saved in savedHealth before each attack;
        // zero or below ends the fight on this screen.
        return (RaidBossManager.getInstance().jpEntry.bossFight.currentHealth > 0);
    }

    /**
     * Joins two signals per attack, which may arrive in either order, and runs onAttackComplete
     * once both have come in. If requestComplete comes first, it posts ShowProgressBarRunnable,
     * and the later requestFinish posts the hider and completes. If requestFinish comes first, it
     * posts the hider, and the later requestComplete completes.
     */
    public final class AttackCompletionHandler implements AttackCompleteListener {

        /**
         * started records that requestComplete arrived, and finishing records that requestFinish
         * arrived; both are reset together after completion.
         */
        private boolean started;
        private boolean finishing;
        /**
         * Holds the last value passed to requestFinish; it is not reset after completion, only
         * overwritten by the next call.
         */
        private boolean counterAttacked;

        public void requestComplete() {
            synchronized (this) {
                // A repeated requestComplete before the attack completes is ignored.
                if (!started) {
                    started = true;
                    if (finishing) {
                        onAttackComplete();
                    } else {
                        onAttackCancelled();
                    }
                }
            }
        }

        @Override
        public void onAttackComplete() {
            // The HUD is refreshed first in every outcome, including the exit path.
            updateHud(true);
            // With health left, the counter attack animation plays if requestFinish reported one;
            // otherwise the button update is posted right away.
            if (hasPlayerHealth()) {
                if (counterAttacked) {
                    playCounterAttack();
                } else {
                    postHudUpdate(true);
                }
            } else {
                // No health remaining, return to the fight leaderboard
                final Intent intent = new Intent(getApplicationContext(), FightLeaderboardActivity.class);
                if (getRaidBoss() != null)
                    intent.putExtra("raidBossIdCurrent", getRaidBoss().mBossId);
                setResult(601, intent);
                finish();
            }
            // Reset after the outcome so the next attack starts clean; Java locks are re-entrant,
            // so this also works when called from inside requestComplete or requestFinish.
            synchronized (this) {
                started = false;
                finishing = false;
            }
        }

        public void requestFinish(boolean counterAttacked) {
            synchronized (this) {
                this.counterAttacked = counterAttacked;
                // A second requestFinish before completion only updates counterAttacked.
                if (!finishing) {
                    finishing = true;
                    onAttackRetry();
                    if (started)
                        onAttackComplete();
                }
            }
        }
    }

    private RaidBoss getRaidBoss() {
        return raidBoss;
    }

    private void onAttackCancelled() {
        // Posted through the handler, so ShowProgressBarRunnable runs after the synchronized block
        // has exited.
        handler.post(new ShowProgressBarRunnable(this));
    }

    private void onAttackRetry() {
        handler.post(new RaidBossProgressHider(this));
    }

    public class ProgressBarAnimation extends Animation {
        private final ProgressBar progressBar;
        private final float to, from;
        public ProgressBarAnimation(final ProgressBar progressBar, final float from, final float to) {
            this.progressBar = progressBar;
            this.to = to;
            this.from = from;
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Eases out as from + (to - from) * (1 - (1 - t)^2). From 0 to 100 at t = 0.5 this
            // gives 100 * 0.75 = 75, reaching 100 at t = 1; the result is rounded to the nearest
            // int.
            final float progress = from + (to - from) * (float)(1.0 - Math.pow( 1.0f - interpolatedTime, 2.0));
            this.progressBar.setProgress(Math.round(progress));
        }
    }

    /**
     * AttackCompletionHandler implements this, and its own synchronized methods also call
     * onAttackComplete directly.
     */
    private interface AttackCompleteListener {
        void onAttackComplete();
    }
}
