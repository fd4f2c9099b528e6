package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;

class LimitedTimeGoalIntroPopup$1
    implements android.view.View.OnClickListener
{

    final LimitedTimeGoalIntroPopup popup;

    @Override
    public void onClick(View v)
    {
        // Both buttons only dismiss the popup.
        popup.dismiss();
    }

    LimitedTimeGoalIntroPopup$1(LimitedTimeGoalIntroPopup limitedtimegoalintropopup)
    {
        popup = limitedtimegoalintropopup;
    }
}
