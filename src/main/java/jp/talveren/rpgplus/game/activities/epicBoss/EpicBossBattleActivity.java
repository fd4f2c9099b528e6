/*
 * Runs an epic boss fight screen. onCreate binds the shared boss from GameDataManager, fills the
 * labels and wires the attack and retreat buttons, but keeps input off until tryStartEndSequence
 * sees both health flags set. Each attack goes through performAttack, which checks money or gold,
 * plays the animations and sends an "attack" Command with attackProtocol. finishTurnIfReady closes
 * a turn once four flags are true, then runs the death checks and reopens input. The static
 * methods let helper classes reach this state, and finishWithResult and returnFromBattle report
 * the ending with result code 1005.
 */
package jp.talveren.rpgplus.game.activities.epicBoss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.epicboss.AvatarBattleView;
import jp.talveren.rpgplus.game.ui.MoneyAndGoldViewGroup;
import jp.talveren.rpgplus.util.NonBlockingFuture;
import jp.talveren.uilib.text.FloatingTextsView;

import unnamed.AnimatedBar;
import unnamed.AvatarOutfit;
import unnamed.BattleClickListener;
import unnamed.BattleDoneCallback;
import unnamed.AvatarStageView;
import unnamed.Direction;
import unnamed.EpicBossAnimationListener;
import unnamed.BossAnimationDoneListener;
import unnamed.EpicBossBattleConsumer;
import unnamed.EpicBossBattleUpdater;
import unnamed.EpicBossButtonsEnabler;
import unnamed.EpicBossClickListener2;
import unnamed.EpicBossCloseListener;
import unnamed.EpicBossCommandProtocol;
import unnamed.EpicBossHideRunnable;
import unnamed.EpicBossOutfitTask;
import unnamed.EpicBossPostConsumer;
import unnamed.EpicBossPurchaseConfirmation;
import unnamed.EpicBossRefreshTask;
import unnamed.EpicBossRefreshTask2;
import unnamed.EpicBossResultConsumer;
import unnamed.EpicBossWorkDoneCallback;
import unnamed.EpicBossWorkDoneCallback2;
import unnamed.EpicBossWorkDoneCallback3;
import unnamed.ErrorDialogs;
import unnamed.GameServices;
import unnamed.GameDataManager;
import unnamed.GameUiHelper;
import unnamed.ImagePaths;
import unnamed.NeedMoreGoldDialog;
import unnamed.NeedMoreMoneyDialog;
import unnamed.NumberFormatter;
import unnamed.AllianceArmyModel;
import unnamed.PlayerStats;
import unnamed.SoundEffectKey;
import unnamed.SoundHelper;

public class EpicBossBattleActivity extends CCActivity {
    public static final String TAG = EpicBossBattleActivity.class.getSimpleName();

    /**
     * The same EpicBoss object held by GameDataManager, not a copy, so finishWithResult clears the
     * shared boss through this reference.
     */
    public EpicBoss epicBoss;

    public View quickAttackButton;
    public View forceAttackButton;
    public View megaAttackButton;
    public AvatarBattleView battleView;
    public MoneyAndGoldViewGroup moneyAndGoldGroup;
    public FloatingTextsView playerFloatingText;
    public FloatingTextsView bossFloatingText;

    /**
     * Passed to every player and boss attack animation started in performAttack.
     */
    public final WorkDoneCallback attackDoneCallback = new BattleDoneCallback(this);

    public AvatarOutfit battleTarget;

    /**
     * Copied from the boss in onCreate and read by finishWithResult to choose the result type.
     * Apart from onCreate, this class writes it only in setHardCoreBoss.
     */
    public boolean hardCoreBoss = false;

    /**
     * Reported with the hard core result in finishWithResult. This class writes it only in
     * setDamagePoints.
     */
    public long damagePoints = 0L;

    /**
     * Gates performAttack. setInputEnabled updates it together with the posted button state.
     */
    public boolean inputEnabled = false;
    /**
     * Last values drawn by updateHealthBars. A new health value that differs from these triggers a
     * bar update and a floating number, then replaces the stored value.
     */
    public long lastPlayerHealth;
    public long lastBossHealth;

    /**
     * Shared with the consumer built in onCreate and with the death checks, and handed out by
     * getPendingBattleData.
     */
    public final NonBlockingFuture<AvatarOutfit> pendingBattleData = new NonBlockingFuture<>();
    public final Handler mHandler = new Handler();

    public final CommandProtocol attackProtocol = new EpicBossCommandProtocol(this);
    /**
     * Turn flags: performAttack clears playerAnimDone, playerStatsReady and bossStatsReady, and
     * the static setters set them again. finishTurnIfReady needs all three, plus
     * endSequenceStarted, before it closes a turn.
     */
    public boolean playerAnimDone = false;

    public boolean playerStatsReady = false;
    public final AniBody.AnimationListener playerAnimListener = new EpicBossAnimationListener(this);
    public boolean bossStatsReady = false;
    public final AniBody.AnimationListener bossAnimListener = new BossAnimationDoneListener(this);
    /**
     * bossHealthReady and playerHealthReady must both be true before tryStartEndSequence opens
     * input for the first time.
     */
    public boolean bossHealthReady = false;
    public final WorkDoneCallback playerEnterCallback = new EpicBossWorkDoneCallback(this);
    public boolean playerHealthReady = false;
    public final WorkDoneCallback bossEnterCallback = new EpicBossWorkDoneCallback2(this);
    /**
     * Set once, by tryStartEndSequence, so the hide runnable is posted and input opened only the
     * first time.
     */
    public boolean endSequenceStarted = false;
    /**
     * Starts true and is cleared the first time checkPlayerDeath finds the player at or below zero
     * health. While it is false, finishTurnIfReady no longer reopens input.
     */
    public boolean bossDeathPending = true;

    /**
     * Cleared the first time checkBossDeath finds boss health at or below zero. It must still be
     * true for finishTurnIfReady to reopen input.
     */
    public boolean bossAlive = true;
    public View progressBar;
    public final WorkDoneCallback animationDoneCallback = new EpicBossWorkDoneCallback3(this);

    /**
     * Static accessors used from other classes. Each setter stores the value and returns it, so
     * the call can sit inside an expression.
     */
    public static boolean setPlayerAnimDone(EpicBossBattleActivity activity, boolean value) {
        activity.playerAnimDone = value;
        return value;
    }

    public static boolean setBossHealthReady(EpicBossBattleActivity activity, boolean value) {
        activity.bossHealthReady = value;
        return value;
    }

    public static boolean setPlayerHealthReady(EpicBossBattleActivity activity, boolean value) {
        activity.playerHealthReady = value;
        return value;
    }

    public static boolean isBossAlive(EpicBossBattleActivity activity) {
        return activity.bossAlive;
    }

    public static WorkDoneCallback getAnimationDoneCallback(EpicBossBattleActivity activity) {
        return activity.animationDoneCallback;
    }

    public static AvatarBattleView getBattleView(EpicBossBattleActivity activity) {
        return activity.battleView;
    }

    public static void refreshHealthBars(EpicBossBattleActivity activity) {
        activity.updateHealthBars();
    }

    public static void runPlayerDeathCheck(EpicBossBattleActivity activity) {
        activity.checkPlayerDeath();
    }

    public static void runReturnFromBattle(EpicBossBattleActivity activity) {
        activity.returnFromBattle();
    }

    public static void runBossDeathCheck(EpicBossBattleActivity activity) {
        activity.checkBossDeath();
    }

    public static View getProgressBar(EpicBossBattleActivity activity) {
        return activity.progressBar;
    }

    public static View getQuickAttackButton(EpicBossBattleActivity activity) {
        return activity.quickAttackButton;
    }

    public static View getForceAttackButton(EpicBossBattleActivity activity) {
        return activity.forceAttackButton;
    }

    public static View getMegaAttackButton(EpicBossBattleActivity activity) {
        return activity.megaAttackButton;
    }

    public static WorkDoneCallback getAttackDoneCallback(EpicBossBattleActivity activity) {
        return activity.attackDoneCallback;
    }

    public static AvatarOutfit getBattleTarget(EpicBossBattleActivity activity) {
        return activity.battleTarget;
    }

    public static NonBlockingFuture getPendingBattleData(EpicBossBattleActivity activity) {
        return activity.pendingBattleData;
    }

    // Clears the boss and reports the outcome: 106 with the damage dealt, otherwise 104.
    public static void finishWithResult(EpicBossBattleActivity activity) {
        // hardCoreBoss is a boolean copied in onCreate, so clearing the shared boss first cannot
        // change which type is reported below.
        activity.epicBoss.clear();
        Intent intent = new Intent();
        if (activity.hardCoreBoss) {
            intent.putExtra("jp.talveren.rpgplus.extras.type", 106);
            intent.putExtra("damagePoints", activity.damagePoints);
        } else {
            intent.putExtra("jp.talveren.rpgplus.extras.type", 104);
        }
        // Same result code as returnFromBattle; only the type extra tells the caller which ending
        // happened.
        activity.setResult(1005, intent);
        activity.finish();
    }

    public static EpicBoss getEpicBoss(EpicBossBattleActivity activity) {
        return activity.epicBoss;
    }

    public static Handler getHandler(EpicBossBattleActivity activity) {
        return activity.mHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RPGPlusApplication app;
        GameDataManager gameState;
        AllianceArmyModel playerData;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.epic_boss_fight_view);

        app = RPGPlusApplication.getInstance();
        gameState = GameDataManager.INSTANCE;
        this.epicBoss = gameState.epicBoss;
        this.hardCoreBoss = epicBoss.isHardCoreBoss;

        new EpicBossOutfitTask(this, RPGPlusApplication.getDatabaseAgent(), this.epicBoss).execute(this);

        this.moneyAndGoldGroup = (MoneyAndGoldViewGroup) findViewById(R.id.map_money_and_gold_group);

        playerData = gameState.playerState;
        ((TextView) findViewById(R.id.hud_money_textview)).setText(NumberFormatter.format(playerData.getMoney()));
        ((TextView) findViewById(R.id.hud_gold_textview)).setText(NumberFormatter.format(playerData.getGold()));
        this.quickAttackButton = findViewById(R.id.epic_boss_battle_quick_attack_button);
        this.quickAttackButton.setOnClickListener(new EpicBossClickListener2(this));

        this.forceAttackButton = findViewById(R.id.epic_boss_battle_force_attack_button);
        this.forceAttackButton.setOnClickListener(new BattleClickListener(this));

        this.megaAttackButton = findViewById(R.id.epic_boss_battle_mega_attack_button);
        this.megaAttackButton.setOnClickListener(v -> {
            // The preference defaults to true, so with no stored value the confirmation appears.
            // When it is off, the attack starts at once, and performAttack still checks the gold.
            boolean aBoolean = GameServices.getUpdateManager().preferences.getBoolean("purchasePopUpToggle", true);
            if (aBoolean) {
                final EpicBossPurchaseConfirmation confirmation =
                        new EpicBossPurchaseConfirmation(EpicBossBattleActivity.this, v.getContext(),
                                v.getContext().getString(R.string.are_you_sure_capital),
                                v.getContext().getString(R.string.okay_with_purchase));
                confirmation.show();
            } else {
                EpicBossBattleActivity.this.performAttack(2);
            }
        });

        View closeButton = findViewById(R.id.epic_boss_battle_retreat_button);
        closeButton.setOnClickListener(new EpicBossCloseListener(this));
        // Buttons stay off until both health flags are set and tryStartEndSequence opens input.
        setInputEnabled(false);

        TextView title0 = (TextView) findViewById(R.id.epic_boss_battle_title);
        // The title's layout text is used as the format string, and the boss name fills its
        // placeholder.
        title0.setText(String.format(title0.getText().toString(), this.epicBoss.mBossName));

        TextView forceCostText = (TextView) findViewById(R.id.epic_boss_battle_force_cost_text);
        // performAttack compares the force cost with money and the mega cost with gold.
        forceCostText.setText(String.valueOf(this.epicBoss.mSoftAttackCost));

        TextView megaCostText = (TextView) findViewById(R.id.epic_boss_battle_mega_cost_text);
        megaCostText.setText(String.valueOf(this.epicBoss.mHardAttackCost));

        TextView bossNameText = (TextView) findViewById(R.id.epic_boss_battle_popup_boss_name_textview);
        bossNameText.setText(String.valueOf(this.epicBoss.mBossName));

        TextView bossLevelText = (TextView) findViewById(R.id.epic_boss_battle_popup_boss_level_textview);
        bossLevelText.setText(String.format(getString(R.string.epic_boss_level), this.epicBoss.mBossLevel));
        ((RPGPlusAsyncImageView) findViewById(R.id.epic_boss_battle_location_image))
                .loadImage(ImagePaths.epicBossRetinaPath(this.epicBoss.mBattleBackground));

        this.playerFloatingText = ((FloatingTextsView) findViewById(R.id.epic_boss_battle_player_floating_textview));
        this.bossFloatingText = ((FloatingTextsView) findViewById(R.id.epic_boss_battle_boss_floating_textview));

        // Starting baselines for updateHealthBars. Hard core bosses use the player's hard core
        // health, the same choice made in checkPlayerDeath and updateHealthBars.
        this.lastPlayerHealth = this.epicBoss.isHardCoreBoss ? playerData.getHardCoreHealth() :
                        playerData.getHealth();
        this.lastBossHealth = this.epicBoss.mBossCurrentHealth;
        this.progressBar = findViewById(R.id.epic_boss_progress_bar);

        // The consumer is built with the shared future and the player data and is not kept in a
        // field.
        new EpicBossBattleConsumer(this, this.pendingBattleData, playerData);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The money and gold animation runs only while the activity is started; onStop halts it.
        this.moneyAndGoldGroup.startAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.moneyAndGoldGroup.stopAnimation();
    }

    public static void runFinishTurnIfReady(EpicBossBattleActivity activity) {
        activity.finishTurnIfReady();
    }

    public static void runTryStartEndSequence(EpicBossBattleActivity activity) {
        activity.tryStartEndSequence();
    }

    public static boolean isBossDeathPending(EpicBossBattleActivity activity) {
        return activity.bossDeathPending;
    }

    public static void runPlayDeathSound(EpicBossBattleActivity activity, boolean female) {
        activity.playDeathSound(female);
    }

    public static boolean setHardCoreBoss(EpicBossBattleActivity activity, boolean value) {
        activity.hardCoreBoss = value;
        return value;
    }

    public static boolean setPlayerStatsReady(EpicBossBattleActivity activity, boolean value) {
        activity.playerStatsReady = value;
        return value;
    }

    public static boolean setBossStatsReady(EpicBossBattleActivity activity, boolean value) {
        activity.bossStatsReady = value;
        return value;
    }

    public static void runPerformAttack(EpicBossBattleActivity activity, int option) {
        activity.performAttack(option);
    }

    /**
     * The first call that finds boss health at or below zero flips bossAlive and builds
     * EpicBossPostConsumer tagged "checkEpicBossDeath". Every other call builds
     * EpicBossResultConsumer, including later calls after the boss has died. With health 0, the
     * first call takes the first branch and a repeat call takes the second.
     */
    public final void checkBossDeath() {
        if (this.bossAlive && this.epicBoss.mBossCurrentHealth <= 0L) {
            this.bossAlive = false;
            new EpicBossPostConsumer(this, this.pendingBattleData, "checkEpicBossDeath");
        } else {
            new EpicBossResultConsumer(this, this.pendingBattleData);
        }
    }

    /**
     * Synchronized with finishTurnIfReady so the flag test and the set happen together. The first
     * call that finds both health flags true starts the sequence; any later call does nothing
     * because endSequenceStarted is already true.
     */
    public final synchronized void tryStartEndSequence() {
        if (this.bossHealthReady) {
            if (this.playerHealthReady) {
                if (!this.endSequenceStarted) {
                    this.endSequenceStarted = true;
                    this.mHandler.post(new EpicBossHideRunnable(this));
                    setInputEnabled(true);
                }
            }
        }
    }

    /**
     * Uses the same hard core or normal health choice as updateHealthBars. The first call that
     * finds health at or below zero clears bossDeathPending and posts EpicBossBattleUpdater; all
     * other calls post EpicBossRefreshTask2. Both run later through mHandler, not inside this
     * call.
     */
    public final void checkPlayerDeath() {
        PlayerStats playerData = GameDataManager.INSTANCE.playerState;
        long playerCurrentHealth = this.epicBoss.isHardCoreBoss ? playerData.getHardCoreHealth() : playerData.getHealth();

        if (this.bossDeathPending && playerCurrentHealth <= 0L) {
            this.bossDeathPending = false;
            this.mHandler.post(new EpicBossBattleUpdater(this));
        } else {
            this.mHandler.post(new EpicBossRefreshTask2(this));
        }
    }

    /**
     * Leaves with type 103 and, unlike finishWithResult, does not clear the shared boss.
     */
    public final void returnFromBattle() {
        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 103);
        setResult(1005, intent);
        finish();
    }

    /**
     * Each side updates only when its health differs from the stored baseline. Example: with
     * lastPlayerHealth 500 and current health 420, the scene's offsetY becomes 420, backLayer
     * targets 420 of the max, -80 is passed to showChange and 420 is stored. Equal values leave
     * everything untouched. The boss side works the same way with zoomY, frontLayer and the boss's
     * max health.
     */
    public final void updateHealthBars() {
        PlayerStats playerData = GameDataManager.INSTANCE.playerState;
        long playerNewHealth = this.epicBoss.isHardCoreBoss ? playerData.getHardCoreHealth() : playerData.getHealth();
        long maxHealth = playerData.player.mMaxHealth;

        if (this.lastPlayerHealth != playerNewHealth) {
            AvatarStageView playerScene = this.battleView.battleScene;
            float playerMaxHealth = maxHealth;
            playerScene.offsetY = playerNewHealth;
            AnimatedBar playerBar = playerScene.backLayer;
            if (playerBar != null) {
                // backLayer may be null, so the scene value is still stored even when no bar
                // exists.
                playerBar.setTargetValue(playerScene.offsetY, playerMaxHealth);
            }
            PlaybackStateCompatApi21.showChange(this.playerFloatingText, playerNewHealth - this.lastPlayerHealth, 140, 50);
            this.lastPlayerHealth = playerNewHealth;
        }

        long bossNewHealth = this.epicBoss.mBossCurrentHealth;
        long bossMaxHealth = this.epicBoss.mBossMaxHealth;

        if (this.lastBossHealth != bossNewHealth) {
            AvatarStageView bossScene = this.battleView.battleScene;
            float bossMax = bossMaxHealth;
            bossScene.zoomY = bossNewHealth;
            AnimatedBar bossBar = bossScene.frontLayer;
            if (bossBar != null) {
                bossBar.setTargetValue(bossScene.zoomY, bossMax);
            }
            PlaybackStateCompatApi21
                    .showChange(this.bossFloatingText, bossNewHealth - this.lastBossHealth, 140, 50);
            this.lastBossHealth = bossNewHealth;
        }
    }

    public static long setDamagePoints(EpicBossBattleActivity activity, long value) {
        activity.damagePoints = value;
        return value;
    }

    /**
     * Builds the fight scene: the player goes on the left facing EAST and the boss on the right
     * facing WEST, each with an enter callback and an animation listener. offsetX and offsetY hold
     * the player's max and current health, and zoomX and zoomY hold the boss's; updateHealthBars
     * later moves these same fields. The done callback is installed last, after both sides are
     * placed.
     */
    public static void initBattleView(EpicBossBattleActivity activity, AllianceArmyModel player, AvatarOutfit bossAvatar) {
        activity.battleView = ((AvatarBattleView) activity.findViewById(R.id.epic_boss_battle_animation_view));

        // The player side uses the avatar stored in GameDataManager.loginCallback, and the same outfit
        // is kept as battleTarget.
        activity.battleTarget = GameDataManager.INSTANCE.loginCallback;
        activity.battleView.battleScene.setLeftTalkBody(activity.battleTarget, Direction.EAST, activity.playerEnterCallback);
        AvatarStageView playerScene = activity.battleView.battleScene;
        AniBody playerBody = playerScene.leftBody;
        if (playerBody != null) {
            playerBody.setAnimationListener(activity.playerAnimListener);
        }

        // Hard core bosses use a differently styled player health bar
        AvatarStageView barScene = activity.battleView.battleScene;
        // Chained assignment: the scene's textured flag and the local hardCore both receive the
        // hard core state.
        boolean hardCore = barScene.textured = activity.epicBoss.isHardCoreBoss;
        AnimatedBar playerBar = barScene.backLayer;
        if (playerBar != null && hardCore) {
            playerBar.setBarColor(GameUiHelper.getBlueColor());
        }

        AvatarStageView playerHealthScene = activity.battleView.battleScene;
        // Hard core bosses start the player bar from hard core health, matching the
        // lastPlayerHealth baseline set in onCreate.
        float playerCurHealth = activity.epicBoss.isHardCoreBoss ? player.getHardCoreHealth() : player.getHealth();
        playerHealthScene.offsetX = player.player.mMaxHealth;
        playerHealthScene.offsetY = playerCurHealth;
        // Completed only after the player's max and current health are stored in the scene.
        playerHealthScene.rightTalkState.complete();

        activity.battleView.resetEastPose();

        activity.battleView.battleScene.setRightTalkBody(bossAvatar, Direction.WEST, activity.bossEnterCallback);
        AvatarStageView bossScene = activity.battleView.battleScene;
        AniBody bossBody = bossScene.rightBody;
        if (bossBody != null) {
            bossBody.setAnimationListener(activity.bossAnimListener);
        }

        AvatarStageView bossHealthScene = activity.battleView.battleScene;
        EpicBoss epicBoss = activity.epicBoss;
        float bossCurHealth = epicBoss.mBossCurrentHealth;
        bossHealthScene.zoomX = epicBoss.mBossMaxHealth;
        bossHealthScene.zoomY = bossCurHealth;
        // Likewise completed only after the boss's values are stored.
        bossHealthScene.idleTalkState.complete();

        activity.battleView.resetWestPose();
        activity.battleView.battleScene.setDoneCallback(activity.animationDoneCallback);
    }

    /**
     * Runs one attack turn when input is open; while input is closed the call does nothing, so
     * repeated taps cannot send a second attack. Option 0 has no price check. Option 1 needs money
     * of at least mSoftAttackCost, and option 2 needs gold of at least mHardAttackCost. Example:
     * 300 money against a soft cost of 500 shows the need-more-money dialog, reopens input and
     * sends nothing. Costs are only compared here, not deducted.
     */
    public final void performAttack(int option) {
        if (this.inputEnabled) {
            setInputEnabled(false);
            this.playerStatsReady = false;
            this.bossStatsReady = false;
            this.playerAnimDone = false;
            AllianceArmyModel player;
            long playerCash;
            // A null or invalid boss ends the activity without setting a result; input stays off
            // and the three flags stay cleared.
            if (this.epicBoss == null || !this.epicBoss.isValid()) {
                finish();
                return;
            }
            player = GameDataManager.INSTANCE.playerState;

            if (option == 0) {
                this.battleView.playEastShotgun(this.attackDoneCallback);
            } else if (option == 1) {
                playerCash = player.getMoney();
                int cost = this.epicBoss.mSoftAttackCost;
                if (playerCash < cost) {
                    new NeedMoreMoneyDialog(this, cost, player.getMoney()).show();
                    setInputEnabled(true);
                    return;
                }
                this.battleView.playEastAssaultRifle(this.attackDoneCallback);
            } else if (option == 2) {
                long playerGold = player.getGold();
                long cost = this.epicBoss.mHardAttackCost;
                if (playerGold < cost) {
                    new NeedMoreGoldDialog(this, cost, playerGold).show();
                    setInputEnabled(true);
                    return;
                }
                this.battleView.playEastRpg(this.attackDoneCallback);
            }

            // The boss's shotgun animation follows whichever player attack was started. For an
            // option other than 0, 1 or 2, no player animation starts, but this animation and the
            // command still go out.
            this.battleView.playWestShotgun(this.attackDoneCallback);
            sendAttack(option);
        }
    }

    /**
     * The arguments are the boss id followed by the attack option, in that order. The activity is
     * wrapped in a WeakReference, so this reference alone does not keep it alive, and
     * attackProtocol is passed as the command's protocol.
     */
    public void sendAttack(int type) {
        ArrayList<Object> args = new ArrayList<>();
        args.add(this.epicBoss.mId);
        args.add(type);

        new Command(new WeakReference<>(this), "attack",
                "epicbosses.epicbosses", args, Command.SYNCHRONOUS, null, this.attackProtocol);
    }

    /**
     * The field changes at once, but the buttons change only when mHandler runs
     * EpicBossButtonsEnabler, so for a moment the two can disagree.
     */
    public final void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        this.mHandler.post(new EpicBossButtonsEnabler(this, enabled));
    }

    /**
     * Synchronized with tryStartEndSequence. The four turn flags are cleared before anything else,
     * so a second call for the same turn does nothing. The refresh is posted for later, while both
     * death checks run now. Input reopens only if neither the player nor the boss has died. When
     * battleView or its scene is null, an unknown-error dialog is shown instead.
     */
    public final synchronized void finishTurnIfReady() {
        if (this.battleView != null && this.battleView.battleScene != null) {
            if (this.endSequenceStarted && this.playerStatsReady && this.bossStatsReady && this.playerAnimDone) {
                this.battleView.battleScene.countdownActive = false;
                this.playerStatsReady = false;
                this.bossStatsReady = false;
                this.playerAnimDone = false;

                this.mHandler.post(new EpicBossRefreshTask(this));

                checkPlayerDeath();
                checkBossDeath();

                if (this.bossDeathPending && this.bossAlive) {
                    setInputEnabled(true);
                }
            }
        } else {
            ErrorDialogs.showDialog(getString(R.string.error_unknown), this, null);
        }
    }

    /**
     * Plays the female or male death sound through the shared sound manager.
     */
    public final void playDeathSound(boolean female) {
        if (female) {
            SoundHelper soundHelper = GameServices.getDataStore();
            soundHelper.soundManager.play(SoundEffectKey.FEMALE_DEATH_2);
        } else {
            SoundHelper soundHelper = GameServices.getDataStore();
            soundHelper.soundManager.play(SoundEffectKey.MALE_DEATH_2);
        }
    }
}
