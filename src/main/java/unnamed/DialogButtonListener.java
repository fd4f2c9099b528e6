/*
 * Click handler for an error dialog button: it runs the builder's listener if one is set, then
 * dismisses the builder's dialog.
 */
package unnamed;

import android.view.View;

public class DialogButtonListener implements View.OnClickListener {

    public final ErrorDialogs.ErrorDialogBuilder holder;

    public DialogButtonListener(ErrorDialogs.ErrorDialogBuilder builder) {
        this.holder = builder;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = holder.listener;
        if (listener != null)
            listener.onClick(v);
        // Dismissal happens whether or not a listener was supplied.
        holder.dialog.dismiss();

    }
}
