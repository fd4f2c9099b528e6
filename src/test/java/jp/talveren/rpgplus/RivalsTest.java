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
import android.widget.ListView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.activities.rivals.BrowseRivalsActivity;

import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AllianceArmyModel;
import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.NeedStaminaSaleDialog;
import unnamed.NumberFormatter;
import unnamed.RivalListItem;

/** Rivals: the HUD's Rivals button lists the stand-in's rivals; attacking one fights it and shows the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RivalsTest {

    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    @Test
    public void theRivalsButtonListsRivalsAndAnAttackShowsTheFightsResult() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        BrowseRivalsActivity rivals = open(map, map.getRivalsButton(), BrowseRivalsActivity.class);
        ListView list = rivals.rivalsListView;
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
    }

    @Test
    public void withNoStaminaAnAttackOffersStaminaInsteadOfFighting() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        BrowseRivalsActivity rivals = open(map, map.getRivalsButton(), BrowseRivalsActivity.class);
        ListView list = rivals.rivalsListView;
        waitUntil(() -> list.getChildCount() >= 1);
        GameDataManager.INSTANCE.playerState.player.mLastUpdateStaminaValue = 0;
        long money = GameDataManager.INSTANCE.playerState.player.mMoney;

        list.getChildAt(0).findViewById(R.id.rivals_table_attack_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NeedStaminaSaleDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(rivals.getString(R.string.job_stamina_needed_dialog_title_sale),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.job_stamina_needed_dialog_title_textview).getRootView(),
                        R.id.job_stamina_needed_dialog_title_textview));
        assertNull("no fight is started", started(rivals, AttackAnimationActivity.class));
        assertEquals(money, GameDataManager.INSTANCE.playerState.player.mMoney);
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

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitUntil(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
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
