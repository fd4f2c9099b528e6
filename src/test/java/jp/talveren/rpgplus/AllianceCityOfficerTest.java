package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.alliancecity.commandcenter.CommandCenterActivity;
import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;
import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingUpgradeActivity;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeUpgradeActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.GameDataManager;

/**
 * The alliance city of a guild the player creates on the guild screen, so that it is the guild's leader (the
 * stand-in's created guild has its city standing): what only an officer, a leader or a co-leader may do there.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // a1 starts the construction that a2 speeds up, so that a3 may upgrade (a3a while it runs, a3b once it ends)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllianceCityOfficerTest {

    @BeforeClass
    public static void createdGuildsHaveACity() {
        System.setProperty("stubserver.createdGuildHasCity", "true");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("stubserver.createdGuildHasCity");
        StartTest.stopServer();
    }

    /**
     * The start to the map; the first time the player creates its guild on the guild screen's create tab and gives
     * its bank 3000 money, as the donate tab sends it. Then to the guild's city.
     */
    private static MapViewActivity toTheOwnCity() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        if (GameDataManager.INSTANCE.getGuildDetails() == null) {
            map.getMainMenuButton().performClick();
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
            menu.findViewById(R.id.add_mafia_button).performClick();
            MWGuildActivity guild = Robolectric.buildActivity(MWGuildActivity.class, GuildTest.started(menu, MWGuildActivity.class)).setup().get();
            GuildTest.idle(2000);
            GuildTest.create(guild, "City Builders", "CBD");
            StartTest.waitFor(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
            assertEquals("the player leads it", GuildMember.GuildRank.RANK_LEADER.getRankId(),
                    GuildFragmentActivity.GuildState.getInstance().member.mRankId);
            Map<String, Object> donation = new HashMap<>();
            donation.put("donation_type", "money");
            donation.put("donation_amount", 3000);
            command(map, "update_guild_resources", donation);
        }
        // the guild as the guild screen loads it, with its bank
        command(map, "load_player_guild", new HashMap<>());
        AllianceCityTest.travelToTheCity(map);
        return map;
    }

    /** Sends a guilds.guilds command and waits for its answer; the guild in an answer is the session's guild. */
    private static void command(MapViewActivity map, String method, Map<String, Object> params) throws Exception {
        boolean[] answered = {false};
        new Command(new WeakReference<>(map), method, "guilds.guilds", Command.makeParams(params), new CommandProtocol() {
            public void onCommandSuccess(CommandResponse response) {
                Object guild = response.mReturnValue instanceof Map ? ((Map<?, ?>) response.mReturnValue).get("guild") : null;
                if (guild != null) {
                    GameDataManager.INSTANCE.setGuildDetails(RPGPlusApplication.getObjectMapper().convertValue(guild, GuildDetails.class));
                }
                answered[0] = true;
            }
            public void onCommandError(CommandResponse response, String message, String title) {
                answered[0] = true;
            }
        });
        StartTest.waitFor(() -> answered[0]);
    }

    /** The construction store's view choosing the building (its tag the building's upgrade row). */
    private static View upgradeOf(View v, int acBuildingId) {
        if (v.getTag() instanceof jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade
                && ((jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade) v.getTag()).ac_building_id == acBuildingId) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = upgradeOf(((android.view.ViewGroup) v).getChildAt(i), acBuildingId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on the boost building (ac_building 4, built in the lot's slot) opens it on its combat tab's boosts. */
    private static TemporaryBoostBuildingActivity openTheBoostCenter(MapViewActivity map) throws Exception {
        TemporaryBoostBuildingActivity center = Robolectric.buildActivity(TemporaryBoostBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(4), TemporaryBoostBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> StartTest.texts(center.getWindow().getDecorView()).contains("[Defense Boost]"));
        return center;
    }

    private static AcGuildUpgradeBuilding runningUpgrade() {
        assertEquals("one construction or upgrade runs", 1, GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings.size());
        return GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings.get(0);
    }

    @Test
    public void a1_theLeaderBuildsABoostCenterOnTheLot() throws Exception {
        MapViewActivity map = toTheOwnCity();
        // the empty lot's construction screen: the leader chooses the boost center and its build tab offers the build button
        BuildingConstructionActivity construction = Robolectric.buildActivity(BuildingConstructionActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(12), BuildingConstructionActivity.class)).setup().get();
        StartTest.waitFor(() -> StartTest.texts(construction.getWindow().getDecorView()).contains("[Boost Center]"));
        upgradeOf(construction.findViewById(R.id.acbuilding_list), 4).performClick();
        StartTest.waitFor(() -> construction.findViewById(R.id.build_button) != null
                && construction.findViewById(R.id.build_button).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, construction.findViewById(R.id.build_button).getVisibility());
        // building it (construct_building) closes the screen; the city holds its construction in the lot's slot
        construction.findViewById(R.id.build_button).performClick();
        StartTest.waitFor(construction::isFinishing);
        assertTrue("the screen closes", construction.isFinishing());
        AcGuildUpgradeBuilding built = runningUpgrade();
        assertEquals(4, built.ac_building_id);
        assertEquals(2, built.ac_map_id);
        assertEquals(60, built.seconds_to_upgrade);
    }

    @Test
    public void a2_theConstructionIsSpedUpWithGold() throws Exception {
        MapViewActivity map = toTheOwnCity();
        assertEquals("the boost center is under construction", 4, runningUpgrade().ac_building_id);
        // the lot's screen opens on the running construction, whose speed-up button opens the speed-up screen
        BuildingConstructionActivity construction = Robolectric.buildActivity(BuildingConstructionActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(12), BuildingConstructionActivity.class)).setup().get();
        StartTest.waitFor(() -> construction.findViewById(R.id.speed_up_button) != null
                && construction.findViewById(R.id.speed_up_button).getVisibility() == View.VISIBLE);
        construction.findViewById(R.id.speed_up_button).performClick();
        Intent started = shadowOf(construction).getNextStartedActivity();
        BuildingSpeedUpActivity speedUp = Robolectric.buildActivity(BuildingSpeedUpActivity.class, started).setup().get();
        StartTest.waitFor(() -> StartTest.texts(speedUp.getWindow().getDecorView()).contains("[Short Speed-Up]"));
        // the short one's 600 seconds (use_speedup_item_to_upgrade) end the 60 seconds' construction for 5 gold
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        AllianceCityTest.speedUpRow(speedUp, "Short Speed-Up").findViewById(R.id.use_gold_button).performClick();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings.isEmpty());
        assertTrue("the construction is over", GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings.isEmpty());
        assertEquals(gold - 5, GameDataManager.INSTANCE.playerState.getGold());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void a3_theLeaderUpgradesTheCommandCenter() throws Exception {
        MapViewActivity map = toTheOwnCity();
        // the boost center the speed-up finished stands in the lot's slot
        int inTheLotsSlot = -1;
        for (jp.talveren.rpgplus.common.model.json.AcGuildBuilding b : GameDataManager.INSTANCE.allianceCityInfo.buildings) {
            if (b.ac_map_id == 2) inTheLotsSlot = b.ac_building_id;
        }
        assertEquals(4, inTheLotsSlot);
        CommandCenterActivity center = Robolectric.buildActivity(CommandCenterActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(1), CommandCenterActivity.class)).setup().get();
        StartTest.waitFor(() -> center.commandCenter != null);
        center.findViewById(R.id.upgrade_button).performClick();
        BuildingUpgradeActivity upgrade = Robolectric.buildActivity(BuildingUpgradeActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        // the leader gets the upgrade button; the upgrade to level 2 (upgrade_building) closes the screen and runs
        StartTest.waitFor(() -> upgrade.findViewById(R.id.upgrade_button).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.upgrade_button).getVisibility());
        assertEquals("the guild's money covers it", "[Money] [2,500 / 2,000] check ", marks(upgrade));
        upgrade.findViewById(R.id.upgrade_button).performClick();
        StartTest.waitFor(upgrade::isFinishing);
        assertTrue("the screen closes", upgrade.isFinishing());
        AcGuildUpgradeBuilding running = runningUpgrade();
        assertEquals(1, running.ac_building_id);
        assertEquals(2, running.ac_building_level);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void a3a_whileTheUpgradeRunsTheQuarrysUpgradeShowsTheOneJobAtATimeMessage() throws Exception {
        MapViewActivity map = toTheOwnCity();
        assertEquals("the command center's upgrade runs", 1, runningUpgrade().ac_building_id);
        // the quarry's upgrade button opens its upgrade to level 2, whose upgrade button the leader gets
        jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity quarry = Robolectric.buildActivity(
                jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity.class, AllianceCityTest.tapToOpen(map,
                        AllianceCityTest.buildingOfState(7), jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> quarry.findViewById(R.id.upgrade_button).hasOnClickListeners());
        quarry.findViewById(R.id.upgrade_button).performClick();
        BuildingUpgradeActivity upgrade = Robolectric.buildActivity(BuildingUpgradeActivity.class,
                GuildTest.started(quarry, BuildingUpgradeActivity.class)).setup().get();
        StartTest.waitFor(() -> upgrade.findViewById(R.id.upgrade_button).getVisibility() == View.VISIBLE);
        assertEquals("the guild's money falls short", "[Money] [500 / 1,500] cross ", marks(upgrade));
        // one job at a time: the code's can't-upgrade dialog, and nothing is sent
        upgrade.findViewById(R.id.upgrade_button).performClick();
        android.app.Dialog cant = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(cant instanceof unnamed.CantUpgradeDialog);
        assertEquals(upgrade.getString(R.string.ac_cant_upgrade_title), ((android.widget.TextView) cant.findViewById(R.id.title)).getText().toString());
        assertEquals(upgrade.getString(R.string.ac_cant_upgrade_description), ((android.widget.TextView) cant.findViewById(R.id.description)).getText().toString());
        assertEquals(1, runningUpgrade().ac_building_id);
        StartTest.press(cant.findViewById(R.id.okay_button));
        assertTrue("its okay button closes it", !cant.isShowing());
    }

    /**
     * The command center's upgrade (120 s, a3) and a research (600 s) end on the city's clock: 400 s on, the command
     * center is at level 2 and the research building shows the running research's timer, and keeps it; 210 s more,
     * the timer ends and the building, loaded once more, shows the research done.
     */
    @Test
    public void a3b_theUpgradeAndAResearchEndWhenTheirTimeIsOver() throws Exception {
        MapViewActivity map = toTheOwnCity();
        Intent started = AllianceCityTest.tapMiddleToOpen(map, AllianceCityTest.buildingOfState(3), ResearchBuildingActivity.class);
        startResearch(started, R.id.node_1_2);
        letTimePass(java.time.Duration.ofSeconds(400));
        CommandCenterActivity center = Robolectric.buildActivity(CommandCenterActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(1), CommandCenterActivity.class)).setup().get();
        String title = center.getString(R.string.ac_command_center_title, "Command Center", 2);
        StartTest.waitFor(() -> StartTest.texts(center.getWindow().getDecorView()).contains("[" + title + "]")
                && center.findViewById(R.id.upgrade_button).getVisibility() == View.VISIBLE);
        assertTrue(StartTest.texts(center.getWindow().getDecorView()).contains("[" + title + "]"));
        assertEquals(View.VISIBLE, center.findViewById(R.id.upgrade_button).getVisibility());
        ResearchBuildingActivity research = Robolectric.buildActivity(ResearchBuildingActivity.class, started).setup().get();
        StartTest.waitFor(() -> research.findViewById(R.id.node_1_2) != null
                && research.findViewById(R.id.node_1_2).findViewById(R.id.research_timer).getVisibility() == View.VISIBLE);
        assertStays(research, R.id.node_1_2);
        letTimePass(java.time.Duration.ofSeconds(210));
        StartTest.waitFor(() -> research.findViewById(R.id.node_1_2) != null && StartTest.texts(research.findViewById(R.id.node_1_2)).contains("[1/1]"));
        String node = StartTest.texts(assertStays(research, R.id.node_1_2));
        assertTrue(node, node.contains("[Thick Walls]") && node.contains("[1/1]"));
    }

    /**
     * The upgrade's requirement rows drawn: each shows its check (met, green) or its cross (not met, red), a
     * picture with its size; their texts, each followed by its mark.
     */
    private static String marks(android.app.Activity upgrade) throws Exception {
        android.widget.ListView needs = upgrade.findViewById(R.id.listview);
        StartTest.waitFor(() -> needs.getChildCount() > 0);
        StartTest.draw(upgrade.getWindow().getDecorView());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < needs.getChildCount(); i++) {
            for (int id : new int[] {R.id.check_mark, R.id.cross_mark}) {
                android.widget.ImageView mark = needs.getChildAt(i).findViewById(id);
                if (mark.getVisibility() == View.VISIBLE) {
                    StartTest.wholeOnScreen(mark);
                    int colour = ((android.graphics.drawable.BitmapDrawable) mark.getDrawable()).getBitmap().getPixel(0, 0);
                    assertTrue("the mark's picture", mark.getDrawable().getIntrinsicWidth() > 0 && mark.getDrawable().getIntrinsicHeight() > 0);
                    assertEquals("check green, cross red", id == R.id.check_mark, android.graphics.Color.green(colour) > android.graphics.Color.red(colour));
                    int amount = ((android.widget.TextView) needs.getChildAt(i).findViewById(R.id.quantity)).getCurrentTextColor();
                    assertTrue("the amount white where met, red where not", id == R.id.check_mark ? amount == android.graphics.Color.WHITE
                            : android.graphics.Color.red(amount) > 2 * Math.max(android.graphics.Color.green(amount), android.graphics.Color.blue(amount)));
                    shown.append(StartTest.texts(needs.getChildAt(i))).append(id == R.id.check_mark ? "check " : "cross ");
                }
            }
        }
        return shown.toString();
    }

    /** The time passes on the stand-in's clock and the client's. */
    private static void letTimePass(java.time.Duration time) {
        stubserver.AlliancecityHandler.letTimePass(time);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(time);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The screen's view of that id, which five seconds later is still shown: the screen has not loaded again. */
    private static View assertStays(android.app.Activity screen, int id) {
        View v = screen.findViewById(id);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue("the screen keeps its views", v == screen.findViewById(id) && v.isShown());
        return v;
    }

    /**
     * The research building's node's upgrade button opens the research's upgrade, where the leader gets the button
     * that starts it (start_research), and the screen closes.
     */
    private static void startResearch(Intent building, int node) throws Exception {
        ResearchBuildingActivity research = Robolectric.buildActivity(ResearchBuildingActivity.class, building).setup().get();
        StartTest.waitFor(() -> research.findViewById(node) != null && research.findViewById(node).findViewById(R.id.upgrade_button).hasOnClickListeners());
        research.findViewById(node).findViewById(R.id.upgrade_button).performClick();
        ResearchTreeUpgradeActivity upgrade = Robolectric.buildActivity(ResearchTreeUpgradeActivity.class,
                GuildTest.started(research, ResearchTreeUpgradeActivity.class)).setup().get();
        StartTest.waitFor(() -> upgrade.findViewById(R.id.upgrade_button).hasOnClickListeners());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.upgrade_button).getVisibility());
        upgrade.findViewById(R.id.upgrade_button).performClick();
        StartTest.waitFor(upgrade::isFinishing);
        assertTrue("the screen closes", upgrade.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void a4_theLeaderProducesAMaterialInTheWorkshop() throws Exception {
        MapViewActivity map = toTheOwnCity();
        MaterialBuildingActivity workshop = Robolectric.buildActivity(MaterialBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(6), MaterialBuildingActivity.class)).setup().get();
        long stone = GameDataManager.INSTANCE.allianceCityInfo.acResources.ac_resource1;
        assertEquals(120, stone);
        produceASteelPlate(workshop);
        assertEquals(1, GameDataManager.INSTANCE.allianceCityInfo.produceAcMaterials.get(0).produceId);
        // opened again, the workshop shows the production's timer in the material's place, and the city's stone fell by 10
        MaterialBuildingActivity again = Robolectric.buildActivity(MaterialBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(6), MaterialBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> again.findViewById(R.id.acproduce_acmaterial_list) != null
                && ((android.view.ViewGroup) again.findViewById(R.id.acproduce_acmaterial_list)).getChildCount() > 0);
        View steelPlate = ((android.view.ViewGroup) again.findViewById(R.id.acproduce_acmaterial_list)).getChildAt(0).findViewById(R.id.layout_item_a);
        assertEquals(View.GONE, steelPlate.findViewById(R.id.time_left).getVisibility());
        assertEquals(View.VISIBLE, steelPlate.findViewById(R.id.timer).getVisibility());
        assertEquals(stone - 10, GameDataManager.INSTANCE.allianceCityInfo.acResources.ac_resource1);
    }

    /**
     * The leader choosing the steel plate in the workshop gets its production tab with its recipe (static
     * ac_produce_ac_material); the city's stone covers the recipe's 10: its produce button (start_produce_ac_material)
     * starts it, and the workshop goes back to its material tab.
     */
    private static void produceASteelPlate(MaterialBuildingActivity workshop) throws Exception {
        StartTest.waitFor(() -> workshop.materialBuilding != null && StartTest.texts(workshop.getWindow().getDecorView()).contains("[Steel Plate]"));
        View list = workshop.findViewById(R.id.acproduce_acmaterial_list);
        StartTest.press(((android.view.ViewGroup) list).getChildAt(0).findViewById(R.id.layout_item_a));
        StartTest.waitFor(() -> workshop.findViewById(R.id.production_list) != null);
        assertEquals("ac_material_production_tab", workshop.getCurrentTabTag());
        android.widget.ListView recipes = workshop.findViewById(R.id.production_list);
        assertEquals(1, recipes.getAdapter().getCount());
        StartTest.waitFor(() -> recipes.getChildCount() == 1);
        // drawn, each cost shows its check (the city holds it) and, once loaded, the resource's picture beside its amount
        android.widget.GridView costs = recipes.getChildAt(0).findViewById(R.id.gridview);
        StartTest.draw(workshop.getWindow().getDecorView());
        android.widget.ImageView stone = costs.getChildAt(0).findViewById(R.id.item_icon);
        StartTest.waitFor(() -> stone.getDrawable() != null);
        assertTrue("the stone's picture loads", stone.getDrawable() != null);
        StartTest.draw(workshop.getWindow().getDecorView());
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < costs.getChildCount(); i++) {
            android.widget.ImageView check = costs.getChildAt(i).findViewById(R.id.check_mark);
            assertEquals(View.VISIBLE, check.getVisibility());
            StartTest.wholeOnScreen(check);
            assertTrue("the check's picture", check.getDrawable() != null && check.getDrawable().getIntrinsicWidth() > 0);
            if (costs.getChildAt(i).findViewById(R.id.item_amount).getVisibility() == View.VISIBLE) {
                StartTest.wholeOnScreen(costs.getChildAt(i).findViewById(R.id.item_amount));
                StartTest.wholeOnScreen(costs.getChildAt(i).findViewById(R.id.item_icon));
                read.append(StartTest.texts(costs.getChildAt(i)));
            }
        }
        assertEquals("the stone it takes", "[10] ", read.toString());
        View produce = recipes.getChildAt(0).findViewById(R.id.produce_button);
        StartTest.press(produce);
        StartTest.waitFor(() -> workshop.materialBuilding.currentProduction != null && "ac_material_material_tab_label".equals(workshop.getCurrentTabTag()));
        assertEquals("ac_material_material_tab_label", workshop.getCurrentTabTag());
    }

    @Test
    public void a4a_theWorkshopsRunningMaterialIsSpedUpWithGold() throws Exception {
        MapViewActivity map = toTheOwnCity();
        long seconds = GameDataManager.INSTANCE.allianceCityInfo.produceAcMaterials.get(0).secondsToComplete;
        MaterialBuildingActivity workshop = Robolectric.buildActivity(MaterialBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(6), MaterialBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> workshop.findViewById(R.id.acproduce_acmaterial_list) != null
                && ((android.view.ViewGroup) workshop.findViewById(R.id.acproduce_acmaterial_list)).getChildCount() > 0);
        // the running material's speed-up button (its text the code's speed-up string) opens the speed-up screen
        View speedUpButton = ((android.view.ViewGroup) workshop.findViewById(R.id.acproduce_acmaterial_list)).getChildAt(0)
                .findViewById(R.id.layout_item_a).findViewById(R.id.speed_up_button);
        assertEquals(View.VISIBLE, speedUpButton.getVisibility());
        speedUpButton.performClick();
        // the short one (use_speedup_item_to_produce_ac_material) takes its 600 seconds off for its 5 gold
        buyTheShortSpeedUp(workshop);
        assertEquals(seconds - 600, GameDataManager.INSTANCE.allianceCityInfo.produceAcMaterials.get(0).secondsToComplete);
    }

    /** The rest of a4a's production passes: it ends at its end time, its steel plate is the city's, and the workshop produces a second one. */
    @Test
    public void a4b_theWorkshopsProductionEndsAndASecondOneStarts() throws Exception {
        MapViewActivity map = toTheOwnCity();
        java.time.Duration rest = java.time.Duration.ofSeconds(GameDataManager.INSTANCE.allianceCityInfo.produceAcMaterials.get(0).secondsToComplete);
        stubserver.AlliancecityHandler.letTimePass(rest);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(rest);
        MaterialBuildingActivity workshop = Robolectric.buildActivity(MaterialBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(6), MaterialBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> workshop.materialBuilding != null);
        assertEquals("no production runs", null, workshop.materialBuilding.currentProduction);
        assertEquals("the city's steel plates and the one made", 11, workshop.materialBuilding.acMaterials.ac_material1_lv1);
        produceASteelPlate(workshop);
        assertEquals(1, workshop.materialBuilding.currentProduction.produceId);
    }

    /** The speed-up screen that the given screen's speed-up button opened: its short speed-up bought for its 5 gold. */
    private static void buyTheShortSpeedUp(android.app.Activity from) throws Exception {
        BuildingSpeedUpActivity speedUp = Robolectric.buildActivity(BuildingSpeedUpActivity.class,
                GuildTest.started(from, BuildingSpeedUpActivity.class)).setup().get();
        StartTest.waitFor(() -> StartTest.texts(speedUp.getWindow().getDecorView()).contains("[Short Speed-Up]"));
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        AllianceCityTest.speedUpRow(speedUp, "Short Speed-Up").findViewById(R.id.use_gold_button).performClick();
        android.widget.TextView goldText = speedUp.findViewById(R.id.gold_textview);
        StartTest.waitFor(() -> goldText.getText().toString().equals(String.valueOf(gold - 5)));
        assertEquals(gold - 5, GameDataManager.INSTANCE.playerState.getGold());
    }

    @Test
    public void a5_theLeaderStartsABoostInTheBoostCenter() throws Exception {
        MapViewActivity map = toTheOwnCity();
        // a tap on the boost building (ac_building 4, built in the lot's slot) opens its combat tab: the boosts of its level (static
        // ac_temporary_boost_type rows, their bonus through the reward item's bonus carrier and group)
        TemporaryBoostBuildingActivity center = openTheBoostCenter(map);
        String texts = StartTest.texts(center.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[" + center.getString(R.string.ac_temporary_boost_building_title, "Boost Center", 1) + "]"));
        assertTrue(texts, texts.matches(".*\\[Bonus: 10%\\] \\[1:00:00\\] \\[Attack Boost\\].*"));
        // the attack boost's row opens its confirmation; its purchase (start_temporary_boost) closes the screen and the
        // city's boosts hold it
        android.view.ViewGroup list = center.findViewById(R.id.boost_selectable_list);
        View attack = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartTest.texts(list.getChildAt(i)).contains("[Attack Boost]")) attack = list.getChildAt(i);
        }
        // the boosts stand apart, each name whole
        View first = list.getChildAt(0).findViewById(R.id.temporary_boost_title), second = list.getChildAt(1).findViewById(R.id.temporary_boost_title);
        int[] at = new int[2], next = new int[2];
        first.getLocationInWindow(at);
        second.getLocationInWindow(next);
        assertTrue("the names stand apart", next[0] - at[0] - first.getWidth() >= 8);
        attack.performClick();
        View purchase = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.temporary_boost_purchase_button);
        StartTest.waitFor(purchase::hasOnClickListeners);
        assertTrue("a button's background", purchase.getBackground() != null);
        StartTest.press(purchase);
        StartTest.waitFor(() -> !GameDataManager.INSTANCE.allianceCityInfo.temporaryBoostActives.isEmpty());
        assertTrue("the screen closes", center.isFinishing());
        assertEquals(1, GameDataManager.INSTANCE.allianceCityInfo.temporaryBoostActives.size());
        assertEquals(1, GameDataManager.INSTANCE.allianceCityInfo.temporaryBoostActives.get(0).boostId);
        // it starts on the city's clock, as the workshop's production that a4b started after letting its hour pass: not before it
        long boostStart = unnamed.GameServices.messageCenter.parse(GameDataManager.INSTANCE.allianceCityInfo.temporaryBoostActives.get(0).startDate).getTime();
        assertTrue(boostStart >= unnamed.GameServices.messageCenter.parse(GameDataManager.INSTANCE.allianceCityInfo.produceAcMaterials.get(0).getStartDate()).getTime());
        // the city HUD's boost icon, shown for the running boost, opens its building on its active tab, which lists it
        tapTheBoostIcon(map);
        TemporaryBoostBuildingActivity running = Robolectric.buildActivity(TemporaryBoostBuildingActivity.class,
                GuildTest.started(map, TemporaryBoostBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> TemporaryBoostBuildingActivity.ACTIVE_TAB.equals(running.getCurrentTabTag())
                && StartTest.texts(running.getWindow().getDecorView()).contains("[Attack Boost]"));
        assertEquals(TemporaryBoostBuildingActivity.ACTIVE_TAB, running.getCurrentTabTag());
        assertTrue(StartTest.texts(running.findViewById(R.id.active_boost_list)).contains("[Attack Boost]"));
    }

    /** The city HUD's boost icon, once it shows the running boost, tapped. */
    private static void tapTheBoostIcon(MapViewActivity map) throws Exception {
        View icon = MapViewActivity.getTemporaryBoostButton(map);
        StartTest.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
    }

    @Test
    public void a5a_theLeaderCancelsTheRunningBoostOnTheActiveTab() throws Exception {
        MapViewActivity map = toTheOwnCity();
        tapTheBoostIcon(map);
        TemporaryBoostBuildingActivity running = Robolectric.buildActivity(TemporaryBoostBuildingActivity.class,
                GuildTest.started(map, TemporaryBoostBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> running.findViewById(R.id.active_boost_list) != null
                && StartTest.texts(running.findViewById(R.id.active_boost_list)).contains("[Attack Boost]"));
        View cancel = running.findViewById(R.id.active_boost_list).findViewById(R.id.temporary_boost_cancel);
        assertTrue("a button's background", cancel.getBackground() != null);
        StartTest.press(cancel);
        // cancel_temporary_boost, then the building's info loaded again: the city runs no boost, and the active tab lists none
        StartTest.waitFor(() -> GameDataManager.INSTANCE.allianceCityInfo.temporaryBoostActives.isEmpty());
        assertEquals(0, GameDataManager.INSTANCE.allianceCityInfo.temporaryBoostActives.size());
        // the reloaded screen makes its tabs anew, on the combat tab when no boost runs
        StartTest.waitFor(() -> "ac_temporary_boost_tab_combat".equals(running.getCurrentTabTag()));
        running.setCurrentTab(TemporaryBoostBuildingActivity.ACTIVE_TAB);
        StartTest.waitFor(() -> running.findViewById(R.id.active_boost_list) != null
                && ((jp.talveren.uilib.common.HorizontalListView) running.findViewById(R.id.active_boost_list)).getAdapter() != null);
        assertEquals(0, ((jp.talveren.uilib.common.HorizontalListView) running.findViewById(R.id.active_boost_list)).getAdapter().getCount());
    }

    /**
     * A boost ends when its time is over: its building, open on its active tab, loads once more, on its combat tab as
     * no boost runs, and stays so.
     */
    @Test
    public void a5b_aBoostEndsWhenItsTimeIsOver() throws Exception {
        MapViewActivity map = toTheOwnCity();
        TemporaryBoostBuildingActivity center = openTheBoostCenter(map);
        android.view.ViewGroup list = center.findViewById(R.id.boost_selectable_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartTest.texts(list.getChildAt(i)).contains("[Defense Boost]")) list.getChildAt(i).performClick();
        }
        View purchase = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.temporary_boost_purchase_button);
        StartTest.waitFor(purchase::hasOnClickListeners);
        StartTest.press(purchase);
        tapTheBoostIcon(map);
        TemporaryBoostBuildingActivity running = Robolectric.buildActivity(TemporaryBoostBuildingActivity.class,
                GuildTest.started(map, TemporaryBoostBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> running.findViewById(R.id.active_boost_list) != null
                && StartTest.texts(running.findViewById(R.id.active_boost_list)).contains("[Defense Boost]"));
        // the boost's time as its timer counts it, and 30 s more, pass on both clocks (the boost starts on the city's
        // clock, which a3b and a4b let run ahead of the client's)
        jp.talveren.uilib.text.TimerTextView timer = running.findViewById(R.id.active_boost_list).findViewById(R.id.temporary_boost_time);
        letTimePass(java.time.Duration.ofMillis(timer.getEndTime() - unnamed.GameServices.messageCenter.nowMillis()).plusSeconds(30));
        StartTest.waitFor(() -> TemporaryBoostBuildingActivity.COMBAT_TAB.equals(running.getCurrentTabTag())
                && running.findViewById(R.id.boost_selectable_list) != null);
        assertTrue(StartTest.texts(assertStays(running, R.id.boost_selectable_list)).contains("[Defense Boost]"));
        assertEquals(0, GameDataManager.INSTANCE.allianceCityInfo.temporaryBoostActives.size());
    }

    @Test
    public void a6_theLeaderResearchesATreeNode() throws Exception {
        MapViewActivity map = toTheOwnCity();
        // a tap on the research building (ac_building 3, slot 7; in the middle of its picture, whose corner another
        // building's picture covers) opens its resources tree: the static ac_research rows in their nodes
        Intent started = AllianceCityTest.tapMiddleToOpen(map, AllianceCityTest.buildingOfState(3), ResearchBuildingActivity.class);
        ResearchBuildingActivity research = Robolectric.buildActivity(ResearchBuildingActivity.class, started).setup().get();
        StartTest.waitFor(() -> StartTest.texts(research.getWindow().getDecorView()).contains("[Thick Walls]"));
        View node = research.findViewById(R.id.node_1_1);
        String texts = StartTest.texts(node);
        assertTrue(texts, texts.contains("[Sharp Blades]") && texts.contains("[0/1]"));
        // the node's upgrade button starts it; the building opened again shows it running
        startResearch(started, R.id.node_1_1);
        ResearchBuildingActivity again = Robolectric.buildActivity(ResearchBuildingActivity.class, started).setup().get();
        StartTest.waitFor(() -> !GameDataManager.INSTANCE.allianceCityInfo.researches.isEmpty());
        assertEquals(1, GameDataManager.INSTANCE.allianceCityInfo.researches.get(0).researchId);
        StartTest.waitFor(() -> again.findViewById(R.id.node_1_1) != null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.node_1_1).findViewById(R.id.research_timer).getVisibility());
    }

    @Test
    public void a6a_theLeaderSpeedsUpTheResearchWithGoldUntilItIsDone() throws Exception {
        MapViewActivity map = toTheOwnCity();
        Intent started = AllianceCityTest.tapMiddleToOpen(map, AllianceCityTest.buildingOfState(3), ResearchBuildingActivity.class);
        ResearchBuildingActivity research = Robolectric.buildActivity(ResearchBuildingActivity.class, started).setup().get();
        StartTest.waitFor(() -> research.findViewById(R.id.node_1_1) != null
                && research.findViewById(R.id.node_1_1).findViewById(R.id.research_timer).getVisibility() == View.VISIBLE);
        // the running node's button is its speed-up: the speed-up screen with the static speed-up items
        research.findViewById(R.id.node_1_1).findViewById(R.id.upgrade_button).performClick();
        // the short one's 600 seconds (all the research takes) for its 5 gold (use_speedup_item_for_research)
        buyTheShortSpeedUp(research);
        // opened again, the building shows the research done: its node at level 1 of 1
        ResearchBuildingActivity again = Robolectric.buildActivity(ResearchBuildingActivity.class, started).setup().get();
        StartTest.waitFor(() -> again.findViewById(R.id.node_1_1) != null && StartTest.texts(again.findViewById(R.id.node_1_1)).contains("[1/1]"));
        String node = StartTest.texts(again.findViewById(R.id.node_1_1));
        assertTrue(node, node.contains("[Sharp Blades]") && node.contains("[1/1]"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void a7_theLeaderContributesToTheMonument() throws Exception {
        MapViewActivity map = toTheOwnCity();
        MonumentBuildingActivity monument = Robolectric.buildActivity(MonumentBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(2), MonumentBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> monument.playerMember != null && monument.findViewById(R.id.upgrade_button).hasOnClickListeners());
        long stone = GameDataManager.INSTANCE.allianceCityInfo.acResources.ac_resource1;
        long plates = monument.monumentBuilding.acMaterials.ac_material1_lv1;
        // the contribution to level 2 asks 100 stone and 5 of each of four materials, which the city holds: the
        // leader's contribute button (upgrade_monument) spends them and closes the screens
        monument.findViewById(R.id.upgrade_button).performClick();
        MonumentBuildingUpgradeActivity upgrade = Robolectric.buildActivity(MonumentBuildingUpgradeActivity.class,
                shadowOf(monument).getNextStartedActivity()).setup().get();
        View contribute = upgrade.findViewById(R.id.monument_upgrade_button);
        StartTest.waitFor(contribute::hasOnClickListeners);
        // at 470x320 each requirement row reads whole in its list: its check (the city holds it) with its picture,
        // the requirement's loaded picture, its name and its count
        android.widget.ListView needs = upgrade.findViewById(R.id.monument_require_list);
        StartTest.waitFor(() -> needs.getChildCount() > 0);
        StartTest.draw(upgrade.getWindow().getDecorView());
        StartTest.waitFor(() -> {
            for (int i = 0; i < needs.getChildCount(); i++) {
                if (((android.widget.ImageView) needs.getChildAt(i).findViewById(R.id.require_item_image)).getDrawable() == null) return false;
            }
            return true;
        });
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < needs.getChildCount(); i++) {
            android.widget.ImageView check = needs.getChildAt(i).findViewById(R.id.require_item_check_image);
            assertTrue("the check's picture", check.getDrawable() != null && check.getDrawable().getIntrinsicWidth() > 0);
            assertTrue("its picture", ((android.widget.ImageView) needs.getChildAt(i).findViewById(R.id.require_item_image)).getDrawable() != null);
            for (int id : new int[] {R.id.require_item_check_image, R.id.require_item_image, R.id.require_item_name, R.id.require_item_number}) {
                StartTest.wholeOnScreen(needs.getChildAt(i).findViewById(id));
            }
            read.append(StartTest.texts(needs.getChildAt(i)));
        }
        assertTrue(read.toString(), read.toString().matches("\\[Steel Plate\\] \\[\\d+ / 5\\] \\[Circuit\\] \\[\\d+ / 5\\] \\[Gear\\] \\[\\d+ / 5\\] "
                + "\\[Fuel Cell\\] \\[\\d+ / 5\\] \\[Stone\\] \\[\\d+ / 100\\] \\[Wood\\] \\[\\d+ / 0\\] \\[Iron\\] \\[\\d+ / 0\\] "));
        // the Rewards tab lists the level to come's reward, its bonus group's text, marked new, whole at 470x320
        StartTest.press(upgrade.getTabView(1));
        StartTest.waitFor(() -> upgrade.findViewById(R.id.monument_rewards_list) != null
                && ((android.widget.ListView) upgrade.findViewById(R.id.monument_rewards_list)).getChildCount() > 0);
        android.widget.ListView rewards = upgrade.findViewById(R.id.monument_rewards_list);
        StartTest.draw(upgrade.getWindow().getDecorView());
        assertEquals("[+3% Defense] [New] ", StartTest.texts(rewards));
        StartTest.wholeOnScreen(rewards.getChildAt(0).findViewById(R.id.rewards_item_name));
        StartTest.wholeOnScreen(rewards.getChildAt(0).findViewById(R.id.rewards_item_new_label));
        StartTest.press(contribute);
        StartTest.waitFor(upgrade::isFinishing);
        assertEquals(MonumentBuildingActivity.REQUEST_BACK_MAP, shadowOf(upgrade).getResultCode());
        // opened again, the monument is at level 2 with no contribution left today; the city's stone and materials fell
        MonumentBuildingActivity again = Robolectric.buildActivity(MonumentBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(2), MonumentBuildingActivity.class)).setup().get();
        String title = again.getString(R.string.ac_monument_building_title, "Monument", 2);
        StartTest.waitFor(() -> StartTest.texts(again.getWindow().getDecorView()).contains("[" + title + "]")
                && again.findViewById(R.id.no_of_upgrade_left) != null);
        assertEquals("[Contributions left today] [0] ", StartTest.texts((View) again.findViewById(R.id.no_of_upgrade_left).getParent()));
        assertEquals("[Resets] [" + unnamed.NumberFormatter.formatDateTime(again.monumentBuilding.limitation.nextResetTime) + "] ",
                StartTest.texts((View) again.findViewById(R.id.upgrade_resets_date).getParent()));
        assertEquals(stone - 100, GameDataManager.INSTANCE.allianceCityInfo.acResources.ac_resource1);
        assertEquals(plates - 5, again.monumentBuilding.acMaterials.ac_material1_lv1);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void a8_theLeaderCombinesSteelPlatesIntoOneOfLevel2OnTheWorkshopsCombineTab() throws Exception {
        MapViewActivity map = toTheOwnCity();
        MaterialBuildingActivity workshop = Robolectric.buildActivity(MaterialBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(6), MaterialBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> workshop.playerMember != null && StartTest.texts(workshop.getWindow().getDecorView()).contains("[Steel Plate]"));
        long plates = workshop.materialBuilding.acMaterials.ac_material1_lv1;
        long better = workshop.materialBuilding.acMaterials.ac_material1_lv2;
        // the combine tab lists the materials the city holds; the static ac_combine_ac_material row makes one level 2
        // plate of three: the confirmation offers all the plates held for what whole threes make
        workshop.setCurrentTab("ac_material_combine_tab_label");
        GuildTest.idle(300);
        unnamed.MaterialCombineFragment tab = (unnamed.MaterialCombineFragment) workshop.getSupportFragmentManager()
                .findFragmentByTag("ac_material_combine_tab_label");
        View plate = tab.adapter.getView(0, null, tab.listView).findViewById(R.id.layout_item_a);
        assertEquals(1, ((android.util.Pair<?, ?>) plate.getTag()).first instanceof jp.talveren.rpgplus.data.databaserow.AcMaterial
                ? ((jp.talveren.rpgplus.data.databaserow.AcMaterial) ((android.util.Pair<?, ?>) plate.getTag()).first).id : -1);
        assertTrue("no bare Name header", !StartTest.texts(tab.adapter.getView(0, null, tab.listView)).contains("[Name]"));
        plate.performClick();
        GuildTest.idle(300);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("[Uses] [Lv1] [x" + plates + "] ", StartTest.texts((View) confirm.findViewById(R.id.quantity_use).getParent()));
        assertEquals("[Makes] [Lv2] [x" + plates / 3 + "] ", StartTest.texts((View) confirm.findViewById(R.id.quantity_get).getParent()));
        // drawn, its two pictures load (160x160 and 160x112) and Combine stays on the screen
        StartTest.draw(confirm.getWindow().getDecorView());
        StartTest.waitFor(() -> ((android.widget.ImageView) confirm.findViewById(R.id.item_imageview_small_1)).getDrawable() != null
                && ((android.widget.ImageView) confirm.findViewById(R.id.item_imageview_small_2)).getDrawable() != null);
        // combining (combine_ac_material) takes three plates for each one made, and the workshop shows the city's new amounts
        StartTest.press(confirm.findViewById(R.id.combine_button));
        StartTest.waitFor(() -> workshop.materialBuilding.acMaterials.ac_material1_lv2 == better + plates / 3);
        assertEquals(plates - plates / 3 * 3, workshop.materialBuilding.acMaterials.ac_material1_lv1);
    }

    /**
     * The workshop's upgrade button opens its upgrade to level 2 (it threw: the static data held no production of
     * that level), whose rewards tab lists what level 2 makes, the Steel Plate of level 2 (a static
     * ac_produce_ac_material row); with 1000 more in the bank the leader starts it (upgrade_building), and once its
     * two minutes are over the workshop is at level 2.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void a9_theLeaderUpgradesTheWorkshopToLevel2() throws Exception {
        MapViewActivity map = toTheOwnCity();
        Map<String, Object> donation = new HashMap<>();
        donation.put("donation_type", "money");
        donation.put("donation_amount", 1000);
        command(map, "update_guild_resources", donation);
        MaterialBuildingActivity workshop = Robolectric.buildActivity(MaterialBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(6), MaterialBuildingActivity.class)).setup().get();
        StartTest.waitFor(() -> workshop.playerMember != null && workshop.findViewById(R.id.upgrade_button).hasOnClickListeners());
        StartTest.press(workshop.findViewById(R.id.upgrade_button));
        BuildingUpgradeActivity upgrade = Robolectric.buildActivity(BuildingUpgradeActivity.class,
                GuildTest.started(workshop, BuildingUpgradeActivity.class)).setup().get();
        StartTest.waitFor(() -> upgrade.findViewById(R.id.upgrade_button).getVisibility() == View.VISIBLE);
        StartTest.press(upgrade.getTabView(1));
        GuildTest.idle(300);
        StartTest.draw(upgrade.getWindow().getDecorView());
        StartTest.waitFor(() -> upgrade.findViewById(R.id.item_image) != null
                && ((android.widget.ImageView) upgrade.findViewById(R.id.item_image)).getDrawable() != null);
        String rewards = StartTest.texts(upgrade.getWindow().getDecorView());
        assertTrue(rewards, rewards.contains("[Steel Plate]") && rewards.contains("[+ 1]"));
        StartTest.press(upgrade.findViewById(R.id.upgrade_button));
        StartTest.waitFor(upgrade::isFinishing);
        assertEquals(6, runningUpgrade().ac_building_id);
        assertEquals(2, runningUpgrade().ac_building_level);
        letTimePass(java.time.Duration.ofSeconds(120));
        MaterialBuildingActivity again = Robolectric.buildActivity(MaterialBuildingActivity.class,
                AllianceCityTest.tapToOpen(map, AllianceCityTest.buildingOfState(6), MaterialBuildingActivity.class)).setup().get();
        String title = again.getString(R.string.ac_material_building_title, "Workshop", 2);
        StartTest.waitFor(() -> StartTest.texts(again.getWindow().getDecorView()).contains("[" + title + "]"));
        assertTrue(StartTest.texts(again.getWindow().getDecorView()).contains("[" + title + "]"));
    }
}
