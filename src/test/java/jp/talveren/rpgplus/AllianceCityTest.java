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
import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardActivity;
import jp.talveren.rpgplus.common.model.area.AcAreaModel;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import glstub.GLDriver;
import unnamed.AreaSessionManager;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.HelpDialog;
import unnamed.MapObject;
import unnamed.PlayerBuilding2;

/** The alliance city: its map and the command center from the guild's popup, its rankings from the map's leaderboard button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllianceCityTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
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
        assertTrue(texts, texts.contains("[AC LEADERBOARD MONUMENT TAB: MONUMENT]"));
        assertTrue(texts, texts.matches(".*\\[Iron Wolves\\] \\[0\\] \\[1\\].*\\[Night Owls\\] \\[0\\] \\[2\\].*"));
        // the player's guild's rank, or the code's unknown-rank text when it is not among them
        String guild = unnamed.GameDataManager.INSTANCE.getGuildName();
        String rank = "Iron Wolves".equals(guild) ? "1" : "Night Owls".equals(guild) ? "2"
                : board.getString(jp.talveren.modernwar.R.string.ac_leaderboard_rank_unknown);
        assertEquals(rank, board.rankText.getText().toString());
    }

    /** The player joins the guild whose city stands, as the guild screen sends it, and the session holds the guild. */
    private static void joinTheCityGuild(MapViewActivity activity) throws Exception {
        CommandProtocol none = new CommandProtocol() {
            public void onCommandSuccess(CommandResponse response) { }
            public void onCommandError(CommandResponse response, String message, String title) { }
        };
        new Command(new WeakReference<>(activity), "join_guild", "guilds.guilds",
                Command.makeParams(Collections.singletonMap("guild_id", "1")), none);
        new Command(new WeakReference<>(activity), "load_player_guild", "guilds.guilds", new CommandProtocol() {
            public void onCommandSuccess(CommandResponse response) {
                Object guild = ((Map<?, ?>) response.mReturnValue).get("guild");
                GameDataManager.INSTANCE.setGuildDetails(RPGPlusApplication.getObjectMapper().convertValue(guild, GuildDetails.class));
            }
            public void onCommandError(CommandResponse response, String message, String title) { }
        });
        StartTest.waitFor(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
    }

    @Test
    public void theGuildsPopupGoesToTheCityWhoseCommandCenterShowsItsLevel() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        joinTheCityGuild(map);
        // the guild screen's help dialog: its about button opens the city popup, whose button goes to the city
        new HelpDialog(map, "help").show();
        ShadowDialog.getLatestDialog().findViewById(jp.talveren.modernwar.R.id.about_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(jp.talveren.modernwar.R.id.alliance_city_popup_goto_button).performClick();
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(AreaSessionManager.instance.isAcMap() && !map.isTraveling()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
        }
        assertTrue("the city map is shown", GameHolder.instance.map instanceof AcAreaModel && !map.isTraveling());
        // one building per map slot of the static data: the guild's command center and monument at level 1, an empty lot
        PlayerBuilding2 commandCenter = null;
        StringBuilder slots = new StringBuilder();
        for (MapObject o : GameHolder.instance.map.mAllObjects) {
            if (o instanceof PlayerBuilding2) {
                PlayerBuilding2 b = (PlayerBuilding2) o;
                slots.append(b.animationIndex).append(':').append(b.building.mName).append(':').append(b.buildingLevel).append(' ');
                if (b.stateCode == 1) commandCenter = b;
            }
        }
        assertEquals("1:Command Center:1 2:Building Lot:0 38:Monument:1 ", slots.toString());
        assertEquals(2, GameDataManager.INSTANCE.allianceCityInfo.buildings.size());
        // a tap on the command center opens its screen for its slot, titled with its name and level
        HoodTest.drawUntilPlaced(commandCenter);
        HoodTest.tap(map, commandCenter);
        Intent started = shadowOf(map).getNextStartedActivity();
        while (started != null && !CommandCenterActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(map).getNextStartedActivity();
        }
        assertNotNull("the command center is started", started);
        assertEquals(1, started.getIntExtra("map_id", -1));
        CommandCenterActivity center = Robolectric.buildActivity(CommandCenterActivity.class, started).setup().get();
        String title = center.getString(jp.talveren.modernwar.R.string.ac_command_center_title, "Command Center", 1);
        StartTest.waitFor(() -> StartTest.texts(center.getWindow().getDecorView()).contains("[" + title + "]"));
        String texts = StartTest.texts(center.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[" + title + "]"));
        assertEquals(3, center.commandCenter.maxLevel);
    }
}
