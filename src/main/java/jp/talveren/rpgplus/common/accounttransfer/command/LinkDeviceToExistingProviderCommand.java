/*
 * Sends the link_device_to_existing_provider call to the server's JSON gateway and reports the
 * players that are then linked to the provider. linkDeviceToExistingProvider builds the request
 * from the app's ServerConfig, attaches a listener that parses the reply, and starts the task
 * asynchronously. It therefore returns before any callback fires. The Protocol later receives
 * either onSuccess with the player list or onError.
 */
package jp.talveren.rpgplus.common.accounttransfer.command;

import android.os.AsyncTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.ArrayList;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GatewayRequest;
import unnamed.GatewayRequestTask;
import unnamed.RequestUrlProvider;
import unnamed.ServerConfig;

/**
 * Gateway command for linking the device to an existing provider.
 */
public final class LinkDeviceToExistingProviderCommand {

    /**
     * Defines the callback structure for clients of LinkDeviceToExistingProviderCommand.  Callbacks will indicate success and failure:
     * the argument holds the players linked to the provider.
     */
    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onSuccess(ArrayList<Player> newPlayers);
    }    

    /**
     * Links devices to an existing provider.
     *
     * @param appId
     *            Application id.
     * @param providerType
     *            Provider type.
     * @param providerId
     *            Provider id.
     * @param protocol
     *            Instance of LinkDeviceToExistingProviderCommand.Protocol.
     */
    public static void linkDeviceToExistingProvider(String appId, String providerId, String providerType,
            final Protocol protocol) {        
        ServerConfig server = RPGPlusApplication.getServerConfig();
        
        // The server reads these by position: app id, provider id, then provider type, which
        // matches the method's parameter order.
        JSONArray args = new JSONArray();
        args.put(appId);
        args.put(providerId);
        args.put(providerType);
        // expecting a JSON object


        final String command = "accounts.accounts.link_device_to_existing_provider";
        // Credentials are sent only when the server config enables them; otherwise null is passed.
        // The service name goes both into the query string and into the RequestUrlProvider.
        GatewayRequest request = new GatewayRequest(server.getBaseUrl() + "/index.php/json_gateway?svc=" + command,
                server.useCredentials ? server.credentials : null, args);
        request.setUrlProvider(new RequestUrlProvider(command));
        GatewayRequestTask gatewayRequestTask = new GatewayRequestTask<JSONObject>(request,
                new GenericListener<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {        
                        try {
                            // A null reply or a false success flag is reported as an error with no
                            // message. Any missing or mistyped field, caught below, is reported
                            // the same way.
                            boolean commandSuccess = response != null && response.getBoolean("success");
                            if (!commandSuccess) {
                                protocol.onError(null);
                            } else {
                                ArrayList<Player> newPlayers = new ArrayList<Player>();
                                JSONArray players = response.getJSONArray("players");
                                // An empty players array still counts as a success and yields an
                                // empty list.
                                for (int i = 0; i < players.length(); i++) {
                                    JSONObject jsonPlayer = players.getJSONObject(i);

                                    Player player = new Player();
                                    player.mUsername = jsonPlayer.getString("username");
                                    player.mPlayerID = jsonPlayer.getString("id");
                                    newPlayers.add(player);
                                }

                                protocol.onSuccess(newPlayers);
                            }
                        } catch (JSONException e) {
                            protocol.onError(null);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        protocol.onError(error);
                    }
                });
        Void[] params = new Void[0];
        // When the task is an AsyncTask, it is started through AsyncTaskInstrumentation.execute
        // instead of its own execute. Both paths pass the same empty argument array.
        if (!(gatewayRequestTask instanceof AsyncTask)) {
            gatewayRequestTask.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) gatewayRequestTask, params);
        }
    }

}
