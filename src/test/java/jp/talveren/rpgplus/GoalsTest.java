/*
 * Exercises the goal screens reached from the map's HUD and the goal rewards paid through the game
 * server stub. Most tests start at the map with StartTest, open GoalBrowserActivity by clicking
 * the Goals button and building the recorded intent with Robolectric, and read its list through
 * rows. They then click a row and build the started status or complete popup the same way,
 * forwarding results between screens by hand with receiveResult. Progress comes from advancing
 * ShadowSystemClock past a building's output hours or from running jobs, then idling until the
 * CommandQueue is empty and not flushing. The server keeps its player across tests until stopped,
 * which is why the collect-all test stops it before and after itself.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;
import jp.talveren.rpgplus.game.activities.goals.LimitedTimeGoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.goals.LimitedTimeGoalStatusPopupActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.store.StoreMoneyBuildingsActivity;
import jp.talveren.rpgplus.commonlocal.rivals.MWPVPActivity;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;
import jp.talveren.rpgplus.game.dialog.CCBuyItemPerformJobDialog;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import glstub.GLDriver;
import stubserver.GameServerStub;

import unnamed.ActivityJobQueue;
import unnamed.AllianceArmyModel;
import unnamed.BuildingManager;
import unnamed.BuildingSprite;
import unnamed.CommandQueue;
import unnamed.FactionJoinPopup;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.Goal;
import unnamed.JobData;
import unnamed.JobInfoController;
import unnamed.MapConstants;
import unnamed.MapObject;
import unnamed.PlayerBuilding2;
import unnamed.VictoryRewardDialog;

/**
 * Goals: the HUD's Goals button lists the player's goals with their progress, a goal opens its status popup, and a
 * collect that finishes a goal shows the goal-complete popup and pays the goal's reward.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoalsTest {

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests in the class and leaves the shutdown to StartTest.
        StartTest.stopServer();
    }

    /** The goal browser as the HUD's Goals button starts it. */
    private static GoalBrowserActivity openGoals(MapViewActivity activity) {
        // Under Robolectric a click only records the intent it starts, so the test reads it back
        // and builds the activity itself.
        activity.getGoalsButton().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(GoalBrowserActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards runs work it posted, such as filling the goal list.
        GoalBrowserActivity goals = Robolectric.buildActivity(GoalBrowserActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return goals;
    }

    /** The goal rows' label and status texts as the list shows them (a timed goal's row: its label and "limited"; the epic boss's: "epic boss"). */
    private static List<String> rows(GoalBrowserActivity goals) {
        ListView list = goals.goalListView;
        // A ListView creates child views only for rows that fit, so it is measured and laid out at
        // an exact 800x2000; rows below that height would have no child and would be left out of
        // the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        List<String> rows = new ArrayList<String>();
        // Child i is paired with adapter entry i, which holds because the list has just been laid
        // out from its top and is not scrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Three row kinds are told apart from the adapter entry: a timed goal, the epic boss
            // goal by its name, and a plain goal.
            if (goals.goalAdapter.goals.get(i).entry.isTimed()) {
                rows.add(((TextView) row.findViewById(R.id.limited_time_goal_label_textview)).getText() + " limited");
            } else if (GoalBrowserActivity.EPIC_BOSS_GOAL_NAME.equals(goals.goalAdapter.goals.get(i).entry.name)) {
                rows.add("epic boss"); // the boss's row: its icon and timer
            } else {
                // A plain row reads as label, space, status, for example "Collect from the Bank
                // 0/1".
                rows.add(((TextView) row.findViewById(R.id.goal_label_textview)).getText() + " "
                        + ((TextView) row.findViewById(R.id.goal_status_label_textview)).getText());
            }
        }
        return rows;
    }

    @Test
    public void theGoalsButtonListsTheGoalsAndAGoalOpensItsStatus() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        GoalBrowserActivity goals = openGoals(activity);

        List<String> rows = rows(goals);
        List<String> open = new ArrayList<String>();
        for (Goal goal : Goal.getGoals(Goal.KIND_INDIVIDUAL)) {
            if (!goal.isComplete) {
                // An open timed goal is expected as "name limited"; any other open goal as "name
                // 0/n" with n its requirement count, for example "name 0/2" for two requirements
                // and no progress.
                open.add(goal.name + (goal.isTimed() ? " limited" : " 0/" + goal.requirements.size()));
            }
        }
        // the epic boss of the stand-in (BossesTest) has a row of its own beside them
        int bossRows = goals.epicBoss != null && goals.epicBoss.isValid() ? 1 : 0;
        // The row count must equal the open goals plus one only when the browser holds a valid
        // epic boss.
        assertEquals("a row for each open goal of the login, with its progress", open.size() + bossRows, rows.size());
        // containsAll ignores order, so timed and boss rows placed ahead of plain ones do not
        // matter.
        assertTrue(rows + " lists " + open, rows.containsAll(open));

        // Finds the first plain goal by skipping leading timed and boss rows; if there were no
        // plain row, get would throw before the click.
        int plain = 0;
        // past the timed goals and the epic boss's row
        while (goals.goalAdapter.goals.get(plain).entry.isTimed()
                || GoalBrowserActivity.EPIC_BOSS_GOAL_NAME.equals(goals.goalAdapter.goals.get(plain).entry.name)) {
            plain++;
        }
        Goal first = goals.goalAdapter.goals.get(plain).entry;
        // The child view, its position and an id of 0 are passed as the list's item click listener
        // would receive them.
        goals.goalListView.performItemClick(goals.goalListView.getChildAt(plain), plain, 0);
        // The cast to Activity lets shadowOf return the activity shadow that records the started
        // status intent.
        Intent status = shadowOf((Activity) goals).getNextStartedActivity();
        assertEquals(GoalStatusPopupActivity.class.getName(), status.getComponent().getClassName());
        GoalStatusPopupActivity popup = Robolectric.buildActivity(GoalStatusPopupActivity.class, status).setup().get();
        // The popup shows the goal's name upper-cased as its title and its body text unchanged.
        assertEquals(first.name.toUpperCase(), ((TextView) popup.findViewById(R.id.goal_status_popup_title_textview)).getText().toString());
        assertEquals(first.bodyText, ((TextView) popup.findViewById(R.id.goal_status_popup_textview)).getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void collectingTheMarketFinishesItsGoalAndPaysItsReward() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        HoodTest.travelAndWait(activity, MapConstants.MapType.HOOD, null);
        BuildingSprite market = null;
        // As in BuildingTapTest, the last money building found in mAllObjects is used.
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof BuildingSprite && ((BuildingSprite) o).buildingInstance.isMoney()) {
                market = (BuildingSprite) o;
            }
        }
        assertNotNull("a money building in the hood", market);
        HoodTest.drawUntilPlaced(market);
        Goal goal = null;
        for (Goal g : Goal.getGoals(Goal.KIND_INDIVIDUAL)) {
            // The market's goal is found by its name, "Collect from the " plus the building's
            // name.
            if (g.name.equals("Collect from the " + market.buildingInstance.building.mName)) {
                goal = g;
            }
        }
        assertNotNull("the market's goal is listed", goal);

        final BuildingManager buildings = GameHolder.instance.buildingManager;
        // A final copy is needed because the anonymous Callable below can only capture final
        // locals, and market is reassigned in the loop.
        final BuildingSprite ready = market;
        float hours = market.buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues.mHoursToOutput;
        // Same advance as in BuildingTapTest: the output hours in seconds, truncated, plus a 60 s
        // margin.
        ShadowSystemClock.advanceBy(Duration.ofSeconds((long) (hours * 3600) + 60));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return buildings.collectableBuildings.contains(ready); }
        });
        // Money and harvest are read while the building is ready and before the tap, for the
        // expected sum at the end.
        long before = GameDataManager.INSTANCE.playerState.player.mMoney;
        long harvest = market.buildingInstance.getHarvestQuantity();

        HoodTest.tap(activity, market);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Other screens may have been started earlier in the run, so the recorded intents are
        // drained until the goal-complete popup's; if none matches, started ends as null and the
        // assertion below fails.
        while (started != null && !GoalCompletePopupActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity(); // past what the start opened (the epic boss's coming)
        }
        assertNotNull("the goal-complete popup is started", started);
        assertEquals(GoalCompletePopupActivity.class.getName(), started.getComponent().getClassName());
        GoalCompletePopupActivity popup = Robolectric.buildActivity(GoalCompletePopupActivity.class, started).setup().get();
        assertEquals(goal.name, ((TextView) popup.findViewById(R.id.goal_complete_popup_goal_text_textview)).getText().toString());
        // The first child of the rewards layout is the cash row, whose text must be the goal's
        // money reward as a plain number.
        View cash = ((ViewGroup) popup.findViewById(R.id.goal_complete_popup_rewards_linearlayout)).getChildAt(0);
        assertEquals("the reward row", String.valueOf(goal.moneyReward),
                ((TextView) cash.findViewById(R.id.goal_rewards_textview)).getText().toString());
        // its money reward holds no stats: no attack or defense picture shows, scrolled down at 470x320
        StartTest.draw(popup.getWindow().getDecorView());
        assertEquals(0, StartTest.statsBesideTheirValues(popup.getWindow().getDecorView()));
        showsOnlyWhatItsCodeFills(popup.getWindow().getDecorView());

        // the collect and the sync go to the server, whose answer pays the goal's reward
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing(); }
        });
        // OK is pressed only after the queue drains, so the money asserted next already includes
        // the server's answer with the reward.
        popup.findViewById(R.id.goal_complete_popup_okay_button).performClick();
        assertTrue("the popup closes", popup.isFinishing());
        assertEquals(before + harvest + goal.moneyReward, GameDataManager.INSTANCE.playerState.player.mMoney);
        // A fresh goal browser is opened and must no longer show the goal's unmet row.
        assertFalse("the goal is no longer listed", rows(openGoals(activity)).contains(goal.name + " 0/1"));
    }

    @Test
    @Config(qualifiers = "land")
    public void theHudsCollectAllCollectsTwoReadyMoneyBuildingsAndFinishesTheirGoalOnce() throws Exception {
        GameServerStub.stop(); // a new run's player: the Market's goal open, whatever another test collected
        MapViewActivity activity = StartTest.startToTheMap();
        BuildingSprite market = BuildingTapTest.moneyBuildingInTheHood(activity);
        // a second money building, bought in the store: its goal, to collect from it, is open
        BuildingSprite bank = StoreTest.buyAndPlace(activity, StoreMoneyBuildingsActivity.class, "Bank");
        HoodTest.drawUntilPlaced(bank);
        List<Goal> met = new ArrayList<Goal>();
        // Only goals still open count, and exactly two must match: one named after the market and
        // one after the bank.
        for (Goal g : Goal.getGoals(Goal.KIND_INDIVIDUAL)) {
            if (!g.isComplete && (g.name.equals("Collect from the " + market.buildingInstance.building.mName)
                    || g.name.equals("Collect from the " + bank.buildingInstance.building.mName))) {
                met.add(g);
            }
        }
        assertEquals("the goals of both are open: " + met.size(), 2, met.size());
        // the player reads the bank's goal first (the client shows goals met from then on: CityGoals.enabled)
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start and the store opened
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        GoalBrowserActivity goals = openGoals(activity);
        // the HUD's goals badge: the listed goals (the epic boss's row aside), none read yet by the new player
        int unread = rows(goals).size() - (goals.epicBoss != null && goals.epicBoss.isValid() ? 1 : 0);
        // The badge must show the count of listed goals, leaving the boss row out, since the new
        // player has read none.
        assertEquals("the goals badge at the start", String.valueOf(unread), goalsBadge(activity));
        // indexOf gives -1 when the Bank's row is missing, which the next assertion reports
        // together with the rows.
        int row = rows(goals).indexOf("Collect from the Bank 0/1");
        assertTrue(rows(goals).toString(), row >= 0);
        goals.goalListView.performItemClick(goals.goalListView.getChildAt(row), row, 0);
        // Opening the Bank goal's status popup and closing it is what counts as reading the goal
        // for the badge.
        Robolectric.buildActivity(GoalStatusPopupActivity.class, shadowOf((Activity) goals).getNextStartedActivity()).setup().get().finish();
        goals.finish();

        final BuildingManager buildings = GameHolder.instance.buildingManager;
        // An array holds both sprites because the anonymous Callable can only capture final locals
        // and market and bank are not final.
        final BuildingSprite[] both = {market, bank};
        // The larger output time is used so one advance makes both due; for example 1 and 3 hours
        // give 3 × 3600 + 60 = 10860 s.
        float hours = Math.max(market.buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues.mHoursToOutput,
                bank.buildingInstance.playerBuilding.mGeneratedPlayerBuildingValues.mHoursToOutput);
        ShadowSystemClock.advanceBy(Duration.ofSeconds((long) (hours * 3600) + 60));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return buildings.collectableBuildings.contains(both[0]) && buildings.collectableBuildings.contains(both[1]); }
        });
        // the map redraws its HUD as the buildings' production ends (BuildingManager.processBuildings)
        assertEquals("the Bank's goal read: one less", String.valueOf(unread - 1), goalsBadge(activity));
        long yields = market.buildingInstance.getHarvestQuantity() + bank.buildingInstance.getHarvestQuantity();
        long rewards = 0;
        for (Goal g : met) {
            rewards += g.moneyReward;
        }
        // The expected money is fixed before the press: current money plus both harvests plus both
        // goals' rewards.
        final long paid = GameDataManager.INSTANCE.playerState.getMoney() + yields + rewards;

        StartTest.press(activity.findViewById(R.id.map_collect_all_button));
        // the stand-in's answer lists each goal met in completed_goals: the map's goal observer shows its popup
        List<String> popups = new ArrayList<String>();
        // quiet is pushed 1 s ahead whenever the queue is busy, so the loop keeps collecting
        // popups until both have arrived and the queue has been idle for a full second, with 10 s
        // as the overall limit; a late duplicate popup would still be counted.
        long quiet = System.currentTimeMillis() + 1000;
        long deadline = System.currentTimeMillis() + 10_000;
        while ((popups.size() < met.size() || System.currentTimeMillis() < quiet) && System.currentTimeMillis() < deadline) {
            GuildTest.idle(100);
            if (!CommandQueue.instance.commandQueue.isEmpty() || CommandQueue.instance.isFlushing()) quiet = System.currentTimeMillis() + 1000;
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                if (next.getComponent().getClassName().equals(GoalCompletePopupActivity.class.getName())) {
                    // The completed goal travels in the intent as a serialized Goal, read back by
                    // its extra key to get its name.
                    popups.add(((Goal) next.getSerializableExtra("jp.talveren.rpgplus.extras.goal")).name);
                }
            }
        }
        for (Goal g : met) {
            // Each goal must appear exactly once among the popups, for example ["Collect from the
            // Market", "Collect from the Bank"].
            assertEquals(g.name + "'s complete popup, once: " + popups, 1, java.util.Collections.frequency(popups, g.name));
        }
        // Matching the total to met.size() also rules out popups for any goal outside the two.
        assertEquals("no other complete popup", met.size(), popups.size());
        // Money is polled until it reaches the expected sum, which GuildTest.waitUntil waits for.
        GuildTest.waitUntil(() -> GameDataManager.INSTANCE.playerState.getMoney() == paid);
        assertEquals("both yields and the goals' rewards, once", paid, GameDataManager.INSTANCE.playerState.getMoney());
        assertTrue("both collected", !buildings.collectableBuildings.contains(market) && !buildings.collectableBuildings.contains(bank));
        // Two goals were met and the Market's was never read, so the badge now shows unread - 2.
        assertEquals("the Market's unread goal met: one less again", String.valueOf(unread - 2), goalsBadge(activity));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        List<String> left = rows(openGoals(activity));
        for (Goal g : met) {
            // The check runs on the list's joined string, so any row holding the goal name counts,
            // whatever its status text.
            assertFalse(g.name + " is no longer listed: " + left, left.toString().contains(g.name));
        }
        GameServerStub.stop(); // the next test's player has the one Market and its goal open
    }

    @Test
    public void theJobsOfAnAreaFinishItsGoalAndShowTheGoalCompletePopup() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        // PveJobTest supplies the Riverside building that offers a job, reached from the map.
        PlayerBuilding2 building = PveJobTest.jobBuildingInRiverside(activity);
        Goal goal = null;
        for (Goal g : Goal.getGoals(Goal.KIND_INDIVIDUAL)) {
            if (g.name.equals("Jobs in Riverside")) {
                goal = g;
            }
        }
        assertNotNull("the area's goal is listed", goal);
        long xp = 0;
        long money = 0;
        long energy = 0;
        // Starting values are taken at the top of each pass, so after the loop they hold the
        // values from just before the second job.
        for (int job = 0; job < 2; job++) {
            xp = GameDataManager.INSTANCE.playerState.getExperience();
            money = GameDataManager.INSTANCE.playerState.player.mMoney;
            energy = GameDataManager.INSTANCE.playerState.getEnergy();
            HoodTest.tap(activity, building);
            HoodTest.tap(activity, building);
            Dialog buy = ShadowDialog.getLatestDialog();
            // A buy dialog appears only when a job needs an item the player lacks; buying it lets
            // the job go ahead.
            if (buy instanceof CCBuyItemPerformJobDialog && buy.isShowing()) {
                // the first job needs a knife the player lacks: bought with it
                buy.findViewById(R.id.job_item_needed_dialog_buy_item_button).performClick();
            }
            // The map controller's info bar state holds the job command currently running.
            final ActivityJobQueue jobs = ((JobInfoController) activity.mapView.controller).infoBarState;
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // A frame is drawn on every poll because the job's animation advances by
                    // frames, not by time; the wait ends when no job command is running and the
                    // queue is drained.
                    GLDriver.current().drawFrame();
                    return jobs.currentCommand == null && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing();
                }
            });
        }

        // the second job finishes the goal when its animation ends: the map's goal observer shows its popup
        final Goal counted = goal;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                GLDriver.current().drawFrame();
                // The goal object from Goal.getGoals is read directly, so completion shows on this
                // instance once the job's animation ends.
                return counted.isComplete && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing();
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Earlier intents are skipped until the goal-complete popup's, as in the collect test.
        while (started != null && !GoalCompletePopupActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the goal-complete popup is started", started);
        GoalCompletePopupActivity popup = Robolectric.buildActivity(GoalCompletePopupActivity.class, started).setup().get();
        assertEquals(goal.name, ((TextView) popup.findViewById(R.id.goal_complete_popup_goal_text_textview)).getText().toString());
        assertTrue("complete", goal.isComplete);
        // the completing job goes without a delta (the synchronous job logic): the stand-in charges and pays the job's
        // static row, plus the goal's reward, and its answer's player is the client's
        JobData job = building.bossEncounter;
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        // Experience must rise by exactly the job's payout plus the goal's experience reward.
        assertEquals("the job's and the goal's experience", xp + job.getExpPayout() + goal.xpReward, player.getExperience());
        assertEquals("the job's energy", energy - job.energyRequired, player.getEnergy());
        // The job's money payout is random within a range, so the goal's reward is taken away from
        // the gain and the rest must lie within min and max; for example a gain of 115 with a
        // reward of 100 leaves 15, which passes for a range of 10 to 20.
        long paid = player.player.mMoney - money - goal.moneyReward;
        assertTrue("the job's money " + paid, paid >= job.moneyPayoutMin && paid <= job.moneyPayoutMax);

        // its next goal button opens the next goal's status (jobs in the first jobs area, Hometown); the way of its job
        // requirement leads the map there: the status was not started by the map, so it goes over the event bus
        popup.findViewById(R.id.goal_complete_popup_okay_button).performClick();
        // The okay button starts the next goal's status for a result, so it is read from the
        // for-result record rather than the plain started list.
        Intent next = shadowOf(popup).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Class<? extends GoalStatusPopupActivity> kind = (Class<? extends GoalStatusPopupActivity>) Class.forName(next.getComponent().getClassName());
        GoalStatusPopupActivity status = Robolectric.buildActivity(kind, next).setup().get();
        ListView requirements = (ListView) status.findViewById(R.id.goal_status_popup_listview);
        // getView with a null convertView creates a fresh cell for the first requirement, and
        // clicking its button triggers the requirement's action.
        requirements.getAdapter().getView(0, null, requirements).findViewById(R.id.goal_status_popup_cell_button).performClick();
        final TextView travel = (TextView) activity.findViewById(R.id.map_travel_popup);
        // The travel popup on the map must become visible and name Hometown, showing that the map
        // is headed to the goal's area.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return travel.getVisibility() == View.VISIBLE && "Hometown".equals(travel.getText().toString()); }
        });
        assertTrue("the status closes", status.isFinishing());
        assertEquals("the map travels to the goal's area", "Hometown", travel.getText().toString());
        assertEquals(View.VISIBLE, travel.getVisibility());
    }

    @Test
    public void theFactionTabWithoutAGuildShowsTheJoinHelpWhoseCreateButtonOpensTheGuildsCreateTab() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        // The test needs a player with no guild, since only then does the faction tab show the
        // join help.
        assertNull("the stand-in's player is in no guild", GameDataManager.INSTANCE.getGuildDetails());
        GoalBrowserActivity goals = openGoals(activity);

        // a tap on the faction tab
        goals.tabHost.getTabWidget().getChildTabViewAt(GoalBrowserActivity.GUILD_TAB_POSITION).performClick();
        // The tab click's work is posted to the main looper, so it is idled before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue("the join-a-faction help", help instanceof FactionJoinPopup && help.isShowing());
        // The faction tab does not become current: both the activity and its tab host still report
        // the individual goals tab.
        assertEquals(GoalBrowserActivity.individualGoalType, goals.getCurrentTab());
        assertEquals(GoalBrowserActivity.individualGoalType, goals.tabHost.getCurrentTabTag());

        // its create button hands the map result type 34, and the map opens the guild screen on its create tab
        help.findViewById(R.id.go_to_create_faction_button).performClick();
        // The create button finishes the goal browser with a result for the map.
        assertTrue(goals.isFinishing());
        // Robolectric does not deliver results between activities, so the browser's result code
        // and intent are handed to the map by hand.
        shadowOf(activity).receiveResult(goals.getIntent(), shadowOf(goals).getResultCode(), shadowOf(goals).getResultIntent());
        Intent guild = shadowOf(activity).getNextStartedActivity();
        assertEquals(MWGuildActivity.class.getName(), guild.getComponent().getClassName());
        MWGuildActivity screen = Robolectric.buildActivity(MWGuildActivity.class, guild).setup().get();
        // The create tab's fragment is added later, so the test idles until the fragment manager
        // finds it by its tag.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_CREATE) != null);
        assertEquals(GuildFragmentActivity.TAB_CREATE, screen.getCurrentTabTag());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(GuildFragmentActivity.TAB_CREATE).getView()
                .findViewById(R.id.create_submit_button));
    }

    @Test
    public void aPvpGoalsFightButtonOpensTheRivals() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        GoalBrowserActivity goals = openGoals(activity);
        // The rival goal's row is found by its unmet text, "Fight a rival 0/1".
        int row = rows(goals).indexOf("Fight a rival 0/1");
        assertTrue(rows(goals).toString(), row >= 0);
        goals.goalListView.performItemClick(goals.goalListView.getChildAt(row), row, 0);
        GoalStatusPopupActivity status = Robolectric.buildActivity(GoalStatusPopupActivity.class,
                shadowOf((Activity) goals).getNextStartedActivity()).setup().get();
        ListView requirements = (ListView) status.findViewById(R.id.goal_status_popup_listview);
        // The first requirement's cell is created to read its button label, which must be the
        // fight action string.
        TextView fight = (TextView) requirements.getAdapter().getView(0, null, requirements).findViewById(R.id.goal_status_popup_cell_button);
        assertEquals(status.getString(R.string.goal_action_fight), fight.getText().toString());

        // the Fight button hands result type 21 down to the map, which opens the rivals screen
        fight.performClick();
        assertTrue(status.isFinishing());
        // The result is forwarded twice: from the status popup to the goal browser, which
        // finishes, then from the browser to the map.
        shadowOf((Activity) goals).receiveResult(status.getIntent(), shadowOf(status).getResultCode(), shadowOf(status).getResultIntent());
        assertTrue(goals.isFinishing());
        shadowOf(activity).receiveResult(goals.getIntent(), shadowOf(goals).getResultCode(), shadowOf(goals).getResultIntent());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MWPVPActivity.class.getName(), started.getComponent().getClassName());
        MWPVPActivity rivals = Robolectric.buildActivity(MWPVPActivity.class, started).setup().get();
        ListView list = RivalsTest.rivalsList(rivals);
        // The rivals list fills after the screen asks for its data, so the test waits for an
        // adapter with at least one row.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue("the stand-in's rivals are listed", list.getAdapter().getCount() > 0);
    }

    @Test
    public void theWelcomesLimitedTimeQuestOpensTheGoalsWithItsTimedGoal() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        // The login must bring exactly one limited-time goal chain, whose name is used below.
        assertEquals("the login's limited-time goal chain", 1, GameDataManager.INSTANCE.limitedTimeGoalChains.size());
        activity.findViewById(R.id.map_welcome_button).performClick();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup events = (ViewGroup) welcome.findViewById(R.id.events);
        View quest = null;
        // The welcome's events are searched for the row whose title equals the limited-time quest
        // string; rows without a title view are skipped, and the last match wins.
        for (int i = 0; i < events.getChildCount(); i++) {
            TextView title = (TextView) events.getChildAt(i).findViewById(R.id.feature_title);
            if (title != null && welcome.getString(R.string.limited_time_quest).contentEquals(title.getText())) {
                quest = events.getChildAt(i);
            }
        }
        assertNotNull("the limited-time quest's row", quest);

        quest.performClick();
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GoalBrowserActivity.class.getName(), started.getComponent().getClassName());
        GoalBrowserActivity goals = Robolectric.buildActivity(GoalBrowserActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String rush = GameDataManager.INSTANCE.limitedTimeGoalChains.get(0).mName;
        // The timed goal's row reads as the chain's name followed by " limited", as rows builds
        // it.
        assertTrue(rows(goals).toString(), rows(goals).contains(rush + " limited"));

        int timed = rows(goals).indexOf(rush + " limited");
        goals.goalListView.performItemClick(goals.goalListView.getChildAt(timed), timed, 0);
        Intent status = shadowOf((Activity) goals).getNextStartedActivity();
        // A timed row opens the limited-time status popup, not the plain one.
        assertEquals(LimitedTimeGoalStatusPopupActivity.class.getName(), status.getComponent().getClassName());
        LimitedTimeGoalStatusPopupActivity popup = Robolectric.buildActivity(LimitedTimeGoalStatusPopupActivity.class, status).setup().get();
        // Like the plain popup, the title is the chain's name upper-cased.
        assertEquals(rush.toUpperCase(), ((TextView) popup.findViewById(R.id.goal_status_popup_title_textview)).getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void theHometownRushsThirdJobShowsItsTimedPopupAndTheChainsRewardCard() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        LimitedTimeGoalChain chain = GameDataManager.INSTANCE.limitedTimeGoalChains.get(0);
        HoodTest.travelAndWait(activity, MapConstants.MapType.PVE, "Hometown");
        PlayerBuilding2 building = null;
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            // The last PlayerBuilding2 on the Hometown map that has a boss encounter is the
            // building used for the jobs.
            if (o instanceof PlayerBuilding2 && o.bossEncounter != null) building = (PlayerBuilding2) o;
        }
        HoodTest.drawUntilPlaced(building);
        // The reward unit's count is taken before the jobs, so the gain can be checked now and
        // again after the restart.
        int riflemen = GameDataManager.INSTANCE.playerState.getItemQuantity(chain.getItemRewardId());
        for (int job = 0; job < 3; job++) GuildTest.job(activity, building); // the rush's three jobs in Hometown
        // The jobs end with the chain's reward dialog, which is waited for before the popup
        // intents are read.
        StartTest.waitFor("the chain's reward dialog", () -> ShadowDialog.getLatestDialog() instanceof VictoryRewardDialog);
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started != null && !LimitedTimeGoalCompletePopupActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the rush's complete popup", started);
        LimitedTimeGoalCompletePopupActivity popup = Robolectric.buildActivity(LimitedTimeGoalCompletePopupActivity.class, started).setup().get();
        // The complete popup is drawn until its pictures load and must show no empty text or
        // picture.
        showsOnlyWhatItsCodeFills(popup.getWindow().getDecorView());
        StartTest.wholeOnScreen(popup.findViewById(R.id.timer_textview));

        // over the map, the chain's reward: its unit's card whole at 470x320, its picture loaded
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue("the chain's reward", reward.isShowing());
        assertEquals("You completed " + chain.getName() + "!", ((TextView) reward.findViewById(R.id.description_textview)).getText().toString());
        View card = reward.getWindow().getDecorView();
        StartTest.draw(card);
        StartTest.waitFor(() -> ((ImageView) reward.findViewById(R.id.item_imageview)).getDrawable() != null);
        StartTest.wholeOnScreen(reward.findViewById(R.id.item_imageview));
        for (int id : new int[] {R.id.title_textview, R.id.quantity_textview}) StartTest.wholeOnScreen(reward.findViewById(id));
        // StartTest.texts of the title's parent gives each text in brackets, here the unit's name
        // and its quantity.
        assertEquals("[Rifleman] [x1] ", StartTest.texts((View) reward.findViewById(R.id.title_textview).getParent()));
        // The unit's card must show both its attack and defense pictures, each beside its value.
        assertEquals("its attack and defense beside their values", 2, StartTest.statsBesideTheirValues(card));

        // the unit is the player's: in the client, from the stand-in's answer, and in the stand-in, as a new start's login lists it
        assertEquals(riflemen + chain.mRewardItemQuantity, GameDataManager.INSTANCE.playerState.getItemQuantity(chain.getItemRewardId()));
        // before the new start the player opens a goal not opened yet (the tap tells the server, mark_goal_as_clicked)
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the jobs opened
        }
        // The clock moves 2 s before the goals open, as in the collect-all test.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        GoalBrowserActivity goals = openGoals(activity);
        // The badge is read before a goal is opened, so the drop after the restart can be compared
        // with it.
        String unread = goalsBadge(activity);
        List<String> listed = rows(goals);
        int row = 0;
        // The first row that is not already opened, not timed and not the boss is chosen; running
        // past the end means no such goal, which the next assertion reports.
        while (row < listed.size() && (goals.goalAdapter.goals.get(row).entry.clicked || goals.goalAdapter.goals.get(row).entry.isTimed()
                || listed.get(row).equals("epic boss"))) {
            row++;
        }
        assertTrue("a goal not opened yet: " + listed, row < listed.size());
        String opened = listed.get(row);
        goals.goalListView.performItemClick(goals.goalListView.getChildAt(row), row, 0);
        Robolectric.buildActivity(GoalStatusPopupActivity.class, shadowOf((Activity) goals).getNextStartedActivity()).setup().get().finish();
        goals.finish();
        // The queue must drain before the restart so the goal's read mark reaches the server.
        GuildTest.waitUntil(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        // A new map activity taken to the map through StartTest acts as a new start, with the
        // login answered by the server.
        MapViewActivity again = StartTest.toTheMap(Robolectric.buildActivity(MapViewActivity.class).setup().get());
        // The unit count still includes the reward, so the server kept it across the new login.
        assertEquals(riflemen + chain.mRewardItemQuantity, GameDataManager.INSTANCE.playerState.getItemQuantity(chain.getItemRewardId()));
        // the goal comes back opened: no "new" marker on its row, and the HUD's goals badge one less
        while (shadowOf(again).getNextStartedActivity() != null) {
            // what the start opened
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        goals = openGoals(again);
        listed = rows(goals);
        row = listed.indexOf(opened);
        assertTrue(opened + " listed: " + listed, row >= 0);
        // The opened goal's row keeps its new marker invisible after the new login.
        assertEquals(opened + " without the new marker", View.INVISIBLE,
                goals.goalListView.getChildAt(row).findViewById(R.id.goal_new_icon_imageview).getVisibility());
        // The badge read before opening is parsed and must now be one lower.
        assertEquals("the goals badge one less", String.valueOf(Integer.parseInt(unread) - 1), goalsBadge(again));

        // the jobs goals are a line of related goals in area order: Riverside's status shows Prev and Next, each moves
        // along the line and wraps at its ends; Hometown's, met by the rush's jobs, reads completed
        row = 0;
        while (row < listed.size() && !listed.get(row).startsWith("Jobs in Riverside ")) row++;
        // The Riverside jobs goal must be listed, whatever its progress text.
        assertTrue(listed.toString(), row < listed.size());
        goals.goalListView.performItemClick(goals.goalListView.getChildAt(row), row, 0);
        GoalStatusPopupActivity status = Robolectric.buildActivity(GoalStatusPopupActivity.class,
                shadowOf((Activity) goals).getNextStartedActivity()).setup().get();
        // The expected titles alternate: Next from Riverside gives Hometown, Next again wraps back
        // to Riverside, and the two Prev presses retrace the same steps, wrapping the other way.
        String[] shown = {"JOBS IN RIVERSIDE", "JOBS IN HOMETOWN", "JOBS IN RIVERSIDE", "JOBS IN HOMETOWN", "JOBS IN RIVERSIDE"};
        int[] presses = {R.id.next_goal_button, R.id.next_goal_button, R.id.prev_goal_button, R.id.prev_goal_button};
        for (int i = 0; i < shown.length; i++) {
            // Each title after the first is checked after pressing the button that leads to it.
            if (i > 0) StartTest.press(status.findViewById(presses[i - 1]));
            assertEquals(shown[i], ((TextView) status.findViewById(R.id.goal_status_popup_title_textview)).getText().toString());
            TextView completed = (TextView) status.findViewById(R.id.goal_completed);
            // The completed label shows only for the Hometown goal, which the rush's jobs met;
            // when shown it must fit whole on screen and read "Completed".
            assertEquals(shown[i] + " completed", shown[i].endsWith("HOMETOWN"), completed.isShown());
            if (completed.isShown()) {
                StartTest.wholeOnScreen(completed);
                assertEquals("Completed", completed.getText().toString());
            }
        }
    }

    /**
     * The popup drawn at 470x320 until its pictures load shows only what its code fills: each shown text view with
     * size holds a text, each such picture a picture.
     */
    private static void showsOnlyWhatItsCodeFills(View window) throws Exception {
        // Each poll draws the window again, so pictures that load late are counted once they are
        // in place.
        StartTest.waitFor(() -> {
            StartTest.draw(window);
            return emptyPlaces(window).isEmpty();
        });
        // Comparing with the empty string puts the list of empty places into the failure message.
        assertEquals("empty places", "", emptyPlaces(window));
    }

    private static String emptyPlaces(View v) {
        // A hidden or zero-size view adds nothing for itself or its children.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return "";
        String empty = "";
        // Children are checked before the view itself, so a group's own entry follows its
        // children's.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) empty += emptyPlaces(((ViewGroup) v).getChildAt(i));
        // A TextView with no text, or an ImageView with no drawable and no background, is listed
        // by its resource entry name (or its class name when it has no id) and its size, for
        // example "timer_textview 120x40; ".
        if (v instanceof TextView && ((TextView) v).getText().length() == 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null) {
            empty += (v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId())) + " " + v.getWidth() + "x" + v.getHeight() + "; ";
        }
        return empty;
    }

    /** The HUD's goals badge's count, as a player reads it where it shows. */
    private static String goalsBadge(MapViewActivity activity) {
        TextView badge = (TextView) activity.findViewById(R.id.map_goals_badge);
        // The badge must lie whole on screen before its text is read, as a player would see it.
        StartTest.wholeOnScreen(badge);
        return badge.getText().toString();
    }

    /** Idles until done holds, failing at 60 s (a job's animation ends after its ~150 frames drawn, not at a time). */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // Unlike the idle loop in BuildingTapTest, this one fails with an assertion at 60 s
        // instead of returning.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.call()) {
            assertTrue("not done in 60 s", System.currentTimeMillis() < deadline);
            // Each pass runs pending main-looper work and then sleeps 20 ms before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
