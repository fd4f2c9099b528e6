/*
 * Dialog button handler that, on any button press, starts the game through MapStartupController's
 * static invokeStartGame with the owning controller.
 */
package unnamed;

import android.content.DialogInterface;

public class DialogConfirmListener implements DialogInterface.OnClickListener {

    public final MapStartupController owner;

    public DialogConfirmListener(MapStartupController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MapStartupController.invokeStartGame(this.owner);
    }
}
