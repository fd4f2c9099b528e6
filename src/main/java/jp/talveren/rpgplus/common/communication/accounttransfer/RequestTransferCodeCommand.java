/*
 * Asks the server for a transfer code for the given username. A wait dialog is shown, then the
 * name goes as a one-element JSON array to the json_gateway request_transfer_code service, run on
 * a background task. RequestTransferCodeListener passes the outcome to the Protocol: onSuccess
 * with the code and a time value, or onError.
 */
package jp.talveren.rpgplus.common.communication.accounttransfer;

import android.content.Context;

import jp.talveren.rpgplus.RPGPlusApplication;

import org.json.JSONArray;

import unnamed.RpgJsonObjectRequest;
import unnamed.AccountsService;
import unnamed.ServerConfig;
import unnamed.RequestTransferCodeListener;
import unnamed.WaitDialog2;
import unnamed.RequestAsyncTask;

public final class RequestTransferCodeCommand extends AccountsService {
    public static void requestTransferCode(Context context, String username, Protocol protocol) {
        WaitDialog2.show5(context);

        ServerConfig config = RPGPlusApplication.getServerConfig();

        JSONArray params = new JSONArray();
        params.put(username);

        String uri = config.getServerUrl() + "/index.php/json_gateway?svc=accounts.accounts.request_transfer_code";
        RpgJsonObjectRequest request = new RpgJsonObjectRequest(uri, "accounts.accounts", ".request_transfer_code", params);
        // The result type is inferred from the listener, unlike the other commands, which name
        // JSONObject.
        new RequestAsyncTask<>(request, new RequestTransferCodeListener(protocol)).execute();
    }

    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onSuccess(String transferCode, long time);
    }
}
