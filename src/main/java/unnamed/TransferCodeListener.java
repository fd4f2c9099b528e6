/*
 * Listener for the transfer-code link response, where both callbacks dismiss the wait dialog. A
 * JSON payload whose success field is true calls onRewardNotReturned. Every other outcome ends in
 * onFailure, which hands a message, possibly null, to the protocol's onError.
 */
package unnamed;

import android.content.Context;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceByTransferCodeCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the response of a Transfer Code Linking attempt
 */
public final class TransferCodeListener implements GenericListener {
    public final LinkDeviceByTransferCodeCommand.Protocol protocol;
    public final Context context;

    public TransferCodeListener(LinkDeviceByTransferCodeCommand.Protocol protocol, Context context) {
        this.protocol = protocol;
        this.context = context;
    }

    @Override
    public void onSuccess(Object payload) {
        final JSONObject json = (JSONObject) payload;
        WaitDialog2.dismiss();
        boolean success = false;

        try {
            // A missing success key makes getBoolean throw JSONException, which the catch turns
            // into onFailure(null).
            if (json != null && json.getBoolean("success")) {
                success = true;
            }

            if (success) {
                protocol.onRewardNotReturned();

            } else {
                // A null payload gives an empty reason, which matches none of the known codes and
                // so ends in onFailure(null).
                String reason = ((json == null) ? "" : json.getString("reason"));
                // Three known reason codes map to localized strings, and any other reason passes a
                // null message.
                if ("EXPIRED_TRANSFER_CODE".equals(reason)) {
                    onFailure(context.getString(ResourceIds.getString("expired_transfer_code")));
                } else if ("ALREADY_LINKED_TO_DIFFERENT_PROVIDER".equals(reason)) {
                    onFailure(context.getString(ResourceIds.getString("already_linked_to_different_provider")));
                } else if ("INVALID_TRANSFER_CODE".equals(reason)) {
                    onFailure(context.getString(ResourceIds.getString("invalid_transfer_code")));
                } else {
                    onFailure(null);
                }
            }
        } catch (JSONException e) {
            onFailure(null);
        }
    }

    @Override
    public void onFailure(String message) {
        WaitDialog2.dismiss();
        protocol.onError(message);
    }

}
