/*
 * Confirmation dialog for faction join requests. The constructor picks a message by comparing the
 * pressed button's text with the localized accept, reject, accept all and reject all labels, and
 * uses the same text as the title. Only the okay button runs the parent fragment's command with
 * the stored key and items. Every button dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.GuildJoinRequests;

public class JoinRequestDialog extends BaseDialog implements View.OnClickListener {

    public final GuildRequestsFragment parentFragment;
    public final String buttonText;
    public final ArrayList<Object> resultItems;
    public final String resultKey;

    /**
     * resultItem is used only for its user name in the single accept or reject message; it is not
     * stored.
     */
    public JoinRequestDialog(GuildRequestsFragment parent, String buttonText, GuildJoinRequests resultItem,
                             String resultKey, ArrayList<Object> resultItems) {
        super(parent.getActivity(), ResourceIds.getStyle("Theme_Translucent_Dim"));

        parentFragment = parent;
        this.buttonText = buttonText;
        this.resultItems = resultItems;
        this.resultKey = resultKey;

        setContentView(ResourceIds.getLayout("faction_request_dialog"));

        // If buttonText matches none of the four labels, the info text is left as the layout set
        // it.
        TextView dialogText = (TextView) findViewById(ResourceIds.getId("info_textview"));
        //check the button text and change the message to match
        if (this.buttonText.equals(this.parentFragment.getText(ResourceIds.getString("faction_request_accept")).toString())) {
            // Single accept and reject messages are formatted with the requesting user's name,
            // while the accept all and reject all messages take no arguments.
            dialogText.setText(this.parentFragment.getString(ResourceIds.getString("faction_request_accept_desc"), resultItem.mUserName).toString());
        } else if (this.buttonText.equals(this.parentFragment.getText(ResourceIds.getString("faction_request_reject")).toString())) {
            dialogText.setText(this.parentFragment.getString(ResourceIds.getString("faction_request_reject_desc"), resultItem.mUserName).toString());
        } else if(this.buttonText.equals(this.parentFragment.getText(ResourceIds.getString("faction_accept_all"))
                                   .toString())) {
            dialogText.setText(this.parentFragment.getString(ResourceIds.getString("faction_request_accept_all")).toString());
        } else if(this.buttonText.equals(this.parentFragment.getText(ResourceIds.getString("faction_reject_all"))
                                   .toString())) {
            dialogText.setText(this.parentFragment.getString(ResourceIds.getString("faction_request_reject_all")).toString());
        }

        TextView title_text = (TextView) findViewById(ResourceIds.getId("title_textview"));
        title_text.setText(buttonText);

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("neg_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("okay_button")).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The wait dialog is closed on every click, before any button is checked.
        WaitDialog.close();
        if(v.getId() == ResourceIds.getId("close_button")) {
            dismiss();
        } else if(v.getId() == (ResourceIds.getId("neg_button"))) {
            dismiss();
        } else if(v.getId() == (ResourceIds.getId("okay_button"))) {
            // The command runs before dismiss, so the parent fragment receives resultKey and
            // resultItems while the dialog is still showing.
            parentFragment.runCommand(resultKey, resultItems);
            dismiss();
        }
    }
}
