package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;

class LimitedTimeGoalCompleteDialog$2
    implements Runnable
{

    final LimitedTimeGoalCompleteDialog dialog;
    final View view;

    @Override
    public void run()
    {
        // Runs from a post after layout, so both views have measured bounds.
        dialog.useTouchDelegate(dialog.findViewById(2131361805), view);
    }

    LimitedTimeGoalCompleteDialog$2(LimitedTimeGoalCompleteDialog limitedtimegoalcompletedialog, View view)
    {
        dialog = limitedtimegoalcompletedialog;
        this.view = view;
    }
}
