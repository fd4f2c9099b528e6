/*
 * Processes the startup config reply that gives server time, the static data version and the CDN
 * address. It sets the database flag and the CDN config value, and chooses whether startup
 * progress is shown. It then syncs the message center's clock and hands the data version to the
 * startup controller's login step. A null reply, a parse error or a zero server time goes to
 * onFailure, which logs and shows the server error.
 */
package unnamed;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.RPGPlusApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server Config Protocol
 */
public class ServerTimeConfigListener implements GenericListener {
    public final MapStartupController owner;

    public ServerTimeConfigListener(MapStartupController owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String errorMessage) {
        ServerLogger.logError("", "Failed to get Server Time");
        owner.showServerError();
    }

    @Override
    public void onSuccess(Object ob) {
        JSONObject response = (JSONObject) ob;
        CommonUtils.reportError("Config command success");

        try {
            try {
                if (response == null) {
                    onFailure(null);
                } else {
                    // The server sends seconds, so the value is multiplied by 1000 to get
                    // milliseconds. For example, 5 becomes 5000. A missing key throws
                    // JSONException and reaches onFailure.
                    final long serverTimeInMillis = response.getLong("server_time") * 1000;
                    final String staticDataVersion = response.getString("static_data_version");
                    final String cdnUrl = response.getString("cdn_url");
                    // optBoolean returns false when the key is absent, so a missing flag never
                    // throws.
                    RPGPlusApplication.getCerodDatabase = response.optBoolean("get_cerod_database");

                    // An up-to-date static data version disables the progress display. Otherwise
                    // progress is relayed with the value 10.
                    if (DatabaseChecker.isUpToDate(staticDataVersion)) {
                        MapStartupController.setProgressDisabled(this.owner, true);
                    } else {
                        MapStartupController.relayProgress(this.owner, 10);
                    }

                    // The CDN value is set before the zero-time check, so it is stored even when
                    // the reply then fails.
                    ConfigKey.ASSET_NETWORK_CDN.setValue(cdnUrl);

                    // A server time of 0 is treated as a failure even though the rest of the reply
                    // parsed.
                    if (serverTimeInMillis == 0) {
                        onFailure(null);
                    } else {
                        GameServices.messageCenter.serverTime = serverTimeInMillis;
                        // The raw time is stored first and then synced, so the sync works from
                        // this reply's value.
                        GameServices.messageCenter.syncServerTime();


                        // The login step runs only after a valid server time. It receives the
                        // static data version and a callback built on this listener.
                        MapStartupController.relayLoginCallback(this.owner, staticDataVersion, new ClassBuffsWorkDoneCallback(this));
                    }
                }
            } catch (JSONException exception) {
                // A parse error is printed and then routed to onFailure, so the user sees the
                // server error.
                exception.printStackTrace();
                onFailure(null);
            }
        } catch (Throwable throwable) {
            // Unexpected failures are reported and passed on without a timing entry
            CommonUtils.reportError("<Wait on other threads>");
            // Any other throwable is rethrown after reporting, so the timing entry below is added
            // only when the method returns normally.
            throw throwable;
        }
        // Reached on success and on every handled failure path, including a null reply, a parse
        // error and a zero time.
        TimingProfiler.addEntry(new TimingProfiler.TimingEntry("<Wait on other threads>"));
    }
}
