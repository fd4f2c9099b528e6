/*
 * Fetches the player's pending guild join invites and fills a list adapter with them, or shows an
 * error dialog. The constructor does all the work: it shows a wait dialog and sends a
 * get_all_join_invites command to guilds.guilds. The anonymous CommandProtocol closes the wait
 * dialog on either outcome. On success it refills the adapter; on error it builds a themed alert
 * whose OK button passes control to a listener on the GuildActivity.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildInvites;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.GuildErrorCode;
import unnamed.WaitDialog;

public class GetGuildInvites {

    /**
     * The activity must be a GuildActivity, because both error branches cast it to reach its click
     * listeners; the wait dialog is attached to the activity's parent, while the alert uses the
     * activity itself.
     */
    public GetGuildInvites(final Activity activity, final GuildInviteAdapter adapter){
        WaitDialog.show(activity.getParent());
        new Command("get_all_join_invites", "guilds.guilds", null, true, null, new CommandProtocol() {
            @Override
            public void onCommandError(CommandResponse response, String errorMessage, String title) {

                WaitDialog.close();

                // Falls back to GENERIC_ERROR when no response came back, which sends the switch
                // to the default branch; otherwise the server's reason string picks the case.
                String errorCode = "GENERIC_ERROR";
                if( response != null ) {
                    errorCode = (String) ((HashMap)response.mReturnValue).get("reason");
                }

                AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.jPlusDialogTheme));
                b.setPositiveButton(R.string.ok, dismissListener);

                switch(GuildErrorCode.fromString(errorCode)){
                    case ALREADY_IN_GUILD: // Player is in a guild.
                        b.setTitle(R.string.quest_already_in_guild_title);
                        b.setMessage(R.string.quest_already_in_guild_error);
                        b.setPositiveButton(R.string.ok, ((GuildActivity)activity).alreadyInGuildClickListener);
                        break;
                    default: // Generic Error
                        b.setTitle(R.string.quest_generic_error_title);
                        b.setMessage(R.string.quest_generic_error);
                        b.setPositiveButton(R.string.ok, ((GuildActivity)activity).errorClickListener);
                        break;
                }

                b.show();

            }

            @Override
            public void onCommandSuccess(CommandResponse response) {
                // The invites are converted to a list here, on the callback's thread, and only
                // handed to the adapter inside the posted runnable.
                final List results = ((GuildInvites)response.mReturnValue).toInvitesList();

                // new Handler() binds to the looper of the thread running this callback, so the
                // adapter refresh is queued and runs after WaitDialog.close below.
                new Handler().post(new Runnable(){
                    @Override
                    public void run() {
                        adapter.setList(results);
                        adapter.notifyDataSetChanged();
                    }});

                WaitDialog.close();
            }
        });
    }

    /**
     * Dismisses the alert view when OK is clicked.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

}
