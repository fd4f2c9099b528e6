package jp.talveren.rpgplus;

import static jp.talveren.rpgplus.RivalsTest.open;
import static jp.talveren.rpgplus.RivalsTest.started;
import static jp.talveren.rpgplus.RivalsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.activities.store.StoreUnitBuildingsActivity;
import jp.talveren.rpgplus.game.activities.tutorial.TutorialCongratsActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ArrowRightPopup;
import unnamed.BuildingMoveDialog;
import unnamed.BuildingSprite;
import unnamed.CommandQueue;
import unnamed.GameHolder;
import unnamed.HoodBuildingDialog;
import unnamed.HoodLayoutEditController;
import unnamed.GameDataManager;
import unnamed.PopupHelper;
import unnamed.TutorialManager;
import unnamed.TutorialStep;

/** A new player whose login says the tutorial is not done gets the tutorial the code runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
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
        menu.findViewById(R.id.store_button).performClick();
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

        // back on the map: the Barracks bought comes down through the store and the menu to the map, which
        // goes to the hood to place it; the map resumes and the placing step shows its bubble
        handBack(units, store);
        handBack(store, menu);
        handBack(menu, map);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
        StoreTest.idleUntil(() -> map.mapView.controller instanceof HoodLayoutEditController
                && ShadowDialog.getLatestDialog() instanceof BuildingMoveDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tutorial.currentStep.activated);
        assertEquals(map.getString(R.string.tutorial_tap_the_checkmark_to_place_your_building), bubbleText(tutorial));
        Dialog move = ShadowDialog.getLatestDialog();
        assertFalse("the placing can't be called off", shadowOf(move).isCancelable());

        // the player moves the Barracks to a free place and taps the checkmark: it stands in the hood under
        // construction, and the step that waits for a tap on it comes up with its bubble
        StoreTest.freePlace(((HoodLayoutEditController) map.mapView.controller).getSelectedObject());
        move.findViewById(R.id.building_move_accept_button).performClick();
        StoreTest.idleUntil(() -> tutorial.currentStep.stepId == TutorialStep.TAP_BARRACKS && tutorial.currentStep.activated);
        final BuildingSprite barracks = GameHolder.instance.map.findBarracks();
        assertNotNull("the Barracks stands in the hood", barracks);
        assertTrue("under construction", barracks.buildingInstance.isConstructing());
        assertEquals(map.getString(R.string.tutorial_building_takes_time_to_construct), bubbleText(tutorial));

        // a tap on it opens its dialog: the finish step locks it but for its Finish now button
        HoodTest.drawUntilPlaced(barracks);
        HoodTest.tap(map, barracks);
        StoreTest.idleUntil(() -> tutorial.currentStep.stepId == TutorialStep.FINISH_BUILDING && tutorial.currentStep.activated);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the Barracks' dialog", dialog instanceof HoodBuildingDialog && ((HoodBuildingDialog) dialog).isConstructing());
        assertEquals(map.getString(R.string.tutorial_tap_finish_now_to_instantly_complete_the_laundromat), bubbleText(tutorial));
        assertEquals(map.getString(R.string.hood_finish_now), ((TextView) dialog.findViewById(R.id.red_button_text)).getText().toString());
        assertFalse("no closing it", dialog.findViewById(R.id.close_button).isEnabled());
        assertFalse(shadowOf(dialog).isCancelable());

        // Finish now: construct_instantly, sent with no confirmation; the Barracks is built and its gold spent
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        int goldCost = ((HoodBuildingDialog) dialog).getInstantSkipCost();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((HoodBuildingDialog) dialog).getRedButton().performClick();
        StoreTest.idleUntil(() -> !barracks.buildingInstance.isConstructing() && !dialog.isShowing()
                && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        assertFalse("built", barracks.buildingInstance.isConstructing());
        assertEquals(gold - goldCost, GameDataManager.INSTANCE.playerState.getGold());

        // the congratulations: its screen asks for the player's name; a blank one sends nothing
        assertEquals(TutorialStep.CONGRATULATIONS, tutorial.currentStep.stepId);
        TutorialCongratsActivity congrats = Robolectric.buildActivity(TutorialCongratsActivity.class,
                started(map, TutorialCongratsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the step is on the congratulations' screen", tutorial.currentStep.activated);
        EditText name = congrats.findViewById(R.id.tutorial_complete_edittext);
        name.setText("  ");
        StartTest.press(congrats.findViewById(R.id.tutorial_complete_play_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("no name, no end", congrats.isFinishing());

        // a name: save_username ends the tutorial; the stand-in's player (which comes with the answer) has
        // the name and the tutorial done, so the next login has no tutorial
        name.setText("Rookie");
        StartTest.press(congrats.findViewById(R.id.tutorial_complete_play_button));
        waitUntil(() -> congrats.isFinishing());
        assertTrue("the tutorial has ended", tutorial.finished && !tutorial.started);
        assertTrue(GameDataManager.INSTANCE.playerState.player.mIsTutorialComplete);
        assertEquals("Rookie", GameDataManager.INSTANCE.playerState.player.mUsername);
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void handBack(Activity screen, Activity caller) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent().getClassName().equals(screen.getClass().getName())) {
                shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                return;
            }
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " was not started for a result");
    }

    /** The text of the tutorial step's mascot bubble. */
    private static String bubbleText(TutorialManager tutorial) {
        PopupWindow bubble = ((PopupHelper) tutorial.currentStep).popupWindow;
        assertTrue("a bubble is shown", bubble != null && bubble.isShowing());
        return ((TextView) bubble.getContentView().findViewById(R.id.tv_frankie_bubble)).getText().toString();
    }
}
