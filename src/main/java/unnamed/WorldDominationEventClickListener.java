/*
 * On click, opens a war declaration confirmation dialog that uses the event's war duration in
 * minutes; nothing happens when the details or their event are null.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.Event;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMainActivity;

public class WorldDominationEventClickListener implements View.OnClickListener {

	public final WorldDominationMainActivity activity;
	public final WorldDominationEventDetails details;

	public WorldDominationEventClickListener(WorldDominationMainActivity activity, WorldDominationEventDetails details) {
		this.activity = activity;
		this.details = details;
	}

	@Override
	public void onClick(View v) {
		final WorldDominationEventDetails details = this.details;
		if (details != null) {
			final Event mEvent = details.mEvent;
			if (mEvent != null) {
				// The activity is passed twice; the unqualified activity here is the field, since
				// only details is shadowed by a local.
				final DeclareWarConfirmDialog declareWarConfirmDialog = new DeclareWarConfirmDialog(this.activity, activity, mEvent.mWarDurationMinutes);
				declareWarConfirmDialog.show();
			}
		}
	}
}
