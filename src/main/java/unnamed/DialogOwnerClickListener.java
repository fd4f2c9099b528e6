/*
 * Dialog button listener that starts the game through MapStartupController, whichever button was
 * pressed, since the which argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public class DialogOwnerClickListener implements DialogInterface.OnClickListener {
    public final MapStartupController owner;

    public DialogOwnerClickListener(MapStartupController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MapStartupController.invokeStartGame(owner);
    }
}
