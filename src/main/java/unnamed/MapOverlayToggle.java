/*
 * Shows the map countdown view and nudges it down while 10 or fewer seconds remain. Otherwise it
 * hides the view and resets its padding. The HudUpdater stamina ticker runnable is posted or
 * removed to match.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import net.gree.uilib.R;

public class MapOverlayToggle implements Runnable {
	public final HudUpdater owner;

	// Constructor
	public MapOverlayToggle(HudUpdater owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		if (MapViewActivity.getRemainingSeconds(this.owner.activity) <= 10L) {
			MapViewActivity.getCountdownView(this.owner.activity).setVisibility(View.VISIBLE);
			// Each pass adds 3dp of top padding until it reaches 25dp; from 10dp that is 13, 16,
			// 19, 22, 25, after which it stops growing.
			if (MapViewActivity.getCountdownView(this.owner.activity).getPaddingTop() < this.owner.activity.getResources().getDimension(R.dimen.pixel_25dp)) {
				MapViewActivity.getCountdownView(this.owner.activity).setPadding(MapViewActivity.getCountdownView(this.owner.activity).getPaddingLeft(), MapViewActivity.getCountdownView(this.owner.activity).getPaddingTop()
						+ (int) this.owner.activity.getResources().getDimension(R.dimen.pixel_3dp), MapViewActivity.getCountdownView(this.owner.activity).getPaddingRight(), MapViewActivity.getCountdownView(this.owner.activity)
						.getPaddingBottom());
			}
			// Queued 250 ms later on the activity's handler; the removeCallbacks in the other
			// branch drops it again.
			this.owner.activity.getHandler().postDelayed(HudUpdater.getStaminaTicker(this.owner), 250L);
		} else {
			MapViewActivity.getCountdownView(this.owner.activity).setVisibility(View.GONE);
			// Restores the 10dp top padding so the next countdown starts from the same offset.
			MapViewActivity
					.getCountdownView(this.owner.activity)
					.setPadding(MapViewActivity.getCountdownView(this.owner.activity).getPaddingLeft(), (int) this.owner.activity.getResources().getDimension(R.dimen.pixel_10dp),
							MapViewActivity.getCountdownView(this.owner.activity).getPaddingRight(), MapViewActivity.getCountdownView(this.owner.activity).getPaddingBottom());
			this.owner.activity.getHandler().removeCallbacks(HudUpdater.getStaminaTicker(this.owner));

		}
	}

}
