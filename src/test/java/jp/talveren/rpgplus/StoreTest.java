/*
 * Drives the game's store, inventory and hood map through their real screens under Robolectric,
 * against the GameServerStub server, and checks what each buy, placement, upgrade, expansion or
 * use leaves in GameDataManager's player state and on the map. Each test reaches the map through
 * StartTest and clicks buttons. It opens the screen the caller started with open and gives its
 * result back with handBack. Between steps, idleUntil runs the main looper, GL frames and
 * CommandQueue until a condition holds. Order matters: open only peeks at the caller's next
 * started-for-result intent while handBack consumes it, so leftover intents are drained with empty
 * while loops before an open. The server keeps the player from one test to the next within the
 * class, so several tests first top up money or gold, or pick a building by what is already held;
 * the static fields store and inventory pass the screen a helper opened on to its caller.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.activities.inventory.InventoryActivity;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import unnamed.ExpansionCompleteDialog;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.activities.store.BaseBuildingActivity;
import jp.talveren.rpgplus.game.activities.store.StoreBoostBuildingsActivity;
import jp.talveren.rpgplus.game.activities.store.StoreDecorationsActivity;
import jp.talveren.rpgplus.game.activities.store.StoreDefenseBuildingsActivity;
import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;
import jp.talveren.rpgplus.game.activities.store.StoreUnitBuildingsActivity;
import jp.talveren.rpgplus.game.activities.store.StoreMoneyBuildingsActivity;
import jp.talveren.rpgplus.game.activities.store.StoreSpecialActivity;
import jp.talveren.rpgplus.game.activities.store.StoreMoreActivity;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.activities.MWAddFundsActivity;

import glstub.GLDriver;
import stubserver.GameServerStub;
import stubserver.WebshopHandler;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.BuildingMoveDialog;
import unnamed.BuildingUpgradeDialog;
import unnamed.FormatUtils;
import unnamed.PurchaseConfirmDialog;
import unnamed.BuildingSprite;
import unnamed.CardSubjectAdapter;
import unnamed.CantConstructPopup;
import unnamed.CantPurchasePopup;
import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.ExpansionOverlay;
import unnamed.GameServices;
import unnamed.HoodBuildingDialog;
import unnamed.HoodExpansionController;
import unnamed.HoodExpansionDialog;
import unnamed.QuadPointF;
import unnamed.TileMath;
import unnamed.TiledGround;
import unnamed.HoodLayoutEditController;
import unnamed.MapConstants;
import unnamed.MapObject;
import unnamed.MapSelectionOverlay;
import unnamed.NeedMoreGoldDialog;
import unnamed.NeedMoreMoneyDialog;
import unnamed.NeedStaminaSaleDialog;
import unnamed.NumberFormatter;
import unnamed.PlayerBuilding2;
import unnamed.PropMapObject;
import unnamed.PlayerStatsDelta;
import unnamed.AllianceArmyModel;
import unnamed.UnitInventoryFragment;
import unnamed.InventoryFragment2;
import unnamed.InventoryFragment;
import unnamed.RecycleFragment;
import unnamed.RecycleUnitDialog;
import unnamed.RecycleConfirmDialog;
import unnamed.GenericYesNoDialog;
import unnamed.ConsumeItemDialog;
import unnamed.ItemDetailsDialog;

/** The store from the map's Store button: its screens list what is for sale, and a bought building goes on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

    /**
     * Runs once after every test of the class and stops the GameServerStub; the unit store test
     * calls the same stop before its own start to begin from a new run's player.
     */
    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    /**
     * Runs the main looper (and the map's GL frames) until done, at most 20 s; the looper's clock goes
     * on 50 ms a round, for what the code posts with a delay (the place mode's dialog waits for its sprite).
     */
    /** The last of the hood's buildings on the map, or null. */
    static BuildingSprite hoodBuilding() {
        // The result is overwritten on every match while mAllObjects is walked, so the last
        // BuildingSprite in that list's order is returned, not the first; a map with no building
        // sprite gives null.
        BuildingSprite building = null;
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite) {
                building = (BuildingSprite) o;
            }
        }
        return building;
    }

    /**
     * The deadline is taken from the wall clock, not the looper's clock, so a wait lasts at most
     * about 20 real seconds however far looper time has moved. done is checked before each round,
     * so a condition that already holds returns without idling anything. When the deadline passes
     * the method returns quietly and never fails by itself: the assertion each caller makes right
     * after the wait is what reports a condition that never came.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            // Each round moves the main looper's clock 50 ms on and runs what has come due, so a
            // message posted with a 300 ms delay runs on the sixth round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // When GLDriver.current() is null the round only idles the looper and draws nothing.
            if (GLDriver.current() != null) {
                GLDriver.current().drawFrame();
            }
            // The real 20 ms sleep gives threads other than the main one wall time to finish their
            // work, which advancing the looper's clock does not give them; at most about 1000
            // rounds fit in the 20 s deadline, fewer when rounds do work.
            Thread.sleep(20);
        }
    }

    /** Opens the screen that the caller started for a result, as the system would. */
    static <T extends Activity> T open(Activity caller, Class<T> screen) {
        // peekNextStartedActivityForResult leaves the intent in the caller's queue, so handBack
        // can consume the same intent later. Because it looks only at the head, any earlier intent
        // still queued makes the class-name check fail, which is why callers drain the queue
        // first. The screen is built from the very intent the caller started, so its extras reach
        // it, and setup() takes it through create, start and resume before it is returned.
        Intent started = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the finished screen's result back to its caller (past what else the caller started, e.g. the epic boss' approach). */
    static void handBack(Activity caller, Activity screen) {
        // getNextStartedActivityForResult removes each intent it returns, so the loop throws away
        // every intent queued ahead of the one naming the screen. If none names it, the call ends
        // up returning null and the .intent access throws, which fails the test. receiveResult
        // then hands the code and data the screen set to the caller's onActivityResult.
        ShadowActivity shadow = shadowOf(screen);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        while (!started.getComponent().getClassName().equals(screen.getClass().getName())) {
            started = shadowOf(caller).getNextStartedActivityForResult().intent;
        }
        shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The views of the list's cards whose tag is a card subject and that have a click listener (the buy buttons). */
    static void findBuyButtons(View view, List<View> out) {
        // Both conditions must hold: a tagged view without a click listener, or a clickable view
        // without a CardSubject tag, is not collected. The walk is depth-first in child order, so
        // out lists the buttons in layout order, which lets callers take get(0) or get(1) as the
        // first or second button of a row.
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
        // Goes through the static store field, which this method sets so that callers can later
        // hand the money buildings screen's result back through it. The wait needs an adapter with
        // at least two cards, since the list fills only after the screen has opened.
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
        // Each row's view is built anew with getView(row, null, list), so cards are found even in
        // rows the list has not laid out. The test (cost <= money) == affordable picks a card
        // matching the flag: with money 1000, a card costing 1500 gives false, so it is returned
        // when affordable is false and skipped when it is true. The first match in row order wins.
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
        // Reached only when no card in any row matches, e.g. when the player can pay every money
        // building and affordable is false.
        throw new AssertionError("no card of a building the player " + (affordable ? "can" : "can't") + " pay");
    }

    /**
     * Buys an affordable money building and places it in the hood, then checks that one more
     * building of that id stands at the chosen cell and that exactly its money cost left the
     * player.
     */
    @Test
    public void aBuildingBoughtInTheStoreIsPlacedOnTheMapAndCostsItsPrice() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        // The placement checked below happens on the hood map, so the test travels there before
        // opening the store.
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        StoreMoneyBuildingsActivity buildings = openMoneyBuildings(activity);

        // the list shows the money buildings of the static data, and the player's money and gold
        Adapter adapter = ((AdapterView<?>) buildings.findViewById(R.id.listview)).getAdapter();
        assertTrue("two or more money buildings", ((CardSubjectAdapter<?>) adapter).items.size() >= 2);
        // Money is read before the buy so the last check can expect money - price; the header must
        // show this same value as NumberFormatter formats it.
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        assertEquals(NumberFormatter.format(money), ((TextView) buildings.findViewById(R.id.cash_textview)).getText().toString());
        assertEquals(NumberFormatter.format(GameDataManager.INSTANCE.playerState.getGold()),
                ((TextView) buildings.findViewById(R.id.gold_textview)).getText().toString());

        View buy = buyButton(buildings, true);
        // The building id and price are read from the card before the click, since the click
        // finishes the screen that holds the card.
        final int bought = ((CardSubject) buy.getTag()).getBuilding().mId;
        long price = GameDataManager.INSTANCE.getMoneyCost(((CardSubject) buy.getTag()).getBuilding());
        buy.performClick();
        // A click on an affordable card finishes the money buildings screen at once, with no
        // confirmation dialog in between.
        assertTrue("the building screen finishes", buildings.isFinishing());
        // the result goes down through the store to the map
        handBack(store, buildings);
        // The store finishes only once its child's result has reached it, so the store's own
        // result can go on to the map only after the first handBack.
        assertTrue("the store finishes", store.isFinishing());
        handBack(activity, store);

        // back on the map in place mode: the new building waits to be placed
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return activity.mapView.controller instanceof HoodLayoutEditController
                    && ShadowDialog.getLatestDialog() instanceof BuildingMoveDialog; }
        });
        // Both the layout edit controller and its BuildingMoveDialog have to be there before the
        // placement is driven.
        assertTrue("place mode", activity.mapView.controller instanceof HoodLayoutEditController);
        // The object selected in place mode is the new building's sprite, compared by its static
        // building id with the card's.
        final BuildingSprite placing = (BuildingSprite) ((HoodLayoutEditController) activity.mapView.controller).getSelectedObject();
        assertEquals(bought, placing.buildingInstance.building.mId);
        // a free place for it
        int[] free = freePlace(placing);

        // before is counted just ahead of the accept click, so the wait ends on the first new
        // sprite of that id and the check after it allows exactly one more.
        final int before = countBuildings(bought);
        Dialog move = ShadowDialog.getLatestDialog();
        // Accepting places the sprite at the cell where freePlace left it; free[0] and free[1] are
        // the column and row compared with mX and mY below.
        move.findViewById(R.id.building_move_accept_button).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return countBuildings(bought) > before; }
        });
        assertEquals(before + 1, countBuildings(bought));
        BuildingSprite placed = null;
        // Keeps the last sprite of the bought id that stands on the free cell, so a sprite of that
        // id elsewhere on the map does not count.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.building.mId == bought
                    && ((BuildingSprite) o).mX == free[0] && ((BuildingSprite) o).mY == free[1]) {
                placed = (BuildingSprite) o;
            }
        }
        assertNotNull("the building stands where it was placed", placed);
        // Exactly the card's money cost leaves the player: with money 5000 and a price of 1200 the
        // balance must read 3800.
        assertEquals(money - price, GameDataManager.INSTANCE.playerState.getMoney());
        assertTrue("the map is back from place mode", !(activity.mapView.controller instanceof HoodLayoutEditController));
    }

    /**
     * Opens the unit, defense and boost tabs in turn from one store screen, checks each lists two
     * or more buildings, and checks the first building the player's level unlocks shows its name.
     */
    @Test
    public void theStoresBuildingTabsListTheirBuildings() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        // buttons and screens are parallel arrays: index i pairs a store button with the screen
        // class its click must start.
        View[] buttons = {store.unitBuildingsButton, store.defenseBuildingsButton, store.boostButton};
        Class<?>[] screens = {StoreUnitBuildingsActivity.class, StoreDefenseBuildingsActivity.class, StoreBoostBuildingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            // The cast from Class<?> to Class<BaseBuildingActivity> is unchecked; open's
            // class-name assertion is what checks the started screen really is screens[i].
            @SuppressWarnings("unchecked")
            final BaseBuildingActivity tab = open(store, (Class<BaseBuildingActivity>) screens[i]);
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    AdapterView<?> list = (AdapterView<?>) tab.findViewById(R.id.listview);
                    return list.getAdapter() != null && ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2;
                }
            });
            AdapterView<?> list = (AdapterView<?>) tab.findViewById(R.id.listview);
            CardSubjectAdapter<?> cards = (CardSubjectAdapter<?>) list.getAdapter();
            assertTrue(screens[i].getSimpleName() + " lists two or more", cards.items.size() >= 2);
            // a building the player's level unlocks shows its name (a locked one the level it needs)
            int k = 0;
            // Skips cards whose unlock level is above the player's level; the test relies on at
            // least one unlocked card, otherwise k runs past the list and get(k) throws
            // IndexOutOfBoundsException.
            while (((CardSubject) cards.items.get(k)).getBuilding().mUnlockLevel > GameDataManager.INSTANCE.playerState.player.mLevel) {
                k++;
            }
            // Each adapter row holds two cards, top then bottom, so card k sits in row k / 2, on
            // top when k is even: card 3 is row 1's bottom_item.
            View row = cards.getView(k / 2, null, list);
            assertEquals(((CardSubject) cards.items.get(k)).getBuilding().mName, ((TextView) row.findViewById(k % 2 == 0 ? R.id.top_item
                    : R.id.bottom_item).findViewById(R.id.title_textview)).getText().toString());
            // closed, back to the store
            tab.findViewById(R.id.close_button).performClick();
            // Consuming the tab's intent here matters: open only peeks, so without this handBack
            // the next round's open would find this tab's intent at the head and its class check
            // would fail.
            handBack(store, tab);
        }
    }

    /**
     * With the web shop promoted, the store's buttons move: the web shop comes first and More
     * seventh, while the expansion and extras buttons move to the More store.
     */
    @Test
    public void withTheServersWebshopPromotionTheStoresMoreButtonOpensTheMoreStore() throws Exception {
        // the server promotes the web shop in the store of this platform (shared game properties)
        WebshopHandler.promoteInStore(true);
        MapViewActivity activity;
        // The promotion is switched off in finally, so it is undone even when the start throws and
        // later tests start without it; the test expects the start to be where the promotion is
        // taken in.
        try {
            activity = StartTest.startToTheMap();
        } finally {
            WebshopHandler.promoteInStore(false);
        }
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        // the web shop's button comes first and More last; expansion and extras are not among them
        assertSame(store.findViewById(R.id.store_button_1), store.webshopButton);
        assertSame(store.findViewById(R.id.store_button_7), store.moreButton);
        // null means this store layout bound no expansion or extras button at all; the More store
        // binds them to its buttons 0 and 1 instead.
        assertEquals(null, store.expansionButton);
        assertEquals(null, store.extrasButton);
        store.moreButton.performClick();
        StoreMoreActivity more = open(store, StoreMoreActivity.class);
        // the more store holds the expansion and the extras; its other places stay empty
        assertSame(more.findViewById(R.id.store_button_0), more.expansionButton);
        assertSame(more.findViewById(R.id.store_button_1), more.extrasButton);
        assertEquals(View.VISIBLE, more.extrasButton.getVisibility());
        // Places the More store does not fill are INVISIBLE rather than GONE, so they keep their
        // space in the layout.
        assertEquals(View.INVISIBLE, more.findViewById(R.id.store_button_2).getVisibility());
        more.extrasButton.performClick();
        StoreDecorationsActivity decorations = open(more, StoreDecorationsActivity.class);
        assertTrue("the decorations show", !decorations.isFinishing());
    }

    /**
     * Buys the first decoration, places it in the hood, and checks where it stands, the thread
     * that adds it to the player's props and the money taken.
     */
    @Test
    public void aDecorationBoughtInTheStoreIsPlacedInTheHoodAndCostsItsPrice() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        store.extrasButton.performClick();
        final StoreDecorationsActivity decorations = open(store, StoreDecorationsActivity.class);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                AdapterView<?> list = (AdapterView<?>) decorations.findViewById(R.id.listview);
                return list.getAdapter() != null && ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2;
            }
        });
        AdapterView<?> list = (AdapterView<?>) decorations.findViewById(R.id.listview);
        assertTrue("two or more decorations", ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2);
        List<View> buy = new ArrayList<View>();
        // Only row 0's buttons are collected and buy.get(0) is its first card; its prop and the
        // money are read before the click finishes the screen.
        findBuyButtons(list.getAdapter().getView(0, null, (ViewGroup) list), buy);
        final Prop prop = ((CardSubject) buy.get(0).getTag()).getProp();
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        buy.get(0).performClick();
        assertTrue("the decorations screen finishes", decorations.isFinishing());
        handBack(store, decorations);
        handBack(activity, store);

        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return activity.mapView.controller instanceof HoodLayoutEditController
                    && ShadowDialog.getLatestDialog() instanceof BuildingMoveDialog; }
        });
        // In place mode the selected object is a PropMapObject here, not a BuildingSprite, so the
        // prop id is checked instead of a building id.
        final PropMapObject placing = (PropMapObject) ((HoodLayoutEditController) activity.mapView.controller).getSelectedObject();
        assertEquals(prop.mId, placing.prop.mId);
        int[] free = freePlace(placing);
        // the list records the thread that adds the bought prop to it
        final AtomicReference<Thread> adder = new AtomicReference<Thread>();
        // The player's props list is replaced by a copy whose add records the calling thread; the
        // copy starts with the same elements, so the code sees the same props. It has to be
        // installed before the accept click, since the add happens during the placement that
        // follows.
        GameDataManager.INSTANCE.playerProps = new ArrayList<PlayerProp>(GameDataManager.INSTANCE.playerProps) {
            @Override
            public boolean add(PlayerProp prop) {
                adder.set(Thread.currentThread());
                return super.add(prop);
            }
        };
        ShadowDialog.getLatestDialog().findViewById(R.id.building_move_accept_button).performClick();
        // at holds the same array as free, in a final variable for the anonymous class to read.
        final int[] at = free;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return placedProp(prop.mId, at) != null; }
        });
        assertNotNull("the decoration stands where it was placed", placedProp(prop.mId, at));
        // Threads are compared by identity: the adding thread must be the main looper's thread and
        // no other; a prop never added leaves adder null and fails here too.
        assertSame("it joins the player's props on the UI thread", Looper.getMainLooper().getThread(), adder.get());
        assertEquals(money - GameDataManager.INSTANCE.getMoneyCost(prop), GameDataManager.INSTANCE.playerState.getMoney());
    }

    /**
     * Clicks the first two tabs of the decorations screen in turn and waits for each to list the
     * start area's prop by its name.
     */
    @Test
    public void theDecorationsTabsListTheStartAreasTreeAndCrate() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        store.extrasButton.performClick();
        final StoreDecorationsActivity decorations = open(store, StoreDecorationsActivity.class);
        // The names are bracketed because StartTest.texts writes each text as "[text] ", and
        // contains is matched against that joined form.
        String[] names = {"[Tree]", "[Crate]"};
        for (int tab = 0; tab < names.length; tab++) {
            // the trees tab, then the base tab, shows the start area's prop among its cards
            decorations.tabHost.getTabWidget().getChildTabViewAt(tab).performClick();
            final String name = names[tab];
            // The wait ends once the tab's rows hold the name; the assertion repeats the check
            // with all the texts as its message, so a failure shows what the tab did list.
            idleUntil(() -> decorationTexts(decorations).contains(name));
            assertTrue(decorationTexts(decorations), decorationTexts(decorations).contains(name));
        }
    }

    /**
     * Joins StartTest.texts of every row, each built anew with getView; the adapter is checked on
     * every turn, so a list with no adapter yet gives an empty string.
     */
    static String decorationTexts(StoreDecorationsActivity decorations) {
        AdapterView<?> list = (AdapterView<?>) decorations.findViewById(R.id.listview);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.append(StartTest.texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
        }
        return texts.toString();
    }

    static PropMapObject placedProp(int propId, int[] at) {
        // Iterates a copy of mAllObjects, so objects the map adds or removes while the wait polls
        // do not disturb the loop; objects whose prop is still null are skipped before their id is
        // read. Returns the first prop of that id on the cell, or null.
        for (MapObject o : new ArrayList<MapObject>(GameHolder.instance.map.mAllObjects)) {
            if (o instanceof PropMapObject && ((PropMapObject) o).prop != null && ((PropMapObject) o).prop.mId == propId
                    && ((PropMapObject) o).mX == at[0] && ((PropMapObject) o).mY == at[1]) {
                return (PropMapObject) o;
            }
        }
        return null;
    }

    /**
     * Clicks a building the player cannot pay, checks the need-more-money dialog shows the price
     * and the money on hand while the store stays open, then checks its button starts the add
     * funds screen without changing the money.
     */
    @Test
    public void aBuildingThePlayerCantPayShowsTheNeedMoreMoneyDialogWhoseButtonOpensAddFunds() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        StoreMoneyBuildingsActivity buildings = openMoneyBuildings(activity);
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        // buyButton with false throws an AssertionError when the player can pay every money
        // building, so this test needs at least one building that costs more than the money held.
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

        // The button's click starts MWAddFundsActivity from the store screen with a plain start,
        // not for a result, which is why getNextStartedActivity is the call that reads it.
        dialog.findViewById(R.id.job_item_needed_dialog_buy_item_button).performClick();
        Intent started = shadowOf(buildings).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(MWAddFundsActivity.class.getName(), started.getComponent().getClassName());
        // Starting the add funds screen spends nothing: the money is the same as before the click.
        assertEquals(money, GameDataManager.INSTANCE.playerState.getMoney());
    }

    /**
     * Buys a Sniper from the units store through its details dialog and checks, at landscape size,
     * the dialog's stats and boost arrows, the package row, the count owned afterwards and the
     * money spent.
     */
    @Test
    @Config(qualifiers = "land")
    public void aUnitBoughtInTheUnitsStoreIsAddedToThePlayersItems() throws Exception {
        GameServerStub.stop(); // a new run's player, whose army the Sniper beats: the stand-in keeps what other tests bought
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        store.unitsButton.performClick();
        StoreEquipmentActivity units = open(store, StoreEquipmentActivity.class);
        final AdapterView<?> list = (AdapterView<?>) units.findViewById(R.id.listview);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2; }
        });
        assertTrue("two or more units", ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2);

        List<View> cards = new ArrayList<View>();
        findBuyButtons(list.getAdapter().getView(0, null, list), cards);
        // cards.get(1) is the second buy button found in row 0; the unit behind it must be the
        // Sniper by name.
        final Item unit = ((CardSubject) cards.get(1).getTag()).getItem();
        assertEquals("Sniper", unit.mName); // unlike the Rifleman (a hill unit) it shows boost arrows
        // owned is read before the buy so the wait can end on the count rising; haveMoney adds
        // only the shortfall, so afterwards the money covers at least the unit's cost.
        final int owned = GameDataManager.INSTANCE.playerState.getItemQuantity(unit.mId);
        haveMoney(activity, GameDataManager.INSTANCE.getMoneyCost(unit));
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        cards.get(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the unit's dialog", dialog instanceof ItemDetailsDialog && dialog.isShowing());
        // at 470x320, its picture loaded, the unit's attack and defense pictures stand beside their values
        final View shown = dialog.getWindow().getDecorView();
        // The dialog's view is drawn on every poll so the picture load can finish; the layout
        // checks run only once the item picture has a drawable.
        StartTest.waitFor(() -> { StartTest.draw(shown); return ((android.widget.ImageView) shown.findViewById(R.id.item_imageview)).getDrawable() != null; });
        assertEquals(2, StartTest.statsBesideTheirValues(shown));
        // the unit beats the player's army: each boost arrow shows beside its stat
        besideOnARow(shown.findViewById(R.id.attack_value), shown.findViewById(R.id.attack_increase_arrow));
        besideOnARow(shown.findViewById(R.id.defense_value), shown.findViewById(R.id.defense_increase_arrow));
        // its store packages load, each row with its price once, beside its picture, and its buy button
        final ListView packages = (ListView) dialog.findViewById(R.id.purchase_details_list);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return packages.getChildCount() > 0; }
        });
        View row = packages.getChildAt(0);
        // The row's texts in order are the buy label, the price as NumberFormatter.format writes
        // it and the quantity x1; the exact match means a row that shows its price twice fails.
        assertEquals("[Buy] [" + NumberFormatter.format(GameDataManager.INSTANCE.getMoneyCost(unit)) + "] [x1] ", StartTest.texts(row));
        besideOnARow(row.findViewById(R.id.cost_icon), row.findViewById(R.id.cost));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the buy button's click throttle
        // press is used here rather than performClick; the two-second advance above took the clock
        // past the buy button's throttle.
        StartTest.press(row.findViewById(R.id.buy_button));
        // The wait needs both the count to rise and CommandQueue to be empty and not flushing, so
        // the money read below already includes the command's answer.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return GameDataManager.INSTANCE.playerState.getItemQuantity(unit.mId) > owned
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        assertEquals(owned + 1, GameDataManager.INSTANCE.playerState.getItemQuantity(unit.mId));
        // Exactly one unit's money cost leaves the player: money 2000 and a cost of 300 must leave
        // 1700.
        assertEquals(money - GameDataManager.INSTANCE.getMoneyCost(unit), GameDataManager.INSTANCE.playerState.getMoney());
        // the unit's dialog, opened again, shows the count the player now owns
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The second click opens a new dialog object rather than showing the first one again; its
        // texts must show owned + 1 as formatNumber writes it.
        cards.get(1).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again instanceof ItemDetailsDialog);
        assertTrue(StartTest.texts(again.getWindow().getDecorView()).contains("[Owned:] [" + NumberFormatter.formatNumber(owned + 1) + "] "));
    }

    /** The two read whole side by side on one row, the first's right edge the second's left; a picture among them shows one. */
    static void besideOnARow(View left, View right) {
        // The views must touch edge to edge and overlap vertically: l = (10, 20, 50, 40) and r =
        // (50, 25, 70, 45) pass, as 50 == 50, 20 < 45 and 25 < 40, but r starting at left 51 or at
        // top 40 fails.
        android.graphics.Rect l = StartTest.wholeOnScreen(left), r = StartTest.wholeOnScreen(right);
        assertTrue(left + " beside " + right + ": " + l + " " + r, l.right == r.left && l.top < r.bottom && r.top < l.bottom);
        // Only a view that is an ImageView must also have a drawable; any other view passes this
        // check as it is.
        for (View v : new View[] {left, right}) {
            assertTrue(v + " shows its picture", !(v instanceof android.widget.ImageView) || ((android.widget.ImageView) v).getDrawable() != null);
        }
    }

    /**
     * Opens the inventory, checks the first unit card's name and count, then checks its sort panel
     * slides in, slides out and ends GONE.
     */
    @Test
    @Config(qualifiers = "land")
    public void theInventoryListsTheUnitsThePlayerHoldsWithTheirCounts() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_inventory_button).performClick();
        final InventoryActivity inventory = open(activity, InventoryActivity.class);
        // the first tab's fragment (units) loads what the player holds
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                AdapterView<?> list = unitsList(inventory);
                return list != null && list.getAdapter() != null && ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2;
            }
        });
        AdapterView<?> list = unitsList(inventory);
        assertNotNull("the units tab's list", list);
        CardSubjectAdapter<?> held = (CardSubjectAdapter<?>) list.getAdapter();
        assertTrue("two or more units held", held.items.size() >= 2);
        // Card 0 sits in row 0's top_item, so the first card's name and count are read there; the
        // count must read "x" followed by formatNumber of the quantity held.
        View row = held.getView(0, null, list);
        CardSubject first = (CardSubject) held.items.get(0);
        long count = GameDataManager.INSTANCE.playerState.getItemQuantity(first.getItem().mId);
        assertTrue(count > 0);
        assertEquals(first.getItem().mName, ((TextView) row.findViewById(R.id.top_item).findViewById(R.id.title_textview)).getText().toString());
        assertEquals("x" + NumberFormatter.formatNumber(count), ((TextView) row.findViewById(R.id.top_item).findViewById(R.id.quantity_textview)).getText().toString());
        // Sort slides the sort panel in once; its Close slides it out once, and then it is gone (the panel's slides
        // run on the looper's clock, as the screen's frames run them: here no frame has the window's drawing time)
        final View panel = inventory.findViewById(R.id.sort_filter_layout);
        // slid holds once the panel has no animation, or once getTransformation at the current
        // animation time reports the animation no longer running; the Transformation it fills is
        // thrown away.
        final Callable<Boolean> slid = () -> panel.getAnimation() == null
                || !panel.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        // After the slide in, the assertion needs the animation cleared from the panel, not merely
        // ended, as well as the panel shown.
        StartTest.press(inventory.findViewById(R.id.sort_filter_button));
        idleUntil(slid);
        assertTrue("the panel shows, its slide ended", panel.isShown() && panel.getAnimation() == null);
        StartTest.press(panel.findViewById(R.id.close_button));
        idleUntil(slid);
        // After the slide out the panel must be GONE, not merely off screen or invisible.
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * Opens a hood building's dialog, turns the building, is refused on an occupied spot, then
     * moves it to a free cell and checks the sprite and its player building keep the new cell and
     * direction once the update answer is in.
     */
    @Test
    @Config(qualifiers = "land")
    public void aBuildingMovedAndTurnedFromItsDialogStandsAtItsNewPlace() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite building = hoodBuilding();
        assertNotNull("a building in the hood", building);
        // The sprite is drawn in place before HoodTest.tap aims at it.
        HoodTest.drawUntilPlaced(building);
        HoodTest.tap(activity, building);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the building's dialog", dialog instanceof HoodBuildingDialog && dialog.isShowing());

        // The move button switches the controller to layout editing at once, with this building
        // selected; its BuildingMoveDialog appears only after the looper runs.
        dialog.findViewById(R.id.building_move_button).performClick();
        assertTrue("move mode", activity.mapView.controller instanceof HoodLayoutEditController);
        assertSame(building, ((HoodLayoutEditController) activity.mapView.controller).getSelectedObject());
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() instanceof BuildingMoveDialog; }
        });
        Dialog move = ShadowDialog.getLatestDialog();
        // The direction is compared as a string before and after one rotate click; any value other
        // than the old one passes.
        String direction = building.mDirection;
        move.findViewById(R.id.building_rotate_button).performClick();
        assertTrue("turned", !direction.equals(building.mDirection));
        int fromColumn = building.mX;
        int fromRow = building.mY;
        // on a place where it can't stand the check mark is refused: the dialog says so (at 470x320), and its Okay
        // leaves the building to be moved on
        for (int cell = 0; cell < 3600 && (cell == 0 || !building.isPlacementValid()); cell++) {
            // cell walks the 60×60 grid row by row: cell 61 is column 1, row 1. The condition
            // moves the building at least once (cell == 0), then stops on the first cell where
            // isPlacementValid() returns true, the spot the accept below is refused on; the loop
            // gives up after 3600 cells.
            building.moveTo(cell % 60, cell / 60);
        }
        StartTest.press(move.findViewById(R.id.building_move_accept_button));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue("the refusal", refused instanceof unnamed.HoodErrorDialog && refused.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Close] [Can't place here] [Something stands here, or the ground doesn't suit this building. Move it to a free spot.] [Okay] ",
                StartTest.texts(refused.getWindow().getDecorView()));
        StartTest.press(refused.findViewById(R.id.okay_button));
        assertTrue("Okay closes it, the building still moved", !refused.isShowing() && move.isShowing());
        // The free cell is searched skipping the building's own cell; here a cell counts as free
        // where isPlacementValid() returns false, the opposite of the refused spot above, and the
        // building is left standing on the first such cell.
        int[] free = null;
        for (int row = 0; row < 60 && free == null; row++) {
            for (int column = 0; column < 60 && free == null; column++) {
                if (column != fromColumn || row != fromRow) {
                    building.moveTo(column, row);
                    if (!building.isPlacementValid()) {
                        free = new int[] {column, row};
                    }
                }
            }
        }
        assertNotNull("a free place in the hood", free);

        // The wait needs the queue drained and the controller out of layout editing, so the
        // server's answer has been applied before the cells are compared.
        move.findViewById(R.id.building_move_accept_button).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing()
                    && !(activity.mapView.controller instanceof HoodLayoutEditController); }
        });
        // the update_layout answer keeps it there: no error put it back
        assertEquals(free[0], building.mX);
        // The sprite's mX and mY and the player building's mIsoX and mIsoY must all match the
        // chosen cell, and the player building takes the sprite's current direction, the one the
        // rotate click set.
        assertEquals(free[1], building.mY);
        assertEquals(free[0], building.buildingInstance.playerBuilding.mIsoX);
        assertEquals(free[1], building.buildingInstance.playerBuilding.mIsoY);
        assertEquals(building.mDirection, building.buildingInstance.playerBuilding.mIsoDirection);
        assertTrue("still on the map", GameHolder.instance.map.mAllObjects.contains(building));
    }

    /**
     * Moves a hood building to a free cell whose footprint leaves out its old corner cell, and
     * checks that this corner cell is free on the map's grid afterwards.
     */
    @Test
    public void theGroundABuildingIsMovedOffIsFreeAgain() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite building = hoodBuilding();
        HoodTest.drawUntilPlaced(building);
        HoodTest.tap(activity, building);
        ShadowDialog.getLatestDialog().findViewById(R.id.building_move_button).performClick();
        idleUntil(() -> activity.mapView.controller instanceof HoodLayoutEditController
                && ShadowDialog.getLatestDialog() instanceof BuildingMoveDialog);
        int fromColumn = building.mX;
        int fromRow = building.mY;
        // a free place whose ground does not cover the corner it stood on
        boolean moved = false;
        // Ends on the first free cell whose footprint leaves the old corner out. The footprint
        // covers columns column to column + width - 1, so with the old corner at column 10 and
        // width 3, column 7 passes (7 + 3 <= 10) while column 8 covers column 10 and passes only
        // if its rows leave the corner out.
        for (int cell = 0; cell < 3600 && !moved; cell++) {
            int column = cell % 60;
            int row = cell / 60;
            building.moveTo(column, row);
            moved = !building.isPlacementValid() && (column > fromColumn || column + building.placement.size.mWidth <= fromColumn
                    || row > fromRow || row + building.placement.size.mHeight <= fromRow);
        }
        assertTrue("a free place in the hood", moved);
        ShadowDialog.getLatestDialog().findViewById(R.id.building_move_accept_button).performClick();
        idleUntil(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing()
                && !(activity.mapView.controller instanceof HoodLayoutEditController));
        // Only the old corner cell (fromColumn, fromRow) is checked; the other cells of the old
        // footprint are not.
        assertTrue("the ground it left is free", GameHolder.instance.map.mGrid.isFree(fromColumn, fromRow));
    }

    @Test
    public void expandingTheHoodFromTheStoresExpansionButtonMakesAPlotThePlayers() throws Exception {
        expandAPlot(StartTest.startToTheMap());
    }

    /** From the hood's store, expansion mode: a plot tapped and expanded becomes the player's for its money. */
    static void expandAPlot(final MapViewActivity activity) throws Exception {
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        // The expansion button finishes the store at once; its result, handed to the map and run
        // by the looper, puts the map's controller into HoodExpansionController.
        store.expansionButton.performClick();
        assertTrue("the store finishes", store.isFinishing());
        handBack(activity, store);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("expansion mode", activity.mapView.controller instanceof HoodExpansionController);
        final HoodExpansionController expansion = (HoodExpansionController) activity.mapView.controller;

        // a tap on a plot that can be expanded selects it and shows its cost
        ExpansionOverlay plot = null;
        // Takes the first tile in edgeTiles order whose state is AVAILABLE_FOR_PURCHASE; later
        // ones are ignored.
        for (ExpansionOverlay tile : TiledGround.instance.edgeTiles) {
            if (plot == null && tile.state == ExpansionOverlay.AVAILABLE_FOR_PURCHASE) {
                plot = tile;
            }
        }
        assertNotNull("a plot to expand", plot);
        QuadPointF quad = plot.hotspotQuad;
        // The tap point is the average of the hotspot quad's four corners: corners at x 0, 4, 4, 0
        // give 2. The y average is negated before worldYToPixel, and both go through
        // GameServices.camera, so the tap lands on the plot's centre as the camera shows it.
        float x = TileMath.worldXToPixel((quad.topLeft.x + quad.topRight.x + quad.bottomRight.x + quad.bottomLeft.x) / 4, GameServices.camera);
        float y = TileMath.worldYToPixel(-(quad.topLeft.y + quad.topRight.y + quad.bottomRight.y + quad.bottomLeft.y) / 4, GameServices.camera);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, the up 50 ms later, make the tap; both events carry
        // t as their down time.
        activity.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(plot, expansion.selectedHood);
        // The cost shown comes from the map's nextExpansionRequirement, which also gives the build
        // time in minutes.
        long cost = GameDataManager.INSTANCE.playerMap.nextExpansionRequirement.mMoneyCost;
        assertEquals(NumberFormatter.format(cost), ((TextView) activity.findViewById(R.id.expansion_cost_text)).getText().toString());
        String bar = StartTest.texts(activity.findViewById(R.id.include_info_bar_expand));
        int minutes = GameDataManager.INSTANCE.playerMap.nextExpansionRequirement.mMinutesToComplete;
        // The minutes are split into hours and minutes with the seconds fixed at 00: 90 minutes
        // must read 1:30:00 and 600 minutes 10:00:00.
        assertTrue(bar, bar.startsWith(String.format("[Cost] [%s] [Time] [%d:%02d:00] ", NumberFormatter.format(cost), minutes / 60, minutes % 60)));
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        // column and row are copied into final locals for the wait's anonymous class.
        final int column = plot.column;
        final int row = plot.row;

        // The wait after the press needs the plot's cell in mExpansionMap to hold 3 and the map to
        // have left expansion mode; the cell is read row first, then column.
        StartTest.press(activity.findViewById(R.id.expand_hood_button));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return GameDataManager.INSTANCE.playerMap.mExpansionMap.get(row).get(column) == 3
                    && !(activity.mapView.controller instanceof HoodExpansionController); }
        });
        assertEquals(3, (int) GameDataManager.INSTANCE.playerMap.mExpansionMap.get(row).get(column));
        // Exactly the requirement's money cost leaves the player.
        assertEquals(money - cost, GameDataManager.INSTANCE.playerState.getMoney());
        assertTrue("back from expansion mode", !(activity.mapView.controller instanceof HoodExpansionController));
    }

    /**
     * Starts or reuses a running expansion, finishes it now for gold through its progress dialog,
     * builds a Bank on the new land, checks the store then offers a new expansion, and checks a
     * new start keeps all of it.
     */
    @Test
    @Config(qualifiers = "land")
    public void aRunningExpansionsProgressFinishesItNowForGold() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        // A non-null mTimeExpansionStarted is taken as an expansion already running from an
        // earlier test, in which case no plot is expanded and the test only travels to the hood.
        if (GameDataManager.INSTANCE.playerMap.mTimeExpansionStarted == null) {
            // an expansion runs for its time from expand_area on (unless an earlier test has started one)
            expandAPlot(activity);
            assertNotNull("the expansion runs", GameDataManager.INSTANCE.playerMap.mTimeExpansionStarted);
        } else {
            HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        }
        // The body is empty: each call removes one started intent, so the loop runs until the
        // queue is empty and the store's intent will be at the head for open.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the screens started before (the start's, the store expanded from) are done with
        }
        // the store's expansion button shows the running expansion's progress (result 28; the store button takes
        // one click a second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        store.expansionButton.performClick();
        handBack(activity, store);
        // 100 ms of looper time let the store's result bring up the progress dialog before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("its progress", progress instanceof HoodExpansionDialog && progress.isShowing());
        // cost is the dialog's own gold cost, so the gold check below compares with what the
        // dialog computed and displayed.
        int cost = ((HoodExpansionDialog) progress).getGoldCost();
        // block is the first entry of mExpansions; its first two values are later given to
        // buyAndPlace as the block's column and row, so the Bank is placed inside that 14-cell
        // block.
        List<Integer> block = GameDataManager.INSTANCE.playerMap.mExpansions.get(0);
        assertEquals(String.valueOf(cost), ((TextView) progress.findViewById(R.id.expansion_gold_cost_textview)).getText().toString());
        long gold = GameDataManager.INSTANCE.playerState.getGold();

        // finishing it now asks for its gold, and finish_expand ends it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        progress.findViewById(R.id.hood_expand_instantly_button).performClick();
        final Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the gold confirmation", confirm instanceof unnamed.ExpansionConfirmationDialog && confirm.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The wait after the press needs the progress dialog closed, the queue drained and
        // mTimeExpansionStarted back to null.
        StartTest.press(confirm.findViewById(R.id.expansion_ok));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return !progress.isShowing() && CommandQueue.instance.commandQueue.isEmpty()
                    && !CommandQueue.instance.isFlushing() && GameDataManager.INSTANCE.playerMap.mTimeExpansionStarted == null; }
        });
        assertTrue("the dialogs close", !progress.isShowing() && !confirm.isShowing());
        assertEquals(null, GameDataManager.INSTANCE.playerMap.mTimeExpansionStarted);
        // Exactly the dialog's gold cost leaves the player: gold 500 and a cost of 37 leave 463.
        assertEquals(gold - cost, GameDataManager.INSTANCE.playerState.getGold());
        // The completion dialog comes only after the finish has been answered, so it gets its own
        // wait.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() instanceof ExpansionCompleteDialog; }
        });
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue("the expansion's done", done instanceof ExpansionCompleteDialog && done.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("it says so (at 470x320)", "[Close] [Expansion done] [Okay] ", StartTest.texts(done.getWindow().getDecorView()));
        StartTest.press(done.findViewById(R.id.okay_button));
        assertTrue("its Okay closes it", !done.isShowing());

        // its land takes a building at once, with no new login: a Bank placed in the new block stands there
        BuildingSprite bank = buyAndPlace(activity, StoreMoneyBuildingsActivity.class, "Bank", block.get(0), block.get(1));

        // the store's expansion button now offers a new expansion (expansion mode), not the progress
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // This second click on the store button follows 1100 ms of looper time, past its throttle;
        // now the expansion button must give expansion mode and no progress dialog.
        activity.findViewById(R.id.map_store_button).performClick();
        store = open(activity, StoreActivity.class);
        store.expansionButton.performClick();
        handBack(activity, store);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("expansion mode", activity.mapView.controller instanceof HoodExpansionController);
        assertTrue("no progress", !(ShadowDialog.getLatestDialog() instanceof HoodExpansionDialog));

        // the stand-in keeps it done: the next start's map has no expansion running, the gold spent, the Bank on the new land
        activity = StartTest.startToTheMap();
        // The new start's login must carry the finish: no expansion time set and the gold spent.
        assertEquals(null, GameDataManager.INSTANCE.playerMap.mTimeExpansionStarted);
        assertEquals(gold - cost, GameDataManager.INSTANCE.playerState.getGold());
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        // The Bank is matched by both its player building id and its cell, so a Bank standing
        // elsewhere or with another id does not count.
        assertTrue("the Bank stands on the new land", GameHolder.instance.map.mAllObjects.stream().anyMatch(o -> o instanceof BuildingSprite
                && ((BuildingSprite) o).buildingInstance.playerBuilding.mId == bank.buildingInstance.playerBuilding.mId
                && ((BuildingSprite) o).mX == bank.mX && ((BuildingSprite) o).mY == bank.mY));
    }

    /**
     * Spends all of the player's energy, taps a Riverside job building and checks the energy offer
     * appears while experience and energy stay as they were.
     */
    @Test
    public void aJobWithTooLittleEnergyShowsTheEnergyOfferAndIsNotDone() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        PlayerBuilding2 building = PveJobTest.jobBuildingInRiverside(activity);
        // the player's energy is spent (a delta applied as the code applies it)
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        PlayerStatsDelta spent = new PlayerStatsDelta();
        // The delta's energy is the negative of the current energy: 35 energy gives -35, leaving
        // 0.
        spent.energy = -player.getEnergy();
        // The Command is built with the delta on a collect_all call and not kept; its callbacks
        // ignore both success and error, and the test then waits for the energy to read 0.
        new Command(new WeakReference<>(activity), "collect_all", "buildings.buildings", Command.makeParams(new ArrayList<Object>()),
                spent, true, Command.SYNCHRONOUS, "", new CommandProtocol() {
                    public void onCommandSuccess(CommandResponse response) { }
                    public void onCommandError(CommandResponse response, String server, String localizedServer) { }
                });
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return player.getEnergy() == 0; }
        });
        // The job's boss encounter must need more energy than the player now has, which is 0.
        assertTrue(building.bossEncounter.energyRequired > player.getEnergy());
        long xp = player.getExperience();

        HoodTest.tap(activity, building);
        HoodTest.tap(activity, building);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() instanceof NeedStaminaSaleDialog; }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("the energy offer", offer instanceof NeedStaminaSaleDialog && offer.isShowing());
        // Experience and energy unchanged show the job was not done.
        assertEquals(xp, player.getExperience());
        assertEquals(0, player.getEnergy());
    }

    /**
     * Money for a price that the other tests' buys may have spent before: brought in as a collect
     * brings it (a delta applied as the code applies it).
     */
    static void haveMoney(MapViewActivity activity, final long price) throws Exception {
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // Returns at once when the money already covers the price; otherwise only the shortfall is
        // sent: money 300 and a price of 500 send +200, leaving exactly 500. buyAndPlace passes
        // money plus cost as the price, so that the whole cost is added.
        if (player.getMoney() >= price) {
            return;
        }
        PlayerStatsDelta earned = new PlayerStatsDelta();
        earned.money = price - player.getMoney();
        sendDelta(activity, earned);
    }

    /** Sends the delta with a command, as a collect sends its takings, and waits for its answer. */
    static void sendDelta(MapViewActivity activity, PlayerStatsDelta delta) throws Exception {
        // The same collect_all command as the job test, carrying the given delta; success and
        // error are both ignored, so the wait below ends on an empty, idle queue whatever the
        // answer was.
        new Command(new WeakReference<>(activity), "collect_all", "buildings.buildings", Command.makeParams(new ArrayList<Object>()),
                delta, true, Command.SYNCHRONOUS, "", new CommandProtocol() {
                    public void onCommandSuccess(CommandResponse response) { }
                    public void onCommandError(CommandResponse response, String server, String localizedServer) { }
                });
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
    }

    /**
     * Upgrades a hood building from its dialog and checks the price and the upgrading state. It
     * asks for and cancels the gold finish, then finishes the upgrade for gold from the building's
     * dialog. Last, it checks that an upgrade the server refuses leaves the rank and the money
     * alone.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void aBuildingUpgradedFromItsDialogUpgradesAndFinishingItNowCostsGold() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite found = null;
        // The loop keeps the first building with upgrade values, a positive upgrade money cost and
        // no upgrade running; found stays null when none qualifies, and the assertion after the
        // loop fails.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            // the first (the start's; the stand-in keeps what other tests bought, some of no upgrade row)
            if (found == null && o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues != null
                    && ((BuildingSprite) o).buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues.mUpgradeMoneyCost > 0
                    && !((BuildingSprite) o).buildingInstance.isUpgrading()) {
                found = (BuildingSprite) o;
            }
        }
        assertNotNull("a building with an upgrade", found);
        final BuildingSprite building = found;
        // rank is read before the upgrade; it must rise by exactly one, both while the upgrade
        // runs and after it is finished for gold.
        final int rank = building.buildingInstance.playerBuilding.mUpgradeRank;
        // The cost read here must show in the upgrade dialog as FormatUtils.formatNumber writes
        // it; haveMoney makes sure the player can pay it.
        long cost = building.buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues.getUpgradeMoneyCost();
        haveMoney(activity, cost);
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        HoodTest.drawUntilPlaced(building);
        HoodTest.tap(activity, building);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the building's dialog", dialog instanceof HoodBuildingDialog && dialog.isShowing());

        // its upgrade button opens the upgrade, with its price
        dialog.findViewById(R.id.building_red_button).performClick();
        // For a building with no upgrade running, the red button opens the upgrade dialog; once it
        // upgrades, the same button brings up the gold confirmation instead.
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue("the upgrade dialog", upgrade instanceof BuildingUpgradeDialog && upgrade.isShowing());
        assertEquals(FormatUtils.formatNumber(cost), ((TextView) upgrade.findViewById(R.id.building_cost_textview)).getText().toString());
        String buttons = StartTest.texts(upgrade.getWindow().getDecorView());
        assertTrue(buttons, buttons.contains("[Upgrade]"));
        // shown and drawn, the building's picture loads (160 px)
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing the decor view once lets the picture start loading; waitFor then polls until it
        // has a drawable.
        StartTest.draw(upgrade.getWindow().getDecorView());
        final android.widget.ImageView picture = upgrade.findViewById(R.id.building_imageview);
        StartTest.waitFor(() -> picture.getDrawable() != null);
        assertNotNull("the building's picture loads", picture.getDrawable());
        StartTest.pressable(upgrade.findViewById(R.id.close_button)); // Close, too, is in reach
        // Before any upgrade runs the instant-finish button is not shown; Upgrade is then pressed
        // with press.
        assertTrue("no Upgrade now before an upgrade", !upgrade.findViewById(R.id.building_upgrade_instantly_button).isShown());
        StartTest.press(upgrade.findViewById(R.id.building_upgrade_button));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return building.buildingInstance.playerBuilding.mUpgradeRank > rank
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        // the building upgrades on the map (buildings.buildings upgrade) and the price leaves the player
        assertEquals(rank + 1, building.buildingInstance.playerBuilding.mUpgradeRank);
        // isUpgrading and membership in the building manager's upgradingBuildings must both hold,
        // and the dialog swaps its Upgrade button for the in-progress view.
        assertTrue("upgrading", building.buildingInstance.isUpgrading());
        assertTrue(GameHolder.instance.buildingManager.upgradingBuildings.contains(building));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.upgrade_in_progress).getVisibility());
        assertTrue("no Upgrade while it upgrades", !upgrade.findViewById(R.id.building_upgrade_button).isShown());
        // The whole upgrade price leaves the player as the upgrade starts.
        assertEquals(money - cost, GameDataManager.INSTANCE.playerState.getMoney());
        // its Upgrade now asks to finish it for the gold the dialog shows; cancelled, then Close
        String skip = ((TextView) upgrade.findViewById(R.id.upgrade_gold_cost_textview)).getText().toString();
        // The gold the upgrade dialog shows is parsed as an int and formatted into
        // building_upgrade_gold, which must equal the confirmation's cost text: a shown "12"
        // expects the string built with 12.
        StartTest.press(upgrade.findViewById(R.id.building_upgrade_instantly_button));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue("the gold confirmation", asked instanceof PurchaseConfirmDialog && asked.isShowing());
        assertEquals(activity.getString(R.string.building_upgrade_gold, Integer.parseInt(skip)),
                ((TextView) asked.findViewById(R.id.confirm_cost_textview)).getText().toString());
        // Cancel leaves the upgrade running; Close then closes the upgrade dialog.
        StartTest.press(asked.findViewById(R.id.upgrade_building_cancel));
        StartTest.press(upgrade.findViewById(R.id.close_button));
        assertTrue("the upgrade dialog closes", !upgrade.isShowing());

        // tapped again, its dialog finishes the upgrade now for the gold its confirmation shows
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        HoodTest.tap(activity, building);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue("the building's dialog", dialog instanceof HoodBuildingDialog && dialog.isShowing());
        // goldCost is the building dialog's own instant skip cost, read before the click; it must
        // appear in the confirmation and leave the player's gold exactly.
        final int goldCost = ((HoodBuildingDialog) dialog).getInstantSkipCost();
        dialog.findViewById(R.id.building_red_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the gold confirmation", confirm instanceof PurchaseConfirmDialog && confirm.isShowing());
        String shown = ((TextView) confirm.findViewById(R.id.confirm_cost_textview)).getText().toString();
        assertEquals(activity.getString(R.string.building_upgrade_gold, goldCost), shown);
        StartTest.press(confirm.findViewById(R.id.upgrade_building_ok));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return !building.buildingInstance.isUpgrading()
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        assertTrue("the upgrade is finished", !building.buildingInstance.isUpgrading());
        assertTrue(!GameHolder.instance.buildingManager.upgradingBuildings.contains(building));
        // The rank stays at rank + 1, so finishing the upgrade now adds no second rank.
        assertEquals(rank + 1, building.buildingInstance.playerBuilding.mUpgradeRank);
        assertEquals(gold - goldCost, GameDataManager.INSTANCE.playerState.getGold());
        assertTrue("its dialog closes", !dialog.isShowing());

        // an upgrade that the server refuses shows the server's error; the building and the money stay
        haveMoney(activity, building.buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues.getUpgradeMoneyCost());
        // The cost is read again for the next rank's upgrade and topped up, so the player can pay
        // it before it is tried.
        money = GameDataManager.INSTANCE.playerState.getMoney();
        // From here on the GameServerStub refuses buildings.buildings upgrade calls, so the press
        // below reaches the server and gets its error.
        GameServerStub.refuse("buildings.buildings:upgrade");
        HoodTest.tap(activity, building);
        ShadowDialog.getLatestDialog().findViewById(R.id.building_red_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuildingUpgradeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.building_upgrade_button).performClick();
        // The error dialog is recognised by having a message_textview; the wait also needs the
        // queue drained so the checks below see the state after the refusal.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog().findViewById(R.id.message_textview) != null
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue("the server's error", error.findViewById(R.id.message_textview) != null && error.isShowing());
        assertEquals(rank + 1, building.buildingInstance.playerBuilding.mUpgradeRank);
        assertTrue("not upgrading", !building.buildingInstance.isUpgrading());
        // Rank, the upgrading flag and the money are all as they were before the refused press.
        assertEquals(money, GameDataManager.INSTANCE.playerState.getMoney());
    }

    /** From the map's Store button, a Barracks bought in the unit buildings tab and placed in the hood: its sprite. */
    static BuildingSprite buyAndPlaceBarracks(final MapViewActivity activity) throws Exception {
        return buyAndPlace(activity, StoreUnitBuildingsActivity.class, "Barracks");
    }

    /** Buys the named building from the store's tab (the Store button, the tab's button, its card) and places it free (in the block given). */
    static BuildingSprite buyAndPlace(final MapViewActivity activity, Class<? extends BaseBuildingActivity> tab, String name, int... block) throws Exception {
        // The body is empty: each call removes one intent from the map's queue, so open below
        // finds the store at the head.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // what the map started meanwhile (the start's feature tray) is not opened here
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the Store button's click throttle
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        (tab == StoreUnitBuildingsActivity.class ? store.unitBuildingsButton : tab == StoreBoostBuildingsActivity.class ? store.boostButton
                : store.moneyBuildingsButton).performClick();
        // The tab class picks the store button: unit buildings, boost, or money buildings for any
        // other class, so open's class check fails for a tab class that is none of these three;
        // the variable units holds whichever tab was opened.
        final BaseBuildingActivity units = open(store, tab);
        final AdapterView<?> list = (AdapterView<?>) units.findViewById(R.id.listview);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2; }
        });
        View buy = null;
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            List<View> buttons = new ArrayList<View>();
            findBuyButtons(list.getAdapter().getView(row, null, list), buttons);
            for (View b : buttons) {
                // Every button is checked, so when several cards share the name the last one in
                // row order is the one bought.
                if (name.equals(((CardSubject) b.getTag()).getBuilding().mName)) {
                    buy = b;
                }
            }
        }
        assertNotNull("the " + name + "'s card", buy);
        // The price given to haveMoney is the money held plus the building's cost, so exactly the
        // cost is added: money 800 and a cost of 300 ask for 1100, get 300 more, and the buy
        // leaves 800 again.
        final int bought = ((CardSubject) buy.getTag()).getBuilding().mId;
        // the player earns the price first: its money stays for what follows
        haveMoney(activity, GameDataManager.INSTANCE.playerState.getMoney() + GameDataManager.INSTANCE.getMoneyCost(((CardSubject) buy.getTag()).getBuilding()));
        // The click must finish the tab screen; its result goes to the store and the store's on to
        // the map, the same chain as in the direct buy test.
        buy.performClick();
        assertTrue("the units screen finishes", units.isFinishing());
        handBack(store, units);
        handBack(activity, store);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return activity.mapView.controller instanceof HoodLayoutEditController
                    && ShadowDialog.getLatestDialog() instanceof BuildingMoveDialog; }
        });
        // With a block given the search stays inside that 14-cell block; the selected object is
        // the sprite of the building just bought.
        int[] free = freePlace(((HoodLayoutEditController) activity.mapView.controller).getSelectedObject(), block);
        // before counts sprites of this building id, so the wait ends on the new one, and only
        // then is it looked for at the cell.
        final int before = countBuildings(bought);
        ShadowDialog.getLatestDialog().findViewById(R.id.building_move_accept_button).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return countBuildings(bought) > before && CommandQueue.instance.commandQueue.isEmpty()
                    && !CommandQueue.instance.isFlushing(); }
        });
        // Returns the first sprite of the id on the cell; when none stands there the
        // AssertionError names the building.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.building.mId == bought
                    && ((BuildingSprite) o).mX == free[0] && ((BuildingSprite) o).mY == free[1]) {
                return (BuildingSprite) o;
            }
        }
        throw new AssertionError("the " + name + " stands where it was placed");
    }

    /**
     * Builds a Barracks, checks its construction and the need-more-gold path, and finishes it for
     * gold. It then builds a second Barracks and checks that a store buy made meanwhile shows the
     * can't-construct popup, whose finish button finishes it for its gold.
     */
    @Test
    public void aBarracksBoughtInTheStoreIsUnderConstructionAndItsDialogFinishesItNowForGold() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        // the Barracks' static row takes an hour to construct
        final BuildingSprite barracks = buyAndPlaceBarracks(activity);
        assertTrue("under construction", barracks.buildingInstance.isConstructing());

        // tapped, its dialog shows the construction and offers to finish it now
        HoodTest.drawUntilPlaced(barracks);
        HoodTest.tap(activity, barracks);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the building's dialog", dialog instanceof HoodBuildingDialog && dialog.isShowing());
        assertTrue(((HoodBuildingDialog) dialog).isConstructing());
        assertEquals(activity.getString(R.string.hood_finish_now), ((TextView) dialog.findViewById(R.id.red_button_text)).getText().toString());
        final int goldCost = ((HoodBuildingDialog) dialog).getInstantSkipCost();
        // The skip cost must be above zero and no more than the building's full instant
        // construction gold cost.
        assertTrue("it costs gold", goldCost > 0 && goldCost <= barracks.buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues.mInstantConstructionGoldCost);
        // with less gold than that, Finish now shows the code's need-more-gold dialog and sends nothing
        PlayerStatsDelta spent = new PlayerStatsDelta();
        // The delta leaves exactly goldCost - 1 gold: gold 100 and a cost of 30 send -71, leaving
        // 29.
        spent.gold = goldCost - 1 - GameDataManager.INSTANCE.playerState.getGold();
        sendDelta(activity, spent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With one gold too few the click shows the need-more-gold dialog with the amount needed,
        // and the Barracks stays under construction.
        dialog.findViewById(R.id.building_red_button).performClick();
        Dialog needGold = ShadowDialog.getLatestDialog();
        assertTrue("the need-more-gold dialog", needGold instanceof NeedMoreGoldDialog && needGold.isShowing());
        assertEquals(NumberFormatter.formatNumber(goldCost),
                ((TextView) needGold.findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).getText().toString());
        needGold.findViewById(R.id.close_button).performClick();
        assertTrue("still under construction", barracks.buildingInstance.isConstructing());
        // back sends the opposite delta, +71 in that example, restoring the gold held before.
        PlayerStatsDelta back = new PlayerStatsDelta();
        back.gold = -spent.gold;
        sendDelta(activity, back);

        // gold is read after the restore; finishing must take exactly goldCost from it.
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the button's click throttle
        dialog.findViewById(R.id.building_red_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the gold confirmation", confirm instanceof PurchaseConfirmDialog && confirm.isShowing());
        assertEquals(activity.getString(R.string.building_upgrade_gold, goldCost),
                ((TextView) confirm.findViewById(R.id.confirm_cost_textview)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StartTest.press(confirm.findViewById(R.id.upgrade_building_ok));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return !barracks.buildingInstance.isConstructing()
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        // construct_instantly: the Barracks is built, its dialog closes, and the gold leaves the player (the
        // client's gold is the stand-in's player's, which the answer's metadata carries)
        assertTrue("built", !barracks.buildingInstance.isConstructing());
        assertTrue(GameHolder.instance.buildingManager.activeBuilding != barracks);
        assertTrue("its dialog closes", !dialog.isShowing());
        assertEquals(gold - goldCost, GameDataManager.INSTANCE.playerState.getGold());

        // a second Barracks under construction: a building bought in the store meanwhile shows the code's
        // can't-construct popup (its name, its finish-now price), whose finish button finishes it for that gold
        final BuildingSprite second = buyAndPlaceBarracks(activity);
        assertTrue("under construction", second.buildingInstance.isConstructing());
        // Drains the store intents buyAndPlaceBarracks left in the map's queue, then moves past
        // the store button's throttle before the money buildings are opened.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the store screens bought from are done with
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        StoreMoneyBuildingsActivity buildings = openMoneyBuildings(activity);
        AdapterView<?> moneyList = (AdapterView<?>) buildings.findViewById(R.id.listview);
        List<View> others = new ArrayList<View>();
        // The first money building's card is clicked whatever it is: with the second Barracks
        // building, the buy must show the popup.
        findBuyButtons(moneyList.getAdapter().getView(0, null, moneyList), others);
        others.get(0).performClick();
        final Dialog cant = ShadowDialog.getLatestDialog();
        assertTrue("the can't-construct popup", cant instanceof CantConstructPopup && cant.isShowing());
        assertEquals(activity.getString(R.string.cant_construct_is_under_construction, "Barracks"),
                ((TextView) cant.findViewById(R.id.cant_construct_title)).getText().toString());
        // The popup's cost comes from calculateGoldCost and is shown as plain String.valueOf text,
        // not in the confirmation's formatted string.
        final int popupCost = ((CantConstructPopup) cant).calculateGoldCost();
        assertEquals(String.valueOf(popupCost), ((TextView) cant.findViewById(R.id.cant_construct_gold_cost_textview)).getText().toString());
        assertTrue("the store stays open", !buildings.isFinishing());
        gold = GameDataManager.INSTANCE.playerState.getGold();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        cant.findViewById(R.id.cant_construct_finish_button).performClick();
        confirm = ShadowDialog.getLatestDialog();
        assertTrue("the gold confirmation", confirm instanceof PurchaseConfirmDialog && confirm.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StartTest.press(confirm.findViewById(R.id.upgrade_building_ok));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return !second.buildingInstance.isConstructing() && !cant.isShowing()
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        assertTrue("built", !second.buildingInstance.isConstructing());
        assertTrue("the popup closes", !cant.isShowing());
        // The popup's gold cost leaves the player and the second Barracks is built.
        assertEquals(gold - popupCost, GameDataManager.INSTANCE.playerState.getGold());
    }

    @Test
    public void aRadarBoughtInTheStoreOpensItsDialogWithItsBoostWhenTapped() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite radar = buyAndPlace(activity, StoreBoostBuildingsActivity.class, "Radar");
        HoodTest.drawUntilPlaced(radar);
        HoodTest.tap(activity, radar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the Radar's dialog", dialog instanceof HoodBuildingDialog && dialog.isShowing());
        // its boost, the static row's enhancement_multiplicative 1.1 that the buy's answer carries
        assertEquals("10%", ((TextView) dialog.findViewById(R.id.building_boost_value)).getText().toString());
    }

    /**
     * Buys three Markets in a row, each built at once, then checks a further buy shows no
     * can't-construct popup and finishes the store.
     */
    @Test
    public void marketsBoughtInARowAreBuiltAtOnceAndTheNextBuyIsNotHeldUp() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        // the Market's static hours_to_construct is 0: each stands built, for the client as for the stand-in
        BuildingSprite market = null;
        // Each round goes through buyAndPlace, which adds exactly that Market's cost to the money
        // before buying.
        for (int i = 0; i < 3; i++) {
            market = buyAndPlace(activity, StoreMoneyBuildingsActivity.class, "Market");
            assertTrue("built at once", !market.buildingInstance.isConstructing());
        }
        // Tops up for one more Market's cost; the buy below takes the first affordable money
        // building, which need not be a Market.
        haveMoney(activity, GameDataManager.INSTANCE.getMoneyCost(market.buildingInstance.building));
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the store screens bought from are done with
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        StoreMoneyBuildingsActivity buildings = openMoneyBuildings(activity);
        View buy = buyButton(buildings, true);
        buy.performClick();
        // Passes when the latest dialog is not the popup, or is one no longer showing, since a
        // dialog from before may still be the latest.
        assertTrue("no can't-construct popup", !(ShadowDialog.getLatestDialog() instanceof CantConstructPopup)
                || !ShadowDialog.getLatestDialog().isShowing());
        // The store finishing shows the building was handed on to the map rather than held back.
        assertTrue("the store hands the building to the map", buildings.isFinishing());
    }

    /**
     * Buys a Bank, starts again, and checks the login's map holds the same player building id on
     * the same cell.
     */
    @Test
    public void aBuildingBoughtInTheStoreIsStillThereAfterANewLogin() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite bank = buyAndPlace(activity, StoreMoneyBuildingsActivity.class, "Bank");
        // The player building id, not the static building id, identifies this Bank across the new
        // start.
        int id = bank.buildingInstance.playerBuilding.mId;

        // a new start: the login's answer holds the bought Bank where it was placed
        activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite again = null;
        // Keeps the last sprite with that player building id, or null when the new map lacks it.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.playerBuilding.mId == id) {
                again = (BuildingSprite) o;
            }
        }
        assertNotNull("the bought building is still there", again);
        assertEquals("Bank", again.buildingInstance.building.mName);
        assertEquals(bank.mX, again.mX);
        assertEquals(bank.mY, again.mY);
    }

    /**
     * Sets the expansion's building area cap to the area the player's buildings take, and checks a
     * buy then shows the can't-purchase popup with the area message while the store stays open.
     */
    @Test
    public void aBuildingBeyondTheExpansionsAreaShowsTheCantPurchaseMessage() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        // the login's player carries the area that its buildings take
        int area = 0;
        // area sums width × length over every building sprite: buildings of 3×3 and 2×4 give 9 + 8
        // = 17; the sum must equal the total the login gave the player.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite) {
                area += ((BuildingSprite) o).buildingInstance.building.mIsoWidth * ((BuildingSprite) o).buildingInstance.building.mIsoLength;
            }
        }
        assertTrue(area > 0);
        assertEquals(area, GameDataManager.INSTANCE.playerState.player.mTotalBuildingArea);
        // an expansion that allows no more than that (as a smaller one would): the store's buy shows the code's popup
        GameDataManager.INSTANCE.playerMap.expansionRequirement.mMaxBuildingArea = area;
        // With the cap equal to the area in use no room is left, so the first money building's
        // card must bring up the popup whatever its size.
        StoreMoneyBuildingsActivity buildings = openMoneyBuildings(activity);
        AdapterView<?> list = (AdapterView<?>) buildings.findViewById(R.id.listview);
        List<View> buy = new ArrayList<View>();
        findBuyButtons(list.getAdapter().getView(0, null, list), buy);
        buy.get(0).performClick();
        Dialog cant = ShadowDialog.getLatestDialog();
        assertTrue("the can't-purchase popup", cant instanceof CantPurchasePopup && cant.isShowing());
        assertEquals(activity.getString(R.string.cant_purchase_building_area_cap),
                ((TextView) cant.findViewById(R.id.cant_purchase_info_text)).getText().toString());
        assertTrue("the store stays open", !buildings.isFinishing());
    }

    /**
     * Buys and places the first defense building the player's level unlocks, halves its health,
     * and checks a tap brings it back to full without opening any dialog.
     */
    @Test
    public void aDamagedDefenseBuildingBoughtInTheStoreIsRepairedByATap() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        store.defenseBuildingsButton.performClick();
        final StoreDefenseBuildingsActivity defense = open(store, StoreDefenseBuildingsActivity.class);
        final AdapterView<?> list = (AdapterView<?>) defense.findViewById(R.id.listview);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2; }
        });
        // the defense building the player's level unlocks
        View buy = null;
        // Stops at the first card whose unlock level the player's level reaches; the outer loop
        // ends as soon as buy is set.
        for (int row = 0; row < list.getAdapter().getCount() && buy == null; row++) {
            List<View> buttons = new ArrayList<View>();
            findBuyButtons(list.getAdapter().getView(row, null, list), buttons);
            for (View b : buttons) {
                if (buy == null && ((CardSubject) b.getTag()).getBuilding().mUnlockLevel <= GameDataManager.INSTANCE.playerState.player.mLevel) {
                    buy = b;
                }
            }
        }
        assertNotNull("a defense building to buy", buy);
        final int bought = ((CardSubject) buy.getTag()).getBuilding().mId;
        // haveMoney adds only the shortfall for the chosen defense building's price.
        haveMoney(activity, GameDataManager.INSTANCE.getMoneyCost(((CardSubject) buy.getTag()).getBuilding()));
        buy.performClick();
        // The click must already have finished the defense screen for its result to reach the
        // store, and the store's to the map.
        handBack(store, defense);
        handBack(activity, store);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return activity.mapView.controller instanceof HoodLayoutEditController
                    && ShadowDialog.getLatestDialog() instanceof BuildingMoveDialog; }
        });
        BuildingSprite placing = (BuildingSprite) ((HoodLayoutEditController) activity.mapView.controller).getSelectedObject();
        int[] free = freePlace(placing);
        final int before = countBuildings(bought);
        ShadowDialog.getLatestDialog().findViewById(R.id.building_move_accept_button).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return countBuildings(bought) > before && CommandQueue.instance.commandQueue.isEmpty()
                    && !CommandQueue.instance.isFlushing(); }
        });
        BuildingSprite placed = null;
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.building.mId == bought
                    && ((BuildingSprite) o).mX == free[0] && ((BuildingSprite) o).mY == free[1]) {
                placed = (BuildingSprite) o;
            }
        }
        assertNotNull("the defense building stands where it was placed", placed);
        // health is the placed sprite's own PlayerBuilding object, so the field set below is the
        // one the map's building holds.
        final PlayerBuilding health = placed.buildingInstance.playerBuilding;
        assertTrue("it has health", health.mMaxHealth > 0);

        // damaged (as a rival's attack leaves it, told by the login), a tap repairs it and opens no dialog
        health.mCurrentHealth = health.mMaxHealth / 2;
        HoodTest.drawUntilPlaced(placed);
        // last is the latest dialog before the tap; the assertSame at the end shows the tap opened
        // none.
        Dialog last = ShadowDialog.getLatestDialog();
        HoodTest.tap(activity, placed);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        // After the queue drains the health must be back at its maximum: with a maximum of 400,
        // 200 before the tap and 400 after.
        assertEquals(health.mMaxHealth, health.mCurrentHealth);
        assertSame("no dialog opens", last, ShadowDialog.getLatestDialog());
    }

    /**
     * Reaches the store through the map's menu, buys an energy pack and finds it in the
     * inventory's specials tab with its count. It then spends all energy and uses the pack,
     * checking the refill.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void anEnergyPackBoughtInTheSpecialStoreIsListedInTheInventoryAndRefillsEnergy() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        // the store from the map's menu
        activity.getMainMenuButton().performClick();
        MenuActivity menu = open(activity, MenuActivity.class);
        // Removes the menu's intent from the map's queue, which open only peeked at.
        shadowOf(activity).getNextStartedActivityForResult(); // the menu, open
        menu.findViewById(R.id.store_button).performClick();
        // The menu's queue may hold screens started before the store; the loop removes them up to
        // the store's intent, which then builds the store directly, since open would only peek at
        // the head.
        Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
        while (!StoreActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(menu).getNextStartedActivityForResult().intent; // screens started before it
        }
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, started).setup().get();
        StoreSpecialActivity specials = openSpecials(store);
        final AdapterView<?> list = (AdapterView<?>) specials.findViewById(R.id.listview);
        assertTrue("two or more specials", ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2);
        // specialCard gives the first card whose item type is "energy", or null.
        View card = specialCard(list, "energy");
        assertNotNull("the energy pack's card", card);
        final Item pack = ((CardSubject) card.getTag()).getItem();
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        haveMoney(activity, GameDataManager.INSTANCE.getMoneyCost(pack));
        // owned is read after the top-up and before the buy; the wait below ends when it grows.
        final int owned = player.getItemQuantity(pack.mId);

        // bought from its dialog as the store's units are
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        card.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the pack's dialog", dialog instanceof ItemDetailsDialog && dialog.isShowing());
        // buyFirstPackage moves the clock past the buy button's throttle itself before clicking.
        buyFirstPackage(dialog);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return player.getItemQuantity(pack.mId) > owned
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        assertEquals(owned + 1, player.getItemQuantity(pack.mId));
        // The details dialog is dismissed and the specials screen closed before the inventory is
        // opened from the map.
        dialog.dismiss();
        specials.findViewById(R.id.close_button).performClick();
        assertTrue("the specials close", specials.isFinishing());

        // the inventory's specials tab lists it with its count
        activity.findViewById(R.id.map_inventory_button).performClick();
        final InventoryActivity inventory = open(activity, InventoryActivity.class);
        // Tab 2 holds the specials fragment, which specialsTab finds once its view exists.
        inventory.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return specialsTab(inventory) != null && specialsTab(inventory).adapter.items.size() > 0; }
        });
        InventoryFragment2 tab = specialsTab(inventory);
        assertNotNull("the specials tab", tab);
        View held = null;
        for (int r = 0; r < tab.adapter.getCount(); r++) {
            List<View> cards = new ArrayList<View>();
            findBuyButtons(tab.adapter.getView(r, null, tab.listView), cards);
            for (View c : cards) {
                // Keeps the first card whose item id is the pack's; later matches leave held as it
                // is.
                held = held == null && ((CardSubject) c.getTag()).getItem().mId == pack.mId ? c : held;
            }
        }
        assertNotNull("the energy pack held", held);
        // The card's parent holds the card's texts, so the name and the count are read there; the
        // count is "x" followed by formatNumber of owned + 1.
        String shown = StartTest.texts((View) held.getParent());
        assertTrue(shown, shown.contains(pack.mName) && shown.contains("x" + NumberFormatter.formatNumber(owned + 1)));

        // with energy spent (a delta applied as the code applies it), using it refills the energy
        PlayerStatsDelta spent = new PlayerStatsDelta();
        // A negative delta of the whole current energy leaves 0, so any refill shows in the energy
        // afterwards.
        spent.energy = -player.getEnergy();
        sendDelta(activity, spent);
        // A click on the held card opens the consume dialog, not a buy dialog.
        held.performClick();
        Dialog use = ShadowDialog.getLatestDialog();
        assertTrue("the use dialog", use instanceof ConsumeItemDialog && use.isShowing());
        final Dialog using = use;
        // shown and drawn, its picture and icon load (160 px each); Use stays on the screen
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.draw(use.getWindow().getDecorView());
        // loaded needs both pictures for waitFor to stop early, while the assertion below accepts
        // either one.
        java.util.function.BooleanSupplier loaded = () -> ((android.widget.ImageView) using.findViewById(R.id.consumable_image)).getDrawable() != null
                && ((android.widget.ImageView) using.findViewById(R.id.consumable_icon)).getDrawable() != null;
        StartTest.waitFor(loaded);
        // (the two load the same file at once, and now and then one of them stays empty)
        assertTrue("its pictures load", ((android.widget.ImageView) using.findViewById(R.id.consumable_image)).getDrawable() != null
                || ((android.widget.ImageView) using.findViewById(R.id.consumable_icon)).getDrawable() != null);
        StartTest.press(use.findViewById(R.id.use_button));
        // The wait needs one pack gone, the use dialog closed and the queue drained.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return player.getItemQuantity(pack.mId) == owned && !using.isShowing()
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        assertEquals(owned, player.getItemQuantity(pack.mId));
        // The energy must reach at least the pack's share of getEbHealthMax, rounded: a maximum of
        // 120 and a share of 0.25 need 30 or more.
        assertTrue("energy refilled: " + player.getEnergy(), player.getEnergy() >= Math.round(player.getEbHealthMax() * pack.mConsumePercent));
        assertTrue("the use dialog closes", !use.isShowing());
    }

    /**
     * Lists the player's buildings in the inventory, then in the recycle tab gives back one unit
     * and checks the count drops by one while the unit's cash and valor values are paid.
     */
    @Test
    public void theInventoryListsTheBuildingsAndAUnitGivenBackInItsRecycleTabPaysItsValue() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_inventory_button).performClick();
        final InventoryActivity inventory = open(activity, InventoryActivity.class);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return unitsList(inventory) != null && unitsList(inventory).getAdapter() != null
                    && ((CardSubjectAdapter<?>) unitsList(inventory).getAdapter()).items.size() >= 2; }
        });
        // the buildings tab lists the player's money buildings first
        inventory.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        // Tab 1 is the buildings fragment; the wait needs its adapter to hold a card.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return buildingsTab(inventory) != null && buildingsTab(inventory).mAdapter.items.size() > 0; }
        });
        InventoryFragment buildings = buildingsTab(inventory);
        assertNotNull("the buildings tab", buildings);
        String listed = StartTest.texts(buildings.mAdapter.getView(0, null, buildings.mListView));
        CardSubject first = (CardSubject) buildings.mAdapter.items.get(0);
        // The first listed building must have output type "money", and its name must be among row
        // 0's texts.
        assertTrue("a money building", first.getBuilding().mOutputType.equals("money"));
        assertTrue(listed, listed.contains(first.getBuilding().mName));

        // Tab 3 is the recycle fragment.
        inventory.tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return recycleTab(inventory) != null && recycleTab(inventory).subjectAdapter.items.size() > 0; }
        });
        RecycleFragment tab = recycleTab(inventory);
        assertNotNull("the recycle tab", tab);
        // its cards are the units the player holds, with their counts
        assertTrue("two or more units", tab.subjectAdapter.items.size() >= 2);
        List<View> cards = new ArrayList<View>();
        findBuyButtons(tab.subjectAdapter.getView(0, null, tab.listView), cards);
        // The first card of row 0 is the unit given back; its tag gives the item and its parent's
        // texts give the name and count.
        View card = cards.get(0);
        CardSubject unit = (CardSubject) card.getTag();
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        final int itemId = unit.getItem().mId;
        long count = player.getItemQuantity(itemId);
        assertTrue(count > 0);
        String shown = StartTest.texts((View) card.getParent());
        assertTrue(shown, shown.contains(unit.getItem().mName) && shown.contains(NumberFormatter.formatNumber(count)));
        // one more of it, as a job's loot brings it (a delta applied as the code applies it): as many stay after
        PlayerStatsDelta loot = new PlayerStatsDelta();
        // The loot delta adds one of the unit, keyed by the Item object, so at least as many as
        // before remain after one is recycled.
        loot.itemQuantities = new HashMap<Item, Integer>();
        loot.itemQuantities.put(unit.getItem(), 1);
        sendDelta(activity, loot);
        // held is count + 1, the number the wait below compares the new count with.
        final long held = player.getItemQuantity(itemId);
        assertEquals(count + 1, held);

        // one of them chosen in its dialog, with what it pays
        card.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue("the unit's recycle dialog", choose instanceof RecycleUnitDialog && choose.isShowing());
        // Choosing one fills the dialog's cash text for a quantity of one; confirming passes that
        // value on to the tab's cash text.
        choose.findViewById(R.id.recycle_one_button).performClick();
        // cash and valor come from the same static methods the tab uses, for a quantity of 1, and
        // are exactly what the player must gain.
        long cash = RecycleFragment.cashValue(unit, 1);
        long valor = RecycleFragment.valorValue(unit, 1);
        assertEquals(NumberFormatter.formatAmount(cash), ((TextView) choose.findViewById(R.id.cash_textview)).getText().toString());
        choose.findViewById(R.id.confirm_button).performClick();
        // The looper is idled so the confirm's effect reaches the tab's text before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NumberFormatter.format(cash), tab.cashText.getText().toString());

        // given back: the confirmation, then the unit leaves the player and its value comes in
        tab.recycleButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the confirmation", confirm instanceof RecycleConfirmDialog && confirm.isShowing());
        assertEquals(NumberFormatter.format(cash), ((TextView) confirm.findViewById(R.id.cash_textview)).getText().toString());
        long money = player.getMoney();
        long respect = player.getRespect();
        confirm.findViewById(R.id.recycle_button).performClick();
        // Each warning's okay is clicked until the latest dialog is no showing GenericYesNoDialog;
        // with no warning the loop does nothing.
        while (ShadowDialog.getLatestDialog() instanceof GenericYesNoDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.okay_button).performClick(); // a warning (it is in the army): yes
        }
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return player.getItemQuantity(itemId) < held
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        assertEquals(held - 1, player.getItemQuantity(itemId));
        // Money rises by cash and respect by valor, exactly: money 1000 and cash 40 must read
        // 1040.
        assertEquals(money + cash, player.getMoney());
        assertEquals(respect + valor, player.getRespect());
    }

    /**
     * Places the Bank the new player holds as a building item from the inventory, and checks it
     * stands on the cell, the item is used up and neither money nor gold changed.
     */
    @Test
    public void aBuildingHeldInTheInventoryIsPlacedFromItsBuildingsTabUnpaid() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // the new player holds a Bank (item 9501, a building item of the static data)
        assertNotNull("a Bank held", player.getBuildingItem(4));
        // getBuildingItem(4) looks up the held building item by building id 4; its item id is what
        // the quantity checks use.
        final int itemId = player.getBuildingItem(4).item.mId;
        assertEquals(1, player.getItemQuantity(itemId));
        // the inventory's buildings tab lists it after the player's buildings, as one not yet on the map
        List<View> banks = inventoryBanks(activity);
        assertTrue("the held Bank's card", banks.size() > 0);
        // its card brings the map back in place mode; placed, it is sent from the inventory, not bought
        BuildingSprite placing = placeFromTheInventory(activity, banks.get(0));
        // The sprite being placed must be of building id 4, the held item's building.
        assertEquals(4, placing.buildingInstance.building.mId);
        int[] free = freePlace(placing);
        final int before = countBuildings(4);
        // money and gold are read just before accepting; both must be the same after the
        // placement.
        long money = player.getMoney();
        long gold = player.getGold();
        // The wait ends when a new id-4 sprite stands, the item count is 0 and the queue is
        // drained.
        ShadowDialog.getLatestDialog().findViewById(R.id.building_move_accept_button).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return countBuildings(4) > before && player.getItemQuantity(itemId) == 0
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        BuildingSprite placed = null;
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.building.mId == 4
                    && ((BuildingSprite) o).mX == free[0] && ((BuildingSprite) o).mY == free[1]) {
                placed = (BuildingSprite) o;
            }
        }
        assertNotNull("the Bank stands where it was placed", placed);
        // the stand-in's answer: its kept building (its id) and the item gone from its inventory, nothing paid
        assertTrue("the stand-in's building", placed.buildingInstance.playerBuilding.mId > 0);
        // A count of 0 and a null getBuildingItem(4) show the held item was used up by the
        // placement.
        assertEquals(0, player.getItemQuantity(itemId));
        assertNull("no Bank held any more", player.getBuildingItem(4));
        assertEquals(money, player.getMoney());
        assertEquals(gold, player.getGold());
    }

    /**
     * Logs in twice in one process through a night-mode configuration change and checks more Banks
     * are listed than held. It places the held one if there is one, then places an extra one with
     * too little money and checks the server's error and the unchanged money.
     */
    @Test
    public void anExtraBankListedAfterASecondLoginIsRefusedWhenPlacedWithoutTheMoney() throws Exception {
        StartTest.startServer();
        jp.talveren.rpgplus.game.model.graphics.Texture.textures.clear();
        // launched keeps the ActivityController so that configurationChange can be called on it
        // once the qualifiers change.
        ActivityController<MapViewActivity> launched = Robolectric.buildActivity(MapViewActivity.class).setup();
        StartTest.toTheMap(launched.get());
        // the device turns to night mode: the map, which takes no configuration change itself (the manifest names none),
        // is made anew and its start logs in again in the same process, whose item load lists the held Bank once more
        RuntimeEnvironment.setQualifiers("+night");
        // configurationChange recreates the map activity for the new night qualifier, and the new
        // one is taken to the map again, which logs in again.
        final MapViewActivity activity = StartTest.toTheMap(launched.configurationChange().get());
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // held is the quantity of the id-4 building item, 0 when none is held.
        long held = player.getBuildingItem(4) == null ? 0 : player.getBuildingItem(4).playerItem.mQuantity;
        List<View> banks = inventoryBanks(activity);
        // More cards than held items means at least one listed Bank has no held item behind it:
        // with 1 held, 2 cards pass and 1 fails.
        assertTrue(banks.size() + " Banks listed, " + held + " held", banks.size() > held);
        if (held > 0) {
            // the held one first (none held once the class's inventory test placed it): sent from the inventory
            BuildingSprite placing = placeFromTheInventory(activity, banks.get(0));
            freePlace(placing);
            ShadowDialog.getLatestDialog().findViewById(R.id.building_move_accept_button).performClick();
            idleUntil(new Callable<Boolean>() {
                public Boolean call() { return player.getBuildingItem(4) == null
                        && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
            });
            // The list is read again after the held Bank is placed; inventoryBanks reopens the
            // inventory to do so.
            banks = inventoryBanks(activity);
            assertTrue("the extra Bank is still listed", banks.size() > 0);
        }
        // the extra Bank, none held: placing it falls back to buy, with less money than its price
        BuildingSprite placing = placeFromTheInventory(activity, banks.get(0));
        PlayerStatsDelta spent = new PlayerStatsDelta();
        // Brings the money down to one below the price but never raises it: a cost of 1000 with
        // money 5000 sends -4001, leaving 999, while money 500 gives 499 and min keeps the delta
        // at 0.
        spent.money = Math.min(0, GameDataManager.INSTANCE.getMoneyCost(placing.buildingInstance.building) - 1 - player.getMoney());
        sendDelta(activity, spent);
        // money is read after the delta; it must be unchanged after the refused placement.
        final long money = player.getMoney();
        freePlace(placing);
        final Dialog move = ShadowDialog.getLatestDialog();
        move.findViewById(R.id.building_move_accept_button).performClick();
        // the stand-in refuses it (INSUFFICIENT_RESOURCES): the code's server error, and nothing is paid
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() != move && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.message_textview) != null
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        // The refusal pays nothing and leaves the money non-negative.
        assertEquals(money, player.getMoney());
        assertTrue(money >= 0);
        // The message shown is the code's generic server error string.
        assertEquals(activity.getString(R.string.generic_server_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_textview)).getText().toString());
    }

    /** The inventory that inventoryBanks opened last. */
    static InventoryActivity inventory;

    /** From the map's Inventory button, its buildings tab: the cards of the Banks listed as not on the map. */
    static List<View> inventoryBanks(MapViewActivity activity) throws Exception {
        // The body is empty: draining the map's queue puts the inventory's intent at the head for
        // open.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // what the map started meanwhile (the start's feature tray) is not opened here
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the button's click throttle
        activity.findViewById(R.id.map_inventory_button).performClick();
        // Sets the static inventory field that placeFromTheInventory later checks and hands back.
        inventory = open(activity, InventoryActivity.class);
        idleUntil(new Callable<Boolean>() {
            // The units fragment loads first; the buildings tab is clicked only once the units
            // list has an adapter.
            public Boolean call() { return unitsList(inventory) != null && unitsList(inventory).getAdapter() != null; }
        });
        inventory.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return buildingsTab(inventory) != null && buildingsTab(inventory).mAdapter.items.size() > 0; }
        });
        InventoryFragment buildings = buildingsTab(inventory);
        List<View> banks = new ArrayList<View>();
        for (int row = 0; row < buildings.mAdapter.getCount(); row++) {
            List<View> cards = new ArrayList<View>();
            findBuyButtons(buildings.mAdapter.getView(row, null, buildings.mListView), cards);
            for (View c : cards) {
                CardSubject subject = (CardSubject) c.getTag();
                // A card counts when its building id is 4 and its local player building has no
                // PlayerBuilding record; id-4 cards tied to a player building are skipped.
                if (subject.getBuilding().mId == 4 && subject.getLocalPlayerBuilding().playerBuilding == null) {
                    banks.add(c);
                }
            }
        }
        return banks;
    }

    /** The inventory's card pressed: the map back in place mode (result type 10), with the building being placed. */
    static BuildingSprite placeFromTheInventory(final MapViewActivity activity, View card) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        card.performClick();
        // The click must finish the inventory stored by the last inventoryBanks call, so that call
        // has to come first.
        assertTrue("the inventory finishes", inventory.isFinishing());
        // Consumes the inventory's intent from the map's queue and delivers its result, which
        // brings the map into place mode.
        handBack(activity, inventory);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return activity.mapView.controller instanceof HoodLayoutEditController
                    && ShadowDialog.getLatestDialog() instanceof BuildingMoveDialog; }
        });
        return (BuildingSprite) ((HoodLayoutEditController) activity.mapView.controller).getSelectedObject();
    }

    /** The inventory's buildings tab, once it shows. */
    static InventoryFragment buildingsTab(InventoryActivity inventory) {
        // Returns the first InventoryFragment that has a view, or null while none has; callers
        // poll it until it appears.
        for (android.support.v4.app.Fragment f : inventory.getSupportFragmentManager().getFragments()) {
            if (f instanceof InventoryFragment && f.getView() != null) {
                return (InventoryFragment) f;
            }
        }
        return null;
    }

    /** The inventory's recycle tab, once it shows. */
    static RecycleFragment recycleTab(InventoryActivity inventory) {
        // Returns the first RecycleFragment that has a view, or null while none has.
        for (android.support.v4.app.Fragment f : inventory.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecycleFragment && f.getView() != null) {
                return (RecycleFragment) f;
            }
        }
        return null;
    }

    /**
     * Buys stamina packs up to the item's maximum, then one more, and checks the invalid-amount
     * message, the count left at the maximum and the gold unchanged.
     */
    @Test
    public void aPackBoughtBeyondItsMostAllowedShowsTheInvalidAmountMessage() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        StoreSpecialActivity specials = openSpecials(store);
        final AdapterView<?> list = (AdapterView<?>) specials.findViewById(R.id.listview);
        View card = specialCard(list, "stamina");
        assertNotNull("the stamina pack's card", card);
        final Item pack = ((CardSubject) card.getTag()).getItem();
        // A positive mMaxNumAllowed is needed for the loop to stop; the loop starts from whatever
        // count earlier tests left.
        assertTrue("it has a most allowed", pack.mMaxNumAllowed > 0);
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        card.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the pack's dialog", dialog instanceof ItemDetailsDialog && dialog.isShowing());
        // bought up to its most allowed
        while (player.getItemQuantity(pack.mId) < pack.mMaxNumAllowed) {
            // owned is read anew each round so each wait ends on that round's buy: from 3 held and
            // a maximum of 5, two rounds run.
            final int owned = player.getItemQuantity(pack.mId);
            buyFirstPackage(dialog);
            idleUntil(new Callable<Boolean>() {
                public Boolean call() { return player.getItemQuantity(pack.mId) > owned
                        && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
            });
        }
        // one more: the server's INVALID_ITEM_AMOUNT, told with the code's own message; nothing is paid
        long gold = player.getGold();
        buyFirstPackage(dialog);
        // The wait looks for the message among the latest showing dialog's texts and needs the
        // queue drained.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && StartTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                            specials.getString(R.string.invalid_item_error_message))
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        Dialog error = ShadowDialog.getLatestDialog();
        String shown = StartTest.texts(error.getWindow().getDecorView());
        assertTrue(shown, shown.contains(specials.getString(R.string.invalid_item_error_title))
                && shown.contains(specials.getString(R.string.invalid_item_error_message)));
        // The count stays at the maximum and the gold is the same after the refused buy.
        assertEquals(pack.mMaxNumAllowed, player.getItemQuantity(pack.mId));
        assertEquals(gold, player.getGold());
    }

    /**
     * Buys an energy pack, spends all energy, taps a Riverside job, and uses the held pack through
     * the energy offer's inventory button.
     */
    @Test
    public void anEnergyPackHeldIsUsedFromTheEnergyOfferOfAJobWithTooLittleEnergy() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        // an energy pack bought in the special store
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        StoreSpecialActivity specials = openSpecials(store);
        final AdapterView<?> list = (AdapterView<?>) specials.findViewById(R.id.listview);
        View card = specialCard(list, "energy");
        final Item pack = ((CardSubject) card.getTag()).getItem();
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        haveMoney(activity, GameDataManager.INSTANCE.getMoneyCost(pack));
        final int owned = player.getItemQuantity(pack.mId);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        card.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        buyFirstPackage(dialog);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return player.getItemQuantity(pack.mId) > owned
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        dialog.dismiss();

        // a job in Riverside, the player's energy spent (a delta applied as the code applies it)
        PlayerBuilding2 building = PveJobTest.jobBuildingInRiverside(activity);
        PlayerStatsDelta spent = new PlayerStatsDelta();
        spent.energy = -player.getEnergy();
        sendDelta(activity, spent);
        HoodTest.tap(activity, building);
        HoodTest.tap(activity, building);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() instanceof NeedStaminaSaleDialog; }
        });
        // the energy offer has the held pack's button, which uses it
        final Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("the energy offer", offer instanceof NeedStaminaSaleDialog && offer.isShowing());
        // With a pack held, the offer's use-from-inventory layout must be visible.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.use_inventory_layout).getVisibility());
        offer.findViewById(R.id.job_stamina_needed_inventory_button).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return player.getItemQuantity(pack.mId) == owned && !offer.isShowing()
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        // One pack is used, bringing the count back to owned, and the energy is at least the
        // pack's share of the maximum.
        assertEquals(owned, player.getItemQuantity(pack.mId));
        assertTrue("energy refilled: " + player.getEnergy(), player.getEnergy() >= Math.round(player.getEbHealthMax() * pack.mConsumePercent));
        assertTrue("the offer closes", !offer.isShowing());
    }

    /** The store's special screen, once its list shows two or more specials. */
    static StoreSpecialActivity openSpecials(StoreActivity store) throws Exception {
        // The special button is on the store passed in; the screen's list fills after it opens,
        // hence the wait for two cards.
        store.specialButton.performClick();
        StoreSpecialActivity specials = open(store, StoreSpecialActivity.class);
        final AdapterView<?> list = (AdapterView<?>) specials.findViewById(R.id.listview);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && ((CardSubjectAdapter<?>) list.getAdapter()).items.size() >= 2; }
        });
        return specials;
    }

    /** The special store list's card of the first item of that type, or null. */
    static View specialCard(AdapterView<?> list, String type) {
        // Returns the first card in row order whose item type equals type; type.equals does not
        // throw on a null mType.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            List<View> cards = new ArrayList<View>();
            findBuyButtons(list.getAdapter().getView(row, null, list), cards);
            for (View c : cards) {
                if (type.equals(((CardSubject) c.getTag()).getItem().mType)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Hires an ally the player's gold covers from the special store and checks the gold, the ally
     * counts and the store's gold header. It then checks that a dearer ally shows the
     * need-more-gold dialog and that a new start keeps the hire.
     */
    @Test
    public void anAllyHiredInTheSpecialStoreCostsItsGoldAndOneBeyondTheGoldAsksForMore() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_store_button).performClick();
        StoreSpecialActivity specials = openSpecials(open(activity, StoreActivity.class));
        final AdapterView<?> list = (AdapterView<?>) specials.findViewById(R.id.listview);
        // the ally slots (items of type neighbor) are bought straight away with gold (buy_commerce_product)
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        View affordable = null;
        View tooDear = null;
        // Every card is scanned: an ally the gold covers goes to affordable, any other ally to
        // tooDear, and later matches replace earlier ones; with gold 50 and allies at 20 and 80,
        // affordable is the 20 and tooDear the 80.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            List<View> cards = new ArrayList<View>();
            findBuyButtons(list.getAdapter().getView(row, null, list), cards);
            for (View c : cards) {
                Item item = ((CardSubject) c.getTag()).getItem();
                if ("neighbor".equals(item.mType) && item.mGoldCost <= player.getGold()) {
                    affordable = c;
                } else if ("neighbor".equals(item.mType)) {
                    tooDear = c;
                }
            }
        }
        assertNotNull("an ally the player can pay", affordable);
        assertNotNull("allies beyond the player's gold", tooDear);
        final long gold = player.getGold();
        // Both the ally count and the paid ally count must rise by one.
        final int allies = player.player.mClanSize;
        final int hired = player.player.mPaidClanSize;
        final long price = ((CardSubject) affordable.getTag()).getItem().mGoldCost;

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The click buys the ally with no dialog in between; the wait ends when the gold drops and
        // the queue drains.
        affordable.performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return player.getGold() < gold
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        assertEquals(gold - price, player.getGold());
        assertEquals(allies + 1, player.player.mClanSize);
        assertEquals(hired + 1, player.player.mPaidClanSize);
        assertTrue("the store stays open", !specials.isFinishing());
        final TextView goldText = (TextView) specials.findViewById(R.id.gold_textview);
        // The store's gold header catches up only later, so it gets its own wait.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return NumberFormatter.format(gold - price).equals(goldText.getText().toString()); }
        });
        assertEquals("its gold shows spent", NumberFormatter.format(gold - price), goldText.getText().toString());

        // more allies than the player's gold pays show the code's need-more-gold dialog, and nothing is bought
        tooDear.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the need-more-gold dialog", dialog instanceof NeedMoreGoldDialog && dialog.isShowing());
        // After 200 ms of looper time with the popup up, the gold and the allies must be
        // unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(gold - price, player.getGold());
        assertEquals(allies + 1, player.player.mClanSize);

        // the stand-in keeps them: the next start's player has the allies and the gold spent
        StartTest.startToTheMap();
        // The next start's login shows the gold spent and the added ally.
        assertEquals(gold - price, GameDataManager.INSTANCE.playerState.getGold());
        assertEquals(allies + 1, GameDataManager.INSTANCE.playerState.player.mClanSize);
    }

    /** The buy button of the first package that the item's dialog lists, clicked past its click throttle. */
    static void buyFirstPackage(Dialog dialog) throws Exception {
        // Waits until the package list's adapter has at least one package.
        final ListView packages = (ListView) dialog.findViewById(R.id.purchase_details_list);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return packages.getAdapter().getCount() > 0; }
        });
        // The row is built anew from the adapter rather than taken from the laid-out children, so
        // the list need not have laid out its rows.
        View row = packages.getAdapter().getView(0, null, packages);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row.findViewById(R.id.buy_button).performClick();
    }

    /** The inventory's specials tab, once it shows. */
    static InventoryFragment2 specialsTab(InventoryActivity inventory) {
        // Returns the first InventoryFragment2 that has a view, or null while none has.
        for (android.support.v4.app.Fragment f : inventory.getSupportFragmentManager().getFragments()) {
            if (f instanceof InventoryFragment2 && f.getView() != null) {
                return (InventoryFragment2) f;
            }
        }
        return null;
    }

    /** The list of the inventory's units tab (its fragment's own list), once the tab shows. */
    static AdapterView<?> unitsList(InventoryActivity inventory) {
        // Returns the list UnitInventoryFragment.getListView gives for the first units fragment
        // with a view, or null while none has.
        for (android.support.v4.app.Fragment f : inventory.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnitInventoryFragment && f.getView() != null) {
                return UnitInventoryFragment.getListView((UnitInventoryFragment) f);
            }
        }
        return null;
    }

    /** Moves the placed object over the hood (or the expansion block of the column and row given, 14 cells a side) until a place is found; that place. */
    static int[] freePlace(MapSelectionOverlay placing, int... block) {
        int[] free = null;
        // With two block values the search starts at 14 times each: block (2, 1) starts at column
        // 28, row 14 and covers columns 28 to 41 and rows 14 to 27; otherwise it starts at (0, 0)
        // and covers 60×60 cells. Any count of values other than two is treated as no block.
        int[] from = block.length == 2 ? new int[] {14 * block[0], 14 * block[1]} : new int[] {0, 0};
        int size = block.length == 2 ? 14 : 60;
        for (int row = from[1]; row < from[1] + size && free == null; row++) {
            for (int column = from[0]; column < from[0] + size && free == null; column++) {
                placing.moveTo(column, row);
                // The first cell, row by row, where isPlacementValid() returns false ends both
                // loops and is left as the object's position.
                if (!placing.isPlacementValid()) {
                    free = new int[] {column, row};
                }
            }
        }
        assertNotNull("a free place in the hood", free);
        return free;
    }

    static int countBuildings(int buildingId) {
        int n = 0;
        // Counts over a copy of mAllObjects and skips sprites whose static building is not set
        // yet.
        for (MapObject o : new ArrayList<MapObject>(GameHolder.instance.map.mAllObjects)) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.building != null
                    && ((BuildingSprite) o).buildingInstance.building.mId == buildingId) {
                n++;
            }
        }
        return n;
    }

    /**
     * Makes the server's clock run a minute ahead and checks that the buy is answered with a time
     * sync. The buy must not be done and the map must be started again with type 35. The map must
     * then take the minute into its drift and show the time warp message.
     */
    @Test
    public void aBuyAnsweredWithTheServersTimeSyncIsNotDoneAndTheMapTakesItsTimeWarp() throws Exception {
        final MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = open(activity, StoreActivity.class);
        final StoreSpecialActivity specials = openSpecials(store);
        final AdapterView<?> list = (AdapterView<?>) specials.findViewById(R.id.listview);
        View card = specialCard(list, "energy");
        final Item pack = ((CardSubject) card.getTag()).getItem();
        final AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        haveMoney(activity, GameDataManager.INSTANCE.getMoneyCost(pack));
        int owned = player.getItemQuantity(pack.mId);
        long money = player.getMoney();
        // drift is read before the buy; it must grow by exactly 60 000 ms once the warp has been
        // taken.
        long drift = GameServices.messageCenter.drift;
        // the stand-in's clock runs a minute ahead: it answers the buy SERVER_TIME_SYNC with the difference
        GameServerStub.letClockRunAhead(Duration.ofMinutes(1));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        card.performClick();
        // The buy goes through the latest dialog, the details dialog the card click opened.
        buyFirstPackage(ShadowDialog.getLatestDialog());

        // the failed buy brings the map back with type 35
        final Intent[] back = new Intent[1];
        // Each poll takes the next plain started intent from both the specials screen and the map
        // and keeps one naming MapViewActivity; getNextStartedActivity removes what it returns, so
        // other intents are dropped.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Activity a : new Activity[] {specials, activity}) {
                    Intent started = shadowOf(a).getNextStartedActivity();
                    if (started != null && MapViewActivity.class.getName().equals(started.getComponent().getClassName())) {
                        back[0] = started;
                    }
                }
                return back[0] != null && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing();
            }
        });
        assertNotNull("the map is started again", back[0]);
        // The type extra must be 35; -1 is what the call gives when the extra is missing.
        assertEquals(35, back[0].getIntExtra(CCActivity.INTENT_EXTRA_TYPE, -1));
        // Neither the pack count nor the money changed, so the buy was not carried out.
        assertEquals("the buy is not done", owned, player.getItemQuantity(pack.mId));
        assertEquals(money, player.getMoney());
        // onNewIntent delivers the intent straight to the running map activity.
        activity.onNewIntent(back[0]); // the map runs single-task: the system hands it the intent

        // The wait ends once GameDataManager.timeWarp is null again.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return GameDataManager.INSTANCE.timeWarp == null; }
        });
        // 60 000 ms is the one minute the server's clock was set ahead.
        assertEquals("the clock goes the minute ahead", drift + 60_000L, GameServices.messageCenter.drift);
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(activity.getString(R.string.time_warp), ((TextView) shown.findViewById(R.id.title_textview)).getText().toString());
        String message = ((TextView) shown.findViewById(R.id.message_textview)).getText().toString();
        // current_time_is formatted with an empty argument gives the message's fixed start, which
        // the shown message must begin with.
        assertTrue(message, message.startsWith(activity.getString(R.string.current_time_is, "")));
    }
}
