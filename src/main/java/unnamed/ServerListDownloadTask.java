package unnamed;

import android.content.Context;

import java.util.List;

import jp.talveren.networksdk.serverpicker.ServerDataDownloadTask;
import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

/**
 * Downloads the server data and opens the server picker once the data is
 * available.
 */
public final class ServerListDownloadTask extends ServerDataDownloadTask {
    /**
     * Configuration used to build the server picker.
     */
    public final PickerConfig config;
    /**
     * List of servers to display.
     */
    public final List servers;
    /**
     * Context passed on to the server picker.
     */
    public final Context appContext;
    /**
     * Listener for success/failure, defined by the user.
     */
    public final ServerPickerListener pickerListener;

    /**
     * Constructor.
     *
     * @param activityContext The context of the current activity.
     * @param config        Configuration used to build the server picker.
     * @param servers       List of servers to display.
     * @param appContext    Context passed on to the server picker.
     * @param pickerListener Listener for success/failure, defined by the user.
     */
    public ServerListDownloadTask(Context activityContext, String URL, PickerConfig config,
                           List servers, Context appContext,
                           ServerPickerListener pickerListener) {
        // The activity context and URL go to the base download task.
        super(activityContext, URL);
        this.config = config;
        this.servers = servers;
        this.appContext = appContext;
        this.pickerListener = pickerListener;
    }

    @Override
    public void onFailure() {
        String tag = ServerPicker.TAG;
        // Failure only notifies the listener, and no picker is shown.
        pickerListener.notifyFailure();
    }

    @Override
    public void onSuccess(List<ServerInfo> response) {
        String tag = ServerPicker.TAG;
        // setting server info values.
        config.addServers(response);
        // The given servers are added after the downloaded ones, so the downloaded servers come
        // first in the config.
        config.addServers(servers);

        // The picker gets appContext, not the activity context passed to the base task.
        ServerPicker.showServerPicker(appContext, pickerListener);

    }

}
