/*
 * Lists the VIPs the player can invite and sends vip_invite on vip.vip for one row or for all
 * rows. The list lives in adapter.vips and is either taken from the cached GameDataManager.rgVips
 * or loaded through VipListCommandProtocol with the shared handler. updateInviteStatus uses the
 * player's invite-block date to decide whether the VIP area is shown; when it is, updateInviteList
 * sets the list, the description and the invite-all button from the list size. Single invites are
 * answered by this class through selectedVip, and invite-all responses go to inviteAllProtocol.
 * refreshRunnable is posted again on mHandler after setup and after each successful single invite.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.common.model.RGVip;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.CommonUtils;
import unnamed.ErrorDialogs;
import unnamed.FontLibrary;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.MafiaVIPInviteProtocol;
import unnamed.MafiaVipInviteAdapter;
import unnamed.VipInviteCountdownTask;
import unnamed.VipListCommandProtocol;
import unnamed.WaitDialog;

public class MafiaVIPInviteActivity extends CCActivity implements FontUser, View.OnClickListener, CommandProtocol {

    public Date now;
    /**
     * Time until which invites are blocked; null means there is no block.
     */
    public Date inviteBlockedUntil;
    public final Handler mHandler;
    public ListView vipListView;
    public RGVip selectedVip;
    /**
     * Written and read only through the static accessors below.
     */
    public long lastUpdateMillis;
    public final MafiaVipInviteAdapter adapter;
    public final CommandProtocol inviteAllProtocol = new MafiaVIPInviteProtocol(this);
    public final Runnable refreshRunnable;

    public MafiaVIPInviteActivity() {
        super();

        mHandler = new Handler();
        adapter = new MafiaVipInviteAdapter(this);
        // The handler, adapter and runnable are created in the constructor, so they exist before
        // onCreate posts to them.
        refreshRunnable = new VipInviteCountdownTask(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mafia_vip_invite);

        vipListView = (ListView) findViewById(R.id.vip_listview);
        TextView descView = (TextView) findViewById(R.id.desc_textview);
        List<RGVip> vipList;

        GameDataManager gameState = GameDataManager.INSTANCE;

        applyFontToLayout();

        vipList = gameState.rgVips;

        // When the cache has entries, the adapter takes the same list object, so removals from
        // adapter.vips also change GameDataManager.rgVips while the adapter still refers to it.
        if (vipList == null || vipList.isEmpty()) {
            // Nothing cached yet: load the list from the server.
            new VipListCommandProtocol(mHandler, getParent(), adapter);
        } else {
            // Otherwise just use what we already have.
            adapter.vips = gameState.rgVips;
        }

        vipListView.setAdapter(adapter);
        // The list starts hidden; updateInviteList shows it again only when invites are not
        // blocked and there are VIPs.
        vipListView.setVisibility(View.GONE);

        adapter.notifyDataSetChanged();

        updateInviteStatus();
        // Removing before posting keeps a single queued instance; post runs it on the next loop
        // turn rather than after a delay.
        mHandler.removeCallbacks(refreshRunnable);
        mHandler.post(refreshRunnable);
    }

    @Override
    public void applyFontToLayout() {
        TextView refresh = (TextView) findViewById(R.id.refresh_button);
        refresh.setTypeface(FontLibrary.aardvarkFont);

        TextView inviteAll = (TextView) findViewById(R.id.invite_all_button);
        inviteAll.setTypeface(FontLibrary.aardvarkFont);
    }

    @Override
    public void onClick(View target) {
        // Only the per-row invite button is handled, and its tag must hold the row's RGVip or the
        // cast fails.
        if (target.getId() == R.id.vip_table_invite_button) {
            // The row's VIP is kept so it can be removed from the list on success.
            selectedVip = (RGVip) target.getTag();
            WaitDialog.show(this.getParent());

            new Command(
                    new WeakReference(this),
                    "vip_invite",
                    "vip.vip",
                    Command.makeParams(selectedVip.mInviteCode),
                    Command.SYNCHRONOUS,
                    null,
                    this);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String payload) {
        WaitDialog.close();

        // An empty error message closes the wait dialog silently; in both cases selectedVip is
        // cleared, so the row stays in the list.
        if (!"".equals(errorMessage)) {
            ErrorDialogs.showDialog(errorMessage, this, null);
        }
        selectedVip = null;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // A null selection means no single invite was pending, so only the wait dialog is closed.
        if (selectedVip != null) {
            adapter.vips.remove(selectedVip);

            // After the row is removed, the status is recomputed so an emptied list hides itself
            // and disables invite-all.
            updateInviteStatus();
            adapter.notifyDataSetChanged();
            mHandler.removeCallbacks(refreshRunnable);
            mHandler.post(refreshRunnable);

            selectedVip = null;
        }

        WaitDialog.close();
    }

    public void onInviteAllClick(View target) {
        // Sends the invite codes of all listed VIPs in a single call, comma separated.
        int listCount = adapter.vips == null ? 0 : adapter.vips.size();

        // With three VIPs whose codes are 7, 8 and 9, the loop runs for indices 1 and 2 and builds
        // "7,8,9"; an empty or null list sends nothing and shows no wait dialog.
        if (listCount > 0) {
            WaitDialog.show(this.getParent());
            String inviteCodes = CommonUtils.appendIntAndString(new StringBuilder(), adapter.getVip(0).mInviteCode, "");

            for (int idx = 1; idx < listCount; ++idx) {
                RGVip vip = adapter.getVip(idx);
                inviteCodes = CommonUtils.newBuilderStrings(inviteCodes, ",").append(vip.mInviteCode).toString();
            }

            // The response goes to inviteAllProtocol rather than to this activity's
            // onCommandSuccess, so selectedVip and the list are not changed here.
            new Command(
                    new WeakReference(this),
                    "vip_invite",
                    "vip.vip",
                    Command.makeParams(inviteCodes),
                    Command.SYNCHRONOUS,
                    null,
                    inviteAllProtocol);
        }
    }

    /**
     * The adapter refresh and status update below run right after the reload is started, using
     * whatever the adapter holds at that moment.
     */
    public void onRefreshClick(View target) {
        vipListView = (ListView) findViewById(R.id.vip_listview);

        new VipListCommandProtocol(mHandler, getParent(), adapter);
        adapter.notifyDataSetChanged();

        this.updateInviteStatus();
    }

    public void updateInviteList() {
        TextView numberVips = (TextView) findViewById(R.id.remainings_num_textview);
        // The remaining-invites count is read from the current player state each time this runs.
        numberVips.setText(getString(R.string.vip_invites_left, String.valueOf(GameDataManager.INSTANCE.playerState.player.mAvailableVipInvites)));

        final int totalHuman = adapter.vips == null ? 0 : adapter.vips.size();

        // With at least one VIP the list is shown, the description is hidden and invite-all is
        // enabled; with none, the reverse.
        if (totalHuman > 0) {
            ListView list = (ListView) findViewById(R.id.vip_listview);
            list.setVisibility(View.VISIBLE);

            TextView messageView = (TextView) findViewById(R.id.desc_textview);
            messageView.setVisibility(View.GONE);

            findViewById(R.id.invite_all_button).setEnabled(true);
        } else {
            ListView list = (ListView) findViewById(R.id.vip_listview);
            list.setVisibility(View.GONE);

            TextView messageView = (TextView) findViewById(R.id.desc_textview);
            messageView.setVisibility(View.VISIBLE);
            findViewById(R.id.invite_all_button).setEnabled(false);
        }
    }

    public void updateInviteStatus() {
        now = new Date(GameServices.messageCenter.nowMillis());
        inviteBlockedUntil = GameDataManager.INSTANCE.playerState.getInviteVipDate();
        Date blockedUntil = inviteBlockedUntil;

        TextView timeLeftView = (TextView) findViewById(R.id.vip_invite_duration);
        RelativeLayout vipLayout = (RelativeLayout) findViewById(R.id.vip_layout);
        ListView listView = (ListView) findViewById(R.id.vip_listview);
        TextView textView = (TextView) findViewById(R.id.desc_textview);

        // check if vip is in invite block
        if (blockedUntil != null && now.before(blockedUntil)) {
            vipLayout.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            // Outside a block the countdown text is hidden, and updateInviteList sets the rest of
            // the screen.
            timeLeftView.setVisibility(View.GONE);
            updateInviteList();
        }
    }

    /**
     * Static accessors for fields; each setter returns the value it assigned.
     */
    public static long setLastUpdateMillis(MafiaVIPInviteActivity activity, long lastUpdateTime) {
        activity.lastUpdateMillis = lastUpdateTime;
        return lastUpdateTime;
    }

    public static MafiaVipInviteAdapter getAdapter(MafiaVIPInviteActivity activity) {
        return activity.adapter;
    }

    public static Runnable getRefreshRunnable(MafiaVIPInviteActivity activity) {
        return activity.refreshRunnable;
    }

    public static Handler getHandler(MafiaVIPInviteActivity activity) {
        return activity.mHandler;
    }

    public static Date setNow(MafiaVIPInviteActivity activity, Date aNow) {
        activity.now = aNow;
        return aNow;
    }

    public static Date getNow(MafiaVIPInviteActivity activity) {
        return activity.now;
    }

    public static long getLastUpdateMillis(MafiaVIPInviteActivity activity) {
        return activity.lastUpdateMillis;
    }
}
