/*
 * Builds the welcome-list entry for a world domination event. isUsed offers the entry only when
 * event names exist, the first name is non-empty and event details are loaded. getListItemView
 * makes a FeatureTrayItemView whose timer targets the event's end if the event is active, or its
 * start otherwise. bindEventView sets the target time, label, colors and active badge for either
 * state. An EventTimerListener is attached for when the timer runs out, and a tap opens the
 * WarStartupPopup.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class WorldDominationWelcomeAdapter2 implements EventManager.WelcomeAdapter {

    public GameDataManager game = GameDataManager.INSTANCE;

    @Override
    public View getListItemView(Context context, WelcomeListener welcomeListener) {
        // Uses the same active or inactive choice as bindEventView, so the tray item and its timer
        // start with the same target time.
        long time;
        if (game.worldDominationDetails.mEvent.isEventActive()) {
            time = game.worldDominationDetails.mEvent.getEventEndTime();
        } else {
            time = game.worldDominationDetails.mEvent.mStartDate.getTime();
        }
        FeatureTrayItem itemOnClick = new FeatureTrayItem(
                game.worldDominationDetails.mEvent.mName,
                R.string.world_domination_feature,
                context.getResources().getColor(R.color.wd_event_name_color),
                context.getResources().getColor(R.color.wd_title_color),
                R.drawable.featuretray_wd_panel,
                R.drawable.featuretray_wd_icon,
                new WorldDominationClickListener(),
                time, true);

        FeatureTrayItemView event = new FeatureTrayItemView(context, itemOnClick);
        bindEventView(context, game.worldDominationDetails.mEvent.isEventActive(), event);

        // The time-up listener keeps references to this adapter, the view and the context.
        event.timeReferenceView.setOnTimeUpListener(new EventTimerListener(this, event, context));
        event.timeReferenceView.startTimer(1000);

        return event.root;
    }

    @Override
    public boolean isUsed() {
        // The checks run left to right, so an empty name list never reaches get(0); the details,
        // which getListItemView reads directly, are checked last.
        return (game.worldDominationNames != null &&
                !game.worldDominationNames.isEmpty() &&
                !game.worldDominationNames.get(0).equals("") &&
                game.worldDominationDetails != null);
    }

    public final void bindEventView(Context context, boolean isActive, FeatureTrayItemView newEvent) {

        // Active events get a red "ends" label with the badge visible. Inactive events get a grey
        // "begins" label, a yellow time and an INVISIBLE badge, which keeps its layout space.
        if (isActive) {
            newEvent.timeReferenceView.setEndTime(GameDataManager.INSTANCE.worldDominationDetails.mEvent.getEventEndTime());
            newEvent.timeRelativeView.setText(R.string.feature_event_ends);
            newEvent.timeRelativeView.setTextColor(context.getResources().getColor(R.color.red));
            newEvent.timeReferenceView.setTextColor(context.getResources().getColor(R.color.red));
            newEvent.activeEventView.setVisibility(View.VISIBLE);
        } else {
            newEvent.timeReferenceView.setEndTime(GameDataManager.INSTANCE.worldDominationDetails.mEvent.mStartDate.getTime());
            newEvent.timeRelativeView.setText(R.string.feature_event_begins);
            newEvent.timeRelativeView.setTextColor(context.getResources().getColor(R.color.light_grey));
            newEvent.timeReferenceView.setTextColor(context.getResources().getColor(R.color.yellow));
            newEvent.activeEventView.setVisibility(View.INVISIBLE);
        }
        // In both states the time view is made visible and its timer is started here.
        newEvent.timeReferenceView.setVisibility(View.VISIBLE);
        newEvent.timeReferenceView.startTimer(1000);
    }

    private class WorldDominationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            WarStartupPopup warStartupPopup = new WarStartupPopup(view.getContext(),
                    R.layout.world_domination_full_popup_1);
            warStartupPopup.show();
        }
    }
}
