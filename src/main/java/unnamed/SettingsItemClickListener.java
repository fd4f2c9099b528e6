/*
 * Hands each throttled click to the settings activity's itemOnClick with the clicked view, so one
 * listener can serve several items.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.more.SettingsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class SettingsItemClickListener extends ThrottleOnClickListener {
	public final SettingsActivity settingsActivity;

	public SettingsItemClickListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void doOnClick(View v) {
		settingsActivity.itemOnClick(v);
	}
}
