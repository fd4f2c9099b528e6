package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

import jp.talveren.rpgplus.common.alliancecity.commandcenter.CommandCenterActivity;
import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;
import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardActivity;
import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingUpgradeActivity;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeUpgradeActivity;
import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;
import jp.talveren.rpgplus.common.model.area.AcAreaModel;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import glstub.GLDriver;
import unnamed.AreaSessionManager;
import unnamed.BuyConfirmDialog;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.MapObject;
import unnamed.NeedMoreGoldDialog;
import unnamed.PlayerBuilding2;
import unnamed.StoreSlotTag;

/** The alliance city: its map (from the map's city button) and buildings, its rankings from the map's leaderboard button. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the quarry's production (theQuarryStarts...) is sped up after (theQuarrysProductionIs...), then collected (...When...)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllianceCityTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }



    /**
     * First of all (then the player leaves it): the guild the player creates has no city, and on the guild screen's
     * city tab its leader begins the construction; the guild keeps the city's first phase and the tab asks for donations.
     */
    @Test
    public void a_theLeaderOfANewGuildBeginsItsCitysConstructionOnTheCityTab() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        GuildTest.create(GuildTest.openGuild(map), "Stone Masons", "STM");
        StartTest.waitFor(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
        assertEquals("no city yet", -1, GameDataManager.INSTANCE.getGuildDetails().mSummary.city_phase_v05);
        jp.talveren.rpgplus.game.activities.faction.MWGuildActivity guild = GuildTest.openGuild(map);
        guild.setCurrentTab("faction_city");
        GuildTest.idle(300);
        View tab = guild.getSupportFragmentManager().findFragmentByTag("faction_city").getView();
        android.widget.TextView button = tab.findViewById(jp.talveren.modernwar.R.id.alliance_city_submit_button);
        StartTest.waitFor(() -> button.getVisibility() == View.VISIBLE
                && guild.getString(jp.talveren.modernwar.R.string.alliance_city_begin_construction).equals(button.getText().toString()));
        button.performClick();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.getGuildDetails().mSummary.city_phase_v05 == 0);
        // the first phase's requirements are not met: anyone may donate toward them
        StartTest.waitFor(() -> guild.getString(jp.talveren.modernwar.R.string.alliance_city_donate).equals(button.getText().toString()));
        assertEquals(View.VISIBLE, tab.findViewById(jp.talveren.modernwar.R.id.current_phase_progress).getVisibility());
        // opened anew, the guild is loaded as the stand-in keeps it
        GameDataManager.INSTANCE.getGuildDetails().mSummary.city_phase_v05 = -1;
        GuildTest.openGuild(map);
        StartTest.waitFor(() -> GameDataManager.INSTANCE.getGuildDetails().mSummary.city_phase_v05 == 0);
        // the player leaves the guild, so that the other tests join the guild whose city stands
        jp.talveren.rpgplus.game.activities.faction.MWGuildActivity again = GuildTest.openGuild(map);
        again.setCurrentTab(jp.talveren.rpgplus.common.faction.GuildFragmentActivity.TAB_INFO);
        GuildTest.idle(300);
        again.getSupportFragmentManager().findFragmentByTag(jp.talveren.rpgplus.common.faction.GuildFragmentActivity.TAB_INFO).getView()
                .findViewById(jp.talveren.modernwar.R.id.leave_button).performClick();
        GuildTest.clickInDialog("pos_button");
        StartTest.waitFor(() -> GameDataManager.INSTANCE.getGuildDetails() == null);
    }

    @Test
    public void theLeaderboardButtonShowsTheCityRankingsOfTheGuilds() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        MapViewActivity.getLeaderboardButton(map).performClick();
        Intent started = shadowOf(map).getNextStartedActivity();
        while (started != null && !AcLeaderboardActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(map).getNextStartedActivity();
        }
        assertNotNull("the rankings screen is started", started);
        AcLeaderboardActivity board = Robolectric.buildActivity(AcLeaderboardActivity.class, started).setup().get();
        StartTest.waitFor(() -> StartTest.texts(board.getWindow().getDecorView()).contains("[Night Owls]"));
        String texts = StartTest.texts(board.getWindow().getDecorView());
        // the monument tab is named after the static data's monument, the metascore tab ranks the run's guilds
        assertTrue(texts, texts.contains("[MONUMENT]"));
        assertTrue(texts, texts.matches(".*\\[Rank\\] \\[Guild\\] \\[Metascore\\] \\[1\\] \\[Iron Wolves\\] \\[0\\] \\[2\\] \\[Night Owls\\] \\[0\\].*"));
        // the player's guild's rank, or the code's unknown-rank text when it is not among them
        String guild = unnamed.GameDataManager.INSTANCE.getGuildName();
        String rank = "Iron Wolves".equals(guild) ? "1" : "Night Owls".equals(guild) ? "2"
                : board.getString(jp.talveren.modernwar.R.string.ac_leaderboard_rank_unknown);
        assertEquals(rank, board.rankText.getText().toString());

        // the resources tab ranks the players by what they produced
        board.findViewById(jp.talveren.modernwar.R.id.ac_resource_tab_button).performClick();
        StartTest.waitFor(() -> StartTest.texts(board.getWindow().getDecorView()).contains("[Rank] [Player] [Produced]"));
        texts = StartTest.texts(board.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[Rank] [Player] [Produced]"));
    }

    /** The player joins the guild whose city stands, as the guild screen sends it, and the session holds the guild. */
    private static void joinTheCityGuild(MapViewActivity activity) throws Exception {
        CommandProtocol none = new CommandProtocol() {
            public void onCommandSuccess(CommandResponse response) { }
            public void onCommandError(CommandResponse response, String message, String title) { }
        };
        new Command(new WeakReference<>(activity), "join_guild", "guilds.guilds",
                Command.makeParams(Collections.singletonMap("guild_id", "101")), none);
        new Command(new WeakReference<>(activity), "load_player_guild", "guilds.guilds", new CommandProtocol() {
            public void onCommandSuccess(CommandResponse response) {
                Object guild = ((Map<?, ?>) response.mReturnValue).get("guild");
                GameDataManager.INSTANCE.setGuildDetails(RPGPlusApplication.getObjectMapper().convertValue(guild, GuildDetails.class));
            }
            public void onCommandError(CommandResponse response, String message, String title) { }
        });
        StartTest.waitFor(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
    }

    /** The player joins the city's guild and goes there with the map's city button. */
    private static void goToTheCity(MapViewActivity map) throws Exception {
        joinTheCityGuild(map);
        travelToTheCity(map);
    }

    /**
     * The map's city button, shown to a player whose guild has a city, opens the city's popup, whose button goes to the
     * city (level 10 and on), whose HUD shows the city's values.
     */
    static void travelToTheCity(MapViewActivity map) throws Exception {
        View button = map.findViewById(jp.talveren.modernwar.R.id.map_alliance_city_button);
        StartTest.waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue("the city's popup is shown", popup instanceof unnamed.AllianceCityPopup && popup.isShowing());
        popup.findViewById(jp.talveren.modernwar.R.id.alliance_city_popup_goto_button).performClick();
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(AreaSessionManager.instance.isAcMap() && !map.isTraveling()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
        }
        assertTrue("the city map is shown", GameHolder.instance.map instanceof AcAreaModel && !map.isTraveling());
        // the city's HUD shows its metascore and resources as the city holds them
        android.widget.TextView metascore = map.findViewById(jp.talveren.modernwar.R.id.ac_metascore_quantity);
        android.widget.TextView stone = map.findViewById(jp.talveren.modernwar.R.id.ac_resource_quantity1);
        String stoneHeld = unnamed.FormatUtils.formatNumber(GameDataManager.INSTANCE.allianceCityInfo.acResources.ac_resource1);
        String metascoreHeld = unnamed.FormatUtils.formatNumber(GameDataManager.INSTANCE.allianceCityInfo.metascore);
        StartTest.waitFor(() -> stoneHeld.equals(stone.getText().toString()) && metascoreHeld.equals(metascore.getText().toString()));
        assertEquals(View.VISIBLE, map.findViewById(jp.talveren.modernwar.R.id.ac_hud_layout).getVisibility());
        assertEquals(stoneHeld, stone.getText().toString());
        assertEquals(metascoreHeld, metascore.getText().toString());
        // all the city's art is drawn before a tap, so that no download is left waiting when the test ends
        for (MapObject o : new java.util.ArrayList<>(GameHolder.instance.map.mAllObjects)) {
            HoodTest.drawUntilPlaced(o);
        }
    }

    /** The screen that a tap on the city's building opens: the started intent of the given class. */
    static Intent tapToOpen(MapViewActivity map, PlayerBuilding2 building, Class<?> screen) throws Exception {
        HoodTest.drawUntilPlaced(building);
        HoodTest.tap(map, building);
        Intent started = shadowOf(map).getNextStartedActivity();
        while (started != null && !screen.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(map).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " is started", started);
        return started;
    }

    /** The same, by a tap in the middle of the building's picture (the research building's corner lies under another's picture). */
    static Intent tapMiddleToOpen(MapViewActivity map, PlayerBuilding2 building, Class<?> screen) throws Exception {
        HoodTest.drawUntilPlaced(building);
        unnamed.TexturedQuad box = building.tileSprite;
        float x = unnamed.TileMath.worldXToPixel((box.left + box.right) / 2, unnamed.GameServices.camera);
        float y = unnamed.TileMath.worldYToPixel((box.top + box.bottom) / 2, unnamed.GameServices.camera);
        long t = android.os.SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        map.mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return GuildTest.started(map, screen);
    }

    /** The seconds of time left that the HUD's one speed-up timer row shows (its text ends with them, formatted). */
    private static long secondsShown(android.widget.ListView timers, long most) {
        String text = ((android.widget.TextView) timers.getChildAt(0)).getText().toString();
        for (long s = most; s >= 0; s--) {
            if (text.endsWith(" " + unnamed.NumberFormatter.formatTime(s))) {
                return s;
            }
        }
        throw new AssertionError("no time left in " + text);
    }

    static PlayerBuilding2 buildingOfState(int state) {
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof PlayerBuilding2 && ((PlayerBuilding2) o).stateCode == state) return (PlayerBuilding2) o;
        }
        return null;
    }

    @Test
    public void theCityButtonGoesToTheCityWhoseHudShowsItsResourcesAndCommandCenterItsLevel() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        // the city's starting resources on its HUD
        assertEquals("120", ((android.widget.TextView) map.findViewById(jp.talveren.modernwar.R.id.ac_resource_quantity5)).getText().toString());
        // one building per map slot of the static data: the guild's command center and monument at level 1, an empty lot
        StringBuilder slots = new StringBuilder();
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof PlayerBuilding2) {
                PlayerBuilding2 b = (PlayerBuilding2) o;
                slots.append(b.animationIndex).append(':').append(b.building.mName).append(':').append(b.buildingLevel).append(' ');
            }
        }
        assertEquals("1:Command Center:1 2:Building Lot:0 3:Quarry:1 4:Store:1 5:Workshop:1 7:Research Center:1 38:Monument:1 ", slots.toString());
        assertEquals(6, GameDataManager.INSTANCE.allianceCityInfo.buildings.size());
        // a tap on the command center opens its screen for its slot, titled with its name and level
        Intent started = tapToOpen(map, buildingOfState(1), CommandCenterActivity.class);
        assertEquals(1, started.getIntExtra("map_id", -1));
        CommandCenterActivity center = Robolectric.buildActivity(CommandCenterActivity.class, started).setup().get();
        String title = center.getString(jp.talveren.modernwar.R.string.ac_command_center_title, "Command Center", 1);
        StartTest.waitFor(() -> StartTest.texts(center.getWindow().getDecorView()).contains("[" + title + "]"));
        String texts = StartTest.texts(center.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[" + title + "]"));
        assertEquals(3, center.commandCenter.maxLevel);
        // its upgrade button opens the upgrade to level 2, which a plain member may not start: the code's rank message shows
        center.findViewById(jp.talveren.modernwar.R.id.upgrade_button).performClick();
        BuildingUpgradeActivity upgrade = Robolectric.buildActivity(BuildingUpgradeActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals(2, upgrade.nextUpgrade.building_level);
        assertEquals(upgrade.getString(jp.talveren.modernwar.R.string.ac_building_upgrade_error_not_meet_rank),
                ((android.widget.TextView) upgrade.findViewById(jp.talveren.modernwar.R.id.error_message)).getText().toString());
        assertEquals(View.INVISIBLE, upgrade.findViewById(jp.talveren.modernwar.R.id.upgrade_button).getVisibility());
    }

    @Test
    public void theQuarryStartsAProductionPaidWithThePlayersMoney() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        // a tap on the quarry (a resource building, ac_building 7) opens its screen: its three ways of production at its level
        Intent started = tapToOpen(map, buildingOfState(7), ResourceBuildingActivity.class);
        assertEquals(3, started.getIntExtra("map_id", -1));
        ResourceBuildingActivity quarry = Robolectric.buildActivity(ResourceBuildingActivity.class, started).setup().get();
        String title = quarry.getString(jp.talveren.modernwar.R.string.resource_building_title, "Quarry", 1);
        String normal = quarry.getString(jp.talveren.modernwar.R.string.resource_building_resource_quantity_format, 20);
        StartTest.waitFor(() -> StartTest.texts(quarry.getWindow().getDecorView()).contains("[" + normal + "]"));
        String texts = StartTest.texts(quarry.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[" + title + "]"));
        // its Info tells what the quarry does, and its Okay closes it
        StartTest.press(quarry.findViewById(jp.talveren.modernwar.R.id.info_button));
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        String told = StartTest.texts(info.getWindow().getDecorView());
        assertEquals("[Close] [" + quarry.getString(jp.talveren.modernwar.R.string.resource_info) + "] ["
                + quarry.getString(jp.talveren.modernwar.R.string.resource_building_info_description, "Stone") + "] [Okay] ", told);
        StartTest.press(info.findViewById(jp.talveren.modernwar.R.id.okay_button));
        assertTrue("closed", !info.isShowing());
        for (int quantity : new int[] {30, 20, 10}) {
            String produced = quarry.getString(jp.talveren.modernwar.R.string.resource_building_resource_quantity_format, quantity);
            assertTrue(texts, texts.contains("[" + produced + "]"));
        }
        // the normal way (20 stone for 400 money) starts: the money leaves the player, the city holds the production, the screen closes
        long money = GameDataManager.INSTANCE.playerState.player.mMoney;
        long pressed = System.currentTimeMillis();
        quarry.findViewById(jp.talveren.modernwar.R.id.type_normal).findViewById(jp.talveren.modernwar.R.id.produce_button).performClick();
        StartTest.waitFor(quarry::isFinishing);
        assertTrue("the screen closes", quarry.isFinishing());
        assertEquals(1, GameDataManager.INSTANCE.allianceCityInfo.produceAcResources.size());
        assertEquals(2, GameDataManager.INSTANCE.allianceCityInfo.produceAcResources.get(0).produceId);
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.player.mMoney == money - 400);
        assertEquals(money - 400, GameDataManager.INSTANCE.playerState.player.mMoney);
        // the city's HUD lists the job started here among its speed-up timers, whose row counts its time left down
        android.widget.ListView timers = map.findViewById(jp.talveren.modernwar.R.id.ac_speed_up_timer_listview);
        StartTest.waitFor(() -> timers.getVisibility() == View.VISIBLE && timers.getChildCount() == 1);
        assertEquals(View.VISIBLE, timers.getVisibility());
        long seconds = GameDataManager.INSTANCE.allianceCityInfo.produceAcResources.get(0).secondsToComplete;
        // its end is the job's start on the stand-in's clock (the machine's) plus its duration, its now the client's clock,
        // which runs on Robolectric's time, behind or ahead of the machine's: the time left is the duration plus how far the
        // client's clock is behind, less what passed since the press (each to the second)
        long behind = System.currentTimeMillis() - unnamed.GameServices.messageCenter.nowMillis();
        long shown = secondsShown(timers, seconds + behind / 1000 + 1);
        assertTrue("the time left as it starts: " + shown + " of " + seconds + ", behind " + behind + " ms",
                shown >= seconds + (behind - (System.currentTimeMillis() - pressed)) / 1000 - 2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        long later = secondsShown(timers, shown);
        assertTrue("a minute later: " + shown + " then " + later, later <= shown - 58 && later >= shown - 62);
        // opened again, the quarry shows the production's timer in place of the produce buttons
        ResourceBuildingActivity again = Robolectric.buildActivity(ResourceBuildingActivity.class, started).setup().get();
        StartTest.waitFor(() -> again.findViewById(jp.talveren.modernwar.R.id.type_normal) != null);
        View running = again.findViewById(jp.talveren.modernwar.R.id.type_normal);
        assertEquals(View.VISIBLE, running.findViewById(jp.talveren.modernwar.R.id.timer).getVisibility());
        assertEquals(View.INVISIBLE, running.findViewById(jp.talveren.modernwar.R.id.produce_button).getVisibility());
    }

    @Test
    public void theBuildingLotOffersTheTiersBuildingsButAMemberMayNotBuild() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        // a tap on the empty lot (slot 2, tier 1) opens the construction screen, whose store tab lists what the tier can build
        Intent started = tapToOpen(map, buildingOfState(12), BuildingConstructionActivity.class);
        BuildingConstructionActivity construction = Robolectric.buildActivity(BuildingConstructionActivity.class, started).setup().get();
        StartTest.waitFor(() -> StartTest.texts(construction.getWindow().getDecorView()).contains("[Quarry]"));
        String texts = StartTest.texts(construction.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[Quarry]"));
        // choosing it shows its build tab, where a plain member gets the code's rank message in place of the build button
        construction.findViewById(jp.talveren.modernwar.R.id.acbuilding_list).findViewById(jp.talveren.modernwar.R.id.layout_item_a).performClick();
        String rank = construction.getString(jp.talveren.modernwar.R.string.ac_building_construction_error_rank_not_sufficient);
        StartTest.waitFor(() -> StartTest.texts(construction.getWindow().getDecorView()).contains("[" + rank + "]"));
        assertEquals(7, construction.upgrade.ac_building_id);
        assertTrue(StartTest.texts(construction.getWindow().getDecorView()).contains("[" + rank + "]"));
        assertEquals(View.GONE, construction.findViewById(jp.talveren.modernwar.R.id.build_button).getVisibility());
    }

    @Test
    public void theQuarrysProductionIsSpedUpWithGold() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        assertEquals("the quarry's production runs", 1, GameDataManager.INSTANCE.allianceCityInfo.produceAcResources.size());
        long secondsToComplete = GameDataManager.INSTANCE.allianceCityInfo.produceAcResources.get(0).secondsToComplete;
        // the city's HUD lists it among its speed-up timers
        android.widget.ListView timers = map.findViewById(jp.talveren.modernwar.R.id.ac_speed_up_timer_listview);
        StartTest.waitFor(() -> timers.getVisibility() == View.VISIBLE);
        assertEquals(1, timers.getAdapter().getCount());
        // the running normal way's speed-up button opens the speed-up screen with the static speed-up items
        ResourceBuildingActivity quarry = Robolectric.buildActivity(ResourceBuildingActivity.class,
                tapToOpen(map, buildingOfState(7), ResourceBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> quarry.findViewById(jp.talveren.modernwar.R.id.type_normal) != null);
        quarry.findViewById(jp.talveren.modernwar.R.id.type_normal).findViewById(jp.talveren.modernwar.R.id.speed_up_button).performClick();
        BuildingSpeedUpActivity speedUp = Robolectric.buildActivity(BuildingSpeedUpActivity.class, shadowOf(quarry).getNextStartedActivity()).setup().get();
        StartTest.waitFor(() -> StartTest.texts(speedUp.getWindow().getDecorView()).contains("[Long Speed-Up]"));
        String texts = StartTest.texts(speedUp.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[" + speedUp.getString(jp.talveren.modernwar.R.string.ac_building_speed_up_title, "Quarry") + "]"));
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        // the long one costs more gold than the player has: the code's need-more-gold dialog, nothing is spent
        speedUpRow(speedUp, "Long Speed-Up").findViewById(jp.talveren.modernwar.R.id.use_gold_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NeedMoreGoldDialog);
        // the short one takes its 600 seconds off the production for its 5 gold
        speedUpRow(speedUp, "Short Speed-Up").findViewById(jp.talveren.modernwar.R.id.use_gold_button).performClick();
        android.widget.TextView goldText = speedUp.findViewById(jp.talveren.modernwar.R.id.gold_textview);
        StartTest.waitFor(() -> goldText.getText().toString().equals(String.valueOf(gold - 5)));
        assertEquals(String.valueOf(gold - 5), goldText.getText().toString());
        assertEquals(gold - 5, GameDataManager.INSTANCE.playerState.getGold());
        assertEquals(secondsToComplete - 600, GameDataManager.INSTANCE.allianceCityInfo.produceAcResources.get(0).secondsToComplete);
    }

    /**
     * After the speed-up: the rest of the quarry's production passes while its screen is open, whose timer ends once; a
     * tap on the quarry then hands the finished production to the map, whose collection dialog collects it.
     */
    @Test
    public void theQuarrysProductionWhenDoneIsCollectedAndTheQuarryProducesAgain() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        ResourceBuildingActivity quarry = Robolectric.buildActivity(ResourceBuildingActivity.class,
                tapToOpen(map, buildingOfState(7), ResourceBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> quarry.findViewById(jp.talveren.modernwar.R.id.type_normal) != null);
        assertEquals(View.VISIBLE, quarry.findViewById(jp.talveren.modernwar.R.id.type_normal).findViewById(jp.talveren.modernwar.R.id.timer).getVisibility());
        // two hours pass on the stand-in's clock and the client's: the screen's timer ends and marks the production finished
        stubserver.AlliancecityHandler.letTimePass(java.time.Duration.ofHours(2));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, GameDataManager.INSTANCE.allianceCityInfo.produceAcResources.get(0).timeLeft);
        quarry.findViewById(jp.talveren.modernwar.R.id.close_button).performClick();
        // a tap on the quarry: its screen finds the production done and closes with it; the map shows the collection dialog
        Intent started = tapToOpen(map, buildingOfState(7), ResourceBuildingActivity.class);
        ResourceBuildingActivity done = Robolectric.buildActivity(ResourceBuildingActivity.class, started).setup().get();
        StartTest.waitFor(done::isFinishing);
        assertEquals(ResourceBuildingActivity.RESULT_COLLECT_RESOURE, shadowOf(done).getResultCode());
        shadowOf(map).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof unnamed.AcResourceCollectionDialog && dialog.isShowing());
        // collecting it (harvest_ac_resource): the production leaves the city and its 20 stone come to the player
        long stone = GameDataManager.INSTANCE.playerState.getItemQuantity(9301);
        dialog.findViewById(jp.talveren.modernwar.R.id.collect_button).performClick();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.allianceCityInfo.produceAcResources.isEmpty());
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getItemQuantity(9301) == stone + 20);
        assertEquals(stone + 20, GameDataManager.INSTANCE.playerState.getItemQuantity(9301));
        assertTrue("the dialog closes", !dialog.isShowing());
        // the quarry produces again: its screen offers the produce buttons
        ResourceBuildingActivity again = Robolectric.buildActivity(ResourceBuildingActivity.class,
                tapToOpen(map, buildingOfState(7), ResourceBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> again.findViewById(jp.talveren.modernwar.R.id.type_normal) != null);
        View normal = again.findViewById(jp.talveren.modernwar.R.id.type_normal);
        assertEquals(View.VISIBLE, normal.findViewById(jp.talveren.modernwar.R.id.produce_button).getVisibility());
        assertEquals(View.INVISIBLE, normal.findViewById(jp.talveren.modernwar.R.id.timer).getVisibility());
    }

    /** The speed-up list's row of the named item. */
    static View speedUpRow(BuildingSpeedUpActivity speedUp, String name) {
        android.widget.ListView list = speedUp.findViewById(jp.talveren.modernwar.R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartTest.texts(list.getChildAt(i)).contains("[" + name + "]")) return list.getChildAt(i);
        }
        throw new AssertionError(name + " is listed");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theStoreSellsItsSlotsItemsForGold() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        // a tap on the store (ac_building 5, slot 4) opens its random store: one item per slot of the static data, with its price
        StoreBuildingActivity store = Robolectric.buildActivity(StoreBuildingActivity.class,
                tapToOpen(map, buildingOfState(5), StoreBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> slotOf(store.getWindow().getDecorView(), "Armor Kit") != null);
        // drawn at 470x320, both slots of the column read whole once their pictures (the price's, as the confirmation's, and the item's) have loaded
        slotsReadWhole(store);
        String texts = StartTest.texts(store.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[" + store.getString(jp.talveren.modernwar.R.string.resource_building_title, "STORE", 1) + "]"));
        assertTrue(texts, texts.contains("[10] [x2] [Ration Crate]") && texts.contains("[20] [x1] [Armor Kit]"));
        // the header names its figures: the store's allegiance and the player's gold
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        assertTrue(texts, texts.contains("[Allegiance] [" + store.storeBuilding.allegiance + "] [Gold] [" + gold + "]"));
        StartTest.wholeOnScreen(store.findViewById(jp.talveren.modernwar.R.id.title_allegiance_view));
        StartTest.wholeOnScreen(store.findViewById(jp.talveren.modernwar.R.id.title_gold_view));
        // the crate's slot confirms its price; buying it takes 10 gold, gives two crates and the slot shows it bought
        StartTest.press(slotOf(store.getWindow().getDecorView(), "Ration Crate"));
        BuyConfirmDialog confirm = (BuyConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartTest.texts(confirm.getWindow().getDecorView()).contains("[Ration Crate]"));
        // laid out and drawn, its item's and its price's pictures load (160 px); Purchase stays on the screen
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.draw(confirm.getWindow().getDecorView());
        StartTest.waitFor(() -> ((android.widget.ImageView) confirm.findViewById(jp.talveren.modernwar.R.id.item_icon)).getDrawable() != null
                && ((android.widget.ImageView) confirm.findViewById(jp.talveren.modernwar.R.id.currency_icon)).getDrawable() != null);
        StartTest.draw(confirm.getWindow().getDecorView());
        StartTest.press(confirm.findViewById(jp.talveren.modernwar.R.id.purchase_button));
        StartTest.waitFor(() -> slotOf(store.getWindow().getDecorView(), "Ration Crate") != null
                && ((StoreSlotTag) slotOf(store.getWindow().getDecorView(), "Ration Crate").getTag()).isBought);
        assertEquals(gold - 10, GameDataManager.INSTANCE.playerState.getGold());
        assertEquals(2, GameDataManager.INSTANCE.playerState.getItemQuantity(9304));
        // bought, the slot says so, and both slots still read whole
        slotsReadWhole(store);
        View bought = slotOf(store.getWindow().getDecorView(), "Ration Crate");
        StartTest.wholeOnScreen(bought.findViewById(jp.talveren.modernwar.R.id.si_overlap_text));
        assertTrue(StartTest.texts(bought), StartTest.texts(bought).contains("[10] [Bought] [x2] [Ration Crate]"));
        // tapped again, the slot shows the code's bought text
        StartTest.press(bought);
        String again = StartTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(again, again.contains("[" + store.getString(jp.talveren.modernwar.R.string.ac_store_bought_text) + "]"));
    }

    /** The store drawn: each slot, once its price's and item's pictures have loaded, shows them, its price, count and name whole on the screen, with all their lines. */
    private static void slotsReadWhole(StoreBuildingActivity store) throws Exception {
        View decor = store.getWindow().getDecorView();
        for (String name : new String[] {"Ration Crate", "Armor Kit"}) {
            StartTest.draw(decor);
            java.util.function.BooleanSupplier loaded = () -> ((android.widget.ImageView) slotOf(decor, name).findViewById(jp.talveren.modernwar.R.id.si_currency_icon)).getDrawable() != null
                    && ((android.widget.ImageView) slotOf(decor, name).findViewById(jp.talveren.modernwar.R.id.si_item_image)).getDrawable() != null;
            StartTest.waitFor(loaded);
            assertTrue(name + "'s pictures load", loaded.getAsBoolean());
            for (int id : new int[] {jp.talveren.modernwar.R.id.si_currency_amount, jp.talveren.modernwar.R.id.si_currency_icon,
                    jp.talveren.modernwar.R.id.si_item_image, jp.talveren.modernwar.R.id.si_quantity, jp.talveren.modernwar.R.id.si_title}) {
                View shown = slotOf(decor, name).findViewById(id);
                StartTest.wholeOnScreen(shown);
                assertTrue(name + "'s lines whole: " + shown.getHeight(), !(shown instanceof android.widget.TextView)
                        || shown.getHeight() >= ((android.widget.TextView) shown).getLayout().getHeight());
            }
        }
    }

    /** After the purchase: the store's refresh button re-makes the slots, the first refresh free and the next for gold. */
    @Test
    public void theStoresRefreshButtonRemakesItsSlotsFirstFreeThenForGold() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        StoreBuildingActivity store = Robolectric.buildActivity(StoreBuildingActivity.class,
                tapToOpen(map, buildingOfState(5), StoreBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> slotOf(store.getWindow().getDecorView(), "Armor Kit") != null);
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        // the static refresh costs: the first refresh is free, and the first slot's group brings its next item, not bought
        refresh(store, jp.talveren.modernwar.R.id.button_label, store.getString(jp.talveren.modernwar.R.string.ac_store_free_refresh_now));
        StartTest.waitFor(() -> slotOf(store.getWindow().getDecorView(), "Ration Crate") != null
                && ((StoreSlotTag) slotOf(store.getWindow().getDecorView(), "Ration Crate").getTag()).storeItemId == 3);
        String texts = StartTest.texts(store.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[15] [x5] [Ration Crate]") && texts.contains("[20] [x1] [Armor Kit]"));
        assertTrue(!((StoreSlotTag) slotOf(store.getWindow().getDecorView(), "Ration Crate").getTag()).isBought);
        assertEquals(gold, GameDataManager.INSTANCE.playerState.getGold());
        // the next one costs the table's 10 gold and brings the group's first item back
        refresh(store, jp.talveren.modernwar.R.id.gold_cost, "10");
        StartTest.waitFor(() -> slotOf(store.getWindow().getDecorView(), "Ration Crate") != null
                && ((StoreSlotTag) slotOf(store.getWindow().getDecorView(), "Ration Crate").getTag()).storeItemId == 1);
        assertTrue(StartTest.texts(store.getWindow().getDecorView()).contains("[10] [x2] [Ration Crate]"));
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getGold() == gold - 10);
        assertEquals(gold - 10, GameDataManager.INSTANCE.playerState.getGold());
    }

    /** The store at level 1 of 2: its upgrade's rewards tab lists what the last level brings (the table's metascore). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theStoresUpgradeToItsLastLevelListsItsMetascore() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        StoreBuildingActivity store = Robolectric.buildActivity(StoreBuildingActivity.class,
                tapToOpen(map, buildingOfState(5), StoreBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> store.buildingList != null && store.findViewById(jp.talveren.modernwar.R.id.upgrade_button).hasOnClickListeners());
        assertEquals(2, store.storeBuilding.maxLevel);
        StartTest.press(store.findViewById(jp.talveren.modernwar.R.id.upgrade_button));
        BuildingUpgradeActivity upgrade = Robolectric.buildActivity(BuildingUpgradeActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        StartTest.press(upgrade.getTabWidget().getChildTabViewAt(1));
        StartTest.waitFor(() -> StartTest.texts(upgrade.getWindow().getDecorView()).contains("[Metascore] [New] [20]"));
        String texts = StartTest.texts(upgrade.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[Metascore] [New] [20]"));
    }

    /** The limited tab's refresh button, its dialog showing the text in the view, and the dialog's button. */
    private static void refresh(StoreBuildingActivity store, int id, String text) throws Exception {
        store.findViewById(jp.talveren.modernwar.R.id.sl_refresh_button).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        StartTest.waitFor(() -> text.equals(((android.widget.TextView) dialog.findViewById(id)).getText().toString()));
        GuildTest.idle(100);
        StartTest.press(dialog.findViewById(jp.talveren.modernwar.R.id.use_gold_button));
    }

    /** The store's slot view selling the named item (tagged with its slot), or null. */
    private static View slotOf(View v, String name) {
        if (v.getTag() instanceof StoreSlotTag && name.equals(((StoreSlotTag) v.getTag()).item.mName)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = slotOf(((android.view.ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theWorkshopListsItsMaterialsButAMemberMayNotProduceOne() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        // a tap on the workshop (ac_building 6, slot 5) opens its material tab: the materials of the static data with their time
        MaterialBuildingActivity workshop = Robolectric.buildActivity(MaterialBuildingActivity.class,
                tapToOpen(map, buildingOfState(6), MaterialBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> StartTest.texts(workshop.getWindow().getDecorView()).contains("[Circuit]"));
        String texts = StartTest.texts(workshop.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[" + workshop.getString(jp.talveren.modernwar.R.string.ac_material_building_title, "Workshop", 1) + "]"));
        assertTrue(texts, texts.contains("[Steel Plate]"));
        // a plain member choosing one gets the code's message, and the material tab stays
        View list = workshop.findViewById(jp.talveren.modernwar.R.id.acproduce_acmaterial_list);
        ((android.view.ViewGroup) list).getChildAt(0).findViewById(jp.talveren.modernwar.R.id.layout_item_a).performClick();
        String message = StartTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(message, message.contains("[" + workshop.getString(jp.talveren.modernwar.R.string.ac_material_no_guild) + "]"));
        assertEquals("ac_material_material_tab_label", workshop.getCurrentTabTag());
        assertEquals(null, workshop.selectedMaterial);
    }

    @Test
    public void theMonumentsContributionIsNotOpenToAMember() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        // a tap on the monument (slot 38) opens its screen, titled with its name and level
        MonumentBuildingActivity monument = Robolectric.buildActivity(MonumentBuildingActivity.class,
                tapToOpen(map, buildingOfState(2), MonumentBuildingActivity.class)).setup().get();
        String title = monument.getString(jp.talveren.modernwar.R.string.ac_monument_building_title, "Monument", 1);
        StartTest.waitFor(() -> StartTest.texts(monument.getWindow().getDecorView()).contains("[" + title + "]"));
        assertTrue(StartTest.texts(monument.getWindow().getDecorView()).contains("[" + title + "]"));
        // its contributions reset at a time within the next day, shown as a date
        long reset = monument.monumentBuilding.limitation.nextResetTime;
        long now = unnamed.GameServices.messageCenter.nowSeconds();
        assertTrue("reset " + reset + ", now " + now, reset > now && reset <= now + 86400);
        assertEquals(unnamed.NumberFormatter.formatDateTime(reset),
                ((android.widget.TextView) monument.findViewById(jp.talveren.modernwar.R.id.upgrade_resets_date)).getText().toString());
        // its upgrade button opens the contribution to level 2 (static ac_monument_upgrade): one left today, its
        // metascore, and a plain member's contribute button disabled for its rank (the city holds what it asks)
        monument.findViewById(jp.talveren.modernwar.R.id.upgrade_button).performClick();
        MonumentBuildingUpgradeActivity upgrade = Robolectric.buildActivity(MonumentBuildingUpgradeActivity.class,
                shadowOf(monument).getNextStartedActivity()).setup().get();
        String metascore = upgrade.getString(jp.talveren.modernwar.R.string.ac_monument_will_get_metascore_label, 50);
        StartTest.waitFor(() -> StartTest.texts(upgrade.getWindow().getDecorView()).contains("[" + metascore + "]"));
        String texts = StartTest.texts(upgrade.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[" + metascore + "]") && texts.contains("[Contributions left today] [1]"));
        assertTrue(!upgrade.findViewById(jp.talveren.modernwar.R.id.monument_upgrade_button).isEnabled());
    }

    @Test
    public void theResearchIsNotOpenToAMember() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        goToTheCity(map);
        // the research building's resources tree: a node's upgrade button opens the research's upgrade, where a plain
        // member gets the code's officers-only message in place of the button
        ResearchBuildingActivity research = Robolectric.buildActivity(ResearchBuildingActivity.class,
                tapMiddleToOpen(map, buildingOfState(3), ResearchBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> StartTest.texts(research.getWindow().getDecorView()).contains("[Sharp Blades]"));
        // a node's detail button lists its levels with their bonus (the static bonus type its bonus group names)
        research.findViewById(jp.talveren.modernwar.R.id.node_1_1).findViewById(jp.talveren.modernwar.R.id.detail_button).performClick();
        jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeDetailActivity detail = Robolectric.buildActivity(
                jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeDetailActivity.class,
                GuildTest.started(research, jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeDetailActivity.class)).setup().get();
        StartTest.waitFor(() -> StartTest.texts(detail.getWindow().getDecorView()).contains("[+1% Attack]"));
        assertTrue(StartTest.texts(detail.getWindow().getDecorView()), StartTest.texts(detail.getWindow().getDecorView()).contains("[+1% Attack]"));
        // its Info tells what the research does, and its Okay closes it
        StartTest.press(detail.findViewById(jp.talveren.modernwar.R.id.info_button));
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("[Close] [" + detail.getString(jp.talveren.modernwar.R.string.ac_research_detail_info_title) + "] ["
                + detail.getString(jp.talveren.modernwar.R.string.ac_research_detail_info_description) + "] [Okay] ",
                StartTest.texts(info.getWindow().getDecorView()));
        StartTest.press(info.findViewById(jp.talveren.modernwar.R.id.okay_button));
        assertTrue("closed", !info.isShowing());
        research.findViewById(jp.talveren.modernwar.R.id.node_1_1).findViewById(jp.talveren.modernwar.R.id.upgrade_button).performClick();
        ResearchTreeUpgradeActivity upgrade = Robolectric.buildActivity(ResearchTreeUpgradeActivity.class,
                GuildTest.started(research, ResearchTreeUpgradeActivity.class)).setup().get();
        android.widget.TextView error = upgrade.findViewById(jp.talveren.modernwar.R.id.error_message);
        String officersOnly = upgrade.getString(jp.talveren.modernwar.R.string.ac_research_error_only_officers);
        StartTest.waitFor(() -> officersOnly.equals(error.getText().toString()));
        assertEquals(officersOnly, error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, upgrade.findViewById(jp.talveren.modernwar.R.id.upgrade_button).getVisibility());
    }
}
