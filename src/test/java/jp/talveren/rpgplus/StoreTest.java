package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.activities.store.StoreMoneyBuildingsActivity;
import jp.talveren.rpgplus.activities.MWAddFundsActivity;

import glstub.GLDriver;
import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BuildingMoveDialog;
import unnamed.BuildingSprite;
import unnamed.CardSubjectAdapter;
import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.HoodLayoutEditController;
import unnamed.MapConstants;
import unnamed.MapObject;
import unnamed.NeedMoreMoneyDialog;
import unnamed.NumberFormatter;

/** The store from the map's Store button: its screens list what is for sale, and a bought building goes on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    /** Runs the main looper (and the map's GL frames) until done, at most 10 s. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (GLDriver.current() != null) {
                GLDriver.current().drawFrame();
            }
            Thread.sleep(20);
        }
    }

    /** Opens the screen that the caller started for a result, as the system would. */
    static <T extends Activity> T open(Activity caller, Class<T> screen) {
        Intent started = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the finished screen's result back to its caller. */
    static void handBack(Activity caller, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The views of the list's cards whose tag is a card subject and that have a click listener (the buy buttons). */
    static void findBuyButtons(View view, List<View> out) {
        if (view.getTag() instanceof CardSubject && view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findBuyButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The store screen that the last openMoneyBuildings opened. */
    static StoreActivity store;

    /** From the map's Store button to the money buildings screen, its list loaded. */
    static StoreMoneyBuildingsActivity openMoneyBuildings(MapViewActivity activity) throws Exception {
        activity.findViewById(R.id.map_store_button).performClick();
        store = open(activity, StoreActivity.class);
        store.moneyBuildingsButton.performClick();
        final StoreMoneyBuildingsActivity buildings = open(store, StoreMoneyBuildingsActivity.class);
        final AdapterView<?> list = (AdapterView<?>) buildings.findViewById(R.id.listview);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2; }
        });
        return buildings;
    }

    /** The buy button of the first card on the list whose money building the player can (or can't) pay. */
    static View buyButton(Activity screen, boolean affordable) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.listview);
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            List<View> buttons = new ArrayList<View>();
            findBuyButtons(list.getAdapter().getView(row, null, list), buttons);
            for (View b : buttons) {
                long cost = GameDataManager.INSTANCE.getMoneyCost(((CardSubject) b.getTag()).getBuilding());
                if ((cost <= GameDataManager.INSTANCE.playerState.getMoney()) == affordable) {
                    return b;
                }
            }
        }
        throw new AssertionError("no card of a building the player " + (affordable ? "can" : "can't") + " pay");
    }

    @Test
    public void aBuildingBoughtInTheStoreIsPlacedOnTheMapAndCostsItsPrice() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        StoreMoneyBuildingsActivity buildings = openMoneyBuildings(activity);

        // the list shows the money buildings of the static data, and the player's money and gold
        Adapter adapter = ((AdapterView<?>) buildings.findViewById(R.id.listview)).getAdapter();
        assertTrue("two or more money buildings", ((CardSubjectAdapter<?>) adapter).items.size() >= 2);
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        assertEquals(NumberFormatter.format(money), ((TextView) buildings.findViewById(R.id.cash_textview)).getText().toString());
        assertEquals(NumberFormatter.format(GameDataManager.INSTANCE.playerState.getGold()),
                ((TextView) buildings.findViewById(R.id.gold_textview)).getText().toString());

        View buy = buyButton(buildings, true);
        final int bought = ((CardSubject) buy.getTag()).getBuilding().mId;
        long price = GameDataManager.INSTANCE.getMoneyCost(((CardSubject) buy.getTag()).getBuilding());
        buy.performClick();
        assertTrue("the building screen finishes", buildings.isFinishing());
        // the result goes down through the store to the map
        handBack(store, buildings);
        assertTrue("the store finishes", store.isFinishing());
        handBack(activity, store);

        // back on the map in place mode: the new building waits to be placed
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return activity.mapView.controller instanceof HoodLayoutEditController
                    && ShadowDialog.getLatestDialog() instanceof BuildingMoveDialog; }
        });
        assertTrue("place mode", activity.mapView.controller instanceof HoodLayoutEditController);
        final BuildingSprite placing = (BuildingSprite) ((HoodLayoutEditController) activity.mapView.controller).getSelectedObject();
        assertEquals(bought, placing.buildingInstance.building.mId);
        // a free place for it
        int[] free = null;
        for (int row = 0; row < 60 && free == null; row++) {
            for (int column = 0; column < 60 && free == null; column++) {
                placing.moveTo(column, row);
                if (!placing.isPlacementValid()) {
                    free = new int[] {column, row};
                }
            }
        }
        assertNotNull("a free place in the hood", free);

        final int before = countBuildings(bought);
        Dialog move = ShadowDialog.getLatestDialog();
        move.findViewById(R.id.building_move_accept_button).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return countBuildings(bought) > before; }
        });
        assertEquals(before + 1, countBuildings(bought));
        BuildingSprite placed = null;
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.building.mId == bought
                    && ((BuildingSprite) o).mX == free[0] && ((BuildingSprite) o).mY == free[1]) {
                placed = (BuildingSprite) o;
            }
        }
        assertNotNull("the building stands where it was placed", placed);
        assertEquals(money - price, GameDataManager.INSTANCE.playerState.getMoney());
        assertTrue("the map is back from place mode", !(activity.mapView.controller instanceof HoodLayoutEditController));
    }

    @Test
    public void aBuildingThePlayerCantPayShowsTheNeedMoreMoneyDialogWhoseButtonOpensAddFunds() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        StoreMoneyBuildingsActivity buildings = openMoneyBuildings(activity);
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        View buy = buyButton(buildings, false);
        long price = GameDataManager.INSTANCE.getMoneyCost(((CardSubject) buy.getTag()).getBuilding());

        buy.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the need-more-money dialog", dialog instanceof NeedMoreMoneyDialog && dialog.isShowing());
        assertEquals(NumberFormatter.format(price),
                ((TextView) dialog.findViewById(R.id.need_more_money_dialog_needed_money_textview)).getText().toString());
        assertEquals(NumberFormatter.format(money),
                ((TextView) dialog.findViewById(R.id.need_more_money_dialog_current_money_on_hand_textview)).getText().toString());
        assertTrue("the store stays open", !buildings.isFinishing());

        dialog.findViewById(R.id.job_item_needed_dialog_buy_item_button).performClick();
        Intent started = shadowOf(buildings).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(MWAddFundsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(money, GameDataManager.INSTANCE.playerState.getMoney());
    }

    static int countBuildings(int buildingId) {
        int n = 0;
        for (MapObject o : new ArrayList<MapObject>(GameHolder.instance.map.mAllObjects)) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.building != null
                    && ((BuildingSprite) o).buildingInstance.building.mId == buildingId) {
                n++;
            }
        }
        return n;
    }
}
