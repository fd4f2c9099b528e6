/*
 * Links this device to an account using a transfer code and a slot number. A wait dialog is shown,
 * then the code and slot go as a positional JSON array to the json_gateway
 * link_device_by_transfer_code service on a background task. TransferCodeListener gets the
 * Protocol and the context, so the result reaches one of the Protocol's callbacks. The three
 * constants name error codes for this operation.
 */
package jp.talveren.rpgplus.common.communication.accounttransfer;

import android.content.Context;

import jp.talveren.rpgplus.RPGPlusApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RpgJsonObjectRequest;
import unnamed.AccountsService;
import unnamed.ServerConfig;
import unnamed.TransferCodeListener;
import unnamed.WaitDialog2;
import unnamed.RequestAsyncTask;

public final class LinkDeviceByTransferCodeCommand extends AccountsService {
    public static final String ALREADY_LINKED_TO_DIFFERENT_PROVIDER = "ALREADY_LINKED_TO_DIFFERENT_PROVIDER";
    public static final String INVALID_TRANSFER_CODE = "INVALID_TRANSFER_CODE";
    public static final String EXPIRED_TRANSFER_CODE = "EXPIRED_TRANSFER_CODE";

    public static void linkDeviceByTransferCode(Context context, String transferCode, int slot, Protocol protocol) {
        // Shown before the request starts; nothing in this method hides it.
        WaitDialog2.show5(context);

        ServerConfig config = RPGPlusApplication.getServerConfig();

        JSONArray params = new JSONArray();
        params.put(transferCode);
        params.put(slot);

        String uri = config.getServerUrl() + "/index.php/json_gateway?svc=accounts.accounts.link_device_by_transfer_code";
        RpgJsonObjectRequest request = new RpgJsonObjectRequest(uri, "accounts.accounts", ".link_device_by_transfer_code", params);
        new RequestAsyncTask<JSONObject>(request, new TransferCodeListener(protocol, context)).execute();
    }

    /**
     * Besides onError, there are separate callbacks for an expired code and for whether a reward
     * was returned.
     */
    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onCodeExpired();
        public abstract void onRewardNotReturned();
        public abstract void onRewardReturned();
    }
}
