/*
 * Dialog click listener that does nothing when a button is clicked.
 */
package unnamed;

import android.content.DialogInterface;

public class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface d, int id) {
        // Do nothing
    }
}
