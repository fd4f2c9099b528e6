/*
 * Receives the result of the guild invites command. On success it turns the returned GuildInvites
 * into a list of invites and posts a ListUpdateTask with that list to the handler; on error it
 * defers to the base protocol. The wait dialog is closed on both paths.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.Arrays;
import java.util.List;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildInvites;
import jp.talveren.rpgplus.data.GuildPlayerInvite;

/**
 * {@link GuildCommandProtocol} that handles loading the guild invites.
 */
public class GuildInvitesProtocol extends GuildCommandProtocol {
    public final GuildInviteAdapter listener;
    public final Handler handler;

    public GuildInvitesProtocol(Context context, Handler handler, GuildInviteAdapter listener) {
        super(context, null);
        this.handler = handler;
        this.listener = listener;
    }

    public static GuildInviteAdapter getListener(GuildInvitesProtocol protocol) {
        return protocol.listener;
    }

    @Override
    public void onCommandError(CommandResponse response, String status, String details) {
        // The dialog is closed first, then the base class handles the error.
        WaitDialog.close();
        super.onCommandError(response, status, details);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        GuildInvites serverInviteList = (GuildInvites) response.mReturnValue;
        // When there is no raw list, nothing is posted, but the wait dialog still closes.
        if (serverInviteList.mRawList != null) {
            List<GuildPlayerInvite> inviteItems = serverInviteList.toInvitesList();
            ListUpdateTask listUpdate = new ListUpdateTask(this, inviteItems);
            handler.post(listUpdate);
        }
        WaitDialog.close();
    }

    @Override
    public List<FactionErrorType> getRetryableErrors() {
        // Returns a fixed one-element list that names only ALREADY_IN_GUILD.
        return Arrays.asList(FactionErrorType.ALREADY_IN_GUILD);
    }
}
