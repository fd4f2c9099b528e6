package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;

class LimitedTimeGoalIntroPopup$2
    implements android.view.View.OnClickListener
{

    final LimitedTimeGoalIntroPopup popup;

    @Override
    public void onClick(View v)
    {
        // Does the same as the other button: it only dismisses the popup.
        popup.dismiss();
    }

    LimitedTimeGoalIntroPopup$2(LimitedTimeGoalIntroPopup limitedtimegoalintropopup)
    {
        popup = limitedtimegoalintropopup;
    }
}
