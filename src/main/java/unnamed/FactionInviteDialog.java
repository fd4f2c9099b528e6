/*
 * Dialog where a faction invite code is typed or pasted into three fields. Each field has its own
 * text watcher. A context menu with a single Paste item fills all three fields from the clipboard
 * when the clip has one of two accepted shapes. buildCode joins the fields into one code, and
 * InviteClickListener handles the close and invite buttons. InviteCommandProtocol closes the wait
 * indicator and dismisses this dialog once the invite command answers, with a dedicated message
 * when the player is already in a guild.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.CommandResponse;

/**
 * Dialog for entering the code for an invite.
 */
public class FactionInviteDialog extends BaseDialog {
    /**
     * Three fields that together hold the code; buildCode reads them in this order.
     */
    public final EditText codeEdit1;
    public final EditText codeEdit2;
    public final EditText codeEdit3;

    public FactionInviteDialog(Activity context) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("faction_invite_dialog"));

        codeEdit1 = (EditText) findViewById(ResourceIds.getId("faction_invite_1_edit"));
        codeEdit2 = (EditText) findViewById(ResourceIds.getId("faction_invite_2_edit"));
        codeEdit3 = (EditText) findViewById(ResourceIds.getId("faction_invite_3_edit"));

        codeEdit1.addTextChangedListener(new CodeEditWatcher1(this));
        codeEdit2.addTextChangedListener(new CodeEditWatcher2(this));
        codeEdit3.addTextChangedListener(new CodeEditWatcher3(this));

        // Each field uses this dialog as its context menu source, so a long press offers Paste.
        registerForContextMenu(codeEdit1);
        registerForContextMenu(codeEdit2);
        registerForContextMenu(codeEdit3);
        codeEdit1.setOnCreateContextMenuListener(this);
        codeEdit2.setOnCreateContextMenuListener(this);
        codeEdit3.setOnCreateContextMenuListener(this);

        // One listener serves both buttons and receives the activity.
        final InviteClickListener listener = new InviteClickListener(this, context);

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(listener);
        findViewById(ResourceIds.getId("invite_button")).setOnClickListener(listener);
    }

    /**
     * Takes the text in the edit boxes and appends them together to create the invite code to use
     *
     * @return the code that was entered
     */
    public final String buildCode() {
        String first = codeEdit1.getText().toString();
        String second = codeEdit2.getText().toString();
        String third = codeEdit3.getText().toString();
        // Plain concatenation: fields holding 123, 456 and 789 give 123456789, and an empty field
        // adds nothing.
        return first + second + third;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Clears the default items so Paste, with item id 0, is the only entry.
        menu.clear();
        menu.add(0, 0, 0, "Paste");
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Item id 0 is the Paste entry added in onCreateContextMenu; true is returned for every
        // item.
        switch (item.getItemId()) {
            case 0:
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                if (cm.hasText()) {
                    String clip = String.valueOf(cm.getText());
                    // The clip is split on spaces and hyphens, so 123-456-789 and 123 456 789 both
                    // give three parts; any other part count leaves the fields unchanged.
                    String[] parts = clip.split("[ -]");
                    // The clipboard is emptied as soon as it is read, even when its text is not
                    // used.
                    cm.setText("");

                    if (parts.length == 1) {
                        // A single part must be nine digits and is cut into three groups:
                        // 123456789 becomes 123, 456 and 789.
                        if (parts[0].length() == 9 && isNumeric(parts[0])) {
                            codeEdit1.setText(parts[0].subSequence(0, 3));
                            codeEdit2.setText(parts[0].subSequence(3, 6));
                            codeEdit3.setText(parts[0].subSequence(6, 9));
                        }
                    } else if (parts.length == 3) {
                        // Three parts are used only if every one is exactly three digits;
                        // otherwise no field changes.
                        boolean valid = true;
                        for (String part : parts) {
                            if (part.length() != 3 || !isNumeric(part)) {
                                valid = false;
                                break;
                            }
                        }
                        if (valid) {
                            codeEdit1.setText(parts[0]);
                            codeEdit2.setText(parts[1]);
                            codeEdit3.setText(parts[2]);
                        }
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onStop() {
        // Hides each field before the superclass stop handling.
        if (codeEdit1 != null) {
            codeEdit1.setVisibility(View.GONE);
        }
        if (codeEdit2 != null) {
            codeEdit2.setVisibility(View.GONE);
        }
        if (codeEdit3 != null) {
            codeEdit3.setVisibility(View.GONE);
        }
        super.onStop();
    }

    public final boolean isNumeric(String value) {
        // A value counts as numeric when an integer parse from position 0 consumes the whole
        // string; 12a stops at index 2 of 3 and fails.
        final NumberFormat formatter = NumberFormat.getIntegerInstance();
        final ParsePosition parsePosition = new ParsePosition(0);
        formatter.parse(value, parsePosition);
        return value.length() == parsePosition.getIndex();
    }

    /**
     * Small listener to handle events when the dialog is processing (waiting on server response) or
     * is done ( success or error)
     */
    class InviteCommandProtocol extends GuildCommandProtocol {

        /**
         * The invite dialog to dismiss once the command finishes.
         */
        public final Dialog dialog;

        public InviteCommandProtocol(Context aContext, Dialog dialog) {
            super(aContext, null);
            this.dialog = dialog;
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // Reports insufficient rank and not-in-guild as the retryable error types.
            return Arrays.asList(FactionErrorType.INSUFFICIENT_RANK, FactionErrorType.NOT_IN_GUILD);
        }

        @Override
        public void onCommandError(CommandResponse aResponse, String aErrorStringId,
                                   String aLocalizedTitle) {
            WaitDialog.close();

            // Stays GENERIC_ERROR when there is no response or return value, which routes the
            // error to the base class.
            String reason = "GENERIC_ERROR";

            if (aResponse != null && aResponse.mReturnValue != null) {
                Map response = (Map) aResponse.mReturnValue;
                reason = (String) response.get("reason");
            }

            if ("ALREADY_IN_GUILD".equals(reason)) {

                // Cancels the inherited waitingDialog when it is set, otherwise closes the shared
                // WaitDialog.
                if (waitingDialog == null) {
                    WaitDialog.close();
                } else {
                    waitingDialog.cancel();
                }

                // Make sure we have a context to display a dialog with
                Context context = contextRef.get();
                if (context != null) {
                    ErrorDialogs.showErrorFromResources(ResourceIds.getString("faction_error_title_already_in_guild"),
                            ResourceIds.getString("faction_error_already_in_guild_accept_join_request"),
                            context);
                }

            } else {
                // Every other reason is left to GuildCommandProtocol.
                super.onCommandError(aResponse, aErrorStringId, aLocalizedTitle);
            }

            // The invite dialog is dismissed on every error path.
            dialog.dismiss();
        }

        @Override
        public void onCommandSuccess(CommandResponse aResponse) {
            // On success only the dialogs close; nothing else is shown here.
            dialog.dismiss();
            WaitDialog.close();
        }
    }
}
