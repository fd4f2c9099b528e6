package jp.talveren.rpgplus.common.accounttransfer.command;

import jp.talveren.networksdk.utils.GenericListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkLogger;

public final class RequestTransferCodeCommand$1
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
                // Both keys must be present. A missing or non-numeric expire_time throws and ends
                // in onFailure(null).
                String transferCode = response.getString("transfer_code");
                long expireTime = response.getLong("expire_time");
                protocol.onSuccess(transferCode, expireTime);
            } else
            {
                // Failures go through onFailure, which logs before it notifies the protocol.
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

    public RequestTransferCodeCommand$1(RequestTransferCodeCommand.Protocol protocol)
    {
        this.protocol = protocol;
    }
}
