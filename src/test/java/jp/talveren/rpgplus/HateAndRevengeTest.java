/*
 * Robolectric tests that drive the hate and revenge event's screens from the map against a stub
 * game server. The tests run in name order and build on one another: the map activity, the
 * player's state in GameDataManager and the stub server all carry over between tests. For example,
 * a2 joins a guild, a3 sees only the rival a2 left, a4's points start from a2's 20, and a6 counts
 * every battle fought before it. Each test opens a fresh event activity with openEvent and reaches
 * each tab through tab. Because Robolectric never launches started activities itself, each test
 * builds the result and store screens by hand from the intents the event started. It then hands
 * their results back with receiveResult.
 */
package jp.talveren.rpgplus;

import static jp.talveren.rpgplus.RivalsTest.started;
import static jp.talveren.rpgplus.RivalsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeActivity;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeCloseReceiver;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeHelpActivity;
import jp.talveren.rpgplus.common.hateandrevenge.result.HateAndRevengeResultActivity;
import jp.talveren.rpgplus.common.hateandrevenge.store.HateAndRevengeStoreActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.common.HorizontalListView;

import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.HateAndRevengeFragment;
import unnamed.HateAndRevengeFragment2;
import unnamed.HateAndRevengeHistoryFragment;
import unnamed.HateAndRevengeLeaderboardFragment;
import unnamed.NeedMoreGoldDialog;

/**
 * The hate and revenge event (HateAndRevengeActivity, which nothing in the code starts: the tests start it with a plain
 * intent from the map): its status, attack, leaderboard and history tabs, a battle and its result screen, the event's
 * store, and the close broadcast. In name order: the first runs before the player has a guild.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HateAndRevengeTest {

    /**
     * Runs once after every test in the class, so the stub server keeps its state from one ordered
     * test to the next.
     */
    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    /**
     * Built on the first openEvent call and kept for the class, so the guild joined in a2 and the
     * player's state stay in place for the later tests.
     */
    private static MapViewActivity map;

    /**
     * Only the first call reaches the map; every call builds a new event activity from an intent
     * whose context is the map, and setup() takes it through create, start and resume.
     */
    private static HateAndRevengeActivity openEvent() throws Exception {
        if (map == null) {
            map = StartTest.startToTheMap();
        }
        return Robolectric.buildActivity(HateAndRevengeActivity.class, new Intent(map, HateAndRevengeActivity.class)).setup().get();
    }

    /** The tab's fragment, shown by a tap on its tab. */
    private static <T> T tab(HateAndRevengeActivity event, int index, Class<T> type) throws Exception {
        // The fragment appears only after the tab switch runs on the looper, so the code waits
        // until the current tab's tag names a fragment of the asked type. If the type never
        // matches, waitUntil fails the test after its 30 s.
        event.getTabView(index).performClick();
        waitUntil(() -> type.isInstance(event.getSupportFragmentManager().findFragmentByTag(event.getCurrentTabTag())));
        return type.cast(event.getSupportFragmentManager().findFragmentByTag(event.getCurrentTabTag()));
    }

    /** Runs the UI thread, its clock going on (the doors' animation and delayed tasks), until the condition holds (30 s at most). */
    private static void waitUntil(RivalsTest.Condition condition) throws Exception {
        // The deadline is real time. Each pass moves the main looper's simulated clock by 50 ms,
        // and the 10 ms sleep lets server replies arrive on other threads. The final assert makes
        // a timeout fail the test instead of returning quietly.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.holds() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("in time", condition.holds());
    }

    private static void waitForTheServer() throws Exception {
        // Waits until no command is queued and none is being sent, so a tap that starts a battle
        // does not overlap commands still in flight from earlier steps.
        waitUntil(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
    }

    /**
     * The window's decor view, so text() searches the whole screen of an activity rather than one
     * fragment.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void a1_withoutAGuildTheAttackTabOffersToJoinOne() throws Exception {
        // Named to sort first, this test runs before a2 joins a guild, so the attack tab must show
        // the join layout and keep its target list hidden.
        HateAndRevengeActivity event = openEvent();
        HateAndRevengeFragment2 attack = tab(event, 1, HateAndRevengeFragment2.class);
        View join = attack.getView().findViewById(R.id.join_syndicate_layout);
        waitUntil(() -> join.getVisibility() == View.VISIBLE);
        assertTrue(attack.getView().findViewById(R.id.target_list).getVisibility() != View.VISIBLE);
    }

    @Test
    public void a2_theStatusTabShowsTheEventAndABattleWonPaysTheAttacker() throws Exception {
        HateAndRevengeActivity event = openEvent();
        // From here on the player belongs to a guild, for this test and every later one.
        StartTest.joinAGuild(map);
        HateAndRevengeFragment status = tab(event, 0, HateAndRevengeFragment.class);
        // details is set once the event's data has loaded; the texts are read only after that.
        waitUntil(() -> status.details != null);
        assertEquals("Hate Blade", text(status.getView(), R.id.reward_title));
        assertEquals("0pt", text(status.getView(), R.id.hate_points));
        assertEquals(View.VISIBLE, event.timerView.getVisibility());

        HateAndRevengeFragment2 attack = tab(event, 1, HateAndRevengeFragment2.class);
        ListView targets = attack.getView().findViewById(R.id.target_list);
        // The child count shows the list has been laid out, and the adapter count shows both
        // rivals have loaded. The second rival is read from the adapter because the visible rows
        // depend on the list's height.
        waitUntil(() -> targets.getChildCount() >= 1 && targets.getAdapter().getCount() >= 2);
        assertEquals("Killer 1", text(targets.getChildAt(0), R.id.title));
        assertEquals("Killer 2", text(targets.getAdapter().getView(1, null, targets), R.id.title));
        assertEquals("Killed 10 minutes ago", text(targets.getChildAt(0), R.id.date));
        // Snapshots taken before the battle; the checks below compare against them: money +100 and
        // stamina −1.
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        long stamina = GameDataManager.INSTANCE.playerState.getStamina();

        // Killer 1 is of the player's level: the revenge is won
        waitForTheServer();
        targets.getChildAt(0).findViewById(R.id.attack_button).performClick();
        // The intent the event asked to start. The result screen is built from it, so its extras
        // decide which battle is shown.
        Intent battle = started(event, HateAndRevengeResultActivity.class);
        assertNotNull("the battle's screen is started", battle);
        HateAndRevengeResultActivity result = Robolectric.buildActivity(HateAndRevengeResultActivity.class, battle).setup().get();
        waitUntil(() -> result.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.hate_and_revenge_result_title_revenged), text(root(result), R.id.title));
        assertEquals("100", text(root(result), R.id.result_money));
        assertEquals("20", text(root(result), R.id.result_hatepoint));
        // Money is updated when the server's answer is handled, so the test waits for 0 + 100 over
        // the snapshot before checking stamina.
        waitUntil(() -> GameDataManager.INSTANCE.playerState.getMoney() == money + 100);
        assertEquals(stamina - 1, GameDataManager.INSTANCE.playerState.getStamina());

        // closing the result takes the revenged rival off the list, and the list shows the player's new points
        result.findViewById(R.id.close_button).performClick();
        assertTrue(result.isFinishing());
        // Delivers the result screen's code and intent to the event, as the framework would on
        // return. This makes the attack tab refresh its list and points.
        shadowOf(event).receiveResult(battle, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        // The list drops from 2 rivals to 1, and the player's points go from 0 to the 20 the
        // battle paid.
        waitUntil(() -> targets.getAdapter().getCount() == 1);
        assertEquals("20pt", text(attack.getView(), R.id.your_point));
    }

    @Test
    public void a3_aBattleLostShowsTheRetryAndAttackingAgainFightsOnceMore() throws Exception {
        HateAndRevengeActivity event = openEvent();
        HateAndRevengeFragment2 attack = tab(event, 1, HateAndRevengeFragment2.class);
        ListView targets = attack.getView().findViewById(R.id.target_list);
        waitUntil(() -> targets.getChildCount() >= 1);
        // the rival left, a level above the player: lost
        assertEquals("Killer 2", text(targets.getChildAt(0), R.id.title));
        waitForTheServer();
        targets.getChildAt(0).findViewById(R.id.attack_button).performClick();
        HateAndRevengeResultActivity result = Robolectric.buildActivity(HateAndRevengeResultActivity.class,
                started(event, HateAndRevengeResultActivity.class)).setup().get();
        waitUntil(() -> result.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.rivals_attack_result_title_lost), text(root(result), R.id.title));
        // A lost battle shows the stamina it cost as a negative number.
        assertEquals("-1", text(root(result), R.id.result_stamina));
        assertEquals(View.VISIBLE, result.findViewById(R.id.attack_again_button).getVisibility());

        // attacking again fights the rival once more (lost again) for the battle's stamina
        waitForTheServer();
        long stamina = GameDataManager.INSTANCE.playerState.getStamina();
        result.findViewById(R.id.attack_again_button).performClick();
        // Right after the tap the result layout is hidden while the second battle runs, and it
        // reappears once that battle's answer is in.
        assertTrue(result.findViewById(R.id.result_layout).getVisibility() != View.VISIBLE);
        waitUntil(() -> result.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        waitForTheServer();
        // The retry costs the same one stamina as the first battle.
        assertEquals(stamina - 1, GameDataManager.INSTANCE.playerState.getStamina());
    }

    @Test
    public void a4_theOtherTabsListTheirRivalsAndAnAlternativeRevengeIsFoughtForTheGuildMate() throws Exception {
        HateAndRevengeActivity event = openEvent();
        HateAndRevengeFragment2 attack = tab(event, 1, HateAndRevengeFragment2.class);
        ListView targets = attack.getView().findViewById(R.id.target_list);
        waitUntil(() -> targets.getChildCount() >= 1);

        // Switches the attack tab's list from the player's killers to the targets.
        attack.getView().findViewById(R.id.first_attack_button).performClick();
        // the rows the list shows depend on its height (one row, at times): the second is taken from its adapter
        waitUntil(() -> targets.getChildCount() >= 1 && targets.getAdapter().getCount() >= 2 && "Target 1".equals(text(targets.getChildAt(0), R.id.name)));
        assertEquals("Target 2", text(targets.getAdapter().getView(1, null, targets), R.id.name));

        // Switches the list to the guild mates' killers, whose titles name both the mate and the
        // enemy through the format string.
        attack.getView().findViewById(R.id.alternative_revenge_button).performClick();
        String enemy = event.getString(R.string.hate_and_revenge_alternative_revenge_rival_format, "Guild mate 1", "Enemy 1");
        waitUntil(() -> targets.getChildCount() >= 1 && targets.getAdapter().getCount() == 2
                && enemy.equals(text(targets.getChildAt(0), R.id.title)));

        // Enemy 1, who killed guild mate 1, is of the player's level: the alternative revenge is won
        waitForTheServer();
        targets.getChildAt(0).findViewById(R.id.attack_button).performClick();
        Intent battle = started(event, HateAndRevengeResultActivity.class);
        // The method-name extra tells the result screen which kind of battle to fight; here it is
        // the alternative revenge.
        assertEquals("alternative_revenge", battle.getStringExtra(HateAndRevengeResultActivity.INTENT_METHOD_NAME));
        HateAndRevengeResultActivity result = Robolectric.buildActivity(HateAndRevengeResultActivity.class, battle).setup().get();
        waitUntil(() -> result.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.hate_and_revenge_result_title_revenged), text(root(result), R.id.title));
        assertEquals("10", text(root(result), R.id.result_hatepoint));
        result.findViewById(R.id.close_button).performClick();
        shadowOf(event).receiveResult(battle, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        // After closing, the won row leaves the list (2 to 1), and the points go from a2's 20 plus
        // this battle's 10 to 30.
        waitUntil(() -> targets.getAdapter().getCount() == 1);
        assertEquals("30pt", text(attack.getView(), R.id.your_point));
    }

    /** The store's card of the named item (of the adapter's rows of two cards: its buy button carries the listener). */
    private static View card(HateAndRevengeStoreActivity store, String name) {
        // Each adapter row holds two cards, top and bottom. Every call builds rows afresh with no
        // view to reuse, and cards that are not visible are skipped.
        HorizontalListView list = store.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int side : new int[] {R.id.top_item, R.id.bottom_item}) {
                View card = row.findViewById(side);
                if (card.getVisibility() == View.VISIBLE && name.equals(text(card, R.id.title_textview))) {
                    return card;
                }
            }
        }
        // No card has the name yet (for example, while the items are still loading); the waits
        // above rely on this null.
        return null;
    }

    @Test
    public void a5_theStoreSellsAnItemIntoTheTappedSlotForItsCurrency() throws Exception {
        HateAndRevengeActivity event = openEvent();
        HateAndRevengeFragment status = tab(event, 0, HateAndRevengeFragment.class);
        waitUntil(() -> status.details != null);
        // Tapping the first attack-item slot opens the store for that slot.
        status.getView().findViewById(R.id.attack_item0_layout).performClick();
        Intent opened = started(event, HateAndRevengeStoreActivity.class);
        assertNotNull("the store is started", opened);
        HateAndRevengeStoreActivity store = Robolectric.buildActivity(HateAndRevengeStoreActivity.class, opened).setup().get();
        waitUntil(() -> card(store, "Rage") != null && card(store, "Fury") != null);
        // Prices are shown with a grouping separator.
        assertEquals("1,000", text(card(store, "Rage"), R.id.currency_value_textview));

        // Fury costs 100 gold, more than the player's 50: the code's need-more-gold dialog, and nothing is bought
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        card(store, "Fury").findViewById(R.id.buy_button).performClick();
        // The buy button on the card only opens a confirmation dialog, and that dialog's own buy
        // button sends the purchase.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NeedMoreGoldDialog);
        // The dialog shows the shortfall: Fury's 100 gold minus the player's 50 is 50.
        assertEquals("50", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.need_more_gold_dialog_needed_gold_textview));
        assertEquals(gold, GameDataManager.INSTANCE.playerState.getGold());
        ShadowDialog.getLatestDialog().dismiss();

        // Rage costs 1,000 money: bought, the store hands the new details back and the slot shows the item
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        card(store, "Rage").findViewById(R.id.buy_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_button).performClick();
        // A purchase the server accepts finishes the store with RESULT_BOUGHT_ITEM and the event's
        // new details as its result.
        waitUntil(() -> store.isFinishing());
        assertEquals(HateAndRevengeFragment.RESULT_BOUGHT_ITEM, shadowOf(store).getResultCode());
        shadowOf(event).receiveResult(opened, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        View slot = status.getView().findViewById(R.id.attack_item0_layout);
        // The slot shows the bought item's percentage once the event has taken the store's result.
        waitUntil(() -> "10%".equals(text(slot, R.id.percentage)));
        assertEquals(money - 1000, GameDataManager.INSTANCE.playerState.getMoney());

        // Bounty costs 100 respect, which the player has not: the code checks money and gold only, the server refuses
        // the purchase and the store shows the code's message for its reason
        status.getView().findViewById(R.id.special_item0_layout).performClick();
        HateAndRevengeStoreActivity specials = Robolectric.buildActivity(HateAndRevengeStoreActivity.class,
                started(event, HateAndRevengeStoreActivity.class)).setup().get();
        waitUntil(() -> card(specials, "Bounty") != null);
        card(specials, "Bounty").findViewById(R.id.buy_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_button).performClick();
        // Waits for the message dialog the store opens on the server's refusal.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message_textview) != null);
        assertEquals(specials.getString(R.string.hate_and_revenge_error_cannot_buy_hr_item),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_textview));
        // A refused purchase leaves the store open.
        assertTrue(!specials.isFinishing());
    }

    @Test
    public void a6_theHistoryAndTheLeaderboardListTheBattlesAndTheCloseBroadcastClosesTheEvent() throws Exception {
        HateAndRevengeActivity event = openEvent();
        HateAndRevengeHistoryFragment history = tab(event, 3, HateAndRevengeHistoryFragment.class);
        ListView list = history.historyList;
        // Four battles so far: a2's won revenge, a3's two losses and a4's alternative revenge.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // the latest first: the alternative revenge, the two lost battles, then the won revenge
        assertEquals(event.getString(R.string.hate_and_revenge_history_alternative_revenge, "Player 1"),
                text(list.getAdapter().getView(0, null, list), R.id.title));
        assertEquals(event.getString(R.string.hate_and_revenge_history_title_format, "Killer 2",
                event.getString(R.string.hate_and_revenge_history_lose), "Player 1"), text(list.getAdapter().getView(1, null, list), R.id.title));
        // Row 3 is the oldest entry, a2's won revenge against Killer 1. Its detail button opens
        // the result screen for that battle.
        list.getAdapter().getView(3, null, list).findViewById(R.id.detail_button).performClick();
        HateAndRevengeResultActivity shown = Robolectric.buildActivity(HateAndRevengeResultActivity.class,
                started(event, HateAndRevengeResultActivity.class)).setup().get();
        assertEquals("Killer 1", text(shown.findViewById(R.id.opponent_attack_results), R.id.name));
        assertEquals(shown.getString(R.string.hate_and_revenge_result_title_revenged), text(root(shown), R.id.title));

        HateAndRevengeLeaderboardFragment leaderboard = tab(event, 2, HateAndRevengeLeaderboardFragment.class);
        waitUntil(() -> leaderboard.hatePointEntries != null);
        // the player's 30 points rank below the four rivals left (50 or 100 points each)
        assertEquals(5, leaderboard.playerRank);
        assertEquals("5", text(leaderboard.getView(), R.id.your_rank));
        assertTrue("the table's columns", StartTest.texts(leaderboard.getView()).contains("[Rank] [Player] [Hate points]"));
        // by kills the player's two lead (a rival counts its level)
        leaderboard.getView().findViewById(R.id.kills_tab_button).performClick();
        // The kills tab button changes currentTab and reranks the table, so the player's rank and
        // the column headers change with it.
        assertEquals(HateAndRevengeLeaderboardFragment.TAB_KILLS, leaderboard.currentTab);
        assertEquals("1", text(leaderboard.getView(), R.id.your_rank));
        assertTrue(StartTest.texts(leaderboard.getView()).contains("[Rank] [Player] [Kills]"));
        // all prizes: the kills leaderboard's two reward tiers, the event's weapon each; back to the leaderboard
        leaderboard.getView().findViewById(R.id.all_prizes_button).performClick();
        // The prizes fragment replaces the leaderboard, which stays hidden until the back button
        // is tapped.
        waitUntil(() -> leaderboard.prizesFragment != null && leaderboard.prizesFragment.getView() != null && leaderboard.isHidden());
        HorizontalListView prizes = leaderboard.prizesFragment.prizeList;
        // Two reward tiers fit in one adapter row, as its top and bottom cards.
        assertEquals(1, prizes.getAdapter().getCount());
        View tiers = prizes.getAdapter().getView(0, null, prizes);
        assertEquals("Hate Blade", text(tiers.findViewById(R.id.top_item), R.id.title_textview));
        assertEquals("Hate Blade", text(tiers.findViewById(R.id.bottom_item), R.id.title_textview));
        leaderboard.prizesFragment.getView().findViewById(R.id.back_button).performClick();
        // Back hides the prizes again and shows the leaderboard.
        waitUntil(() -> !leaderboard.isHidden());

        // the help button opens the event's help page (the shared properties' hr_event_help_page_url)
        event.helpButton.performClick();
        Intent help = started(event, HateAndRevengeHelpActivity.class);
        assertNotNull("the help is started", help);
        // The help activity is opened with the URL from the shared game properties as its extra.
        assertEquals(GameDataManager.INSTANCE.sharedGameProperty.hateAndRevengeEventUrl, help.getStringExtra(HateAndRevengeHelpActivity.INTENT_URL));
        Robolectric.buildActivity(HateAndRevengeHelpActivity.class, help).setup();

        // As the last test in name order, this one can close the event without affecting any other
        // test.
        HateAndRevengeCloseReceiver.sendCloseBroadcast(event);
        waitUntil(() -> event.isFinishing());
    }
}
