/*
 * Throttled click listener that passes each click ThrottleOnClickListener lets through to the
 * settings activity's itemOnClick, along with the clicked view.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.more.SettingsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class SettingsItemClickListener2 extends ThrottleOnClickListener {

    public final SettingsActivity settingsActivity;

    public SettingsItemClickListener2(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public void doOnClick(View v) {
        settingsActivity.itemOnClick(v);
    }
}
