package unnamed;

import android.view.View;

/**
 * OnClickListener implementation that can be wrapped around other OnClickListeners.  The onClick() method of the
 * delegate OnClickListener is invoked first to allow for normal execution.  After the delegate OnClickListener
 * executes, then this listener will dismiss the specified dialog.
 */
public class DismissOnClickListener3 implements View.OnClickListener {
    public final GenericYesNoDialog dialog;
    public final View.OnClickListener listener;

    public DismissOnClickListener3(GenericYesNoDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View updatedOffer) {
        // A null delegate is allowed; the dialog is still dismissed.
        if(listener != null) {
            listener.onClick(updatedOffer);
        }
        // Dismissal runs after the delegate, so the delegate still sees the open dialog. If the
        // delegate throws, the dialog stays open.
        dialog.dismiss();
    }
};
