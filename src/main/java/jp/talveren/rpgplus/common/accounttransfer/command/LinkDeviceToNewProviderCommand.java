/*
 * Sends the link_device_to_new_provider call to the JSON gateway and reports only whether it
 * succeeded. linkDeviceToNewProvider builds the request from ServerConfig, attaches a listener and
 * starts the task asynchronously, so it returns at once. The Protocol later gets either onSuccess,
 * which carries no data, or onError. The reply body is read only for its success flag.
 */
package jp.talveren.rpgplus.common.accounttransfer.command;

import android.os.AsyncTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.RPGPlusApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GatewayCommand;
import unnamed.GatewayRequest;
import unnamed.GatewayRequestTask;
import unnamed.NetworkLogger;
import unnamed.RequestUrlProvider;
import unnamed.ServerConfig;

/**
 * Gateway command for linking the device to a new provider.
 */
public final class LinkDeviceToNewProviderCommand extends GatewayCommand {

    /**
     * Defines the callback structure for clients of LinkDeviceToNewProviderCommand.  Callbacks will indicate success and failure.
     */
    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onSuccess();
    }

    /**
     * Links devices to a new provider.
     *
     * @param appId
     *            Application id.
     * @param providerType
     *            Provider type.
     * @param providerId
     *            Provider id.
     * @param protocol
     *            Instance of LinkDeviceToNewProviderCommand.Protocol.
     */
    public static void linkDeviceToNewProvider(String appId, String providerId, String providerType,
            final Protocol protocol) {        
        ServerConfig server = RPGPlusApplication.getServerConfig();

        // These are positional arguments: app id, provider id, then provider type, in the same
        // order as the method's parameters.
        JSONArray args = new JSONArray();
        args.put(appId);
        args.put(providerId);
        args.put(providerType);

        final String command = "accounts.accounts.link_device_to_new_provider";
        // Credentials are included only when the server config asks for them.
        GatewayRequest request = new GatewayRequest(server.getBaseUrl() + "/index.php/json_gateway?svc=" + command,
                server.useCredentials ? server.credentials : null, args);
        request.setUrlProvider(new RequestUrlProvider(command));
        GatewayRequestTask gatewayRequestTask = new GatewayRequestTask<JSONObject>(request,
                new GenericListener<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {        
                        try {
                            // A null reply, a false flag and a reply without a boolean success
                            // field all become onError(null), so a caller cannot tell these cases
                            // apart.
                            boolean commandSuccess = response != null && response.getBoolean("success");
                            if (!commandSuccess) {
                                protocol.onError(null);
                            } else {
                                protocol.onSuccess();
                            }
                        } catch (JSONException e) {
                            protocol.onError(null);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Only transport failures are logged here; the reply-level errors above
                        // are not logged.
                        NetworkLogger.log();
                        protocol.onError(error);
                    }
                });
        Void[] params = new Void[0];
        // Both branches pass an empty argument array. The AsyncTask case goes through
        // AsyncTaskInstrumentation.execute rather than calling execute on the task.
        if (!(gatewayRequestTask instanceof AsyncTask)) {
            gatewayRequestTask.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) gatewayRequestTask, params);
        }
    }

}
