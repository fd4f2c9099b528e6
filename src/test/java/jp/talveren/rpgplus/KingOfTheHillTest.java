package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServerStub;

import unnamed.KingOfTheHillPromoDialog;
import unnamed.KothEventState;
import unnamed.ResourceIds;

/** King of the hill from the HUD's Hill button, its war declared and its chat, over the stand-in's uplink. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KingOfTheHillTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }





    @Test
    public void theHillButtonOpensTheEventWhereTheGuildDeclaresWarAndChats() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        View hill = map.findViewById(R.id.map_koth_button);

        // without a guild the button shows the event's promotion
        hill.performClick();
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof KingOfTheHillPromoDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof KingOfTheHillPromoDialog);
        ShadowDialog.getLatestDialog().dismiss();

        StartTest.joinAGuild(map);
        shadowOf(map).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button takes one click a second
        hill.performClick();
        Intent started = shadowOf(map).getNextStartedActivity();
        while (started != null && !KingOfTheHillActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(map).getNextStartedActivity();
        }
        assertNotNull("the hill screen is started", started);
        KingOfTheHillActivity koth = Robolectric.buildActivity(KingOfTheHillActivity.class, started).setup().get();

        // the main tab: the running event (its time left) and the guild's war to declare
        View declare = koth.findViewById(ResourceIds.getId("declare_war_button"));
        StartTest.waitFor(() -> KothEventState.getInstance().event != null);
        assertNotNull(declare);
        assertEquals("King of the Hill", KothEventState.getInstance().event.displayName);
        assertTrue(StartTest.texts(koth.getWindow().getDecorView()).matches(".*\\[2d:2\\dh:\\d\\dm\\].*"));
        assertEquals(View.GONE, koth.getTabView(1).getVisibility());

        // declaring war: the stand-in starts it and tells the uplink, which opens the hill map
        declare.performClick();
        StartTest.waitFor(() -> KothEventState.getInstance().isWarInProgress());
        assertTrue("the war runs", KothEventState.getInstance().isWarInProgress());
        StartTest.waitFor(() -> koth.getTabView(1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, koth.getTabView(1).getVisibility());

        // the chat tab: a posted line comes back over the uplink and shows
        koth.setCurrentTab(koth.getString(ResourceIds.getString("chat")));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("send")) != null);
        EditText message = (EditText) koth.findViewById(ResourceIds.getId("message"));
        message.setText("Hold node 2!");
        koth.findViewById(ResourceIds.getId("send")).performClick();
        ListView war = (ListView) koth.findViewById(ResourceIds.getId("war_chat_list"));
        StartTest.waitFor(() -> war.getAdapter() != null && war.getAdapter().getCount() > 0);
        View row = war.getAdapter().getView(war.getAdapter().getCount() - 1, null, war);
        assertTrue(StartTest.texts(row).contains("[Hold node 2!]"));

        // a lost uplink: the chat shows the code's disconnected view instead of its lists
        View disconnected = koth.findViewById(ResourceIds.getId("uplink_disconnected_layout"));
        assertEquals(View.GONE, disconnected.getVisibility());
        GameServerStub.dropUplinkConnections();
        StartTest.waitFor(() -> disconnected.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, disconnected.getVisibility());
        assertEquals(View.GONE, war.getVisibility());
    }
}
