/*
 * Robolectric tests that drive the mafia screens against GameServerStub. Each test starts the app
 * to the map and walks the menu, More and Add mafia to MafiaActivity. It then builds the wanted
 * tab's screen from the tab host's intent and presses that screen's buttons. Server calls go
 * through CommandQueue, so the tests poll with waitUntil and waitForTheServer before reading state
 * from GameDataManager. The request tests share the requesters the server holds, so whoever one
 * test accepts or declines is gone for the others.
 */
package jp.talveren.rpgplus;

import static jp.talveren.rpgplus.RivalsTest.open;
import static jp.talveren.rpgplus.RivalsTest.started;
import static jp.talveren.rpgplus.RivalsTest.text;
import static jp.talveren.rpgplus.RivalsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.MoreActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaCodeActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaMobActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaRequestsActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaVIPActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaVIPGetStatusActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaVIPInviteActivity;

import glstub.GLDriver;
import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AreaSessionManager;
import unnamed.CommandQueue;
import unnamed.GameDataManager;

/** The mafia screen (menu, More, Add mafia): the player's mafia, the requests to join it and adding by a mafia code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MafiaTest {

    /**
     * Runs once, after every test of the class, because GameServerStub's state is shared by all of
     * them.
     */
    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    /**
     * Each step hands the current screen and the pressed view to RivalsTest.open, which yields the
     * next screen of the given class: map, then menu, then More, then the mafia screen.
     */
    private static MafiaActivity openMafia() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        MenuActivity menu = open(map, map.getMainMenuButton(), MenuActivity.class);
        MoreActivity more = open(menu, menu.findViewById(R.id.more_button), MoreActivity.class);
        return open(more, more.findViewById(R.id.add_mafia_button), MafiaActivity.class);
    }

    /** The screen of the tab screen's tab, built inside it as its tab host embeds it. */
    private static <T extends Activity> T tab(android.app.TabActivity screen, int title, Class<T> type) {
        // The tab specs are looked up by tag, and the tag is the tab's title text, so the string
        // resource is resolved before the lookup.
        ShadowTabHost tabs = Shadow.extract(screen.getTabHost());
        TabHost.TabSpec spec = tabs.getSpecByTag(screen.getString(title));
        assertNotNull("the tab " + screen.getString(title), spec);
        // The tab's content is an Intent rather than a view, so the test reads it, checks that it
        // names the expected class and builds that activity itself.
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The tab screen is made the parent before setup(), so the embedded screen already sees it
        // as its parent when onCreate runs.
        shadowOf(controller.get()).setParent(screen);
        // setup() runs the screen through create, start and resume, so its views exist and any
        // loading it starts on creation has begun.
        return controller.setup().get();
    }

    /**
     * A round trip counts as done only when nothing is queued and no flush is running; checking
     * only the queue would pass while a flushed command still waits for its answer.
     */
    private static void waitForTheServer() throws Exception {
        waitUntil(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
    }

    @Test
    public void theMafiaListsTheMembersAndAcceptingARequestAddsOne() throws Exception {
        MafiaActivity mafia = openMafia();
        MafiaMobActivity mob = tab(mafia, R.string.mafia_my_mob, MafiaMobActivity.class);
        ListView members = mob.listView;
        // Rows exist only once the members' answer has arrived and the list has laid out, so poll
        // until at least the two neighbors are drawn.
        waitUntil(() -> members.getChildCount() >= 2);
        assertEquals("Neighbor 1", text(members.getChildAt(0), R.id.name_textview));
        assertEquals("Neighbor 2", text(members.getChildAt(1), R.id.name_textview));

        // The clan size is read before accepting, so the check below can expect exactly one more,
        // for example 2 becoming 3.
        int size = GameDataManager.INSTANCE.playerState.player.mClanSize;
        MafiaRequestsActivity requests = tab(mafia, R.string.mafia_requests, MafiaRequestsActivity.class);
        ListView asking = requests.getListView();
        waitUntil(() -> asking.getChildCount() >= 1);
        assertEquals("Requester 1", text(asking.getChildAt(0), R.id.name_textview));
        // The row's action button accepts that requester; the acceptance shows as the requester's
        // name appearing in GameDataManager's neighbors.
        asking.getChildAt(0).findViewById(R.id.action_button).performClick();
        waitUntil(() -> {
            boolean joined = false;
            for (Player p : GameDataManager.INSTANCE.neighbors) {
                joined |= "Requester 1".equals(p.mUsername);
            }
            return joined;
        });
        // The neighbor list can change before the command queue drains, so wait for the server
        // before reading the clan size it sets.
        waitForTheServer();
        assertEquals(size + 1, GameDataManager.INSTANCE.playerState.player.mClanSize);
        // The mafia screen's count label is compared with playerState.getRbHealthMax(), the value
        // that label is expected to show.
        assertEquals(String.valueOf(GameDataManager.INSTANCE.playerState.getRbHealthMax()),
                text(mafia.getWindow().getDecorView(), R.id.mafia_num_textview));
    }

    @Test
    public void theRequestsTabsAcceptAllAddsTheRequestersToMyMob() throws Exception {
        // runs after the accepting and the declining tests (the stand-in keeps its lists): one requester is left
        MafiaActivity mafia = openMafia();
        MafiaRequestsActivity requests = tab(mafia, R.string.mafia_requests, MafiaRequestsActivity.class);
        ListView asking = requests.getListView();
        waitUntil(() -> asking.getChildCount() >= 1);
        // The name is read now because the row is gone once the list empties.
        String name = text(asking.getChildAt(0), R.id.name_textview);
        // accept_button belongs to the requests screen, not to a row, so one press accepts every
        // listed requester.
        requests.findViewById(R.id.accept_button).performClick();
        waitForTheServer();
        // The adapter count is checked rather than the child count, because child views can lag
        // the adapter until the next layout.
        waitUntil(() -> asking.getAdapter().getCount() == 0);

        // My mob lists the accepted player
        MafiaMobActivity mob = tab(mafia, R.string.mafia_my_mob, MafiaMobActivity.class);
        // A freshly built My mob tab loads the members again, so it reflects the acceptance.
        waitUntil(() -> mob.listView.getChildCount() >= 2);
        boolean listed = false;
        // The adapter's players are searched rather than the visible rows, so the check holds even
        // if the accepted player is off screen.
        for (Player p : mob.adapter.players) {
            listed |= name.equals(p.mUsername);
        }
        assertTrue(name + " is in My mob", listed);
    }

    @Test
    public void myMobsLoadMoreFooterAsksForTheNextMembers() throws Exception {
        MafiaActivity mafia = openMafia();
        MafiaMobActivity mob = tab(mafia, R.string.mafia_my_mob, MafiaMobActivity.class);
        waitUntil(() -> mob.listView.getChildCount() >= 2);
        // After the first page has loaded, the footer offers to load more members.
        assertEquals(View.VISIBLE, mob.footerView.getVisibility());

        // the footer asks for the members after the two shown (get_neighbors_by_most_recent): there are none more
        mob.footerView.performClick();
        waitForTheServer();
        // The footer click shows progressDialog while the request runs; once it closes, the answer
        // has been handled.
        waitUntil(() -> !mob.progressDialog.isShowing());
        // An error dialog would have become the latest dialog, so the latest still being
        // progressDialog shows that none appeared.
        assertTrue("no error is shown", ShadowDialog.getLatestDialog() == mob.progressDialog);
        // An empty next page leaves the adapter at the two members it had, in the same order.
        assertEquals(2, mob.adapter.getCount());
        assertEquals("Neighbor 2", text(mob.listView.getChildAt(1), R.id.name_textview));
    }

    @Test
    public void visitingAMemberShowsTheMembersHoodOnTheMap() throws Exception {
        // Unlike openMafia, the map and menu are kept here, because the result has to be handed
        // back to the map by hand.
        MapViewActivity map = StartTest.startToTheMap();
        MenuActivity menu = open(map, map.getMainMenuButton(), MenuActivity.class);
        MoreActivity more = open(menu, menu.findViewById(R.id.more_button), MoreActivity.class);
        MafiaActivity mafia = open(more, more.findViewById(R.id.add_mafia_button), MafiaActivity.class);
        MafiaMobActivity mob = tab(mafia, R.string.mafia_my_mob, MafiaMobActivity.class);
        ListView members = mob.listView;
        waitUntil(() -> members.getChildCount() >= 1);

        // the member's button hands it back through the screens (as each passes a finishing result on) to the map
        members.getChildAt(0).findViewById(R.id.action_button).performClick();
        // Either the mafia tab screen or the embedded mob screen may be the one finishing with the
        // result.
        assertTrue(mafia.isFinishing() || mob.isFinishing());
        // Robolectric does not pass results between screens, so the mafia screen's result goes
        // straight to the map; menu.getIntent() is the intent the map started, which receiveResult
        // matches against its request.
        shadowOf(map).receiveResult(menu.getIntent(), shadowOf(mafia).getResultCode(), shadowOf(mafia).getResultIntent());
        // Travel runs through the GL renderer, so each round idles the main looper and draws a
        // frame; the loop ends on a neighbor's hood with travel over, or after 30 s.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(AreaSessionManager.instance.isNeighbor() && !map.isTraveling()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            GLDriver.current().drawFrame();
            Thread.sleep(20);
        }
        // Asserted again because the loop also ends on the deadline.
        assertTrue("the map shows a member's hood", AreaSessionManager.instance.isNeighbor() && !map.isTraveling());
        assertEquals("Neighbor 1", AreaSessionManager.instance.neighbor.mNeighbor.mUsername);
        // The area label uses the mafia_ones_hood format filled in with the member's name.
        assertEquals(map.getString(R.string.mafia_ones_hood, "Neighbor 1"), text(map.getWindow().getDecorView(), R.id.area_name_textview));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theVipTabListsVipsAndInvitingOneUsesAnInvite() throws Exception {
        MafiaActivity mafia = openMafia();
        MafiaVIPActivity vip = tab(mafia, R.string.mafia_vip, MafiaVIPActivity.class);
        // The VIP screen is itself a tab screen, so tab() is applied twice: from the mafia screen
        // to VIP, then from VIP to its invite tab.
        MafiaVIPInviteActivity invite = tab(vip, R.string.mafia_invite_vips, MafiaVIPInviteActivity.class);
        ListView vips = invite.vipListView;
        waitUntil(() -> vips.getChildCount() >= 2);
        assertEquals("VIP 1", text(vips.getChildAt(0), R.id.vip_table_name_textview));
        assertEquals("VIP 2", text(vips.getChildAt(1), R.id.vip_table_name_textview));
        // The invites left before the press; the press should spend exactly one.
        int invites = GameDataManager.INSTANCE.playerState.player.mAvailableVipInvites;
        // the rows' Invite, none of the screen's own
        java.util.List<View> inviteButtons = new java.util.ArrayList<>();
        // findAll collects every view with that id in the window, so equal counts show that only
        // the rows carry it.
        GuildTest.findAll(invite.getWindow().getDecorView(), R.id.vip_table_invite_button, inviteButtons);
        assertEquals(vips.getChildCount(), inviteButtons.size());
        // as the program shows it, inside the mafia screen's tabs and the VIP screen's (470x213 at 470x320), a row reads
        // whole in the list with its picture loaded: picture, name, level, mafia and Invite
        vip.getWindow().setLayout(470, mafia.findViewById(android.R.id.tabcontent).getHeight());
        // Layout happens later, so the test waits until the decor view reports the new height
        // before sizing the next level from it; the invite window is then sized to the VIP
        // screen's tab content.
        StartTest.waitFor(() -> vip.getWindow().getDecorView().getHeight() == mafia.findViewById(android.R.id.tabcontent).getHeight());
        invite.getWindow().setLayout(470, vip.findViewById(android.R.id.tabcontent).getHeight());
        StartTest.waitFor(() -> invite.getWindow().getDecorView().getHeight() == vip.findViewById(android.R.id.tabcontent).getHeight());
        assertTrue(invite.getWindow().getDecorView().getHeight() + " px high", invite.getWindow().getDecorView().getHeight() < 240);
        // The first draw starts the row picture's loading; the second draw renders the row with
        // the picture loaded before its fit is checked.
        StartTest.draw(invite.getWindow().getDecorView());
        StartTest.waitFor(() -> ((android.widget.ImageView) vips.getChildAt(0).findViewById(R.id.vip_table_icon_asyncimageview)).getDrawable() != null);
        StartTest.draw(invite.getWindow().getDecorView());
        StartTest.wholeOnScreen(vips.getChildAt(0));
        // StartTest.texts brackets each shown text in order; the level comes from the adapter's
        // first VIP, and the mafia part is the mafia_size label followed by 1.
        assertEquals("[VIP 1] [" + invite.adapter.getVip(0).mPlayerLevel + "] [" + invite.getString(R.string.mafia_size)
                + "1] [Invite] ", StartTest.texts(vips.getChildAt(0)));
        assertEquals("Invites left: " + invites, text(invite.getWindow().getDecorView(), R.id.remainings_num_textview));

        // Invites the first row, VIP 1.
        StartTest.press(vips.getChildAt(0).findViewById(R.id.vip_table_invite_button));
        // Both effects are awaited together: one invite spent, and the invited VIP dropped so that
        // one row is left.
        waitUntil(() -> GameDataManager.INSTANCE.playerState.player.mAvailableVipInvites == invites - 1
                && vips.getAdapter().getCount() == 1);
        assertEquals("VIP 2", text(vips.getChildAt(0), R.id.vip_table_name_textview));
        // Since invites - 1 is 0 here, the player started with exactly one invite, and the label
        // confirms it has run out.
        assertEquals("Invites left: 0", text(invite.getWindow().getDecorView(), R.id.remainings_num_textview));

        // with none left, the invite and Invite all are refused: VIP 2 stays and the count at 0
        for (int id : new int[] {R.id.vip_table_invite_button, R.id.invite_all_button}) {
            // findViewById returns the first view with that id, which is the remaining row's
            // Invite button; the second round presses Invite all.
            StartTest.press(invite.findViewById(id));
            waitForTheServer();
            GuildTest.idle(500);
            // A refusal may show an error dialog with an Okay button, which is pressed so the next
            // press reaches the screen; having no dialog is also accepted.
            android.app.Dialog error = ShadowDialog.getLatestDialog();
            if (error != null && error.isShowing() && error.findViewById(R.id.okay_button) != null) StartTest.press(error.findViewById(R.id.okay_button));
        }
        // After both refusals, the count, the label and the list are all unchanged.
        assertEquals(0, GameDataManager.INSTANCE.playerState.player.mAvailableVipInvites);
        assertEquals("Invites left: 0", text(invite.getWindow().getDecorView(), R.id.remainings_num_textview));
        assertEquals(1, vips.getAdapter().getCount());
        assertEquals("VIP 2", text(vips.getChildAt(0), R.id.vip_table_name_textview));
    }

    @Test
    public void aMafiaCodeOfNoPlayerShowsTheCodesMessage() throws Exception {
        MafiaActivity mafia = openMafia();
        MafiaCodeActivity code = tab(mafia, R.string.mafia_friend_code, MafiaCodeActivity.class);
        ((EditText) code.findViewById(R.id.mafia_code_1_edittext)).setText("999");
        ((EditText) code.findViewById(R.id.mafia_code_2_edittext)).setText("000");
        ((EditText) code.findViewById(R.id.mafia_code_3_edittext)).setText("111");
        // The three fields hold the code in three parts, and the add button sends them together.
        code.findViewById(R.id.mafia_code_add_button).performClick();
        // Only a showing dialog that has a message_textview ends the wait, so a dialog without one
        // does not count.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message_textview) != null);
        assertEquals(code.getString(R.string.mafia_invalid_friend_id),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_textview));
    }

    @Test
    public void decliningARequestTakesItOffTheListAndLeavesTheMafia() throws Exception {
        MafiaActivity mafia = openMafia();
        // The clan size before declining, which must stay the same.
        int size = GameDataManager.INSTANCE.playerState.player.mClanSize;
        MafiaRequestsActivity requests = tab(mafia, R.string.mafia_requests, MafiaRequestsActivity.class);
        ListView asking = requests.getListView();
        waitUntil(() -> asking.getChildCount() >= 1);
        // The adapter count before, so the wait below can expect exactly one fewer.
        int count = asking.getAdapter().getCount();
        // the last one (the first is the accepting test's)
        View row = asking.getChildAt(asking.getChildCount() - 1);
        String name = text(row, R.id.name_textview);
        // The remove button first asks for confirmation, and that question is the latest
        // AlertDialog.
        row.findViewById(R.id.remove_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mafia.getString(R.string.mafia_are_you_sure_you_want_to_remove_the_request),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The decline is sent only once BUTTON_POSITIVE confirms it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> asking.getAdapter().getCount() == count - 1);
        waitForTheServer();
        // The declined name must be in neither the requesters nor the neighbors, so it was neither
        // kept nor accepted.
        for (Player p : GameDataManager.INSTANCE.requesters) {
            assertTrue(!name.equals(p.mUsername));
        }
        for (Player p : GameDataManager.INSTANCE.neighbors) {
            assertTrue(!name.equals(p.mUsername));
        }
        assertEquals(size, GameDataManager.INSTANCE.playerState.player.mClanSize);
    }

    @Test
    public void theVipStatusTabBuysADayOfVipStatusForGold() throws Exception {
        MafiaActivity mafia = openMafia();
        MafiaVIPActivity vip = tab(mafia, R.string.mafia_vip, MafiaVIPActivity.class);
        MafiaVIPGetStatusActivity status = tab(vip, R.string.mafia_get_vip_status, MafiaVIPGetStatusActivity.class);
        // The decor view is kept so its labels can be read both before and after buying.
        View screen = status.getWindow().getDecorView();
        // the shared properties' price (20 gold) and length (a day)
        assertEquals(" 20", text(screen, R.id.upgrade_gold_cost_textview));
        // become_a_vip is a format taking the duration in hours, which is 24 for a day.
        assertEquals(String.format(status.getString(R.string.become_a_vip), 24), text(screen, R.id.vip_duration));
        // The gold before buying, so exactly 20 must be spent.
        long gold = GameDataManager.INSTANCE.playerState.getGold();

        status.findViewById(R.id.buy_gold_button).performClick();
        // vipExpireDate is set once the purchase's answer has been handled; the queue wait then
        // makes sure no command is left in flight.
        waitUntil(() -> GameDataManager.INSTANCE.vipExpireDate != null);
        waitForTheServer();
        // After buying, the duration label switches to the time-remaining text.
        assertEquals(status.getString(R.string.vip_status_time_remaining), text(screen, R.id.vip_duration));
        assertEquals(gold - 20, GameDataManager.INSTANCE.playerState.getGold());
        // 86,000 s is just under the 86,400 s in a day, which leaves room for the time spent since
        // the purchase.
        assertTrue("VIP for about a day", status.expiryDate.getTime() - System.currentTimeMillis() > 86000 * 1000L);
    }
}
