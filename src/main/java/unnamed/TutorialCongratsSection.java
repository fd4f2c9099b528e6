/*
 * A tutorial step bound first to the map activity. Activated there, it keeps a weak reference to
 * the map, retargets the step to TutorialCongratsActivity and launches it. On deactivation, if the
 * map is still alive, it re-enables the map's views, refreshes its buttons, sets the new-arrow
 * image and opens the web shop.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.TutorialCongratsActivity;

public class TutorialCongratsSection extends TutorialStep {

	public WeakReference<MapViewActivity> mapActivityRef;

	public TutorialCongratsSection(int stepId) {
		super(stepId);
		// Starts out bound to MapViewActivity, with activated cleared.
		activityClass = MapViewActivity.class;
		activated = false;
	}

	@Override
	public void onActivate(Activity activity) {
		super.onActivate(activity);

		if (activity instanceof MapViewActivity) {
			mapActivityRef = new WeakReference<>((MapViewActivity) activity);
			// activityClass is switched and activated cleared before launching; a later onActivate
			// with any other activity type skips this branch.
			activityClass = TutorialCongratsActivity.class;
			activated = false;
			launchActivity(activity, TutorialCongratsActivity.class);
		}
	}

	@Override
	public void onDeactivate(Activity activity) {
		super.onDeactivate(activity);

		// Null until onActivate has seen a MapViewActivity; the map work is skipped if the map was
		// collected or is finishing.
		if (mapActivityRef != null) {
			MapViewActivity mapActivity = mapActivityRef.get();
			if (mapActivity != null && !mapActivity.isFinishing()) {
				mapActivity.enableAllViews(true);
				mapActivity.refreshButtons();
				mapActivity.setArrowImage(R.drawable.arrow_new);
				PlaybackStateCompatApi21.openWebShop(mapActivity);
			}
		}
	}

	@Override
	public String getStepName() {
		return "TutorialSectionCongratulations";
	}
}
