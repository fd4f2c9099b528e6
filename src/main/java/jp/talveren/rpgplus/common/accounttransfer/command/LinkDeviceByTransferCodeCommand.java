/*
 * Holds the callback contract and the reply listener for linking this device by a transfer code.
 * ResponseListener maps a failed reply's reason to a localized message, looked up by resource name
 * through the given Context. It sends every failure, including transport errors, through its own
 * onFailure to protocol.onError. A successful reply always ends in onRewardNotReturned, and this
 * listener never calls onRewardReturned or onCodeExpired.
 */
package jp.talveren.rpgplus.common.accounttransfer.command;

import android.content.Context;

import jp.talveren.networksdk.utils.GenericListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GatewayCommand;
import unnamed.NetworkLogger;
import unnamed.StringResources;

public final class LinkDeviceByTransferCodeCommand extends GatewayCommand {

    /**
     * Defines the callback structure for clients of LinkDeviceByTransferCodeCommand.  Callbacks will indicate success and failure.
     */
    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onRewardReturned();
        public abstract void onRewardNotReturned();
        public abstract void onCodeExpired();
    }

    public static final String EXPIRED_TRANSFER_CODE = "EXPIRED_TRANSFER_CODE";
    public static final String ALREADY_LINKED_TO_DIFFERENT_PROVIDER = "ALREADY_LINKED_TO_DIFFERENT_PROVIDER";
    public static final String INVALID_TRANSFER_CODE = "INVALID_TRANSFER_CODE";

    public static final class ResponseListener
        implements GenericListener<JSONObject>
    {

        @Override
        public final void onSuccess(JSONObject response)
        {
            NetworkLogger.log();
            try
            {
                boolean commandSuccess = response != null && response.getBoolean("success");
                if (!commandSuccess)
                {
                    // A null reply gives an empty reason, which matches no known code and ends in
                    // onFailure(null). A non-null reply without a reason field throws instead and
                    // lands in the catch, with the same result.
                    String reason = response != null ? response.getString("reason") : "";
                    // These literals are the same strings as the three public constants above, so
                    // the constants and the server's reason codes must stay in step.
                    if ("EXPIRED_TRANSFER_CODE".equals(reason))
                    {
                        onFailure(context.getString(StringResources.getResourceId(StringResources.stringClass, "expired_transfer_code")));
                    } else
                    if ("ALREADY_LINKED_TO_DIFFERENT_PROVIDER".equals(reason))
                    {
                        onFailure(context.getString(StringResources.getResourceId(StringResources.stringClass, "already_linked_to_different_provider")));
                    } else
                    if ("INVALID_TRANSFER_CODE".equals(reason))
                    {
                        onFailure(context.getString(StringResources.getResourceId(StringResources.stringClass, "invalid_transfer_code")));
                    } else
                    {
                        onFailure(null);
                    }
                } else
                {
                    protocol.onRewardNotReturned();
                }
            }
            catch (JSONException e)
            {
                onFailure(null);
            }
        }

        @Override
        public final void onFailure(String error)
        {
            NetworkLogger.log();
            // Because every failure path goes through this method, callers only ever see onError
            // for a failure, whatever its cause.
            protocol.onError(error);
        }

        final LinkDeviceByTransferCodeCommand.Protocol protocol;
        final Context context;

        public ResponseListener(LinkDeviceByTransferCodeCommand.Protocol protocol, Context context)
        {
            this.protocol = protocol;
            this.context = context;
        }
    }
}
