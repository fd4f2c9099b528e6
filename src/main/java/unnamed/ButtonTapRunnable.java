/*
 * A runnable that, when run, asks the GuildFragmentActivity to expand the touch area of its close
 * button, passing along the view it holds.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;

public class ButtonTapRunnable implements Runnable {
	public final GuildFragmentActivity activity;
	public final View view;

	public ButtonTapRunnable(GuildFragmentActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		GuildFragmentActivity activity = this.activity;
		activity.expandTouchArea(activity.findViewById(ResourceIds.getId("close_button")), view);
	}
}
