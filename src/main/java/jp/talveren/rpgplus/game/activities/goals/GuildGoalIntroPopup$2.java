package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;

class GuildGoalIntroPopup$2
    implements android.view.View.OnClickListener
{

    final GuildGoalIntroPopup popup;

    @Override
    public void onClick(View v)
    {
        // Does the same as the other button: it only dismisses the dialog.
        popup.dismiss();
    }

    GuildGoalIntroPopup$2(GuildGoalIntroPopup guildgoalintropopup)
    {
        popup = guildgoalintropopup;
    }
}
