/*
 * Click listener that closes the feature tray activity, setting result code 1005 before finishing.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.welcome.FeatureTrayActivitiy;

public class FeatureTrayCloseListener implements View.OnClickListener {
    public final FeatureTrayActivitiy activity;

    public FeatureTrayCloseListener(FeatureTrayActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish(), or the caller would not receive it.
        activity.setResult(1005);
        activity.finish();
    }
}
