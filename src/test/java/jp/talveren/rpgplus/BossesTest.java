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
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.time.Duration;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.hardcoreboss.HardCoreBossActivity;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossApproachingActivity;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.raidboss.FightLeaderboardActivity;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossWarningActivity;
import jp.talveren.rpgplus.game.activities.raidboss.SummonConfirmationActivity;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.widget.TableListView;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.EpicBossInfoPopup;
import unnamed.EpicBossPurchaseConfirmation;
import unnamed.NeedMoreGoldDialog;
import unnamed.GameDataManager;
import unnamed.PlayerStatsDelta;
import unnamed.RaidBossEventDialog;
import unnamed.RaidBossManager;

/** The bosses: the guild's raid boss from the welcome screen, summoned and fought. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BossesTest {
    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }




    /** A tap, a moment after the last: the game's buttons take one click a second. */
    private static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        button.performClick();
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        while (started != null && !screen.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " is started", started);
        return started;
    }


    /** Test setup: a new player has 10 stamina and a quick attack costs 25; the player trains 90 more, as the skill screen sends it. */
    private static void trainStamina(Activity activity) throws Exception {
        PlayerStatsDelta trained = new PlayerStatsDelta();
        trained.stamina = 90;
        trained.maxStamina = 90;
        boolean[] done = {false};
        new Command(new WeakReference<>(activity), "save_skill_changes", "profile.profile", null, trained, true, Command.SYNCHRONOUS, null,
                new CommandProtocol() {
                    public void onCommandSuccess(CommandResponse response) { done[0] = true; }
                    public void onCommandError(CommandResponse response, String message, String title) { done[0] = true; }
                });
        StartTest.waitFor(() -> done[0]);
    }

    /** The raid boss from the welcome screen's event panel: its tabs, summoning a boss with the guild's tokens, and attacking it. */
    @Test
    public void a1_theRaidBossEventOpensItsScreenWhereTheGuildSummonsAndAttacksABoss() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        StartTest.joinAGuild(activity);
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

        RaidBossActivity raid = Robolectric.buildActivity(RaidBossActivity.class, started(welcome, RaidBossActivity.class)).setup().get();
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
        StartTest.waitFor(() -> confirm.isFinishing() && !RaidBossManager.getInstance().activeFights.isEmpty());
        assertEquals(1, RaidBossManager.getInstance().activeFights.size());
        assertEquals(30, RaidBossManager.getInstance().activeFights.get(0).bossFight.currentHealth);
        assertTrue(confirm.isFinishing());

        // the warning's start button opens the screen again, where the boss select tab lists the fight
        RaidBossWarningActivity warning = Robolectric.buildActivity(RaidBossWarningActivity.class, started(confirm, RaidBossWarningActivity.class)).setup().get();
        assertTrue(StartTest.texts(warning.getWindow().getDecorView()).contains("[IRON GOLEM]"));
        tap(warning.findViewById(R.id.information_button));
        RaidBossActivity again = Robolectric.buildActivity(RaidBossActivity.class, started(warning, RaidBossActivity.class)).setup().get();
        again.setCurrentTab(again.getString(R.string.boss_select));
        StartTest.waitFor(() -> again.findViewById(android.R.id.list) != null && ((ListView) again.findViewById(android.R.id.list)).getAdapter() != null
                && ((ListView) again.findViewById(android.R.id.list)).getAdapter().getCount() == 1);
        ListView fights = (ListView) again.findViewById(android.R.id.list);
        View fight = fights.getAdapter().getView(0, null, fights);
        assertTrue(StartTest.texts(fight), StartTest.texts(fight).contains("[Iron Golem]"));
        tap(fight.findViewById(R.id.fight_button));
        RaidBossBattleActivity battle = Robolectric.buildActivity(RaidBossBattleActivity.class, started(again, RaidBossBattleActivity.class)).setup().get();
        assertTrue(StartTest.texts(battle.getWindow().getDecorView()).contains("[Iron Golem]"));

        // a quick attack takes the player's attack from the boss's health and 25 from the player's stamina
        trainStamina(battle);
        long stamina = GameDataManager.INSTANCE.playerState.player.mLastUpdateStaminaValue;
        assertEquals(100, stamina);
        tap(battle.findViewById(R.id.raidboss_quick_attack_button));
        StartTest.waitFor(() -> RaidBossManager.getInstance().jpEntry.bossFight.currentHealth < 30);
        assertEquals(29, RaidBossManager.getInstance().jpEntry.bossFight.currentHealth);
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.player.mLastUpdateStaminaValue < 100);
        assertEquals(75, GameDataManager.INSTANCE.playerState.player.mLastUpdateStaminaValue);
        assertEquals(1, RaidBossManager.getInstance().fightPlayer.mDamageToBoss);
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

    /** The epic boss: announced when it comes, its goal opens its popup, whose okay button opens the battle, where its first attack defeats it and pays its reward. */
    @Test
    public void a2_theEpicBossIsAnnouncedAndItsGoalLeadsToTheBattleWhereDefeatingItPaysItsReward() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.epicBoss.isValid());
        EpicBossApproachingActivity approaching = Robolectric.buildActivity(EpicBossApproachingActivity.class,
                started(activity, EpicBossApproachingActivity.class)).setup().get();
        assertEquals(View.VISIBLE, approaching.findViewById(R.id.epic_boss_approaching_titletext).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue("the announcement closes by itself", approaching.isFinishing());

        // the goal browser's first goal is the epic boss's, handed back to the map
        activity.getGoalsButton().performClick();
        Intent goalsIntent = started(activity, GoalBrowserActivity.class);
        GoalBrowserActivity goals = Robolectric.buildActivity(GoalBrowserActivity.class, goalsIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        goals.goalListView.performItemClick(null, 0, 0);
        assertTrue(goals.isFinishing());
        shadowOf(activity).receiveResult(goalsIntent, shadowOf(goals).getResultCode(), shadowOf(goals).getResultIntent());
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EpicBossInfoPopup);
        EpicBossInfoPopup popup = (EpicBossInfoPopup) ShadowDialog.getLatestDialog();
        assertTrue(StartTest.texts(popup.getWindow().getDecorView()), StartTest.texts(popup.getWindow().getDecorView()).contains("General Vance"));
        popup.findViewById(R.id.epic_boss_info_popup_okay_button).performClick();

        EpicBossBattleActivity battle = Robolectric.buildActivity(EpicBossBattleActivity.class, started(activity, EpicBossBattleActivity.class)).setup().get();
        assertTrue(StartTest.texts(battle.getWindow().getDecorView()), StartTest.texts(battle.getWindow().getDecorView()).contains("[General Vance]"));
        StartTest.waitFor(() -> battle.inputEnabled);
        assertTrue("the battle takes input", battle.inputEnabled);

        // a mega attack costs 60 gold, more than the player's 50: the code's need-more-gold dialog, nothing sent
        tap(battle.megaAttackButton);
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EpicBossPurchaseConfirmation);
        ShadowDialog.getLatestDialog().findViewById(R.id.pos_button).performClick();
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NeedMoreGoldDialog);
        Dialog needGold = ShadowDialog.getLatestDialog();
        assertEquals("60", ((TextView) needGold.findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).getText().toString());
        assertEquals(1, GameDataManager.INSTANCE.epicBoss.mBossCurrentHealth);
        needGold.dismiss();
        StartTest.waitFor(() -> battle.inputEnabled);

        long money = GameDataManager.INSTANCE.playerState.getMoney();
        tap(battle.quickAttackButton);
        StartTest.waitFor(() -> GameDataManager.INSTANCE.epicBoss.mBossCurrentHealth < 1);
        assertEquals(0, GameDataManager.INSTANCE.epicBoss.mBossCurrentHealth);
        // the blow that defeats it pays its reward
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getMoney() >= money + 500);
        assertEquals(money + 500, GameDataManager.INSTANCE.playerState.getMoney());
    }

    /** The hard-core boss, which comes at the next start after the epic boss is defeated (a2): its goal opens its screen with its tabs. */
    @Test
    public void a3_afterTheEpicBossTheHardCoreBossGoalOpensItsScreen() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.epicBoss.isValid());
        assertTrue("the hard-core boss is current", GameDataManager.INSTANCE.epicBoss.isHardCoreBoss);
        activity.getGoalsButton().performClick();
        Intent goalsIntent = started(activity, GoalBrowserActivity.class);
        GoalBrowserActivity goals = Robolectric.buildActivity(GoalBrowserActivity.class, goalsIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        goals.goalListView.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(goalsIntent, shadowOf(goals).getResultCode(), shadowOf(goals).getResultIntent());
        HardCoreBossActivity hcb = Robolectric.buildActivity(HardCoreBossActivity.class, started(activity, HardCoreBossActivity.class)).setup().get();
        StartTest.waitFor(() -> StartTest.texts(hcb.getWindow().getDecorView()).contains("Iron Warlord"));
        assertEquals(4, hcb.getTabWidget().getTabCount());
        assertTrue(StartTest.texts(hcb.getWindow().getDecorView()), StartTest.texts(hcb.getWindow().getDecorView()).contains("Iron Warlord"));
    }
}
