package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.time.Duration;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.hardcoreboss.HardCoreBossActivity;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossApproachingActivity;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.raidboss.FightLeaderboardActivity;
import jp.talveren.rpgplus.game.activities.raidboss.LootActivity;
import jp.talveren.rpgplus.data.RaidBossGuildPlayer;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossWarningActivity;
import jp.talveren.rpgplus.game.activities.raidboss.SummonConfirmationActivity;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.widget.TableListView;
import jp.talveren.uilib.common.HorizontalListView;

import glstub.GLDriver;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DonateTokenDialog;
import unnamed.EpicBossInfoPopup;
import unnamed.EpicBossLootDialog;
import unnamed.EpicBossPurchaseConfirmation;
import unnamed.HardCoreBossHealthDialog;
import unnamed.HardCoreBossRewardsFragment;
import unnamed.NeedMoreGoldDialog;
import unnamed.GameDataManager;
import unnamed.PlayerStatsDelta;
import unnamed.PurchaseBattleHealthDialog;
import unnamed.RaidBossEventDialog;
import unnamed.RaidBossManager;
import unnamed.RaidBossTokenBuyDialog;
import unnamed.RaidBossVictoryDialog;

/** The bosses: the guild's raid boss from the welcome screen, summoned and fought. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BossesTest {
    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }




    /** The raid victory drawn as the screen draws it, once its boss's portrait and its loot's picture have loaded (160 px). */
    private static void drawnWithItsPictures(Dialog victory) throws Exception {
        StartTest.draw(victory.getWindow().getDecorView());
        StartTest.waitFor(() -> ((ImageView) victory.findViewById(R.id.raidboss_info_portrait)).getDrawable() != null
                && ((ImageView) victory.findViewById(R.id.item_imageview)).getDrawable() != null);
        StartTest.draw(victory.getWindow().getDecorView());
    }

    /** A tap, a moment after the last: the game's buttons take one click a second. */
    private static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        button.performClick();
    }

    /** The control pressed as a player presses it (StartTest.press), past the buttons' one-second throttle. */
    private static void press(View control) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartTest.press(control);
    }

    /** The screens started() passed over on its way to the one it looked for. */
    private static final java.util.List<String> passedOver = new java.util.ArrayList<>();

    private static Intent started(Activity from, Class<?> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        while (started != null && !screen.getName().equals(started.getComponent().getClassName())) {
            passedOver.add(started.getComponent().getClassName());
            started = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " is started", started);
        return started;
    }


    /** Test setup: the player trains stamina and attack, as the skill screen sends it. */
    private static void train(Activity activity, long stamina, int attack) throws Exception {
        PlayerStatsDelta trained = new PlayerStatsDelta();
        trained.stamina = stamina;
        trained.maxStamina = stamina;
        trained.attack = attack;
        boolean[] done = {false};
        new Command(new WeakReference<>(activity), "save_skill_changes", "profile.profile", null, trained, true, Command.SYNCHRONOUS, null,
                new CommandProtocol() {
                    public void onCommandSuccess(CommandResponse response) { done[0] = true; }
                    public void onCommandError(CommandResponse response, String message, String title) { done[0] = true; }
                });
        StartTest.waitFor(() -> done[0]);
    }

    /**
     * The battle's health purchase dialog, opened by an attack the raid health doesn't pay, and its buy (confirmed): the raid
     * health kit bought for 10 gold and used at once with the token it brings (refill_health_from_inventory_and_buy_tokens):
     * the player's raid health full, and the battle's health bar shows it.
     */
    private static void buyTheRaidHealthKit(RaidBossBattleActivity battle) throws Exception {
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PurchaseBattleHealthDialog);
        Dialog refill = ShadowDialog.getLatestDialog();
        assertTrue(StartTest.texts(refill.getWindow().getDecorView()), StartTest.texts(refill.getWindow().getDecorView()).contains("Refill your health and get"));
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        long max = GameDataManager.INSTANCE.playerState.player.mMaxHealth;
        assertTrue(GameDataManager.INSTANCE.playerState.getCurrentStamina() < max);
        press(refill.findViewById(R.id.purchase_button));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != refill);
        ShadowDialog.getLatestDialog().findViewById(R.id.pos_button).performClick();
        StartTest.waitFor(() -> !refill.isShowing() && GameDataManager.INSTANCE.playerState.getCurrentStamina() == max);
        assertEquals(max, GameDataManager.INSTANCE.playerState.getCurrentStamina());
        assertEquals(gold - 10, GameDataManager.INSTANCE.playerState.getGold());
        assertEquals("the kit is used up", 0, GameDataManager.INSTANCE.playerState.getItemQuantity(53));
        android.widget.ProgressBar bar = battle.findViewById(R.id.your_health_bar);
        StartTest.waitFor(() -> bar.getProgress() == bar.getMax());
        assertEquals(bar.getMax(), bar.getProgress());
    }

    /** The welcome screen's raid boss panel, its dialog's button and the raid boss screen it opens. */
    private static RaidBossActivity openRaidBoss(MapViewActivity activity) throws Exception {
        activity.findViewById(R.id.map_welcome_button).performClick();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started(activity, WelcomeActivity.class)).setup().get();
        ViewGroup events = (ViewGroup) welcome.findViewById(R.id.events);
        View panel = null;
        for (int i = 0; i < events.getChildCount(); i++) {
            if (StartTest.texts(events.getChildAt(i)).contains("[Titan Raid]")) panel = events.getChildAt(i);
        }
        assertNotNull("the raid boss event's panel", panel);
        panel.performClick();
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RaidBossEventDialog);
        RaidBossEventDialog dialog = (RaidBossEventDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartTest.texts(dialog.getWindow().getDecorView()).contains("[TITAN RAID]"));
        dialog.findViewById(R.id.raidboss_learn_more_button).performClick();

        return Robolectric.buildActivity(RaidBossActivity.class, started(welcome, RaidBossActivity.class)).setup().get();
    }

    /** The boss select tab's list once it holds the given number of fights. */
    private static ListView fightsListed(RaidBossActivity raid, int count) throws Exception {
        raid.setCurrentTab(raid.getString(R.string.boss_select));
        StartTest.waitFor(() -> raid.findViewById(android.R.id.list) != null && ((ListView) raid.findViewById(android.R.id.list)).getAdapter() != null
                && ((ListView) raid.findViewById(android.R.id.list)).getAdapter().getCount() == count);
        return (ListView) raid.findViewById(android.R.id.list);
    }

    /** The raid boss from the welcome screen's event panel: its tabs, summoning a boss with the guild's tokens, and attacking it. */
    @Test
    public void a1_theRaidBossEventOpensItsScreenWhereTheGuildSummonsAndAttacksABoss() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        // the class's first start announces the epic boss: its picture between a title and a text that say it approaches
        StartTest.waitFor(() -> GameDataManager.INSTANCE.epicBoss.isValid());
        EpicBossApproachingActivity approaching = Robolectric.buildActivity(EpicBossApproachingActivity.class,
                started(activity, EpicBossApproachingActivity.class)).setup().get();
        assertEquals("[An epic boss approaches!] [Defeat it before it leaves to win its reward.] ", StartTest.texts(approaching.getWindow().getDecorView()));
        StartTest.wholeOnScreen(approaching.findViewById(R.id.epic_boss_approaching_titletext));
        StartTest.wholeOnScreen(approaching.findViewById(R.id.epic_boss_approaching_bodytext));
        StartTest.wholeOnScreen(approaching.findViewById(R.id.epic_boss_approaching_imageview));
        StartTest.joinAGuild(activity);
        RaidBossActivity raid = openRaidBoss(activity);
        assertTrue("a guild member's tabs are enabled", raid.getTabView(2).isEnabled());
        assertTrue("the info tab names the event", StartTest.texts(raid.getWindow().getDecorView()).contains("[TITAN RAID]"));

        // the summon tab: the event's bosses and the guild's tokens
        raid.setCurrentTab(raid.getString(R.string.summon));
        StartTest.waitFor(() -> raid.findViewById(R.id.number_of_tokens_available) != null
                && ((TextView) raid.findViewById(R.id.number_of_tokens_available)).getText().toString().startsWith("10 "));
        assertEquals("10 Raid Tokens", ((TextView) raid.findViewById(R.id.number_of_tokens_available)).getText().toString());
        ListView bosses = (ListView) raid.findViewById(android.R.id.list);
        assertEquals(2, bosses.getAdapter().getCount());
        View golem = bosses.getAdapter().getView(0, null, bosses);
        assertTrue(StartTest.texts(golem), StartTest.texts(golem).contains("[Iron Golem]") && StartTest.texts(golem).contains("[30]"));
        tap(golem.findViewById(R.id.summon_button));

        SummonConfirmationActivity confirm = Robolectric.buildActivity(SummonConfirmationActivity.class, started(raid, SummonConfirmationActivity.class)).setup().get();
        tap(confirm.findViewById(R.id.summon_button));
        // the summon's own answer brings the fight: it is there as soon as the confirmation closes
        StartTest.waitFor(confirm::isFinishing);
        assertTrue(confirm.isFinishing());
        assertEquals(1, RaidBossManager.getInstance().activeFights.size());
        assertEquals(30, RaidBossManager.getInstance().activeFights.get(0).bossFight.currentHealth);

        // the warning's start button opens the screen again, where the boss select tab lists the fight
        RaidBossWarningActivity warning = Robolectric.buildActivity(RaidBossWarningActivity.class, started(confirm, RaidBossWarningActivity.class)).setup().get();
        assertTrue(StartTest.texts(warning.getWindow().getDecorView()).contains("[IRON GOLEM]"));
        tap(warning.findViewById(R.id.information_button));
        RaidBossActivity again = Robolectric.buildActivity(RaidBossActivity.class, started(warning, RaidBossActivity.class)).setup().get();
        ListView fights = fightsListed(again, 1);
        View fight = fights.getAdapter().getView(0, null, fights);
        assertTrue(StartTest.texts(fight), StartTest.texts(fight).contains("[Iron Golem]"));
        tap(fight.findViewById(R.id.fight_button));
        RaidBossBattleActivity battle = Robolectric.buildActivity(RaidBossBattleActivity.class, started(again, RaidBossBattleActivity.class)).setup().get();
        assertTrue(StartTest.texts(battle.getWindow().getDecorView()).contains("[Iron Golem]"));
        String buttons = StartTest.texts(battle.getWindow().getDecorView());
        assertTrue(buttons, buttons.contains("[Quick attack]") && buttons.contains("[Force attack]") && buttons.contains("[Retreat]"));
        // its stage's GL surface, made as a GL thread makes it (at the map's size): the scene builds its attacks, the boss's
        // counter-attack among them, whose end redraws the health bar. Robolectric's native graphics, first used on a pool
        // thread (where the scene's pictures decode), can't find the nio buffer classes and abort: one use on this thread first
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        new GLDriver(((RaidBossStage) battle.findViewById(R.id.raidboss_battle_animation_view)).raidBossScene, 480, 320).surfaceCreated();

        // with no raid health a quick attack opens the code's health purchase, whose kit fills it
        tap(battle.findViewById(R.id.raidboss_quick_attack_button));
        buyTheRaidHealthKit(battle);
        // a quick attack takes the player's attack from the boss's health and 25 from the kit's raid health
        tap(battle.findViewById(R.id.raidboss_quick_attack_button));
        StartTest.waitFor(() -> RaidBossManager.getInstance().jpEntry.bossFight.currentHealth < 30);
        assertEquals(29, RaidBossManager.getInstance().jpEntry.bossFight.currentHealth);
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getCurrentStamina() < 110);
        assertEquals(85, GameDataManager.INSTANCE.playerState.getCurrentStamina());
        assertEquals(1, RaidBossManager.getInstance().fightPlayer.mDamageToBoss);
        // after the boss's counter-attack the health bar falls by the attack's cost, to 85 of 110
        android.widget.ProgressBar bar = battle.findViewById(R.id.your_health_bar);
        StartTest.waitFor(() -> bar.getProgress() == (int) (85 / 110.0 * bar.getMax()));
        assertEquals((int) (85 / 110.0 * bar.getMax()), bar.getProgress());
        // the boss select tab's receiver takes the fights the reply tells: its row holds the lowered health
        StartTest.waitFor(() -> ((unnamed.RaidBossEntry) fights.getAdapter().getItem(0)).bossFight.currentHealth == 29);
        assertEquals(29, ((unnamed.RaidBossEntry) fights.getAdapter().getItem(0)).bossFight.currentHealth);

        // the fight's leaderboard ranks the player by the damage done
        tap(fight.findViewById(R.id.leaderboard_button));
        FightLeaderboardActivity board = Robolectric.buildActivity(FightLeaderboardActivity.class, started(again, FightLeaderboardActivity.class)).setup().get();
        ListView ranks = ((TableListView) board.findViewById(android.R.id.list)).listView;
        StartTest.waitFor(() -> ranks.getAdapter().getCount() == 1);
        View first = ranks.getAdapter().getView(0, null, ranks);
        assertEquals("1", ((TextView) first.findViewById(R.id.damage_dealt)).getText().toString());
        assertEquals(GameDataManager.INSTANCE.playerState.player.mUsername, ((TextView) first.findViewById(R.id.player_name)).getText().toString());
    }

    /** The epic boss's battle drawn as the GL thread draws it (its animations play on the frames) until it closes: the type of its result for the map. */
    private static int foughtOut(EpicBossBattleActivity battle) throws Exception {
        return foughtOut(battle, null);
    }

    /** foughtOut, with the given attack button pressed once the battle takes input. */
    private static int foughtOut(EpicBossBattleActivity battle, View attack) throws Exception {
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        GLDriver gl = new GLDriver(battle.battleView.battleScene, 480, 320);
        gl.surfaceCreated();
        long deadline = System.currentTimeMillis() + 30_000;
        while (!battle.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            gl.drawFrame();
            Thread.sleep(20);
            if (attack != null && battle.inputEnabled) {
                press(attack);
                attack = null;
            }
        }
        assertTrue("the battle closes", battle.isFinishing());
        return shadowOf(battle).getResultIntent().getIntExtra(CCActivity.INTENT_EXTRA_TYPE, -1);
    }

    /**
     * The epic boss: its goal opens its popup, whose okay button opens the battle, where the player without boss health falls
     * and the map offers the health kit; bought and used, the popup comes again and its battle's first attack defeats the
     * boss: the battle ends in its victory and pays its reward. The boss, the player's since the first start, is not
     * announced again.
     */
    @Test
    public void a2_theEpicBossGoalLeadsThroughTheHealthOfferToItsVictory() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.epicBoss.isValid());

        // the goal browser's first goal is the epic boss's, handed back to the map
        activity.getGoalsButton().performClick();
        Intent goalsIntent = started(activity, GoalBrowserActivity.class);
        passedOver.clear(); // past what the start opened: the boss's announcement, at the class's first start
        GoalBrowserActivity goals = Robolectric.buildActivity(GoalBrowserActivity.class, goalsIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        goals.goalListView.performItemClick(null, 0, 0);
        assertTrue(goals.isFinishing());
        shadowOf(activity).receiveResult(goalsIntent, shadowOf(goals).getResultCode(), shadowOf(goals).getResultIntent());
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EpicBossInfoPopup);
        EpicBossInfoPopup popup = (EpicBossInfoPopup) ShadowDialog.getLatestDialog();
        assertTrue(StartTest.texts(popup.getWindow().getDecorView()), StartTest.texts(popup.getWindow().getDecorView()).contains("General Vance"));
        // its loot detail shows the boss's loot group by rarity, each item's card with its name, picture and stats
        press(popup.findViewById(R.id.epic_boss_info_popup_loot_detail_button));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EpicBossLootDialog);
        Dialog loot = ShadowDialog.getLatestDialog();
        View rare = loot.findViewById(R.id.rare_row_layout);
        StartTest.waitFor(() -> StartTest.texts(rare).contains("Golem Plate"));
        StartTest.draw(loot.getWindow().getDecorView());
        StartTest.waitFor(() -> ((ImageView) rare.findViewById(R.id.item_imageview)).getDrawable() != null);
        StartTest.draw(loot.getWindow().getDecorView());
        assertTrue(StartTest.texts(rare), StartTest.texts(rare).startsWith("[Rare] [Golem Plate] [2] [8] "));
        StartTest.wholeOnScreen(rare.findViewById(R.id.item_imageview));
        StartTest.wholeOnScreen(rare.findViewById(R.id.defense_value));
        // the stats' icons show their pictures
        for (int icon : new int[] {R.id.attack_icon, R.id.defense_icon}) {
            StartTest.wholeOnScreen(rare.findViewById(icon));
            assertNotNull(((ImageView) rare.findViewById(icon)).getDrawable());
        }
        assertEquals(View.GONE, loot.findViewById(R.id.uncommon_row_layout).getVisibility());
        View common = loot.findViewById(R.id.common_row_layout);
        assertTrue(StartTest.texts(common), StartTest.texts(common).startsWith("[Common] [Golem Shard] [4] [1] "));
        StartTest.wholeOnScreen(common.findViewById(R.id.title_textview));
        press(loot.findViewById(R.id.close_button));
        assertTrue("Close closes the loot detail", !loot.isShowing());
        press(popup.findViewById(R.id.epic_boss_info_popup_okay_button));

        // with no boss health (the stand-in's start) the player falls in the battle, which hands the map the health refill;
        // a quick attack pressed before the fall is refused (YOU_ARE_DEAD): no damage, no reward
        assertEquals(0, GameDataManager.INSTANCE.playerState.getHealth());
        Intent battleIntent = started(activity, EpicBossBattleActivity.class);
        EpicBossBattleActivity fallen = Robolectric.buildActivity(EpicBossBattleActivity.class, battleIntent).setup().get();
        long moneyBefore = GameDataManager.INSTANCE.playerState.getMoney();
        long xp = GameDataManager.INSTANCE.playerState.getExperience();
        assertEquals(CCActivity.INTENT_TYPE_EPIC_HEALTH_REFILL, foughtOut(fallen, fallen.quickAttackButton));
        shadowOf(activity).receiveResult(battleIntent, shadowOf(fallen).getResultCode(), shadowOf(fallen).getResultIntent());
        assertEquals(moneyBefore, GameDataManager.INSTANCE.playerState.getMoney());
        assertEquals(xp, GameDataManager.INSTANCE.playerState.getExperience());

        // the map's offer: the kit of the health_type shared property's epic_boss type, bought for 10 gold and used at once
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PurchaseBattleHealthDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        StartTest.draw(offer.getWindow().getDecorView());
        StartTest.waitFor(() -> ((android.widget.ImageView) offer.findViewById(R.id.health_pack_image)).getDrawable() != null);
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        press(offer.findViewById(R.id.purchase_button));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != offer);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.pos_button));
        StartTest.waitFor(() -> !offer.isShowing() && GameDataManager.INSTANCE.playerState.getHealth() > 0);
        assertEquals(GameDataManager.INSTANCE.playerState.player.mMaxHealth, GameDataManager.INSTANCE.playerState.getHealth());
        assertEquals(gold - 10, GameDataManager.INSTANCE.playerState.getGold());

        // the offer closed, the boss's popup comes again, and its okay button opens the battle
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EpicBossInfoPopup && ShadowDialog.getLatestDialog() != popup);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.epic_boss_info_popup_okay_button));
        battleIntent = started(activity, EpicBossBattleActivity.class);
        EpicBossBattleActivity battle = Robolectric.buildActivity(EpicBossBattleActivity.class, battleIntent).setup().get();
        assertTrue(StartTest.texts(battle.getWindow().getDecorView()), StartTest.texts(battle.getWindow().getDecorView()).contains("[General Vance]"));
        StartTest.waitFor(() -> battle.inputEnabled);
        assertTrue("the battle takes input", battle.inputEnabled);

        // a mega attack costs 60 gold, more than the player's: the code's need-more-gold dialog, nothing sent
        tap(battle.megaAttackButton);
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EpicBossPurchaseConfirmation);
        ShadowDialog.getLatestDialog().findViewById(R.id.pos_button).performClick();
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NeedMoreGoldDialog);
        Dialog needGold = ShadowDialog.getLatestDialog();
        assertEquals("60", ((TextView) needGold.findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).getText().toString());
        assertEquals(1, GameDataManager.INSTANCE.epicBoss.mBossCurrentHealth);
        needGold.dismiss();
        StartTest.waitFor(() -> battle.inputEnabled);

        // the quick attack defeats it: the battle ends in the boss's victory, and the blow pays its reward
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        tap(battle.quickAttackButton);
        assertEquals(CCActivity.INTENT_TYPE_EPIC_BOSS_VICTORY, foughtOut(battle));
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getMoney() >= money + 500);
        assertEquals(money + 500, GameDataManager.INSTANCE.playerState.getMoney());
        shadowOf(activity).receiveResult(battleIntent, shadowOf(battle).getResultCode(), shadowOf(battle).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // through all these commands the boss, the player's since the first start, is not announced again
        assertNotAnnouncedAgain(activity);
    }

    /** No screen started since the last look (passedOver, the screens started now) is the boss's announcement. */
    private static void assertNotAnnouncedAgain(Activity activity) {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            passedOver.add(next.getComponent().getClassName());
        }
        assertTrue(passedOver.toString(), !passedOver.contains(EpicBossApproachingActivity.class.getName()));
    }

    /** The hard-core boss, which comes at the next start after the epic boss is defeated (a2), announced once then: its goal opens its screen with its tabs, whose fight button asks for the boss health the player lacks; with a health kit bought, it leads to the battle. */
    @Test
    public void a3_afterTheEpicBossTheHardCoreBossGoalOpensItsScreen() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.epicBoss.isValid());
        assertTrue("the hard-core boss is current", GameDataManager.INSTANCE.epicBoss.isHardCoreBoss);
        // it became the player's boss at this start: announced once, and the announcement closes by itself
        EpicBossApproachingActivity approaching = Robolectric.buildActivity(EpicBossApproachingActivity.class,
                started(activity, EpicBossApproachingActivity.class)).setup().get();
        assertEquals("the hard-core warning picture stands alone", View.INVISIBLE, approaching.findViewById(R.id.epic_boss_approaching_titletext).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue("the announcement closes by itself", approaching.isFinishing());
        passedOver.clear();
        activity.getGoalsButton().performClick();
        Intent goalsIntent = started(activity, GoalBrowserActivity.class);
        GoalBrowserActivity goals = Robolectric.buildActivity(GoalBrowserActivity.class, goalsIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        goals.goalListView.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(goalsIntent, shadowOf(goals).getResultCode(), shadowOf(goals).getResultIntent());
        Intent hcbIntent = started(activity, HardCoreBossActivity.class);
        HardCoreBossActivity hcb = Robolectric.buildActivity(HardCoreBossActivity.class, hcbIntent).setup().get();
        StartTest.waitFor(() -> StartTest.texts(hcb.getWindow().getDecorView()).contains("Iron Warlord"));
        assertEquals(4, hcb.getTabWidget().getTabCount());
        assertTrue(StartTest.texts(hcb.getWindow().getDecorView()), StartTest.texts(hcb.getWindow().getDecorView()).contains("Iron Warlord"));

        // its Rewards tab shows the rewards' own tabs: points, competition, milestones
        tap(hcb.getTabWidget().getChildTabViewAt(1));
        StartTest.waitFor(() -> StartTest.texts(hcb.getWindow().getDecorView()).contains("Competition"));
        String rewards = StartTest.texts(hcb.getWindow().getDecorView());
        assertTrue(rewards, rewards.contains("Points") && rewards.contains("Competition") && rewards.contains("Milestones"));
        // each lists the event's rewards (static daily_group_rank_* rows), and the milestones tab shows the kill count
        HardCoreBossRewardsFragment tabs = null;
        for (android.support.v4.app.Fragment f : hcb.getSupportFragmentManager().getFragments()) {
            if (f instanceof HardCoreBossRewardsFragment) tabs = (HardCoreBossRewardsFragment) f;
        }
        assertNotNull("the rewards' tabs", tabs);
        String[] lists = {"hcb_rewards_tab_point", "hcb_rewards_tab_competition", "hcb_rewards_tab_milestone"};
        int[] rows = {2, 2, 1}; // the milestones' list shows two rewards a row
        for (int i = 0; i < lists.length; i++) {
            tap(tabs.tabHost.getTabWidget().getChildTabViewAt(i));
            HardCoreBossRewardsFragment host = tabs;
            String tag = lists[i];
            StartTest.waitFor(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null && host.getChildFragmentManager().findFragmentByTag(tag).getView() != null
                    && ((HorizontalListView) host.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.reward_list)).getAdapter() != null);
            HorizontalListView list = host.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.reward_list);
            assertEquals(tag, rows[i], list.getAdapter().getCount());
        }
        TextView kills = tabs.getChildFragmentManager().findFragmentByTag("hcb_rewards_tab_milestone").getView().findViewById(R.id.count);
        StartTest.waitFor(() -> kills.getText().toString().matches("\\d+"));
        assertTrue(kills.getText().toString(), kills.getText().toString().matches("\\d+"));
        assertTrue("the kill count's label", StartTest.texts(hcb.getWindow().getDecorView()).contains("[" + hcb.getString(R.string.epic_boss_kill_count_label) + "]"));
        tap(hcb.getTabWidget().getChildTabViewAt(0));
        StartTest.waitFor(() -> hcb.findViewById(R.id.fight_on_button) != null);

        // its fight button, with less boss health than the boss asks (one pool for both bosses: a2's kit filled it, and the
        // epic boss's blow back took its 10): the code's health dialog, the screen stays
        assertTrue(GameDataManager.INSTANCE.playerState.getEbHealthNext() < GameDataManager.INSTANCE.epicBoss.mMinPlayerHealth);
        tap(hcb.findViewById(R.id.fight_on_button));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HardCoreBossHealthDialog);
        Dialog health = ShadowDialog.getLatestDialog();
        assertTrue(health.isShowing());
        assertTrue(!hcb.isFinishing());

        // its health kit, bought for 10 gold and used at once, fills the player's boss health
        StartTest.waitFor(() -> "10".equals(((TextView) health.findViewById(R.id.tv_gold_cost)).getText().toString()));
        assertTrue("no kit held: no Use", !health.findViewById(R.id.health_use_button).isShown());
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        press(health.findViewById(R.id.purchase_button));
        StartTest.waitFor(() -> !health.isShowing() && GameDataManager.INSTANCE.playerState.getEbHealthNext() >= GameDataManager.INSTANCE.epicBoss.mMinPlayerHealth);
        assertEquals(GameDataManager.INSTANCE.playerState.player.mMaxHealth, GameDataManager.INSTANCE.playerState.getEbHealthNext());
        assertEquals(gold - 10, GameDataManager.INSTANCE.playerState.getGold());

        // now the fight button hands the fight to the map, which opens the battle with the hard-core boss, where an attack lowers its health
        tap(hcb.findViewById(R.id.fight_on_button));
        assertTrue(hcb.isFinishing());
        shadowOf(activity).receiveResult(hcbIntent, shadowOf(hcb).getResultCode(), shadowOf(hcb).getResultIntent());
        EpicBossBattleActivity battle = Robolectric.buildActivity(EpicBossBattleActivity.class, started(activity, EpicBossBattleActivity.class)).setup().get();
        assertTrue(StartTest.texts(battle.getWindow().getDecorView()), StartTest.texts(battle.getWindow().getDecorView()).contains("[Iron Warlord]"));
        StartTest.waitFor(() -> battle.inputEnabled);
        tap(battle.quickAttackButton);
        StartTest.waitFor(() -> GameDataManager.INSTANCE.epicBoss.mBossCurrentHealth < 40);
        assertEquals(39, GameDataManager.INSTANCE.epicBoss.mBossCurrentHealth);
        // its blow back leaves 5 of the 105 it asks: the next attack is refused (YOU_ARE_DEAD), the battle hands back the refill
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        assertEquals(CCActivity.INTENT_TYPE_EPIC_HEALTH_REFILL, foughtOut(battle, battle.quickAttackButton));
        assertEquals(39, GameDataManager.INSTANCE.epicBoss.mBossCurrentHealth);
        assertEquals(money, GameDataManager.INSTANCE.playerState.getMoney());
        // through these commands it is not announced again
        assertNotAnnouncedAgain(activity);
    }

    /** The raid fight's end: an attack dearer than the player's raid health opens the code's health purchase, with no Use without a kit and with one a Use that fills the raid health; the blow that defeats the boss closes the battle, the screen shows the victory with the loot added to the player, the history tab lists the fight, and its leaderboard shows the boss's loot. */
    @Test
    public void a4_theBlowThatDefeatsTheRaidBossPaysItsLootAndTheHistoryListsTheFight() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        RaidBossActivity raid = openRaidBoss(activity);
        ListView fights = fightsListed(raid, 1);
        tap(fights.getAdapter().getView(0, null, fights).findViewById(R.id.fight_button));
        Intent battleIntent = started(raid, RaidBossBattleActivity.class);
        RaidBossBattleActivity battle = Robolectric.buildActivity(RaidBossBattleActivity.class, battleIntent).setup().get();
        long health = RaidBossManager.getInstance().jpEntry.bossFight.currentHealth;

        // a force attack costs 100 raid health, more than a1's kit left: the code's health purchase dialog again, nothing sent, no Use without a kit
        long raidHealth = GameDataManager.INSTANCE.playerState.getCurrentStamina();
        assertTrue("raid health " + raidHealth, raidHealth >= 25 && raidHealth < 100);
        tap(battle.findViewById(R.id.raidboss_force_attack_button));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PurchaseBattleHealthDialog);
        PurchaseBattleHealthDialog refill = (PurchaseBattleHealthDialog) ShadowDialog.getLatestDialog();
        assertTrue("no kit held: no Use", !refill.findViewById(R.id.health_use_button).isShown());
        press(refill.findViewById(R.id.close_button));
        // with a kit held (a delta applied as the code applies it, as loot brings it) the dialog's Use uses it: the raid health full, the gold kept
        PlayerStatsDelta kit = new PlayerStatsDelta();
        kit.itemQuantities = new java.util.HashMap<>();
        kit.itemQuantities.put(refill.item, 1);
        StoreTest.sendDelta(activity, kit);
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        tap(battle.findViewById(R.id.raidboss_force_attack_button));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != refill && ShadowDialog.getLatestDialog() instanceof PurchaseBattleHealthDialog);
        Dialog use = ShadowDialog.getLatestDialog();
        press(use.findViewById(R.id.health_use_button));
        StartTest.waitFor(() -> !use.isShowing() && GameDataManager.INSTANCE.playerState.getCurrentStamina() == GameDataManager.INSTANCE.playerState.player.mMaxHealth);
        assertEquals("the kit is used up", 0, GameDataManager.INSTANCE.playerState.getItemQuantity(53));
        assertEquals(gold, GameDataManager.INSTANCE.playerState.getGold());
        assertEquals(health, RaidBossManager.getInstance().jpEntry.bossFight.currentHealth);

        // the quick attack that takes the boss's last health ends the fight: the battle hands its result back
        train(battle, 0, 40);
        tap(battle.findViewById(R.id.raidboss_quick_attack_button));
        StartTest.waitFor(battle::isFinishing);
        assertEquals(0, RaidBossManager.getInstance().jpEntry.bossFight.currentHealth);
        assertEquals(RaidBossActivity.VICTORY_POPUP_RESULT_CODE, shadowOf(battle).getResultCode());
        shadowOf(raid).receiveResult(battleIntent, shadowOf(battle).getResultCode(), shadowOf(battle).getResultIntent());
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RaidBossVictoryDialog);
        Dialog victory = ShadowDialog.getLatestDialog();
        StartTest.waitFor(() -> StartTest.texts(victory.getWindow().getDecorView()).contains("Golem Plate"));
        assertEquals("1", ((TextView) victory.findViewById(R.id.raidboss_finish_rank)).getText().toString());
        // drawn, the boss's portrait and the loot's picture load (160 px); the loot card keeps its height
        drawnWithItsPictures(victory);
        StartTest.wholeOnScreen(victory.findViewById(R.id.item_imageview));
        assertEquals("the loot's attack and defense beside their values", 2, StartTest.statsBesideTheirValues(victory.getWindow().getDecorView()));
        // the loot is the player's
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getItemQuantity(51) == 1);
        assertEquals(1, GameDataManager.INSTANCE.playerState.getItemQuantity(51));

        // the victory's history button opens the history tab, which lists the defeated boss with the player's rank
        press(victory.findViewById(R.id.raidboss_history_button));
        StartTest.waitFor(() -> raid.findViewById(R.id.no_history) != null && !RaidBossManager.getInstance().completedFights.isEmpty());
        ListView history = (ListView) raid.findViewById(R.id.no_history).getRootView().findViewById(android.R.id.list);
        StartTest.waitFor(() -> history.getAdapter().getCount() == 1);
        // the tab's receiver redraws it when the fights arrive: its empty note goes
        StartTest.waitFor(() -> raid.findViewById(R.id.no_history).getVisibility() == View.GONE);
        View row = history.getAdapter().getView(0, null, history);
        assertTrue(StartTest.texts(row), StartTest.texts(row).contains("[Iron Golem]"));
        assertEquals("1", ((TextView) row.findViewById(R.id.rank)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.defeated_layout).getVisibility());
        assertTrue("the reward button", row.findViewById(R.id.reward_button).isEnabled());
        // the reward button shows the victory again; drawn, once its pictures load, its Okay closes it
        tap(row.findViewById(R.id.reward_button));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != victory && ShadowDialog.getLatestDialog() instanceof RaidBossVictoryDialog);
        Dialog again = ShadowDialog.getLatestDialog();
        StartTest.waitFor(() -> StartTest.texts(again.getWindow().getDecorView()).contains("Golem Plate"));
        drawnWithItsPictures(again);
        assertTrue("no History here", !again.findViewById(R.id.raidboss_history_button).isShown());
        press(again.findViewById(R.id.raidboss_okay_button));
        assertTrue("Okay closes the victory", !again.isShowing());

        // the fight's leaderboard leads to the boss's loot, by rarity
        tap(row.findViewById(R.id.leaderboard_button));
        FightLeaderboardActivity board = Robolectric.buildActivity(FightLeaderboardActivity.class, started(raid, FightLeaderboardActivity.class)).setup().get();
        press(board.findViewById(R.id.available_loot_button));
        LootActivity loot = Robolectric.buildActivity(LootActivity.class, started(board, LootActivity.class)).setup().get();
        StartTest.waitFor(() -> loot.adapter != null && loot.adapter.getCount() == 2);
        String groups = StartTest.texts(loot.adapter.getView(0, null, loot.lootListView)) + StartTest.texts(loot.adapter.getView(1, null, loot.lootListView));
        assertTrue(groups, groups.contains("Golem Plate") && groups.contains("Golem Shard"));
        // drawn at 470x320, each group shows its one loot and no empty slot
        StartTest.draw(loot.getWindow().getDecorView());
        StartTest.waitFor(() -> loot.lootListView.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            int shown = 0;
            for (int slot : new int[] {R.id.top_item, R.id.middle_item, R.id.bottom_item}) if (loot.lootListView.getChildAt(i).findViewById(slot).isShown()) shown++;
            assertEquals("the group's one loot, no empty slot", 1, shown);
        }
    }

    /** Raid tokens: the info tab's buy button sells the player tokens for gold, and its donate button gives them all to the guild's pool. */
    @Test
    public void a5_thePlayerBuysRaidTokensAndDonatesThemToTheGuild() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        RaidBossActivity raid = openRaidBoss(activity);
        TextView tokens = (TextView) raid.findViewById(R.id.number_of_tokens_available);
        // the tokens that came with a1's and a4's raid health kits
        assertEquals("2 Raid Tokens", tokens.getText().toString());
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        int guildTokens = RaidBossManager.getInstance().raidBossGuildDetails.mTokenAmount;

        // ten tokens (the dialog's default) at the token's price of one gold
        tap(raid.findViewById(R.id.buy_button));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RaidBossTokenBuyDialog);
        Dialog buy = ShadowDialog.getLatestDialog();
        // drawn at 470x320 with its token pictures: one price (gold), so only its Buy shows, beside the price
        StartTest.draw(buy.getWindow().getDecorView());
        StartTest.waitFor(() -> ((android.widget.ImageView) buy.findViewById(R.id.token_imageview_1)).getDrawable() != null);
        assertEquals("10", ((TextView) buy.findViewById(R.id.price_1)).getText().toString());
        StartTest.wholeOnScreen(buy.findViewById(R.id.price_1));
        assertTrue("no second Buy", !buy.findViewById(R.id.buy_button_2).isShown() && !buy.findViewById(R.id.price_2).isShown());
        press(buy.findViewById(R.id.buy_button_1));
        StartTest.waitFor(() -> !buy.isShowing() && RaidBossManager.getInstance().raidBossPlayer.mTokenAmount == 12);
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getGold() == gold - 10);
        assertEquals(gold - 10, GameDataManager.INSTANCE.playerState.getGold());
        assertEquals("12 Raid Tokens", tokens.getText().toString());

        // donating all of them moves them to the guild's pool
        tap(raid.findViewById(R.id.donate_button));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DonateTokenDialog);
        Dialog donate = ShadowDialog.getLatestDialog();
        assertEquals("12", ((TextView) donate.findViewById(R.id.token_count_textview)).getText().toString());
        // more than the player holds: the need dialog, whose amount and the tokens held read whole on the screen (it scrolls)
        ((android.widget.EditText) donate.findViewById(R.id.amount_edittext)).setText("26");
        press(donate.findViewById(R.id.donate_button));
        Dialog need = ShadowDialog.getLatestDialog();
        assertTrue("the need dialog", need instanceof unnamed.FactionNeedDialog && need.isShowing());
        // drawn with the pictures on the screen loaded, then scrolled to the amount, whose picture loads when drawn
        StartTest.draw(need.getWindow().getDecorView());
        StartTest.waitFor(() -> ((android.widget.ImageView) need.findViewById(R.id.have_icon_imageview)).getDrawable() != null);
        android.widget.ImageView needIcon = need.findViewById(R.id.need_icon_imageview);
        StartTest.wholeOnScreen(need.findViewById(R.id.need_textview));
        StartTest.draw(need.getWindow().getDecorView());
        StartTest.waitFor(() -> needIcon.getDrawable() != null);
        assertNotNull("its pictures load", needIcon.getDrawable());
        assertEquals("26", ((TextView) need.findViewById(R.id.need_textview)).getText().toString());
        assertEquals("12", ((TextView) need.findViewById(R.id.have_textview)).getText().toString());
        StartTest.wholeOnScreen(need.findViewById(R.id.need_textview));
        StartTest.wholeOnScreen(need.findViewById(R.id.have_textview));
        press(need.findViewById(R.id.close_button));
        assertTrue("Close closes it", !need.isShowing());
        donate.findViewById(R.id.donate_all_button).performClick();
        StartTest.waitFor(() -> !donate.isShowing() && RaidBossManager.getInstance().raidBossPlayer.mTokenAmount == 0);
        assertEquals(guildTokens + 12, RaidBossManager.getInstance().raidBossGuildDetails.mTokenAmount);
        assertEquals("0 Raid Tokens", tokens.getText().toString());

        // the rank tab ranks the guild's members (get_guild_leaderboard): the player first, with its damage to the bosses and its tokens
        press(raid.getTabView(3));
        StartTest.waitFor(() -> !RaidBossManager.getInstance().guildPlayerEntries.isEmpty());
        RaidBossGuildPlayer first = RaidBossManager.getInstance().guildPlayerEntries.get(0).player;
        assertEquals(GameDataManager.INSTANCE.playerState.player.mPlayerID, first.mPlayerId);
        assertEquals(12, first.mTokenDonated);
        assertTrue("the damage of the earlier attacks", first.mDamageDealt > 0);
        TableListView board = (TableListView) raid.getSupportFragmentManager().findFragmentByTag(raid.getString(R.string.rank)).getView().findViewById(android.R.id.list);
        assertEquals(RaidBossManager.getInstance().guildPlayerEntries.size(), board.adapter.getCount());
        StartTest.waitFor(() -> board.listView.getChildCount() > 0);
        View row = board.listView.getChildAt(0);
        assertTrue(StartTest.texts(row), StartTest.texts(row).equals("[1] [" + first.mUsername + "] [" + first.mDamageDealt + "] [12] "));
        // at 470x320, once the row's token picture loads, rank, name, damage and tokens read on one line, each under its header
        StartTest.draw(raid.getWindow().getDecorView());
        StartTest.waitFor(() -> ((android.widget.ImageView) row.findViewById(R.id.token_image)).getDrawable() != null);
        int[] cells = {R.id.rank, R.id.player_name, R.id.damage_dealt, R.id.tokens_collected};
        android.graphics.Rect line = StartTest.wholeOnScreen(row);
        for (int i = 0; i < cells.length; i++) {
            android.graphics.Rect cell = StartTest.wholeOnScreen(row.findViewById(cells[i]));
            android.graphics.Rect header = StartTest.wholeOnScreen(board.headerRow.getChildAt(i));
            assertTrue(i + ": " + cell + " under " + header + " in " + line, cell.left >= header.left && cell.right <= header.right
                    && cell.top >= header.bottom && cell.top >= line.top && cell.bottom <= line.bottom);
        }
        assertTrue("one line: " + line, line.height() < 2 * ((TextView) row.findViewById(R.id.rank)).getLineHeight());
    }

    /** A boss summoned at a later start, where the summon changes nothing of the player's own: its fight comes with the summon's answer and shows at once. */
    @Test
    public void a6_aBossSummonedAtALaterStartShowsItsFightAtOnce() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        RaidBossActivity raid = openRaidBoss(activity);
        assertTrue("a4's fight is over", RaidBossManager.getInstance().activeFights.isEmpty());
        tap(raid.getTabView(2));
        StartTest.waitFor(() -> raid.findViewById(android.R.id.list) != null && ((ListView) raid.findViewById(android.R.id.list)).getAdapter() != null);
        ListView bosses = (ListView) raid.findViewById(android.R.id.list);
        tap(bosses.getAdapter().getView(0, null, bosses).findViewById(R.id.summon_button));
        SummonConfirmationActivity confirm = Robolectric.buildActivity(SummonConfirmationActivity.class, started(raid, SummonConfirmationActivity.class)).setup().get();
        tap(confirm.findViewById(R.id.summon_button));
        StartTest.waitFor(confirm::isFinishing);
        assertTrue(confirm.isFinishing());
        assertEquals(1, RaidBossManager.getInstance().activeFights.size());
        assertEquals(30, RaidBossManager.getInstance().activeFights.get(0).bossFight.currentHealth);
        // the boss select tab lists it
        ListView fights = fightsListed(raid, 1);
        assertTrue(StartTest.texts(fights.getAdapter().getView(0, null, fights)).contains("[Iron Golem]"));
    }
}
