/*
 * Loads guild summaries into a GuildListAdapter from guilds.guilds in one of two ways, chosen by
 * constructor. The two-argument form requests the guild list with load_guild_list, and the
 * three-argument form looks up a single guild with find_guild_by_invite_code. Both show a wait
 * dialog before sending, close it in either callback, and refill the adapter through a Handler
 * post on success. On error, the list load shows a text alert through ErrorAlert, while the invite
 * lookup maps the server's reason code to a themed dialog.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildInviteCodeParam;
import jp.talveren.rpgplus.data.GuildList;
import jp.talveren.rpgplus.data.GuildLoadListParam;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.GuildErrorCode;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

public class GetGuildList{

    public GetGuildList(final Activity activity, final GuildListAdapter adapter){
        WaitDialog.show(activity);

        ArrayList<Object> params = new ArrayList<Object>();

        params.add(new GuildLoadListParam(0));

        // The single GuildLoadListParam is the command's only parameter, and its string form is
        // also passed as the Command's fifth argument.
        new Command("load_guild_list", "guilds.guilds", params, true, params.get(0).toString(), new CommandProtocol() {
            @Override
            public void onCommandError(CommandResponse response, String errorMessage, String title) {

                WaitDialog.close();

                // Trace: an empty errorMessage with a live activity shows the fixed notification
                // string, and a non-empty message with a live activity shows that message. Any
                // message while the activity is finishing shows nothing, because the inner check
                // fails.
                if("".equals(errorMessage) || activity.isFinishing()){
                    if(!activity.isFinishing()) ErrorAlert.displayGenericError(activity.getString(R.string.update_component_error_context_notification_string), activity);
                }else{
                    ErrorAlert.displayGenericError(errorMessage, activity);
                }

            }

            @Override
            public void onCommandSuccess(CommandResponse response) {
                // The GuildList return value is converted to GuildSummary entries before posting,
                // so only the finished list reaches the UI runnable.
                @SuppressWarnings("unchecked")
                final List<GuildSummary> results = ((GuildList)response.mReturnValue).toGuildList();

                // new Handler() binds to the looper of the thread running this callback, so the
                // adapter update is queued there and runs after WaitDialog.close below.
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
     * Looks up a guild by its invite code.
     *
     * @param activity
     * @param adapter
     * @param guildID the invite code to look up
     */
    public GetGuildList(final Activity activity, final GuildListAdapter adapter, final String guildID){
        WaitDialog.show(activity);

        ArrayList<Object> params = new ArrayList<Object>();

        // The invite code travels wrapped in a GuildInviteCodeParam, whose string form is also the
        // Command's fifth argument, as in the list load.
        params.add(new GuildInviteCodeParam(guildID));

        new Command("find_guild_by_invite_code", "guilds.guilds", params, true, params.get(0).toString(), new CommandProtocol() {
            @Override
            public void onCommandError(CommandResponse response, String errorMessage, String title) {

                WaitDialog.close();

                // With no response the code stays GENERIC_ERROR and the default case runs;
                // otherwise the reason string taken from the map return value picks the case.
                String errorCode = "GENERIC_ERROR";
                if( response != null ) {
                    errorCode = (String) ((HashMap)response.mReturnValue).get("reason");
                }

                AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.jPlusDialogTheme));
                // The field initialiser sets dismissListener before the constructor body runs, so
                // it is non-null here; the first three error cases keep it, while the default case
                // replaces it with the activity's errorClickListener.
                b.setPositiveButton(R.string.ok, dismissListener);

                switch(GuildErrorCode.fromString(errorCode)){
                    case INVALID_INVITE_CODE: //Invalid invite code
                        b.setTitle(R.string.invalid_invite_code_title);
                        b.setMessage(R.string.invalid_invite_code_body);
                        break;
                    case INVALID_PARAMETERS: //Invalid parameters
                        b.setTitle(R.string.invalid_invite_code_params_title);
                        b.setMessage(R.string.invalid_invite_code_params_body);
                        break;
                    case GUILD_NOT_FOUND: //Guild not found
                        b.setTitle(R.string.guild_not_found_title);
                        b.setMessage(R.string.guild_not_found_body);
                        break;
                    default: //Generic error
                        b.setTitle(R.string.quest_generic_error_title);
                        b.setMessage(R.string.quest_generic_error);
                        // Reaching this branch requires the activity to be a GuildActivity, since
                        // it is cast to take its errorClickListener.
                        b.setPositiveButton(R.string.ok, ((GuildActivity)activity).errorClickListener);
                        break;
                }

                b.show();
            }

            @Override
            public void onCommandSuccess(CommandResponse response) {
                @SuppressWarnings("unchecked")
                HashMap<String,Object> npcObject = (HashMap<String,Object>) response.mReturnValue;
                // The lookup returns one guild under lookup_result. Jackson's ObjectMapper
                // converts that value into a GuildSummary, and Arrays.asList wraps it as a
                // fixed-size one-element list, so the adapter shows exactly that guild.
                final List<GuildSummary> results = Arrays.asList(RPGPlusApplication.getObjectMapper().convertValue(npcObject.get("lookup_result"), GuildSummary.class));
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
