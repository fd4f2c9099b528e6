/*
 * Clicks are absorbed with no effect and the constructor discards its runner argument, so
 * instances carry no state.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener(GoalAreaNullDialogRunner goalAreaNullDialogRunner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
