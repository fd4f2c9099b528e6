/*
 * Runnable that switches an activity's fight result area to its rob result state: it sets the rob
 * result text on one line, shows the button and wires it to the rob click listener taken from the
 * held RobJobLogic.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;

public class FightResultUpdater implements Runnable {

    public final RobJobLogic mRobJob;
    public final Activity mActivity;

    public FightResultUpdater(RobJobLogic robJob, Activity activity) {
        mRobJob = robJob;
        mActivity = activity;
    }

    @Override
    public void run() {
        // Views are looked up on each run, so the activity's current layout must contain both ids;
        // because run edits views, it belongs on the UI thread.
        View fightResultButton = mActivity.findViewById(R.id.fight_result_button);
        TextView fightResultTextView = (TextView) mActivity
                .findViewById(R.id.fight_result_textview);
        fightResultTextView.setText(RPGPlusApplication.getContext().getString(R.string.mapview_rob_result));
        fightResultTextView.setSingleLine(true);
        fightResultTextView.setMaxLines(1);
        fightResultButton.setVisibility(View.VISIBLE);
        fightResultButton.setOnClickListener(RobJobLogic.getRobClickListener(mRobJob));
        fightResultTextView.invalidate();
        fightResultButton.invalidate();
    }
}
