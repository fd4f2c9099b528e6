/*
 * Offers a welcome-screen entry for the king-of-the-hill event held in KothEventState's singleton.
 * isUsed is true only while an event exists and the message center reports it within its duration.
 * getListItemView then builds a FeatureTrayItem from the event name, fixed frontline resources, an
 * info listener and an end time of start date plus duration from ServerClock.addHours, and returns
 * that view's root. getListItemView reads the event without a null check, so it relies on isUsed
 * having returned true first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;
import jp.talveren.rpgplus.kingofthehill.data.Event;

public class FrontlineEventAdapter implements EventManager.WelcomeAdapter {

    @Override
    public boolean isUsed() {
        Event event = KothEventState.getInstance().event;
        return event != null && GameServices.messageCenter.isWithinDuration(event.startDate, event.duration.intValue());
    }

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        KothEventState frontlineEvent = KothEventState.getInstance();
        Event event = frontlineEvent.event;

        FeatureTrayItem item = new FeatureTrayItem(event.name,
                R.string.sort_frontline,
                context.getResources().getColor(R.color.frontline_event_name_color),
                context.getResources().getColor(R.color.frontline_and_raid),
                R.drawable.featuretray_frontline_panel,
                R.drawable.full_assault,
                new InfoClickListener(),
                ServerClock.addHours(event.startDate, event.duration.intValue()),
                false);

        return new FeatureTrayItemView(context, item).root;
    }


    private final class InfoClickListener implements View.OnClickListener {
        private InfoClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Builds the promo dialog from the clicked view's own context.
            KingOfTheHillPromoDialog.create(view.getContext()).show();
        }
    }
}
