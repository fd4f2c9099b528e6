/*
 * Fills the limited-time part of a card: for a limited subject it shows the banner and a timer
 * text whose style depends on how far off the end is, otherwise it hides both views.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class LimitedTimeCardPopulator extends AbstractCardPopulator<CardSubject> {

    /**
     * Field initializers run after super(itemView) returns, so these lookups use whatever the
     * superclass constructor left in view.
     */
    public final FormattingTimerTextView timerText = (FormattingTimerTextView) view.findViewById(R.id.limited_time_remaining_top_textview);
    public final ImageView bannerImage = (ImageView) view.findViewById(R.id.top_limited_item_banner);

    public LimitedTimeCardPopulator(View itemView) {
        super(itemView);
    }

    @Override
    public void populate(CardSubject subject) {

        Resources res = this.view.getResources();

        if (subject.isLimitedTime()) {

            bannerImage.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.VISIBLE);

            bannerImage.setImageResource(ResourceIds.getDrawable("banner_limited_2x"));

            // End time is the start date plus the duration in hours, compared against the message
            // center's clock.
            long endTimeStamp = ServerClock.addHours(subject.getStartDate(), subject.getDuration());
            long now = GameServices.messageCenter.nowMillis();

            // 604800000 ms is 7 days and 86400000 ms is 1 day. Example: an end 3 days away takes
            // the middle branch and counts in days; one 5 hours away takes the hh:mm:ss branch;
            // beyond 7 days a fixed label shows without starting a timer.
            if (endTimeStamp > 604800000L + now) { //current time + 7 days
                timerText.setText(RPGPlusApplication.context.getString(R.string.limited));
            } else if (endTimeStamp > now + 86400000L) { //current time + 1 days (but less than 7 days)
                String s = res.getString(ResourceIds.getString("limited_items_gone_in"));
                s += " %1$d";
                s += res.getString(ResourceIds.getString("store_limited_item_days"));

                timerText.setTimeFormat(s);
                timerText.setEndTime(ServerClock.addHours(subject.getStartDate(), subject.getDuration()));
                timerText.startTimer(1000);
            } else {
                timerText.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
                timerText.setPreTimeString(res.getString(ResourceIds.getString("store_limited_item_gone_in")));
                timerText.setDoneText(res.getString(ResourceIds.getString("store_limited_times_up")));
                timerText.setPostTimeString(res.getString(ResourceIds.getString("store_sale_exclamation")));
                timerText.setEndTime(ServerClock.addHours(subject.getStartDate(), subject.getDuration()));
                timerText.startTimer(1000);
            }
        } else {
            // The banner goes INVISIBLE and keeps its space, while the timer goes GONE and frees
            // its own.
            bannerImage.setVisibility(View.INVISIBLE);
            timerText.setVisibility(View.GONE);
        }
    }
}
