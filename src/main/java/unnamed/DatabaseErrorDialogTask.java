/*
 * Runnable that reports a failed database install to the user and to the server log, then shows a
 * one-button alert whose dismissal is handled by a DismissFinishListener. The message is chosen by
 * likely cause: low free storage first, then no network, otherwise a generic failure. The dialog
 * is stored on the MapStartupController before it is configured and shown, so code that later
 * reads that controller's login dialog gets this one.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.backgroundloader.BackgroundLoaderService;

public class DatabaseErrorDialogTask implements Runnable {

    public final MapStartupController dialogHolder;
    public final Activity activity;

    public DatabaseErrorDialogTask(MapStartupController dialogHolder, Activity activity) {
        this.dialogHolder = dialogHolder;
        this.activity = activity;
    }

    @Override
    public void run() {
        String message;
        /* Display an error message matching the likely cause */
        long availableSpace = BackgroundLoaderService.getAvailableSpaceMb();
        String networkType = RPGPlusApplication.getNetworkType();
        // Storage is checked before the network: with 10 free as reported by getAvailableSpaceMb
        // and a network type of NONE, the storage message is still chosen, because 10 is below 16.
        if (availableSpace < 16L) {
            message = this.activity.getString(R.string.unable_to_install_database_freeing_up_some_storage_space_may_help);
            ServerLogger.logError("Database", message + " availableSpace:" + availableSpace);
        } else if ("NONE".equals(networkType)) {
            message = this.activity.getString(R.string.unable_to_install_database_please_check_your_internet_connection);
            ServerLogger.logError("Database", message + " availableSpace:" + availableSpace);
        } else {
            message = this.activity.getString(R.string.unable_to_install_database);
            ServerLogger.logError("Database", message + " availableSpace:" + availableSpace);
        }
        ContextThemeWrapper ctw = new ContextThemeWrapper(
                this.activity, R.style.Theme_Translucent_Alert);
        MapStartupController.setLoginDialog(dialogHolder, new SafeAlertDialogBuilder(ctw).create());
        MapStartupController.getLoginDialog(dialogHolder).setMessage(message);
        // With a null listener the Close button simply dismisses the dialog, which in turn fires
        // the dismiss listener set below.
        MapStartupController.getLoginDialog(dialogHolder).setButton(DialogInterface.BUTTON_NEUTRAL, "Close", (DialogInterface.OnClickListener) null);
        MapStartupController.getLoginDialog(dialogHolder).setOnDismissListener(new DismissFinishListener(this));
        MapStartupController.getLoginDialog(dialogHolder).show();
    }
}
