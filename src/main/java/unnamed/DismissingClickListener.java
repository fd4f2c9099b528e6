package unnamed;

import android.view.View;

/**
 * An OnClickListener that runs the given listener, if any, and then dismisses the given dialog.
 *
 */
public class DismissingClickListener implements View.OnClickListener {

    public final DialogBuilder.OkayDialog dialog;
    public final View.OnClickListener listener;


    public DismissingClickListener(DialogBuilder.OkayDialog dialog, DialogBuilder builder, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The wrapped listener runs first, while the dialog is still showing. The dialog is
        // dismissed even when no listener was given.
        if (listener != null) {
            listener.onClick(view);
        }
        dialog.dismiss();
    }
}
