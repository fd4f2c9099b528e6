/*
 * Holds the callback contract and the reply listener for requesting a transfer code.
 * ResponseListener passes the transfer code string and the expire time from a successful reply to
 * protocol.onSuccess. Every other outcome goes through its own onFailure to protocol.onError.
 */
package jp.talveren.rpgplus.common.accounttransfer.command;

import jp.talveren.networksdk.utils.GenericListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GatewayCommand;
import unnamed.NetworkLogger;

public final class RequestTransferCodeCommand extends GatewayCommand {

    /**
     * Defines the callback structure for clients of RequestTransferCodeCommand.  Callbacks will indicate success and failure:
     * the onSuccess callback returns the transfer code and the expire time.
     */
    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onSuccess(String transferCode, long expireTime);
    }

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
                if (commandSuccess)
                {
                    String transferCode = response.getString("transfer_code");
                    // The expire time is read as a long. A missing or non-numeric value throws and
                    // is reported as an error with no message, even though the transfer code was
                    // already read.
                    long expireTime = response.getLong("expire_time");
                    protocol.onSuccess(transferCode, expireTime);
                } else
                {
                    // Reply-level failures carry a null message; only transport errors pass a
                    // message on.
                    onFailure(null);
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
            protocol.onError(error);
        }

        final RequestTransferCodeCommand.Protocol protocol;

        public ResponseListener(RequestTransferCodeCommand.Protocol protocol)
        {
            this.protocol = protocol;
        }
    }
   }
