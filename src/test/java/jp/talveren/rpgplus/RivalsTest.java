package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.commonlocal.rivals.MWPVPActivity;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerProfileStatsActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentPostingActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileCommentActivity;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.activities.rivals.RivalsNewPvpTierPopupActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;

import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowDialog;

import glstub.GLDriver;

import unnamed.AllianceArmyModel;
import unnamed.AreaSessionManager;
import unnamed.BuildingSprite;
import unnamed.GameHolder;
import unnamed.MapObject;
import unnamed.RaidBuildingJob;
import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.NeedMoreGoldDialog;
import unnamed.NeedMoreMoneyDialog;
import unnamed.NeedStaminaSaleDialog;
import unnamed.NumberFormatter;
import unnamed.PlayerStatsDelta;
import unnamed.RivalListItem;
import unnamed.StoreUnitDialog;

/** Rivals: the HUD's Rivals button lists the stand-in's rivals; attacking one fights it and shows the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RivalsTest {

    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    @Test
    @Config(qualifiers = "land")
    public void theRivalsButtonListsRivalsAndAnAttackShowsTheFightsResult() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        MWPVPActivity rivals = open(map, map.getRivalsButton(), MWPVPActivity.class);
        ListView list = rivalsList(rivals);
        waitUntil(() -> list.getAdapter().getCount() >= 2 && list.getChildCount() >= 2);
        int level = GameDataManager.INSTANCE.playerState.player.mLevel;
        RivalListItem first = (RivalListItem) list.getAdapter().getItem(0);
        assertEquals("Rival 1", text(list.getChildAt(0), R.id.rivals_table_name_textview));
        assertEquals(String.valueOf(level), text(list.getChildAt(0), R.id.rivals_table_level_textview));
        assertEquals(first.level, level);

        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        long money = player.player.mMoney;
        long xp = player.getExperience();
        long stamina = player.getStamina();
        long won = player.player.mStatFightsWon;
        AttackAnimationActivity fight = open(rivals, list.getChildAt(0).findViewById(R.id.rivals_table_attack_button),
                AttackAnimationActivity.class);
        waitUntil(() -> fight.hasResult && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());

        assertEquals(fight.getString(R.string.rivals_attack_result_title_won), text(fight.getWindow().getDecorView(),
                R.id.rival_attack_result_title_textview));
        String moneyShown = NumberFormatter.formatNumber(100 * level);
        assertEquals(moneyShown, text(fight.getWindow().getDecorView(), R.id.rival_attack_result_money_textview));
        assertEquals(NumberFormatter.formatNumber(5), text(fight.getWindow().getDecorView(), R.id.rival_attack_result_xp_textview));
        assertEquals(money + 100 * level, player.player.mMoney);
        assertEquals(xp + 5, player.getExperience());
        assertEquals(stamina - 1, player.getStamina());

        // the fight's battle points take the player into the next PvP tier: the new tier's popup
        RivalsNewPvpTierPopupActivity tier = Robolectric.buildActivity(RivalsNewPvpTierPopupActivity.class,
                waitForStarted(fight, RivalsNewPvpTierPopupActivity.class)).setup().get();
        assertEquals("Silver", text(tier.getWindow().getDecorView(), R.id.new_pvp_rank_tier_name));
        // with the rewards of the rank reached, not of the rank left (100 cash, 10 respect)
        assertEquals(NumberFormatter.formatNumber(200), text(tier.getWindow().getDecorView(), R.id.new_pvp_rank_reward_money));
        assertEquals(NumberFormatter.formatNumber(20), text(tier.getWindow().getDecorView(), R.id.new_pvp_rank_reward_respect));
        // the player's general (its class's picture, from the app's own assets) shows
        android.widget.ImageView general = tier.findViewById(R.id.new_pvp_rank_general);
        assertTrue("its picture", general.getDrawable() != null && general.getDrawable().getIntrinsicWidth() > 0);
        StartTest.wholeOnScreen(general);
        // with the tier's picture loaded, its texts read whole (the rank unlocks no item: no item lines) and View rankings opens the rankings
        android.widget.ImageView picture = tier.findViewById(R.id.new_pvp_rank_tier_asynciamge);
        StartTest.draw(tier.getWindow().getDecorView());
        waitUntil(() -> picture.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] { R.id.new_pvp_rank_tier_asynciamge, R.id.new_pvp_rank_okay, R.id.new_pvp_rank_rank_name,
                R.id.new_pvp_rank_reward_money, R.id.new_pvp_rank_reward_respect, R.id.new_pvp_rank_tier_name }) {
            StartTest.wholeOnScreen(tier.findViewById(id));
        }
        for (int id : new int[] { R.id.new_pvp_rank_reward_item_attack, R.id.new_pvp_rank_reward_item_defense, R.id.new_pvp_rank_reward_item_icon }) {
            assertTrue("no item line", !tier.findViewById(id).isShown());
        }
        StartTest.press(tier.findViewById(R.id.new_pvp_rank_view_rankings));
        assertEquals(tier.getString(R.string.rankings),
                started(tier, MWPVPActivity.class).getStringExtra("jp.talveren.rpgplus.extras.pvpActivityStartingTab"));

        StartTest.press(tier.findViewById(R.id.new_pvp_rank_okay));
        armyBuysAnItemOnce(map, fight, player);

        // the two won fights count in the profile's fights won (the menu's Profile button, its stats tab)
        assertEquals(won + 2, GameDataManager.INSTANCE.playerState.player.mStatFightsWon);
        MenuActivity menu = open(map, map.getMainMenuButton(), MenuActivity.class);
        ProfileTabActivity profile = open(menu, menu.findViewById(R.id.profile_button), ProfileTabActivity.class);
        PlayerProfileStatsActivity stats = ProfileTest.openTab(profile, 0, PlayerProfileStatsActivity.class).get();
        ProfileTest.idle(500);
        assertEquals(NumberFormatter.format(won + 2), text(stats.getWindow().getDecorView(), R.id.fights_won_textview));
    }

    /**
     * The result's View army (the doors opened) lists the player's army: what it holds that attacks, as the stand-in
     * reads it, in rows of three with their pictures and counts. The Rifle's (of no store group) opens its buy dialog,
     * whose Buy buys one; with too little money Buy shows the need-more-money dialog and buys nothing; Attack again's
     * army reads the stand-in's count, which agrees.
     */
    static void armyBuysAnItemOnce(MapViewActivity map, AttackAnimationActivity fight, AllianceArmyModel player) throws Exception {
        ListView army = viewArmy(fight);
        View row = army.getChildAt(0);
        View rifle = row.findViewById(R.id.rl_middle_item);
        Item item = (Item) rifle.getTag();
        assertEquals("Rifle", item.mName);
        assertEquals("[x" + player.getItemQuantity(item.mId) + "] ", StartTest.texts(rifle));
        assertEquals(3, StartTest.texts(row).split("\\[x").length - 1);
        StartTest.wholeOnScreen(row.findViewById(R.id.aiv_middle_item_image));
        long owned = player.getItemQuantity(item.mId);
        long money = player.getMoney();
        StartTest.press(rifle);
        StoreUnitDialog buy = (StoreUnitDialog) ShadowDialog.getLatestDialog();
        View window = buy.getWindow().getDecorView();
        StoreTest.idleUntil(() -> { StartTest.draw(window); return ((ImageView) buy.findViewById(R.id.currency_image)).getDrawable() != null; });
        assertEquals(NumberFormatter.format(item.mMoneyCost), text(window, R.id.currency_value));
        StoreTest.besideOnARow(buy.findViewById(R.id.currency_image), buy.findViewById(R.id.currency_value)); // its money picture
        assertEquals(NumberFormatter.format(owned), text(window, R.id.quantity_textview));
        StartTest.wholeOnScreen(buy.findViewById(R.id.owned_textview));
        assertTrue(StartTest.texts(window), StartTest.texts(window).contains("[Owned:] [" + NumberFormatter.format(owned) + "] "));
        StartTest.press(buy.findViewById(R.id.store_equipment_dialog_buy_item_button));
        StartTest.waitFor(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        assertEquals(NumberFormatter.format(owned + 1), text(window, R.id.quantity_textview));
        StartTest.wholeOnScreen(buy.findViewById(R.id.quantity_textview)); // the count held, scrolled to
        assertEquals(owned + 1, player.getItemQuantity(item.mId));
        assertEquals(money - item.mMoneyCost, player.getMoney());

        PlayerStatsDelta spent = new PlayerStatsDelta();
        spent.money = -(player.getMoney() - item.mMoneyCost / 2);
        StoreTest.sendDelta(map, spent); // the money spent, as the code applies a delta
        StartTest.press(buy.findViewById(R.id.store_equipment_dialog_buy_item_button));
        NeedMoreMoneyDialog need = (NeedMoreMoneyDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NumberFormatter.format(item.mMoneyCost), text(need.getWindow().getDecorView(), R.id.need_more_money_dialog_needed_money_textview));
        StartTest.wholeOnScreen(need.findViewById(R.id.need_more_money_dialog_current_money_on_hand_textview));
        StartTest.waitFor(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        assertEquals(item.mMoneyCost / 2, player.getMoney());
        assertEquals(owned + 1, player.getItemQuantity(item.mId));
        StartTest.press(need.findViewById(R.id.close_button));
        StartTest.press(buy.findViewById(R.id.close_button));

        StartTest.press(fight.findViewById(R.id.rivals_attack_result_attack_again_button));
        AttackAnimationActivity again = Robolectric.buildActivity(AttackAnimationActivity.class, started(fight, AttackAnimationActivity.class)).setup().get();
        StartTest.waitFor(() -> again.hasResult && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        assertEquals("[x" + (owned + 1) + "] ", StartTest.texts(viewArmy(again).getChildAt(0).findViewById(R.id.rl_middle_item)));
    }

    /** Presses the result's View army once the doors have opened; its list, once its first row's pictures have loaded. */
    static ListView viewArmy(AttackAnimationActivity fight) throws Exception {
        View window = fight.getWindow().getDecorView();
        StoreTest.idleUntil(() -> { StartTest.draw(window); return fight.findViewById(R.id.parent_layout).isShown(); });
        StartTest.press(fight.findViewById(R.id.rivals_attack_result_view_army_button_a));
        ListView army = fight.findViewById(R.id.layout_attack_army_a);
        StoreTest.idleUntil(army::isShown); // undrawn here: the screen's own frames play the turn of the panel
        StoreTest.idleUntil(() -> {
            StartTest.draw(window);
            View row = army.getChildAt(0);
            return row != null && ((ImageView) row.findViewById(R.id.aiv_right_item_image)).getDrawable() != null;
        });
        return army;
    }

    /** Runs the main looper until the screen is started from the activity (30 s at most); its intent. */
    static Intent waitForStarted(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> found[0] != null || (found[0] = started(from, screen)) != null);
        return found[0];
    }

    @Test
    @Config(qualifiers = "land")
    public void withNoStaminaAnAttackOffersStaminaInsteadOfFightingWhoseBuyRefillsItForGold() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        MWPVPActivity rivals = open(map, map.getRivalsButton(), MWPVPActivity.class);
        ListView list = rivalsList(rivals);
        waitUntil(() -> list.getChildCount() >= 1);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        PlayerStatsDelta spent = new PlayerStatsDelta();
        spent.stamina = -player.getStamina();
        StoreTest.sendDelta(map, spent); // the stamina spent, as the code applies a delta
        long money = GameDataManager.INSTANCE.playerState.player.mMoney;

        list.getChildAt(0).findViewById(R.id.rivals_table_attack_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NeedStaminaSaleDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(rivals.getString(R.string.job_stamina_needed_dialog_title_sale),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.job_stamina_needed_dialog_title_textview).getRootView(),
                        R.id.job_stamina_needed_dialog_title_textview));
        assertNull("no fight is started", started(rivals, AttackAnimationActivity.class));
        assertEquals(money, GameDataManager.INSTANCE.playerState.player.mMoney);

        // its price, and Buy: the stamina pack bought for it and used, half the most stamina back
        NeedStaminaSaleDialog offer = (NeedStaminaSaleDialog) ShadowDialog.getLatestDialog();
        long price = Long.parseLong(text(offer.getWindow().getDecorView(), R.id.job_stamina_needed_gold_cost_textview));
        // at 470x320 it reads its title first, and its price beside the gold icon of the store's cards
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartTest.texts(offer.getWindow().getDecorView()).startsWith("[" + rivals.getString(R.string.job_stamina_needed_dialog_title_sale) + "] [" + price + "] "));
        android.widget.ImageView currency = offer.findViewById(R.id.currency_image);
        StartTest.wholeOnScreen(currency);
        assertEquals(R.drawable.icon_gold_currency_small, shadowOf(currency.getDrawable()).getCreatedFromResId());
        assertEquals(currency.getParent(), offer.findViewById(R.id.job_stamina_needed_gold_cost_textview).getParent());
        long gold = player.getGold();
        assertTrue("a gold price", price > 0 && gold >= price);
        StartTest.press(offer.findViewById(R.id.job_stamina_needed_buy_button));
        waitUntil(() -> !offer.isShowing() && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        assertEquals(Math.round(player.player.mMaxStamina * 0.5), player.getStamina());
        assertEquals(gold - price, player.getGold());

        // with too little gold, Buy shows the need-more-gold dialog
        spent.stamina = -player.getStamina();
        spent.gold = -player.getGold();
        StoreTest.sendDelta(map, spent);
        list.getChildAt(0).findViewById(R.id.rivals_table_attack_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NeedStaminaSaleDialog && ShadowDialog.getLatestDialog() != offer);
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(R.id.job_stamina_needed_buy_button));
        assertTrue("the need-more-gold dialog", ShadowDialog.getLatestDialog() instanceof NeedMoreGoldDialog);
        GameServerStub.stop(); // the tests after start with a new run's player, its stamina and gold not spent
    }

    @Test
    public void robbingARivalShowsTheRivalsHoodOnTheMap() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        MWPVPActivity rivals = open(map, map.getRivalsButton(), MWPVPActivity.class);
        ListView list = rivalsList(rivals);
        waitUntil(() -> list.getChildCount() >= 1);
        RivalListItem rival = (RivalListItem) list.getAdapter().getItem(0);

        // the rob button hands the rival back to the map, which travels to its hood
        list.getChildAt(0).findViewById(R.id.rivals_table_rob_button).performClick();
        assertTrue(rivals.isFinishing());
        shadowOf(map).receiveResult(rivals.getIntent(), shadowOf(rivals).getResultCode(), shadowOf(rivals).getResultIntent());
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(AreaSessionManager.instance.isRival() && !map.isTraveling()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
        }
        assertTrue("the map shows a rival's hood", AreaSessionManager.instance.isRival() && !map.isTraveling());
        assertEquals(rival.id, AreaSessionManager.instance.rival.mRival.mPlayerID);
        int robbable = 0;
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            robbable += o instanceof BuildingSprite && o.bossEncounter instanceof RaidBuildingJob ? 1 : 0;
        }
        assertTrue("the rival's buildings can be robbed", robbable > 0);

        // a tap on a robbable building robs it; the map's fight-result button then shows the rob's result, and the
        // player's money rises by its take
        BuildingSprite target = null;
        deadline = System.currentTimeMillis() + 60_000;
        while (target == null && System.currentTimeMillis() < deadline) { // drawn until one of them is placed
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
            for (MapObject o : GameHolder.instance.map.mAllObjects) {
                boolean placed = o.tileSprite != null && o.tileSprite.ready;
                // one whose tap point no other picture in front of it takes
                boolean tapped = placed && map.mapView.controller.findObjectAt(HoodTest.downOn(o)) == o;
                target = target == null && tapped && o instanceof BuildingSprite && o.bossEncounter instanceof RaidBuildingJob ? (BuildingSprite) o : target;
            }
        }
        assertNotNull("a robbable building is drawn where a tap finds it", target);
        long money = GameDataManager.INSTANCE.playerState.player.mMoney;
        HoodTest.tap(map, target);
        HoodTest.tap(map, target); // the second tap on the same building robs it
        Intent robbed = null;
        deadline = System.currentTimeMillis() + 60_000; // the rob's animation plays its frames first (~150)
        while (robbed == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
            View shown = map.findViewById(R.id.fight_result_button);
            if (shown.getVisibility() == View.VISIBLE) {
                shown.performClick();
                robbed = started(map, AttackAnimationActivity.class);
            }
        }
        assertNotNull("the rob's result screen is started", robbed);
        AttackAnimationActivity result = Robolectric.buildActivity(AttackAnimationActivity.class, robbed).setup().get();
        assertEquals(result.getString(R.string.rivals_attack_result_title_won),
                text(result.getWindow().getDecorView(), R.id.rival_attack_result_title_textview));
        assertEquals(NumberFormatter.formatNumber(50 * rival.level), text(result.getWindow().getDecorView(), R.id.rival_attack_result_money_textview));
        assertEquals(money + 50 * rival.level, GameDataManager.INSTANCE.playerState.player.mMoney);

        // the rob done, the HUD takes taps again: its Store button opens the store
        View store = map.findViewById(R.id.map_store_button);
        waitUntil(store::isEnabled);
        assertTrue("the Store button takes taps", store.isShown());
        open(map, store, StoreActivity.class);

        // the hood's profile button opens the rival's profile, its stats tab reading the rival
        PersonProfileActivity profile = open(map, map.findViewById(R.id.player_profile_button), PersonProfileActivity.class);
        TabHost.TabSpec stats = ((ShadowTabHost) Shadow.extract(profile.getTabHost())).getSpecByTag(profile.getString(R.string.profile_tab_tv_tab_stats));
        Intent statsIntent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(stats)).getContentAsIntent();
        assertEquals(PersonProfileActivity.TYPE_RIVAL, statsIntent.getStringExtra(PersonProfileActivity.INTENT_EXTRA_TYPE));
        assertEquals(rival.id, AreaSessionManager.instance.rival.mRival.mPlayerID);

        // its comments tab lists the rival's wall (load_rival's rival_posts), where a comment posted shows at once
        ActivityController<PersonProfileCommentActivity> wallTab = ProfileTest.openTab(profile, 2, PersonProfileCommentActivity.class);
        PersonProfileCommentActivity wall = wallTab.get();
        ProfileTest.idle(500);
        int before = wall.getListAdapter().getCount();
        wall.findViewById(R.id.post_button).performClick();
        Intent postIntent = ProfileTest.started(wall, ProfileCommentPostingActivity.class);
        wallTab.pause();
        ProfileCommentPostingActivity posting = Robolectric.buildActivity(ProfileCommentPostingActivity.class, postIntent).setup().get();
        ((EditText) posting.findViewById(R.id.post_message_edittext)).setText("Hello, rival");
        posting.findViewById(R.id.post_button).performClick();
        waitUntil(posting::isFinishing);
        shadowOf(wall).receiveResult(postIntent, shadowOf(posting).getResultCode(), shadowOf(posting).getResultIntent());
        wallTab.resume();
        ProfileTest.idle(200);
        assertEquals(before + 1, wall.getListAdapter().getCount());
        View row = wall.getListAdapter().getView(0, null, wall.getListView());
        assertEquals("Hello, rival", text(row, R.id.posted_message_textview));
    }

    /** The rivals tab's list of the rivals screen, once its fragment has made it. */
    static ListView rivalsList(Activity rivals) throws Exception {
        waitUntil(() -> rivals.findViewById(R.id.rivals_listview) != null);
        return (ListView) rivals.findViewById(R.id.rivals_listview);
    }

    /** Clicks the view, then builds the screen the click started (with or without a result). */
    static <T extends Activity> T open(Activity from, View button, Class<T> screen) {
        button.performClick();
        Intent started = started(from, screen);
        assertNotNull("the screen is started", started);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The started screens' intent for the screen (others, such as the map's feature tray, passed over), or null. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds (30 s at most, for a loaded machine). */
    static void waitUntil(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.holds() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("in time", condition.holds());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
