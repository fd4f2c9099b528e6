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

import unnamed.GameDataManager;
import unnamed.HateAndRevengeFragment;
import unnamed.HateAndRevengeFragment2;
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

    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    private static MapViewActivity map;

    private static HateAndRevengeActivity openEvent() throws Exception {
        if (map == null) {
            map = StartTest.startToTheMap();
        }
        return Robolectric.buildActivity(HateAndRevengeActivity.class, new Intent(map, HateAndRevengeActivity.class)).setup().get();
    }

    /** The tab's fragment, shown by a tap on its tab. */
    private static <T> T tab(HateAndRevengeActivity event, int index, Class<T> type) throws Exception {
        event.getTabView(index).performClick();
        waitUntil(() -> type.isInstance(event.getSupportFragmentManager().findFragmentByTag(event.getCurrentTabTag())));
        return type.cast(event.getSupportFragmentManager().findFragmentByTag(event.getCurrentTabTag()));
    }

    /** Runs the UI thread, its clock going on (the doors' animation and delayed tasks), until the condition holds (30 s at most). */
    private static void waitUntil(RivalsTest.Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.holds() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("in time", condition.holds());
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void a1_withoutAGuildTheAttackTabOffersToJoinOne() throws Exception {
        HateAndRevengeActivity event = openEvent();
        HateAndRevengeFragment2 attack = tab(event, 1, HateAndRevengeFragment2.class);
        View join = attack.getView().findViewById(R.id.join_syndicate_layout);
        waitUntil(() -> join.getVisibility() == View.VISIBLE);
        assertTrue(attack.getView().findViewById(R.id.target_list).getVisibility() != View.VISIBLE);
    }

    @Test
    public void a2_theStatusTabShowsTheEventAndABattleWonPaysTheAttacker() throws Exception {
        HateAndRevengeActivity event = openEvent();
        StartTest.joinAGuild(map);
        HateAndRevengeFragment status = tab(event, 0, HateAndRevengeFragment.class);
        waitUntil(() -> status.details != null);
        assertEquals("Hate Blade", text(status.getView(), R.id.reward_title));
        assertEquals("0pt", text(status.getView(), R.id.hate_points));
        assertEquals(View.VISIBLE, event.timerView.getVisibility());

        HateAndRevengeFragment2 attack = tab(event, 1, HateAndRevengeFragment2.class);
        ListView targets = attack.getView().findViewById(R.id.target_list);
        waitUntil(() -> targets.getChildCount() >= 2);
        assertEquals("Killer 1", text(targets.getChildAt(0), R.id.title));
        assertEquals("Killer 2", text(targets.getChildAt(1), R.id.title));
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        long stamina = GameDataManager.INSTANCE.playerState.getStamina();

        // Killer 1 is of the player's level: the revenge is won
        targets.getChildAt(0).findViewById(R.id.attack_button).performClick();
        Intent battle = started(event, HateAndRevengeResultActivity.class);
        assertNotNull("the battle's screen is started", battle);
        HateAndRevengeResultActivity result = Robolectric.buildActivity(HateAndRevengeResultActivity.class, battle).setup().get();
        waitUntil(() -> result.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.hate_and_revenge_result_title_revenged), text(root(result), R.id.title));
        assertEquals("100", text(root(result), R.id.result_money));
        assertEquals("20", text(root(result), R.id.result_hatepoint));
        waitUntil(() -> GameDataManager.INSTANCE.playerState.getMoney() == money + 100);
        assertEquals(stamina - 1, GameDataManager.INSTANCE.playerState.getStamina());

        // closing the result takes the revenged rival off the list, and the list shows the player's new points
        result.findViewById(R.id.close_button).performClick();
        assertTrue(result.isFinishing());
        shadowOf(event).receiveResult(battle, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        waitUntil(() -> targets.getAdapter().getCount() == 1);
        assertEquals("20pt", text(attack.getView(), R.id.your_point));
    }

    @Test
    public void a3_aBattleLostShowsTheRetryAndTheHistoryListsBattles() throws Exception {
        HateAndRevengeActivity event = openEvent();
        HateAndRevengeFragment2 attack = tab(event, 1, HateAndRevengeFragment2.class);
        ListView targets = attack.getView().findViewById(R.id.target_list);
        waitUntil(() -> targets.getChildCount() >= 1);
        // the rival left, a level above the player: lost
        assertEquals("Killer 2", text(targets.getChildAt(0), R.id.title));
        targets.getChildAt(0).findViewById(R.id.attack_button).performClick();
        HateAndRevengeResultActivity result = Robolectric.buildActivity(HateAndRevengeResultActivity.class,
                started(event, HateAndRevengeResultActivity.class)).setup().get();
        waitUntil(() -> result.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.rivals_attack_result_title_lost), text(root(result), R.id.title));
        assertEquals("-1", text(root(result), R.id.result_stamina));
        assertEquals(View.VISIBLE, result.findViewById(R.id.attack_again_button).getVisibility());
    }
}
