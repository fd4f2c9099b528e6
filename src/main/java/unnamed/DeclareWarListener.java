/*
 * Click handler for the declare-war confirmation: it creates a synchronous declare_war command on
 * worlddomination.worlddomination, using the dialog's command protocol, and then dismisses the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.Command;

public class DeclareWarListener implements View.OnClickListener {
    public final DeclareWarConfirmDialog dialog;
    public final Context context;

    public DeclareWarListener(DeclareWarConfirmDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        new Command(new WeakReference<Context>(context), "declare_war", "worlddomination.worlddomination", null, Command.SYNCHRONOUS, null, DeclareWarConfirmDialog.getCommandProtocol(dialog));
        // The dismissal comes after getCommandProtocol has already read the dialog.
        dialog.dismiss();
    }
}
