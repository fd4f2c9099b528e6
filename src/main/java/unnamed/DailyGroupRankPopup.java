/*
 * Modal popup for a daily group rank boss event. It shows the boss name and portrait, runs a
 * countdown to the event end, and offers close and fight buttons. Once shown, it starts a reward
 * task against the database agent, and the countdown is stopped when the dialog stops.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.game.activities.CCActivity;

public class DailyGroupRankPopup extends CenteredDialog {

    public final Context context;
    public final StartupPopups.DailyGroupRankEventDetail eventDetail;
    public final FormattingTimerTextView timerView;

    public DailyGroupRankPopup(CCActivity c, final StartupPopups.DailyGroupRankEventDetail e) {
        super(ResourceIds.getLayout("hard_core_boss_event_start_popup"),
                ResourceIds.getStyle("Theme_Translucent"), c, DialogFlag.MODAL);
        context = c;
        eventDetail = e;

        timerView = findViewById(ResourceIds.getId("timer"));
        // Renders days, then zero-padded hours, minutes and seconds, for example 1d:02h:03m:04s.
        timerView.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
        // The end time is converted from seconds to milliseconds; the long literal keeps the
        // product in long arithmetic.
        timerView.setEndTime(e.eventEndTime * 1000L);
        // Ticks once per second.
        timerView.startTimer(1000);

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        };
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(listener);
        findViewById(ResourceIds.getId("fight_button")).setOnClickListener(new HardCoreBossClickListener(this, c));
        ((TextView)findViewById(ResourceIds.getId("boss_name"))).setText(e.bossName);
        ((RPGPlusAsyncImageView)findViewById(ResourceIds.getId("boss_image"))).loadImage(ImagePaths.epicBossPortraitPath(e.cacheKey));
    }

    @Override
    public void onStop() {
        // Stopping the timer here keeps it from ticking after the dialog stops.
        if (timerView != null) {
            timerView.stopTimer();
        }
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
        // The reward task starts only after the dialog is showing; requireNonNull throws if the
        // database agent is missing.
        if (context != null && eventDetail != null) {
            new RankEventRewardTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), eventDetail, context).execute(context);
        }
    }
}
