package unnamed;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.common.communication.accounttransfer.RequestTransferCodeCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply of "request_transfer_code" for a RequestTransferCodeCommand.Protocol. The wait
 * dialog shown by RequestTransferCodeCommand is dismissed before the protocol is told, on every
 * outcome.
 */
public final class RequestTransferCodeListener implements GenericListener<JSONObject> {
    public final RequestTransferCodeCommand.Protocol protocol;

    public RequestTransferCodeListener(RequestTransferCodeCommand.Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Both keys must be present; a missing or non-numeric expire_time ends in onFailure(null).
            if (response != null && response.getBoolean("success")) {
                String transferCode = response.getString("transfer_code");
                long expireTime = response.getLong("expire_time");
                WaitDialog2.dismiss();
                protocol.onSuccess(transferCode, expireTime);
            } else {
                onFailure(null);
            }
        } catch (JSONException e) {
            onFailure(null);
        }
    }

    @Override
    public void onFailure(String error) {
        WaitDialog2.dismiss();
        protocol.onError(error);
    }
}
