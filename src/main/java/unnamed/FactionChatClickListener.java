package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;

/**
 * Switches the host guild screen to its faction chat tab when clicked.
 */
public class FactionChatClickListener implements View.OnClickListener {
    public final FactionFortificationFragment fragment;

    public FactionChatClickListener(FactionFortificationFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        // The fragment's activity must be a GuildFragmentActivity, or this cast throws
        // ClassCastException.
        GuildFragmentActivity guildFragmentActivity = (GuildFragmentActivity)this.fragment.getActivity();
        guildFragmentActivity.setCurrentTab("faction_chat");
    }
}
