/*
 * Handles both outcomes of the rival-load command: each first closes the wait dialog. An error
 * shows the server's message or a fallback text, while success stores the returned rival in the
 * shared area session and opens the guild profile. Screen work runs only while the fragment is
 * attached.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Callbacks of the load_rival command the join-request list sends: the loaded requester becomes
 * the current rival and their profile opens.
 */
public class LoadRivalCommandProtocol implements CommandProtocol {
    public final GuildRequestsFragment fragment;

    public LoadRivalCommandProtocol(GuildRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorCode) {
        WaitDialog.close();
        // A detached fragment has no activity to show a dialog on, so the error is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        // An empty message falls back to the localized faction load error.
        if (!"".equals(errorMessage)) {
            ErrorDialogs.showDialog(errorMessage, fragment.getActivity(), null);
        } else {
            ErrorDialogs.showDialog(fragment.getString(ResourceIds.getString("faction_load_error")), fragment.getActivity(), null);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        // The rival is stored even when the fragment has detached, so the session still gets the
        // result.
        AreaSessionManager.instance.rival = (RivalInfo) response.mReturnValue;
        if (fragment.isAdded()) {
            fragment.getActivity().startActivity(GameUiHelper.createGuildProfileIntent((Context) fragment.getActivity()));
        }
    }
}
