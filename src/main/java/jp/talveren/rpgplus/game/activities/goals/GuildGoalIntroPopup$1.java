package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;

class GuildGoalIntroPopup$1
    implements android.view.View.OnClickListener
{

    final GuildGoalIntroPopup popup;

    @Override
    public void onClick(View v)
    {
        // Both buttons only dismiss the dialog.
        popup.dismiss();
    }

    GuildGoalIntroPopup$1(GuildGoalIntroPopup guildgoalintropopup)
    {
        popup = guildgoalintropopup;
    }
}
