/*
 * Asks the accounts gateway to link this device to an existing provider account, then reports the
 * returned players through a Protocol. linkDeviceToExistingProvider builds the request from the
 * configured server URL and three positional arguments. It wraps the request in a
 * ServiceRequestTask with an inline listener and starts it at once, returning before any reply.
 * The listener parses players only when the reply carries success true. A null reply, a false flag
 * or a malformed entry produces onError(null), while transport failures pass their message
 * through.
 */
package jp.talveren.rpgplus.common.communication.accounttransfer;

import android.os.AsyncTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.ArrayList;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ServerConfig;
import unnamed.RpgJsonObjectRequest;
import unnamed.ServiceRequestTask;

public final class LinkDeviceToExistingProviderCommand {

	public static void linkDeviceToExistingProvider(final String providerId, final String providerToken, final String localUsername,
			final Protocol protocol) {
		final ServerConfig serverConfig = RPGPlusApplication.getServerConfig();
		// The service reads these by position, so the order provider id, provider token, local
		// username must be kept.
		final JSONArray jsonArray = new JSONArray();
		jsonArray.put(providerId);
		jsonArray.put(providerToken);
		jsonArray.put(localUsername);
		final String url = serverConfig.getServerUrl() + "/index.php/json_gateway?svc=accounts.accounts.link_device_to_existing_provider";
		// The service name is given split into its namespace and its method suffix, matching the
		// svc value in the URL.
		final RpgJsonObjectRequest request = new RpgJsonObjectRequest(url, "accounts.accounts", ".link_device_to_existing_provider", jsonArray);
		final ServiceRequestTask serviceRequestTask = new ServiceRequestTask(request, new GenericListener() {

			@Override
			public void onSuccess(Object response) {
				final JSONObject jsonObject = (JSONObject) response;
				boolean success = false;
				try {
					if ((jsonObject != null) && jsonObject.getBoolean("success")) {
						success = true;
					}
					if (!success) {
						protocol.onError(null);
					} else {
						final ArrayList<Player> accounts = new ArrayList<Player>();
						// Any entry missing username or id throws here, which abandons the whole
						// list and reports onError(null).
						final JSONArray accountsJson = jsonObject.getJSONArray("players");
						for (int i = 0; i < accountsJson.length(); i++) {
							final JSONObject playerJson = accountsJson.getJSONObject(i);
							final Player player = new Player();
							player.mUsername = playerJson.getString("username");
							player.mPlayerID = playerJson.getString("id");
							accounts.add(player);
						}
						protocol.onSuccess(accounts);
					}
				} catch (final JSONException e) {
					protocol.onError(null);
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				protocol.onError(errorMessage);
			}
		});
		final Void[] params = new Void[0];
		// A task that is an AsyncTask is started through the instrumentation helper, and anything
		// else calls execute directly. Both receive an empty parameter array.
		if (!(serviceRequestTask instanceof AsyncTask)) {
			serviceRequestTask.execute(params);
		} else {
			AsyncTaskInstrumentation.execute((AsyncTask) serviceRequestTask, params);
		}
	}

	/**
	 * Adds the success callback carrying the linked players. onError, which the listener calls
	 * with null or a failure message, comes from the base protocol.
	 */
	public static abstract class Protocol extends AccountTransferCommandProtocol {

		public abstract void onSuccess(ArrayList<Player> players);
	}

}
