package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;

import jp.talveren.modernwar.R;

class LimitedTimeGoalCompleteDialog$2
    implements Runnable
{

    final LimitedTimeGoalCompleteDialog dialog;
    final View view;

    @Override
    public void run()
    {
        // Runs from a post after layout, so both views have measured bounds.
        dialog.useTouchDelegate(dialog.findViewById(R.id.exit_button), view);
    }

    LimitedTimeGoalCompleteDialog$2(LimitedTimeGoalCompleteDialog limitedtimegoalcompletedialog, View view)
    {
        dialog = limitedtimegoalcompletedialog;
        this.view = view;
    }
}
