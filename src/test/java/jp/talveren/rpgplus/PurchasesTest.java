/*
 * Drives the game's purchase, prize, vault, boost and lockbox screens end to end under Robolectric
 * in landscape. Each test reaches the map through start, which registers the store package as
 * installed and gives BillingClient the one purchase (or none) the store will complete. The test
 * then walks menus, lists and dialogs with click, press and follow. Commands go through
 * CommandQueue to GameServerStub, so waitForTheServer must run after any action that sends one and
 * before balances are read from GameDataManager.INSTANCE. The stub keeps its player across starts,
 * as the vault upgrade test shows, so tests that need a fresh player call GameServerStub.stop
 * first, and tests that change it call stop at the end. Layout checks draw windows through
 * StartTest and wait for pictures to load before measuring.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.Collections;

import jp.talveren.modernwar.R;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.activities.MWAddFundsActivity;
import jp.talveren.rpgplus.common.activity.TierPacksActivity;
import jp.talveren.rpgplus.tierpack.MWTierPacksActivity;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.data.DailyRewards;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.PlayerBank;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherInfoActivity;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherInfoTabActivity;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.activities.store.StoreSpecialActivity;

import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.AllianceArmyModel;
import unnamed.CrateLootPopup;
import unnamed.CrateReceivedDialog;
import unnamed.ShopCardSubject;
import unnamed.StoreUnitDialog;
import unnamed.TierPackCongratulationsDialog;
import unnamed.BoosterBundleList;
import unnamed.CommandQueue;
import unnamed.DailyRewardPopup;
import unnamed.GameDataManager;
import unnamed.LocalizedPriceInfo;
import unnamed.LockboxDialog;
import unnamed.LockboxLeaderboardDialog;
import unnamed.LockboxRewardPopUp;
import unnamed.LockboxSplashPopup;
import unnamed.LockboxWelcomePopup;
import unnamed.NeedMoreGoldDialog;
import unnamed.NeedMoreMoneyDialog;
import unnamed.NumberFormatter;
import unnamed.PlayerStatsDelta;
import unnamed.ScratcherRewardDialog;
import unnamed.VaultExpansionDialog;
import unnamed.VaultUpgradeDialog;

/**
 * Purchases, prizes and boosts: the add-funds screen (its packages, an unpaid purchase and one the store
 * completes), on a device with the Play Store, against the billing and game-server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchasesTest {

    /**
     * Runs once after the class's last test. Tests in between call the same stop to reset the
     * player the next start gets.
     */
    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    /** The device has the Play Store, so the game sets up its Google purchaser; the store completes the given purchase. */
    private static MapViewActivity start(Purchase storeCompletes) throws Exception {
        // Only the package name is filled in. Installing it through the shadow package manager is
        // what lets the start find the store on the device.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // as on a device, which has an id (the purchase's payload names it)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A null argument gives the billing client no purchase to complete, so any buy ends
        // unpaid. Otherwise the single given Purchase is the store's answer. It is set before
        // startToTheMap so it is in place for the whole run.
        BillingClient.setPurchasesForTest(storeCompletes == null ? null : Collections.singletonList(storeCompletes));
        return StartTest.startToTheMap();
    }

    /** The screen the last click started, created and shown. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each follow consumes one
        // started screen. A second follow for the same click finds nothing and fails the not-null
        // assertion.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " is started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the started intent, so it receives that intent's extras. setup
        // takes it through create, start and resume and makes it visible, so its views can be
        // clicked at once.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The control pressed as a player presses it (StartTest.press), past the buttons' one-second throttle. */
    private static void press(View control) {
        // Moving the shadow clock two seconds ahead puts each press beyond the one-second throttle
        // of the press before it. Without this, two presses in one test could fall inside one
        // throttle window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        StartTest.press(control);
        idle();
    }

    /** A click past the buttons' one-second throttle, then the UI thread's work. */
    private static void click(View button) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // performClick calls the click listener directly, where press goes through StartTest's
        // touch path. Both advance the clock and idle the same way.
        button.performClick();
        idle();
    }

    private static void idle() {
        // Runs every main-looper task due at the current shadow time. Tasks posted with a later
        // delay stay queued, which is why the counting labels are checked after idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until the command queue has sent and heard everything (10 s at most). */
    private static void waitForTheServer() throws Exception {
        // The deadline and the sleeps use wall-clock time so that work off the main thread gets
        // real time to run, which the shadow clock alone would not give it. Reaching the deadline
        // only stops the loop; the caller's next assertion reports what was not done.
        long deadline = System.currentTimeMillis() + 10_000;
        // The loop continues while commands wait or a flush is running. A flush can empty the
        // queue before its answer has been handled, so an empty queue alone is not enough.
        do {
            idle();
            Thread.sleep(20);
        } while ((!CommandQueue.instance.commandQueue.isEmpty() || CommandQueue.instance.isFlushing())
                && System.currentTimeMillis() < deadline);
        // A last idle handles the callbacks the final flush posted to the main thread after the
        // loop's check.
        idle();
    }

    /** From the map: the menu button, then the menu's button (Add funds, Bank). */
    private static <T extends Activity> T openFromTheMenu(MapViewActivity map, int entry, Class<T> screen) {
        // Each click starts a screen from the activity clicked, so the first follow reads from the
        // map and the second from the menu.
        click(map.getMainMenuButton());
        MenuActivity menu = follow(map, MenuActivity.class);
        click(menu.findViewById(entry));
        return follow(menu, screen);
    }

    private static MWAddFundsActivity openAddFunds(MapViewActivity map) {
        // Add funds is the menu's add_funds_button entry.
        return openFromTheMenu(map, R.id.add_funds_button, MWAddFundsActivity.class);
    }

    /** The add-funds row of this store product, its buy button found in the list's row view. */
    private static View buyButtonOf(MWAddFundsActivity addFunds, String productId) {
        // Every row is inflated fresh with a null convert view, so the search does not depend on
        // which rows the ListView has laid out. AddFundsAdapter.getCommerceItem reads the product
        // from the buy button's tag, which is why untagged buttons are skipped.
        ListView list = (ListView) addFunds.findViewById(R.id.add_funds_listview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            View buy = row.findViewById(R.id.add_funds_buy_button);
            if (buy != null && buy.getTag() != null) {
                LocalizedPriceInfo item = unnamed.AddFundsAdapter.getCommerceItem(buy);
                if (item != null && productId.equals(item.product.mProductId)) {
                    return buy;
                }
            }
        }
        // A product id that matches no row ends the test here rather than returning null to the
        // caller.
        throw new AssertionError("no row for " + productId);
    }

    @Test
    public void addFundsListsThePackagesAndAnUnpaidPurchaseAddsNoGold() throws Exception {
        // With no purchase to complete, the buy below reaches the billing client and comes back
        // unpaid.
        MapViewActivity map = start(null);
        MWAddFundsActivity addFunds = openAddFunds(map);
        ListView list = (ListView) addFunds.findViewById(R.id.add_funds_listview);
        // Five rows: the bundle pack is row 0, and the four gold packages are rows 1 to 4.
        assertEquals("the four packages of the static data, after the bundle pack", 5, list.getAdapter().getCount());
        // Row 1, the first gold package, is inflated on its own to read its name and localized
        // price.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Pile of Gold", ((TextView) row.findViewById(R.id.add_funds_name_textview)).getText().toString());
        assertEquals("$4.99", ((TextView) row.findViewById(R.id.add_funds_localized_cost_textview)).getText().toString());

        // The balance is taken before the click, so equality after the server round trip shows the
        // unpaid purchase credited nothing.
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        click(buyButtonOf(addFunds, "gold_pack_1"));
        waitForTheServer();
        assertEquals("an unpaid purchase adds no gold", gold, GameDataManager.INSTANCE.playerState.getGold());
        // A false isPurchasePending shows the purchase flow ended instead of still waiting on the
        // store.
        assertTrue("the purchase is over", !GameDataManager.INSTANCE.paymentProcessor.isPurchasePending());
    }

    @Test
    public void addFundsTopBuyButtonAndCloseButtonLeaveTheScreen() throws Exception {
        MapViewActivity map = start(null);
        MWAddFundsActivity addFunds = openAddFunds(map);
        // This is the screen's own buy button, found on the activity rather than inside a row, so
        // it carries no package.
        TextView buy = (TextView) addFunds.findViewById(R.id.add_funds_buy_button);
        assertEquals("Buy", buy.getText().toString());
        click(buy); // names no package: IAPActivity.closeButtonOnClick goes back
        // isFinishing turns true once finish is called, which is enough to show the click leaves
        // the screen.
        assertTrue("the top buy button leaves add funds", addFunds.isFinishing());

        // The same map opens a second add-funds screen. Its menu button responds again because
        // click has moved the clock past the throttle.
        addFunds = openAddFunds(map);
        click(addFunds.findViewById(R.id.close_button)); // IAPActivity.closeButtonOnClick
        assertTrue("Close closes add funds", addFunds.isFinishing());
    }

    @Test
    public void aPurchaseTheStoreCompletesIsRedeemedForItsGold() throws Exception {
        // The purchase's productId matches the package bought below. The billing client hands this
        // purchase back for the buy, and the game redeems it for that package's gold.
        Purchase purchase = new Purchase("{\"productId\":\"gold_pack_1\",\"orderId\":\"GPA.0001\",\"packageName\":\"jp.talveren.modernwar\","
                + "\"purchaseToken\":\"token-0001\"}", "signature");
        MapViewActivity map = start(purchase);
        MWAddFundsActivity addFunds = openAddFunds(map);
        long gold = GameDataManager.INSTANCE.playerState.getGold();

        click(buyButtonOf(addFunds, "gold_pack_1"));
        waitForTheServer();
        // The package is worth 50 gold. For example, a balance of 120 before the click must read
        // 170 after the server answers.
        assertEquals("the package's 50 gold", gold + 50, GameDataManager.INSTANCE.playerState.getGold());
        assertTrue("the purchase is over", !GameDataManager.INSTANCE.paymentProcessor.isPurchasePending());
        // idleFor moves the shadow clock five seconds and runs the label's delayed counting steps.
        // Only once they have run does the label show the new balance, formatted as
        // NumberFormatter formats it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the screen's gold counts up to it
        assertEquals(NumberFormatter.format(gold + 50),
                ((TextView) addFunds.findViewById(R.id.add_funds_gold_textview)).getText().toString());
    }
    @Test
    public void theBundlePackShowsItsTierAndTimerAndAnUnpaidPurchaseAddsNoGold() throws Exception {
        MapViewActivity map = start(null);
        MWAddFundsActivity addFunds = openAddFunds(map);
        ListView list = (ListView) addFunds.findViewById(R.id.add_funds_listview);
        // Row 0 is inflated on its own. Its info button is clicked below from this detached view,
        // and that click still starts the packs screen from addFunds.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("the bundle pack heads the list", "Bundle Pack",
                ((TextView) row.findViewById(R.id.add_funds_name_textview)).getText().toString());

        click(row.findViewById(R.id.tier_pack_info_button));
        // The info button started TierPacksActivity from the add-funds screen, so follow reads
        // that screen's next started intent.
        TierPacksActivity packs = follow(addFunds, TierPacksActivity.class);
        assertEquals("Bundle Pack", text(packs, R.id.add_funds_title_textview));
        assertEquals("A chest of gold at a bundle price", text(packs, R.id.tv_tier_pack_description));
        // The regex accepts a day count of 00 or 01 and two digits each for hours, minutes and
        // seconds, such as "01d:05h:32m:10s". An offer with two days or more left would not match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the timer ticks once a second
        assertTrue("the time left, as days to seconds: " + text(packs, R.id.tv_tier_pack_timer),
                text(packs, R.id.tv_tier_pack_timer).matches("0[01]d:\\d\\dh:\\d\\dm:\\d\\ds"));
        HorizontalListView rewards = (HorizontalListView) packs.findViewById(R.id.hlv_item_list);
        // The tier holds a single reward card.
        assertEquals("the tier's one reward", 1, rewards.getAdapter().getCount());
        View card = rewards.getAdapter().getView(0, null, rewards);
        assertEquals("its gold", "x100", ((TextView) card.findViewById(R.id.centered_quantity_textview)).getText().toString());

        // buying it goes the add-funds way: unpaid on this machine, no gold
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        // The packs screen's buy button has the same id as the add-funds one. With nothing for the
        // store to complete, this purchase ends unpaid too.
        click(packs.findViewById(R.id.add_funds_buy_button));
        waitForTheServer();
        assertEquals("an unpaid purchase adds no gold", gold, GameDataManager.INSTANCE.playerState.getGold());
        assertTrue("the purchase is over", !GameDataManager.INSTANCE.paymentProcessor.isPurchasePending());
        // An unpaid purchase leaves the tier unsold, so getActiveTier still returns it.
        assertTrue("the tier can still be bought", GameDataManager.INSTANCE.tierPackState.getActiveTier() != null);
    }

    @Test
    public void aBundlePackTheStoreCompletesGivesItsTiersRewardAndShowsIt() throws Exception {
        // The store completes tier_pack_1, the product the bundle pack's buy button asks for.
        Purchase purchase = new Purchase("{\"productId\":\"tier_pack_1\",\"orderId\":\"GPA.0002\",\"packageName\":\"jp.talveren.modernwar\","
                + "\"purchaseToken\":\"token-0002\"}", "signature");
        MapViewActivity map = start(purchase);
        MWAddFundsActivity addFunds = openAddFunds(map);
        ListView list = (ListView) addFunds.findViewById(R.id.add_funds_listview);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tier_pack_info_button));
        TierPacksActivity packs = follow(addFunds, TierPacksActivity.class);
        long gold = GameDataManager.INSTANCE.playerState.getGold();

        click(packs.findViewById(R.id.add_funds_buy_button));
        waitForTheServer();
        // The tier's one reward of 100 gold is credited when the store's purchase is redeemed.
        assertEquals("the tier's 100 gold", gold + 100, GameDataManager.INSTANCE.playerState.getGold());
        // With its only tier sold, getActiveTier returns null. That is the condition under which
        // the screen closes after the congratulations.
        assertTrue("the tier is sold", GameDataManager.INSTANCE.tierPackState.getActiveTier() == null);
        // getLatestDialog returns the dialog shown most recently, so this must be read before
        // anything else shows a dialog.
        Dialog congratulations = ShadowDialog.getLatestDialog();
        assertTrue("the congratulations", congratulations instanceof TierPackCongratulationsDialog && congratulations.isShowing());
        assertEquals("its reward card: the gold", "x100",
                ((TextView) congratulations.findViewById(R.id.top_item_1).findViewById(R.id.centered_quantity_textview)).getText().toString());
        // Okay on the congratulations dismisses it. With no tier left, the packs screen finishes.
        click(congratulations.findViewById(R.id.okay_button));
        assertTrue("with no tier left the screen closes", packs.isFinishing());
    }

    @Test
    public void theMapsPacksButtonShowsTheBundlePackAndAnUnpaidPurchaseAddsNoGold() throws Exception {
        MapViewActivity map = start(null);
        // The map shows this button only while a pack is on offer, so VISIBLE here also shows the
        // login brought an offer.
        View button = map.findViewById(R.id.map_bundle_pack_button);
        assertEquals("shown while a pack is on offer", View.VISIBLE, button.getVisibility());
        click(button);
        MWTierPacksActivity packs = follow(map, MWTierPacksActivity.class);
        // An extra idle lets the screen's posted setup run. Afterward the tier's tab has handed
        // its buy button to actionButton.
        idle();
        assertEquals("Bundle Pack", text(packs, R.id.title_textview));
        assertNotNull("the tier's tab hands over its buy button", packs.actionButton);
        // The action button's parent is the tier's view, and its description and reward list are
        // looked up within that view.
        View tier = (View) packs.actionButton.getParent();
        assertEquals("A chest of gold at a bundle price",
                ((TextView) tier.findViewById(R.id.tier_event_description_textview)).getText().toString());
        HorizontalListView rewards = (HorizontalListView) tier.findViewById(R.id.reward_list);
        View card = rewards.getAdapter().getView(0, null, rewards);
        assertEquals("its gold", "x100", ((TextView) card.findViewById(R.id.centered_quantity_textview)).getText().toString());

        long gold = GameDataManager.INSTANCE.playerState.getGold();
        // actionButton is clicked like the other buy buttons. With no store purchase, it ends
        // unpaid.
        click(packs.actionButton);
        waitForTheServer();
        assertEquals("an unpaid purchase adds no gold", gold, GameDataManager.INSTANCE.playerState.getGold());
        assertTrue("the purchase is over", !GameDataManager.INSTANCE.paymentProcessor.isPurchasePending());
    }

    @Test
    public void aCrateBoughtAmongTheStoresSpecialsGivesItsGift() throws Exception {
        MapViewActivity map = start(null);
        // The store button's click starts StoreActivity from the map. StoreTest.open then follows
        // it, and does the same for the specials started by specialButton.
        map.findViewById(R.id.map_store_button).performClick();
        StoreActivity store = StoreTest.open(map, StoreActivity.class);
        store.specialButton.performClick();
        StoreSpecialActivity specials = StoreTest.open(store, StoreSpecialActivity.class);
        // final so the anonymous Callable below can read it.
        final AdapterView<?> list = (AdapterView<?>) specials.findViewById(R.id.listview);
        // The specials list fills after the screen opens, so the test idles until the adapter has
        // at least one row before searching it.
        StoreTest.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && list.getAdapter().getCount() > 0; }
        });
        View crate = null;
        View info = null;
        // The outer loop stops after the first row that yields a crate. The info button is taken
        // from the rows searched, and the last store-item control with the info_button id wins.
        for (int row = 0; row < list.getAdapter().getCount() && crate == null; row++) {
            List<View> cards = new ArrayList<View>();
            StoreTest.findBuyButtons(list.getAdapter().getView(row, null, list), cards);
            for (View card : cards) {
                // A card's ShopCardSubject tag with isStoreItem set marks the crate's entry. Its
                // info button carries the same tag and is told apart only by its id.
                if (((ShopCardSubject) card.getTag()).isStoreItem) {
                    if (card.getId() == R.id.info_button) {
                        info = card;
                    } else {
                        crate = card;
                    }
                }
            }
        }
        assertNotNull("the crate among the specials", crate);

        // its info button shows what the crate holds, by rarity
        click(info);
        // among the dialogs shown (a timer's popup may come after it), once its gifts are read
        StoreTest.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return shownCrateLootPopup() != null; }
        });
        // The popup is looked up again after the wait so the same dialog can be captured as final
        // for the next Callable.
        final Dialog contents = shownCrateLootPopup();
        assertNotNull("the crate's contents", contents);
        // The popup can show before its gifts are filled in, so the wait is for the common
        // column's first title to read Knife.
        StoreTest.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return "Knife".equals(titleIn(contents, R.id.common_column)); }
        });
        assertEquals("the common gift", "Knife", titleIn(contents, R.id.common_column));
        assertEquals("the rare gift", "Vest", titleIn(contents, R.id.rare_column));
        // at 470x320, its pictures loaded: each gift's attack and defense beside their values; a slot without a gift shows nothing
        final View gifts = contents.getWindow().getDecorView();
        // The window is drawn repeatedly until the rare column's picture has loaded. Measurements
        // taken after that reflect the finished layout.
        StartTest.waitFor(() -> { StartTest.draw(gifts); return drawn(contents.findViewById(R.id.rare_column).findViewById(R.id.item_imageview)); });
        // Four stat icons beside their values: attack and defense for each of the two gifts.
        assertEquals("the knife's and the vest's stats", 4, StartTest.statsBesideTheirValues(gifts));
        assertTrue("no empty slot", !contents.findViewById(R.id.common_column).findViewById(R.id.middle_item).isShown()
                && !contents.findViewById(R.id.uncommon_column).findViewById(R.id.top_item).isShown());
        // Dismissing the contents makes the crate's own dialog the next latest dialog, which the
        // assertions below read.
        contents.dismiss();
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        long gold = player.getGold();
        // The quantity of item 2 is taken before buying. The assertions after the purchase name
        // item 2 as the knife.
        int knives = player.getItemQuantity(2);

        click(crate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the crate's dialog", dialog instanceof StoreUnitDialog && dialog.isShowing());
        // its gifts' odds (weights 3 and 1) and its price, beside its buy button
        final Dialog shown = dialog;
        // The odds block becomes visible only after the odds have loaded, so the test idles until
        // it shows before reading it.
        StoreTest.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return shown.findViewById(R.id.crate_rarity_layout).getVisibility() == View.VISIBLE; }
        });
        // With weights 3 and 1, the common gift's chance is 3 / (3 + 1) = 75%. The text starts
        // with that figure followed by a space.
        assertTrue(((TextView) dialog.findViewById(R.id.common_value_tv)).getText().toString().startsWith("75% "));
        assertTrue("no empty second odds block", !dialog.findViewById(R.id.crate_store_cell_rarity_top).isShown());
        // The crate's price of 10 gold, as shown beside Buy.
        assertEquals("10", ((TextView) dialog.findViewById(R.id.currency_value)).getText().toString());
        // at 470x320 below Buy: the odds, then the crate's picture, once loaded; no empty line or picture, nothing hidden keeps room
        nothingEmpty(dialog, R.id.rare_value_tv);
        // Buy is pressed through the touch path. The purchase goes to the server, and the received
        // dialog follows its answer.
        press(dialog.findViewById(R.id.store_equipment_dialog_buy_item_button));
        waitForTheServer();
        StoreTest.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() instanceof CrateReceivedDialog; }
        });
        assertTrue("the gift is shown", ShadowDialog.getLatestDialog() instanceof CrateReceivedDialog);
        // Gold falls by the crate's price of 10, and item 2 rises by one, as the gift.
        assertEquals("the crate's 10 gold", gold - 10, player.getGold());
        assertEquals("its gift, the knife", knives + 1, player.getItemQuantity(2));
        Dialog received = ShadowDialog.getLatestDialog();
        assertEquals("Knife", ((TextView) received.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("the knife's attack and defense beside their values", 2, StartTest.statsBesideTheirValues(received.getWindow().getDecorView()));
        // Ok is pressed through the touch path and must dismiss the received dialog.
        press(received.findViewById(R.id.ok_button));
        assertTrue("Ok closes it", !received.isShowing());
    }

    @Test
    @Config(qualifiers = "land")
    public void theCashCardAmongTheStoresSpecialsIsBoughtForItsGoldAndAFingerScratchesItOff() throws Exception {
        MapViewActivity map = start(null);
        map.findViewById(R.id.map_store_button).performClick();
        StoreSpecialActivity specials = StoreTest.openSpecials(StoreTest.open(map, StoreActivity.class));
        // false asks cashCard for the card itself, not its info button.
        View card = cashCard(specials, false);
        assertNotNull("the Cash Card among the specials", card);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        long gold = player.getGold();
        long money = player.getMoney();

        // its dialog shows its gold price and Buy, which buys a card (buy) and opens it to scratch
        click(card);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the card's dialog", dialog instanceof StoreUnitDialog && dialog.isShowing());
        // The card costs 5 gold, as shown beside Buy.
        assertEquals("5", ((TextView) dialog.findViewById(R.id.currency_value)).getText().toString());
        nothingEmpty(dialog, R.id.title_textview);
        View buy = dialog.findViewById(R.id.store_equipment_dialog_buy_item_button);
        assertTrue("its Buy button", buy.isShown());
        // Buy sends the purchase. After the server answers, gold falls by 5 and the scratcher is
        // started from the specials screen.
        click(buy);
        waitForTheServer();
        assertEquals("the card's 5 gold", gold - 5, player.getGold());
        // The Buy click started ScratcherMainActivity from the specials screen, so follow reads
        // from there.
        ScratcherMainActivity scratcher = follow(specials, ScratcherMainActivity.class);

        // a finger over the whole shown card scratches it off: the new card is the player's, its prize paid (finish_scratch)
        scratchOver(scratcher, scratcher.findViewById(R.id.scratcher_image));
        // Scratching off the card sends finish_scratch. Its answer pays the prize and brings up
        // the reward dialog.
        waitForTheServer();
        StoreTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ScratcherRewardDialog);
        assertTrue("the prize is shown", ShadowDialog.getLatestDialog() instanceof ScratcherRewardDialog);
        // The card's prize adds 2500 money.
        assertEquals("the card's cash prize", money + 2500, player.getMoney());
        // The prize dialog is closed first, then the scratcher's own close button finishes that
        // screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.close_button));
        click(scratcher.findViewById(R.id.close_button));
        assertTrue(scratcher.isFinishing());

        // with too little gold the card's Buy shows the need-more-gold dialog, and nothing is bought
        player.player.mGold -= player.getGold() - 4;
        // The field changed on the line above leaves the player 4 gold, one short of the card's 5.
        // With 95 gold, for example, mGold falls by 91. The Buy button is the same one used
        // earlier.
        click(buy);
        waitForTheServer();
        assertTrue("the need-more-gold dialog", ShadowDialog.getLatestDialog() instanceof NeedMoreGoldDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The refused buy takes no gold, so the balance stays at the 4 set above.
        assertEquals(4, player.getGold());
    }

    @Test
    public void theCashCardsInfoPageIsKeptWhenItsScreenIsCoveredAndComesBack() throws Exception {
        MapViewActivity map = start(null);
        map.findViewById(R.id.map_store_button).performClick();
        StoreSpecialActivity specials = StoreTest.openSpecials(StoreTest.open(map, StoreActivity.class));
        View info = cashCard(specials, true);
        assertNotNull("the Cash Card's info button", info);
        click(info);
        ScratcherInfoActivity screen = follow(specials, ScratcherInfoActivity.class);
        // openTab returns the controller of the tab's activity, so that activity can be put
        // through its lifecycle directly.
        ActivityController<ScratcherInfoTabActivity> page = ProfileTest.openTab(screen, 0, ScratcherInfoTabActivity.class);
        // Pause, stop, restart, start and resume: the sequence an activity goes through when it is
        // covered and then comes back.
        page.pause().stop().restart().start().resume();
        // The shadow WebView records whether destroy was called during the cycle, and the page is
        // kept only if it was not.
        assertFalse("its page is still there", shadowOf(page.get().webView).wasDestroyCalled());
    }

    /**
     * The store item dialog at 470x320, its picture loaded: the text read whole, and under the dialog no shown empty
     * text or picture, no spinner, no stat picture, and no hidden view that keeps room.
     */
    /** The Cash Card's control among the store's specials: its info button, or else its card. */
    private static View cashCard(StoreSpecialActivity specials, boolean info) {
        // Every row is searched without an early exit, so when several controls match, the last
        // one found is returned.
        AdapterView<?> list = (AdapterView<?>) specials.findViewById(R.id.listview);
        View found = null;
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            List<View> cards = new ArrayList<View>();
            StoreTest.findBuyButtons(list.getAdapter().getView(row, null, list), cards);
            for (View c : cards) {
                // && binds tighter than ?:, so a control replaces found when it is a scratcher
                // reward and its being the info button equals the flag. A flag of true picks the
                // info button; false picks the card. With no match, null is returned.
                found = ((ShopCardSubject) c.getTag()).isScratcherReward && (c.getId() == R.id.info_button) == info ? c : found;
            }
        }
        return found;
    }

    /**
     * Checks the store item dialog after its picture loads. The given text and the picture must be
     * whole on screen, no shown view may be empty, and no hidden view may keep room.
     */
    private static void nothingEmpty(Dialog dialog, int text) throws Exception {
        final View root = dialog.getWindow().getDecorView();
        // The window is drawn until the item picture has loaded, so the sizes checked below belong
        // to the finished layout.
        StartTest.waitFor(() -> { StartTest.draw(root); return drawn(dialog.findViewById(R.id.item_imageview)); });
        StartTest.wholeOnScreen(dialog.findViewById(text));
        StartTest.wholeOnScreen(dialog.findViewById(R.id.item_imageview));
        // A breadth-first walk: the list grows while it is being read, each visited group
        // appending its children for later turns.
        List<View> all = new ArrayList<View>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            // GONE views take no room and are skipped along with their whole subtree, since their
            // children are never appended.
            if (v.getVisibility() == View.GONE) continue;
            // Views with an id are named by their resource entry name in failure messages; others
            // by toString.
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
            // An INVISIBLE view passes only if its width or height is 0. A hidden view that still
            // occupies space fails.
            assertTrue(name + " keeps room hidden", v.getVisibility() == View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0);
            // A VISIBLE view with height fails if it is an empty TextView, an ImageView with no
            // drawable, any ProgressBar, or an attack or defense icon.
            assertTrue(name + " is empty", v.getVisibility() != View.VISIBLE || v.getHeight() == 0
                    || !(v instanceof TextView && ((TextView) v).getText().length() == 0
                    || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() == null
                    || v instanceof android.widget.ProgressBar || v.getId() == R.id.attack_icon || v.getId() == R.id.defense_icon));
            // Only ViewGroups add children. Leaves end their branch of the walk.
            for (int c = 0; v instanceof android.view.ViewGroup && c < ((android.view.ViewGroup) v).getChildCount(); c++) {
                all.add(((android.view.ViewGroup) v).getChildAt(c));
            }
        }
    }

    /** A finger's swipe leftwards across the view, then the page settling. */
    private static void swipeLeft(Dialog screen, View view) throws Exception {
        Rect shown = new Rect();
        // The swipe runs across the part of the view visible on screen, at its vertical center.
        view.getGlobalVisibleRect(shown);
        long time = SystemClock.uptimeMillis();
        for (int x = shown.right - 5; x > shown.left; x -= 20) {
            // Take left 0 and right 105 as an example. x runs 100, 80, 60, 40, 20. At 100 the
            // event is DOWN; 80 to 40 are MOVE; at 20 the next step, 0, is no longer past left, so
            // it is UP.
            int action = x == shown.right - 5 ? MotionEvent.ACTION_DOWN : x - 20 > shown.left ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Each event is stamped 10 ms after the one before. The first argument is read before
            // the increment, so it holds the previous event's time.
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, action, x, shown.centerY(), 0));
        }
        // The window is drawn until some child's left edge equals the pager's scrollX, which means
        // the pager has settled on a page rather than resting between two.
        StartTest.waitFor(() -> {
            StartTest.draw(view.getRootView());
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (((ViewGroup) view).getChildAt(i).getLeft() == view.getScrollX()) return true;
            return false;
        });
    }

    /** The picture has loaded into the view. */
    private static boolean drawn(View picture) {
        // Callers pass ImageViews. Any loaded drawable counts as drawn.
        return ((android.widget.ImageView) picture).getDrawable() != null;
    }

    /** A finger's strokes from side to side, one under the other, over the whole shown part of the view. */
    private static void scratchOver(Activity screen, View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, and in that case
        // there is nothing to scratch.
        assertTrue("it shows", view.getGlobalVisibleRect(shown));
        long time = SystemClock.uptimeMillis();
        // Strokes are 15 px apart. For a visible area from top 0 to bottom 100, they run at y = 2,
        // 17, 32, 47, 62, 77 and 92.
        for (int y = shown.top + 2; y < shown.bottom; y += 15) {
            // Each stroke starts DOWN at left + 2, moves every 10 px from left + 12, and lifts at
            // right - 2. Every event uses the same timestamp.
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, shown.left + 2, y, 0));
            for (int x = shown.left + 12; x < shown.right; x += 10) {
                screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, shown.right - 2, y, 0));
        }
        // An idle lets the scratcher handle what the strokes triggered before the caller waits for
        // the server.
        idle();
    }

    @Test
    public void theVaultProtectsTheMoneyAndAnUpgradeBeyondTheMoneyAsksForMore() throws Exception {
        MapViewActivity map = start(null);
        // Bank is the menu's bank_button entry, which opens VaultActivity.
        VaultActivity vault = openFromTheMenu(map, R.id.bank_button, VaultActivity.class);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        long money = player.getMoney();
        // The current bank's capacity caps how much money can be protected.
        long capacity = GameDataManager.INSTANCE.currentBank.mCapacity;
        assertEquals("nothing protected yet", 0, player.getProtectedMoney());
        assertEquals(NumberFormatter.format(capacity), text(vault, R.id.max_balance_text_view));
        assertEquals(NumberFormatter.format(money), text(vault, R.id.unprotected_gold_view));

        click(vault.findViewById(R.id.vault_protect_button));
        waitForTheServer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the figures count to their values
        // Protection is capped by capacity. With 3000 money and a capacity of 1000, for example,
        // 1000 is protected and the unprotected label shows 2000.
        long protectedMoney = Math.min(money, capacity);
        assertEquals(protectedMoney, player.getProtectedMoney());
        assertEquals(NumberFormatter.format(protectedMoney), text(vault, R.id.current_protected_balance_text_view));
        assertEquals(NumberFormatter.format(money - protectedMoney), text(vault, R.id.unprotected_gold_view));

        // the next bank level costs more money than the player has: the code's need-more-money dialog
        click(vault.findViewById(R.id.increase_button));
        // The increase button shows the upgrade dialog, read here as the latest dialog.
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue("the upgrade dialog", upgrade instanceof VaultUpgradeDialog && upgrade.isShowing());
        // The expected string lists the row's texts in brackets, each followed by a space, as
        // StartTest.texts returns them. The cost is the next bank level's mMoneyCost.
        assertEquals("[Upgrade cost] [" + NumberFormatter.format(GameDataManager.INSTANCE.nextBank.mMoneyCost) + "] ",
                StartTest.texts((View) upgrade.findViewById(R.id.vault_upgrade_cost_text).getParent()));
        // The upgrade is pressed with too little money. The need-more-money dialog comes up, and
        // the money stays unchanged.
        press(upgrade.findViewById(R.id.vault_upgrade_button));
        Dialog needMoney = ShadowDialog.getLatestDialog();
        assertTrue("the need-more-money dialog", needMoney instanceof NeedMoreMoneyDialog && needMoney.isShowing());
        assertEquals("[Needed] [" + NumberFormatter.format(GameDataManager.INSTANCE.nextBank.mMoneyCost) + "] ",
                StartTest.texts((View) needMoney.findViewById(R.id.need_more_money_dialog_needed_money_textview).getParent()));
        assertEquals("[On hand] [" + NumberFormatter.format(money) + "] ",
                StartTest.texts((View) needMoney.findViewById(R.id.need_more_money_dialog_current_money_on_hand_textview).getParent()));
        assertEquals(money, player.getMoney());
        // its Add funds opens the add-funds screen
        press(needMoney.findViewById(R.id.job_item_needed_dialog_buy_item_button));
        // The dialog's button starts the add-funds screen from the vault activity, so follow reads
        // from the vault.
        follow(vault, MWAddFundsActivity.class);
    }

    @Test
    public void theVaultUpgradesForItsMoneyAndFinishingItNowForGoldRaisesTheCapacity() throws Exception {
        // The test relies on a stopped stub starting a new player at the first bank level.
        GameServerStub.stop(); // a new run's player, at the first bank level
        MapViewActivity map = start(null);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        PlayerBank next = GameDataManager.INSTANCE.nextBank;
        // haveMoney raises the player's money by exactly the next level's cost, so the upgrade is
        // affordable.
        StoreTest.haveMoney(map, player.getMoney() + next.mMoneyCost);
        long money = player.getMoney();
        VaultActivity vault = openFromTheMenu(map, R.id.bank_button, VaultActivity.class);
        // the money protected first, as far as the bank holds: more than the upgrade leaves
        click(vault.findViewById(R.id.vault_protect_button));
        waitForTheServer();
        long protectedMoney = player.getProtectedMoney();
        // For example, with 1500 money and a cost of 1000, more than 500 must be protected. That
        // way the upgrade has to reduce the protected amount.
        assertTrue("more protected than the upgrade leaves", protectedMoney > money - next.mMoneyCost);

        // increase > upgrade (upgrade_bank): the money is taken and the upgrade runs on the screen
        click(vault.findViewById(R.id.increase_button));
        // shown finds the upgrade dialog even if another dialog was shown after it.
        Dialog upgrade = shown(VaultUpgradeDialog.class);
        assertNotNull("the upgrade dialog", upgrade);
        assertEquals(NumberFormatter.format(next.mCapacity),
                ((TextView) upgrade.findViewById(R.id.vault_next_limit_text)).getText().toString());
        click(upgrade.findViewById(R.id.vault_upgrade_button));
        waitForTheServer();
        assertFalse("the upgrade dialog closes", upgrade.isShowing());
        assertEquals("the upgrade's money is gone", money - next.mMoneyCost, player.getMoney());
        // After the upgrade takes its money, the protected amount is cut down to the money that
        // remains.
        assertEquals("the protected money falls to the money left", money - next.mMoneyCost, player.getProtectedMoney());
        // A non-null start time marks the upgrade as running.
        assertNotNull("the upgrade runs", player.player.mTimeBankUpgradeStarted);
        assertEquals(View.VISIBLE, vault.findViewById(R.id.upgrading_max).getVisibility());
        assertEquals(View.GONE, vault.findViewById(R.id.increase_container).getVisibility());
        assertFalse("no second upgrade is offered while it runs", vault.findViewById(R.id.increase_button).isShown());
        assertTrue("the time left is shown", text(vault, R.id.building_upgrade_dialog_collect_time_textview).matches(".*\\d.*"));
        // parseInt requires the label to hold digits only. The parsed cost is used both to set up
        // the gold shortfall and to check the charge.
        int goldCost = Integer.parseInt(text(vault, R.id.instant_upgrade_gold_cost_textview));
        assertTrue("finishing now costs gold", goldCost > 0);

        // with less gold than that, upgrading instantly shows the code's need-more-gold dialog and sends nothing
        PlayerStatsDelta spent = new PlayerStatsDelta();
        // The delta leaves the player one gold short. With a cost of 12 and 30 gold on hand, the
        // delta is -19, leaving 11.
        spent.gold = goldCost - 1 - player.getGold();
        StoreTest.sendDelta(map, spent);
        click(vault.findViewById(R.id.building_upgrade_instantly_button));
        Dialog needGold = shown(NeedMoreGoldDialog.class);
        assertNotNull("the need-more-gold dialog", needGold);
        assertEquals("[Needed] [" + NumberFormatter.formatNumber(goldCost) + "] ",
                StartTest.texts((View) needGold.findViewById(R.id.need_more_gold_dialog_needed_gold_textview).getParent()));
        // Requires a text size of at least 10 px, so the figure is not shrunk below that to fit
        // its row.
        assertTrue("fitted to its row", ((TextView) needGold.findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).getTextSize() >= 10);
        assertEquals("[On hand] [" + NumberFormatter.formatNumber(goldCost - 1) + "] ",
                StartTest.texts((View) needGold.findViewById(R.id.need_more_gold_dialog_current_gold_on_hand_textview).getParent()));
        // The get-more-gold button is only checked as pressable, not pressed, so no screen starts.
        StartTest.pressable(needGold.findViewById(R.id.get_more_gold_button));
        press(needGold.findViewById(R.id.close_button));
        // Closing the dialog leaves the upgrade running.
        assertNotNull("still upgrading", GameDataManager.INSTANCE.playerState.player.mTimeBankUpgradeStarted);
        PlayerStatsDelta back = new PlayerStatsDelta();
        // The opposite delta returns the gold taken above, so the finish-now purchase below can be
        // afforded.
        back.gold = -spent.gold;
        StoreTest.sendDelta(map, back);

        // finish it now (finish_bank_upgrade) for the gold shown: the next level's capacity, the gold gone
        long gold = player.getGold();
        // With enough gold, the instant button asks for confirmation through VaultExpansionDialog
        // instead of buying at once.
        click(vault.findViewById(R.id.building_upgrade_instantly_button));
        Dialog confirm = shown(VaultExpansionDialog.class);
        assertNotNull("the confirmation", confirm);
        click(confirm.findViewById(R.id.vault_expansion_ok));
        waitForTheServer();
        // The vault's figures count up on delayed steps, so the shadow clock is moved five seconds
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the figures count to their values
        assertEquals("the gold is gone", gold - goldCost, player.getGold());
        assertNull("no upgrade runs", player.player.mTimeBankUpgradeStarted);
        // Finishing the upgrade makes the next level current, so the current capacity equals the
        // next level's.
        assertEquals(next.mCapacity, GameDataManager.INSTANCE.currentBank.mCapacity);
        assertEquals(NumberFormatter.format(next.mCapacity), text(vault, R.id.max_balance_text_view));
        assertEquals(View.VISIBLE, vault.findViewById(R.id.increase_container).getVisibility());
        assertTrue("the next upgrade is offered", vault.findViewById(R.id.increase_button).isShown());
        assertEquals(View.GONE, vault.findViewById(R.id.upgrading_max).getVisibility());
        // After the upgrade, nextBank refers to the level after it, with a larger capacity.
        assertTrue("one more level on offer", GameDataManager.INSTANCE.nextBank.mCapacity > next.mCapacity);

        // the stand-in keeps the level: the next start's bank is the upgraded one
        map = start(null);
        // The start repeats without stopping the stub, so the player comes back with the upgraded
        // bank and the money spent.
        assertEquals(next.mCapacity, GameDataManager.INSTANCE.currentBank.mCapacity);
        assertEquals(money - next.mMoneyCost, GameDataManager.INSTANCE.playerState.getMoney());
        GameServerStub.stop(); // the next test's player starts at the first bank level again
    }

    @Test
    public void theDailyRewardIsClaimedIntoThePlayersItems() throws Exception {
        MapViewActivity map = start(null);
        DailyRewards rewards = GameDataManager.INSTANCE.dailyRewards;
        assertNotNull("the login offers the daily reward", rewards);
        // The day's item is found by indexing mRewards with mToday.
        int itemId = rewards.mRewards.get(rewards.mToday).mItemId;
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        int quantity = player.getItemQuantity(itemId);

        // the welcome screen lists its entry, which opens the popup
        press(map.findViewById(R.id.map_welcome_button));
        WelcomeActivity welcome = follow(map, WelcomeActivity.class);
        ViewGroup events = welcome.findViewById(R.id.events);
        View entry = null;
        // Every child is checked, and the last one whose texts include "[Daily reward]" is used as
        // the entry.
        for (int i = 0; i < events.getChildCount(); i++) {
            if (StartTest.texts(events.getChildAt(i)).contains("[Daily reward]")) entry = events.getChildAt(i);
        }
        assertNotNull("the daily reward's entry", entry);
        press(entry);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue("the daily reward popup", popup instanceof DailyRewardPopup && popup.isShowing());

        // at 470x320, its pictures loaded, each day's card reads whole, the next one a swipe away
        final View window = popup.getWindow().getDecorView();
        // The card search below looks among the pager's current children, which hold only the
        // pages near the current one. This is why each pass ends by swiping to the next page.
        ViewPager days = popup.findViewById(R.id.daily_reward_viewpager);
        StartTest.waitFor(() -> { StartTest.draw(window); return drawn(popup.findViewById(R.id.general_icon_imageview)); });
        String[] cards = {"[Day 1] [Rifle] [5] [2] ", "[Knife] [2] [1] ", "[Vest] [0] [6] ", "[Jeep] [4] [4] ",
                "[Rifleman] [3] [3] ", "[Sniper] [6] [2] ", "[Raid Token] "};
        // For each day, the pager child whose texts equal that day's expected string is that day's
        // card.
        for (int day = 0; day < cards.length; day++) {
            View card = null;
            for (int i = 0; i < days.getChildCount(); i++) {
                if (StartTest.texts(days.getChildAt(i)).equals(cards[day])) card = days.getChildAt(i);
            }
            assertNotNull(cards[day], card);
            final View picture = card.findViewById(R.id.item_imageview);
            StartTest.waitFor(() -> { StartTest.draw(window); return drawn(picture); });
            assertTrue(cards[day] + " its picture", drawn(picture));
            for (int id : new int[] {R.id.day_textview, R.id.title_textview, R.id.item_imageview}) {
                // day_textview is checked whole only on the first card, per the test's own
                // comment. The title and picture are checked on every card.
                if (id != R.id.day_textview || day == 0) StartTest.wholeOnScreen(card.findViewById(id)); // today's day only
            }
            // the day's item is one (the claim gives one), so the code shows no amount (a quantity of 0 is hidden)
            assertTrue(cards[day] + " no amount", !card.findViewById(R.id.quantity_textview).isShown()
                    && !card.findViewById(R.id.centered_quantity_textview).isShown());
            // attack and defense beside their values where the item has them; the Raid Token has no stat line
            assertEquals(cards[day], day < 6 ? 2 : 0, StartTest.statsBesideTheirValues(card));
            // The stat line shows for the first six items and is hidden for the seventh, matching
            // the stat counts of 2 and 0 above.
            assertEquals(cards[day], day < 6, card.findViewById(R.id.item_stats_layout).isShown());
            assertTrue("no collected banner before the claim", !card.findViewById(R.id.collected_banner).isShown());
            // The swipe moves the pager one page on, so the next day's card is among its children
            // in the next pass.
            swipeLeft(popup, days);
        }

        // Claiming sends the claim to the server. Its answer adds the day's item and closes the
        // popup.
        press(popup.findViewById(R.id.daily_reward_button));
        waitForTheServer();
        assertTrue("the popup closes", !popup.isShowing());
        assertEquals("today's item is the player's", quantity + 1, player.getItemQuantity(itemId));
        long deadline = System.currentTimeMillis() + 10_000; // the prize's item is read from the static data first
        // Wall-clock waiting with real sleeps, like waitForTheServer, until the prize dialog is
        // the latest dialog or ten seconds pass.
        while (!(ShadowDialog.getLatestDialog() instanceof ScratcherRewardDialog) && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("the prize is shown", ShadowDialog.getLatestDialog() instanceof ScratcherRewardDialog);
        // at 470x320, its picture loaded, the item's attack and defense stand beside their values
        final View prize = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The prize window is drawn until its picture loads, so the stat layout is measured
        // complete.
        StartTest.waitFor(() -> { StartTest.draw(prize); return drawn(prize.findViewById(R.id.item_imageview)); });
        assertEquals(2, StartTest.statsBesideTheirValues(prize));
    }

    @Test
    public void theScratcherCardOfTheLoginIsScratchedForItsPrizeAndAnotherBought() throws Exception {
        MapViewActivity map = start(null);
        // hasPopup reports whether the login's answer included a player_scratcher popup.
        assertTrue("the login hands the player a card", GameDataManager.INSTANCE.hasPopup("player_scratcher"));
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        long money = player.getMoney();

        // the welcome screen lists its entry, which opens the scratcher
        press(map.findViewById(R.id.map_welcome_button));
        WelcomeActivity welcome = follow(map, WelcomeActivity.class);
        ViewGroup events = welcome.findViewById(R.id.events);
        View entry = null;
        for (int i = 0; i < events.getChildCount(); i++) {
            // The entry is matched by the scratcher string resource, bracketed as StartTest.texts
            // gives it.
            if (StartTest.texts(events.getChildAt(i)).contains("[" + map.getString(R.string.scratcher) + "]")) entry = events.getChildAt(i);
        }
        assertNotNull("the scratcher's entry", entry);
        press(entry);
        ScratcherMainActivity scratcher = follow(welcome, ScratcherMainActivity.class);
        assertEquals(View.VISIBLE, scratcher.findViewById(R.id.scratcher_image).getVisibility());

        // back while the card is still covered scratches it off (finish_scratch)
        scratcher.onBackPressed();
        // Back on a card that is still covered sends finish_scratch. The server round trip and the
        // reward dialog follow.
        waitForTheServer();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!(ShadowDialog.getLatestDialog() instanceof ScratcherRewardDialog) && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("the prize is shown", ShadowDialog.getLatestDialog() instanceof ScratcherRewardDialog);
        assertEquals("the card's cash prize", money + 2500, player.getMoney());
        // After the prize, the buy-more layout is shown.
        assertEquals("another card can be bought", View.VISIBLE, scratcher.findViewById(R.id.buy_more_button_layout).getVisibility());

        // buying another (buy) costs its gold and lays a new covered card
        long gold = player.getGold();
        // Buying another sends buy. Its answer takes 5 gold and lays a new covered card.
        click(scratcher.findViewById(R.id.buy_more_button_layout));
        waitForTheServer();
        assertEquals("the card's gold cost", gold - 5, player.getGold());
        assertEquals("a new card to scratch", View.VISIBLE, scratcher.findViewById(R.id.scratcher_image).getVisibility());
    }

    @Test
    public void theBoostsOnOfferComeWithTheAnswersNamedFromTheStaticData() throws Exception {
        start(null);
        // Waiting for the server here lets the login's queued commands and their answers finish
        // before guildState is read.
        waitForTheServer();
        // nothing in the program opens the booster browser: the client keeps the boosts of the answers' metadata
        BoosterBundleList boosts = GameDataManager.INSTANCE.guildState;
        assertNotNull("the answers carry the boosts on offer", boosts);
        // Exactly two boosts are expected, and the first one's fields are checked.
        assertEquals("the two boosts of the static data", 2, boosts.bonusList.size());
        BoosterResponseItem attack = boosts.bonusList.get(0);
        assertEquals("Attack Boost", attack.note);
        assertEquals("Combat", attack.description);
        assertEquals("Attack", attack.zone);
        assertEquals("+10% Attack", attack.source);
        // label holds the duration formatted as hours, minutes and seconds.
        assertEquals("an hour long", "01h:00m:00s", attack.label);
        assertTrue("on offer, not yet active", attack.available && !attack.active && !attack.cooldown);
    }

    @Test
    public void aLockboxOpensForItsLootItsCooldownEndsForGoldAndAKitBeyondTheGoldAsksForMore() throws Exception {
        GameServerStub.stop(); // a new run's player: the stand-in keeps the gold that another test bought
        MapViewActivity map = start(null);
        LockboxEvent event = GameDataManager.INSTANCE.lockboxEvent;
        assertNotNull("the login's lockbox event", event);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // A new player starts with two lockboxes.
        assertEquals("the new player's lockboxes", 2, event.getLockboxCount());
        int knives = player.getItemQuantity(2);
        long gold = player.getGold();
        Dialog lockbox = openLockboxDialog(map);
        assertEquals("2", ((TextView) lockbox.findViewById(R.id.lockbox_count_textview)).getText().toString());
        // the loot tab shows the event's loot: the vest that 10 tokens open, its title telling them in the highlight colour
        press(lockbox.findViewById(R.id.loot_tab_button));
        HorizontalListView loot = (HorizontalListView) lockbox.findViewById(R.id.lockbox_rewards_listview);
        // The loot list holds two cards.
        assertEquals(2, loot.getAdapter().getCount());
        // at 470x320, their pictures loaded, each card reads whole under the tabs, its title and "x1" whole in their
        // boxes (the list lay over the tabs, 100 px high: "x1" had 11 px of its 19, the title 48 px for its words)
        View window = lockbox.getWindow().getDecorView();
        // The window is drawn until both cards are laid out as children and both pictures have
        // loaded.
        StartTest.waitFor(() -> { StartTest.draw(window); return loot.getChildCount() == 2 && drawn(loot.getChildAt(0).findViewById(R.id.item_imageview)) && drawn(loot.getChildAt(1).findViewById(R.id.item_imageview)); });
        for (int i = 0; i < 2; i++) {
            StartTest.wholeOnScreen(loot.getChildAt(i));
            for (int id : new int[] {R.id.title_textview, R.id.quantity_textview}) {
                TextView text = loot.getChildAt(i).findViewById(id);
                // A text fits when its laid-out height plus its top and bottom padding does not
                // exceed the view's height. A 19 px line in an 11 px box fails this check.
                assertTrue(text.getText() + " in " + text.getHeight() + " px", text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom() <= text.getHeight());
            }
        }
        View locked = loot.getChildAt(0);
        // Whichever of the two cards shows its lock icon is the locked one.
        if (locked.findViewById(R.id.lock_icon_imageview).getVisibility() != View.VISIBLE) locked = loot.getChildAt(1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_icon_imageview).getVisibility());
        assertNotNull("the lock's picture", ((android.widget.ImageView) locked.findViewById(R.id.lock_icon_imageview)).getDrawable());
        TextView vest = (TextView) locked.findViewById(R.id.title_textview);
        // The locked card's title is the required-tokens string formatted with 10.
        assertEquals(lockbox.getContext().getString(R.string.lockbox_required_tokens_format, 10), vest.getText().toString());
        assertEquals(lockbox.getContext().getColor(R.color.lockbox_text_highlight), vest.getCurrentTextColor());

        // the master kit costs more gold than the player has: the code's need-more-gold dialog
        press(lockbox.findViewById(R.id.third_button));
        // The master kit is refused before any gold is taken, and the lockbox count stays at 2.
        waitForTheServer();
        assertTrue("the need-more-gold dialog", ShadowDialog.getLatestDialog() instanceof NeedMoreGoldDialog);
        assertEquals(gold, player.getGold());
        assertEquals("the lockboxes are still there", 2, event.getLockboxCount());

        // the expert kit opens one (open_lockbox) for 10 gold: the knife of the event's first loot group
        press(lockbox.findViewById(R.id.second_button));
        // The expert kit's open_lockbox answer gives item 2, removes one lockbox, and shows the
        // loot popup.
        waitForTheServer();
        assertEquals("the loot is the player's", knives + 1, player.getItemQuantity(2));
        assertEquals("a lockbox is gone", 1, event.getLockboxCount());
        assertTrue("the loot is shown", ShadowDialog.getLatestDialog() instanceof LockboxRewardPopUp);
        // at 470x320, its picture loaded, the knife's attack and defense stand beside their values
        final View knife = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartTest.waitFor(() -> { StartTest.draw(knife); return drawn(knife.findViewById(R.id.item_imageview)); });
        assertEquals(2, StartTest.statsBesideTheirValues(knife));
        // before it, the open's reward: a Lockbox Key, its picture loaded, its name read whole; the dialog's keys follow
        Dialog keys = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue("the key is shown", keys instanceof LockboxRewardPopUp && keys.isShowing());
        StartTest.waitFor(() -> { StartTest.draw(keys.getWindow().getDecorView()); return drawn(keys.findViewById(R.id.item_imageview)); });
        TextView key = keys.findViewById(R.id.title_textview);
        StartTest.wholeOnScreen(key);
        assertEquals("Lockbox Key", key.getText().toString());
        TextView owned = lockbox.findViewById(R.id.currency_owned_textview);
        // The key count comes from the board the open requests again, so the test waits until the
        // label reads 1.
        StartTest.waitFor(() -> "1".equals(owned.getText().toString())); // from the board the open asks for again
        assertEquals("the open's key", "1", owned.getText().toString());
        // the kit's cooldown: its timer and the gold that ends it
        assertEquals(View.VISIBLE, lockbox.findViewById(R.id.lockbox_timer_bottomview).getVisibility());
        assertEquals(View.GONE, lockbox.findViewById(R.id.lockbox_buttons_bottomview).getVisibility());
        // Ending the kit's cooldown costs the 5 gold shown.
        assertEquals("5", ((TextView) lockbox.findViewById(R.id.gold_cost_textview)).getText().toString());
        press(lockbox.findViewById(R.id.reset_button));
        waitForTheServer();
        // 10 for the expert kit plus 5 for the reset makes 15 gold in total.
        assertEquals("the kit's 10 gold and the reset's 5", gold - 15, player.getGold());
        assertEquals("the kits again", View.VISIBLE, lockbox.findViewById(R.id.lockbox_buttons_bottomview).getVisibility());

        // the novice kit opens the last one, and none is left
        press(lockbox.findViewById(R.id.first_button));
        // The novice kit opens the last lockbox. Item 2 has risen by two, and the count reads 0.
        waitForTheServer();
        assertEquals(knives + 2, player.getItemQuantity(2));
        assertEquals("0", ((TextView) lockbox.findViewById(R.id.lockbox_count_textview)).getText().toString());
        StartTest.waitFor(() -> "2".equals(owned.getText().toString()));
        assertEquals("the two opens' keys", "2", owned.getText().toString());
        // With no lockbox left, the kit buttons give way to the no-lockbox view.
        assertEquals("no lockbox left to open", View.VISIBLE, lockbox.findViewById(R.id.lockbox_no_bottomview).getVisibility());
        assertEquals(View.GONE, lockbox.findViewById(R.id.lockbox_buttons_bottomview).getVisibility());

        // the info icon's popup at 470x320, its two pictures loaded: each text and picture is reached whole (the kits
        // but the first, the keys and their picture lay below the window), and Close closes it
        press(lockbox.findViewById(R.id.lockbox_info_icon));
        // The info icon opens LockboxEventInfoPopup, read here as the latest dialog.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue("the event's info", info instanceof unnamed.LockboxEventInfoPopup && info.isShowing());
        View infoWindow = info.getWindow().getDecorView();
        // The window is drawn until both subtitle pictures have loaded, so the positions checked
        // below are final.
        StartTest.waitFor(() -> { StartTest.draw(infoWindow); return drawn(info.findViewById(R.id.lockbox_event_info_subtitle1_image))
                && drawn(info.findViewById(R.id.lockbox_event_info_subtitle3_image)); });
        for (int id : new int[] {R.id.lockbox_event_info_subtitle1, R.id.lockbox_event_info_subtitle1_image, R.id.lockbox_event_info_subtitle1_text,
                R.id.lockbox_event_info_subtitle2, R.id.lockbox_event_info_subtitle2_text3, R.id.lockbox_event_info_subtitle2_text4,
                R.id.lockbox_event_info_subtitle2_type1, R.id.lockbox_event_info_subtitle2_type2, R.id.lockbox_event_info_subtitle2_type3,
                R.id.lockbox_event_info_subtitle3, R.id.lockbox_event_info_subtitle3_image, R.id.lockbox_event_info_subtitle3_text1,
                R.id.lockbox_event_info_subtitle3_text2, R.id.lockbox_event_info_subtitle3_text3}) {
            View shown = info.findViewById(id);
            // Each listed view must be reachable whole on screen. Texts must also be non-empty and
            // fit their own height.
            StartTest.wholeOnScreen(shown);
            if (shown instanceof TextView) {
                TextView text = (TextView) shown;
                assertTrue(text.getText() + " in " + text.getHeight() + " px", text.getText().length() > 0
                        && text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom() <= text.getHeight());
            }
        }
        String infoTexts = StartTest.texts(infoWindow);
        assertTrue(infoTexts, infoTexts.contains("[Novice Kit]") && infoTexts.contains("[Expert Kit]") && infoTexts.contains("[Master Kit]")
                && infoTexts.contains("[Lockbox Keys]"));
        // The info popup's close button is pressed and must dismiss it.
        press(info.findViewById(R.id.close_button));
        assertFalse("the info closes", info.isShowing());
        // the event's leaderboard (its banner) ranks the player first by its two keys
        click(lockbox.findViewById(R.id.banner_action_button));
        waitForTheServer();
        ListView board = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.leaderboard_listview);
        // After the two opens, the board's first row shows 2 keys.
        assertEquals("2", ((TextView) board.getAdapter().getView(0, null, board).findViewById(R.id.token_count_textview)).getText().toString());
        // The lockbox dialog's close button dismisses it.
        click(lockbox.findViewById(R.id.close_button));
        assertFalse("the dialog closes", lockbox.isShowing());
        GameServerStub.stop(); // the next test's player holds no keys
    }

    @Test
    public void aMoneyKitAboveTheFirstLevelCostsThePriceItShows() throws Exception {
        GameServerStub.stop(); // a new run's player, with its two lockboxes
        MapViewActivity map = start(null);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // the player reaches level 3 with 550 money (a delta applied as the code applies it, the stand-in's player too)
        PlayerStatsDelta reached = new PlayerStatsDelta();
        // The delta is the difference that brings getWdHealthMax to 3, the experience to level 3's
        // mExpTotal, and the money to 550.
        reached.level = 3 - player.getWdHealthMax();
        reached.experience = player.levelTable.get(3).mExpTotal - player.getExperience();
        reached.money = 550 - player.getMoney();
        StoreTest.sendDelta(map, reached);
        assertEquals(3, player.getWdHealthMax());
        // the HUD's congratulations of the new level, closed
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof unnamed.CongratsLevelUpDialog);
        // The level change brings up CongratsLevelUpDialog, which must be closed before the
        // lockbox dialog opens.
        Dialog congrats = ShadowDialog.getLatestDialog();
        assertTrue("the level's congratulations", congrats instanceof unnamed.CongratsLevelUpDialog && congrats.isShowing());
        press(congrats.findViewById(R.id.congrats_levelup_okay_button));
        int knives = player.getItemQuantity(2);
        Dialog lockbox = openLockboxDialog(map);
        // the novice kit shows 100 money a level, and opens a lockbox for that (it was taken again by the level: 900, refused)
        assertEquals("300", ((TextView) lockbox.findViewById(R.id.first_cost_textview)).getText().toString());
        // The novice kit costs 300 at this level. 550 - 300 leaves 250, and item 2 rises by one.
        press(lockbox.findViewById(R.id.first_button));
        waitForTheServer();
        assertEquals("the kit's 300", 250, player.getMoney());
        assertEquals("the loot is the player's", knives + 1, player.getItemQuantity(2));
        // with 250 money the next is refused: the need-more-money dialog with the price shown
        press(lockbox.findViewById(R.id.first_button));
        // 250 money is below the 300 price, so the need-more-money dialog shows both figures and
        // no money is taken.
        waitForTheServer();
        Dialog needMoney = ShadowDialog.getLatestDialog();
        assertTrue("the need-more-money dialog", needMoney instanceof NeedMoreMoneyDialog && needMoney.isShowing());
        assertEquals("[Needed] [300] ", StartTest.texts((View) needMoney.findViewById(R.id.need_more_money_dialog_needed_money_textview).getParent()));
        assertEquals("[On hand] [250] ", StartTest.texts((View) needMoney.findViewById(R.id.need_more_money_dialog_current_money_on_hand_textview).getParent()));
        assertEquals(250, player.getMoney());
        GameServerStub.stop(); // the next test's player starts at the first level
    }

    @Test
    public void theLockboxEventsLeaderboardRanksThePlayerAndItsMafiaByTokens() throws Exception {
        MapViewActivity map = start(null);
        Dialog lockbox = openLockboxDialog(map);
        // Waiting for the server lets the event's answers arrive before the banner's visibility is
        // read.
        waitForTheServer();
        assertEquals("the event has leaderboard rewards", View.VISIBLE, lockbox.findViewById(R.id.banner_action_button).getVisibility());
        // at 470x320 each tab presses and its description, and the player's tokens and place, are reached by the scroll
        for (int tab : new int[] {R.id.milestone_tab_button, R.id.leaderboard_tab_button}) {
            // Each tab is pressed, and its description, owned tokens and place must be reachable
            // whole on screen.
            press(lockbox.findViewById(tab));
            for (int id : new int[] {R.id.rewards_description, R.id.currency_owned_textview, R.id.in_top_tier}) {
                StartTest.wholeOnScreen(lockbox.findViewById(id));
            }
        }
        // With the player ranked first, the place line reads "You are in the top 1!".
        assertEquals("You are in the top 1!", ((TextView) lockbox.findViewById(R.id.in_top_tier)).getText().toString());
        // at 470x320 each tab's cards show their pictures after each change of tab (the six of the three tabs, Loot after the
        // milestone's pictures loaded among them), and the leaderboard mode shows no milestone progress (it showed an empty
        // picture, line and bar)
        for (int tab : new int[] {R.id.milestone_tab_button, R.id.loot_tab_button, R.id.leaderboard_tab_button, R.id.loot_tab_button,
                R.id.milestone_tab_button, R.id.leaderboard_tab_button}) {
            // After every tab change, the cards must show their pictures, and the three milestone
            // progress views must not be shown.
            press(lockbox.findViewById(tab));
            cardsShowTheirPictures(lockbox);
            for (int id : new int[] {R.id.token_progress_icon, R.id.lockbox_progress_label, R.id.lockbox_progressbar}) {
                assertFalse(lockbox.getContext().getResources().getResourceEntryName(id) + " shows", lockbox.findViewById(id).isShown());
            }
        }

        // its banner opens the leaderboard (get_lockbox_event_leaderboard)
        click(lockbox.findViewById(R.id.banner_action_button));
        // The banner opens LockboxLeaderboardDialog, which then fills from the server's answer.
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue("the leaderboard", board instanceof LockboxLeaderboardDialog && board.isShowing());
        waitForTheServer();
        ListView list = (ListView) board.findViewById(R.id.leaderboard_listview);
        // Three rows: the player and two other members, with the player first holding 0 tokens.
        assertEquals("the player and its two mafia members", 3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) first.findViewById(R.id.rank_textview)).getText().toString());
        assertEquals(GameDataManager.INSTANCE.playerState.player.mUsername,
                ((TextView) first.findViewById(R.id.username_textview)).getText().toString());
        assertEquals("0", ((TextView) first.findViewById(R.id.token_count_textview)).getText().toString());
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("Neighbor 2", ((TextView) third.findViewById(R.id.username_textview)).getText().toString());

        // with tokens since earned (a delta applied as the code applies it), the board drawn and its token pictures
        // loaded (160 px), its Refresh asks for the board again, which ranks the player by them
        PlayerStatsDelta earned = new PlayerStatsDelta();
        // The delta adds 3 of the event's currency item to the player's quantities.
        earned.itemQuantities.put(GameDataManager.INSTANCE.eventCurrencyItem, 3);
        StoreTest.sendDelta(map, earned);
        // Drawing the board's window starts its token picture loading, and the wait continues
        // until it is set.
        StartTest.draw(board.getWindow().getDecorView());
        android.widget.ImageView owned = board.findViewById(R.id.currency_owned_imageview);
        StartTest.waitFor(() -> owned.getDrawable() != null);
        assertNotNull("the token picture loads", owned.getDrawable());
        // Refresh asks for the board again. The answer ranks the player with the 3 tokens just
        // earned.
        press(board.findViewById(R.id.leaderboard_refresh_button));
        waitForTheServer();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("3", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.token_count_textview)).getText().toString());
        // at 470x320 with its token picture loaded, the first row reads its rank, name and tokens at once, whole on the screen
        StartTest.draw(board.getWindow().getDecorView());
        // The wait continues until the list has laid out a row and that row's token picture has
        // loaded.
        StartTest.waitFor(() -> list.getChildCount() > 0 && ((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.currency_imageview)).getDrawable() != null);
        View row = list.getChildAt(0);
        assertNotNull("the row's token picture loads", ((android.widget.ImageView) row.findViewById(R.id.currency_imageview)).getDrawable());
        // wholeOnScreen returns the row's on-screen rectangle. Each field's rectangle must lie
        // inside it, so the row reads on one line.
        android.graphics.Rect line = StartTest.wholeOnScreen(row);
        for (int id : new int[] {R.id.rank_textview, R.id.username_textview, R.id.token_count_textview}) {
            assertTrue("in the row", line.contains(StartTest.wholeOnScreen(row.findViewById(id))));
        }
        assertEquals("3", ((TextView) row.findViewById(R.id.token_count_textview)).getText().toString());
    }

    @Test
    public void theLockboxEventsWelcomeEntryOpensItsIntroductionReadWhole() throws Exception {
        MapViewActivity map = start(null);
        press(map.findViewById(R.id.map_welcome_button));
        WelcomeActivity welcome = follow(map, WelcomeActivity.class);
        android.view.ViewGroup events = welcome.findViewById(R.id.events);
        View entry = null;
        for (int i = 0; i < events.getChildCount(); i++) {
            // Every entry is checked, and the last one containing "[LOCKBOX KEYS!]" is used.
            if (StartTest.texts(events.getChildAt(i)).contains("[LOCKBOX KEYS!]")) entry = events.getChildAt(i);
        }
        assertNotNull("the lockbox event's entry: " + StartTest.texts(events), entry);
        // at 470x320, its key picture loaded (160 px, it took 66 of the entry's 85 px and left the title 0), each
        // entry's texts (its title and description) read whole
        View lockboxEntry = entry;
        StartTest.wholeOnScreen(entry);
        StartTest.waitFor(() -> { StartTest.draw(welcome.getWindow().getDecorView()); return drawn(lockboxEntry.findViewById(R.id.icon)); });
        assertTrue("the key picture loads", drawn(lockboxEntry.findViewById(R.id.icon)));
        // A breadth-first walk over the events list. Children are appended before each node is
        // filtered, so even text inside a hidden group is visited, and isShown then excludes it.
        List<View> all = new ArrayList<View>();
        all.add(events);
        for (int i = 0; i < all.size(); i++) {
            for (int c = 0; all.get(i) instanceof android.view.ViewGroup && c < ((android.view.ViewGroup) all.get(i)).getChildCount(); c++) {
                all.add(((android.view.ViewGroup) all.get(i)).getChildAt(c));
            }
            // Views are skipped if they are not TextViews, are not shown, or hold no text. Every
            // other text must be whole on screen and fit its height.
            if (!(all.get(i) instanceof TextView) || !all.get(i).isShown() || ((TextView) all.get(i)).getText().length() == 0) continue;
            TextView text = (TextView) all.get(i);
            StartTest.wholeOnScreen(text);
            assertTrue(text.getText() + " in " + text.getHeight() + " px", text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom() <= text.getHeight());
        }
        // Pressing the entry opens LockboxWelcomePopup, read as the latest dialog.
        press(entry);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue("its introduction", intro instanceof LockboxWelcomePopup && intro.isShowing());
        // at 470x320, the card's picture loaded, its texts and the card read whole, scrolled to (they lay below the window)
        View window = intro.getWindow().getDecorView();
        // The window is drawn until all three of its pictures have loaded, so the positions
        // checked below are final.
        StartTest.waitFor(() -> { StartTest.draw(window); return drawn(intro.findViewById(R.id.item_imageview))
                && drawn(intro.findViewById(R.id.lockbox_welcome_popup_box_image)) && drawn(intro.findViewById(R.id.lockbox_welcome_popup_item_image)); });
        // Two stat icons beside their values, for the card's item.
        assertEquals(2, StartTest.statsBesideTheirValues(window));
        // Each listed text must be reachable whole on screen, scrolled to where needed.
        for (int id : new int[] {R.id.title_textview, R.id.quantity_textview, R.id.info_textview, R.id.lockbox_welcome_popup_box_text,
                R.id.lockbox_welcome_popup_item_text, R.id.lockbox_welcome_popup_leader_title, R.id.lockbox_welcome_popup_subtitle}) {
            StartTest.wholeOnScreen(intro.findViewById(id));
        }
        String texts = StartTest.texts(window);
        assertTrue(texts, texts.contains("[Lockbox Event] ") && texts.contains("[Open LOCKBOXES to win rewards.]")
                && texts.contains("[Collect LOCKBOX KEYS to climb the leaderboard.]") && texts.contains("[Top reward: First place]"));
    }

    /** The lockbox dialog's cards, scrolled to and drawn at 470x320: each shows its item's picture once loaded. */
    private static void cardsShowTheirPictures(Dialog lockbox) throws Exception {
        HorizontalListView cards = (HorizontalListView) lockbox.findViewById(R.id.lockbox_rewards_listview);
        // The list itself must be whole on screen first, so its cards are laid out within the
        // window.
        StartTest.wholeOnScreen(cards);
        View window = lockbox.getWindow().getDecorView();
        // The wait returns false while any card's picture is missing. It returns true only when
        // the list has at least one card and all of them have loaded.
        StartTest.waitFor(() -> {
            StartTest.draw(window);
            for (int i = 0; i < cards.getChildCount(); i++) if (!drawn(cards.getChildAt(i).findViewById(R.id.item_imageview))) return false;
            return cards.getChildCount() > 0;
        });
        assertTrue("its cards", cards.getChildCount() > 0);
        for (int i = 0; i < cards.getChildCount(); i++) {
            assertTrue(StartTest.texts(cards.getChildAt(i)) + " shows its picture", drawn(cards.getChildAt(i).findViewById(R.id.item_imageview)));
        }
    }

    /** The map's lockbox button: its first tap shows the event's splash, which leads on to the lockbox dialog. */
    private static Dialog openLockboxDialog(MapViewActivity map) {
        View button = map.findViewById(R.id.map_lockbox_button);
        assertEquals("the map's lockbox button", View.VISIBLE, button.getVisibility());
        // The button's first tap shows the splash. Its okay button leads on to LockboxDialog.
        click(button);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue("the splash", splash instanceof LockboxSplashPopup && splash.isShowing());
        click(splash.findViewById(R.id.okay_button));
        Dialog lockbox = ShadowDialog.getLatestDialog();
        assertTrue("the lockbox dialog", lockbox instanceof LockboxDialog && lockbox.isShowing());
        return lockbox;
    }

    /**
     * Returns the most recent shown CrateLootPopup that is still showing, or null if there is
     * none.
     */
    private static Dialog shownCrateLootPopup() {
        Dialog popup = null;
        // getShownDialogs lists dialogs in the order they were shown, so a later match replaces an
        // earlier one. Dismissed popups are skipped.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof CrateLootPopup && shown.isShowing()) {
                popup = shown;
            }
        }
        return popup;
    }

    /** The title of the first card in a column of the crate's contents. */
    private static String titleIn(Dialog contents, int column) {
        // A column's first card is its top_item, and its title_textview gives the gift's name.
        View card = contents.findViewById(column).findViewById(R.id.top_item);
        return ((TextView) card.findViewById(R.id.title_textview)).getText().toString();
    }

    /** The last shown dialog of this class that is still showing (a wait dialog may come up after it), or null. */
    private static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        // Dialogs are read in the order they were shown, and the last still-showing instance of
        // the class is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = d;
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
