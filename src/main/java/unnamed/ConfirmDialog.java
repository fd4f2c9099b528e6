/*
 * Modal yes/no confirmation tied to an activity held through a weak reference. While shown, it
 * registers itself as DialogHelper's active dialog, and its own dismiss clears that. Yes gives the
 * activity result code 1005 with a type extra of 20 and finishes it. No only dismisses the clicked
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;

public class ConfirmDialog extends CenteredDialog implements DialogInterface.OnClickListener {

    /**
     * Weak, so the dialog does not keep the activity alive; get() may return null once the
     * activity is gone.
     */
    public final WeakReference<Activity> activityRef;

    public ConfirmDialog(int i, Activity context) {

        super(i, R.style.Theme_Translucent_Dim, context, CenteredDialog.DialogFlag.MODAL);
        activityRef = new WeakReference<Activity>(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogHelper.activeDialogRef = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity callingActivity = activityRef.get();
        if (callingActivity == null || callingActivity.isFinishing()) {
            // The calling activity is gone; just close this dialog
            dismiss();
            return;
        }

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // 'Yes' button clicked
                Intent data = new Intent();
                data.putExtra("jp.talveren.rpgplus.extras.type", 20);
                // The result is set before finish() so that it is delivered to the activity that
                // started this one.
                callingActivity.setResult(1005, data);

                // Finish activity
                callingActivity.finish();
                dialog.dismiss();
                // Calling this dialog's own dismiss() as well also clears
                // DialogHelper.activeDialogRef.
                dismiss();
                break;

            // No leaves the activity open and calls dismiss only on the passed interface.
            case DialogInterface.BUTTON_NEGATIVE:
                // 'No' button clicked
                dialog.dismiss();
                break;

            default:
                break;
        }

    }

    @Override
    public void show() {
        DialogHelper.activeDialogRef = new WeakReference<>(this);
        super.show();
    }
}
