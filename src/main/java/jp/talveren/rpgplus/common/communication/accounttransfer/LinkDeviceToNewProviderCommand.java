/*
 * Links this device to a new login provider. The provider, id and token go as a positional JSON
 * array to the json_gateway link_device_to_new_provider service, run asynchronously by
 * RequestAsyncTask. LinkDeviceListener wraps the Protocol, which gets onSuccess with no data, or
 * onError with a code.
 */
package jp.talveren.rpgplus.common.communication.accounttransfer;

import jp.talveren.rpgplus.RPGPlusApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RpgJsonObjectRequest;
import unnamed.AccountsService;
import unnamed.ServerConfig;
import unnamed.LinkDeviceListener;
import unnamed.RequestAsyncTask;

public class LinkDeviceToNewProviderCommand extends AccountsService {
    public static void linkDeviceToNewProvider(String provider,
                                                               String providerId,
                                                               String providerToken,
                                                               Protocol protocol) {

        ServerConfig config = RPGPlusApplication.getServerConfig();

        // Same argument order as the check-linked call: provider, then id, then token.
        JSONArray params = new JSONArray();
        params.put(provider);
        params.put(providerId);
        params.put(providerToken);

        String uri = config.getServerUrl() + "/index.php/json_gateway?svc=accounts.accounts.link_device_to_new_provider";
        RpgJsonObjectRequest request = new RpgJsonObjectRequest(uri, "accounts.accounts", ".link_device_to_new_provider", params);
        // The method returns before the server replies; results arrive only through the protocol.
        new RequestAsyncTask<JSONObject>(request, new LinkDeviceListener(protocol)).execute();
    }

    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onSuccess();
    }
}
