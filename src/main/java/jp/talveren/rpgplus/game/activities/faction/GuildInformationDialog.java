/*
 * Shows a guild's summary. It first fills the name, tag, leader, member count, rank and
 * description from the GuildSummary passed in, then sends a load_guild_by_guild_id request and
 * overwrites the same fields from the server's answer. On failure it reads the reason from the
 * response and shows an alert with a guild-not-found message or a generic one. A FAQ button opens
 * a GuildDialog with the FAQ title.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildIdParam;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.GuildErrorCode;
import unnamed.WaitDialog;
import jp.talveren.uilib.text.CustomTextView;

public class GuildInformationDialog extends Dialog {
    /**
     * Closes whichever dialog it is attached to. It is used for the error alert, so only the alert
     * closes and this dialog stays open.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * GuildInformationDialog
     * <p/>
     * This dialog shows information about a guild and reloads it from the server.
     */
    public GuildInformationDialog(final Activity activity, GuildSummary guild) {
        super(activity, R.style.GuildPopup);

        setContentView(R.layout.guild_information_dialog);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_close:
                        dismiss();
                        break;
                    case R.id.button_faq:
                        // With the FAQ title, GuildDialog hides its yes and no buttons, so the
                        // null params list is never handed to an action.
                        new GuildDialog(activity, activity.getText(R.string.faq).toString(),
                                activity.getText(R.string.guild_dialog_help_text).toString(), null).show();
                        break;
                }
            }
        };

        findViewById(R.id.btn_close).setOnClickListener(onClickListener);
        findViewById(R.id.button_faq).setOnClickListener(onClickListener);

        ((CustomTextView) findViewById(R.id.tv_guild_name)).setText("" + guild.mName);
        ((CustomTextView) findViewById(R.id.tv_guild_tag)).setText("" + guild.mTag);
        ((CustomTextView) findViewById(R.id.tv_guild_leader)).setText("" + guild.mOwnerName);
        ((CustomTextView) findViewById(R.id.tv_guild_members)).setText(guild.mMemberCount + "/" + guild.mMemberLimit);
        ((CustomTextView) findViewById(R.id.tv_guild_rank)).setText("" + guild.mRank);
        ((CustomTextView) findViewById(R.id.tv_guild_description)).setText("" + guild.mGuildDesc);

        // Reload the details of this guild from the server.
        final ArrayList<Object> parameters = new ArrayList<Object>();
        // The GuildIdParam is the request's only parameter and, through its toString, also the
        // identifier given to Command.
        parameters.add(new GuildIdParam(guild.mGuildId));
        CommandProtocol loadListener = new CommandProtocol() {
            public void onCommandError(CommandResponse response, String error, String identifier) {
                // Close the wait dialog.
                WaitDialog.close();

                //Get error reason
                String errorCode = "GENERIC_ERROR";
                // Without a response or return value the reason stays GENERIC_ERROR; otherwise it
                // is taken from the reason entry of the returned map.
                if (response != null && response.mReturnValue != null) {
                    HashMap data = (HashMap) response.mReturnValue;
                    errorCode = (String) data.get("reason");
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.shared_style_0097));
                builder.setPositiveButton(R.string.cca_ok, dismissListener);
                // Only GUILD_NOT_FOUND gets its own title and message, and every other code,
                // GENERIC_ERROR included, falls to the generic texts.
                switch (GuildErrorCode.fromString(errorCode)) {
                    case GUILD_NOT_FOUND:
                        builder.setTitle(R.string.guild_error_title);
                        builder.setMessage(R.string.guild_not_found_error);
                        break;
                    default:
                        builder.setTitle(R.string.guild_generic_error_title);
                        builder.setMessage(R.string.guild_generic_error);
                }
                builder.show();
            }

            public void onCommandSuccess(CommandResponse response) {
                // The guild entry of the returned map becomes a new GuildSummary that shadows the
                // constructor's parameter. Concatenating with an empty string writes a missing
                // field as the text null, and the member field reads as count over limit, such as
                // 12/30.
                HashMap returnData = (HashMap) response.mReturnValue;
                GuildSummary guild = RPGPlusApplication.getObjectMapper()
                        .convertValue(returnData.get("guild"), GuildSummary.class);

                ((CustomTextView) findViewById(R.id.tv_guild_name)).setText("" + guild.mName);
                ((CustomTextView) findViewById(R.id.tv_guild_tag)).setText("" + guild.mTag);
                ((CustomTextView) findViewById(R.id.tv_guild_leader)).setText("" + guild.mOwnerName);
                ((CustomTextView) findViewById(R.id.tv_guild_members)).setText(guild.mMemberCount + "/" + guild.mMemberLimit);
                ((CustomTextView) findViewById(R.id.tv_guild_rank)).setText("" + guild.mRank);
                ((CustomTextView) findViewById(R.id.tv_guild_description)).setText("" + guild.mGuildDesc);
                // The wait dialog closes only after the fields are rewritten, while the error path
                // closes it first.
                WaitDialog.close();
            }
        };

        // The Command object is not kept, and loadListener receives its outcome.
        new Command("load_guild_by_guild_id", "guilds.guilds", parameters, true, parameters.get(0).toString(), loadListener);
    }
}
