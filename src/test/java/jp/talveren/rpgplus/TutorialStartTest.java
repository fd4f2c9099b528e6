package jp.talveren.rpgplus;

import static jp.talveren.rpgplus.RivalsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.commonlocal.rivals.MWPVPActivity;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarChooserActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerClassSelectionActivity;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.activities.tutorial.TutorialSkillsActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AreaSessionManager;
import unnamed.CommandQueue;
import unnamed.CongratsLevelUpDialog;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.GameServices;
import unnamed.MapCharacter;
import unnamed.MapLootItem;
import unnamed.PlayerBuilding2;
import unnamed.PopupHelper;
import unnamed.TileMath;
import unnamed.TutorialInsurgentLeaderJob;
import unnamed.TutorialManager;
import unnamed.TutorialMiniMartJob;
import unnamed.TutorialStep;

/** A new player who holds the tutorial's first goal takes the tutorial from its beginning. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialStartTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
        System.clearProperty("stubserver.tutorialNotDone");
        System.clearProperty("stubserver.newPlayerWithoutClass");
        System.clearProperty("stubserver.tutorialFromStart");
    }

    /** The map comes back to the front (a screen it opened has closed): the tutorial's step on it activates. */
    private static void resume(MapViewActivity map) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The loot lying on the map after its drop has landed. */
    private static List<MapLootItem> landedLoot() {
        List<MapLootItem> landed = new ArrayList<>();
        for (MapLootItem item : new ArrayList<>(GameHolder.instance.map.mAreaView.objects)) {
            if (item.finished && !item.isAnimatingToTarget) {
                landed.add(item);
            }
        }
        return landed;
    }

    /** A tap on a character on the map (its hit box stands over its feet). */
    private static void tap(MapViewActivity map, MapCharacter character) {
        float x = TileMath.worldXToPixel(character.x, GameServices.camera);
        float y = TileMath.worldYToPixel(character.y + 60, GameServices.camera);
        long t = SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a landed loot drop. */
    private static void tapLoot(MapViewActivity map, MapLootItem drop) {
        HoodTest.tap(map, drop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The current step shows the mascot's bubble with the text. */
    private static void assertBubble(android.app.Activity map, int text) {
        PopupWindow bubble = ((PopupHelper) TutorialManager.INSTANCE.currentStep).popupWindow;
        assertTrue("a bubble is shown", bubble != null && bubble.isShowing());
        assertEquals(map.getString(text),
                ((TextView) bubble.getContentView().findViewById(R.id.tv_frankie_bubble)).getText().toString());
    }

    @Test
    public void theTutorialRunsFromTheClassChoiceThroughBothJobsTheGoalsTheSkillsAndARivalToTheStore() throws Exception {
        // the stand-in's new player has not done the tutorial, has no class yet and holds the tutorial's first
        // goal, "Disrupt the Insurgents" (the stand-in's GoalsHandler): the tutorial begins at its first step
        System.setProperty("stubserver.tutorialNotDone", "true");
        System.setProperty("stubserver.newPlayerWithoutClass", "true");
        System.setProperty("stubserver.tutorialFromStart", "true");
        MapViewActivity map = StartTest.startToTheMap();
        TutorialManager tutorial = TutorialManager.INSTANCE;
        assertTrue("the tutorial runs", tutorial.started);
        assertEquals(TutorialStep.CHOOSE_CLASS, tutorial.currentStep.stepId);

        // on the map the first step opens the class choice, which keeps the player there until a class is chosen
        resume(map);
        Intent choice = started(map, PlayerClassSelectionActivity.class);
        assertNotNull("the class choice opens", choice);
        PlayerClassSelectionActivity selection = Robolectric.buildActivity(PlayerClassSelectionActivity.class, choice).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tutorial.currentStep.activated);
        assertFalse("no leaving without a class", selection.backEnabled);
        selection.findViewById(R.id.us_select_button).performClick();
        StartTest.waitFor(selection::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, GameDataManager.INSTANCE.playerState.player.mCharacterClassId);
        assertEquals(TutorialStep.CHOOSE_AVATAR, tutorial.currentStep.stepId);

        // back on the map the avatar step opens the avatar chooser with the login's free outfits, the first one
        // worn; saving it (save_outfit) closes the chooser and ends the step
        resume(map);
        Intent avatar = started(map, AvatarChooserActivity.class);
        assertNotNull("the avatar chooser opens", avatar);
        AvatarChooserActivity chooser = Robolectric.buildActivity(AvatarChooserActivity.class, avatar).setup().get();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.loginCallback.top != null);
        assertFalse(chooser.isFinishing());
        assertEquals("Top_Plain", GameDataManager.INSTANCE.loginCallback.top.mName);
        chooser.findViewById(R.id.b_avatar_save).performClick();
        StartTest.waitFor(chooser::isFinishing);
        assertEquals(TutorialStep.TANK_JOB, tutorial.currentStep.stepId);

        // back on the map the first job's step shows the mascot's bubble
        resume(map);
        assertTrue(tutorial.currentStep.activated);
        PopupWindow bubble = ((PopupHelper) tutorial.currentStep).popupWindow;
        assertTrue("a bubble is shown", bubble != null && bubble.isShowing());
        assertEquals(map.getString(R.string.tutorial_mini_mart),
                ((TextView) bubble.getContentView().findViewById(R.id.tv_frankie_bubble)).getText().toString());

        // the step points at the camp's destroyed tank; its job, done with a double tap on the tank (the map takes
        // taps while the step keeps the HUD off), ends the step, and the loot's steps follow
        StoreTest.idleUntil(() -> ((TutorialMiniMartJob) tutorial.currentStep).targetTank != null);
        PlayerBuilding2 tank = ((TutorialMiniMartJob) tutorial.currentStep).targetTank;
        assertEquals("Destroyed Tank", tank.name);
        assertTrue("the step's arrow over the tank", tank.hasSlot(R.drawable.arrow_down_nuf_2x));
        assertFalse("the HUD is off", map.getGoalsButton().isEnabled());
        int knives = GameDataManager.INSTANCE.playerState.getItemQuantity(2);
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        // the camera moves over the tank first: taps that land while it moves miss, so the double tap is given again
        // until the job is done
        long deadline = System.currentTimeMillis() + 30_000;
        while (tutorial.currentStep.stepId == TutorialStep.TANK_JOB && System.currentTimeMillis() < deadline) {
            HoodTest.tap(map, tank);
            HoodTest.tap(map, tank);
            long next = System.currentTimeMillis() + 1500;
            StoreTest.idleUntil(() -> tutorial.currentStep.stepId != TutorialStep.TANK_JOB || (System.currentTimeMillis() > next
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing()));
        }
        StoreTest.idleUntil(() -> tutorial.currentStep.stepId == TutorialStep.TANK_PICK_UP_LOOT && tutorial.currentStep.activated);
        assertEquals(TutorialStep.TANK_PICK_UP_LOOT, tutorial.currentStep.stepId);
        assertTrue(tutorial.currentStep.activated);
        assertBubble(map, R.string.tutorial_grab_your_loot);

        // the job dropped its money and the camp's knife (static rows); once landed, a tap picks each one up, and
        // the second ends the pick-up step
        StoreTest.idleUntil(() -> landedLoot().size() == 2);
        List<MapLootItem> loot = landedLoot();
        assertEquals(2, loot.size());
        for (MapLootItem drop : loot) {
            tapLoot(map, drop);
        }
        StoreTest.idleUntil(() -> tutorial.currentStep.stepId != TutorialStep.TANK_PICK_UP_LOOT);
        assertEquals(TutorialStep.TAP_GOALS, tutorial.currentStep.stepId);
        assertEquals("the knife is the player's", knives + 1, GameDataManager.INSTANCE.playerState.getItemQuantity(2));
        assertTrue("the job paid its money", GameDataManager.INSTANCE.playerState.getMoney() >= money + 10);
        StoreTest.idleUntil(() -> tutorial.currentStep.activated);
        assertBubble(map, R.string.tutorial_tap_notepad);
        // the step takes the player to the hood; once there, the Goals button takes taps
        StoreTest.idleUntil(() -> map.getGoalsButton().isEnabled());
        assertTrue("the Goals button takes taps", map.getGoalsButton().isEnabled());
        map.getGoalsButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TutorialStep.VIEW_GOALS, tutorial.currentStep.stepId);

        // the goal browser opens; its step keeps the player there (no back) until the goal's requirement is
        // taken up: the tutorial's goal opens its status popup, whose job requirement ends the goals step and hands
        // back the way to the Insurgent Camp (GoalDatabaseTask), which the map travels to
        Intent browser = started(map, GoalBrowserActivity.class);
        assertNotNull("the goal browser opens", browser);
        GoalBrowserActivity goals = Robolectric.buildActivity(GoalBrowserActivity.class, browser).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tutorial.currentStep.activated);
        assertFalse("no leaving with back", goals.backEnabled);
        int disrupt = -1;
        for (int i = 0; i < goals.goalListView.getCount(); i++) {
            if (goals.goalAdapter.goals.get(i).entry.name.equals("Disrupt the Insurgents")) {
                disrupt = i;
            }
        }
        assertTrue("the browser lists the tutorial's goal", disrupt >= 0);
        goals.goalListView.performItemClick(goals.goalAdapter.getView(disrupt, null, goals.goalListView), disrupt, 0);
        Intent statusIntent = shadowOf(goals).getNextStartedActivity();
        GoalStatusPopupActivity status = Robolectric.buildActivity(GoalStatusPopupActivity.class, statusIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView requirements = status.findViewById(R.id.goal_status_popup_listview);
        requirements.getAdapter().getView(0, null, requirements).findViewById(R.id.goal_status_popup_cell_button).performClick();
        StartTest.waitFor(status::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TutorialStep.INSURGENT_JOB, tutorial.currentStep.stepId);
        shadowOf(goals).receiveResult(statusIntent, shadowOf(status).getResultCode(), shadowOf(status).getResultIntent());
        assertTrue(goals.isFinishing());
        shadowOf(map).receiveResult(browser, shadowOf(goals).getResultCode(), shadowOf(goals).getResultIntent());
        StoreTest.idleUntil(() -> !MapViewActivity.sIsTraveling && AreaSessionManager.instance.isPve()
                && "Insurgent Camp".equals(AreaSessionManager.instance.viewState.areaName));
        resume(map);
        assertTrue(tutorial.currentStep.activated);
        assertBubble(map, R.string.tutorial_tap_him_and_knock_his_lights_out);
        // the step points at the camp's Insurgent Leader (static rows); his job, done with a double tap, ends the step
        MapCharacter leader = ((TutorialInsurgentLeaderJob) tutorial.currentStep).mInsurgentLeader;
        assertNotNull("the leader stands in the camp", leader);
        assertEquals("the HUD is hidden", android.view.View.INVISIBLE, map.findViewById(R.id.hud_linearlayout).getVisibility());
        int rifles = GameDataManager.INSTANCE.playerState.getItemQuantity(1);
        long leaderDeadline = System.currentTimeMillis() + 30_000;
        while (tutorial.currentStep.stepId == TutorialStep.INSURGENT_JOB && System.currentTimeMillis() < leaderDeadline) {
            tap(map, leader);
            tap(map, leader);
            long next = System.currentTimeMillis() + 1500;
            StoreTest.idleUntil(() -> tutorial.currentStep.stepId != TutorialStep.INSURGENT_JOB || (System.currentTimeMillis() > next
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing()));
        }
        StoreTest.idleUntil(() -> tutorial.currentStep.stepId != TutorialStep.INSURGENT_JOB);
        assertEquals(TutorialStep.GOALS_COMPLETE, tutorial.currentStep.stepId);

        // the leader's job was the tutorial goal's second job in the camp: the goal-complete popup opens, and its
        // step ends when it is closed; the job's experience made the player level 2
        assertEquals(2, GameDataManager.INSTANCE.playerState.getWdHealthMax());
        Intent complete = started(map, GoalCompletePopupActivity.class);
        assertNotNull("the goal-complete popup opens", complete);
        GoalCompletePopupActivity completePopup = Robolectric.buildActivity(GoalCompletePopupActivity.class, complete).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tutorial.currentStep.activated);
        assertEquals("Disrupt the Insurgents",
                ((TextView) completePopup.findViewById(R.id.goal_complete_popup_goal_text_textview)).getText().toString());
        completePopup.findViewById(R.id.goal_complete_popup_okay_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(completePopup.isFinishing());
        // the skills' step and the loot's wait pass as they come (their sections register on resume): the pick-up
        // step is next
        assertEquals(TutorialStep.INSURGENT_PICK_UP_LOOT, tutorial.currentStep.stepId);

        // the level-up congratulations, closed, open the tutorial's skills screen (the player has skill points to
        // spend), which the close button closes
        assertEquals(2, GameDataManager.INSTANCE.playerState.getWdHealthMax());
        assertTrue(GameDataManager.INSTANCE.playerState.getSkillPoints() > 0);
        android.app.Dialog levelUp = ShadowDialog.getLatestDialog();
        assertTrue("the level-up congratulations show", levelUp instanceof CongratsLevelUpDialog && levelUp.isShowing());
        levelUp.findViewById(R.id.congrats_levelup_okay_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent skills = started(map, TutorialSkillsActivity.class);
        assertNotNull("the skills open", skills);
        TutorialSkillsActivity skillsScreen = Robolectric.buildActivity(TutorialSkillsActivity.class, skills).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("the skills list", skillsScreen.findViewById(android.R.id.list));
        skillsScreen.findViewById(R.id.close_button).performClick();
        assertTrue(skillsScreen.isFinishing());

        // back on the map the pick-up step shows its bubble; the leader's money and rifle, tapped, end it
        resume(map);
        assertTrue(tutorial.currentStep.activated);
        assertBubble(map, R.string.tutorial_grab_your_loot);
        StoreTest.idleUntil(() -> landedLoot().size() == 2);
        for (MapLootItem drop : landedLoot()) {
            tapLoot(map, drop);
        }
        StoreTest.idleUntil(() -> tutorial.currentStep.stepId != TutorialStep.INSURGENT_PICK_UP_LOOT);
        assertEquals(TutorialStep.TAP_RIVALS, tutorial.currentStep.stepId);
        assertEquals("the rifle is the player's", rifles + 1, GameDataManager.INSTANCE.playerState.getItemQuantity(1));
        StoreTest.idleUntil(() -> tutorial.currentStep.activated);
        assertBubble(map, R.string.tutorial_now_lets_take_out_a_rival_mobster);

        // the rivals' step keeps the HUD's Rivals button on: its tap opens the PvP screen (MWPVPActivity) and moves on
        // to the select step, which fills its rivals tab with five made-up rivals (the first at the player's level),
        // keeps the player there (no back) and shows its bubble; only the first rival's attack takes taps
        assertTrue("the Rivals button takes taps", map.getRivalsButton().isEnabled() && map.getRivalsButton().isShown());
        MWPVPActivity rivals = RivalsTest.open(map, map.getRivalsButton(), MWPVPActivity.class);
        ListView list = RivalsTest.rivalsList(rivals);
        StoreTest.idleUntil(() -> list.getAdapter() != null && list.getCount() == 5 && list.getChildCount() >= 1);
        assertEquals(5, list.getCount());
        assertEquals(TutorialStep.SELECT_RIVAL, tutorial.currentStep.stepId);
        assertTrue(tutorial.currentStep.activated);
        assertBubble(rivals, R.string.tutorial_tap_to_attack_a_rival);
        assertEquals(android.view.View.INVISIBLE, rivals.findViewById(R.id.close_button).getVisibility());
        assertEquals(rivals.getString(R.string.tutorial_fake_rival_matt), RivalsTest.text(list.getChildAt(0), R.id.rivals_table_name_textview));
        assertEquals(String.valueOf(GameDataManager.INSTANCE.playerState.getWdHealthMax()),
                RivalsTest.text(list.getChildAt(0), R.id.rivals_table_level_textview));
        assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.rivals_table_attack_button).isEnabled());
        assertFalse(list.getChildAt(0).findViewById(R.id.rivals_table_rob_button).isEnabled());

        // the attack opens the fight, ends the select step and closes the PvP screen; the fight against the made-up
        // rival is won at once on the client (the stand-in is told with fight_tutorial_rival) and its result shows
        long cash = GameDataManager.INSTANCE.playerState.player.mMoney;
        AttackAnimationActivity fight = RivalsTest.open(rivals, list.getChildAt(0).findViewById(R.id.rivals_table_attack_button),
                AttackAnimationActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the PvP screen closes", rivals.isFinishing());
        StoreTest.idleUntil(() -> fight.hasResult && tutorial.currentStep.stepId == TutorialStep.VIEW_ATTACK_RESULT
                && tutorial.currentStep.activated);
        assertEquals(fight.getString(R.string.rivals_attack_result_title_won),
                RivalsTest.text(fight.getWindow().getDecorView(), R.id.rival_attack_result_title_textview));
        assertEquals("the made-up fight pays nothing", cash, GameDataManager.INSTANCE.playerState.player.mMoney);

        // closing the result ends its step; back on the map the hood's step turns the hood button on and points at it,
        // and passes with the HUD's next update (HudUpdater reports step 16 on each pass): the harvest step shows its
        // bubble, which the arrival in the hood ends (HudUpdater's step 17)
        fight.findViewById(R.id.close_button).performClick();
        assertTrue(fight.isFinishing());
        resume(map);
        StoreTest.idleUntil(() -> tutorial.currentStep.stepId == TutorialStep.HARVEST && tutorial.currentStep.activated);
        assertEquals(TutorialStep.HARVEST, tutorial.currentStep.stepId);
        assertTrue(tutorial.currentStep.activated);
        assertBubble(map, R.string.tutorial_your_buildings_produce_money);
        assertTrue("the hood button takes taps", map.getHoodButton().isShown() && map.getHoodButton().isEnabled());
        map.getHoodButton().performClick();
        StoreTest.idleUntil(() -> !MapViewActivity.sIsTraveling && AreaSessionManager.instance.isHood()
                && tutorial.currentStep.stepId > TutorialStep.HARVEST && tutorial.currentStep.activated);
        assertTrue(AreaSessionManager.instance.isHood());

        // in the hood the menu step shows its bubble and keeps the HUD's Menu button on, whose tap opens the menu and
        // ends the step (HudMenu, as Rivals and Goals); in the menu the store step shows its bubble, keeps the player
        // there and leaves only the store button on (the store part from here on is TutorialTest's)
        assertEquals(TutorialStep.TAP_MENU, tutorial.currentStep.stepId);
        assertBubble(map, R.string.tutorial_great_now_lets_visit_the_store);
        assertTrue("the Menu button takes taps", map.getMainMenuButton().isShown() && map.getMainMenuButton().isEnabled());
        map.getMainMenuButton().performClick();
        StoreTest.idleUntil(() -> tutorial.currentStep.stepId != TutorialStep.TAP_MENU);
        assertEquals(TutorialStep.TAP_STORE, tutorial.currentStep.stepId);
        Intent menuIntent = started(map, MenuActivity.class);
        assertNotNull("the menu opens", menuIntent);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        StoreTest.idleUntil(() -> tutorial.currentStep.activated);
        assertTrue(tutorial.currentStep.activated);
        assertBubble(menu, R.string.tutorial_tap_on_the_store_to_check_out_some_buildings);
        assertFalse("no leaving the menu", menu.backEnabled);
        assertTrue("the store button takes taps", menu.storeButton.isEnabled());
        assertFalse(menu.inventoryButton.isEnabled());
    }
}
