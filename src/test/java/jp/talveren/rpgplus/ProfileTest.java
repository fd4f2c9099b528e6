/*
 * Robolectric tests drive the profile screens reached from the map's menu and check what they show
 * against the game's shared state in GameDataManager.INSTANCE and AreaSessionManager.instance.
 * Most tests start with openProfile, which walks map, menu and profile, and then build the wanted
 * tab's screen by hand with openTab, because the shadow tab host records tab intents but does not
 * start them. A screen started by a tap is fetched from the starting activity's queue with
 * started, built with Robolectric.buildActivity, and its result is passed back with receiveResult.
 * Server replies arrive on other threads, so the tests wait by running the main looper with idle,
 * with StartTest.waitFor, or with their own loops that give up after ten seconds. The @After
 * method resets the shared server and the class flag so tests do not depend on each other's order.
 */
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

import java.time.Duration;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarExitActivity;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarOutfitGridActivity;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarTopGridActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.BonusFactionActivity;
import jp.talveren.rpgplus.game.activities.profile.BonusIndividualActivity;
import jp.talveren.rpgplus.game.activities.profile.BonusTabActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerClassSelectionActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerClassUpgradeActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerProfileCommentActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerProfileStatsActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentPostingActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileSkillsListActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileCommentActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileInventoryActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileStatsActivity;
import jp.talveren.rpgplus.heroequip.activity.HeroEquipEquipmentActivity;
import jp.talveren.rpgplus.heroequip.activity.HeroEquipProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowTabHost;

import unnamed.AllianceArmyModel;
import unnamed.AreaSessionManager;
import unnamed.CardSubjectAdapter;
import unnamed.BlockPlayerPopup;
import unnamed.GameDataManager;
import unnamed.HeroEquipUtils;
import unnamed.MapConstants;
import unnamed.NeedMoreGoldDialog;
import unnamed.NumberFormatter;
import unnamed.ProfileNameChangeDialog;
import unnamed.ResourceIds;
import unnamed.SecretCodeDialog;
import unnamed.UnitInventoryFragment;

/** The player's profile from the menu: stats, skills, comments, class, avatar and hero equipment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the tab hosts keep their tabs' intents (Robolectric's own tab shadows, over robolectric.properties' ones): the
// framework's tab host would start them through ActivityThread.startActivityNow, which fails under Robolectric
@Config(shadows = {ShadowTabHost.class, ShadowTabHost.ShadowTabSpec.class, ShadowTabActivity.class})
public class ProfileTest {

    /** Each job starts from the stand-in's new player (the class change, for one, spends the gold another needs). */
    @After
    public void stopServer() {
        // Runs after every test, including failed ones, so a test that spends gold or changes the
        // class cannot leak that player into the next openProfile.
        StartTest.stopServer();
        // Only the class test sets this property; clearing a property that is not set does
        // nothing, so calling it after every test is harmless.
        System.clearProperty("stubserver.newPlayerWithoutClass");
    }

    // Waits in wall-clock time rather than looper time: each pass runs every task due on the main
    // looper, then sleeps 20 ms so replies from background threads can post new tasks. The
    // do-while makes at least one pass even for 0 ms; idle(500) makes at most about 25 passes,
    // fewer when a pass takes time itself.
    static void idle(long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
    }

    /** The next screen the activity started of the given class (others started meanwhile are skipped). */
    static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes each intent it returns, so non-matching intents are
        // consumed and lost; if the activity started A and then the wanted screen, A is dropped
        // and cannot be fetched later.
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            // Compared by class name, since the component of a shadow-recorded intent holds the
            // name and not the Class object.
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached only when the queue is empty, so a tap that started nothing, or started only
        // other screens, fails here with the wanted screen's name.
        throw new AssertionError(type.getSimpleName() + " is started");
    }

    /**
     * The screen of the tab host's tab (as a tab host starts it: its intent, the tab host as its parent;
     * Robolectric's tab host keeps the tabs' specs without starting them).
     */
    static <T extends Activity> ActivityController<T> openTab(TabActivity tabs, int index, Class<T> type) {
        // Selecting the tab first makes it the shadow host's current spec, which is the only way
        // its intent is read below.
        TabHost host = tabs.getTabHost();
        host.setCurrentTab(index);
        Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        // Fails if the tab order changes, so a test never quietly runs against the wrong screen
        // for an index.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The parent is set before setup so that during onCreate and onResume getParent() already
        // returns the tab activity, as it would under a real tab host.
        shadowOf(controller.get()).setParent(tabs);
        // setup runs create, start, postCreate, resume and makes the window visible, so the
        // returned controller is already resumed and can be paused and resumed by the test.
        return controller.setup();
    }

    /** The map, its menu, and the profile that the menu's profile button starts. */
    static ProfileTabActivity openProfile() throws Exception {
        // Each step builds the next screen from the intent the previous one started, so the
        // profile gets the same extras the menu put on it.
        MapViewActivity map = StartTest.startToTheMap();
        map.getMainMenuButton().performClick();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, started(map, MenuActivity.class)).setup().get();
        menu.findViewById(R.id.profile_button).performClick();
        return Robolectric.buildActivity(ProfileTabActivity.class, started(menu, ProfileTabActivity.class)).setup().get();
    }

    // Looks the id up by its resource name at run time; the cast fails if the view is not a
    // TextView, and a missing view gives a NullPointerException.
    static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ResourceIds.getId(id))).getText().toString();
    }

    @Test
    public void theProfileShowsThePlayersStats() throws Exception {
        ProfileTabActivity profile = openProfile();
        PlayerProfileStatsActivity stats = openTab(profile, 0, PlayerProfileStatsActivity.class).get();
        // Gives the stats tab time to fill in from data that may arrive after setup.
        idle(500);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        assertEquals(player.player.mUsername, text(stats, "name_textview"));
        assertEquals(String.valueOf(player.getWdHealthMax()), text(stats, "level_textview"));
        assertEquals(NumberFormatter.format(player.player.mStatFightsWon), text(stats, "fights_won_textview"));
        // Both bonuses are formatted with the same formatter and flag the screen uses, so the test
        // does not depend on the exact sign or percent format.
        assertEquals(NumberFormatter.formatBonus(player.attackBonus, true), text(stats, "total_mafia_attack_textview"));
        assertEquals(NumberFormatter.formatBonus(player.defenseBonus, true), text(stats, "total_mafia_defense_textview"));
    }

    @Test
    @Config(qualifiers = "land")
    public void spendingSkillPointsRaisesTheSkillsUntilNoneAreLeft() throws Exception {
        ProfileTabActivity profile = openProfile();
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // Read before any tap; the loop below uses the value after one point is spent on energy.
        int points = player.getSkillPoints();
        int attack = player.player.mAttack;
        assertTrue("the new player has skill points", points > 0);
        ActivityController<ProfileSkillsListActivity> skillsTab = openTab(profile, 1, ProfileSkillsListActivity.class);
        ProfileSkillsListActivity skills = skillsTab.get();
        ListView list = skills.getListView();
        assertEquals("attack, defense, stamina, energy", 4, list.getAdapter().getCount());
        // The plural form is chosen by points and points is also the format argument, so the
        // expected text follows the resources for any count.
        String pointsText = skills.getResources().getQuantityString(
                R.plurals.profile_skills_tv_nb_skill_points_html_format, points, points);
        assertEquals(pointsText, text(skills, "nb_skill_points_textview"));

        // the attack row's add button, as the list draws it, once for each point
        StartTest.waitFor(() -> list.getChildCount() == 4);
        // After waitFor this repeats the check so a timeout reports a clear message instead of
        // failing later on getChildAt.
        assertEquals("the list draws the four skills", 4, list.getChildCount());
        // the energy row says what its add button charges, 1 point (at 470x320)
        View energy = list.getChildAt(3);
        assertTrue(StartTest.texts(energy), StartTest.texts(energy).contains("[Costs 1 skill point.]"));
        // StartTest.press is used for the energy button while plain performClick is used for
        // attack below; both spend one point, which points-- mirrors.
        StartTest.press(energy.findViewById(R.id.add_imagebutton));
        points--;
        assertEquals(skills.getResources().getQuantityString(R.plurals.profile_skills_tv_nb_skill_points_html_format,
                points, points), text(skills, "nb_skill_points_textview"));
        // Spends every remaining point on attack. With 5 points to begin with, energy takes 1 and
        // attack takes 4, so attack ends at its old value plus 4.
        for (int i = 0; i < points; i++) {
            list.getChildAt(0).findViewById(R.id.add_imagebutton).performClick();
        }
        assertEquals("0 skill points left", text(skills, "nb_skill_points_textview"));
        // A fresh row built with no convertView reflects the adapter's current state, where a
        // drawn child could still show the state from before the last tap.
        View row = list.getAdapter().getView(0, null, list);
        assertFalse("with no points left the add button is off", row.findViewById(R.id.add_imagebutton).isEnabled());
        // The row shows base attack plus the points spent plus the item bonus, for example 10 + 4
        // + 2 shows 16.
        assertEquals(NumberFormatter.format(attack + points + player.bonusTotals.attack),
                ((TextView) row.findViewById(R.id.value_textview)).getText().toString());

        // leaving the screen saves the changes (save_skill_changes)
        skillsTab.pause();
        idle(1500);
        // Read from the shared state after the reply, so it checks what the server accepted and
        // not only what the screen shows.
        assertEquals(0, GameDataManager.INSTANCE.playerState.getSkillPoints());
        assertEquals(attack + points, GameDataManager.INSTANCE.playerState.player.mAttack);
    }

    @Test
    public void theBonusesOfThePlayersItemsAreListed() throws Exception {
        ProfileTabActivity profile = openProfile();
        PlayerProfileStatsActivity stats = openTab(profile, 0, PlayerProfileStatsActivity.class).get();
        // the stats list the bonuses the stand-in sends for the player's medal and dog tags (bonus_carrier)
        View table = stats.findViewById(R.id.bonuses_tablelayout);
        StartTest.waitFor(() -> StartTest.texts(table).contains("+5%"));
        // The exact string also fixes the order and count of the rows: attack first, then defense,
        // and nothing else.
        assertEquals("[Attack] [+5%] [Defense] [+3] ", StartTest.texts(table));

        // their button opens the bonus tabs for the player, whose first tab lists the items that give them
        View button = stats.findViewById(R.id.view_bonuses_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Advances the looper's clock by a second so that the button's listener accepts the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its listener takes taps from a moment on
        button.performClick();
        Intent bonusIntent = started(stats, BonusTabActivity.class);
        // The bonus screen is opened for the logged-in player's own ID, so its first tab lists
        // this player's items.
        assertEquals(GameDataManager.INSTANCE.playerState.player.mPlayerID,
                bonusIntent.getStringExtra(BonusTabActivity.PLAYER_ID_KEY));
        BonusTabActivity bonusTabs = Robolectric.buildActivity(BonusTabActivity.class, bonusIntent).setup().get();
        BonusIndividualActivity individual = openTab(bonusTabs, 0, BonusIndividualActivity.class).get();
        // Waits for both items to load; the adapter is filled after the screen is built.
        StartTest.waitFor(() -> individual.adapter.getCount() == 2);
        ListView list = individual.findViewById(R.id.bonus_listview);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < individual.adapter.getCount(); i++) {
            // Rows are built from the adapter with no convertView, so they need not be drawn on
            // screen to be read.
            rows.append(StartTest.texts(individual.adapter.getView(i, null, list)));
        }
        assertTrue(rows.toString(), rows.toString().contains("[+3 Defense] [Dog Tags]"));
        assertTrue(rows.toString(), rows.toString().contains("[+5% Attack] [Medal]"));

        // the faction tab lists the bonuses of the player's faction: the player is in none
        BonusFactionActivity faction = openTab(bonusTabs, 1, BonusFactionActivity.class).get();
        // The faction list is hidden only once the reply says there are no bonuses, so the test
        // waits for that before checking both views.
        StartTest.waitFor(() -> faction.findViewById(R.id.bonus_listview).getVisibility() == View.GONE);
        assertEquals(View.GONE, faction.findViewById(R.id.bonus_listview).getVisibility());
        assertEquals(View.VISIBLE, faction.findViewById(R.id.no_bonus_text).getVisibility());
    }

    @Test
    public void aMafiaMembersProfileShowsItsStatsAndTakesAComment() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        // in a member's hood (as the mafia screen's visit button travels there, MafiaTest) the HUD offers its profile
        HoodTest.travelAndWait(map, MapConstants.MapType.NEIGHBOR, "201");
        View button = map.findViewById(R.id.player_profile_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = started(map, PersonProfileActivity.class);
        PersonProfileActivity person = Robolectric.buildActivity(PersonProfileActivity.class, intent).setup().get();
        // Read after the profile screen is built, from the neighbor session the travel set up.
        Player member = AreaSessionManager.instance.neighbor.mNeighbor;

        // its stats tab shows the member's name and level, not the player's
        PersonProfileStatsActivity stats = openTab(person, 0, PersonProfileStatsActivity.class).get();
        // Waits for the member's name to replace whatever the screen shows first.
        StartTest.waitFor(() -> member.mUsername.equals(text(stats, "name_textview")));
        assertEquals("Neighbor 1", text(stats, "name_textview"));
        assertEquals(String.valueOf(member.mLevel), text(stats, "level_textview"));
        // A member's profile hides the bonus table that the player's own stats show.
        assertEquals(View.GONE, stats.findViewById(R.id.bonuses_tablelayout).getVisibility());

        // its inventory tab lists the member's units (the stand-in's members hold what the player holds)
        PersonProfileInventoryActivity inventory = openTab(person, 1, PersonProfileInventoryActivity.class).get();
        // The inventory list is built by a fragment after the screen starts, so unitCards returns
        // an empty list until it is ready.
        StartTest.waitFor(() -> unitCards(inventory).size() >= 2);
        StringBuilder units = new StringBuilder();
        for (Object card : unitCards(inventory)) {
            // The list is untyped, so each card is cast to read its item's name.
            units.append(((CardSubject) card).getItem().mName).append(' ');
        }
        assertTrue(units.toString(), units.toString().contains("Rifleman") && units.toString().contains("Sniper"));

        // its comments tab posts on the member's wall (post_to_wall), where the comment then shows
        ActivityController<PersonProfileCommentActivity> wallTab = openTab(person, 2, PersonProfileCommentActivity.class);
        PersonProfileCommentActivity wall = wallTab.get();
        idle(500);
        // Counted before posting so the check below holds however many posts the member's wall
        // already has.
        int before = wall.getListAdapter().getCount();
        wall.findViewById(R.id.post_button).performClick();
        Intent postIntent = started(wall, ProfileCommentPostingActivity.class);
        // Pausing the wall tab stands for leaving it; the resume below is where it reloads its
        // list.
        wallTab.pause();
        ProfileCommentPostingActivity posting = Robolectric.buildActivity(ProfileCommentPostingActivity.class, postIntent).setup().get();
        ((EditText) posting.findViewById(R.id.post_message_edittext)).setText("Hello, member");
        posting.findViewById(R.id.post_button).performClick();
        StartTest.waitFor(posting::isFinishing);
        assertTrue("the posting screen closes", posting.isFinishing());
        // Hands the posting screen's result code and data to the wall tab as its onActivityResult
        // would get them.
        shadowOf(wall).receiveResult(postIntent, shadowOf(posting).getResultCode(), shadowOf(posting).getResultIntent());
        wallTab.resume();
        idle(200);
        // The new comment is added to the list at position 0, so the first row must show it.
        assertEquals(before + 1, wall.getListAdapter().getCount());
        View row = wall.getListAdapter().getView(0, null, wall.getListView());
        assertEquals("Hello, member", ((TextView) row.findViewById(R.id.posted_message_textview)).getText().toString());
        // On someone else's wall the delete icon is hidden; the player's own wall shows it, as the
        // next test uses.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.post_delete_imageview).getVisibility());
    }

    /** The unit cards that the inventory tab's fragment lists. */
    static java.util.List<?> unitCards(PersonProfileInventoryActivity inventory) {
        // The fragment list can hold fragments of other kinds and fragments whose view is not yet
        // made, so each is checked before its list is read.
        for (android.support.v4.app.Fragment f : inventory.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnitInventoryFragment && f.getView() != null
                    && UnitInventoryFragment.getListView((UnitInventoryFragment) f).getAdapter() != null) {
                // Returns the adapter's own item list, not a copy made here, so a later refresh of
                // the adapter can change what the caller holds.
                return ((CardSubjectAdapter<?>) UnitInventoryFragment.getListView((UnitInventoryFragment) f).getAdapter()).items;
            }
        }
        // An empty list rather than null, so polling callers can keep calling size() until the
        // fragment is ready.
        return java.util.Collections.emptyList();
    }

    /** The text of the latest dialog's message view. */
    static String dialogMessage() {
        // ShadowDialog keeps the most recently shown dialog, so this reads whichever dialog showed
        // last, even one already closed; the two asserts catch that.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.message_textview)).getText().toString();
    }

    @Test
    @Config(qualifiers = "land")
    public void aCommentPostedOnTheWallShowsThereCanBeDeletedAndAnEmptyOneIsRefused() throws Exception {
        ProfileTabActivity profile = openProfile();
        ActivityController<PlayerProfileCommentActivity> wallTab = openTab(profile, 3, PlayerProfileCommentActivity.class);
        PlayerProfileCommentActivity wall = wallTab.get();
        idle(500);
        // The three posts are the ones the server gives a new player; the later counts of 4 and 3
        // rest on this number.
        assertEquals("the wall starts with the neighbour's three posts", 3, wall.getListAdapter().getCount());
        // a tap on a post's message shows the post: at 470x320 with the poster's picture loaded, message and poster read whole
        StartTest.waitFor(() -> wall.getListView().getChildCount() > 0);
        // Waits first for a drawn child, since the tap needs a real row view rather than one built
        // from the adapter.
        StartTest.press(wall.getListView().getChildAt(0).findViewById(R.id.posted_message_textview));
        Dialog post = ShadowDialog.getLatestDialog();
        assertTrue("the post", post instanceof unnamed.WallCommentDialog && post.isShowing());
        // Drawing the dialog's window lays it out, which the picture loading and the on-screen
        // checks below need.
        StartTest.draw(post.getWindow().getDecorView());
        android.widget.ImageView poster = post.findViewById(R.id.poster_avatar_imageview);
        StartTest.waitFor(() -> poster.getDrawable() != null);
        assertNotNull("the poster's picture loads", poster.getDrawable());
        // playerWalls holds the same posts in the same order as the list, so entry 0 is the post
        // that was tapped.
        assertEquals(GameDataManager.INSTANCE.playerWalls.get(0).mPosterUsername, ((TextView) post.findViewById(R.id.poster_name_textview)).getText().toString());
        for (int id : new int[] {R.id.posted_message_textview, R.id.poster_flag_iv, R.id.poster_name_textview}) {
            // Each view must lie fully inside the screen, so a long message or name that is cut
            // off fails here.
            StartTest.wholeOnScreen(post.findViewById(id));
        }
        StartTest.press(post.findViewById(R.id.close_button));
        // press runs the click, so the dialog is already dismissed when this line runs.
        assertFalse("Close closes it", post.isShowing());

        wall.findViewById(R.id.post_button).performClick();
        Intent postIntent = started(wall, ProfileCommentPostingActivity.class);
        wallTab.pause();
        ProfileCommentPostingActivity posting = Robolectric.buildActivity(ProfileCommentPostingActivity.class, postIntent).setup().get();
        // an empty comment is refused with the code's message
        ((EditText) posting.findViewById(R.id.post_message_edittext)).setText("   ");
        posting.findViewById(R.id.post_button).performClick();
        assertEquals(posting.getString(R.string.profile_comment_error), dialogMessage());
        // The screen stays open after the refusal, so the same screen takes the valid comment
        // next.
        assertFalse("nothing is sent", posting.isFinishing());

        ((EditText) posting.findViewById(R.id.post_message_edittext)).setText("Hello from the wall");
        posting.findViewById(R.id.post_button).performClick();
        // Polls in 50 ms steps for up to ten seconds, because the screen closes only after the
        // server's reply; the assert below reports a timeout.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!posting.isFinishing() && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        assertTrue("the posting screen closes", posting.isFinishing());
        shadowOf(wall).receiveResult(postIntent, shadowOf(posting).getResultCode(), shadowOf(posting).getResultIntent());
        wallTab.resume();
        idle(200);
        // Three posts from the start plus the new one.
        assertEquals(4, wall.getListAdapter().getCount());
        // The new post is first in the shared wall list as well as on screen.
        assertEquals("Hello from the wall", GameDataManager.INSTANCE.playerWalls.get(0).mMessage);
        View row = wall.getListAdapter().getView(0, null, wall.getListView());
        assertEquals("Hello from the wall", ((TextView) row.findViewById(R.id.posted_message_textview)).getText().toString());
        // The poster name is the player's own, since the post was made on the player's own wall.
        assertEquals(GameDataManager.INSTANCE.playerState.player.mUsername,
                ((TextView) row.findViewById(R.id.poster_name_textview)).getText().toString());

        // on the player's own wall a post can be deleted (delete_wall_post)
        row.findViewById(R.id.post_delete_imageview).performClick();
        deadline = System.currentTimeMillis() + 10_000;
        // Stops as soon as the count is back to 3 or ten seconds pass, whichever comes first.
        while (wall.getListAdapter().getCount() > 3 && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        assertEquals("the post is gone", 3, wall.getListAdapter().getCount());
        // Checks the shared list too, so the deletion is shown both on screen and in the game
        // state.
        assertEquals(3, GameDataManager.INSTANCE.playerWalls.size());
    }

    @Test
    public void aPlayerWhosePostsAreDeletedTwiceCanBeBlocked() throws Exception {
        ProfileTabActivity profile = openProfile();
        PlayerProfileCommentActivity wall = openTab(profile, 3, PlayerProfileCommentActivity.class).get();
        StartTest.waitFor(() -> wall.getListAdapter().getCount() == 3);
        // All three posts come from the same neighbour, so each deletion below removes one of that
        // neighbour's posts.
        String neighbour = ((PlayerWall) wall.getListAdapter().getItem(0)).mPosterUsername;
        assertEquals("Neighbor 1", neighbour);

        // the first deletion of the neighbour's posts offers nothing, the second offers to block the neighbour
        for (int left = 2; left >= 1; left--) {
            View row = wall.getListAdapter().getView(0, null, wall.getListView());
            row.findViewById(R.id.post_delete_imageview).performClick();
            // The lambda needs an effectively final local, which the loop variable is not.
            int count = left;
            StartTest.waitFor(() -> wall.getListAdapter().getCount() == count);
            assertEquals(left, wall.getListAdapter().getCount());
        }
        // Read after the second deletion, so it is the popup that deletion showed and not one from
        // the first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the block popup shows", dialog instanceof BlockPlayerPopup && dialog.isShowing());
        assertEquals(neighbour, ((TextView) dialog.findViewById(R.id.block_player_name)).getText().toString());

        // blocking (block_player) takes the neighbour's last post off the wall, here and at the stand-in
        dialog.findViewById(R.id.block_player_yes_button).performClick();
        StartTest.waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        // Blocking removes the neighbour's last post, leaving the wall empty on screen and in
        // playerWalls.
        assertEquals(0, wall.getListAdapter().getCount());
        assertTrue(GameDataManager.INSTANCE.playerWalls.isEmpty());
    }

    @Test
    public void theFirstClassIsFreeAChangeCostsGoldAndWithTooLittleTheCodeAsksForMore() throws Exception {
        // Set before openProfile so the player the server creates has no class; the @After method
        // clears it.
        System.setProperty("stubserver.newPlayerWithoutClass", "true"); // a new player that has chosen no class yet
        ProfileTabActivity profile = openProfile();
        ActivityController<PlayerProfileStatsActivity> statsTab = openTab(profile, 0, PlayerProfileStatsActivity.class);
        PlayerProfileStatsActivity stats = statsTab.get();
        idle(500);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // Read before both class changes, so the two gold checks below measure from the same
        // start.
        long gold = player.getGold();

        // the player has no class: the button opens the first choice, which is free (select_character_class), here
        // one of the classes 4 to 6
        assertEquals(stats.getString(R.string.profile_stats_b_choose_class), text(stats, "choose_class_button"));
        stats.findViewById(R.id.choose_class_button).performClick();
        PlayerClassSelectionActivity selection = Robolectric.buildActivity(PlayerClassSelectionActivity.class,
                started(stats, PlayerClassSelectionActivity.class)).setup().get();
        // The germany button leads to class 4, the value asserted below.
        selection.findViewById(R.id.germany_select_button).performClick();
        StartTest.waitFor(selection::isFinishing);
        assertTrue("the choice closes", selection.isFinishing());
        assertEquals(4, GameDataManager.INSTANCE.playerState.player.mCharacterClassId);
        // The first choice leaves gold unchanged, which is what makes it free.
        assertEquals(gold, GameDataManager.INSTANCE.playerState.getGold());
        // Pause then resume makes the stats tab reread the class it shows.
        statsTab.pause().resume();
        idle(500);
        assertEquals("ARMOR", text(stats, "upgrade_class_value_textview"));

        // the player has a class: the button opens the upgrade screen
        assertEquals(stats.getString(R.string.profile_stats_b_upgrade), text(stats, "choose_class_button"));
        stats.findViewById(R.id.choose_class_button).performClick();
        Intent upgradeIntent = started(stats, PlayerClassUpgradeActivity.class);
        PlayerClassUpgradeActivity upgrade = Robolectric.buildActivity(PlayerClassUpgradeActivity.class, upgradeIntent).setup().get();
        // The button of the class already held reads as selected instead of offering a purchase.
        assertEquals(upgrade.getString(R.string.nation_selection_selected),
                ((TextView) upgrade.findViewById(R.id.germany_select_button)).getText().toString());
        // The money button changes the class to 2 and costs 50 gold, as the asserts below check.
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
        // The dialog's needed-gold field shows 50, formatted as the code formats numbers.
        assertEquals(NumberFormatter.formatNumber(50),
                ((TextView) dialog.findViewById(R.id.need_more_gold_dialog_needed_gold_textview)).getText().toString());
        // The refused change leaves the class the player already had.
        assertEquals(2, GameDataManager.INSTANCE.playerState.player.mCharacterClassId);
    }

    @Test
    public void anOutfitChosenInTheAvatarCreatorIsSaved() throws Exception {
        ProfileTabActivity profile = openProfile();
        PlayerProfileStatsActivity stats = openTab(profile, 0, PlayerProfileStatsActivity.class).get();
        idle(500);
        stats.findViewById(R.id.customize_button).performClick();
        ActivityController<AvatarCreatorActivity> creatorController =
                Robolectric.buildActivity(AvatarCreatorActivity.class, started(stats, AvatarCreatorActivity.class)).setup();
        AvatarCreatorActivity creator = creatorController.get();
        assertEquals(GameDataManager.INSTANCE.playerState.player.mUsername, text(creator, "tv_avatar_name"));
        // its random and save buttons say what they are, above the tabs
        assertEquals("[Random] [Save] [Close] ", StartTest.texts((View) StartTest.pressable(creator.findViewById(R.id.b_avatar_save)).getParent()));
        // Only checks that the random button is pressable; it is not tapped, so the outfit is not
        // changed here.
        StartTest.pressable(creator.findViewById(R.id.b_avatar_random));
        AvatarTopGridActivity tops = openTab(creator, 1, AvatarTopGridActivity.class).get();
        idle(1000);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // Read before buying, so the money check below measures the jacket's price alone.
        long money = player.getMoney();

        // an outfit for more gold than the player has: the code asks for more gold
        chooseOutfit(tops, "Top_Armor");
        tops.purchaseDialog.findViewById(R.id.b_avatar_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the need-more-gold dialog shows", dialog instanceof NeedMoreGoldDialog && dialog.isShowing());
        // Closed so the purchase dialog of the next outfit is the one in front.
        dialog.dismiss();

        // an outfit for money: bought (unlock_outfit_option), then worn and saved (save_outfit)
        chooseOutfit(tops, "Top_Jacket");
        // The expected price uses the default locale's grouping, so the check holds in any locale
        // the test runs in; in English it reads $1,000.
        assertEquals("$" + java.text.NumberFormat.getInstance().format(1000),
                ((TextView) tops.purchaseDialog.findViewById(R.id.tv_avatar_money_cost)).getText().toString());
        tops.purchaseDialog.findViewById(R.id.b_avatar_buy).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls until id 9 is in unlockedOutfitIds, the id the assertion below treats as the
        // jacket.
        while (!GameDataManager.INSTANCE.unlockedOutfitIds.contains(9L) && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        assertTrue("the jacket is the player's", GameDataManager.INSTANCE.unlockedOutfitIds.contains(9L));
        // A short wait lets the money update and the outfit change reach the shared state after
        // the unlock.
        idle(300);
        assertEquals(money - 1000, GameDataManager.INSTANCE.playerState.getMoney());
        // Buying also puts the jacket on, but it is not saved yet.
        assertEquals("Top_Jacket", creator.getCurrentOutfit().top.mName);

        // leaving with the jacket unsaved asks first (AvatarExitActivity); its save button saves it
        creator.onBackPressed();
        Intent exitIntent = started(creator, AvatarExitActivity.class);
        AvatarExitActivity exit = Robolectric.buildActivity(AvatarExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.avatar_exit_save_button).performClick();
        assertTrue(exit.isFinishing());
        // Tapping save closes only the exit screen; the creator waits for its result.
        assertFalse("not left yet", creator.isFinishing());
        // Hands the exit screen's result to the creator, which then saves and closes.
        shadowOf(creator).receiveResult(exitIntent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        deadline = System.currentTimeMillis() + 10_000;
        while (!creator.isFinishing() && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        assertTrue("the creator closes once saved", creator.isFinishing());
        // The saved outfit is read from loginCallback, where the saved top ends up.
        assertEquals("Top_Jacket", GameDataManager.INSTANCE.loginCallback.top.mName);
    }

    /** Taps the grid's outfit of that name. */
    static void chooseOutfit(AvatarOutfitGridActivity grid, String name) {
        // Taps the first outfit with that name; the position doubles as the item id in the click.
        for (int i = 0; i < grid.gridAdapter.getCount(); i++) {
            if (name.equals(grid.gridAdapter.getItem(i).mName)) {
                // performItemClick calls the grid's item listener directly, so the tapped view
                // need not be drawn on screen.
                grid.gridView.performItemClick(grid.gridAdapter.getView(i, null, grid.gridView), i, i);
                return;
            }
        }
        // Reached when no outfit has that name, so a renamed outfit fails here and not at a later
        // dialog.
        throw new AssertionError(name + " is offered");
    }

    @Test
    public void theHerosEquipmentIsChosenAndSaved() throws Exception {
        ProfileTabActivity profile = openProfile();
        ActivityController<HeroEquipProfileActivity> heroTab = openTab(profile, 2, HeroEquipProfileActivity.class);
        HeroEquipProfileActivity hero = heroTab.get();
        idle(500);
        // The total reads 0 until something is both worn and confirmed.
        assertEquals("nothing worn yet", "0", text(hero, "total_attack_value_textview"));

        // the weapon slot (the player owns a rifle) opens the equipment screen on its tab
        hero.equipSlotViews.get(0).performClick();
        Intent equipIntent = started(hero, HeroEquipEquipmentActivity.class);
        // Pausing the hero tab stands for leaving it; the resume below makes it redraw its totals.
        heroTab.pause();
        ActivityController<HeroEquipEquipmentActivity> equipmentController =
                Robolectric.buildActivity(HeroEquipEquipmentActivity.class, equipIntent).setup();
        HeroEquipEquipmentActivity equipment = equipmentController.get();
        idle(500);
        // Row 0's top item is the rifle the player owns, as the next line checks by its title.
        View row = equipment.itemAdapter.getView(0, null, equipment.itemListView);
        View rifle = row.findViewById(R.id.top_item);
        assertEquals("Rifle", ((TextView) rifle.findViewById(R.id.title_textview)).getText().toString());
        rifle.performClick();
        // Tapping the rifle equips it at once in the shared hero equipment, before anything is
        // sent.
        CardSubject worn = HeroEquipUtils.getHeroEquipment().getEquippedItemBySlot(0);
        assertNotNull("the rifle is worn", worn);
        equipment.findViewById(R.id.close_button).performClick();
        assertTrue(equipment.isFinishing());

        // back on the hero: the old and the new totals, until the change is confirmed (equip_items)
        heroTab.resume();
        // The attack is cut to an int before formatting, for example 12.0 becomes "12", to match
        // how the screen shows it.
        String attack = String.valueOf((int) worn.getAttack());
        // The total keeps the old value while the change is pending; the changed field shows what
        // the total will become.
        assertEquals("0", text(hero, "total_attack_value_textview"));
        assertEquals(attack, text(hero, "changed_attack_value_textview"));
        hero.findViewById(R.id.confirm_button).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits until the confirmed change has been sent and accepted, or ten seconds pass.
        while (HeroEquipUtils.getHeroEquipment().changesPending() && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        assertFalse("the change is saved", HeroEquipUtils.getHeroEquipment().changesPending());
        // After a refresh the total shows the rifle's attack, now saved.
        heroTab.pause().resume();
        assertEquals(attack, text(hero, "total_attack_value_textview"));
    }

    @Test
    public void theNameChangesForGoldAndAnEmptyNameIsNotSent() throws Exception {
        ProfileTabActivity profile = openProfile();
        PlayerProfileStatsActivity stats = openTab(profile, 0, PlayerProfileStatsActivity.class).get();
        idle(500);
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        // The cost comes from the shared game properties, so the test follows whatever price the
        // server sets.
        int cost = GameDataManager.INSTANCE.sharedGameProperty.mNameChangeCost;
        stats.findViewById(R.id.changename_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the name change dialog shows", dialog instanceof ProfileNameChangeDialog && dialog.isShowing());
        assertEquals(String.valueOf(cost), ((TextView) dialog.findViewById(R.id.changename_cost_textview)).getText().toString());

        // an empty name is not sent: the dialog stays with the name field to fill in
        ((EditText) dialog.findViewById(R.id.player_newname_edittext)).setText("  ");
        dialog.findViewById(R.id.changename_submit_button).performClick();
        idle(300);
        // After a short wait the dialog is still open and the name unchanged, so nothing was sent.
        assertTrue(dialog.isShowing());
        assertEquals("Player 1", GameDataManager.INSTANCE.playerState.player.mUsername);

        ((EditText) dialog.findViewById(R.id.player_newname_edittext)).setText("New Name");
        // The wait lets the submit button accept a second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the submit button takes a tap a second
        dialog.findViewById(R.id.changename_submit_button).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        // The dialog closes only after the server accepts the new name.
        while (dialog.isShowing() && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        assertFalse("the dialog closes", dialog.isShowing());
        assertEquals("New Name", GameDataManager.INSTANCE.playerState.player.mUsername);
        assertEquals("New Name", text(stats, "name_textview"));
        // The cost is taken from gold, with money left as it was.
        assertEquals(gold - cost, GameDataManager.INSTANCE.playerState.getGold());
    }

    @Test
    public void theRequestCodeButtonShowsThePlayersSecretCode() throws Exception {
        ProfileTabActivity profile = openProfile();
        PlayerProfileStatsActivity stats = openTab(profile, 0, PlayerProfileStatsActivity.class).get();
        idle(500);
        stats.findViewById(R.id.request_code_button).performClick();
        // Starts as null; instanceof is false for null, so the loop runs at least once.
        Dialog dialog = null;
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls for up to ten seconds because the dialog shows only after the code comes back from
        // the server.
        while (!(dialog instanceof SecretCodeDialog) && System.currentTimeMillis() < deadline) {
            idle(50);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue("the secret code dialog shows", dialog instanceof SecretCodeDialog && dialog.isShowing());
        String code = ((TextView) dialog.findViewById(R.id.secret_code_id_textview)).getText().toString();
        // Three groups of three uppercase letters or digits joined by hyphens, for example
        // AB1-C2D-3EF.
        assertTrue(code, code.matches("[A-Z0-9]{3}-[A-Z0-9]{3}-[A-Z0-9]{3}"));
    }
}
