/*
 * Starts guild requests to "guilds.guilds" from its constructors and routes the replies to a
 * GuildListAdapter through a Handler. The three-argument constructor asks for "load_guild_list"
 * and handles the reply itself. The four-argument one asks for "find_guild_by_invite_code" and
 * hands the reply to a GuildInviteLookupProtocol instead. Both show the wait dialog on the
 * activity's parent before sending, and every success and error callback closes it. Successful
 * replies become lists of GuildSummary, posted to the handler inside a runnable given the loader
 * or protocol; the static getCallback accessors expose the adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildInviteCodeParam;
import jp.talveren.rpgplus.data.GuildList;
import jp.talveren.rpgplus.data.GuildLoadListParam;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class GuildListLoader implements CommandProtocol {

    public final Handler handler;
    public final GuildListAdapter callback;
    public final Activity activity;

    public GuildListLoader(Handler mHandler , Activity activity, GuildListAdapter callback) {
        this.handler = mHandler;
        this.callback = callback;
        this.activity = activity;
        WaitDialog.show(activity.getParent());
        List<Object>  commandParams = new ArrayList<>();
        // The list request carries one GuildLoadListParam built from 0, and the string form of
        // that parameter is passed to the Command as well.
        GuildLoadListParam param = new GuildLoadListParam(0);
        commandParams.add(param);
        new Command(
                new WeakReference<Context>(this.activity),
                "load_guild_list",
                "guilds.guilds",
                commandParams,
                Command.SYNCHRONOUS,
                commandParams.get(0).toString(),
                this);
    }

    public GuildListLoader(Handler mHandler, Activity activity, GuildListAdapter callback, String inviteCode) {
        this.handler = mHandler;
        this.callback = callback;
        this.activity = activity;
        WaitDialog.show(activity.getParent());

        List<Object> commandParams = new ArrayList<>();
        GuildInviteCodeParam param = new GuildInviteCodeParam(inviteCode);
        commandParams.add(param);
        // The activity serves as both the protocol's context and its activity, and this loader's
        // own callbacks are not used for the invite lookup.
        GuildInviteLookupProtocol protocol = new GuildInviteLookupProtocol(activity, mHandler, callback, activity);
        new Command(
                new WeakReference<Context>(this.activity),
                "find_guild_by_invite_code",
                "guilds.guilds",
                commandParams,
                Command.SYNCHRONOUS,
                commandParams.get(0).toString(),
                protocol);
    }

    public static GuildListAdapter getCallback(GuildListLoader loader) {
        return loader.callback;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorCode, String reason) {
        WaitDialog.close();
        // A non-empty error code is shown as the dialog text itself; an empty one falls back to
        // the localized faction load error.
        if (!"".equals(errorCode)) {
            ErrorDialogs.showDialog(errorCode, activity, null);
        } else {
            ErrorDialogs.showDialog(activity.getString(ResourceIds.getString("faction_load_error")), activity, null);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse okResponse) {
        GuildList result = (GuildList)okResponse.mReturnValue;
        final List<GuildSummary> summaries = result.toGuildList();
        // The summaries are handed over through the handler rather than applied here, and the wait
        // dialog is closed after the post is queued.
        handler.post(new OwnerListUpdater(this, summaries));
        WaitDialog.close();
    }

    static class GuildInviteLookupProtocol extends GuildCommandProtocol {

        public final Handler handler;
        public final GuildListAdapter callback;
        public final Activity activity;

        public GuildInviteLookupProtocol(Context context, Handler mHandler, GuildListAdapter callback, Activity activity) {
            super(context, null);
            this.handler = mHandler;
            this.callback = callback;
            this.activity = activity;
        }

        public static GuildListAdapter getCallback(GuildInviteLookupProtocol protocol) {
            return protocol.callback;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String reason) {
            WaitDialog.close();
            // A finishing activity gets no error dialog, but the wait dialog has already been
            // closed.
            if (!activity.isFinishing()) {
                // Use GuildCommandProtocol's error handling
                super.onCommandError(response, errorCode, reason);
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse okResponse) {
            Map<String, Object> returns = (Map)okResponse.mReturnValue;
            // The "lookup_result" entry of the reply map is converted to a GuildSummary with the
            // application's ObjectMapper.
            GuildSummary result = RPGPlusApplication.getObjectMapper().convertValue(returns.get("lookup_result"), GuildSummary.class);
            // Wrapped in a fixed-size one-element list, so the single lookup result has the same
            // list form as a full guild list.
            final List<GuildSummary> summaries = Arrays.asList(result);
            handler.post(new SetItemsRunnable(this, summaries));
            WaitDialog.close();
        }
    }
}
