package jp.talveren.rpgplus;

import static jp.talveren.rpgplus.RivalsTest.open;
import static jp.talveren.rpgplus.RivalsTest.started;
import static jp.talveren.rpgplus.RivalsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.activities.store.StoreUnitBuildingsActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import unnamed.ArrowRightPopup;
import unnamed.GameDataManager;
import unnamed.PopupHelper;
import unnamed.TutorialManager;
import unnamed.TutorialStep;

/** A new player whose login says the tutorial is not done gets the tutorial the code runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
        System.clearProperty("stubserver.tutorialNotDone");
    }

    @Test
    public void aNewPlayersTutorialMovesOnAsThePlayerDoesItsSteps() throws Exception {
        // the stand-in's new player has not done the tutorial
        System.setProperty("stubserver.tutorialNotDone", "true");
        MapViewActivity map = StartTest.startToTheMap();
        assertFalse(GameDataManager.INSTANCE.playerState.player.mIsTutorialComplete);
        TutorialManager tutorial = TutorialManager.INSTANCE;
        assertTrue("the tutorial runs", tutorial.started);
        // the player has no "Disrupt the Insurgents" goal: the tutorial takes up its store part, whose
        // first steps (tap the menu, tap the store) the hood's Barracks passes; the store's step waits
        assertEquals(TutorialStep.TAP_UNIT_BUILDINGS, tutorial.currentStep.stepId);

        // the menu, then the store: the step shows its bubble and keeps the player in the store
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MenuActivity menu = open(map, map.getMainMenuButton(), MenuActivity.class);
        menu.menuItemOnClick(menu.findViewById(R.id.store_button));
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, started(menu, StoreActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tutorial.currentStep.activated);
        assertEquals(store.getString(R.string.tutorial_tap_here_to_buy_a_building_that_makes_you_money), bubbleText(tutorial));
        PopupWindow arrow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("its arrow points at the unit buildings", arrow instanceof ArrowRightPopup && arrow.isShowing());
        assertFalse("no leaving the store", store.backEnabled);

        // the unit buildings: the next step, which points at the Barracks
        StoreUnitBuildingsActivity units = open(store, store.unitBuildingsButton, StoreUnitBuildingsActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TutorialStep.BUY_UNIT_BUILDING, tutorial.currentStep.stepId);
        assertTrue(tutorial.currentStep.activated);
        assertEquals(units.getString(R.string.tutorial_tap_to_buy_this_building), bubbleText(tutorial));
        assertFalse("only the Barracks can be tapped", units.findViewById(R.id.close_button).isEnabled());

        // buying the Barracks: the next step places it
        waitUntil(() -> units.getBarracksViewFuture().done);
        units.getBarracksViewFuture().value.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TutorialStep.PLACE_BUILDING, tutorial.currentStep.stepId);

        // back on the map (the store's screens closed, the map resumes), the placing step shows its bubble
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tutorial.currentStep.activated);
        assertEquals(map.getString(R.string.tutorial_tap_the_checkmark_to_place_your_building), bubbleText(tutorial));
    }

    /** The text of the tutorial step's mascot bubble. */
    private static String bubbleText(TutorialManager tutorial) {
        PopupWindow bubble = ((PopupHelper) tutorial.currentStep).popupWindow;
        assertTrue("a bubble is shown", bubble != null && bubble.isShowing());
        return ((TextView) bubble.getContentView().findViewById(R.id.tv_frankie_bubble)).getText().toString();
    }
}
