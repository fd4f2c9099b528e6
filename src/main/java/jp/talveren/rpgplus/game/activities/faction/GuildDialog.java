/*
 * A yes/no popup whose behaviour is chosen entirely by its title string. The constructor compares
 * the title with localized resource texts to hide or relabel the buttons. When Yes is pressed, the
 * click listener compares it again to pick which method to call on the hosting activity, casting
 * the activity to the guild screen that title belongs to. The params list is handed through
 * unchanged to that method, and version only separates the two kick-member actions.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.ui.StyleableButton;

public class GuildDialog extends Dialog {

    /**
     * This is 1 unless the five-argument constructor is used. With the guild_kick_member title, 1
     * leads to updateGuildMember and 2 leads to switchGuildOwner.
     */
    final int                     version;
    final String                  title;
    final ArrayList<Object>       params;

    public GuildDialog(Activity activity, String title, String message, ArrayList<Object> params) {
        this(activity, title, 1, message, params);
    }

    public GuildDialog(Activity activity, String title, int version, String message, ArrayList<Object> params) {
        super(activity, R.style.GuildPopup);
        this.version = version;
        this.title = title;
        this.params = params;

        setContentView(R.layout.yes_no_dialog);

        TextView titleText = (TextView)findViewById(R.id.dialogTitle);
        titleText.setText(title);

        TextView messageText = (TextView)findViewById(R.id.dialogMessage);
        messageText.setText(message);
        View.OnClickListener onClickListener = createClickListener(activity);
        findViewById(R.id.btn_close).setOnClickListener(onClickListener);
        findViewById(R.id.dialogNo).setOnClickListener(onClickListener);
        findViewById(R.id.dialogYes).setOnClickListener(onClickListener);

        // Titles must equal the resource text in the activity's current locale exactly, so a
        // caller has to pass that same text for these branches to apply.
        StyleableButton noButton = (StyleableButton)findViewById(R.id.dialogNo);
        StyleableButton yesButton  = (StyleableButton)findViewById(R.id.dialogYes);
        //Hide the yes/no buttons for the informational dialog
        if(title.equals(activity.getText(R.string.faq).toString()))
        {
            noButton.setVisibility(View.GONE);
            yesButton.setVisibility(View.GONE);
        }

        //Change Yes and No buttons text to Try again and Go back
        if(title.equals(activity.getText(R.string.failed_request).toString()))
        {
            noButton.setText(activity.getText(R.string.guild_go_back).toString());
            yesButton.setText(activity.getText(R.string.guild_try_again).toString());
        }
    }

    /**
     * Close and No only dismiss. Yes runs at most one action, chosen by the first title test that
     * matches, and then always dismisses; a title that matches no branch just closes the dialog.
     * Each branch casts the activity, so the dialog must be shown from the activity type named in
     * that branch.
     */
    private View.OnClickListener createClickListener(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_close:
                        dismiss();
                        break;
                    case R.id.dialogNo:
                        dismiss();
                        break;
                    case R.id.dialogYes:
                        // Example: the title guild_kick_member with version 2 fails the first two
                        // tests and the third, since version is not 1, so switchGuildOwner(params)
                        // runs.
                        if (title.equals(activity.getText(R.string.guild_leave).toString()))
                        {
                            ((GuildInformationActivity) activity).leaveCommand();
                        }
                        else if (title.equals(activity.getText(R.string.failed_request).toString()))
                        {
                            ((GuildListActivity) activity).requestCommand(params);
                        }
                        else if ((title.equals(activity.getText(R.string.guild_kick_member).toString()) &&
                                version == 1) || title.equals(activity.getText(R.string.guild_update_member).toString()))
                        {
                            ((GuildMembersActivity) activity).updateGuildMember(params);
                        }
                        else if (title.equals(activity.getText(R.string.guild_kick_member).toString()) && version == 2)
                        {
                            ((GuildMembersActivity) activity).switchGuildOwner(params);
                        }
                        else if (title.equals(activity.getText(R.string.guild_member_remove).toString()))
                        {
                            ((GuildMembersActivity) activity).removeMemberFromGuild(params);
                        }
                        else if(title.equals(activity.getText(R.string.guild_member_assign_role).toString()))
                        {
                            ((GuildMembersActivity) activity).assignRole(params);
                        }
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
