package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

/**
 * Cancel on the saved default server's detail: the countdown stops, the default is forgotten and
 * the list of servers shows.
 */
public final class ServerPickerCancelListener implements DialogInterface.OnClickListener {
    public final DeployInfoView deployInfoView;
    public final PickerConfig config;
    public final Context context;
    public final ServerPickerListener listener;

    public ServerPickerCancelListener(DeployInfoView deployInfoView, PickerConfig config, Context context, ServerPickerListener listener) {
        this.deployInfoView = deployInfoView;
        this.config = config;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        deployInfoView.cancelAnimation();
        config.saveDefaultServer(context, null);
        ServerDialogs.showServerList(context, listener);
    }
}
