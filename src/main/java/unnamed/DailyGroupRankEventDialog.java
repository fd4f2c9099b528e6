package unnamed;

import android.content.Context;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.StartupPopups;

/**
 * Popup showing the rank points of a daily group rank event.
 */
public class DailyGroupRankEventDialog
extends CenteredDialog {
    /**
     * rankPoints must be a decimal string: it is shown as is and also parsed as a long, so a
     * non-numeric value throws NumberFormatException; a missing database agent fails at once with
     * NullPointerException.
     */
    public DailyGroupRankEventDialog(Context context, StartupPopups.DailyGroupRankEventDetail eventDetail) {
        super(ResourceIds.getLayout("hard_core_boss_event_end_popup"), ResourceIds.getStyle("Theme_Translucent"), context, CenteredDialog.DialogFlag.MODAL);
        
        // Add button click listener to close dialog
        CloseButtonListener closeListener = new CloseButtonListener(this);
        this.findViewById(ResourceIds.getId("close_button")).setOnClickListener(closeListener);
        this.findViewById(ResourceIds.getId("okay_button")).setOnClickListener(closeListener);

        // Set-up rank points
        ((TextView) this.findViewById(ResourceIds.getId("rank"))).setText(eventDetail.rankPoints);

        // Load the data for this event and rank points
        DailyRewardLoadTask loadTask = new DailyRewardLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), eventDetail.eventId, Long.parseLong(eventDetail.rankPoints));
        // Started only after the listeners and rank text are set, so the dialog is fully built
        // first.
        loadTask.execute(getContext());
    }
}
