/*
 * When a countdown ends, swaps the tray item's label to an over or start message and hides its
 * reference and active-event views. After three seconds it runs a reload carrying an end task for
 * the current world-domination event id.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Listener that is told when the event countdown runs out.
 */
public class EventTimerListener implements TimerTextView.OnTimeUpListener {

   public final WorldDominationWelcomeAdapter2 parent;
   public final FeatureTrayItemView holderV;
   public final Context context;

    public EventTimerListener(WorldDominationWelcomeAdapter2 parent, FeatureTrayItemView holderV, Context context) {
        this.parent = parent;
        this.holderV = holderV;
        this.context = context;
    }

    @Override
   public void onTimeUp() {
      // The label's current text decides the case: text containing "ENDS" means a running event
      // ended; anything else is treated as an upcoming event starting.
      if (holderV.timeRelativeView.getText().toString().contains("ENDS")) holderV.timeRelativeView.setText(R.string.wd_event_over);
      else holderV.timeRelativeView.setText(R.string.wd_event_start);
      holderV.timeReferenceView.setVisibility(View.INVISIBLE);
      holderV.activeEventView.setVisibility(View.INVISIBLE);


      int activeEventViewID = GameDataManager.INSTANCE.worldDominationDetails.mEvent.mEventId; // Grab the ID of the event
       EventEndTask endTask = new EventEndTask(this, activeEventViewID);
       holderV.timeReferenceView.postDelayed(new WorldDominationReloadRunnable(this, endTask), 3000); // Run the task after three seconds
   }

}
