package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.rpgplus.kingofthehill.data.BattleNode;
import jp.talveren.rpgplus.kingofthehill.data.Node;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServerStub;
import stubserver.KinghillHandler;

import unnamed.CommandQueue;
import unnamed.GameDataManager;
import unnamed.ItemDetailsDialog;
import unnamed.GameServices;
import unnamed.KingOfTheHillPromoDialog;
import unnamed.KothEventState;
import unnamed.ResourceIds;
import unnamed.WarResultDialog;

/** King of the hill from the HUD's Hill button, its war declared and its chat, over the stand-in's uplink. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KingOfTheHillTest {

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }





    /** Opened with a plain intent by a player without a guild, the hill screen shows the login's event and settles. */
    @Test
    public void a0_openedWithoutAGuildTheHillScreenShowsTheEventAndSettles() throws Exception {
        StartTest.startToTheMap();
        assertNull(unnamed.GameDataManager.INSTANCE.getGuildDetails());
        KingOfTheHillActivity koth = Robolectric.buildActivity(KingOfTheHillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KingOfTheHillActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the looper settles", shadowOf(Looper.getMainLooper()).isIdle());
        assertNotNull(koth.findViewById(ResourceIds.getId("declare_war_button")));
        assertTrue(StartTest.texts(koth.getWindow().getDecorView()).matches(".*\\[2d:2\\dh:\\d\\dm\\].*"));
        assertEquals(View.GONE, koth.getTabView(1).getVisibility());
    }

    @Test
    public void a1_theHillButtonOpensTheEventWhereTheGuildDeclaresWarAndChats() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        View hill = map.findViewById(R.id.map_koth_button);

        // without a guild the button shows the event's promotion
        hill.performClick();
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof KingOfTheHillPromoDialog);
        android.app.Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo instanceof KingOfTheHillPromoDialog);
        assertTrue(StartTest.texts(promo.getWindow().getDecorView()).contains("[" + promo.getContext().getString(ResourceIds.getString("join_faction")) + "]"));
        // its reward, the first guild's unit, once its picture loads: its attack and defense beside their values
        final View reward = promo.getWindow().getDecorView();
        StartTest.waitFor(() -> { StartTest.draw(reward); return ((android.widget.ImageView) reward.findViewById(R.id.item_imageview)).getDrawable() != null; });
        assertEquals(2, StartTest.statsBesideTheirValues(reward));
        // its Info opens the hill's HOW TO PLAY
        howToPlayOpens(map, promo.findViewById(ResourceIds.getId("info_button")));
        StartTest.press(promo.findViewById(ResourceIds.getId("close_button")));
        assertTrue("Close closes it", !promo.isShowing());
        // shown again, its View rewards opens the hill on its Rewards tab: the guild ranking's reward
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button takes one click a second
        hill.performClick();
        StartTest.waitFor("the promotion again", () -> ShadowDialog.getLatestDialog() != promo);
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(ResourceIds.getId("view_rewards_button")));
        org.robolectric.android.controller.ActivityController<KingOfTheHillActivity> onRewards = Robolectric.buildActivity(
                KingOfTheHillActivity.class, ProfileTest.started(map, KingOfTheHillActivity.class)).setup();
        assertEquals("Rewards", onRewards.get().getCurrentTabTag());
        android.widget.AdapterView<?> rewards = (android.widget.AdapterView<?>) onRewards.get().findViewById(ResourceIds.getId("listview"));
        StartTest.waitFor("the reward is listed", () -> rewards.getAdapter() != null && rewards.getAdapter().getCount() == 1);
        assertTrue(StartTest.texts(rewards.getAdapter().getView(0, null, rewards)).contains("[Jeep] [x1]"));
        StartTest.press(onRewards.get().findViewById(ResourceIds.getId("close_button")));
        onRewards.pause().stop().destroy(); // closed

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

        // declaring war: the stand-in starts it and tells the uplink, which opens the hill map; the button is looked up
        // again once the screen's own event details are answered (their answer rebuilds the panel), and clicked once the
        // clock has moved past its making (its listener drops a click in the millisecond it was made)
        StartTest.waitFor(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        declare = koth.findViewById(ResourceIds.getId("declare_war_button"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        declare.performClick();
        StartTest.waitFor(() -> KothEventState.getInstance().isWarInProgress());
        assertTrue("the war runs", KothEventState.getInstance().isWarInProgress());
        StartTest.waitFor(() -> koth.getTabView(1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, koth.getTabView(1).getVisibility());
        // the war's start shows its dialog over the screen, whose Okay closes it
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof unnamed.KothWarStartedDialog);
        android.app.Dialog warStarted = ShadowDialog.getLatestDialog();
        assertTrue(warStarted instanceof unnamed.KothWarStartedDialog && warStarted.isShowing());
        // before it, the declaring showed KingOfTheHillWarDialog (the guild to be matched, the war's length)
        android.app.Dialog declared = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().indexOf(warStarted) - 1);
        assertTrue("the war dialog before it", declared instanceof unnamed.KingOfTheHillWarDialog);
        assertEquals("Your guild will be matched with an enemy soon. Wars last 1 hr.",
                ((TextView) declared.findViewById(ResourceIds.getId("guild_will_be_matched_subtitle"))).getText().toString());
        StartTest.press(warStarted.findViewById(ResourceIds.getId("koth_results_ok")));
        assertTrue("its Okay closes it", !warStarted.isShowing());
        // the war's start closes the war dialog, or its Okay does when the start came before it listened (sent at once)
        if (declared.isShowing()) StartTest.press(declared.findViewById(ResourceIds.getId("okay_button")));
        assertTrue(!declared.isShowing());

        // the chat tab: a line posted on its war tab comes back over the uplink and shows
        koth.setCurrentTab(koth.getString(ResourceIds.getString("chat")));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("send")) != null);
        koth.findViewById(ResourceIds.getId("war_chat_tab")).performClick();
        EditText message = (EditText) koth.findViewById(ResourceIds.getId("message"));
        message.setText("Hold node 2!");
        StartTest.press(koth.findViewById(ResourceIds.getId("send"))); // Send whole on the 470x320 screen
        ListView war = (ListView) koth.findViewById(ResourceIds.getId("war_chat_list"));
        StartTest.waitFor(() -> war.getAdapter() != null && war.getAdapter().getCount() > 0);
        View row = war.getAdapter().getView(war.getAdapter().getCount() - 1, null, war);
        assertTrue(StartTest.texts(row).contains("[Hold node 2!]"));

        // its guild tab right after joining the guild: the client holds no key of the guild's channel yet (nothing after a
        // join subscribes again), so the stand-in refuses the line as a channel the player isn't on, with no echo: the
        // code's error shows and the uplink stays
        assertNull(jp.talveren.rpgplus.chat.ChatManager.instance.guildChannelKey);
        koth.findViewById(ResourceIds.getId("guild_chat_tab")).performClick();
        message.setText("Wolves, to me");
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        koth.findViewById(ResourceIds.getId("send")).performClick();
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.okay_button) != null);
        android.app.Dialog error = ShadowDialog.getLatestDialog();
        assertTrue("the code's error", error != before && error.isShowing() && error.findViewById(R.id.okay_button) != null);
        assertEquals("its words: the layout's title and message, which the code leaves in place, and no code", "[" + koth.getString(R.string.error_title)
                + "] [] [" + koth.getString(R.string.generic_server_error) + "] [Ok] ", StartTest.texts(error.getWindow().getDecorView()));
        error.findViewById(R.id.okay_button).performClick();
        assertTrue("the uplink stays", unnamed.AreaSessionManager.instance.uplinkManager.isConnected());

        // a lost uplink: the chat shows the code's disconnected view instead of its lists
        View disconnected = koth.findViewById(ResourceIds.getId("uplink_disconnected_layout"));
        assertEquals(View.GONE, disconnected.getVisibility());
        GameServerStub.dropUplinkConnections();
        StartTest.waitFor(() -> disconnected.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, disconnected.getVisibility());
        assertEquals(View.GONE, war.getVisibility());
    }

    /**
     * Reconnect after the uplink drops brings the chat's tabs and Send back, with both lists hidden as the first commit's
     * code leaves them (`UplinkStatusRefresher` hides them when the uplink drops and shows neither when it is back; the
     * selected war tab pressed again is ignored); the war tab chosen anew (guild, then war) shows its list and takes the line.
     */
    @Test
    public void a1a_afterReconnectTheChatIsBackAndTheWarTabChosenAnewTakesTheLine() throws Exception {
        KingOfTheHillActivity koth = openTheHill(StartTest.startToTheMap());
        shown(koth.getTabView(4)).performClick();
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("send")) != null
                && jp.talveren.rpgplus.chat.ChatManager.instance.guildChannelKey != null);
        View warTab = koth.findViewById(ResourceIds.getId("war_chat_tab"));
        View guildTab = koth.findViewById(ResourceIds.getId("guild_chat_tab"));
        ListView war = (ListView) koth.findViewById(ResourceIds.getId("war_chat_list"));
        ListView guild = (ListView) koth.findViewById(ResourceIds.getId("guild_chat_list"));
        shown(warTab).performClick();
        assertEquals(View.VISIBLE, war.getVisibility());

        GameServerStub.dropUplinkConnections();
        View disconnected = koth.findViewById(ResourceIds.getId("uplink_disconnected_layout"));
        StartTest.waitFor(() -> disconnected.getVisibility() == View.VISIBLE);
        shown(koth.findViewById(ResourceIds.getId("reconnect"))).performClick();
        StartTest.waitFor(() -> unnamed.AreaSessionManager.instance.uplinkManager.isConnected() && disconnected.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, koth.findViewById(ResourceIds.getId("message_layout")).getVisibility());
        assertTrue(warTab.isShown() && guildTab.isShown());
        assertEquals(View.GONE, war.getVisibility());
        assertEquals(View.GONE, guild.getVisibility());

        shown(guildTab).performClick();
        shown(warTab).performClick();
        ((EditText) koth.findViewById(ResourceIds.getId("message_layout")).findViewById(ResourceIds.getId("message"))).setText("Back online, pushing east");
        int lines = war.getAdapter().getCount();
        shown(koth.findViewById(ResourceIds.getId("send"))).performClick();
        StartTest.waitFor(() -> war.getAdapter().getCount() > lines);
        assertTrue(StartTest.texts(war.getAdapter().getView(lines, null, war)).contains("[Back online, pushing east]"));
    }

    /** The uplink subscribes the player's guild's channel too: a line typed on the chat's guild tab shows there. */
    @Test
    public void a6_aLineTypedOnTheChatsGuildTabShowsOnTheGuildTab() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        KingOfTheHillActivity koth = openTheHill(map);
        koth.setCurrentTab(koth.getString(ResourceIds.getString("chat")));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("send")) != null
                && jp.talveren.rpgplus.chat.ChatManager.instance.guildChannelKey != null);
        koth.findViewById(ResourceIds.getId("guild_chat_tab")).performClick();
        // the uplink pushes the line back from its own thread; ChatManager hears of it on the main thread
        final Thread[] addedOn = new Thread[1];
        ChatManager.instance.addListener(ChatMessage.Channel.GUILD, new ChatManager.ChatMessageListener() {
            public void onClear() { }
            public void onAddMessage(ChatMessage message) { addedOn[0] = Thread.currentThread(); }
            public void onLoadMessages(java.util.List<ChatMessage> messages) { }
            public void onMessagesRead(ChatMessage.Channel channel) { }
        });
        ((EditText) koth.findViewById(ResourceIds.getId("message"))).setText("Meet at the gate");
        koth.findViewById(ResourceIds.getId("send")).performClick();
        ListView guild = (ListView) koth.findViewById(ResourceIds.getId("guild_chat_list"));
        StartTest.waitFor(() -> guild.getAdapter() != null && guild.getAdapter().getCount() > 0);
        View row = guild.getAdapter().getView(guild.getAdapter().getCount() - 1, null, guild);
        assertTrue(StartTest.texts(row).contains("[Meet at the gate]"));
        assertEquals(View.VISIBLE, guild.getVisibility());
        assertSame(Looper.getMainLooper().getThread(), addedOn[0]);
    }

    /**
     * A guild made on the guild screen's create tab while the uplink is open: the stand-in tells the uplink the player's
     * channels, so the first line on the hill chat's guild tab is relayed and shown once (it had been refused, the new
     * guild's key not held). A war line from the other guild's side that comes while the guild tab is chosen shows the war
     * tab's and the Chat tab's unread marks, each drawn with its picture, until the war tab is read.
     */
    @Test
    public void a7_aGuildMadeOnTheCreateTabChatsOnTheHillAndAnUnreadLineShowsItsMarks() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        StartTest.waitFor(() -> unnamed.AreaSessionManager.instance.uplinkManager.isConnected());
        assertTrue("the uplink is open", unnamed.AreaSessionManager.instance.uplinkManager.isConnected());
        GuildTest.leave(GuildTest.openGuild(map));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the menu button takes one click a second
        GuildTest.create(GuildTest.openGuild(map), "Dawn Rangers", "DWN");
        StartTest.waitFor(() -> GameDataManager.INSTANCE.getGuildDetails() != null);
        assertEquals("Dawn Rangers", GameDataManager.INSTANCE.getGuildDetails().mSummary.mName);

        // the hill: the new guild declares war, which gives the chat its war tab beside the guild's
        KingOfTheHillActivity koth = openTheHill(map);
        StartTest.waitFor(() -> KothEventState.getInstance().event != null
                && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StartTest.press(koth.findViewById(ResourceIds.getId("declare_war_button")));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof unnamed.KothWarStartedDialog);
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(ResourceIds.getId("koth_results_ok")));

        StartTest.press(koth.getTabView(4));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("send")) != null);
        View guildTab = koth.findViewById(ResourceIds.getId("guild_chat_tab"));
        View warTab = koth.findViewById(ResourceIds.getId("war_chat_tab"));
        StartTest.press(guildTab);
        ((EditText) koth.findViewById(ResourceIds.getId("message"))).setText("First word from the Dawn Rangers");
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        StartTest.press(koth.findViewById(ResourceIds.getId("send")));
        ListView guild = (ListView) koth.findViewById(ResourceIds.getId("guild_chat_list"));
        StartTest.waitFor(() -> rowsWith(guild, "First word from the Dawn Rangers") > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("no error", ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("shown once", 1, rowsWith(guild, "First word from the Dawn Rangers"));
        assertTrue(StartTest.texts(guild).contains("[First word from the Dawn Rangers]"));

        // the Iron Wolves' leader, at war with the guild, writes in the war's chat (over an uplink connection of its own)
        // while the guild tab is chosen
        android.widget.ImageView warMark = (android.widget.ImageView) koth.findViewById(ResourceIds.getId("war_chat_notification"));
        android.widget.ImageView chatTabMark = (android.widget.ImageView) koth.getTabView(4).findViewById(ResourceIds.getId("notification"));
        assertEquals(View.INVISIBLE, warMark.getVisibility());
        assertEquals(View.INVISIBLE, chatTabMark.getVisibility());
        java.net.http.WebSocket other = otherPlayer();
        say(other, "2", "Wolf Leader", "Iron Wolves take node 1");
        ListView war = (ListView) koth.findViewById(ResourceIds.getId("war_chat_list"));
        StartTest.waitFor(() -> rowsWith(war, "Iron Wolves take node 1") > 0 && warMark.isShown() && chatTabMark.isShown());
        other.sendClose(java.net.http.WebSocket.NORMAL_CLOSURE, "").join();
        drawnWithItsPicture(warMark);
        drawnWithItsPicture(chatTabMark);
        StartTest.press(warTab);
        StartTest.waitFor(() -> !warMark.isShown() && !chatTabMark.isShown());
        assertEquals("read, the marks go", View.INVISIBLE, warMark.getVisibility());
        assertEquals(View.INVISIBLE, chatTabMark.getVisibility());
        assertTrue(StartTest.texts(war).contains("[Iron Wolves take node 1]"));
    }

    /** The sender of a war line tapped on the hill chat (a7's war): its info shows its guild's points, the Iron Wolves' none yet. */
    @Test
    public void a7a_theSenderOfAWarLineTappedShowsItsGuildsPoints() throws Exception {
        KingOfTheHillActivity koth = openTheHill(StartTest.startToTheMap());
        StartTest.waitFor(() -> unnamed.AreaSessionManager.instance.uplinkManager.isConnected() && KothEventState.getInstance().war != null);
        ListView war = warChat(koth);
        java.net.http.WebSocket other = otherPlayer();
        say(other, "2", "Wolf Leader", "Wolves hold node 2");
        other.sendClose(java.net.http.WebSocket.NORMAL_CLOSURE, "").join();
        StartTest.waitFor(() -> rowsWith(war, "Wolves hold node 2") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = war.getChildAt(war.getChildCount() - 1);
        assertTrue(StartTest.texts(row), StartTest.texts(row).contains("[Wolves hold node 2]"));
        StartTest.press(row.findViewById(ResourceIds.getId("name")));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof unnamed.KingOfTheHillPlayerInfoDialog);
        TextView points = (TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.getId("points"));
        StartTest.wholeOnScreen(points);
        assertEquals("0", points.getText().toString());
    }

    /**
     * The Iron Wolves' scout's name tapped in the hill's war chat: Mute, Yes mutes him and his next line is not shown; the
     * settings' muted list lists him, its Unmute takes him off and his next line shows. A new start shows the lines
     * carried before (the player's own on the guild tab too) once each, in order.
     */
    @Test
    public void a8_aMutedScoutsLinesHideUntilUnmutedAndANewStartShowsTheEarlierLines() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        ListView war = warChat(openTheHill(map));
        java.net.http.WebSocket other = otherPlayer();
        String[] lines = {"Scouting the east road", "They don't see me", "Hold the road", "Back on the road"};
        say(other, "21", "Wolf Scout", lines[0]);
        StartTest.waitFor(() -> rowsWith(war, lines[0]) > 0);
        war.setSelection(war.getAdapter().getCount() - 1); // scrolled to the newest line
        StartTest.waitFor(() -> war.getLastVisiblePosition() == war.getAdapter().getCount() - 1);
        View row = war.getChildAt(war.getChildCount() - 1);
        assertTrue(StartTest.texts(row).contains("[" + lines[0] + "]"));
        StartTest.press(row.findViewById(ResourceIds.getId("name")));
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(ResourceIds.getId("mute")));
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(R.id.block_player_yes_button));
        StartTest.waitFor(() -> "Wolf Scout is muted.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("Wolf Scout is muted.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        say(other, "21", "Wolf Scout", lines[1]);
        say(other, "2", "Wolf Leader", lines[2]);
        StartTest.waitFor(() -> rowsWith(war, lines[2]) > 0);
        assertEquals("the muted scout's line is not shown", 0, rowsWith(war, lines[1]));

        // the settings' muted list (Menu, More, Settings) lists him; its Unmute, then Yes, takes him off
        shadowOf(map).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the menu button takes one click a second
        StartTest.press(map.getMainMenuButton());
        jp.talveren.rpgplus.game.activities.MenuActivity menu = MoreTest.opened(map, jp.talveren.rpgplus.game.activities.MenuActivity.class);
        StartTest.press(menu.findViewById(R.id.more_button));
        android.app.Activity more = MoreTest.opened(menu, jp.talveren.rpgplus.game.activities.MoreActivity.class);
        StartTest.press(more.findViewById(R.id.settings_button));
        android.app.Activity settings = MoreTest.opened(more, jp.talveren.rpgplus.game.activities.more.SettingsActivity.class);
        StartTest.press(settings.findViewById(R.id.edit_muted_player_list));
        android.app.Activity muted = MoreTest.opened(settings, jp.talveren.rpgplus.game.activities.more.MutedChatUsersActivity.class);
        ListView list = (ListView) muted.findViewById(android.R.id.list);
        StartTest.waitFor(() -> list.getChildCount() > 0);
        assertTrue(StartTest.texts(list), StartTest.texts(list).contains("[Wolf Scout] [Iron Wolves] "));
        StartTest.press(list.getChildAt(0).findViewById(R.id.unmute));
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(R.id.super_unmute_button));
        StartTest.waitFor(() -> list.getChildCount() == 0);
        assertEquals("", StartTest.texts(list));
        say(other, "21", "Wolf Scout", lines[3]);
        StartTest.waitFor(() -> rowsWith(war, lines[3]) > 0);
        assertEquals(1, rowsWith(war, lines[3]));
        other.sendClose(java.net.http.WebSocket.NORMAL_CLOSURE, "").join();

        // a new start (a new process holds no lines): the lines carried before show once each, in order
        ChatManager.instance.messagesByChannel.clear();
        MapViewActivity again = StartTest.startToTheMap();
        StartTest.waitFor(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        KingOfTheHillActivity koth = openTheHill(again);
        ListView shown = warChat(koth);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < shown.getAdapter().getCount(); i++) rows.append(StartTest.texts(shown.getAdapter().getView(i, null, shown)));
        for (int i = 0; i < lines.length; i++) {
            assertEquals(lines[i] + " once", 1, rowsWith(shown, lines[i]));
            assertTrue(lines[i] + " in order", i == 0 || rows.indexOf("[" + lines[i - 1] + "]") < rows.indexOf("[" + lines[i] + "]"));
        }
        StartTest.press(koth.findViewById(ResourceIds.getId("guild_chat_tab")));
        assertEquals(1, rowsWith((ListView) koth.findViewById(ResourceIds.getId("guild_chat_list")), "First word from the Dawn Rangers"));
    }

    /**
     * The Iron Wolves' lookout's name tapped in the hill's war chat: Report sends the report, and the "Report sent" dialog
     * thanks the player; its Close closes only the thanks, and after a second Report its Okay closes it and the lookout's info.
     */
    @Test
    public void a8r_aReportedLookoutIsThankedAndCloseClosesTheThanksAndOkayTheThanksAndHisInfo() throws Exception {
        ListView war = warChat(openTheHill(StartTest.startToTheMap()));
        java.net.http.WebSocket other = otherPlayer();
        say(other, "22", "Wolf Lookout", "Watching the north pass");
        other.sendClose(java.net.http.WebSocket.NORMAL_CLOSURE, "").join();
        StartTest.waitFor("the line comes", () -> rowsWith(war, "Watching the north pass") > 0);
        int at = 0; // the line's row (the earlier lines' history may come after it)
        while (!StartTest.texts(war.getAdapter().getView(at, null, war)).contains("[Watching the north pass]")) at++;
        final int line = at;
        // scrolled to the line until its row is laid out (a refresh of the list before its layout keeps its earlier place)
        StartTest.waitFor("the line's row is laid out", () -> {
            View shown = war.getChildAt(line - war.getFirstVisiblePosition());
            if (!war.isLayoutRequested() && shown != null && StartTest.texts(shown).contains("[Watching the north pass]")) return true;
            war.setSelection(line);
            return false;
        });
        View row = war.getChildAt(line - war.getFirstVisiblePosition());
        StartTest.press(row.findViewById(ResourceIds.getId("name")));
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        StartTest.press(info.findViewById(ResourceIds.getId("report")));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != info);
        android.app.Dialog sent = ShadowDialog.getLatestDialog();
        StartTest.draw(sent.getWindow().getDecorView());
        for (int id : new int[] {R.id.title_textview, R.id.message_textview}) StartTest.wholeOnScreen(sent.findViewById(id));
        assertEquals("Report sent / You reported Wolf Lookout. Thank you.", ((TextView) sent.findViewById(R.id.title_textview)).getText()
                + " / " + ((TextView) sent.findViewById(R.id.message_textview)).getText());
        StartTest.press(sent.findViewById(R.id.close_button));
        assertTrue("Close closed only the thanks", !sent.isShowing() && info.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // Report takes one click a second
        StartTest.press(info.findViewById(ResourceIds.getId("report")));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != sent);
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        StartTest.press(again.findViewById(R.id.okay_button));
        assertTrue("the thanks and the info closed", !again.isShowing() && !info.isShowing());
    }

    /** The button pressed, the help screen that the activity starts: the hill's HOW TO PLAY and its five pictures. */
    private static void howToPlayOpens(android.app.Activity from, View button) {
        shadowOf(from).clearNextStartedActivities();
        StartTest.press(button);
        jp.talveren.rpgplus.common.activity.VisualHelpActivity help = Robolectric.buildActivity(
                jp.talveren.rpgplus.common.activity.VisualHelpActivity.class, ProfileTest.started(from, jp.talveren.rpgplus.common.activity.VisualHelpActivity.class)).setup().get();
        assertEquals("HOW TO PLAY", ((TextView) help.findViewById(R.id.title)).getText().toString());
        assertEquals(5, ((android.support.v4.view.ViewPager) help.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** The hill's chat tab, its war tab chosen: the war's list. */
    private static ListView warChat(KingOfTheHillActivity koth) throws Exception {
        StartTest.press(koth.getTabView(4));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("send")) != null);
        StartTest.press(koth.findViewById(ResourceIds.getId("war_chat_tab")));
        return (ListView) koth.findViewById(ResourceIds.getId("war_chat_list"));
    }

    /** Another player's own connection to the stand-in's uplink. */
    private static java.net.http.WebSocket otherPlayer() {
        return java.net.http.HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(
                java.net.URI.create("ws://127.0.0.1:" + unnamed.AreaSessionManager.instance.uplinkManager.uplinkInfo.stream.port + "/websocket"),
                new java.net.http.WebSocket.Listener() { }).join();
    }

    /** A war chat line of a player of the Iron Wolves, over the other player's own uplink connection. */
    private static void say(java.net.http.WebSocket other, String id, String name, String line) {
        other.sendText("{\"type\":\"loqui.message\",\"payload\":{\"id\":\"" + line.hashCode() + "\",\"channel\":\"battle_1\",\"body\":\""
                + line + "\",\"created_at\":" + System.currentTimeMillis() / 1000L + ",\"sender\":{\"id\":\"" + id + "\",\"name\":\""
                + name + "\",\"metadata\":{\"guild_id\":\"101\"}},\"tags\":[]}}", true).join();
    }

    /** The list's rows that hold the line. */
    private static int rowsWith(ListView list, String line) {
        int rows = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows += StartTest.texts(list.getAdapter().getView(i, null, list)).contains("[" + line + "]") ? 1 : 0;
        }
        return rows;
    }

    /** The mark shown whole on the screen, drawn with its picture: some of its pixels painted. */
    private static void drawnWithItsPicture(android.widget.ImageView mark) {
        StartTest.wholeOnScreen(mark);
        assertNotNull(mark + " its picture", mark.getDrawable());
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        mark.draw(new android.graphics.Canvas(drawn));
        int painted = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                painted += android.graphics.Color.alpha(drawn.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        assertTrue(mark + " drawn with its picture", painted > 0);
    }

    /** The Hill button's screen, for a player in a guild. */
    private static KingOfTheHillActivity openTheHill(MapViewActivity map) throws Exception {
        shadowOf(map).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button takes one click a second
        map.findViewById(R.id.map_koth_button).performClick();
        Intent started = shadowOf(map).getNextStartedActivity();
        while (started != null && !KingOfTheHillActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(map).getNextStartedActivity();
        }
        assertNotNull("the hill screen is started", started);
        return Robolectric.buildActivity(KingOfTheHillActivity.class, started).setup().get();
    }

    /** The hill map of the war declared in a1: its battle nodes, and its hotspot, which shows when it starts. */
    @Test
    public void a2_theHillMapShowsItsNodesAndItsHotspotWhenItStarts() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        // the war's hotspot starts ten minutes into the war: the client's clock runs on to a few seconds before
        StartTest.waitFor(() -> KothEventState.getInstance().war != null);
        Node hotspot = KothEventState.getInstance().war.hotspotNodes.get(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hotspot.startTime.getTime() - GameServices.messageCenter.nowMillis() - 8000));

        KingOfTheHillActivity koth = openTheHill(map);
        StartTest.waitFor(() -> koth.getTabView(1).getVisibility() == View.VISIBLE);
        // the main tab's Go to war room (looked up once the screen's event details, which rebuild its panel, are answered:
        // its loading bar gone) opens the map tab
        View loading = koth.findViewById(ResourceIds.getId("loading_progress_bar"));
        StartTest.waitFor("Go to war room", () -> loading.getVisibility() == View.GONE && CommandQueue.instance.commandQueue.isEmpty()
                && !CommandQueue.instance.isFlushing() && koth.findViewById(ResourceIds.getId("go_to_war_room")) != null
                && koth.findViewById(ResourceIds.getId("go_to_war_room")).isShown());
        StartTest.press(koth.findViewById(ResourceIds.getId("go_to_war_room")));
        assertEquals("Map", koth.getCurrentTabTag());
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("viewable_map_section")) != null
                && ((ViewGroup) koth.findViewById(ResourceIds.getId("viewable_map_section"))).getChildCount() > 0);
        ViewGroup nodes = (ViewGroup) koth.findViewById(ResourceIds.getId("viewable_map_section"));
        assertEquals("the war's three battle nodes; the hotspot not yet", 3, nodes.getChildCount());
        assertTrue(StartTest.texts(nodes.getChildAt(0)).contains("[0 pts]"));

        // when it starts, the screen's hotspot broadcast redraws the map with the hotspot and its time left
        StartTest.waitFor(() -> nodes.getChildCount() == 4);
        assertEquals(4, nodes.getChildCount());
        View timer = nodes.getChildAt(3).findViewById(ResourceIds.getId("tv_hotspot_timer"));
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(((TextView) timer).getText().toString(), ((TextView) timer).getText().toString().matches("(19|20):\\d\\d"));

        // tapping the hotspot shows its panel: its name and the points a guild needs to take part
        shown(nodes.getChildAt(3).findViewById(ResourceIds.getId("icon"))).performClick();
        View panel = koth.findViewById(ResourceIds.getId("node_info_bubble"));
        assertEquals("Hotspot", ((TextView) panel.findViewById(ResourceIds.getId("tv_node_info_name"))).getText().toString());
        assertEquals("10", ((TextView) panel.findViewById(ResourceIds.getId("tv_hotspot_min_pts"))).getText().toString());
    }

    /**
     * The event's hot time (its details' hottime_list), after a4's war: outside it the main tab's declare screen shows its
     * normal title and description, counting down to the event's end, and the leaders tab no Per war. Both clocks moved into
     * it, the screen shows the hot time's title, background, fire and description, counting down to the hot time's end; a war
     * declared then shows the war's time in the hot time's colour, the same header on the main tab, and Per war on the leaders
     * tab, which lists the war's players. The war then runs out, as the later tests expect, the player having deployed
     * nothing in it: its result's Individual tab asks the player to deploy and shows no reward.
     */
    @Test
    public void a4h_inTheHotTimeTheHillShowsItsHeaderAndDescriptionAndItsWarsPlayers() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        KingOfTheHillActivity koth = openTheHill(map);
        StartTest.waitFor(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing()
                && koth.findViewById(ResourceIds.getId("declare_war_button")) != null);
        assertEquals("the event's hot time", 1, KothEventState.getInstance().hottimes.size());
        jp.talveren.rpgplus.kingofthehill.data.Hottime hot = KothEventState.getInstance().hottimes.get(0);
        headerShows(koth, false, KothEventState.getInstance().getEventEndTime());
        StartTest.wholeOnScreen(koth.findViewById(ResourceIds.getId("description")));
        assertEquals(View.GONE, koth.findViewById(ResourceIds.getId("hottime_description")).getVisibility());
        StartTest.press(koth.getTabView(2));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("per_war_button")) != null);
        assertEquals("no Per war", View.GONE, koth.findViewById(ResourceIds.getId("per_war_button")).getVisibility());
        StartTest.press(koth.findViewById(ResourceIds.getId("close_button")));

        // a minute into the hot time on both clocks: the declare screen's hot title, background, fire and description
        Duration in = Duration.ofMillis(hot.startDate.getTime() - GameServices.messageCenter.nowMillis() + 60_000);
        KinghillHandler.letTimePass(in);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(in);
        KingOfTheHillActivity hill = openTheHill(map);
        StartTest.waitFor(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing()
                && hill.findViewById(ResourceIds.getId("declare_war_button")) != null);
        headerShows(hill, true, hot.endDate.getTime());
        TextView hotDescription = (TextView) hill.findViewById(ResourceIds.getId("hottime_description"));
        StartTest.wholeOnScreen(hotDescription);
        assertEquals(hill.getString(ResourceIds.getString("koth_hottime_description")), hotDescription.getText().toString());
        assertEquals(View.GONE, hill.findViewById(ResourceIds.getId("description")).getVisibility());

        // a war declared in it: the war's time in the hot time's colour, the main tab's header the hot time's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StartTest.press(hill.findViewById(ResourceIds.getId("declare_war_button")));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof unnamed.KothWarStartedDialog);
        StartTest.press(ShadowDialog.getLatestDialog().findViewById(ResourceIds.getId("koth_results_ok")));
        TextView warTime = (TextView) hill.findViewById(ResourceIds.getId("war_time_remaining"));
        StartTest.waitFor(() -> warTime.isShown());
        StartTest.wholeOnScreen(warTime);
        assertEquals(hill.getResources().getColor(ResourceIds.getColor("koth_timer_text_hottime")), warTime.getCurrentTextColor());
        StartTest.press(hill.getTabView(0));
        StartTest.waitFor(() -> hill.findViewById(ResourceIds.getId("go_to_war_room")) != null);
        headerShows(hill, true, hot.endDate.getTime());

        // the leaders tab's Per war: the war's players, the player first
        StartTest.press(hill.getTabView(2));
        StartTest.waitFor(() -> hill.findViewById(ResourceIds.getId("per_war_button")) != null);
        StartTest.press(hill.findViewById(ResourceIds.getId("per_war_button")));
        ListView players = ((jp.talveren.uilib.common.TableListView) hill.findViewById(ResourceIds.getId("individual_list"))).listView;
        StartTest.waitFor(() -> players.getAdapter() != null && players.getAdapter().getCount() > 0);
        assertEquals("the war's players", 1, players.getAdapter().getCount());
        assertTrue(StartTest.texts(players.getAdapter().getView(0, null, players)).contains("[Player 1]"));
        // and the rewards tab's Per war, the reward of that ranking
        StartTest.press(hill.getTabView(3));
        StartTest.waitFor(() -> hill.findViewById(ResourceIds.getId("per_war_tab_title")) != null);
        StartTest.press(hill.findViewById(ResourceIds.getId("per_war_tab_title")));
        android.widget.AdapterView<?> rewards = (android.widget.AdapterView<?>) hill.findViewById(ResourceIds.getId("listview"));
        StartTest.waitFor(() -> rewards.getAdapter().getCount() == 1
                && StartTest.texts(rewards.getAdapter().getView(0, null, rewards)).contains("[Rifleman]"));
        assertEquals(1, rewards.getAdapter().getCount());
        String reward = StartTest.texts(rewards.getAdapter().getView(0, null, rewards));
        assertTrue(reward, reward.contains("[Rifleman] [x1]"));

        // the war runs out on the stand-in's clock, as a4's did
        KinghillHandler.letTimePass(Duration.ofMinutes(61));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WarResultDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WarResultDialog);
        // its Individual tab: the player is asked to deploy, and No reward shows, no card
        WarResultDialog result = (WarResultDialog) ShadowDialog.getLatestDialog();
        StartTest.press(result.findViewById(ResourceIds.getId("btn_individual")));
        StartTest.waitFor("the rewards loaded", () -> !result.rewardItemsView.isShown());
        StartTest.wholeOnScreen(result.noRewardView);
        assertEquals("[Deploy units during a war to earn rewards.] [Guild] [Individual] [Your rewards] [No reward] ", rewardShown(result));
    }

    /** The war result's message, its tabs' row (the rewards' label, No reward) and its reward cards, as the player reads them. */
    private static String rewardShown(WarResultDialog result) {
        return StartTest.texts(result.messageView) + StartTest.texts((View) result.noRewardView.getParent()) + StartTest.texts(result.rewardItemsView);
    }

    /**
     * The main tab's header: in the hot time its hot title, background and running fire (its five frames, each its own
     * colour) in place of the normal title, else the normal title alone; its countdown ends at the given time.
     */
    private static void headerShows(KingOfTheHillActivity koth, boolean hot, long end) {
        shadowOf(Looper.getMainLooper()).idle(); // the panel built anew on the event details' answer
        View main = koth.findViewById(ResourceIds.getId("koth_guild_main_war_container"));
        TextView title = (TextView) main.findViewById(ResourceIds.getId(hot ? "hottime_title" : "normal_title"));
        StartTest.wholeOnScreen(title);
        assertEquals(koth.getString(ResourceIds.getString(hot ? "koth_hottime_title" : "king_of_the_hill")), title.getText().toString());
        assertEquals(View.GONE, main.findViewById(ResourceIds.getId(hot ? "normal_title" : "hottime_title")).getVisibility());
        View background = main.findViewById(ResourceIds.getId("hottime_bg"));
        android.widget.ImageView fire = (android.widget.ImageView) main.findViewById(ResourceIds.getId("fire"));
        if (hot) {
            StartTest.wholeOnScreen(background);
            StartTest.wholeOnScreen(fire);
            android.graphics.drawable.AnimationDrawable burning = (android.graphics.drawable.AnimationDrawable) fire.getBackground();
            assertTrue("the fire runs", burning.isRunning());
            java.util.Set<Integer> colours = new java.util.HashSet<>();
            for (int i = 0; i < burning.getNumberOfFrames(); i++) {
                colours.add(((android.graphics.drawable.BitmapDrawable) burning.getFrame(i)).getBitmap().getPixel(0, 0));
            }
            assertEquals("five frames, each its own colour", 5, colours.size());
        } else {
            assertTrue("no hot background or fire", !background.isShown() && !fire.isShown());
        }
        jp.talveren.rpgplus.common.ui.FormattingTimerTextView timer =
                (jp.talveren.rpgplus.common.ui.FormattingTimerTextView) main.findViewById(ResourceIds.getId("timer"));
        StartTest.wholeOnScreen(timer);
        assertEquals("the countdown's end", end, timer.getEndTime());
    }

    /** The map's refill button while the player's deploys are full: the stand-in refuses, and the code's title and message show. */
    @Test
    public void a3_refillingFullDeploysShowsTheCodesMessage() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        KingOfTheHillActivity koth = openTheHill(map);
        StartTest.waitFor(() -> koth.getTabView(1).getVisibility() == View.VISIBLE);
        koth.setCurrentTab(koth.getString(ResourceIds.getString("map")));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("refill_deploy_button")) != null);
        assertTrue(StartTest.texts(koth.getWindow().getDecorView()).contains("[5/5]"));

        StartTest.press(koth.findViewById(ResourceIds.getId("refill_deploy_button")));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("already full"));
        // its title on top, the message under it (the error code's line empty)
        assertEquals("[Deploys filled] [] [Refill deploys failed because the deploy value is already full] [Okay] ",
                StartTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertEquals(5, KothEventState.getInstance().getAvailableDeploys());
    }

    /**
     * On the hill map a node tapped asks for a unit; the unit list's Rifleman that the player holds is deployed on the node,
     * whose deploys and points rise; one more than the units left is not sent: the code's own check offers its purchase.
     */
    @Test
    public void a3b_aUnitDeployedOnANodeRaisesItsDeploysAndOneBeyondThoseLeftIsRefused() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        KingOfTheHillActivity koth = openTheHill(map);
        AdapterView<?> units = openTheMapTab(koth);
        assertEquals("the event's two units", 2, units.getAdapter().getCount());
        View rifleman = units.getAdapter().getView(1, null, units);
        assertTrue(StartTest.texts(rifleman), StartTest.texts(rifleman).contains("[Rifleman] [x1]"));

        // a node tapped: the map's header asks for a unit
        ViewGroup nodes = (ViewGroup) koth.findViewById(ResourceIds.getId("viewable_map_section"));
        shown(nodes.getChildAt(0).findViewById(ResourceIds.getId("icon"))).performClick();
        View header = koth.findViewById(ResourceIds.getId("map_header_layout"));
        assertEquals(koth.getString(ResourceIds.getString("select_a_unit_to_deploy")),
                ((TextView) header.findViewById(ResourceIds.getId("title"))).getText().toString());

        // tapped, the Rifleman the player holds is deployed on the node (kinghill deploy): the stand-in's node tells its
        // deploys and points over the uplink
        shown(rifleman).performClick();
        BattleNode node = KothEventState.getInstance().getNextBattle().battleNodes.get(0);
        StartTest.waitFor(() -> KothEventState.getInstance().getNextBattle().battleNodes.get(0) != node
                && GameDataManager.INSTANCE.playerState.getItemQuantity(5) == 0);
        BattleNode deployed = KothEventState.getInstance().getNextBattle().battleNodes.get(0);
        assertEquals("one unit deployed by the guild", Integer.valueOf(1),
                deployed.deploys.get(Long.parseLong(KothEventState.getInstance().guild.id)));
        // a tap on the map's open ground unselects the node, which shows its points
        shown(nodes).performClick();
        StartTest.waitFor(() -> StartTest.texts(nodes.getChildAt(0)).contains("[10 pts]"));
        assertTrue(StartTest.texts(nodes.getChildAt(0)), StartTest.texts(nodes.getChildAt(0)).contains("[10 pts]"));
        // the guild's points in the map's war info (kinghill.GuildPoints), and the unit gone from the player's army
        TextView guildPoints = (TextView) koth.findViewById(ResourceIds.getId("guild_deploys_value"));
        StartTest.waitFor(() -> "10".equals(guildPoints.getText().toString()));
        assertEquals("10", guildPoints.getText().toString());
        assertEquals(0, GameDataManager.INSTANCE.playerState.getItemQuantity(5));
        // beside it the war's other guild, the Iron Wolves: their flag and tag
        TextView opponent = (TextView) koth.findViewById(ResourceIds.getId("opponent_1_tag"));
        StartTest.wholeOnScreen(opponent);
        assertEquals("IWF", opponent.getText().toString());
        drawnWithItsPicture((android.widget.ImageView) koth.findViewById(ResourceIds.getId("opponent_1_flag")));
        warInfoShowsTheGuildsPointsAndTheBonus(koth);

        // one more than the units left: not sent; the row tells the code's own message and the tap offers its purchase
        StartTest.waitFor(() -> StartTest.texts(units.getAdapter().getView(1, null, units)).contains("[x0]"));
        assertTrue(StartTest.texts(rifleman), StartTest.texts(rifleman).contains("[x0]")
                && StartTest.texts(rifleman).contains("[" + koth.getString(ResourceIds.getString("tap_to_purchase_more")) + "]"));
        shown(rifleman).performClick();
        assertTrue("the unit's purchase", ShadowDialog.getLatestDialog() instanceof ItemDetailsDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle(); // its dismiss listener lets the rows offer a purchase again

        // the hill screen closed and opened again from the map's Hill button, its map tab chosen once the screen's own event
        // details are answered: its war info shows the same
        StartTest.press(koth.findViewById(ResourceIds.getId("close_button")));
        assertTrue("Close closes the hill screen", koth.isFinishing());
        KingOfTheHillActivity again = openTheHill(map);
        StartTest.waitFor(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        openTheMapTab(again);
        warInfoShowsTheGuildsPointsAndTheBonus(again);
    }

    /**
     * The map's war info after a3b's deploy: the guild's 10 points and the Iron Wolves' none, and the guild's deploy bonus (the
     * stand-in's x1.5 from 50 points) with its threshold and the bar of the guild's way to it, a fifth of it.
     */
    private static void warInfoShowsTheGuildsPointsAndTheBonus(KingOfTheHillActivity koth) throws Exception {
        TextView guildPoints = (TextView) koth.findViewById(ResourceIds.getId("guild_deploys_value"));
        TextView opponentPoints = (TextView) koth.findViewById(ResourceIds.getId("opponent_1_deploys_value"));
        TextView bonus = (TextView) koth.findViewById(ResourceIds.getId("deploy_bonus"));
        TextView awardedAt = (TextView) koth.findViewById(ResourceIds.getId("awarded_at"));
        android.widget.ProgressBar bar = (android.widget.ProgressBar) koth.findViewById(ResourceIds.getId("bonus_bar"));
        StartTest.waitFor(() -> "10".equals(guildPoints.getText().toString()) && "0".equals(opponentPoints.getText().toString())
                && bonus.getText().length() > 0);
        StartTest.wholeOnScreen(guildPoints);
        assertEquals("10", guildPoints.getText().toString());
        StartTest.wholeOnScreen(opponentPoints);
        assertEquals("the Iron Wolves' points", "0", opponentPoints.getText().toString());
        StartTest.wholeOnScreen(bonus);
        assertEquals("Deploy bonus: x1.5", bonus.getText().toString());
        StartTest.wholeOnScreen(awardedAt);
        assertEquals("Awarded at 50", awardedAt.getText().toString());
        StartTest.wholeOnScreen(bar);
        assertEquals("10 of 50", 20000, bar.getProgress());
        assertEquals(100000, bar.getMax());
        // drawn: its fill over a fifth of it, its empty track beyond
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(drawn));
        int middle = bar.getHeight() / 2;
        assertTrue("the bar filled a fifth", drawn.getPixel(bar.getWidth() / 10, middle) != drawn.getPixel(bar.getWidth() * 3 / 10, middle)
                && drawn.getPixel(bar.getWidth() * 3 / 10, middle) == drawn.getPixel(bar.getWidth() * 9 / 10, middle));
    }

    /**
     * On the hill map the Jeep's row (none held) offers the Jeep's purchase, which costs its price and gives a Jeep; the
     * Jeep deployed on the selected node hides the header's status with its title, and the node's panel shows the guild's
     * points there; with no deploy left, one comes back after the event's regeneration time; the map's refill takes its gold.
     */
    @Test
    public void a3c_theJeepIsBoughtAndDeployedAndTheRefillTakesItsGold() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        KingOfTheHillActivity koth = openTheHill(map);
        AdapterView<?> units = openTheMapTab(koth);
        View jeep = units.getAdapter().getView(0, null, units);
        assertTrue(StartTest.texts(jeep), StartTest.texts(jeep).contains("[Jeep] [x0]"));
        ViewGroup nodes = (ViewGroup) koth.findViewById(ResourceIds.getId("viewable_map_section"));
        // Node 2, where no unit was deployed before
        shown(nodes.getChildAt(1).findViewById(ResourceIds.getId("icon"))).performClick();
        View header = koth.findViewById(ResourceIds.getId("map_header_layout"));
        TextView title = (TextView) header.findViewById(ResourceIds.getId("title"));
        assertTrue("the header asks for a unit", title.isShown());

        // the Jeep's purchase: its own package, for its price; five of them, with the money brought in as a collect brings it
        StoreTest.haveMoney(map, 5 * 3000);
        shown(jeep).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ItemDetailsDialog);
        ItemDetailsDialog dialog = (ItemDetailsDialog) ShadowDialog.getLatestDialog();
        ListView packages = (ListView) dialog.findViewById(R.id.purchase_details_list);
        StartTest.waitFor(() -> packages.getAdapter().getCount() > 0);
        View row = packages.getAdapter().getView(0, null, packages);
        assertEquals("3,000", ((TextView) row.findViewById(R.id.cost)).getText().toString());
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        int snipers = GameDataManager.INSTANCE.playerState.getItemQuantity(6);
        for (int bought = 1; bought <= 5; bought++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the buy button's click throttle
            row.findViewById(R.id.buy_button).performClick();
            int jeeps = bought;
            StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getItemQuantity(4) == jeeps
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        }
        assertEquals("five Jeeps", 5, GameDataManager.INSTANCE.playerState.getItemQuantity(4));
        assertEquals("no Sniper", snipers, GameDataManager.INSTANCE.playerState.getItemQuantity(6));
        assertEquals(money - 5 * 3000, GameDataManager.INSTANCE.playerState.getMoney());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // a Jeep deployed on the node: the header's status, its title with it, is hidden; four, and the stand-in has no deploy
        // left (a3b's took the first). Each deploy's answer counts down the map's deploys panel and gives the war info the
        // player's own points (the stand-in's: a3b's 10, then as the guild's below), and the node's panel YOUR the guild's
        // points on the node (the answer's node_guild_points), from the node's first deploy on
        TextView deploysLeft = (TextView) koth.findViewById(ResourceIds.getId("deploy_round_amount"));
        TextView ownPoints = (TextView) koth.findViewById(ResourceIds.getId("your_deploys_value"));
        TextView nodeYour = (TextView) koth.findViewById(ResourceIds.getId("node_info_bubble")).findViewById(ResourceIds.getId("tv_node_info_your_points"));
        String[][] afterEach = {{"3/5", "50", "40"}, {"2/5", "110", "100"}, {"1/5", "170", "160"},
                {koth.getString(ResourceIds.getString("out_of_deploys")), "230", "220"}};
        for (int held = 5; held > 1; held--) {
            String count = "[x" + held + "]";
            StartTest.waitFor(() -> StartTest.texts(jeep).contains(count));
            shown(jeep).performClick();
            int left = held - 1;
            StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getItemQuantity(4) == left
                    && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
            String[] shown = afterEach[5 - held];
            StartTest.waitFor(() -> shown[0].equals(deploysLeft.getText().toString()) && shown[1].equals(ownPoints.getText().toString())
                    && shown[2].equals(nodeYour.getText().toString()));
            assertEquals(shown[0], deploysLeft.getText().toString());
            assertEquals(shown[1], ownPoints.getText().toString());
            assertEquals("the node's YOUR", shown[2], nodeYour.getText().toString());
        }
        assertEquals(View.GONE, header.findViewById(ResourceIds.getId("koth_header_status_parent")).getVisibility());
        assertTrue("the title is hidden with the status", !title.isShown());
        // the guild's points in the war info follow the bonus it showed: a3b's 10, the first Jeep's 40 (x1), then 60 each (x1.5
        // from 50); the next bonus, x2.0, awarded at 200, is reached
        TextView guildPoints = (TextView) koth.findViewById(ResourceIds.getId("guild_deploys_value"));
        StartTest.waitFor(() -> "230".equals(guildPoints.getText().toString()));
        assertEquals("230", guildPoints.getText().toString());
        assertEquals("Deploy bonus: x2.0", ((TextView) koth.findViewById(ResourceIds.getId("deploy_bonus"))).getText().toString());
        // the event's deploy_regen_minutes (10) and a minute on, on both clocks (the stand-in's and the client's), a deploy has
        // come back: the last Jeep's deploy is taken
        KinghillHandler.letTimePass(Duration.ofMinutes(11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        StartTest.waitFor(() -> StartTest.texts(jeep).contains("[x1]"));
        shown(jeep).performClick();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getItemQuantity(4) == 0
                && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        assertEquals("the last Jeep deployed", 0, GameDataManager.INSTANCE.playerState.getItemQuantity(4));

        // the map's refill: the event's deploy cost in gold, and the deploys full again
        long gold = GameDataManager.INSTANCE.playerState.getGold();
        shown(koth.findViewById(ResourceIds.getId("refill_deploy_button"))).performClick();
        StartTest.waitFor(() -> GameDataManager.INSTANCE.playerState.getGold() == gold - 5
                && KothEventState.getInstance().getAvailableDeploys() == 5);
        assertEquals(gold - 5, GameDataManager.INSTANCE.playerState.getGold());
        assertEquals(5, KothEventState.getInstance().getAvailableDeploys());
        assertEquals(5, KothEventState.getInstance().player.maxNumberOfDeploys);
        StartTest.waitFor(() -> StartTest.texts(koth.getWindow().getDecorView()).contains("[5/5]"));
        assertTrue(StartTest.texts(koth.getWindow().getDecorView()).contains("[5/5]"));
    }

    /**
     * The war declared in a1 runs out of time: its result comes over the uplink and shows, its Individual tab the player's
     * reward for the first place, a Rifleman, which a new start holds; and the hill map closes.
     */
    @Test
    public void a4_whenTheWarsTimeRunsOutItsResultShowsAndTheMapCloses() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        KingOfTheHillActivity koth = openTheHill(map);
        StartTest.waitFor(() -> koth.getTabView(1).getVisibility() == View.VISIBLE);
        assertEquals("the war runs: its map is open", View.VISIBLE, koth.getTabView(1).getVisibility());
        int riflemen = GameDataManager.INSTANCE.playerState.getItemQuantity(5);

        // an hour later the stand-in ends the war and tells its result over the uplink
        KinghillHandler.letTimePass(Duration.ofMinutes(61));
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WarResultDialog);
        WarResultDialog result = (WarResultDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        String shown = StartTest.texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[War won!]") && shown.contains("[Your guild took first place!]"));
        ListView guilds = result.guildLeaderboardView.listView;
        assertEquals("both guilds of the war are ranked", 2, guilds.getAdapter().getCount());
        assertTrue(StartTest.texts(guilds.getAdapter().getView(0, null, guilds)).contains("[Player Guild]"));
        // its individual tab: the player's place among the war's players
        StartTest.press(result.findViewById(ResourceIds.getId("btn_individual")));
        assertEquals("Your rank: 1", ((TextView) result.findViewById(ResourceIds.getId("koth_result_title"))).getText().toString());
        ListView players = result.individualLeaderboardView.listView;
        assertEquals(1, players.getAdapter().getCount());
        assertTrue(StartTest.texts(players.getAdapter().getView(0, null, players)).contains("[Player 1]"));
        // and the player's reward for it: the Rifleman's card (its name, quantity, attack and defense) whole on the screen,
        // under the message and no "No reward"
        View window = result.getWindow().getDecorView();
        StartTest.waitFor("the reward's card", () -> { StartTest.draw(window); return result.rewardItemsView.getChildCount() > 0; });
        StartTest.wholeOnScreen(result.rewardItemsView.getChildAt(0));
        assertEquals("[Here are your rewards.] [Guild] [Individual] [Your rewards] [Rifleman] [x1] [3] [3] ", rewardShown(result));
        // its Close: the bonus dialog, the war won, with the stand-in's victory bonus (10%) on the guild's 310 points (a3c's
        // 230 and its last Jeep's 80, at x2): the battle's points, the bonus line, +31, and a count up to 341
        StartTest.press(result.findViewById(ResourceIds.getId("close_button")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof unnamed.KothTotalPointDialog);
        android.app.Dialog bonus = ShadowDialog.getLatestDialog();
        String[][] lines = {{"total_point_in_the_battle", "310"}, {"bonus_text0", "Victory bonus:"}, {"bonus_value0", "+10%"},
                {"total_bonus_value", "+31"}};
        for (String[] line : lines) {
            StartTest.wholeOnScreen(bonus.findViewById(ResourceIds.getId(line[0])));
            assertEquals(line[1], ((TextView) bonus.findViewById(ResourceIds.getId(line[0]))).getText().toString());
        }
        TextView count = (TextView) bonus.findViewById(ResourceIds.getId("total_points"));
        String first = null; // the count, once the bonus lines have shown: from its first step up to the total
        for (int step = 0; step < 200 && !"341".equals(count.getText().toString()); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            first = first == null && count.getText().length() > 0 ? count.getText().toString() : first;
        }
        assertTrue("counted up from " + first, Integer.parseInt(first) < 341);
        StartTest.wholeOnScreen(count);
        assertEquals("341", count.getText().toString());
        StartTest.press(bonus.findViewById(ResourceIds.getId("ok_button")));
        assertTrue(!bonus.isShowing());

        // the event's details tell the war has ended: the hill map's tab closes
        StartTest.waitFor(() -> koth.getTabView(1).getVisibility() == View.GONE);
        assertEquals(View.GONE, koth.getTabView(1).getVisibility());
        assertTrue(KothEventState.getInstance().war.warEnded);

        // the Rifleman is the player's: the stand-in's items hold it, which the client learns at a new start's login
        // (its load_player_items)
        StartTest.startToTheMap();
        assertEquals("one more Rifleman", riflemen + 1, GameDataManager.INSTANCE.playerState.getItemQuantity(5));
    }

    /** The leaders tab ranks the guild's members and the war's guilds; the rewards tab shows the guild ranking's reward. */
    @Test
    public void a5_theLeadersTabRanksTheMembersAndTheGuildsAndTheRewardsTabShowsTheirRewards() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        KingOfTheHillActivity koth = openTheHill(map);
        StartTest.waitFor(() -> KothEventState.getInstance().event != null && !KothEventState.getInstance().playerDeploys.isEmpty());
        koth.setCurrentTab(koth.getString(ResourceIds.getString("leaders")));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("leaderboard_layout")) != null);
        View board = koth.findViewById(ResourceIds.getId("leaderboard_layout"));
        ListView members = ((jp.talveren.uilib.common.TableListView) board.findViewById(ResourceIds.getId("member_list"))).listView;
        StartTest.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() > 0);
        assertEquals("the guild's members", 1, members.getAdapter().getCount());
        assertTrue(StartTest.texts(members.getAdapter().getView(0, null, members)).contains("[Player 1]"));
        assertEquals("1", ((TextView) board.findViewById(ResourceIds.getId("rank"))).getText().toString());

        // all factions: the war's guilds, ranked by the stand-in
        koth.findViewById(ResourceIds.getId("all_factions_button")).performClick();
        ListView guilds = ((jp.talveren.uilib.common.TableListView) board.findViewById(ResourceIds.getId("faction_list"))).listView;
        StartTest.waitFor(() -> guilds.getAdapter() != null && guilds.getAdapter().getCount() == 2);
        assertEquals(2, guilds.getAdapter().getCount());
        assertTrue(StartTest.texts(guilds.getAdapter().getView(0, null, guilds)).contains("[Player Guild]"));
        assertEquals("1", ((TextView) board.findViewById(ResourceIds.getId("rank"))).getText().toString());

        // individuals: the event's players (kh_individual, answered by its leaderboard id), the player by its name and rank
        koth.findViewById(ResourceIds.getId("individual_button")).performClick();
        ListView players = ((jp.talveren.uilib.common.TableListView) board.findViewById(ResourceIds.getId("individual_list"))).listView;
        StartTest.waitFor(() -> players.getAdapter() != null && players.getAdapter().getCount() == 1);
        assertTrue(StartTest.texts(players.getAdapter().getView(0, null, players)).contains("[Player 1]"));
        assertEquals("1", ((TextView) board.findViewById(ResourceIds.getId("rank"))).getText().toString());
        // its Refresh asks for them again (the loading bar shows) and lists the answer anew
        android.widget.ListAdapter listed = players.getAdapter();
        StartTest.press(board.findViewById(ResourceIds.getId("refresh_button")));
        View loading = koth.findViewById(ResourceIds.getId("loading_progress_bar"));
        assertEquals(View.VISIBLE, loading.getVisibility());
        StartTest.waitFor("the answer is listed", () -> loading.getVisibility() == View.GONE && players.getAdapter() != listed);
        assertTrue(StartTest.texts(players.getAdapter().getView(0, null, players)).contains("[Player 1]"));

        // the rewards tab: the guild ranking's reward
        koth.setCurrentTab(koth.getString(ResourceIds.getString("rewards")));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("listview")) != null
                && ((android.widget.AdapterView<?>) koth.findViewById(ResourceIds.getId("listview"))).getAdapter() != null
                && ((android.widget.AdapterView<?>) koth.findViewById(ResourceIds.getId("listview"))).getAdapter().getCount() > 0);
        android.widget.AdapterView<?> rewards = (android.widget.AdapterView<?>) koth.findViewById(ResourceIds.getId("listview"));
        assertEquals(1, rewards.getAdapter().getCount());
        String reward = StartTest.texts(rewards.getAdapter().getView(0, null, rewards));
        assertTrue(reward, reward.contains("[Jeep] [x1]"));
        // the screen's question button opens HOW TO PLAY
        howToPlayOpens(koth, koth.findViewById(ResourceIds.getId("question_button")));
    }

    /** The view scrolled onto the screen, as the player scrolls the map tab to it. */
    private static View shown(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("on the screen", v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()));
        return v;
    }

    /** The hill's map tab, once its unit list and nodes are loaded: its unit list. */
    private static AdapterView<?> openTheMapTab(KingOfTheHillActivity koth) throws Exception {
        StartTest.waitFor(() -> koth.getTabView(1).getVisibility() == View.VISIBLE);
        koth.setCurrentTab(koth.getString(ResourceIds.getString("map")));
        StartTest.waitFor(() -> koth.findViewById(ResourceIds.getId("unit_list")) != null
                && ((AdapterView<?>) koth.findViewById(ResourceIds.getId("unit_list"))).getAdapter() != null
                && ((ViewGroup) koth.findViewById(ResourceIds.getId("viewable_map_section"))).getChildCount() > 0);
        return (AdapterView<?>) koth.findViewById(ResourceIds.getId("unit_list"));
    }
}
