package jp.talveren.rpgplus;

import static jp.talveren.rpgplus.RivalsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarChooserActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerClassSelectionActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.MapLootItem;
import unnamed.PlayerBuilding2;
import unnamed.PopupHelper;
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

    /** The current step shows the mascot's bubble with the text. */
    private static void assertBubble(MapViewActivity map, int text) {
        PopupWindow bubble = ((PopupHelper) TutorialManager.INSTANCE.currentStep).popupWindow;
        assertTrue("a bubble is shown", bubble != null && bubble.isShowing());
        assertEquals(map.getString(text),
                ((TextView) bubble.getContentView().findViewById(R.id.tv_frankie_bubble)).getText().toString());
    }

    @Test
    public void theTutorialBeginsWithTheClassAndAvatarChoiceTheFirstJobItsLootAndTheGoals() throws Exception {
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
            HoodTest.tap(map, drop);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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

        // the goal browser opens; its step keeps the player there until it is closed, which moves on to the
        // insurgent leader's job
        Intent browser = started(map, GoalBrowserActivity.class);
        assertNotNull("the goal browser opens", browser);
        GoalBrowserActivity goals = Robolectric.buildActivity(GoalBrowserActivity.class, browser).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tutorial.currentStep.activated);
        assertFalse("no leaving with back", goals.backEnabled);
        goals.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(goals.isFinishing());
        assertEquals(TutorialStep.INSURGENT_JOB, tutorial.currentStep.stepId);
        resume(map);
        assertTrue(tutorial.currentStep.activated);
        assertBubble(map, R.string.tutorial_tap_him_and_knock_his_lights_out);
    }
}
