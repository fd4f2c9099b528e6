/*
 * Shows a notice about the active lockbox event, with the event's kit name uppercased into the
 * body text. The cross button and the help button both only dismiss the dialog. The dialog's own
 * onClick does nothing and is not attached to any view here.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.uilib.text.CustomTextView;

public class LockBoxSorryDialog extends Dialog implements View.OnClickListener
{
    public LockBoxSorryDialog(Activity activity)
    {
        super(activity, R.style.Dialog);
        this.setContentView(R.layout.lockbox_sorry_dialog);
        CustomTextView ct = (CustomTextView)this.findViewById(R.id.lockbox_sorry_dialog_body);
        // Reads mActiveLockboxEvent, so an active event with a kit name must be set before this
        // dialog is built.
        String str = activity.getString(R.string.lock_box_sorry_body, CCGameInformation.getInstance().mActiveLockboxEvent.mKitName.toUpperCase());
        ct.setText(str);

        Button closeButton = (Button)this.findViewById(R.id.lockbox_dialog_button_cross);
        closeButton.setOnClickListener(new CloseClickListener(this));

        Button helpButton = (Button)this.findViewById(R.id.lockbox_sorry_dialog_help);
        helpButton.setOnClickListener(new HelpClickListener(this));
    }

    public void onClick(View v)
    {

    }

    static class CloseClickListener
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            dialog.dismiss();
        }


        CloseClickListener(LockBoxSorryDialog lockboxsorrydialog)
        {
            dialog = lockboxsorrydialog;
        }

        final LockBoxSorryDialog dialog;
    }

    /**
     * Takes the same action as the close listener, dismissing the dialog.
     */
    static class HelpClickListener
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            dialog.dismiss();
        }


        HelpClickListener(LockBoxSorryDialog lockboxsorrydialog)
        {
            dialog = lockboxsorrydialog;
        }

        final LockBoxSorryDialog dialog;
    }
}
