/*
 * Handles the reply to a command sent from the guild members screen. On error it closes the wait
 * dialog, re-enables the fragment's view and, if the fragment is still attached, shows the
 * server's message or a fallback load-error string. On success it stores the returned RivalInfo as
 * the session's rival and opens the guild profile.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class CommandResponseHandler implements CommandProtocol {
    public final GuildMembersFragment fragment;

    public CommandResponseHandler(GuildMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override // jp.talveren.rpgplus.game.communication.CommandProtocol
    public void onCommandError(CommandResponse response, String errorMessage, String errorCode) {
        // The dialog and the view state are reset before the attachment check, so they are
        // restored even after the fragment has been detached.
        WaitDialog.close();
        GuildMembersFragment.setViewEnabled(this.fragment, true);
        if (!this.fragment.isAdded()) {
            return;
        }
        if (!"".equals(errorMessage)) {
            ErrorDialogs.showDialog(errorMessage, this.fragment.getActivity(), null);
        } else {
            ErrorDialogs.showDialog(this.fragment.getString(ResourceIds.getString("faction_load_error")), this.fragment.getActivity(), null);
        }
    }

    @Override // jp.talveren.rpgplus.game.communication.CommandProtocol
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        // The rival is stored even when the fragment is detached; only the navigation depends on
        // the fragment still being attached.
        AreaSessionManager.instance.rival = (RivalInfo) response.mReturnValue;
        if (this.fragment.isAdded()) {
            this.fragment.getActivity().startActivity(GameUiHelper.createGuildProfileIntent((Context) this.fragment.getActivity()));
        }
    }
}
