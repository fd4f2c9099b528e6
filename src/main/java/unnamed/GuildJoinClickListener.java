/*
 * Handles joining a guild in two steps. showConfirmDialog builds a yes/no dialog whose wording
 * depends on whether the guild allows open enrollment, and it installs a new instance of this
 * listener as the confirm handler. On click, the listener shows a wait dialog and builds a
 * synchronous server command carrying the guild id. The same enrollment flag chooses between a
 * direct join and a join request. JoinGuildProtocol closes the wait dialog and runs the caller's
 * callback when the command succeeds.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildIdParam;
import jp.talveren.rpgplus.data.GuildSummary;

public class GuildJoinClickListener implements View.OnClickListener {

    /**
     * Held weakly so a pending click or command does not keep the context alive; it may be null by
     * the time onClick runs.
     */
    public final WeakReference<Context> contextRef;
    public final String guildId;
    public final boolean isOpenEnrollment;
    public final Runnable callback;

    public GuildJoinClickListener(Context context, String guildId, boolean openEnrollment, Runnable callback) {
        contextRef = new WeakReference<>(context);
        this.guildId = guildId;
        this.isOpenEnrollment = openEnrollment;
        this.callback = callback;
    }

    public static void showConfirmDialog(Context context, GuildSummary guild, Runnable success) {

        String positive = context.getString(ResourceIds.getString("faction_confirm"));
        String negative = context.getString(ResourceIds.getString("faction_decline"));

        String title;
        String message;

        // Any positive mAllowOpenEnrollment counts as open: 1 gives the join title and message,
        // and 0 gives the request wording. The guild name is the format argument in both cases.
        if (guild.mAllowOpenEnrollment > 0) {
            title = context.getString(ResourceIds.getString("faction_join_button"));
            message = context.getString(ResourceIds.getString("faction_dialog_join_confirm_desc"), guild.mName);
        } else {
            title = context.getString(ResourceIds.getString("faction_request"));
            message = context.getString(ResourceIds.getString("faction_dialog_request_confirm_desc"), guild.mName);
        }

        GuildJoinClickListener positivelistener = new GuildJoinClickListener(context, guild
                .mGuildId, guild.mAllowOpenEnrollment > 0, success);
        GenericYesNoDialog dialog = new GenericYesNoDialog(context, title, message, positive,
                negative, 0, 0, positivelistener, null, false, null);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The wait dialog is skipped when the context has been collected, but the command is still
        // built with the same weak reference.
        Context context = contextRef.get();
        if (context != null) {
            WaitDialog.show(context);
        }

        ArrayList<Object> params = new ArrayList<>();
        params.add(new GuildIdParam(guildId));

        JoinGuildProtocol protocol = new JoinGuildProtocol(context, callback);
        Command command = new Command(contextRef, isOpenEnrollment ? "join_guild" : "send_join_request", "guilds.guilds", params, Command.SYNCHRONOUS, params.get(0).toString(), protocol);
    }

    private static class JoinGuildProtocol extends GuildCommandProtocol {

        public final Runnable callback;

        public JoinGuildProtocol(Context inContext, Runnable callback) {
            super(inContext, null);
            this.callback = callback;
        }

        @Override
        public void onCommandSuccess(CommandResponse inResponse) {
            Map map = (Map) inResponse.mReturnValue;
            // Closes the wait dialog shown in onClick before handing control to the callback; a
            // null callback ends the handling here.
            WaitDialog.close();
            if (callback != null) {
                callback.run();
            }
        }
    }
}
