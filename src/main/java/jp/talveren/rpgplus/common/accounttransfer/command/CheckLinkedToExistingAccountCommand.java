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
import unnamed.RequestUrlProvider;
import unnamed.ServerConfig;

/**
 * Gateway command for checking if a provider exists, and whether it is linked to any device and whether provider is linked to
 * the current device.
 */
public final class CheckLinkedToExistingAccountCommand extends GatewayCommand {

    /**
     * Defines the callback structure for clients of CheckLinkedToExistingAccountCommand.  Callbacks will indicate success and failure to
     * check if the current provider is linked to any device or the current device, and if not whether the specified provider exists.  The
     * success callback will take the following booleans: deviceLinkedToAnyProvider, providerExists, providerLinkedToCurrentDevice.
     */
    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onSuccess(boolean deviceLinkedToAnyProvider, boolean providerExists, boolean providerLinkedToCurrentDevice);
    }

    /**
     * Checks if whether a player is linked to any device, whether the specified provider exists, and whether the specified provider is
     * linked to the current device.  The success callback will return those boolean flags.
     *
     * @param appId
     *            App id
     * @param providerType
     *            Provider type
     * @param providerId
     *            Provider id
     * @param protocol
     *            CheckLinkedToExistingAccountCommand protocol.
     */
    public static void checkLinkedToExistingAccount(String appId, String providerId, String providerType, final Protocol protocol) {        
        // The server config is read on every call, so a changed base URL or credential setting
        // applies to the next request.
        ServerConfig server = RPGPlusApplication.getServerConfig();
        
        // Arguments are positional: app id, provider id, provider type. Reordering them changes
        // what the server receives.
        JSONArray args = new JSONArray();
        args.put(appId);
        args.put(providerId);
        args.put(providerType);

        final String command = "accounts.accounts.check_linked_to_existing_account";
        // Credentials are attached only when the server config asks for them; otherwise null is
        // passed.
        GatewayRequest request = new GatewayRequest(server.getBaseUrl() + "/index.php/json_gateway?svc=" + command,
                server.useCredentials ? server.credentials : null, args);
        request.setUrlProvider(new RequestUrlProvider(command));
        GatewayRequestTask gatewayRequestTask = new GatewayRequestTask<JSONObject>(request, new GenericListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {                
                try {
                    // A null response or a false success flag is reported as an error with no
                    // message.
                    boolean commandSuccess = response != null && response.getBoolean("success");
                    if (!commandSuccess) {
                        protocol.onError(null);
                    } else {
                        // All three flags must be present. A missing key throws JSONException and
                        // becomes onError(null), so onSuccess never receives partial data.
                        boolean deviceLinkedToAnyProvider = response.getBoolean("device_linked_to_any_provider");
                        boolean providerExists = response.getBoolean("provider_exists");
                        boolean providerLinkedToCurrentDevice = response.getBoolean("provider_linked_to_current_device");
                        protocol.onSuccess(deviceLinkedToAnyProvider, providerExists, providerLinkedToCurrentDevice);
                    }
                } catch (JSONException e) {
                    protocol.onError(null);
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failures pass their error text through unchanged.
                protocol.onError(error);
            }
        });
        Void[] params = new Void[0];
        // AsyncTask instances go through AsyncTaskInstrumentation so they are traced; both paths
        // use the same empty parameter array.
        if (!(gatewayRequestTask instanceof AsyncTask)) {
            gatewayRequestTask.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) gatewayRequestTask, params);
        }
    }

}
