/*
 * Handles a click on a server picker dialog button. It stops the dialog's animation, then passes
 * the stored server's server value and name, with the picker config key, to the server picker
 * listener. The which argument is ignored, so any button wired to this listener reports the same
 * server.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

/**
 * A dialog click listener that reports the chosen server to a {@link ServerPickerListener}.
 */
public final class ServerPickerClickListener3 implements DialogInterface.OnClickListener {
    public final DeployInfoView mDialog;

    public final ServerPickerListener mServerPickerListener;

    public final ServerInfo mServerInfo;

    public final PickerConfig mPickerConfig;

    public ServerPickerClickListener3(DeployInfoView dialog, ServerPickerListener listener, ServerInfo serverInfo, PickerConfig pickerConfig) {
        mDialog = dialog;
        mServerPickerListener = listener;
        mServerInfo = serverInfo;
        mPickerConfig = pickerConfig;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The animation is stopped before the listener is told.
        mDialog.cancelAnimation();
        // Notify the listener of the chosen server.
        ServerInfo serverInfo = mServerInfo;
        mServerPickerListener.notifySuccess(serverInfo.server, serverInfo.name, mPickerConfig.key);
    }
}
