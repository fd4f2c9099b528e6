/*
 * Ticks the VIP countdown on the status screen. Each run refreshes the activity's current time
 * from the message center clock and stores the seconds left until expiry. While time remains it
 * shows that time as hh:mm:ss and schedules the activity's tick runnable again one second later;
 * once time runs out it stops ticking and shows the purchase controls with the VIP cost and
 * duration.
 */
package unnamed;

import android.view.View;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.mafia.MafiaVIPGetStatusActivity;

public class VipCountdownRunnable implements Runnable {

    public final MafiaVIPGetStatusActivity activity;

    public VipCountdownRunnable(MafiaVIPGetStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MafiaVIPGetStatusActivity.setNow(this.activity, new Date(GameServices.messageCenter.nowMillis()));
        // The millisecond gap divided by 1000 and cast to int is stored as vipDays, so it holds
        // whole seconds remaining, truncated toward zero.
        MafiaVIPGetStatusActivity.setVipDays(this.activity,
                (int) ((MafiaVIPGetStatusActivity.getExpiryDate(this.activity).getTime() -
                        MafiaVIPGetStatusActivity.getNow(this.activity).getTime()) / 1000)
        );
        if (MafiaVIPGetStatusActivity.getVipDays(this.activity) > 0) {

            // E.g. 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05; hours do
            // not wrap at 24, so 90000 shows 25:00:00.
            int hours = (int) Math.floor(MafiaVIPGetStatusActivity.getVipDays(this.activity) / 3600);
            int min = (int) Math.floor((MafiaVIPGetStatusActivity.getVipDays(this.activity) % 3600) / 60);
            int secs = (MafiaVIPGetStatusActivity.getVipDays(this.activity) % 3600) % 60;

            NumberFormat f = new DecimalFormat("00");
            CharSequence time = f.format(hours) + ":" + f.format(min) + ":" + f.format(secs);

            MafiaVIPGetStatusActivity.getBuyGoldButton(this.activity).setVisibility(View.GONE);
            MafiaVIPGetStatusActivity.getGoldButtonContainer(this.activity).setVisibility(View.GONE);

            MafiaVIPGetStatusActivity.getTimeLeftView(this.activity).setText(String.valueOf(time));
            MafiaVIPGetStatusActivity.getTimeLeftView(this.activity).setVisibility(View.VISIBLE);


            // Rescheduling through getTickRunnable keeps the loop going only while time remains.
            this.activity.mHandler.postDelayed(MafiaVIPGetStatusActivity.getTickRunnable(this.activity), 1000);
        } else {
            // Removing pending callbacks drops any queued tick, so the countdown stops at zero or
            // below.
            this.activity.mHandler.removeCallbacks(MafiaVIPGetStatusActivity.getTickRunnable(this.activity));

            MafiaVIPGetStatusActivity.getBuyGoldButton(this.activity).setVisibility(View.VISIBLE);
            MafiaVIPGetStatusActivity.getGoldButtonContainer(this.activity).setVisibility(View.VISIBLE);

            MafiaVIPGetStatusActivity.getTimeLeftView(this.activity).setVisibility(View.GONE);

            MafiaVIPGetStatusActivity.getGoldCostView(this.activity).setText(
                    String.valueOf(CommonUtils.newStringBuilder(" ").append(this.activity.gameProperty.mVipCost).toString())
            );

            // mVipDuration is divided by 60 twice before formatting, e.g. 86400 becomes 24.
            MafiaVIPGetStatusActivity.getDurationView(this.activity).setText(String.valueOf(
                            String.format(this.activity.getResources().getString(R.string.become_a_vip),
                                    (this.activity.gameProperty.mVipDuration / 60) / 60
                            )
                    )
            );
        }
    }
}
