package unnamed;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnDismissListener} that will finish the Activity when
 * {@link #onDismiss(DialogInterface)} is called.
 *
 */
public class DismissFinishListener implements DialogInterface.OnDismissListener {

    public final DatabaseErrorDialogTask owner;

    /**
     * Creates a new {@link DismissFinishListener}.
     *
     * @param owner The {@link DatabaseErrorDialogTask} this listener belongs to.
     */
    public DismissFinishListener(final DatabaseErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, whether by button, back key or code, finishes the owner's activity.
        this.owner.activity.finish();
    }
}
