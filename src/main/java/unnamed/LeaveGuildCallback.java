/*
 * When the player confirms a guild dialog, shows a wait dialog and sends a synchronous leave_guild
 * command. The fragment's leave-guild protocol handles the response.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildDialog;
import jp.talveren.rpgplus.data.Command;

public class LeaveGuildCallback implements GuildDialog.GuildDialogCallback {

    public final GuildInfoFragment fragment;

    public LeaveGuildCallback(GuildInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOkay(ArrayList<Object> objects) {
        FragmentActivity activity = fragment.getActivity();
        WaitDialog.show(activity);
        // The protocol is an inner class of the fragment, so it is created through that fragment
        // instance.
        GuildInfoFragment.LeaveGuildProtocol protocol = fragment.new LeaveGuildProtocol(activity);
        new Command(new WeakReference(activity), "leave_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, protocol);
    }
}
