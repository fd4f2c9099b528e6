package unnamed;

import android.view.View;

/**
 * OnClickListener that dismisses the dialog after the OnClickListener is called.
 * 
 * 
 */
public class YesNoDialogClickListener implements View.OnClickListener {
    public final GenericYesNoDialog dialog;
    public final View.OnClickListener listener;

    /**
     * Construct a new YesNoDialogClickListener.
     * 
     * @param dialog Dialog to dismiss after the OnClickListener is called.
     * @param listener OnClickListener to call before dismissing the dialog.
     */
    public YesNoDialogClickListener(GenericYesNoDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener may be null, and then the click only dismisses the dialog.
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        // Dismissal comes after the listener, so the listener still sees the dialog open. If the
        // listener throws, the dialog stays open.
        this.dialog.dismiss();
    }
}
