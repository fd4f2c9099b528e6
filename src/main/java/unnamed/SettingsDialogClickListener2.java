/*
 * Throttled click listener that asks the settings activity to show its managed dialog with id 1.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.more.SettingsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class SettingsDialogClickListener2 extends ThrottleOnClickListener {
    public final SettingsActivity activity;

    public SettingsDialogClickListener2(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        activity.showDialog(1);
    }
}
