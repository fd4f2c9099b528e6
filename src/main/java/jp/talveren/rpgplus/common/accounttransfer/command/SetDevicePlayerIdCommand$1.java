/*
 * Logs each reply and calls protocol.onSuccess only for a non-null reply whose success flag is
 * true; any other reply, and any transport failure, calls protocol.onError.
 */
package jp.talveren.rpgplus.common.accounttransfer.command;

import jp.talveren.networksdk.utils.GenericListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkLogger;

public final class SetDevicePlayerIdCommand$1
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
                protocol.onError(null);
            } else
            {
                protocol.onSuccess();
            }
        }
        catch (JSONException e)
        {
            // A missing or non-boolean success field throws here and is reported like a false
            // flag, with a null message.
            protocol.onError(null);
        }
    }

    @Override
    public final void onFailure(String error)
    {
        NetworkLogger.log();
        protocol.onError(error);
    }

    final SetDevicePlayerIdCommand.Protocol protocol;

    public SetDevicePlayerIdCommand$1(SetDevicePlayerIdCommand.Protocol protocol)
    {
        this.protocol = protocol;
    }
}
