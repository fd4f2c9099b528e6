/*
 * On tap, opens a confirm dialog for declaring war, passing the event's war duration in minutes
 * and the activity as both of the first two arguments. Nothing happens when the details or their
 * event are null.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.Event;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMainActivity;

public class WorldDominationClickListener3 implements View.OnClickListener {
    public final WorldDominationMainActivity activity;
    public final WorldDominationEventDetails details;

    public WorldDominationClickListener3(WorldDominationMainActivity activity, WorldDominationEventDetails details) {
        this.activity = activity;
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        final String tag = WorldDominationMainActivity.TAG;

        if (details != null) {
            Event event = details.mEvent;
            if (event != null) {
                new DeclareWarConfirmDialog(activity, activity, event.mWarDurationMinutes).show();
            }
        }
    }
}
