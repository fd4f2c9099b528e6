/*
 * Runnable that drives the VIP invite cooldown display on MafiaVIPInviteActivity. Each run takes
 * the current time from the message center and computes the seconds left until the player's invite
 * VIP date. While time remains it hides the invite views, shows an hours, minutes and seconds
 * countdown and reposts the activity's refresh runnable a second later. Once time runs out it
 * cancels pending refreshes, restores the invite layout and refreshes the invite list.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.mafia.MafiaVIPInviteActivity;

/**
 * This Runnable uses the MafiaVIPInviteActivity to update the VIP invitation duration TextViews each second.
 */
public class VipInviteCountdownTask implements Runnable {

    public final MafiaVIPInviteActivity activity;

    public VipInviteCountdownTask(MafiaVIPInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MafiaVIPInviteActivity.setNow(activity, new Date(GameServices.messageCenter.nowMillis()));

        if (GameDataManager.INSTANCE.playerState != null && GameDataManager.INSTANCE.playerState.getInviteVipDate() != null) {
            // The stored value is in seconds, the milliseconds until the invite date divided by
            // 1000; without player state or an invite date the value from the previous run is
            // kept.
            MafiaVIPInviteActivity.setLastUpdateMillis(activity, (GameDataManager.INSTANCE.playerState.getInviteVipDate().getTime() - MafiaVIPInviteActivity.getNow(activity).getTime()) / 1000);
        }

        if (MafiaVIPInviteActivity.getLastUpdateMillis(activity) > 0) {
            // Example: 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 125 % 60
            // = 5 seconds, shown as 01h:02m:05s.
            long hours = (long) Math.floor(MafiaVIPInviteActivity.getLastUpdateMillis(activity) / 3600);
            long mins = (long) Math.floor(MafiaVIPInviteActivity.getLastUpdateMillis(activity) % 3600 / 60);
            long secs = MafiaVIPInviteActivity.getLastUpdateMillis(activity) % 3600 % 60;

            NumberFormat df = new DecimalFormat("00");
            String timeLeft = df.format(hours) + "h:" + df.format(mins) + "m:" + df.format(secs) + "s";

            ((RelativeLayout) activity.findViewById(R.id.vip_layout)).setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.desc_textview)).setVisibility(View.GONE);
            ((ListView) activity.findViewById(R.id.vip_listview)).setVisibility(View.GONE);

            ((TextView) activity.findViewById(R.id.vip_invite_duration)).setText(String.valueOf("Invite more VIPs in: " + timeLeft));
            ((TextView) activity.findViewById(R.id.vip_invite_duration)).setVisibility(View.VISIBLE);

            // Refresh again in one second
            MafiaVIPInviteActivity.getHandler(activity).postDelayed(MafiaVIPInviteActivity.getRefreshRunnable(activity), 1000);
        } else {
            // Removing pending callbacks ends the once-per-second loop; a zero or negative count,
            // including one carried over from an earlier run, lands here.
            MafiaVIPInviteActivity.getHandler(activity).removeCallbacks(MafiaVIPInviteActivity.getRefreshRunnable(activity));
            ((RelativeLayout) activity.findViewById(R.id.vip_layout)).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.vip_invite_duration)).setVisibility(View.GONE);

            activity.updateInviteList();
        }
    }
}
