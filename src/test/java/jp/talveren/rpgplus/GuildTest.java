package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.GuildPostingActivity;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.BonusFactionActivity;
import jp.talveren.rpgplus.game.activities.profile.BonusTabActivity;
import jp.talveren.rpgplus.game.activities.profile.PlayerProfileStatsActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileStatsActivity;
import jp.talveren.rpgplus.game.activities.welcome.FeatureTrayActivitiy;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationAttackResultActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationBattleListActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationLeadersActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMainActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMapActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationPlanActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationRewardsActivity;

import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.GuildGoalRequirement;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;
import jp.talveren.rpgplus.game.activities.goals.GuildGoalContributionActivity;
import jp.talveren.rpgplus.game.activities.goals.LimitedTimeGoalCompletePopupActivity;
import jp.talveren.rpgplus.game.dialog.CCBuyItemPerformJobDialog;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import glstub.GLDriver;
import unnamed.ActivityJobQueue;
import unnamed.BuildingSprite;
import unnamed.CityGoals;
import unnamed.CommandQueue;
import unnamed.FactionListFragment;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.Goal;
import unnamed.HeroGoalIntroPopup;
import unnamed.GuildCreateFragment;
import unnamed.GuildInviteFragment;
import unnamed.GuildMemberRankComparator;
import unnamed.GuildMembersFragment;
import unnamed.GuildRequestsFragment;
import unnamed.GuildResourceRegistry;
import unnamed.JobInfoController;
import unnamed.MapConstants;
import unnamed.MapObject;
import unnamed.PlayerBuilding2;
import unnamed.ResourceIds;
import unnamed.PurchaseBattleHealthDialog;
import unnamed.TabHostFragment;
import unnamed.WorldDominationWinnersDialog;

/**
 * The guild screens, reached from the map's menu. The stand-in keeps its guilds for the class's
 * run, so the methods go in name order: without a guild first, then in the guild made.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1600dp")
public class GuildTest {

    /**
     * Runs once, after all tests of the class. Because the server is shut down only here, the
     * guilds, bank contents and war state built in one test are still there for the next one.
     */
    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The world domination campaign of the stand-in (its name, as the welcome tray shows it). */
    static final String WORLD_DOMINATION = "Cosmic Front";

    /** The guild screen of the current test, to take it through pause and resume. */
    static ActivityController<MWGuildActivity> guildScreen;

    /** The start to the map. */
    static MapViewActivity startMap() throws Exception {
        // the stand-in's port is the app's setting, shared by every test run on this machine
        for (int tries = 0; ; tries++) {
            // A BindException means another run on this machine still holds the server's port. The
            // loop sleeps a second and tries again, and rethrows only when try 61 fails. Counting
            // from 0, that is 62 attempts and 61 sleeps, about a minute of waiting in all.
            try {
                return StartTest.startToTheMap();
            } catch (java.net.BindException busy) {
                if (tries > 60) throw busy;
                Thread.sleep(1000);
            }
        }
    }

    /** The next started screen of the class, skipping the others started before it. */
    static Intent started(android.app.Activity from, Class<?> screen) {
        // Each getNextStartedActivity call removes the intent from the shadow's queue. Intents of
        // other classes that are skipped here are therefore gone for any later caller too.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The loop ends at the first intent whose component is the wanted class, or when the queue
        // is empty. In the empty case intent is null and the assertion fails with the screen's
        // simple name.
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " is started", intent);
        return intent;
    }

    /** The screen of the class that the activity starts (10 s at most), skipping those the game's timers start meanwhile. */
    static Intent waitForStarted(android.app.Activity from, Class<?> screen) throws Exception {
        // Unlike started, this polls. It runs the looper for 100 ms before each look, so it also
        // catches a start that happens only after a server answer. It takes at most one intent per
        // round and drops any intent that does not match.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            idle(100);
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && screen.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        // Running out of time throws instead of returning null, so callers can use the returned
        // intent directly.
        throw new AssertionError(screen.getSimpleName() + " is started");
    }

    /** The map's menu button, then the menu's guild button: the guild screen. */
    static MWGuildActivity openGuild() throws Exception {
        return openGuild(startMap());
    }

    /** The map's menu button, then the menu's guild button: the guild screen, loaded. */
    static MWGuildActivity openGuild(MapViewActivity map) throws Exception {
        // The menu is built from the intent that the map's button queued. setup takes it through
        // create, start and resume, so its views exist before its button is clicked.
        map.getMainMenuButton().performClick();
        Intent menuIntent = shadowOf(map).getNextStartedActivity();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        menu.findViewById(R.id.add_mafia_button).performClick();
        // The guild screen is started from the menu activity, so the intent is taken from the
        // menu's shadow and not the map's.
        Intent guildIntent = shadowOf(menu).getNextStartedActivity();
        // screens the start opened before (the welcome tray) come first
        while (guildIntent != null && !MWGuildActivity.class.getName().equals(guildIntent.getComponent().getClassName())) {
            guildIntent = shadowOf(menu).getNextStartedActivity();
        }
        assertNotNull(guildIntent);
        assertEquals(MWGuildActivity.class.getName(), guildIntent.getComponent().getClassName());
        // The controller is kept in the static guildScreen so that a test can later pause and
        // resume this same screen to make it reload, as b8c_ and c2_ do. Each call replaces the
        // controller kept before.
        guildScreen = Robolectric.buildActivity(MWGuildActivity.class, guildIntent).setup();
        MWGuildActivity guild = guildScreen.get();
        // Two seconds of looper time let the guild load's answer arrive and fill GuildState before
        // callers read it.
        idle(2000);
        return guild;
    }

    /**
     * Runs the main looper's due tasks every 20 ms until ms of wall-clock time have passed, so
     * idle(100) is about five rounds. The real sleeps between rounds let the server's answers,
     * which come from other threads, be posted. It does not move the looper's clock, so the tests
     * use idleFor or ShadowSystemClock.advanceBy when delayed work must run.
     */
    static void idle(long ms) throws Exception {
        long deadline = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Joins every visible, non-empty text below v as "[text] " in depth-first layout order. A
     * title Guild above a button OK reads "[Guild] [OK] ". Tests match whole bracketed pieces, so
     * "[Recruit 1]" does not match inside "[Recruit 10]".
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree. Hidden
        // tabs, rows and dialogs' parts therefore add no text, even where their own children are
        // VISIBLE.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews as well, so their labels and typed text are
        // collected. Empty texts are left out, so no "[] " ever appears.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append("] ");
        }
        // Children are visited in index order, which is drawing order, after the group's own text
        // if it has any.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown alert's title and message, after the UI thread has run (10 s at most). */
    static String alertText() throws Exception {
        // Waits up to 10 s for any alert to exist. If an alert was already shown earlier in the
        // test, that one is returned at once, so callers rely on the latest alert being the one
        // their own action caused.
        long deadline = System.currentTimeMillis() + 10_000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("an alert is shown", alert);
        // The result is "title / message", the same shape the tests build from two resource
        // strings joined by " / ".
        return shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage();
    }

    static String string(String name) {
        // Resolves the string resource by its name through ResourceIds and reads it from the
        // application. Expectations therefore follow the app's resource text instead of a copy
        // kept in the test.
        return RuntimeEnvironment.getApplication().getString(ResourceIds.getString(name));
    }

    /** The create tab's form, filled in and sent. */
    static void create(MWGuildActivity guild, String name, String tag) throws Exception {
        // Switching to the create tab first makes the fragment manager hold the form under the
        // TAB_CREATE tag. The 300 ms idle lets that fragment attach before findFragmentByTag,
        // which would return null before then.
        guild.setCurrentTab(GuildFragmentActivity.TAB_CREATE);
        idle(300);
        GuildCreateFragment form = (GuildCreateFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_CREATE);
        form.nameInput.setText(name);
        form.tagInput.setText(tag);
        // Only the click is made here, with no waiting. Each caller then waits for what it
        // expects: the guild details, an alert, or a condition of its own.
        form.getView().findViewById(R.id.create_submit_button).performClick();
    }

    /** Presses the info tab's Leave and confirms its question, which it returns; the player is out of the guild. */
    static String leave(MWGuildActivity guild) throws Exception {
        // The info tab's fragment is found by the TAB_INFO tag only after the tab switch and the
        // idle have let it attach.
        guild.setCurrentTab(GuildFragmentActivity.TAB_INFO);
        idle(300);
        StartTest.press(guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_INFO).getView().findViewById(R.id.leave_button));
        idle(200);
        // The dialog's texts are read before the confirm press, since pressing it may close the
        // dialog, and the question is what callers check.
        String question = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(R.id.pos_button));
        // Leaving is done once the client drops its guild details. waitUntil does not fail when
        // time runs out, so a leave that never lands shows up at the caller's next assertion.
        waitUntil(() -> GameDataManager.INSTANCE.getGuildDetails() == null);
        return question;
    }

    /**
     * Runs after a1_ and a2_ in name order, which both leave the player without a guild. It
     * creates the Lone Rangers, the guild that every b test after it works in.
     */
    @Test
    public void a3_withoutAGuildTheListShowsTheGuildsAndCreatingOneMakesThePlayerItsLeader() throws Exception {
        MWGuildActivity guild = openGuild();
        // A rank id of 0 in GuildState is the state without a guild, in which the screen offers
        // its list tabs instead of the member tabs.
        assertEquals("no guild: the list tabs", 0, GuildFragmentActivity.GuildState.getInstance().member.mRankId);
        guild.setCurrentTab(GuildFragmentActivity.TAB_LIST);
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls for Night Owls because the list fills only after the server's answer. The loop
        // stops when the name shows or after 10 s.
        while (!texts(guild.getWindow().getDecorView()).contains("[Night Owls]") && System.currentTimeMillis() < deadline) {
            idle(100);
        }
        String shown = texts(guild.getWindow().getDecorView());
        FactionListFragment list = (FactionListFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_LIST);
        // The message carries the adapter's count and the list's height. A failure then tells an
        // empty answer apart from a list laid out with no room for its rows.
        assertTrue(list.adapter.getCount() + " " + list.guildListView.getHeight() + " " + shown, shown.contains("[Iron Wolves]") && shown.contains("[Night Owls]"));

        create(guild, "Lone Rangers", "LRG");
        deadline = System.currentTimeMillis() + 10_000;
        // Creation is done once GameDataManager holds the new guild's details, which come with the
        // server's answer.
        while (GameDataManager.INSTANCE.getGuildDetails() == null && System.currentTimeMillis() < deadline) {
            idle(100);
        }
        GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
        assertNotNull("the guild is loaded", details);
        assertEquals("Lone Rangers", details.mSummary.mName);
        // The creator's rank in GuildState must be RANK_LEADER's id, not the member or officer id.
        assertEquals("the player leads it", GuildMember.GuildRank.RANK_LEADER.getRankId(), GuildFragmentActivity.GuildState.getInstance().member.mRankId);
    }

    @Test
    public void a1_creatingAGuildWithAnEmptyNameShowsTheCodesMessage() throws Exception {
        // Runs first among the create tests and still has no guild, so the create tab is there.
        MWGuildActivity guild = openGuild();
        create(guild, "", "ABC");
        // The expected alert is the faction_invalid_name title over its _desc text, both read from
        // the resources.
        assertEquals(string("faction_invalid_name") + " / " + string("faction_invalid_name_desc"), alertText());
        // Rank 0 afterwards shows that no guild was made and the player is still without one.
        assertEquals("nothing created", 0, GuildFragmentActivity.GuildState.getInstance().member.mRankId);
    }

    @Test
    public void a2_creatingAGuildWithATakenNameShowsTheServersReason() throws Exception {
        // Iron Wolves already exists on the server from the start of the class, so the same name
        // must be refused.
        MWGuildActivity guild = openGuild();
        create(guild, "Iron Wolves", "IWX");
        // The client shows the duplicate-name error with its own title and create-guild message
        // strings, built here from the same resource names.
        assertEquals(string("faction_error_title_duplicate_guild_name") + " / " + string("faction_error_duplicate_guild_name_create_guild"), alertText());
        assertEquals("nothing created", 0, GuildFragmentActivity.GuildState.getInstance().member.mRankId);
    }

    /** Runs the UI thread until the screen shows the text (10 s at most); returns the screen's texts. */
    static String waitForText(android.app.Activity activity, String text) throws Exception {
        // Uses the activity's window, so only the screen's own views are searched, and dialogs
        // shown over it are not.
        return waitForText(activity.getWindow(), text);
    }

    /** Runs the UI thread until the window (a screen's or a dialog's) shows the text (10 s at most); returns its texts. */
    static String waitForText(android.view.Window window, String text) throws Exception {
        // Returns the texts whether or not the text showed up. Callers assert on the result, so a
        // failure prints everything the window held at that point.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!texts(window.getDecorView()).contains(text) && System.currentTimeMillis() < deadline) {
            idle(100);
        }
        return texts(window.getDecorView());
    }

    /** The latest dialog's view with the id name, clicked. */
    static void clickInDialog(String id) throws Exception {
        // The 200 ms idle lets a dialog that the previous click posted be shown before it is
        // looked up. Ids are resolved by name through ResourceIds, so "okay_button" and
        // "pos_button" find the dialog layout's views.
        idle(200);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        // The view is looked up in the latest dialog only, so an id that exists in an older
        // dialog, but not the latest, ends in a NullPointerException here.
        dialog.findViewById(ResourceIds.getId(id)).performClick();
    }

    @Test
    public void b1_inTheGuildTheMembersTabListsItsMembers() throws Exception {
        // Works in the Lone Rangers made by a3_, which must still be the loaded guild.
        MWGuildActivity guild = openGuild();
        assertEquals("Lone Rangers", GameDataManager.INSTANCE.getGuildDetails().mSummary.mName);
        // The members tab is chosen by its tag, faction_members, which is the same tag used to
        // find its fragment in editMember and c1b_.
        guild.setCurrentTab("faction_members");
        String shown = waitForText(guild, "[Player 1]");
        // The members tab must list the player with the leader label that a3_'s creation gave it.
        assertTrue(shown, shown.contains("[Player 1]") && shown.contains("[leader]"));
    }

    @Test
    @Config(qualifiers = "land")
    public void b1a_theWelcomesGuildRushShowsItsIntro() throws Exception {
        MapViewActivity map = startMap();
        // The login's answer must carry exactly one limited-time guild goal chain; the row clicked
        // below belongs to that chain.
        assertEquals("the login's guild goal chain", 1, GameDataManager.INSTANCE.limitedTimeGuildGoalChains.size());
        map.findViewById(R.id.map_welcome_button).performClick();
        // The welcome button queues more than one start, so started skips to the WelcomeActivity
        // intent.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started(map, WelcomeActivity.class)).setup().get();
        idle(300);
        ViewGroup events = (ViewGroup) welcome.findViewById(R.id.events);
        View rush = null;
        // Every row of the events list is checked, and the last one that holds the rush's name is
        // kept. If none holds it, rush stays null and the assertion prints the whole list.
        for (int i = 0; i < events.getChildCount(); i++) {
            if (texts(events.getChildAt(i)).contains("[Guild rush]")) rush = events.getChildAt(i);
        }
        assertNotNull("the guild rush's row: " + texts(events), rush);
        rush.performClick();
        android.app.Dialog intro = ShadowDialog.getLatestDialog();
        // The click must show a HeroGoalIntroPopup at once, with no server round trip, so the
        // latest dialog is read right after the click.
        assertTrue("its intro", intro instanceof HeroGoalIntroPopup && intro.isShowing());
        // The reward unit's name is written into the popup later, so the texts are polled until
        // Rifleman is shown.
        String shown = waitForText(intro.getWindow(), "[Rifleman]");
        assertTrue(shown, shown.contains("[Guild rush]") && shown.contains("[Five collects for your guild before ") && shown.contains("[Rifleman]"));
        // at 470x320 with the unit's picture loaded, the chain's name and the unit's attack and defense read whole on the screen, scrolled to
        StartTest.draw(intro.getWindow().getDecorView());
        // The picture is polled after the draw, so the layout checks below run with the image in
        // place and its size counted.
        StartTest.waitFor(() -> ((android.widget.ImageView) intro.findViewById(R.id.item_imageview)).getDrawable() != null);
        assertNotNull("the unit's picture loads", ((android.widget.ImageView) intro.findViewById(R.id.item_imageview)).getDrawable());
        StartTest.wholeOnScreen(intro.findViewById(R.id.faction_goal_intro_popup_reward_text_textview));
        // statsBesideTheirValues must count two picture and value pairs, one for attack and one
        // for defense.
        assertEquals("the unit's attack and defense pictures beside their values", 2, StartTest.statsBesideTheirValues(intro.getWindow().getDecorView()));
        // the name's box holds its text's line, so its glyphs read whole (it had 11 px of its 19 at the screen's edge)
        TextView name = intro.findViewById(R.id.faction_goal_intro_popup_reward_text_textview);
        // The layout's text height plus the top and bottom padding must fit in the view's height.
        // A view shorter than that cuts off the glyphs even when the view itself is entirely on
        // the screen.
        assertTrue(name.getHeight() + " px for the line", name.getLayout().getHeight() + name.getTotalPaddingTop() + name.getTotalPaddingBottom() <= name.getHeight());
    }

    /** The guild goal of the client (from the stand-in's guild_goal_update) with the name's start, or null. */
    static Goal guildGoal(String name) {
        // Scans the client's guild-kind goals in their order and returns the first whose name
        // starts with the given text. null means the client holds no such goal, either not yet or
        // not anymore, as after the goal is met.
        for (Goal g : Goal.getGoals(Goal.KIND_GUILD)) {
            if (g.name.startsWith(name)) return g;
        }
        return null;
    }

    /** The HUD's Goals button, then the goal browser's guild tab: its list, laid out. */
    static GoalBrowserActivity openGuildGoals(MapViewActivity map) throws Exception {
        // the button takes one tap a second
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        map.getGoalsButton().performClick();
        GoalBrowserActivity goals = Robolectric.buildActivity(GoalBrowserActivity.class, started(map, GoalBrowserActivity.class)).setup().get();
        // The guild tab is chosen through its tab button at GUILD_TAB_POSITION, as a player taps
        // it, and the current tab must then be factionGoalType.
        goals.tabHost.getTabWidget().getChildTabViewAt(GoalBrowserActivity.GUILD_TAB_POSITION).performClick();
        idle(200);
        assertEquals(GoalBrowserActivity.factionGoalType, goals.getCurrentTab());
        // The list is measured and laid out by hand, at 800 by 2000, so that it creates its row
        // views. rowWith and texts read only the created children, so without this layout the list
        // would look empty.
        goals.goalListView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        goals.goalListView.layout(0, 0, 800, 2000);
        return goals;
    }

    /** The guild tab's goal with the name tapped: its status popup (the tap tells the server, mark_guild_goal_as_clicked). */
    static GoalStatusPopupActivity openGuildGoal(GoalBrowserActivity goals, String name) throws Exception {
        // The row is found by its bracketed name among the laid-out children.
        android.widget.ListView list = goals.goalListView;
        View row = rowWith(list, "[" + name + "]");
        assertNotNull("the guild tab lists the goal: " + texts(list), row);
        // indexOfChild gives the row's place among the created children. With the list laid out
        // from its start, that is also the item's position.
        list.performItemClick(row, list.indexOfChild(row), 0);
        // Tapping a goal also starts other screens, so started skips ahead to the status popup's
        // intent.
        return Robolectric.buildActivity(GoalStatusPopupActivity.class, started(goals, GoalStatusPopupActivity.class)).setup().get();
    }

    /** The status popup's question button of the goal's first requirement: the goal's contributions. */
    static GuildGoalContributionActivity openContributions(GoalStatusPopupActivity status) throws Exception {
        // Only the first requirement's cell is built, straight from the adapter, because the
        // popup's list is not laid out here. That cell's question button starts the contribution
        // screen.
        android.widget.ListView requirements = (android.widget.ListView) status.findViewById(R.id.goal_status_popup_listview);
        View cell = requirements.getAdapter().getView(0, null, requirements);
        cell.findViewById(R.id.goal_status_popup_cell_question_button).performClick();
        GuildGoalContributionActivity contribution = Robolectric.buildActivity(GuildGoalContributionActivity.class,
                started(status, GuildGoalContributionActivity.class)).setup().get();
        // Half a second lets the contribution screen's load come back before the caller reads its
        // numbers.
        idle(500);
        return contribution;
    }

    @Test
    public void b1b_theGoalsGuildTabListsTheGuildsGoalsAndJobsContributeToThem() throws Exception {
        MapViewActivity map = startMap();
        // The guild goals come with an update after the login, so the test waits until the river
        // job goal is held before it opens the browser.
        waitUntil(() -> guildGoal(RIVER_JOBS) != null);
        GoalBrowserActivity goals = openGuildGoals(map);
        String listed = texts(goals.goalListView);
        // Each goal's name is followed by its progress in layout order, so "[name] [0/1]" shows a
        // goal with none of its one requirement met yet.
        assertTrue("the guild's goals with their progress: " + listed, listed.contains("[" + RIVER_JOBS + "] [0/1]")
                && listed.contains("[Guild jobs: Secure the market] [0/1]") && listed.contains("[Guild harvest] [0/1]"));
        GuildGoalContributionActivity contribution = openContributions(openGuildGoal(goals, RIVER_JOBS));
        String shown = texts(contribution.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[Jobs 'Scout the river' for the guild]") && shown.contains("[2]") && shown.contains("[10]"));
        // The current-contribution bar reads 0 before any job is done.
        assertEquals("nothing contributed yet", "0", ((TextView) contribution.findViewById(R.id.contribution_bar_current_textview)).getText().toString());

        // a job of the river's job group contributes to the guild's goal of that group (not to the market job's goal):
        // the client counts it, and the next answer (the guild screen's load) carries the stand-in's count
        PlayerBuilding2 building = PveJobTest.jobBuildingInRiverside(map);
        // The building is the Riverside job building that PveJobTest finds on the map. The job run
        // on it belongs to the river's job group.
        job(map, building);
        openGuild(map);
        // The requirement is cast to GuildGoalRequirement to reach mContributions, which is keyed
        // by player id. After one job, the count is 1, the player's share is 1, and the market
        // job's goal stays at 0.
        GuildGoalRequirement req = (GuildGoalRequirement) guildGoal(RIVER_JOBS).requirements.get(0).mGoalRequirement;
        String player = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        assertEquals("the job counted", 1, req.mNumCompleted);
        assertEquals("as the player's contribution", Long.valueOf(1), req.mContributions.get(player));
        assertEquals("another job group's goal", 0, guildGoal("Guild jobs: Secure the market").requirements.get(0).mGoalRequirement.mNumCompleted);
        // The browser, the popup and the contribution screen are opened again, because the screen
        // built before still shows the 0 it loaded.
        contribution = openContributions(openGuildGoal(openGuildGoals(map), RIVER_JOBS));
        assertEquals("1", ((TextView) contribution.findViewById(R.id.contribution_bar_current_textview)).getText().toString());
        shown = texts(contribution.getWindow().getDecorView());
        // The player's row in the new contribution screen carries its name and the 10 that the
        // earlier screen also showed.
        assertTrue("the player's row: " + shown, shown.contains("[Player 1]") && shown.contains("[10]"));

        // the second job meets the goal; the next answer carries it in completed_goals and its player (the stand-in's,
        // which the reward was paid into): the client's player as the answer's goals are applied, before its player is
        final Goal goal = guildGoal(RIVER_JOBS);
        // Slot 0 holds the money and slot 1 the experience, both read when the goal's completion
        // is announced. The array lets the observer's lambda write values the test reads
        // afterwards.
        final long[] atCompletion = new long[2];
        // Other goals and goals of other kinds are ignored, by id and by kind. The observer stays
        // registered until after the popup checks, and is removed then so later tests do not feed
        // it.
        java.util.Observer completion = (o, arg) -> {
            Goal met = arg instanceof GoalContainer ? ((GoalContainer) arg).mGoal : null;
            if (met != null && met.goalId == goal.goalId && Goal.KIND_GUILD.equals(met.kind)) {
                atCompletion[0] = GameDataManager.INSTANCE.playerState.getMoney();
                atCompletion[1] = GameDataManager.INSTANCE.playerState.getExperience();
            }
        };
        CityGoals.mGoalObserverable.addObserver(completion);
        job(map, building);
        // A fresh browser is opened, so its list reflects the met goal. A null row shows that the
        // goal has left the list.
        assertTrue("met: no longer listed", rowWith(openGuildGoals(map).goalListView, "[" + RIVER_JOBS + "]") == null);
        openGuild(map);
        // Opening the guild screen just before this makes a request whose answer marks the goal
        // met. The popups are then gathered until the command queue has been quiet for a second.
        java.util.List<Intent> popups = completePopups(map, goal.name);
        assertEquals("the guild goal's complete popup, once", 1, popups.size());
        Intent done = popups.get(0);
        GoalCompletePopupActivity popup = Robolectric.buildActivity(GoalCompletePopupActivity.class, done).setup().get();
        assertEquals(goal.name, ((TextView) popup.findViewById(R.id.goal_complete_popup_goal_text_textview)).getText().toString());
        View cash = ((ViewGroup) popup.findViewById(R.id.goal_complete_popup_rewards_linearlayout)).getChildAt(0);
        // The first child of the rewards layout is taken as the money row. Its text must be the
        // goal's moneyReward as a plain number.
        assertEquals("the reward row", String.valueOf(goal.moneyReward), ((TextView) cash.findViewById(R.id.goal_rewards_textview)).getText().toString());
        assertEquals("the goal leaves the guild's goals", null, guildGoal(RIVER_JOBS));
        CityGoals.mGoalObserverable.deleteObserver(completion);
        // The payout may land after the popup. Only the money held at completion plus the reward
        // ends the wait: 5000 held and a reward of 300 need exactly 5300, and a second payout
        // would give 5600 and fail the assertion below.
        waitUntil(() -> GameDataManager.INSTANCE.playerState.getMoney() == atCompletion[0] + goal.moneyReward);
        assertEquals("the reward's money reaches the client's player", atCompletion[0] + goal.moneyReward, GameDataManager.INSTANCE.playerState.getMoney());
        assertEquals("and its experience", atCompletion[1] + goal.xpReward, GameDataManager.INSTANCE.playerState.getExperience());
        // it is the stand-in's player: the next login brings the same
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        long xp = GameDataManager.INSTANCE.playerState.getExperience();
        // startMap builds a new map whose load replaces the client's player. The values kept above
        // are then compared with what the server hands back.
        startMap();
        assertEquals("the next login's money", money, GameDataManager.INSTANCE.playerState.getMoney());
        assertEquals("the next login's experience", xp, GameDataManager.INSTANCE.playerState.getExperience());
    }

    /** The goal's complete popups (plain or limited-time) that the map starts, until a second after its commands are answered. */
    static java.util.List<Intent> completePopups(MapViewActivity map, String goal) throws Exception {
        // Gathers matching popup intents until at least one has been found and the command queue
        // has been quiet for a whole second, or until 10 s have passed. A second popup for the
        // same goal, sent by a late answer, is still caught and counted.
        java.util.List<Intent> popups = new java.util.ArrayList<>();
        long quiet = System.currentTimeMillis() + 1000;
        long deadline = System.currentTimeMillis() + 10_000;
        while ((popups.isEmpty() || System.currentTimeMillis() < quiet) && System.currentTimeMillis() < deadline) {
            idle(100);
            // Any queued or flushing command moves the quiet mark a second further on, so the loop
            // keeps listening while answers are still on their way.
            if (!CommandQueue.instance.commandQueue.isEmpty() || CommandQueue.instance.isFlushing()) quiet = System.currentTimeMillis() + 1000;
            // Every started intent is drained in each round. Intents for other screens, and popups
            // for other goals, are dropped.
            for (Intent next = shadowOf(map).getNextStartedActivity(); next != null; next = shadowOf(map).getNextStartedActivity()) {
                String screen = next.getComponent().getClassName();
                // Both popup classes count, since a rush completes through the limited-time popup.
                // The goal is read back from the serialized extra and compared by name.
                if ((screen.equals(GoalCompletePopupActivity.class.getName()) || screen.equals(LimitedTimeGoalCompletePopupActivity.class.getName()))
                        && goal.equals(((Goal) next.getSerializableExtra("jp.talveren.rpgplus.extras.goal")).name)) popups.add(next);
            }
        }
        return popups;
    }

    @Test
    @Config(qualifiers = "land")
    public void b1c_theCollectsThatMeetTheGuildHarvestAndThenTheRushShowEachGoalsPopupOnceAndPayItOnce() throws Exception {
        // Runs after b1b_ in landscape. The guild's harvest and rush goals are still open at this
        // point.
        MapViewActivity map = startMap();
        // the player reads the harvest's status first (the client shows goals met from then on: CityGoals.enabled)
        openGuildGoal(openGuildGoals(map), "Guild harvest").finish();
        // The player travels to the HOOD map, where the money building that is tapped below
        // stands.
        HoodTest.travelAndWait(map, MapConstants.MapType.HOOD, null);
        BuildingSprite market = null;
        // The last BuildingSprite whose building isMoney is kept, and every collect in this test
        // comes from it.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.isMoney()) market = (BuildingSprite) o;
        }
        HoodTest.drawUntilPlaced(market);
        // the first collect also meets the market's own goal: its popup and reward come first
        collectFrom(map, market);
        // The market goal's own popups are drained here and not counted, so they are not mixed
        // into the guild goals' counts.
        completePopups(map, "Collect from the " + market.buildingInstance.building.mName);
        // Harvest goes first, then the rush. Each goal's remaining count is read when its round
        // begins, after the collects for the goal before it.
        for (String name : new String[] {"Guild harvest", "Guild rush"}) {
            Goal goal = guildGoal(name);
            long money = GameDataManager.INSTANCE.playerState.getMoney();
            GoalRequirement req = goal.requirements.get(0).mGoalRequirement;
            // Remaining = required minus completed: 5 required and 2 completed mean 3 collects.
            // money adds each collect's harvest, so afterwards it holds the money from before plus
            // all the harvests.
            for (long left = req.mNumRequired - req.mNumCompleted; left > 0; left--) money += collectFrom(map, market);
            // the last collect's: one popup (a rush's limited-time one), though the stand-in's answer has the goal met too
            java.util.List<Intent> popups = completePopups(map, name);
            assertEquals(name + "'s complete popup, once", 1, popups.size());
            // The expected total adds the goal's reward only once to the money and harvests, so a
            // second payout fails the check.
            final long paid = money + goal.moneyReward;
            waitUntil(() -> GameDataManager.INSTANCE.playerState.getMoney() == paid);
            assertEquals(name + ": the collects' money and the goal's reward, once", paid, GameDataManager.INSTANCE.playerState.getMoney());
        }
    }

    /** The money building's production waited out, then a tap on it: its harvest, collected. */
    static long collectFrom(MapViewActivity map, BuildingSprite building) throws Exception {
        // mHoursToOutput can be fractional: 0.5 hours moves the clock by 1800 + 60 s. The extra
        // minute puts the building past its output time when the manager checks it.
        float hours = building.buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues.mHoursToOutput;
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds((long) (hours * 3600) + 60));
        // Waits until the building manager lists the building as collectable before tapping.
        waitUntil(() -> GameHolder.instance.buildingManager.collectableBuildings.contains(building));
        // The harvest is read before the tap, as the amount this collect should bring. Callers add
        // it to the money they expect.
        long harvest = building.buildingInstance.getHarvestQuantity();
        HoodTest.tap(map, building);
        return harvest;
    }

    /** The guild's goal of the Riverside job's job group. */
    static final String RIVER_JOBS = "Guild jobs: Scout the river";

    /** A job done on the building (two taps; the knife it needs bought), until it ends: its answer in and its animation played. */
    static void job(MapViewActivity map, PlayerBuilding2 building) throws Exception {
        // The first tap selects the building and the second starts its job. If the job needs an
        // item the player lacks, the buy dialog shows instead.
        HoodTest.tap(map, building);
        HoodTest.tap(map, building);
        android.app.Dialog buy = ShadowDialog.getLatestDialog();
        // The dialog is clicked only when it is the item-buying one and is showing. After buying,
        // the job must be running, as the assertion below checks.
        if (buy instanceof CCBuyItemPerformJobDialog && buy.isShowing()) {
            buy.findViewById(R.id.job_item_needed_dialog_buy_item_button).performClick();
        }
        // The map's controller is cast to JobInfoController to reach its job queue. A non-null
        // currentCommand shows that the job has begun.
        final ActivityJobQueue jobs = ((JobInfoController) map.mapView.controller).infoBarState;
        assertNotNull("the job started", jobs.currentCommand);
        // its end: its answer and its animation (drawn frame by frame) are in, the queue idle, the commands answered
        java.util.function.BooleanSupplier ended = () -> jobs.currentCommand == null
                && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing();
        // Jobs get up to 60 s, longer than the other waits. Each round runs the looper and draws a
        // frame through GLDriver, which is how the animation that the end waits for gets played.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!ended.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
        }
        assertTrue("the job ended", ended.getAsBoolean());
    }

    /** The row of the list that shows the text, or null. */
    static View rowWith(android.widget.ListView list, String text) {
        // Only created children are searched, so rows scrolled out of the list give null. The
        // first row that holds the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The names of the guild's members, as the client holds them. */
    static String memberNames() {
        // Names come in the order the client holds them, e.g. "[Player 1][Recruit 1]", with no
        // spaces. Tests compare that string whole, so both the order and the count matter.
        StringBuilder names = new StringBuilder();
        for (GuildMember m : GameDataManager.INSTANCE.getGuildDetails().mGuildMembers) names.append('[').append(m.mUsername).append(']');
        return names.toString();
    }

    /** Runs the UI thread until the condition holds (10 s at most). */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // Returns quietly when 10 s pass without the condition. Each caller asserts afterwards, so
        // a timeout fails at that assertion with its message.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle(100);
        }
    }

    @Test
    public void b5_theLeaderAcceptsOneJoinRequestAndDeclinesTheOther() throws Exception {
        // Needs the server's two join requests for the Lone Rangers, from Recruit 1 and Recruit 2.
        // The adapter's count must be exactly 2.
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab("faction_requests");
        String shown = waitForText(guild, "[Recruit 1]");
        GuildRequestsFragment requests = (GuildRequestsFragment) guild.getSupportFragmentManager().findFragmentByTag("faction_requests");
        assertTrue(shown, shown.contains("[Recruit 1]") && requests.adapter.getCount() == 2);
        // The accept button belongs to Recruit 1's row, and the confirmation's okay_button sends
        // the accept.
        rowWith(requests.requestList, "[Recruit 1]").findViewById(R.id.accept_button).performClick();
        clickInDialog("okay_button");
        waitUntil(() -> memberNames().contains("[Recruit 1]"));
        // Recruit 1 joins after the player, which is the order memberNames must give.
        assertEquals("[Player 1][Recruit 1]", memberNames());
        // The list is rebuilt after the accept, so Recruit 2's row is looked up again and the old
        // view is not reused.
        waitForText(guild, "[Recruit 2]");
        rowWith(requests.requestList, "[Recruit 2]").findViewById(R.id.remove_button).performClick();
        clickInDialog("okay_button");
        // Declining empties the client's request list, but it adds no member.
        waitUntil(() -> GameDataManager.INSTANCE.getGuildDetails().mJoinRequests.isEmpty());
        assertTrue("no request left", GameDataManager.INSTANCE.getGuildDetails().mJoinRequests.isEmpty());
        assertEquals("the declined one stays out", "[Player 1][Recruit 1]", memberNames());
        // The screen's list may refresh later than the client state, which is why there is a short
        // idle before the texts are checked.
        idle(300);
        assertTrue(texts(guild.getWindow().getDecorView()), !texts(guild.getWindow().getDecorView()).contains("[Recruit 2]"));
    }

    /** The member's row's edit button, then the action dialog's button and the confirmation's yes. */
    static void editMember(MWGuildActivity guild, String name, String action) throws Exception {
        // Three separate clicks: the row's edit button, then the action in the dialog by its id
        // name, then pos_button on the confirmation. Nothing waits for the server here, so callers
        // follow up with waitUntil on rankOf or memberNames.
        guild.setCurrentTab("faction_members");
        waitForText(guild, "[" + name + "]");
        GuildMembersFragment members = (GuildMembersFragment) guild.getSupportFragmentManager().findFragmentByTag("faction_members");
        rowWith(members.memberList, "[" + name + "]").findViewById(R.id.edit_button).performClick();
        clickInDialog(action);
        clickInDialog("pos_button");
    }

    /** The rank of the guild's member with the name, as the client holds it (0: not a member). */
    static int rankOf(String name) {
        // Returns the rank id of the first member with that name. 0 means not found, the same
        // value GuildState uses for a player without a guild.
        for (GuildMember m : GameDataManager.INSTANCE.getGuildDetails().mGuildMembers) {
            if (name.equals(m.mUsername)) return m.mRankId;
        }
        return 0;
    }

    @Test
    public void b6_theLeaderPromotesAMemberAndThenRemovesIt() throws Exception {
        // Recruit 1 has been a plain member since b5_.
        MWGuildActivity guild = openGuild();
        editMember(guild, "Recruit 1", "promote_button");
        // Promotion lands when the client's copy of the member has RANK_OFFICER's id.
        waitUntil(() -> rankOf("Recruit 1") == GuildMember.GuildRank.RANK_OFFICER.getRankId());
        assertEquals("an officer now", GuildMember.GuildRank.RANK_OFFICER.getRankId(), rankOf("Recruit 1"));
        // The members tab shows the new rank's label once the list refreshes.
        String shown = waitForText(guild, "[officer]");
        assertTrue(shown, shown.contains("[officer]"));
        editMember(guild, "Recruit 1", "remove_button");
        // rankOf gives 0 once the member has gone from the client's list.
        waitUntil(() -> rankOf("Recruit 1") == 0);
        // After the removal, only the player is left in the guild.
        assertEquals("only the player is left", "[Player 1]", memberNames());
        idle(300);
        assertTrue(!texts(guild.getWindow().getDecorView()).contains("[Recruit 1]"));
    }

    /** The guild screen on its Donate tab's fortifications. */
    static MWGuildActivity openFortifications() throws Exception {
        // The Donate tab holds its own TabHost, whose tabs are tagged with their labels. The
        // fortification tab is therefore chosen by the resource text of faction_fortification. No
        // idle follows the switch, so callers wait for what they read.
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_DONATE);
        idle(500);
        ((TabHostFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_DONATE))
                .tabHost.setCurrentTabByTag(string("faction_fortification"));
        return guild;
    }

    @Test
    @Config(qualifiers = "land")
    public void b7_theLeaderBuysAWallOnTheFortificationTabWithTheBanksMoney() throws Exception {
        // The bank holds 1000 at this point: b2_ donated 1200 and b3_ spent 200 on the knife. The
        // wall's 500 therefore leaves 500.
        MWGuildActivity guild = openFortifications();
        // none built yet: the leader's words for an empty list
        String shown = waitForText(guild, "[" + string("faction_empty_fortification_subtitle_leader_old") + "]");
        // The leader gets the _leader_old wording for an empty fortification list.
        assertTrue(shown, shown.contains("[" + string("faction_empty_fortification_subtitle_leader_old") + "]"));
        java.util.List<View> found = new java.util.ArrayList<>();
        findAll(guild.getWindow().getDecorView(), R.id.purchase_button, found);
        // The first purchase_button in layout order is the first kind's buy button.
        StartTest.press(found.get(0));
        idle(1000);
        // the first kind's price for one: no knife, 500 of the bank's money
        android.app.Dialog buy = ShadowDialog.getLatestDialog();
        String price = texts(buy.getWindow().getDecorView());
        // The dialog must show the price of 500 and the quantity of 1.
        assertTrue(price, price.contains("[500]") && price.contains("[1]"));
        // drawn, its cost pictures load (160 px high); Buy is scrolled to
        StartTest.draw(buy.getWindow().getDecorView());
        waitUntil(() -> ((android.widget.ImageView) buy.findViewById(R.id.first_item_icon)).getDrawable() != null
                && ((android.widget.ImageView) buy.findViewById(R.id.second_item_icon)).getDrawable() != null);
        StartTest.press(buy.findViewById(R.id.pos_button));
        // GuildState's fortification list fills only after the purchase's answer.
        waitUntil(() -> !GuildFragmentActivity.GuildState.getInstance().fortificationLoad.mFortificationList.isEmpty());
        assertEquals("the bank paid the wall", 1000 - 500, GuildResourceRegistry.instance.getResourceAmount("money"));
        // The wall's shown name is the resource's format with %1$s replaced by Wall, the same way
        // the screen's text is built from it.
        String wall = string("faction_fortification_wall_name").replace("%1$s", "Wall");
        shown = waitForText(guild, wall);
        assertTrue(shown, shown.contains("[" + wall + "]"));
        // The first fortification is the level 1 wall, with 1000 health.
        assertEquals("the level 1 wall's health", 1000, GuildFragmentActivity.GuildState.getInstance().fortificationLoad.mFortificationList.get(0).mHp);
    }

    @Test
    public void b8_twoWallsCostingMoreThanTheBankHoldsShowTheCodesMessage() throws Exception {
        // With 500 left in the bank after b7_, two walls at 500 each cost 1000, which is more than
        // the bank holds.
        MWGuildActivity guild = openFortifications();
        idle(1000);
        java.util.List<View> found = new java.util.ArrayList<>();
        findAll(guild.getWindow().getDecorView(), R.id.purchase_button, found);
        found.get(0).performClick();
        idle(1000);
        // two walls: 1000 of the bank's 500
        clickInDialog("plus_button");
        String price = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The price may show with grouping, "1,000", or without it, "1000"; either is accepted.
        assertTrue(price, price.contains("[1,000]") || price.contains("[1000]"));
        clickInDialog("pos_button");
        // The refusal's title and text are the insufficient-resources strings from the resources.
        assertEquals(string("faction_error_title_insufficient_resources") + " / " + string("faction_error_insuffcient_resources"), alertText());
        // A refused purchase changes nothing: the bank still has 500 and there is still one wall.
        assertEquals("the bank keeps its money", 500, GuildResourceRegistry.instance.getResourceAmount("money"));
        assertEquals("still one wall", 1, GuildFragmentActivity.GuildState.getInstance().fortificationLoad.mFortificationList.get(0).mQuantity);
    }

    /**
     * The wall bought in b7 goes to level 2 from its row's Upgrade (upgrade_fortification): its dialog reads the Wall's
     * health at level 2 and what the bank holds of the level's costs, a knife and 1,000 money. With the money donated
     * and no knife in the bank it reads "Not enough resources"; with a knife the player holds donated too, the row reads
     * level 2 and the bank's knife and money are taken.
     */
    @Test
    @Config(qualifiers = "land")
    public void b8b_theLeaderUpgradesTheWallWithAKnifeAndMoneyDonatedToTheBank() throws Exception {
        MWGuildActivity guild = openGuild();
        // Item 2 is the knife. b1b_'s job bought one, and this test donates it later.
        assertTrue("a knife bought for b1b's jobs", GameDataManager.INSTANCE.playerState.getItemQuantity(2) >= 1);
        // Donating 500 into row 0 brings the bank from 500 to 1000, the level's money cost. With
        // no knife in the bank the upgrade must still be refused.
        donate(guild, 0, "500");
        android.app.Dialog upgrade = openTheWallsUpgrade(guild);
        String costs = costs(upgrade);
        // Each cost card reads held/needed: 0/1 for the knife and 1,000/1,000 for the money.
        assertTrue(costs, costs.contains("[0/1]") && costs.contains("[1,000/1,000]"));
        assertTrue(StartTest.texts(upgrade.getWindow().getDecorView()).contains("[Health 1000 → 2000, bonus 0 → 0]"));
        // The wall has no level above 2, so the quantity's Plus button is hidden.
        assertTrue("level 2 is the top: no Plus", !upgrade.findViewById(R.id.plus_button).isShown());
        StartTest.press(upgrade.findViewById(R.id.pos_button));
        // The pos press opens another dialog, and its okay_button sends the upgrade.
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(R.id.okay_button));
        assertEquals(string("faction_error_title_insufficient_resources") + " / " + string("faction_error_insuffcient_resources"), alertText());
        // The alert's positive button and the dialog's close_button are pressed so the next
        // openTheWallsUpgrade starts again from the fortification list.
        StartTest.press(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        StartTest.press(upgrade.findViewById(R.id.close_button));
        // Row 1 of the bank dialog is the knife, and "1" donates the one the player holds.
        donate(guild, 1, "1");
        upgrade = openTheWallsUpgrade(guild);
        costs = costs(upgrade);
        // With the knife donated, both costs are met: 1/1 and 1,000/1,000.
        assertTrue(costs, costs.contains("[1/1]") && costs.contains("[1,000/1,000]"));
        StartTest.press(upgrade.findViewById(R.id.pos_button));
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(R.id.okay_button));
        // The level label is the faction_fortification_level format filled with 2, as the row
        // shows it.
        String level2 = guild.getString(R.string.faction_fortification_level, 2);
        String shown = waitForText(guild, "[" + level2 + "]");
        assertTrue(shown, shown.contains("[" + level2 + "]"));
        assertEquals("the bank's knife taken", 0, GuildResourceRegistry.instance.getResourceAmount("item2"));
        assertEquals("its 1,000 money (500 left by b7, 500 donated) taken", 0, GuildResourceRegistry.instance.getResourceAmount("money"));
    }

    /** The upgrade dialog's costs, each card's read whole on the screen. */
    static String costs(android.app.Dialog upgrade) {
        // Each card's quantity must be whole on the screen, or wholeOnScreen fails. The texts come
        // out as "[held/needed] " per card, in list order.
        ViewGroup list = upgrade.findViewById(R.id.list);
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView quantity = list.getChildAt(i).findViewById(R.id.resource_quantity);
            StartTest.wholeOnScreen(quantity);
            read.append('[').append(quantity.getText()).append("] ");
        }
        return read.toString();
    }

    /** The bank tab's Donate, the amount typed into the row (0 money, 1 the knife) and donated. */
    static void donate(MWGuildActivity guild, int row, String amount) throws Exception {
        guild.setCurrentTab(GuildFragmentActivity.TAB_DONATE);
        idle(500);
        ((TabHostFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_DONATE))
                .tabHost.setCurrentTabByTag(string("faction_donate"));
        idle(500);
        java.util.List<View> found = new java.util.ArrayList<>();
        findAll(guild.getWindow().getDecorView(), R.id.alliance_city_vault_tab_do_donate, found);
        StartTest.press(found.get(0));
        idle(1000);
        android.app.Dialog bank = ShadowDialog.getLatestDialog();
        found.clear();
        findAll(bank.getWindow().getDecorView(), R.id.amount_edittext, found);
        ((TextView) found.get(row)).setText(amount);
        StartTest.press(bank.findViewById(R.id.donate));
        // The dialog closing is taken as the donation being done. The amount is not checked here.
        waitUntil(() -> !bank.isShowing());
    }

    /** The fortification tab's wall row's Upgrade pressed: its dialog, drawn with its cost pictures loaded. */
    static android.app.Dialog openTheWallsUpgrade(MWGuildActivity guild) throws Exception {
        ((TabHostFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_DONATE))
                .tabHost.setCurrentTabByTag(string("faction_fortification"));
        java.util.List<View> found = new java.util.ArrayList<>();
        // Polls until an Upgrade button exists. The list is cleared on each try, because findAll
        // only ever appends.
        waitUntil(() -> { found.clear(); findAll(guild.getWindow().getDecorView(), R.id.upgrade, found); return !found.isEmpty(); });
        StartTest.draw(guild.getWindow().getDecorView());
        // The row's picture must be loaded before the rows are checked, so that they are measured
        // with it in place.
        waitUntil(() -> ((android.widget.ImageView) guild.findViewById(R.id.image)).getDrawable() != null);
        // a refresh (the donation's answer) may have rebuilt the rows since: the row's Upgrade shown now
        waitUntil(() -> { found.clear(); findAll(guild.getWindow().getDecorView(), R.id.upgrade, found); found.removeIf(v -> !v.isShown()); return !found.isEmpty(); });
        StartTest.draw(guild.getWindow().getDecorView());
        // the row reads whole in the list, with no empty place: the marked first row's stripe, picture, name, level,
        // health, bonus and Upgrade
        View row = found.get(0);
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        // row is the ancestor of Upgrade whose parent is the ListView, that is, the whole row view
        // of the list.
        StartTest.wholeOnScreen(row);
        for (int id : new int[] {R.id.stripe, R.id.image, R.id.name, R.id.level, R.id.health_amount, R.id.wd_point_bonus_amount, R.id.upgrade}) {
            StartTest.wholeOnScreen(row.findViewById(id));
        }
        // The stripe's picture must be set, not just the view be on the screen.
        assertNotNull("the stripe's picture", ((android.widget.ImageView) row.findViewById(R.id.stripe)).getDrawable());
        assertTrue("no empty cost", !row.findViewById(R.id.first_item_cost).isShown() && !row.findViewById(R.id.first_item_icon).isShown());
        // In order, the row's texts must be: a name containing Wall, a level ending in a digit, a
        // grouped number for health, a percentage for the bonus, and the Upgrade label. A health
        // of 1,000 matches \[[\d,]+\], and a bonus of 0% matches \[\d+%\].
        assertTrue(texts(row), texts(row).matches("\\[.*Wall.*\\] \\[.*\\d\\] \\[[\\d,]+\\] \\[\\d+%\\] \\[" + string("hood_upgrade") + "\\] "));
        assertEquals(string("hood_upgrade"), ((TextView) found.get(0)).getText().toString());
        StartTest.press(found.get(0));
        idle(500);
        // The upgrade dialog is the latest dialog after the press and the idle.
        android.app.Dialog upgrade = ShadowDialog.getLatestDialog();
        StartTest.draw(upgrade.getWindow().getDecorView());
        // The first cost icon must load, so that costs reads the cards laid out at their full
        // size.
        waitUntil(() -> ((android.widget.ImageView) upgrade.findViewById(R.id.resource_icon)).getDrawable() != null);
        return upgrade;
    }

    @Test
    public void c1a_aMembersEmptyFortificationTabOffersTheChatWhoseButtonOpensTheChatTab() throws Exception {
        // Runs after c1_, where the player joined the Iron Wolves as a plain member. That guild
        // has no fortifications, so the member's empty-list wording shows.
        MWGuildActivity guild = openFortifications();
        // none built: the member's words, and Chat to ask the leader
        waitForText(guild, "[" + string("faction_empty_fortification_subtitle_member") + "]");
        java.util.List<View> found = new java.util.ArrayList<>();
        findAll(guild.getWindow().getDecorView(), R.id.chat, found);
        // findAll also returns chat buttons that are not shown, and the isShown filter keeps the
        // first visible one.
        View chat = found.stream().filter(View::isShown).findFirst().get();
        assertEquals(string("faction_chat"), ((TextView) chat).getText().toString());
        StartTest.press(chat);
        // Pressing Chat switches the guild screen's current tab to TAB_CHAT.
        assertEquals(GuildFragmentActivity.TAB_CHAT, guild.getCurrentTabTag());
    }

    @Test
    public void b8a_theLeaderSetsTheDescriptionAndOpenEnrollmentOnTheInfoTabAndTheGuildKeepsThem() throws Exception {
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_INFO);
        idle(300);
        View info = guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_INFO).getView();
        // The first click puts the info tab's description into edit mode. The second click, after
        // the text is set, saves it.
        info.findViewById(R.id.edit_desc_button).performClick();
        // a description of just the most bytes allowed (18) is kept whole
        ((TextView) info.findViewById(R.id.edit_desc)).setText("Dawn raids at four");
        assertEquals("Dawn raids at four", ((TextView) info.findViewById(R.id.edit_desc)).getText().toString());
        ((TextView) info.findViewById(R.id.edit_desc)).setText("Dawn raids");
        // The saved text is shorter than the one typed before, and it shows in desc_textview right
        // away, ahead of the server's answer.
        info.findViewById(R.id.edit_desc_button).performClick();
        assertEquals("Dawn raids", ((TextView) info.findViewById(R.id.desc_textview)).getText().toString());
        // The server's copy, as held in the client's summary, must take the new description.
        waitUntil(() -> "Dawn raids".equals(GameDataManager.INSTANCE.getGuildDetails().mSummary.mGuildDesc));
        // the guild takes join requests: its open button is the one to press
        assertTrue(info.findViewById(R.id.toggle_open_button).isEnabled());
        info.findViewById(R.id.toggle_open_button).performClick();
        // The two toggles work as a pair, with the enabled one being the action on offer. Open
        // enrollment therefore shows as the open button disabled and the request button enabled.
        waitUntil(() -> !info.findViewById(R.id.toggle_open_button).isEnabled() && info.findViewById(R.id.toggle_request_button).isEnabled());
        assertTrue("open now: the request button is the one to press", !info.findViewById(R.id.toggle_open_button).isEnabled());
        // opened anew, the guild is loaded from the server as it keeps it
        guild = openGuild();
        // The reloaded summary must carry open enrollment as 1.
        waitUntil(() -> GameDataManager.INSTANCE.getGuildDetails().mSummary.mAllowOpenEnrollment == 1);
        assertEquals(1, GameDataManager.INSTANCE.getGuildDetails().mSummary.mAllowOpenEnrollment);
        assertEquals("Dawn raids", GameDataManager.INSTANCE.getGuildDetails().mSummary.mGuildDesc);
        guild.setCurrentTab(GuildFragmentActivity.TAB_INFO);
        idle(300);
        View reopened = guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_INFO).getView();
        // The rebuilt info tab shows the same open state as before, read from the reloaded guild.
        assertTrue("still open", !reopened.findViewById(R.id.toggle_open_button).isEnabled() && reopened.findViewById(R.id.toggle_request_button).isEnabled());
        assertEquals("Dawn raids", ((TextView) reopened.findViewById(R.id.desc_textview)).getText().toString());
        // the invite button's card shows the description
        reopened.findViewById(R.id.invite_button).performClick();
        String card = waitForText(ShadowDialog.getLatestDialog().getWindow(), "[Dawn raids]");
        assertTrue(card, card.contains("[Dawn raids]"));
        // The card is dismissed so it does not stay over the info tab.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void b8ab_theInfoTabShownAgainKeepsTheEnrollmentJustChanged() throws Exception {
        // Starts from the open enrollment that b8a_ left. It closes it, leaves the tab, comes
        // back, and reads the buttons from the newly shown view.
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_INFO);
        idle(300);
        View info = guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_INFO).getView();
        // open since b8a_: the request button closes it
        StartTest.press(info.findViewById(R.id.toggle_request_button));
        // Closed shows as the open button enabled and the request button disabled.
        waitUntil(() -> info.findViewById(R.id.toggle_open_button).isEnabled() && !info.findViewById(R.id.toggle_request_button).isEnabled());
        // another tab, then the info tab again
        guild.setCurrentTab("faction_members");
        idle(300);
        guild.setCurrentTab(GuildFragmentActivity.TAB_INFO);
        idle(300);
        // The view is looked up again, since switching tabs may give the fragment a new view.
        View again = guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_INFO).getView();
        assertTrue("still closed: the open button is the one to press",
                again.findViewById(R.id.toggle_open_button).isEnabled() && !again.findViewById(R.id.toggle_request_button).isEnabled());
        // which opens it again, as b8a_ left it
        StartTest.press(again.findViewById(R.id.toggle_open_button));
        // Reopened, the server's summary holds 1 again for the tests that follow.
        waitUntil(() -> GameDataManager.INSTANCE.getGuildDetails().mSummary.mAllowOpenEnrollment == 1);
        assertEquals(1, GameDataManager.INSTANCE.getGuildDetails().mSummary.mAllowOpenEnrollment);
    }

    @Test
    public void b8c_theLeaderDeletesAPostFromTheChatTab() throws Exception {
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_CHAT);
        idle(500);
        // The chat tab's post_button starts the posting screen, which started then finds among the
        // guild screen's starts.
        StartTest.press(guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_CHAT).getView()
                .findViewById(R.id.post_button));
        GuildPostingActivity posting = Robolectric.buildActivity(GuildPostingActivity.class, started(guild, GuildPostingActivity.class)).setup().get();
        ((TextView) posting.findViewById(R.id.post_message_edittext)).setText("Muster at noon");
        StartTest.press(posting.findViewById(R.id.post_button));
        // The posting screen finishes once the post is sent.
        StartTest.waitFor(posting::isFinishing);
        // Pausing and resuming the kept guild controller makes the guild screen reload its wall.
        guildScreen.pause().resume();
        waitForText(guild, "[Muster at noon]");
        // the leader's row shows its Delete, which takes the post off the wall
        java.util.List<View> found = new java.util.ArrayList<>();
        findAll(guild.getWindow().getDecorView(), R.id.delete_button, found);
        // The first delete_button in layout order belongs to the only post on the wall.
        StartTest.press(found.get(0));
        // The post is gone once the client's wall list is empty.
        waitUntil(() -> GameDataManager.INSTANCE.guildWalls.isEmpty());
        idle(300);
        assertTrue(!texts(guild.getWindow().getDecorView()).contains("[Muster at noon]"));
    }

    @Test
    public void b9_leavingTheGuildTakesThePlayerBackToTheGuildList() throws Exception {
        // Leaves the Lone Rangers, so the player is without a guild when b9a_ creates a new one.
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_INFO);
        idle(300);
        guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_INFO).getView()
                .findViewById(R.id.leave_button).performClick();
        idle(200);
        String confirmation = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The confirmation must offer both the Cancel and the Confirm labels.
        assertTrue(confirmation, confirmation.contains("[Cancel]") && confirmation.contains("[Confirm]"));
        clickInDialog("pos_button");
        long deadline = System.currentTimeMillis() + 10_000;
        // The player has left once the client drops the guild details.
        while (GameDataManager.INSTANCE.getGuildDetails() != null && System.currentTimeMillis() < deadline) {
            idle(100);
        }
        assertEquals("the guild is dropped", null, GameDataManager.INSTANCE.getGuildDetails());
        idle(1000);
        // After a second of looper time, GuildState's rank is back to 0, the state without a
        // guild.
        assertEquals("the list tabs again", 0, GuildFragmentActivity.GuildState.getInstance().member.mRankId);
    }

    /**
     * A leader who leaves members behind: in a new guild, its two requests accepted and the second one promoted, the
     * leave question says an officer takes over, and the guild's card in the list then names the officer its leader.
     */
    @Test
    @Config(qualifiers = "land")
    public void b9a_aLeaderWhoLeavesMembersBehindIsFollowedByAnOfficer() throws Exception {
        MWGuildActivity guild = openGuild();
        // The player has no guild after b9_, so the create tab is there.
        create(guild, "Sky Riders", "SKR");
        waitUntil(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
        // The screen is opened again after creation, so it shows the member tabs of the new guild.
        guild = openGuild();
        guild.setCurrentTab("faction_requests");
        waitForText(guild, "[Recruit 2]");
        GuildRequestsFragment requests = (GuildRequestsFragment) guild.getSupportFragmentManager().findFragmentByTag("faction_requests");
        // Each accept is followed by its okay and a wait for the new member, in turn. The second
        // row is therefore looked up only after the first accept's refresh.
        for (String name : new String[] {"Recruit 1", "Recruit 2"}) {
            waitForText(guild, "[" + name + "]");
            StartTest.press(rowWith(requests.requestList, "[" + name + "]").findViewById(R.id.accept_button));
            idle(200);
            StartTest.press(ShadowDialog.getLatestDialog().findViewById(R.id.okay_button));
            waitUntil(() -> memberNames().contains("[" + name + "]"));
        }
        editMember(guild, "Recruit 2", "promote_button");
        waitUntil(() -> rankOf("Recruit 2") == GuildMember.GuildRank.RANK_OFFICER.getRankId());
        // Recruit 2 is an officer and Recruit 1 a plain member when the leader leaves.
        String question = leave(guild);
        // The question is the faction_leave_leader_question format filled with the guild's name.
        assertTrue(question, question.contains("[" + guild.getString(R.string.faction_leave_leader_question, "Sky Riders") + "]"));
        // Opened again, the player has no guild, so the list tab shows Sky Riders under its new
        // leader.
        guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_LIST);
        waitForText(guild, "[Sky Riders]");
        FactionListFragment list = (FactionListFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_LIST);
        StartTest.press(rowWith(list.guildListView, "[Sky Riders]").findViewById(R.id.panel_layout));
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        String read = waitForText(card.getWindow(), "[Recruit 2]");
        // The card shows the officer, Recruit 2, and 2/20, the two recruits left behind.
        assertTrue(read, read.contains("[Recruit 2]") && read.contains("[2/20]"));
        StartTest.press(card.findViewById(R.id.close_button));
    }

    @Test
    public void c1_joiningAnOpenGuildFromTheListMakesThePlayerAMember() throws Exception {
        // Runs after c0a_, which ends with the player out of a guild again.
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_LIST);
        waitForText(guild, "[Iron Wolves]");
        FactionListFragment list = (FactionListFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_LIST);
        View row = null;
        // The last row that holds the guild's name is kept. Night Owls is also in the list, but it
        // takes requests, not joins.
        for (int i = 0; i < list.guildListView.getChildCount(); i++) {
            View r = list.guildListView.getChildAt(i);
            if (texts(r).contains("[Iron Wolves]")) row = r;
        }
        assertNotNull("the open guild's row", row);
        row.findViewById(R.id.join_button).performClick();
        // The join's confirmation sends it through its okay_button.
        clickInDialog("okay_button");
        long deadline = System.currentTimeMillis() + 10_000;
        while (GameDataManager.INSTANCE.getGuildDetails() == null && System.currentTimeMillis() < deadline) {
            idle(100);
        }
        assertNotNull("the guild is loaded", GameDataManager.INSTANCE.getGuildDetails());
        assertEquals("Iron Wolves", GameDataManager.INSTANCE.getGuildDetails().mSummary.mName);
        // A join gives RANK_MEMBER, not RANK_LEADER or RANK_OFFICER.
        assertEquals(GuildMember.GuildRank.RANK_MEMBER.getRankId(), GuildFragmentActivity.GuildState.getInstance().member.mRankId);
    }

    /** The city tab of the guild joined (the Iron Wolves, its city at phase 10), chosen by its button, lists the phases done, the latest first. */
    @Test
    public void c1a_theCityTabOfTheGuildJoinedListsItsPhasesDone() throws Exception {
        MWGuildActivity guild = openGuild();
        View cityTab = null;
        // The tab is matched by the label on its button, from the faction_city string, not by its
        // index.
        for (int i = 0; i < guild.getTabWidget().getTabCount(); i++) {
            View t = guild.getTabWidget().getChildTabViewAt(i);
            if (texts(t).contains("[" + string("faction_city") + "]")) cityTab = t;
        }
        assertNotNull("the city tab's button", cityTab);
        cityTab.performClick();
        String shown = waitForText(guild, "[Phase 1]");
        // The phases must read newest first in one run, from Phase 10 down to Phase 1, with
        // nothing between them.
        assertTrue(shown, shown.contains("[Phase 10] [Phase 9] [Phase 8] [Phase 7] [Phase 6] [Phase 5] [Phase 4] [Phase 3] [Phase 2] [Phase 1]"));
    }

    @Test
    @Config(qualifiers = "land")
    public void c2_aLinePostedInTheGuildChatShowsOnItsWall() throws Exception {
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_CHAT);
        idle(500);
        guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_CHAT).getView()
                .findViewById(R.id.post_button).performClick();
        // Here the very next started intent must be the posting screen. Unlike started, nothing is
        // skipped.
        Intent postingIntent = shadowOf(guild).getNextStartedActivity();
        assertEquals(GuildPostingActivity.class.getName(), postingIntent.getComponent().getClassName());
        GuildPostingActivity posting = Robolectric.buildActivity(GuildPostingActivity.class, postingIntent).setup().get();
        ((TextView) posting.findViewById(R.id.post_message_edittext)).setText("Wolves, gather at dawn");
        // The post is sent with the typed line, and the posting screen finishes when that is done.
        posting.findViewById(R.id.post_button).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!posting.isFinishing() && System.currentTimeMillis() < deadline) {
            idle(100);
        }
        assertTrue("the posting screen closes", posting.isFinishing());
        // back on the guild screen, the chat tab shows the wall
        guildScreen.pause().resume();
        String shown = waitForText(guild, "[Wolves, gather at dawn]");
        assertTrue(shown, shown.contains("[Wolves, gather at dawn]"));
        // The client's wall list holds the new post first.
        assertEquals("Wolves, gather at dawn", GameDataManager.INSTANCE.guildWalls.get(0).mMessage);
        // tapped, the post shows the time it was made
        StartTest.press(clickableWithText(guild.getWindow().getDecorView(), "Wolves, gather at dawn"));
        android.app.Dialog post = ShadowDialog.getLatestDialog();
        String time = ((TextView) post.findViewById(ResourceIds.getId("posted_time_textview"))).getText().toString();
        // The posted time is parsed with the Date.toString pattern in the US locale. It must be
        // within a minute of now, so a time 90 s off fails.
        long made = new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", java.util.Locale.US).parse(time).getTime();
        assertTrue(time, Math.abs(made - System.currentTimeMillis()) < 60_000);
        // with the poster's picture loaded, the poster's name reads whole on the screen
        StartTest.draw(post.getWindow().getDecorView());
        android.widget.ImageView poster = post.findViewById(R.id.poster_avatar_imageview);
        StartTest.waitFor(() -> poster.getDrawable() != null);
        assertNotNull("the poster's picture loads", poster.getDrawable());
        // The poster's name must be whole on the screen once its picture is in place.
        StartTest.wholeOnScreen(post.findViewById(R.id.poster_name_textview));
    }

    /** The views with the id below the view, in layout order. */
    static void findAll(View v, int id, java.util.List<View> found) {
        // Depth-first, parent before children, hidden views included. Callers that care filter
        // with isShown, and a reused list must be cleared first, because found only grows.
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    @Test
    public void b2_moneyDonatedFromTheDonateTabGoesIntoTheGuildBank() throws Exception {
        MWGuildActivity guild = openGuild();
        // The player's money before the donation, read from the player object.
        long money = GameDataManager.INSTANCE.playerState.player.mMoney;
        guild.setCurrentTab(GuildFragmentActivity.TAB_DONATE);
        idle(500);
        java.util.List<View> found = new java.util.ArrayList<>();
        findAll(guild.getWindow().getDecorView(), R.id.alliance_city_vault_tab_do_donate, found);
        // Exactly one donate button exists on the Donate tab when it is first shown.
        assertEquals("the bank tab's donate button", 1, found.size());
        StartTest.press(found.get(0));
        idle(1000);
        android.app.Dialog bank = ShadowDialog.getLatestDialog();
        found.clear();
        findAll(bank.getWindow().getDecorView(), R.id.amount_edittext, found);
        // At least two amount fields: the money row and the item row.
        assertTrue("a donation row for money and one for the item", found.size() >= 2);
        // the first row is the money one (the static data's order): what is donated and what the player keeps, labelled
        assertEquals("[Donate] [0] ", StartTest.texts((View) found.get(0).getParent()));
        // The You keep row shows the player's money formatted by NumberFormatter. It is reached
        // through current_amount, found two levels up from the money field.
        assertEquals("[You keep] [" + unnamed.NumberFormatter.format(money) + "] ",
                StartTest.texts((View) ((View) found.get(0).getParent().getParent()).findViewById(R.id.current_amount).getParent()));
        ((TextView) found.get(0)).setText("1200");
        StartTest.press(bank.findViewById(R.id.donate));
        long deadline = System.currentTimeMillis() + 10_000;
        while (bank.isShowing() && System.currentTimeMillis() < deadline) {
            idle(100);
        }
        assertTrue("the bank dialog closes", !bank.isShowing());
        long banked = 0;
        // The bank's money is read from the guild's resource list under the id "money". If there
        // is no entry, banked stays 0 and the assertion fails.
        for (jp.talveren.rpgplus.data.GuildResources r : GameDataManager.INSTANCE.getGuildDetails().mResourceList) {
            if ("money".equals(r.mId)) banked = r.mResourceAmount;
        }
        assertEquals("the guild bank holds the donation", 1200, banked);
        // The player pays exactly the donation: 5000 before would leave 3800.
        assertEquals("the player paid it", money - 1200, GameDataManager.INSTANCE.playerState.player.mMoney);
    }

    @Test
    @Config(qualifiers = "land")
    public void b3_theLeaderBuysABonusOfTheTreeWithTheBanksMoney() throws Exception {
        // The bank holds the 1200 donated in b2_.
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_DONATE);
        idle(500);
        // the donate tab's own tabs (tagged with their labels): its bonuses tab
        ((TabHostFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_DONATE))
                .tabHost.setCurrentTabByTag(string("faction_bonuses"));
        // the bonus tree from the static data: each bonus shows how many the guild holds of its most
        String shown = waitForText(guild, "[0/3]");
        assertTrue(shown, shown.contains("[0/3]"));
        // each bonus's button carries its item once the items are read from the static data
        View knife = null;
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls because each toggle's Item tag is set only once the items are read. Both toggle
        // ids are searched, and the knife is the toggle whose tag is the Item with id 2.
        while (knife == null && System.currentTimeMillis() < deadline) {
            idle(100);
            java.util.List<View> toggles = new java.util.ArrayList<>();
            for (int id : new int[] {R.id.bonus_1_onoff, R.id.bonus_2_onoff}) {
                findAll(guild.getWindow().getDecorView(), id, toggles);
            }
            for (View t : toggles) {
                if (t.getTag() instanceof Item && ((Item) t.getTag()).mId == 2) knife = t;
            }
        }
        assertNotNull("the first bonus (the knife)", knife);
        StartTest.press(knife);
        idle(500);
        // The bonus dialog's buy_button buys the knife with the bank's money.
        clickInDialog("buy_button");
        deadline = System.currentTimeMillis() + 10_000;
        // inventoryByItem is keyed by item id, so key 2 appears once the guild holds the knife.
        while (!GuildFragmentActivity.GuildState.getInstance().inventoryByItem.containsKey(2) && System.currentTimeMillis() < deadline) {
            idle(100);
        }
        assertEquals("the guild holds the bonus", 1, GuildFragmentActivity.GuildState.getInstance().inventoryByItem.get(2).mQuantity);
        // 1200 from b2_, less the knife's 200, leaves 1000 in the bank.
        assertEquals("the bank paid the knife's price", 1200 - 200, GuildResourceRegistry.instance.getResourceAmount("money"));
    }

    /** The list tab's three invite-code fields, filled in, and its search button. */
    static void searchInviteCode(MWGuildActivity guild, String code) throws Exception {
        // The nine-digit code is split into three groups of three: "200200200" fills 200, 200 and
        // 200. A code shorter than nine characters makes substring throw
        // StringIndexOutOfBoundsException, and a2b1_ sets its fields itself.
        guild.setCurrentTab(GuildFragmentActivity.TAB_LIST);
        idle(500);
        FactionListFragment list = (FactionListFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_LIST);
        list.part1Edit.setText(code.substring(0, 3));
        list.part2Edit.setText(code.substring(3, 6));
        list.part3Edit.setText(code.substring(6, 9));
        // The search is only clicked here, and callers wait for the list or an alert.
        list.getView().findViewById(R.id.search_button).performClick();
    }

    @Test
    public void a2b_searchingAnUnknownInviteCodeShowsTheCodesMessage() throws Exception {
        MWGuildActivity guild = openGuild();
        // 999999999 matches no guild, so the server refuses it and the client shows its
        // invalid-code strings.
        searchInviteCode(guild, "999999999");
        assertEquals(string("faction_error_title_invalid_invite_code") + " / " + string("faction_error_invalid_invite_code"), alertText());
    }

    @Test
    public void a2b1_anInviteCodeOfFewerThanNineDigitsShowsTheCodesMessage() throws Exception {
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_LIST);
        idle(500);
        FactionListFragment list = (FactionListFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_LIST);
        // Seven digits, split as 123, 456 and 7, leave the third field short.
        list.part1Edit.setText("123");
        list.part2Edit.setText("456");
        list.part3Edit.setText("7");
        StartTest.press(list.getView().findViewById(R.id.search_button));
        idle(200);
        android.app.Dialog told = ShadowDialog.getLatestDialog();
        String shown = texts(told.getWindow().getDecorView());
        // The client refuses with a dialog, not an alert. Its texts must be exactly Close, the
        // title, the description and OK, in that order.
        assertEquals("[Close] [" + string("faction_invalid_alliance") + "] [" + string("faction_invalid_alliance_desc") + "] [" + string("faction_ok") + "] ", shown);
        StartTest.press(told.findViewById(R.id.okay_button));
        // The dialog's OK must close it.
        assertTrue("its OK closes it", !told.isShowing());
    }

    @Test
    public void a2c_aGuildTappedInTheListShowsItsCard() throws Exception {
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_LIST);
        // Night Owls shows up once the list's answer has filled the list.
        waitForText(guild, "[Night Owls]");
        FactionListFragment list = (FactionListFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_LIST);
        View row = null;
        for (int i = 0; i < list.guildListView.getChildCount(); i++) {
            if (texts(list.guildListView.getChildAt(i)).contains("[Night Owls]")) row = list.guildListView.getChildAt(i);
        }
        row.findViewById(R.id.panel_layout).performClick();
        idle(500);
        String card = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The card names the guild's leader, its invite code and 1/20 for its members.
        assertTrue(card, card.contains("[Owl Leader]") && card.contains("[200200200]") && card.contains("[1/20]"));
    }

    @Test
    public void c0_aRequestToJoinAClosedGuildReachesTheGuild() throws Exception {
        // Runs after b9a_ left the player without a guild.
        MWGuildActivity guild = openGuild();
        // the closed guild found by its invite code, then its request button
        searchInviteCode(guild, "200200200");
        String shown = waitForText(guild, "[Night Owls]");
        FactionListFragment list = (FactionListFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_LIST);
        // A search by invite code narrows the list to that one guild.
        assertEquals(shown, 1, list.adapter.getCount());
        list.guildListView.getChildAt(0).findViewById(R.id.request_button).performClick();
        clickInDialog("okay_button");
        idle(1000);
        // A request to a closed guild does not make the player a member, so there are no details
        // until the guild accepts.
        assertEquals("no guild until the guild accepts", null, GameDataManager.INSTANCE.getGuildDetails());
        // No alert of any kind was raised by the first request.
        assertEquals("no error", null, ShadowAlertDialog.getLatestAlertDialog());
        // the guild holds the request: a second one is refused with the code's message
        list.guildListView.getChildAt(0).findViewById(R.id.request_button).performClick();
        clickInDialog("okay_button");
        assertEquals(string("faction_error_title_duplicate_request_send_join_request") + " / "
                + string("faction_error_duplicate_request_send_join_request"), alertText());
    }

    @Test
    public void c0a_theInvitesTabsRejectDropsOneGuildsInviteAndAcceptJoinsTheOther() throws Exception {
        // The server holds invites from both guilds for the player, so the adapter counts 2.
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_INVITES);
        String shown = waitForText(guild, "[Night Owls]");
        GuildInviteFragment invites = (GuildInviteFragment) guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_INVITES);
        assertTrue(shown, shown.contains("[Iron Wolves]") && invites.adapter.getCount() == 2);
        rowWith(invites.listView, "[Iron Wolves]").findViewById(R.id.reject_button).performClick();
        // Rejecting leaves only the Night Owls invite in the adapter.
        waitUntil(() -> invites.adapter.getCount() == 1);
        assertEquals("Night Owls", invites.adapter.invites.get(0).mGuildName);
        rowWith(invites.listView, "[Night Owls]").findViewById(R.id.accept_button).performClick();
        // Accepting loads the joined guild's details.
        waitUntil(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
        assertEquals("Night Owls", GameDataManager.INSTANCE.getGuildDetails().mSummary.mName);
        assertEquals(GuildMember.GuildRank.RANK_MEMBER.getRankId(), GuildFragmentActivity.GuildState.getInstance().member.mRankId);
        // left again on the info tab (as b9_), for the open guild's join (c1_)
        guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_INFO);
        idle(300);
        guild.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_INFO).getView().findViewById(R.id.leave_button).performClick();
        // The leave's confirmation is pos_button, and the wait ends when the details are dropped.
        clickInDialog("pos_button");
        waitUntil(() -> GameDataManager.INSTANCE.getGuildDetails() == null);
        assertEquals(null, GameDataManager.INSTANCE.getGuildDetails());
    }

    @Test
    public void b4_theRankingTabListsWhatEachMemberDonated() throws Exception {
        // Runs in the Lone Rangers, after b2_'s donation.
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab(GuildFragmentActivity.TAB_DONATE);
        idle(500);
        // the bank tab's donation log button opens the ranking tab
        StartTest.press(guild.findViewById(R.id.alliance_city_vault_tab_donation_log));
        // The log button switches the guild screen's current tab to TAB_RANKING.
        assertEquals(GuildFragmentActivity.TAB_RANKING, guild.getCurrentTabTag());
        // the donation log: the player with the money given in b2_
        String shown = waitForText(guild, "[1200]");
        assertTrue(shown, shown.contains("[Player 1]") && shown.contains("[1200]"));
    }

    /** The view showing the text, or the nearest of its parents that takes clicks. */
    static View clickableWithText(View v, String text) {
        // Matches the whole text exactly, depth-first, and does not skip hidden views. From the
        // match it climbs until a view has a click listener. If none has one, it returns the
        // topmost View it reached. It returns null when no view shows the text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View c = v;
            while (!c.hasOnClickListeners() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The first match in child order wins, so with two equal texts the earlier one is
                // used.
                View c = clickableWithText(((ViewGroup) v).getChildAt(i), text);
                if (c != null) return c;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "land")
    public void d1_theWorldDominationCampaignOpensFromTheWelcomeTrayForThePlayersGuild() throws Exception {
        // Runs after the player joined the Iron Wolves in c1_, so the campaign popup offers its
        // battle button.
        MapViewActivity map = startMap();
        // the welcome tray the start opens lists the campaign
        FeatureTrayActivitiy tray = Robolectric.buildActivity(FeatureTrayActivitiy.class, started(map, FeatureTrayActivitiy.class)).setup().get();
        idle(500);
        View campaign = clickableWithText(tray.getWindow().getDecorView(), WORLD_DOMINATION);
        assertNotNull(texts(tray.getWindow().getDecorView()), campaign);
        campaign.performClick();
        idle(200);
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).contains(WORLD_DOMINATION));
        // in a guild, while the campaign runs, its battle button opens the campaign on its first tab
        View battle = popup.findViewById(R.id.battle_button);
        // The battle button is shown only for a player in a guild, as the test's setup has it
        // here.
        assertEquals(View.VISIBLE, battle.getVisibility());
        StartTest.press(battle);
        Intent wd = started(tray, WorldDominationActivity.class);
        // INTENT_EXTRA_STARTING_TAB must be 0, the campaign's first tab; -1 would mean the extra
        // is missing.
        assertEquals(0, wd.getIntExtra(WorldDominationActivity.INTENT_EXTRA_STARTING_TAB, -1));
    }

    @Test
    @Config(qualifiers = "land")
    public void d1a_theCampaignPopupsViewRewardsWithNoWarSkipsTheLeadersTab() throws Exception {
        MapViewActivity map = startMap();
        FeatureTrayActivitiy tray = Robolectric.buildActivity(FeatureTrayActivitiy.class, started(map, FeatureTrayActivitiy.class)).setup().get();
        idle(500);
        clickableWithText(tray.getWindow().getDecorView(), WORLD_DOMINATION).performClick();
        idle(200);
        // in a guild, while the campaign runs and no war is on (the battle tab hidden), the popup's View rewards
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(R.id.view_rewards_button));
        WorldDominationActivity wd = Robolectric.buildActivity(WorldDominationActivity.class, started(tray, WorldDominationActivity.class)).setup().get();
        idle(500);
        // No war is on yet, before d2_ declares one.
        assertTrue("no war", !GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        // Tab 1 is the battle list, hidden while there is no war.
        assertEquals(View.GONE, wd.getTabHost().getTabWidget().getChildTabViewAt(1).getVisibility());
        // the code's rewards tab index, as at war (the hidden battle tab keeps its index): not the leaders tab
        assertEquals(3, wd.getTabHost().getCurrentTab());
        // The current tab's content intent names the activity it shows, which must not be the
        // leaders screen.
        Intent tab = shadowOf(shadowOf(wd.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertTrue(tab.getComponent().getClassName(), !WorldDominationLeadersActivity.class.getName().equals(tab.getComponent().getClassName()));
    }

    /** The welcome tray's campaign, its popup's battle button: the campaign screen, built. */
    static WorldDominationActivity openCampaign() throws Exception {
        // Each call starts a new map, so the login reloads the campaign's state from the server.
        MapViewActivity map = startMap();
        FeatureTrayActivitiy tray = Robolectric.buildActivity(FeatureTrayActivitiy.class, started(map, FeatureTrayActivitiy.class)).setup().get();
        idle(500);
        clickableWithText(tray.getWindow().getDecorView(), WORLD_DOMINATION).performClick();
        idle(200);
        // The battle button opens the campaign on its first tab.
        ShadowDialog.getLatestDialog().findViewById(R.id.battle_button).performClick();
        WorldDominationActivity wd = Robolectric.buildActivity(WorldDominationActivity.class, started(tray, WorldDominationActivity.class)).setup().get();
        // A second lets the campaign's load come back before the caller reads it.
        idle(1000);
        return wd;
    }

    /** The campaign's main tab: its declare war button, then the confirmation's. */
    static void declareWar(WorldDominationActivity wd) throws Exception {
        // Tab 0 of the campaign is its main screen, opened through ProfileTest.openTab.
        WorldDominationMainActivity main = ProfileTest.openTab(wd, 0, WorldDominationMainActivity.class).get();
        idle(500);
        StartTest.press(main.findViewById(R.id.declare_war_button));
        // The confirmation's confirm_button sends the declaration.
        clickInDialog("confirm_button");
    }

    @Test
    @Config(qualifiers = "land")
    public void d2_theGuildDeclaresWarOnTheMainTabAndTheBattleListShowsTheEnemy() throws Exception {
        // the main tab offers a plain member no Declare war: the player leaves the Iron Wolves (the info tab's Leave,
        // confirmed) and makes a guild of its own on the create tab, whose leader it is; the Iron Wolves are the enemy
        leave(openGuild());
        // The player has no guild after the leave, so create makes Storm Crows, with the player as
        // its leader.
        create(openGuild(), "Storm Crows", "STC");
        waitUntil(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
        assertEquals(GuildMember.GuildRank.RANK_LEADER.getRankId(), GuildFragmentActivity.GuildState.getInstance().member.mRankId);
        WorldDominationActivity wd = openCampaign();
        declareWar(wd);
        // The guild is in once mOptInStatus exists and mIsActive is 1.
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.mOptInStatus != null
                && GameDataManager.INSTANCE.worldDominationDetails.mOptInStatus.mIsActive == 1);
        assertEquals("the guild is in", 1, GameDataManager.INSTANCE.worldDominationDetails.mOptInStatus.mIsActive);
        // The latest dialog is the declare-war question, read after the wait.
        String told = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // the question reads the war's length (the campaign's war_duration_minutes, 60)
        assertTrue(told, told.contains(string("wd_declare_war_body").replace("%1$s", "1 hr")));
        // the campaign screen's refresh, each second, reloads the campaign: the war against the run's
        // other guild, and the battle list's tab shows
        final WorldDominationActivity campaign = wd;
        // Each round moves the looper's clock one second, so the screen's per-second refresh runs.
        // It stops after 10 rounds, or once tab 1, the battle list, is visible.
        for (int s = 0; s < 10 && campaign.getTabHost().getTabWidget().getChildTabViewAt(1).getVisibility() != View.VISIBLE; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            idle(300);
        }
        assertTrue("at war", GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        assertEquals(View.VISIBLE, wd.getTabHost().getTabWidget().getChildTabViewAt(1).getVisibility());
        WorldDominationBattleListActivity battles = ProfileTest.openTab(wd, 1, WorldDominationBattleListActivity.class).get();
        // The enemy guild's leader shows up once the battle list's answer has come.
        String shown = waitForText(battles, "[Wolf Leader]");
        // The command center row's title is the format filled with the enemy guild's name.
        assertTrue(shown, shown.contains("[Wolf Leader]")
                && shown.contains("[" + string("world_domination_battle_list_guild_info_title").replace("%1$s", "Iron Wolves") + "]"));
    }

    @Test
    @Config(qualifiers = "land")
    public void d3_anEnemyAttackedFromTheBattleListShowsTheAttacksResult() throws Exception {
        WorldDominationActivity wd = openCampaign();
        // The war declared in d2_ is still on after the new login.
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        WorldDominationBattleListActivity battles = ProfileTest.openTab(wd, 1, WorldDominationBattleListActivity.class).get();
        String enemies = waitForText(battles, "[Wolf Leader]");
        android.widget.ListView list = battles.findViewById(R.id.battle_listview);
        assertNotNull(enemies, rowWith(list, "[Wolf Leader]"));
        // drawn, the header's portrait of the player and the enemy's in its row load
        android.widget.ImageView mine = battles.findViewById(R.id.rivals_table_icon_asyncimageview);
        java.util.function.Supplier<android.widget.ImageView> theirs = () -> rowWith(list, "[Wolf Leader]").findViewById(R.id.rivals_table_icon_asyncimageview);
        // Each poll draws the window again, so the async images can attach. The enemy's row is
        // looked up again on each read, because the list may rebuild its rows.
        StartTest.waitFor(() -> {
            StartTest.draw(battles.getWindow().getDecorView());
            return mine.getDrawable() != null && theirs.get().getDrawable() != null;
        });
        assertTrue("the portraits", mine.getDrawable() != null && theirs.get().getDrawable() != null);
        StartTest.wholeOnScreen(mine);
        StartTest.wholeOnScreen(theirs.get());
        StartTest.press(rowWith(list, "[Wolf Leader]").findViewById(R.id.rivals_table_attack_button));
        // The result screen starts after the attack's answer, so it is polled for.
        Intent result = waitForStarted(battles, WorldDominationAttackResultActivity.class);
        WorldDominationAttackResultActivity shown = Robolectric.buildActivity(WorldDominationAttackResultActivity.class, result).setup().get();
        idle(1000);
        String text = texts(shown.getWindow().getDecorView());
        // The result names the attacked enemy.
        assertTrue(text, text.contains("Wolf Leader"));
    }

    @Test
    @Config(qualifiers = "land")
    public void d3a_theMainTabListsTheMembersStandingsWithThePlayersBattle() throws Exception {
        WorldDominationActivity wd = openCampaign();
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        WorldDominationMainActivity main = ProfileTest.openTab(wd, 0, WorldDominationMainActivity.class).get();
        // get_guild_member_standings: the player's one battle of d3, won or lost, with its points
        waitUntil(() -> main.getCurrentPlayer() != null && main.getCurrentPlayer().mStatBattlesWon + main.getCurrentPlayer().mStatBattlesLost == 1);
        jp.talveren.rpgplus.data.WorldDominationPlayer me = main.getCurrentPlayer();
        assertNotNull("the player's standing", me);
        assertEquals(1, me.mStatBattlesWon + me.mStatBattlesLost);
        // Points are 10 per battle won: a win gives 10 and a loss gives 0.
        assertEquals(me.mStatBattlesWon * 10, me.mWdPoints);
        // the main tab's list: a row per member, the player's with its record and points
        android.widget.ListView list = main.findViewById(R.id.faction_listview);
        // The main tab's list has one row per member of the client's guild.
        assertEquals(GameDataManager.INSTANCE.getGuildDetails().mGuildMembers.size(), list.getAdapter().getCount());
        // The record entry is HTML. Passing the formatted string through Html.fromHtml gives the
        // plain text the row shows.
        String record = android.text.Html.fromHtml(main.getString(R.string.world_domination_record_entry, me.mStatBattlesWon, me.mStatBattlesLost)).toString();
        StringBuilder shown = new StringBuilder();
        // Rows are built from the adapter, not taken from the list's children, so every member is
        // read even though the list is not laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.append(texts(list.getAdapter().getView(i, null, list)));
        assertTrue(shown.toString(), shown.toString().contains("[" + record + "]") && shown.toString().contains("[" + me.mWdPoints + "]"));
        // at 470x320 the campaign's Help and Close share a row over the tabs, and the war tab scrolls to the two guilds'
        // names, walls and points, the wars won and lost and the war's timer, each whole on the screen
        assertEquals(StartTest.pressable(wd.findViewById(R.id.question_button)).getTop(), StartTest.pressable(wd.findViewById(R.id.close_button)).getTop());
        StringBuilder standings = new StringBuilder();
        for (int id : new int[] {R.id.my_name, R.id.my_wall_status, R.id.my_wd_point, R.id.rival_name, R.id.rival_wall_status,
                R.id.rival_wd_point, R.id.w_count, R.id.l_count, R.id.war_timer}) {
            StartTest.wholeOnScreen(main.findViewById(id));
            standings.append(texts(main.findViewById(id)));
        }
        // Storm Crows and Iron Wolves with a word each for their walls, numbers for points and for
        // wars won and lost, and the timer as two-digit minutes and seconds, e.g. [59m:30s].
        assertTrue(standings.toString(), standings.toString().matches("\\[Storm Crows\\] \\[\\w+\\] \\[\\d+\\] \\[Iron Wolves\\] \\[\\w+\\] \\[\\d+\\] "
                + "\\[\\d+\\] \\[\\d+\\] \\[\\d\\dm:\\d\\ds\\] "));
    }

    @Test
    public void d3b_theCampaignScreensRefreshAtWarReloadsTheWar() throws Exception {
        WorldDominationActivity wd = openCampaign();
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        // The recent battle object is kept, to be compared by reference. A reload replaces the
        // object.
        Object before = GameDataManager.INSTANCE.worldDominationDetails.mRecentBattle;
        // past the wd_event_dialog_refresh_time (a minute), the screen's refresh asks for the war (get_gvg_war_details)
        for (int s = 0; s < 70 && GameDataManager.INSTANCE.worldDominationDetails.mRecentBattle == before; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            idle(50);
        }
        // The reload is done once the loading status is no longer LOADING_WAR.
        waitUntil(() -> GameDataManager.mLoadingStatus != GameDataManager.LoadingStatus.LOADING_WAR);
        assertTrue("the war is reloaded", GameDataManager.INSTANCE.worldDominationDetails.mRecentBattle != before);
        assertTrue("still at war", GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        // The reloaded war has two guilds: the player's and the enemy.
        assertEquals(2, GameDataManager.INSTANCE.worldDominationDetails.mRecentBattle.mGuilds.size());
        WorldDominationBattleListActivity battles = ProfileTest.openTab(wd, 1, WorldDominationBattleListActivity.class).get();
        String shown = waitForText(battles, "[Wolf Leader]");
        assertTrue(shown, shown.contains("[Wolf Leader]"));
    }

    /** The war's progress as the client keeps it: the player's guild's side, or the enemy's. */
    static jp.talveren.rpgplus.data.WorldDominationGVGWarProgress warProgress(boolean ours) {
        // The side is chosen by comparing each guild's id with the player's campaign guild id.
        // ours=false gives the first other guild. null means no such side was found.
        String mine = GameDataManager.INSTANCE.worldDominationDetails.mWDGuild.mGuildId;
        for (jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails g : GameDataManager.INSTANCE.worldDominationDetails.mRecentBattle.mGuilds) {
            if (g.mGuild.mGuildId.equals(mine) == ours) return g.mWarProgress;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "land")
    public void d3c_theEnemysCommandCenterAttackedFromTheBattleListLosesShieldForTheGuildsPoints() throws Exception {
        WorldDominationActivity wd = openCampaign();
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        WorldDominationBattleListActivity battles = ProfileTest.openTab(wd, 1, WorldDominationBattleListActivity.class).get();
        // The enemy's command center row's title is the format filled with Iron Wolves.
        String center = "[" + string("world_domination_battle_list_guild_info_title").replace("%1$s", "Iron Wolves") + "]";
        String shown = waitForText(battles, center);
        android.widget.ListView list = battles.findViewById(R.id.battle_listview);
        assertNotNull(shown, rowWith(list, center));
        // The player's side's points before the strike, to compare with after the reload.
        long points = warProgress(true).mWdPoints;
        idle(300);
        StartTest.press(rowWith(list, center).findViewById(R.id.battle_list_command_center_attack_button));
        // the strike's result (attack_commandcenter_with_strike): the damage to the enemy's command center and the points won
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof unnamed.CommandCenterAttackResultDialog);
        android.app.Dialog result = ShadowDialog.getLatestDialog();
        assertTrue("the result dialog", result instanceof unnamed.CommandCenterAttackResultDialog && result.isShowing());
        // The damage text is the format filled with 100, the strike's damage.
        assertEquals(string("world_domination_cc_attack_damage").replace("%1$s", "100"),
                ((TextView) result.findViewById(R.id.world_domination_cc_damage_text)).getText().toString());
        // The strike is worth 10 points to the player's guild.
        assertEquals("10", ((TextView) result.findViewById(R.id.world_domination_cc_attack_reward_textview)).getText().toString());
        result.findViewById(R.id.close_button).performClick();
        // the kept war, as the campaign screen opened again loads it: the enemy's shield lowered, the guild's points up
        openCampaign();
        // The reopened campaign's load must show the points raised by exactly 10.
        waitUntil(() -> warProgress(true).mWdPoints == points + 10);
        assertEquals(String.valueOf(GameDataManager.mLoadingStatus), points + 10, warProgress(true).mWdPoints);
        // The shield's base of 1000, less the strike's 100, leaves 900.
        assertEquals(900, warProgress(false).mShieldAmount);
        assertEquals(1000, warProgress(false).mShieldBaseAmount);
        assertNotNull("the battle list still shows the command center", rowWith(list, center));
    }

    @Test
    @Config(qualifiers = "land")
    public void d3d_attackAgainOnTheResultRepeatsTheAttackOnTheSameEnemy() throws Exception {
        WorldDominationActivity wd = openCampaign();
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        WorldDominationBattleListActivity battles = ProfileTest.openTab(wd, 1, WorldDominationBattleListActivity.class).get();
        String enemies = waitForText(battles, "[Wolf Leader]");
        android.widget.ListView list = battles.findViewById(R.id.battle_listview);
        assertNotNull(enemies, rowWith(list, "[Wolf Leader]"));
        // The first attack on the enemy leader starts the result screen.
        StartTest.press(rowWith(list, "[Wolf Leader]").findViewById(R.id.rivals_table_attack_button));
        Intent result = waitForStarted(battles, WorldDominationAttackResultActivity.class);
        WorldDominationAttackResultActivity shown = Robolectric.buildActivity(WorldDominationAttackResultActivity.class, result).setup().get();
        idle(1000);
        // the result's Attack again closes it, and the battle list sends the same attack (attack_player_with_strike) again
        StartTest.press(shown.findViewById(R.id.rivals_attack_result_attack_again_big_button));
        // The result screen and the battle list were built apart, so the result is not delivered
        // by itself. receiveResult hands the result's code and intent to the battle list, which
        // then starts the same attack again.
        shadowOf(battles).receiveResult(result, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        Intent again = waitForStarted(battles, WorldDominationAttackResultActivity.class);
        String text = texts(Robolectric.buildActivity(WorldDominationAttackResultActivity.class, again).setup().get().getWindow().getDecorView());
        // The second result also names the same enemy.
        assertTrue(text, text.contains("Wolf Leader"));
    }

    @Test
    @Config(qualifiers = "land")
    public void d4_onceTheGuildHasDeclaredTheMainTabNoLongerOffersDeclareWar() throws Exception {
        // Runs after d2_'s declaration, so the guild is already in the war.
        WorldDominationActivity wd = openCampaign();
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        WorldDominationMainActivity main = ProfileTest.openTab(wd, 0, WorldDominationMainActivity.class).get();
        idle(500);
        assertEquals("the guild is in", 1, GameDataManager.INSTANCE.worldDominationDetails.mOptInStatus.mIsActive);
        // With the guild in, Declare war is no longer shown on the main tab.
        assertTrue("Declare war hidden", !main.findViewById(R.id.declare_war_button).isShown());
    }

    @Test
    @Config(qualifiers = "land")
    public void d5_theLeadersTabRanksTheGuildsByTheirWarPoints() throws Exception {
        WorldDominationActivity wd = openCampaign();
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        WorldDominationLeadersActivity leaders = ProfileTest.openTab(wd, 2, WorldDominationLeadersActivity.class).get();
        // Both guilds are listed once the leaderboard's answer comes.
        String shown = waitForText(leaders, "[Iron Wolves]");
        // at 470x320 each row reads whole in the list, on its background: the rank, the guild's name and its war points;
        // the player's guild's row alone stands out
        android.widget.ListView list = leaders.findViewById(R.id.wd_leaderboard_listview);
        StringBuilder read = new StringBuilder();
        for (View row : new View[] {rowWith(list, "[Storm Crows]"), rowWith(list, "[Iron Wolves]")}) {
            assertNotNull(shown, row);
            // The background's colour is sampled at its top-left pixel, and each text must reach a
            // contrast ratio of at least 4.5 against it.
            int behind = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) row.findViewById(R.id.wd_leaderboard_entry_background)).getDrawable()).getBitmap().getPixel(0, 0);
            for (int id : new int[] {R.id.wd_leaderboard_faction_rank, R.id.wd_leaderboard_faction_name, R.id.wd_leaderboard_faction_points}) {
                StartTest.wholeOnScreen(row.findViewById(id));
                read.append(texts(row.findViewById(id)));
                assertTrue("reads on its row", MapMenuTest.contrast(((TextView) row.findViewById(id)).getCurrentTextColor(), behind) >= 4.5);
            }
            // read is shared by both rows, so it holds no Iron Wolves only during the first row,
            // Storm Crows. That row's name must not be white, and the Iron Wolves row's name must
            // be white.
            assertEquals("the player's guild's row stands out", read.indexOf("Iron Wolves") < 0,
                    ((TextView) row.findViewById(R.id.wd_leaderboard_faction_name)).getCurrentTextColor() != android.graphics.Color.WHITE);
        }
        // Storm Crows rank 1 with exactly 10 points, and Iron Wolves rank 2 with any number of
        // points.
        assertTrue(read.toString(), read.toString().matches("\\[1\\] \\[Storm Crows\\] \\[10\\] \\[2\\] \\[Iron Wolves\\] \\[\\d+\\] "));
    }

    @Test
    public void d6_theRewardsTabShowsTheGuildLeaderboardsRewards() throws Exception {
        WorldDominationActivity wd = openCampaign();
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        // after the League tab, which the hill's event's three rankings bring
        WorldDominationRewardsActivity rewards = ProfileTest.openTab(wd, 4, WorldDominationRewardsActivity.class).get();
        // The adapter fills with two reward items once the rewards are loaded.
        waitUntil(() -> rewards.adapter.items.size() == 2);
        assertEquals("the first place's gold and the next places' money", 2, rewards.adapter.items.size());
        String shown = texts(rewards.getWindow().getDecorView());
        // The tab's title is the world_domination_guild_reward_tab_title string.
        assertTrue(shown, shown.contains("[" + string("world_domination_guild_reward_tab_title") + "]"));
    }

    @Test
    @Config(qualifiers = "land")
    public void d8_aWarPastItsHourShowsItsResultOnTheMap() throws Exception {
        WorldDominationActivity wd = openCampaign();
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        // Both sides' points are kept before the hour passes, to compare with what the result
        // shows.
        long ours = warProgress(true).mWdPoints, theirs = warProgress(false).mWdPoints;
        // an hour and more on (the campaign's war_duration_minutes) the war is over: the map's HUD asks for its result
        // (get_gvg_war_result_details) and shows it
        for (int m = 0; m < 65 && !(ShadowDialog.getLatestDialog() instanceof unnamed.WorldDominationResultDialog); m++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
            idle(50);
        }
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof unnamed.WorldDominationResultDialog);
        android.app.Dialog result = ShadowDialog.getLatestDialog();
        assertTrue("the war's result", result instanceof unnamed.WorldDominationResultDialog && result.isShowing());
        // The client's recent battle must no longer be active once the result is in.
        assertTrue("the war is over", !GameDataManager.INSTANCE.worldDominationDetails.mRecentBattle.IsWarActive());
        // The player's guild must lead on points, which is why the result reads as won.
        assertTrue("the guild's points of the attacks before", ours > theirs);
        assertEquals("YOUR FACTION WON", ((TextView) result.findViewById(R.id.war_result_title_textview)).getText().toString());
        assertEquals(Long.toString(ours), ((TextView) result.findViewById(R.id.my_wd_point_text)).getText().toString());
        assertEquals("Iron Wolves", ((TextView) result.findViewById(R.id.enemy_faction_label)).getText().toString());
        assertEquals(Long.toString(theirs), ((TextView) result.findViewById(R.id.enemy_wd_point_text)).getText().toString());
        // The player's guild's rank in the result is 1.
        assertEquals("1", ((TextView) result.findViewById(R.id.my_faction_rank_text)).getText().toString());
        // drawn, both leaders' portraits load (160 px); Main stays on the screen and closes the result over the campaign
        StartTest.draw(result.getWindow().getDecorView());
        // Both leaders' portraits must load before the texts are checked for being whole on the
        // screen.
        waitUntil(() -> ((android.widget.ImageView) result.findViewById(R.id.my_guild_leader_asyncimageview)).getDrawable() != null
                && ((android.widget.ImageView) result.findViewById(R.id.enemy_guild_leader_asyncimageview)).getDrawable() != null);
        StartTest.draw(result.getWindow().getDecorView());
        // the player's side reads whole, scrolled to, as well as the enemy's
        StartTest.wholeOnScreen(result.findViewById(R.id.war_result_title_textview));
        StartTest.wholeOnScreen(result.findViewById(R.id.my_wd_point_text));
        StartTest.press(result.findViewById(R.id.main_button));
        // Main closes the result dialog.
        assertTrue("Main closes the result", !result.isShowing());
    }

    /** Without a guild: the welcome tray's campaign, its popup's rewards button: the campaign screen, built. */
    static WorldDominationActivity openCampaignWithoutAGuild() throws Exception {
        // Called only while the player has no guild, in the a0 tests that run first by name.
        MapViewActivity map = startMap();
        FeatureTrayActivitiy tray = Robolectric.buildActivity(FeatureTrayActivitiy.class, started(map, FeatureTrayActivitiy.class)).setup().get();
        idle(500);
        clickableWithText(tray.getWindow().getDecorView(), WORLD_DOMINATION).performClick();
        idle(200);
        // no guild: no battle button, the rewards button opens the campaign on its rewards tab index
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.battle_button).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.view_rewards_button).performClick();
        WorldDominationActivity wd = Robolectric.buildActivity(WorldDominationActivity.class, started(tray, WorldDominationActivity.class)).setup().get();
        idle(1000);
        return wd;
    }

    @Test
    public void a0_withoutAGuildTheCampaignsPlanListsItsEventsAndItsGuildEventsAskToJoinAGuild() throws Exception {
        WorldDominationActivity wd = openCampaignWithoutAGuild();
        // Without a guild, the rewards button opens the campaign on tab index 2.
        assertEquals("the code's rewards tab index: League, the hill's rankings' rewards, before Rewards", 2, wd.getTabHost().getCurrentTab());
        // the plan tab lists the player's events of the campaign's schedule
        WorldDominationPlanActivity plan = ProfileTest.openTab(wd, 0, WorldDominationPlanActivity.class).get();
        // The plan lists the player's own event once loaded.
        String shown = waitForText(plan, "[Scout the front]");
        // Hold the line is not among the player's events.
        assertTrue(shown, shown.contains("[Scout the front]") && !shown.contains("[Hold the line]"));
        // the guild's events, for a player without a guild: the popup asking to join one
        plan.findViewById(R.id.guild_events_button).performClick();
        idle(300);
        // The popup offers a way to create a guild, through go_to_create_faction_button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.go_to_create_faction_button));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void a0b_theMapTabsWinnersButtonShowsTheCampaignsLeadingGuild() throws Exception {
        WorldDominationActivity wd = openCampaignWithoutAGuild();
        // Tab 1 of the campaign without a guild is its map screen.
        WorldDominationMapActivity map = ProfileTest.openTab(wd, 1, WorldDominationMapActivity.class).get();
        idle(300);
        // The winners button starts the winners request.
        map.winnerButton.performClick();
        // the winners (get_wd_winners): no war fought yet, so the run's first guild leads the campaign's country
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WorldDominationWinnersDialog);
        android.app.Dialog winners = ShadowDialog.getLatestDialog();
        assertTrue("the winners dialog", winners instanceof WorldDominationWinnersDialog && winners.isShowing());
        idle(300);
        String shown = texts(winners.getWindow().getDecorView());
        // The winners dialog names the campaign and the leading guild.
        assertTrue(shown, shown.contains("[" + WORLD_DOMINATION + "]") && shown.contains("[Iron Wolves]"));
        // The button is enabled again once the dialog is shown.
        assertTrue("the button is on again", map.winnerButton.isEnabled());
    }

    @Test
    public void b3b_theProfilesFactionBonusTabListsTheBonusTheGuildBought() throws Exception {
        ProfileTabActivity profile = ProfileTest.openProfile();
        PlayerProfileStatsActivity stats = ProfileTest.openTab(profile, 0, PlayerProfileStatsActivity.class).get();
        // the player's own bonuses listed first (its button gets its listener with them)
        View table = stats.findViewById(R.id.bonuses_tablelayout);
        // The player's own bonuses show +5% in the table, and the button gets its listener with
        // them.
        waitUntil(() -> texts(table).contains("+5%"));
        View button = stats.findViewById(R.id.view_bonuses_button);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // its listener takes taps from a moment on
        button.performClick();
        // The bonus tabs screen starts from the stats screen's button.
        BonusTabActivity bonusTabs = Robolectric.buildActivity(BonusTabActivity.class, started(stats, BonusTabActivity.class)).setup().get();
        // the faction tab: the bonuses of the items the player's guild holds (the knife bought in b3_)
        BonusFactionActivity faction = ProfileTest.openTab(bonusTabs, 1, BonusFactionActivity.class).get();
        String shown = waitForText(faction, "[Knife]");
        // The faction tab lists the knife bought in b3_, with x1 for its quantity.
        assertTrue(shown, shown.contains("[Knife]") && shown.contains("[x1]"));
        assertEquals("the list, not the no-bonus text", View.VISIBLE, faction.findViewById(R.id.bonus_listview).getVisibility());
        // The list holds one row: the knife's bonus.
        assertEquals(1, ((android.widget.ListView) faction.findViewById(R.id.bonus_listview)).getAdapter().getCount());
    }

    @Test
    public void c1b_aMembersViewButtonOpensItsProfile() throws Exception {
        // Runs in the Iron Wolves after c1_, where Wolf Leader is a member.
        MWGuildActivity guild = openGuild();
        guild.setCurrentTab("faction_members");
        waitForText(guild, "[Wolf Leader]");
        GuildMembersFragment members = (GuildMembersFragment) guild.getSupportFragmentManager().findFragmentByTag("faction_members");
        rowWith(members.memberList, "[Wolf Leader]").findViewById(R.id.view_button).performClick();
        // the member, loaded (load_rival), in the profile screen for another player
        Intent intent = waitForStarted(guild, PersonProfileActivity.class);
        // The profile is opened with TYPE_GUILD, the type for a guild member.
        assertEquals(PersonProfileActivity.TYPE_GUILD, intent.getStringExtra(PersonProfileActivity.INTENT_EXTRA_TYPE));
        PersonProfileActivity person = Robolectric.buildActivity(PersonProfileActivity.class, intent).setup().get();
        PersonProfileStatsActivity memberStats = ProfileTest.openTab(person, 0, PersonProfileStatsActivity.class).get();
        // The member's name is filled in once its load comes.
        waitUntil(() -> "Wolf Leader".equals(ProfileTest.text(memberStats, "name_textview")));
        assertEquals("Wolf Leader", ProfileTest.text(memberStats, "name_textview"));
        // Wolf Leader's level is 10.
        assertEquals("10", ProfileTest.text(memberStats, "level_textview"));
    }

    @Test
    @Config(qualifiers = "land")
    public void d7_theBattleListsHealthButtonSellsABattleHealthKitAndUsesIt() throws Exception {
        WorldDominationActivity wd = openCampaign();
        waitUntil(() -> GameDataManager.INSTANCE.worldDominationDetails.isInBattle());
        WorldDominationBattleListActivity battles = ProfileTest.openTab(wd, 1, WorldDominationBattleListActivity.class).get();
        idle(500);
        // health below the most: the code's health dialog with the kit that the health_type property names for "wd"
        assertTrue(GameDataManager.INSTANCE.playerState.getHealth() != GameDataManager.INSTANCE.playerState.player.mMaxHealth);
        StartTest.press(battles.findViewById(R.id.battle_list_add_battle_health));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PurchaseBattleHealthDialog);
        android.app.Dialog health = ShadowDialog.getLatestDialog();
        assertTrue("the health dialog", health instanceof PurchaseBattleHealthDialog && health.isShowing());
        String shown = texts(health.getWindow().getDecorView());
        // The dialog offers the Field Med Kit for 10 gold.
        assertTrue(shown, shown.contains("Field Med Kit") && "10".equals(((TextView) health.findViewById(R.id.goldcost_textview)).getText().toString()));
        // bought for 10 gold (confirmed), and used at once (refill_battle_health_from_inventory)
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        StartTest.press(health.findViewById(R.id.purchase_button));
        // The confirmation's pos_button buys the kit.
        clickInDialog("pos_button");
        waitUntil(() -> !health.isShowing());
        assertTrue("the dialog closes", !health.isShowing());
        // The gold drops by exactly 10.
        assertEquals(gold - 10, GameDataManager.INSTANCE.playerState.getGold());
        // Using the kit fills the war health to the player's maximum.
        waitUntil(() -> GameDataManager.INSTANCE.playerState.getWdHealthCurrent() == GameDataManager.INSTANCE.playerState.player.mMaxHealth);
        assertEquals("the battle health is full", GameDataManager.INSTANCE.playerState.player.mMaxHealth, GameDataManager.INSTANCE.playerState.getWdHealthCurrent());
        // Item 901 is the kit: one bought and one used leaves 0.
        assertEquals("the kit is used up", 0, GameDataManager.INSTANCE.playerState.getItemQuantity(901));
    }

    @Test
    public void aGuildOfFortyMembersSortsLeaderCoLeadersOfficersThenMembers() {
        // Needs no server or screen. The ranks cycle 3, 2, 4, 1 over 40 members, giving ten of
        // each.
        java.util.List<GuildMember> members = new java.util.ArrayList<GuildMember>();
        int[] ranks = {3, 2, 4, 1}; // member, officer, co-leader, leader
        for (int i = 0; i < 40; i++) {
            GuildMember m = new GuildMember();
            // i % 4 picks the rank: member 0 gets 3, member 1 gets 2, member 2 gets 4 and member 3
            // gets 1, and so on.
            m.mRankId = ranks[i % 4];
            members.add(m);
        }
        java.util.Collections.sort(members, new GuildMemberRankComparator(null));
        String order = "";
        // The ranks are joined as digits, giving a 40-character string that is compared whole.
        for (GuildMember m : members) order += m.mRankId;
        // The sorted order must be ten leaders (1), ten co-leaders (4), ten officers (2) and ten
        // members (3).
        assertEquals("1111111111444444444422222222223333333333", order);
    }
}
