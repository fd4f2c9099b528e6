/*
 * On a throttled click, asks the settings activity to show its managed dialog with id 0. The
 * activity creates that dialog's content.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.more.SettingsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class SettingsDialogClickListener extends ThrottleOnClickListener {

    public final SettingsActivity activity;


    public SettingsDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        activity.showDialog(0);
    }

}
