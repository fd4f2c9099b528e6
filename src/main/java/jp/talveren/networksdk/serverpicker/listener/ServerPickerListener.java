package jp.talveren.networksdk.serverpicker.listener;

import unnamed.PickerConfig;

/**
 * Listener to receive feedback from server picker about success or failure. 
 *
 */
public abstract class ServerPickerListener {

    /**
     * Notify parent listener of success, reset configuration object and send host and server information back to caller.
     */
    public final void notifySuccess(String host, String serverName, String clientVersion) {
        // The shared config is cleared before the subclass callback runs, so onSuccess always sees
        // it as null.
        PickerConfig.config = null;
        onSuccess(host, serverName, clientVersion);
    }

    /**
     * Used to perform any success functionality specific to a subclass. 
     * @param host The host of the server
     * @param serverName The name of the selected server
     * @param clientVersion The client version
     */
    public abstract void onSuccess(String host, String serverName, String clientVersion);

    /**
     * Notify parent listener of failure, reset configuration object and invoke the failure callback. 
     */
    public final void notifyFailure() {
        // As on the success path, onFailure runs after the config is already null.
        PickerConfig.config = null;
        onFailure();
    }

    /**
     * Used to perform any failure actions specific to a subclass.
     */
    public abstract void onFailure();

}
