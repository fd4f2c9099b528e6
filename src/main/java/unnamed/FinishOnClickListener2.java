package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.welcome.FeatureTrayActivitiy;

/**
 * Closes the feature tray activity on any click of the attached view.
 */
public class FinishOnClickListener2 implements View.OnClickListener {
    
    public final FeatureTrayActivitiy activity;

    public FinishOnClickListener2(FeatureTrayActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
