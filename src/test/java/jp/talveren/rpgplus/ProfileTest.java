package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerClassUpgradeActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerProfileCommentActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerProfileStatsActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentPostingActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileSkillsListActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AllianceArmyModel;
import unnamed.GameDataManager;
import unnamed.NeedMoreGoldDialog;
import unnamed.NumberFormatter;
import unnamed.ResourceIds;

/** The player's profile from the menu: stats, skills, comments, class, avatar and hero equipment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    static void idle(long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
    }

    /** The next screen the activity started of the given class (others started meanwhile are skipped). */
    static Intent started(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is started");
    }

    /**
     * The screen of the tab host's tab (as a tab host starts it: its intent, the tab host as its parent;
     * Robolectric's tab host keeps the tabs' specs without starting them).
     */
    static <T extends Activity> ActivityController<T> openTab(TabActivity tabs, int index, Class<T> type) {
        TabHost host = tabs.getTabHost();
        host.setCurrentTab(index);
        Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setParent(tabs);
        return controller.setup();
    }

    /** The map, its menu, and the profile that the menu's profile button starts. */
    static ProfileTabActivity openProfile() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        map.getMainMenuButton().performClick();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, started(map, MenuActivity.class)).setup().get();
        menu.findViewById(R.id.profile_button).performClick();
        return Robolectric.buildActivity(ProfileTabActivity.class, started(menu, ProfileTabActivity.class)).setup().get();
    }

    static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ResourceIds.getId(id))).getText().toString();
    }

    @Test
    public void theProfileShowsThePlayersStats() throws Exception {
        ProfileTabActivity profile = openProfile();
        PlayerProfileStatsActivity stats = openTab(profile, 0, PlayerProfileStatsActivity.class).get();
        idle(500);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        assertEquals(player.player.mUsername, text(stats, "name_textview"));
        assertEquals(String.valueOf(player.getWdHealthMax()), text(stats, "level_textview"));
        assertEquals(NumberFormatter.format(player.player.mStatFightsWon), text(stats, "fights_won_textview"));
        assertEquals(NumberFormatter.formatBonus(player.attackBonus, true), text(stats, "total_mafia_attack_textview"));
        assertEquals(NumberFormatter.formatBonus(player.defenseBonus, true), text(stats, "total_mafia_defense_textview"));
    }

    @Test
    public void spendingSkillPointsRaisesTheSkillsUntilNoneAreLeft() throws Exception {
        ProfileTabActivity profile = openProfile();
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        int points = player.getSkillPoints();
        int attack = player.player.mAttack;
        assertTrue("the new player has skill points", points > 0);
        // with unspent points the profile opens on its skills tab
        assertEquals(1, profile.getTabHost().getCurrentTab());
        ActivityController<ProfileSkillsListActivity> skillsTab = openTab(profile, 1, ProfileSkillsListActivity.class);
        ProfileSkillsListActivity skills = skillsTab.get();
        ListView list = skills.getListView();
        assertEquals("attack, defense, stamina, energy", 4, list.getAdapter().getCount());
        String pointsText = skills.getResources().getQuantityString(
                R.plurals.profile_skills_tv_nb_skill_points_html_format, points, points);
        assertEquals(pointsText, text(skills, "nb_skill_points_textview"));

        // the attack row's add button, once for each point
        for (int i = 0; i < points; i++) {
            View row = list.getAdapter().getView(0, null, list);
            row.findViewById(R.id.add_imagebutton).performClick();
        }
        String none = skills.getResources().getQuantityString(R.plurals.profile_skills_tv_nb_skill_points_html_format, 0, 0);
        assertEquals(none, text(skills, "nb_skill_points_textview"));
        View row = list.getAdapter().getView(0, null, list);
        assertFalse("with no points left the add button is off", row.findViewById(R.id.add_imagebutton).isEnabled());
        assertEquals(NumberFormatter.format(attack + points + player.bonusTotals.attack),
                ((TextView) row.findViewById(R.id.value_textview)).getText().toString());

        // leaving the screen saves the changes (save_skill_changes)
        skillsTab.pause();
        idle(1500);
        assertEquals(0, GameDataManager.INSTANCE.playerState.getSkillPoints());
        assertEquals(attack + points, GameDataManager.INSTANCE.playerState.player.mAttack);
    }

    /** The text of the latest dialog's message view. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.message_textview)).getText().toString();
    }

    @Test
    public void aCommentPostedOnTheWallShowsThereAndAnEmptyOneIsRefused() throws Exception {
        ProfileTabActivity profile = openProfile();
        ActivityController<PlayerProfileCommentActivity> wallTab = openTab(profile, 3, PlayerProfileCommentActivity.class);
        PlayerProfileCommentActivity wall = wallTab.get();
        idle(500);
        assertEquals("the wall starts empty", 0, wall.getListAdapter().getCount());

        wall.findViewById(R.id.post_button).performClick();
        Intent postIntent = started(wall, ProfileCommentPostingActivity.class);
        wallTab.pause();
        ProfileCommentPostingActivity posting = Robolectric.buildActivity(ProfileCommentPostingActivity.class, postIntent).setup().get();
        // an empty comment is refused with the code's message
        ((EditText) posting.findViewById(R.id.post_message_edittext)).setText("   ");
        posting.findViewById(R.id.post_button).performClick();
        assertEquals(posting.getString(R.string.profile_comment_error), dialogMessage());
        assertFalse("nothing is sent", posting.isFinishing());

        ((EditText) posting.findViewById(R.id.post_message_edittext)).setText("Hello from the wall");
        posting.findViewById(R.id.post_button).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!posting.isFinishing() && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        assertTrue("the posting screen closes", posting.isFinishing());
        shadowOf(wall).receiveResult(postIntent, shadowOf(posting).getResultCode(), shadowOf(posting).getResultIntent());
        wallTab.resume();
        idle(200);
        assertEquals(1, wall.getListAdapter().getCount());
        assertEquals("Hello from the wall", GameDataManager.INSTANCE.playerWalls.get(0).mMessage);
        View row = wall.getListAdapter().getView(0, null, wall.getListView());
        assertEquals("Hello from the wall", ((TextView) row.findViewById(R.id.posted_message_textview)).getText().toString());
        assertEquals(GameDataManager.INSTANCE.playerState.player.mUsername,
                ((TextView) row.findViewById(R.id.poster_name_textview)).getText().toString());
    }

    @Test
    public void changingTheClassCostsGoldAndWithTooLittleTheCodeAsksForMore() throws Exception {
        ProfileTabActivity profile = openProfile();
        ActivityController<PlayerProfileStatsActivity> statsTab = openTab(profile, 0, PlayerProfileStatsActivity.class);
        PlayerProfileStatsActivity stats = statsTab.get();
        idle(500);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        long gold = player.getGold();
        assertEquals("ASSAULT", text(stats, "upgrade_class_value_textview"));

        // the player has a class: the button opens the upgrade screen
        stats.findViewById(R.id.choose_class_button).performClick();
        Intent upgradeIntent = started(stats, PlayerClassUpgradeActivity.class);
        PlayerClassUpgradeActivity upgrade = Robolectric.buildActivity(PlayerClassUpgradeActivity.class, upgradeIntent).setup().get();
        assertEquals(upgrade.getString(R.string.nation_selection_selected),
                ((TextView) upgrade.findViewById(R.id.us_select_button)).getText().toString());
        upgrade.findViewById(R.id.china_select_money_button).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!upgrade.isFinishing() && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        assertTrue("the upgrade screen closes", upgrade.isFinishing());
        assertEquals(2, GameDataManager.INSTANCE.playerState.player.mCharacterClassId);
        assertEquals(gold - 50, GameDataManager.INSTANCE.playerState.getGold());
        // back on the stats the new class shows
        statsTab.pause().resume();
        idle(500);
        assertEquals("RECON", text(stats, "upgrade_class_value_textview"));

        // with less gold than the change costs the code asks for more
        stats.findViewById(R.id.choose_class_button).performClick();
        upgrade = Robolectric.buildActivity(PlayerClassUpgradeActivity.class, started(stats, PlayerClassUpgradeActivity.class)).setup().get();
        upgrade.findViewById(R.id.russia_select_money_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the need-more-gold dialog shows", dialog instanceof NeedMoreGoldDialog && dialog.isShowing());
        assertEquals(NumberFormatter.formatNumber(50),
                ((TextView) dialog.findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).getText().toString());
        assertEquals(2, GameDataManager.INSTANCE.playerState.player.mCharacterClassId);
    }
}
