/*
 * Click listener that ignores the clicked view and calls
 * ScratcherMainActivity.openInfoFromActivity with the activity it was built with.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.scratcher.ScratcherMainActivity;

/**
 * Click listener that forwards to the ScratcherMainActivity passed in.
 *
 */
public class ScratcherClickListener4 implements View.OnClickListener {

	public final ScratcherMainActivity activity;

	public ScratcherClickListener4(ScratcherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ScratcherMainActivity.openInfoFromActivity(activity);
	}
}
