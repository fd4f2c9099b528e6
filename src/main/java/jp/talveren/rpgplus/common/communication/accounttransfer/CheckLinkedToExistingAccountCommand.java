/*
 * Asks the accounts service whether a provider identity is already linked to an account. The
 * provider, id and token go as a positional JSON array to the json_gateway URL, and the call runs
 * asynchronously through RequestAsyncTask. AccountLinkListener wraps the given Protocol, which
 * gets either onError or onSuccess with one flag for each of three account types.
 */
package jp.talveren.rpgplus.common.communication.accounttransfer;

import jp.talveren.rpgplus.RPGPlusApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RpgJsonObjectRequest;
import unnamed.AccountsService;
import unnamed.AccountLinkListener;
import unnamed.ServerConfig;
import unnamed.RequestAsyncTask;

public final class CheckLinkedToExistingAccountCommand extends AccountsService {
    public static void checkLinkedToExistingAccount(String provider,
                                                    String providerId,
                                                    String providerToken,
                                                    Protocol protocol) {

        ServerConfig config = RPGPlusApplication.getServerConfig();

        // The order of the three put calls is the order of the service's arguments.
        JSONArray params = new JSONArray();
        params.put(provider);
        params.put(providerId);
        params.put(providerToken);

        String uri = config.getServerUrl() + "/index.php/json_gateway?svc=accounts.accounts.check_linked_to_existing_account";
        RpgJsonObjectRequest request = new RpgJsonObjectRequest(uri, "accounts.accounts", ".check_linked_to_existing_account", params);
        // Returns at once; the outcome reaches the protocol only through the listener.
        new RequestAsyncTask<JSONObject>(request, new AccountLinkListener(protocol)).execute();
    }

    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onSuccess(boolean hasBoundHbxAccount,
                                       boolean hasBoundFacebook,
                                       boolean hasBoundApple);
    }
}
