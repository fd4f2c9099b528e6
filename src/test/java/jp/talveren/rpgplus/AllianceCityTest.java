package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The alliance city's rankings from the map's leaderboard button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllianceCityTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append('[').append(((TextView) v).getText()).append("] ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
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
        StringBuilder texts = new StringBuilder();
        waitFor(() -> {
            texts.setLength(0);
            collect(board.getWindow().getDecorView(), texts);
            return texts.toString().contains("[Night Owls]");
        });
        // the monument tab is named after the static data's monument, the metascore tab ranks the run's guilds
        assertTrue(texts.toString(), texts.toString().contains("[AC LEADERBOARD MONUMENT TAB: MONUMENT]"));
        assertTrue(texts.toString(), texts.toString().matches(".*\\[Iron Wolves\\] \\[0\\] \\[1\\].*\\[Night Owls\\] \\[0\\] \\[2\\].*"));
        // the player's guild is not among them: its rank is unknown
        assertEquals(board.getString(jp.talveren.modernwar.R.string.ac_leaderboard_rank_unknown), board.rankText.getText().toString());
    }
}
