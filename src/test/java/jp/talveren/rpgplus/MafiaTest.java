package jp.talveren.rpgplus;

import static jp.talveren.rpgplus.RivalsTest.open;
import static jp.talveren.rpgplus.RivalsTest.started;
import static jp.talveren.rpgplus.RivalsTest.text;
import static jp.talveren.rpgplus.RivalsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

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
import jp.talveren.rpgplus.game.activities.mafia.MafiaVIPInviteActivity;

import stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import unnamed.CommandQueue;
import unnamed.GameDataManager;

/** The mafia screen (menu, More, Add mafia): the player's mafia, the requests to join it and adding by a mafia code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MafiaTest {

    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    private static MafiaActivity openMafia() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        MenuActivity menu = open(map, map.getMainMenuButton(), MenuActivity.class);
        MoreActivity more = open(menu, menu.findViewById(R.id.more_button), MoreActivity.class);
        return open(more, more.findViewById(R.id.add_mafia_button), MafiaActivity.class);
    }

    /** The screen of the tab screen's tab, built inside it as its tab host does. */
    private static <T extends Activity> T tab(android.app.TabActivity mafia, int title, Class<T> screen) {
        TabHost host = mafia.getTabHost();
        ShadowTabHost tabs = Shadow.extract(host);
        TabHost.TabSpec spec = tabs.getSpecByTag(mafia.getString(title));
        assertNotNull("the tab " + mafia.getString(title), spec);
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        org.robolectric.Shadows.shadowOf(controller.get()).setParent(mafia);
        return controller.setup().get();
    }

    private static void waitForTheServer() throws Exception {
        waitUntil(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
    }

    @Test
    public void theMafiaListsTheMembersAndAcceptingARequestAddsOne() throws Exception {
        MafiaActivity mafia = openMafia();
        MafiaMobActivity mob = tab(mafia, R.string.mafia_my_mob, MafiaMobActivity.class);
        ListView members = mob.listView;
        waitUntil(() -> members.getChildCount() >= 2);
        assertEquals("Neighbor 1", text(members.getChildAt(0), R.id.name_textview));
        assertEquals("Neighbor 2", text(members.getChildAt(1), R.id.name_textview));

        int size = GameDataManager.INSTANCE.playerState.player.mClanSize;
        MafiaRequestsActivity requests = tab(mafia, R.string.mafia_requests, MafiaRequestsActivity.class);
        ListView asking = requests.getListView();
        waitUntil(() -> asking.getChildCount() >= 2);
        assertEquals("Requester 1", text(asking.getChildAt(0), R.id.name_textview));
        asking.getChildAt(0).findViewById(R.id.action_button).performClick();
        waitUntil(() -> {
            boolean joined = false;
            for (Player p : GameDataManager.INSTANCE.neighbors) {
                joined |= "Requester 1".equals(p.mUsername);
            }
            return joined;
        });
        waitForTheServer();
        assertEquals(size + 1, GameDataManager.INSTANCE.playerState.player.mClanSize);
        assertEquals(String.valueOf(GameDataManager.INSTANCE.playerState.getRbHealthMax()),
                text(mafia.getWindow().getDecorView(), R.id.mafia_num_textview));
    }

    @Test
    public void theVipTabListsVipsAndInvitingOneUsesAnInvite() throws Exception {
        MafiaActivity mafia = openMafia();
        MafiaVIPActivity vip = tab(mafia, R.string.mafia_vip, MafiaVIPActivity.class);
        MafiaVIPInviteActivity invite = tab(vip, R.string.mafia_invite_vips, MafiaVIPInviteActivity.class);
        ListView vips = invite.vipListView;
        waitUntil(() -> vips.getChildCount() >= 2);
        assertEquals("VIP 1", text(vips.getChildAt(0), R.id.vip_table_name_textview));
        assertEquals("VIP 2", text(vips.getChildAt(1), R.id.vip_table_name_textview));
        int invites = GameDataManager.INSTANCE.playerState.player.mAvailableVipInvites;

        vips.getChildAt(0).findViewById(R.id.vip_table_invite_button).performClick();
        waitUntil(() -> GameDataManager.INSTANCE.playerState.player.mAvailableVipInvites == invites - 1
                && vips.getAdapter().getCount() == 1);
        assertEquals("VIP 2", text(vips.getChildAt(0), R.id.vip_table_name_textview));
        assertEquals(String.valueOf(invites - 1), text(invite.getWindow().getDecorView(), R.id.remainings_num_textview));
    }

    @Test
    public void aMafiaCodeOfNoPlayerShowsTheCodesMessage() throws Exception {
        MafiaActivity mafia = openMafia();
        MafiaCodeActivity code = tab(mafia, R.string.mafia_friend_code, MafiaCodeActivity.class);
        ((EditText) code.findViewById(R.id.mafia_code_1_edittext)).setText("999");
        ((EditText) code.findViewById(R.id.mafia_code_2_edittext)).setText("000");
        ((EditText) code.findViewById(R.id.mafia_code_3_edittext)).setText("111");
        code.findViewById(R.id.mafia_code_add_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message_textview) != null);
        assertEquals(code.getString(R.string.mafia_invalid_friend_id),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_textview));
    }
}
